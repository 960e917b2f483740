/*
 * Two small logging helpers: one checks that an RxJava error handler is set, the other logs a
 * device's MTU-requested flag.
 */
package helpers;

import com.obrevo.protocol.ble.spec.DeviceWifiWithBle;
import com.obrevo.protocol.utils.LogUtil;

import java.util.Objects;

import rx.plugins.RxJavaPlugins;

public abstract class ErrorLogUtils
{
    static public void handleException()
    {
        try {
            // A null handler makes requireNonNull throw; that, like anything getErrorHandler
            // throws, is caught and printed to standard error rather than passed on.
            Objects.requireNonNull(RxJavaPlugins.INSTANCE.getErrorHandler());
        } catch (Throwable throwable1) {
            String str = "RxJavaErrorHandler threw an Exception. It shouldn't. => " + throwable1.getMessage();
            System.err.println(str);
            throwable1.printStackTrace();
        }
    }

    public static void logMtuRequested(DeviceWifiWithBle device, StringBuilder sb, LogUtil log)
    {
        // Appends to the caller's builder, so the builder still holds the flag text after the
        // call.
        sb.append(device.getMIsMTURequested());
        String content = sb.toString();
        log.e(content);
    }
}
