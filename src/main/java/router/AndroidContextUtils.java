/*
 * Groups three unrelated static helpers: a liveness check for a Context, lookup of the Application
 * from a Koin scope, and logging of a TWS device's MTU-set flag appended to a caller's builder.
 */
package router;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.obrevo.protocol.spp.spec.DeviceSppTws;
import com.obrevo.protocol.utils.LogUtil;

import kotlin.jvm.internal.Reflection;

import org.koin.android.error.MissingAndroidContextException;
import org.koin.core.scope.Scope;

public abstract class AndroidContextUtils {

    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }
        // Only an Activity that is not finishing counts as alive. An Application or any other
        // non-Activity context returns false.
        if (context instanceof Activity) {
            return !((Activity) context).isFinishing();
        }
        return false;
    }

    public static final Application androidApplication(Scope scope) throws MissingAndroidContextException {
        oneid.Intrinsics.checkNotNullParameter(scope, "<this>");
        try {
            return (Application) scope.get(Reflection.getOrCreateKotlinClass(Application.class), null, null);
        } catch (Exception unused) {
            throw new MissingAndroidContextException("Can't resolve Application instance. Please use androidContext() function in your KoinApplication configuration.");
        }
    }

    public static void logMtuSet(DeviceSppTws tws, StringBuilder append, LogUtil logUtil) {
        append.append(tws.getMIsMTUSet());
        String sb = append.toString();
        logUtil.e(sb);
    }
}
