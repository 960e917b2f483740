/*
 * Static Android compatibility helpers: a permission check that also consults app ops, mapping of
 * camera access errors, context unwrapping that keeps attribution tags, Compose string lookup and
 * float state, trace detection and a preferences key factory. The helpers are independent, except
 * that getApplicationFromContext starts from getApplicationContext. isEnabled caches its reflected
 * trace method and tag in static fields, so later calls skip the lookup once it has succeeded.
 */
package app.storage;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraAccessException;
import android.os.Binder;
import android.os.Build;
import android.os.Trace;
import android.util.Log;

import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;
import androidx.camera.core.CameraUnavailableException;
import androidx.camera.core.impl.utils.ContextUtil$Api30Impl;
import androidx.compose.material.Strings;
import androidx.compose.runtime.ActualAndroid_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.core.app.AppOpsManagerCompat$Api23Impl;
import androidx.core.app.AppOpsManagerCompat$Api29Impl;
import androidx.core.content.PermissionChecker;
import androidx.core.util.ObjectsCompat$Api19Impl;
import androidx.datastore.preferences.core.Preferences;

import com.syretro.nebula.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import oneid.Intrinsics;

public abstract class CompatUtil {

    /**
     * Cached Trace.isTagEnabled method; while it is null, isEnabled first tries the public
     * Trace.isEnabled, and once it is set every call goes through reflection.
     */
    public static Method sIsTagEnabledMethod;

    /**
     * Value of Trace.TRACE_TAG_APP read by reflection just before the method above is looked up;
     * it is used only as the argument to that method.
     */
    public static long sTraceTagApp;

    public static ImageVector _close;

    /**
     * Returns a PermissionChecker code for this process: the runtime permission is checked first,
     * then the permission's app op, so a granted permission can still yield
     * PERMISSION_DENIED_APP_OP.
     */
    public static int checkSelfPermission(Context context, String permissionName) {
        int pid = android.os.Process.myPid();
        int uid = android.os.Process.myUid();
        String pkgName = context.getPackageName();
        // A plain runtime denial is returned before any app op is consulted.
        if (context.checkPermission(permissionName, pid, uid) == PackageManager.PERMISSION_DENIED) {
            return PermissionChecker.PERMISSION_DENIED;
        }
        String opName = AppOpsManagerCompat$Api23Impl.permissionToOp(permissionName);
        // No app op backs this permission, so the runtime grant alone decides.
        if (opName == null) {
            return PermissionChecker.PERMISSION_GRANTED;
        }
        // Falls back to the first package sharing the uid; if the uid has no packages, the
        // permission is treated as denied.
        if (pkgName == null) {
            String[] packagesForUid = context.getPackageManager().getPackagesForUid(uid);
            if (packagesForUid == null || packagesForUid.length <= 0) {
                return PermissionChecker.PERMISSION_DENIED;
            }
            pkgName = packagesForUid[0];
        }
        int noteProxyOpNoThrow;
        // uid was read from myUid above, so this test always passes on the uid and depends only on
        // the package name matching the context's own.
        if (android.os.Process.myUid() == uid && ObjectsCompat$Api19Impl.equals(context.getPackageName(), pkgName)) {
            // On API 29+ the op is checked for the calling uid and, if allowed, again for this uid
            // under the context's op package name; both checks must give MODE_ALLOWED.
            if (Build.VERSION.SDK_INT >= 29) {
                AppOpsManager appOpsManager = AppOpsManagerCompat$Api29Impl.getSystemService(context);
                noteProxyOpNoThrow = AppOpsManagerCompat$Api29Impl.checkOpNoThrow(appOpsManager, opName,
                        Binder.getCallingUid(), pkgName);
                if (noteProxyOpNoThrow == AppOpsManager.MODE_ALLOWED) {
                    noteProxyOpNoThrow = AppOpsManagerCompat$Api29Impl.checkOpNoThrow(appOpsManager, opName,
                            uid, AppOpsManagerCompat$Api29Impl.getOpPackageName(context));
                }
            } else {
                AppOpsManager appOpsManager = AppOpsManagerCompat$Api23Impl.getSystemService(context, AppOpsManager.class);
                // Before API 29 the op is noted as a proxy op for the package, and the no-throw
                // variant returns a mode instead of throwing on denial.
                noteProxyOpNoThrow = AppOpsManagerCompat$Api23Impl.noteProxyOpNoThrow(appOpsManager, opName, pkgName);
            }
        } else {
            AppOpsManager appOpsManager = AppOpsManagerCompat$Api23Impl.getSystemService(context, AppOpsManager.class);
            noteProxyOpNoThrow = AppOpsManagerCompat$Api23Impl.noteProxyOpNoThrow(appOpsManager, opName, pkgName);
        }
        // Any mode other than MODE_ALLOWED, such as ignored, errored or default, counts as an
        // app-op denial.
        if (noteProxyOpNoThrow != AppOpsManager.MODE_ALLOWED) {
            return PermissionChecker.PERMISSION_DENIED_APP_OP;
        }
        return PermissionChecker.PERMISSION_GRANTED;
    }

    /**
     * Maps a compat camera access reason to the matching CameraUnavailableException code and
     * passes the compat exception into the new one; any unlisted reason becomes
     * CAMERA_UNKNOWN_ERROR.
     */
    public static CameraUnavailableException createFrom(CameraAccessExceptionCompat cameraAccessCompat) {
        int reason;
        switch (cameraAccessCompat.getReason()) {
            case CameraAccessException.CAMERA_IN_USE:
                reason = CameraUnavailableException.CAMERA_IN_USE;
                break;
            case CameraAccessException.MAX_CAMERAS_IN_USE:
                reason = CameraUnavailableException.CAMERA_MAX_IN_USE;
                break;
            case CameraAccessException.CAMERA_DISABLED:
                reason = CameraUnavailableException.CAMERA_DISABLED;
                break;
            case CameraAccessException.CAMERA_DISCONNECTED:
                reason = CameraUnavailableException.CAMERA_DISCONNECTED;
                break;
            case CameraAccessException.CAMERA_ERROR:
                reason = CameraUnavailableException.CAMERA_ERROR;
                break;
            case CameraAccessExceptionCompat.CAMERA_UNAVAILABLE_DO_NOT_DISTURB:
                reason = CameraUnavailableException.CAMERA_UNAVAILABLE_DO_NOT_DISTURB;
                break;
            default:
                reason = CameraUnavailableException.CAMERA_UNKNOWN_ERROR;
                break;
        }
        return new CameraUnavailableException(reason, cameraAccessCompat);
    }

    /**
     * Returns the application context and, on API 30+, re-wraps it with the caller's attribution
     * tag, so the tag is kept on the returned context.
     */
    public static Context getApplicationContext(Context context) {
        Context appContext = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            String attributionTag = ContextUtil$Api30Impl.getAttributionTag(context);
            if (attributionTag != null) {
                appContext = ContextUtil$Api30Impl.createAttributionContext(appContext, attributionTag);
            }
        }
        return appContext;
    }

    /**
     * Walks down the wrapper chain, starting from the tagged application context, until an
     * Application is found; returns null if a context that is not a ContextWrapper is reached
     * first.
     */
    public static Application getApplicationFromContext(Context context) {
        Context baseContext = getApplicationContext(context);
        while (baseContext instanceof ContextWrapper) {
            if (baseContext instanceof Application) {
                return (Application) baseContext;
            }
            ContextWrapper wrapper = (ContextWrapper) baseContext;
            baseContext = wrapper.getBaseContext();
            // Each wrapper's attribution tag is reapplied to its base context, so the tag survives
            // each unwrapping step.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                String attributeTag = ContextUtil$Api30Impl.getAttributionTag(wrapper);
                if (attributeTag != null) {
                    baseContext = ContextUtil$Api30Impl.createAttributionContext(baseContext, attributeTag);
                }
            }
        }
        return null;
    }

    public static Drawable getDrawable(Context context, int drawableResId) {
        return ResourceManagerInternal.get().getDrawable(context, drawableResId);
    }

    /**
     * Returns the localized Material string for index 0 to 6 (for example, 3 gives
     * default_error_message) and an empty string for any other index; the replaceable group
     * started here is closed by end before returning.
     */
    public static final String getString_4foXLRw(int string, Composer composer) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startReplaceableGroup(-726638443);
        // Reading LocalConfiguration subscribes this composition to configuration changes, so a
        // locale change recomposes and the resources are read again.
        composerImpl.consume(AndroidCompositionLocals_androidKt.LocalConfiguration);
        Resources resources = ((Context) composerImpl.consume(AndroidCompositionLocals_androidKt.LocalContext)).getResources();
        String result = Strings.equals_impl0$1(string, 0) ? resources.getString(R.string.navigation_menu)
                : Strings.equals_impl0$1(string, 1) ? resources.getString(R.string.close_drawer)
                : Strings.equals_impl0$1(string, 2) ? resources.getString(R.string.close_sheet)
                : Strings.equals_impl0$1(string, 3) ? resources.getString(R.string.default_error_message)
                : Strings.equals_impl0$1(string, 4) ? resources.getString(R.string.dropdown_menu)
                : Strings.equals_impl0$1(string, 5) ? resources.getString(R.string.range_start)
                : Strings.equals_impl0$1(string, 6) ? resources.getString(R.string.range_end) : "";
        composerImpl.end(false);
        return result;
    }

    /**
     * Creates a float snapshot state that can also be written into a Parcel.
     */
    public static ParcelableSnapshotMutableFloatState mutableFloatStateOf(float value) {
        int i = ActualAndroid_androidKt.$r8$clinit;
        return new ParcelableSnapshotMutableFloatState(value);
    }

    /**
     * Extracts the 5-bit slot at the given shift, range 0 to 31; for n = 1000, shift 5 gives 31
     * and shift 0 gives 8.
     */
    public static int indexSegment(int n, int shiftSize) {
        int v = (n >> shiftSize) & 0x1f;
        return v;
    }

    // Uses Trace.isEnabled when available, otherwise looks up Trace.isTagEnabled by reflection.
    public static boolean isEnabled() {
        try {
            // Trace.isEnabled exists only from API 29; on older platforms the error is caught and
            // the reflective path below runs instead.
            if (sIsTagEnabledMethod == null) {
                return Trace.isEnabled();
            }
        } catch (NoSuchMethodError | NoClassDefFoundError ignored) {
        }
        boolean enabled = false;
        try {
            // The field and the method are looked up only on first use and then kept in the static
            // fields.
            if (sIsTagEnabledMethod == null) {
                sTraceTagApp = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                sIsTagEnabledMethod = Trace.class.getMethod("isTagEnabled", long.class);
            }
            enabled = (Boolean) sIsTagEnabledMethod.invoke(null, sTraceTagApp);
        } catch (Exception exception) {
            // An exception thrown by isTagEnabled itself is rethrown unchecked, while lookup or
            // access failures are only logged and leave the result false.
            if (exception instanceof InvocationTargetException) {
                Throwable cause = exception.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new RuntimeException(cause);
            }
            Log.v("Trace", "Unable to call isTagEnabled via reflection", exception);
        }
        return enabled;
    }

    /**
     * Rejects a null name, then builds a DataStore preferences key for String values.
     */
    public static Preferences.Key<String> stringKey(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        return new Preferences.Key<>(name);
    }
}
