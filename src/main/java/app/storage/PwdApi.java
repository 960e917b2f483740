package app.storage;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Text rules of the account pages: the account id's format (the rules xn_account_id_format_list_1
 * to _4 list), the remaining time of a lock, and phone numbers and e-mail addresses shown masked.
 */
public final class PwdApi {
    private PwdApi() {
    }

    /**
     * -1 when the id is valid, else the position of the first rule it breaks: 0 length 6 to 30,
     * 1 starts with a letter, 2 letters/digits/'_'/'.' only, 3 does not end with '_' or '.'.
     */
    public static int checkFormat(String id) {
        if (id == null || id.length() < 6 || id.length() > 30) {
            return 0;
        }
        char first = id.charAt(0);
        if (!((first >= 'a' && first <= 'z') || (first >= 'A' && first <= 'Z'))) {
            return 1;
        }
        for (int i = 0; i < id.length(); i++) {
            char c = id.charAt(i);
            boolean ok = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_' || c == '.';
            if (!ok) {
                return 2;
            }
        }
        char last = id.charAt(id.length() - 1);
        if (last == '_' || last == '.') {
            return 3;
        }
        return -1;
    }

    /** A remaining time in milliseconds as "m:ss", or "h:mm:ss" from one hour up (rounded up to the second). */
    public static String formatDuration(long millis) {
        long seconds = Math.max(0L, (millis + 999L) / 1000L);
        long h = seconds / 3600L;
        long m = (seconds % 3600L) / 60L;
        long s = seconds % 60L;
        return h > 0 ? String.format(Locale.ROOT, "%d:%02d:%02d", h, m, s) : String.format(Locale.ROOT, "%d:%02d", m, s);
    }

    /**
     * Keeps the country code before '-', the first three and the last two digits: "234-8031234567"
     * gives "234-803*****67". Numbers of five digits or fewer are shown as they are.
     */
    public static String maskPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        int dash = phone.indexOf('-');
        String prefix = dash >= 0 ? phone.substring(0, dash + 1) : "";
        String number = dash >= 0 ? phone.substring(dash + 1) : phone;
        if (number.length() <= 5) {
            return phone;
        }
        StringBuilder masked = new StringBuilder(prefix).append(number, 0, 3);
        for (int i = 3; i < number.length() - 2; i++) {
            masked.append('*');
        }
        return masked.append(number.substring(number.length() - 2)).toString();
    }

    /**
     * Keeps the first two characters of the name and the whole domain: "alice@mail.com" gives
     * "al***@mail.com". A text without '@' is shown as it is.
     */
    public static String maskEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return "";
        }
        int at = email.indexOf('@');
        if (at < 0) {
            return email;
        }
        String name = email.substring(0, at);
        String kept = name.length() > 2 ? name.substring(0, 2) : name;
        return kept + "***" + email.substring(at);
    }
}
