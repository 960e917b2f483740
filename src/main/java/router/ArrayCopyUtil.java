/*
 * Two static helpers: one copies the first five longs of a source array into a target array from
 * an offset, the other logs a message with a boolean appended.
 */
package router;

import com.obrevo.protocol.utils.LogUtil;

public abstract class ArrayCopyUtil {
    /**
     * Needs sourceArray length of at least 5 and targetArray length of at least index + 5, or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public static void copy64(long[] sourceArray, long[] targetArray, int index) {
        targetArray[index] = sourceArray[0];
        targetArray[index + 1] = sourceArray[1];
        targetArray[index + 2] = sourceArray[2];
        targetArray[index + 3] = sourceArray[3];
        targetArray[index + 4] = sourceArray[4];
    }

    /**
     * Logs message followed by "true" or "false".
     */
    public static void logMessage(String message, boolean value, LogUtil logUtil) {
        logUtil.i(new StringBuilder(message).append(value).toString());
    }
}
