package app.storage;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Text helpers of the account screens: the remaining time of a lock or a send limit, and phone
 * numbers and e-mail addresses shown masked.
 */
public final class PwdApi {

    private PwdApi() {
    }

    /**
     * Remaining milliseconds as minutes and seconds, rounded up to the next second: 61500 gives
     * "1:02", 3725000 gives "62:05".
     */
    public static String formatTime(long millis) {
        long seconds = Math.max(0L, (millis + 999L) / 1000L);
        return String.format(Locale.getDefault(), "%d:%02d", seconds / 60L, seconds % 60L);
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
