package app.storage;

import java.util.Locale;

/**
 * Text rules of the account pages: the account id's format (the rules xn_account_id_format_list_1
 * to _4 list) and the remaining time of a lock.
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
}
