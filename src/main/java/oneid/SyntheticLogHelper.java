package oneid;

import com.syretro.nebula.librarybase.utils.GlobalLogUtil;

/**
 * Logs a tagged message through the given module logger: logMessage at info level for the normal
 * steps, logMessageAlt at warning level for the early returns.
 */
public final class SyntheticLogHelper {
    private SyntheticLogHelper() {
    }

    public static void logMessage(String tag, String message, GlobalLogUtil log) {
        log.i(tag + message);
    }

    public static void logMessageAlt(String tag, String message, GlobalLogUtil log) {
        log.w(tag + message);
    }
}
