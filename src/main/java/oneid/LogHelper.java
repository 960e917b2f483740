package oneid;

import com.syretro.nebula.librarybase.utils.GlobalLogUtil;

/**
 * Logs a tagged message followed by a value at info level through the given module logger.
 */
public final class LogHelper {
    private LogHelper() {
    }

    public static void logMessage(String tag, String message, Object value, GlobalLogUtil log) {
        log.i(tag + message + value);
    }
}
