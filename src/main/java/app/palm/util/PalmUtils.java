package app.palm.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Helpers of the account SDK: its logger (tag "com.palm.id.log"), the network check, the random
 * state and request ids, the search for an installed account app's auth service, and the device
 * fields sent with cloud-config requests.
 */
public final class PalmUtils {

    /** Logger of the account SDK; errors always print, debug lines only when the tag is loggable. */
    public static final Logger logger = new Logger("com.palm.id.log");

    /** The same logger under the name some classes use. */
    public static final Logger LOGGER = logger;

    /** Packages that may host the account auth service, in order of preference. */
    private static final String[] PALM_APPS = {"tech.belraria.id", "com.rlk.mi"};

    private static final SecureRandom RANDOM = new SecureRandom();

    private PalmUtils() {
    }

    public static final class Logger {
        private final String tag;

        public Logger(String tag) {
            this.tag = tag;
        }

        public void d(String msg) {
            Log.d(tag, String.valueOf(msg));
        }

        public void e(String msg) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    /** True when the active network is connected. */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            logger.e(Log.getStackTraceString(e));
            return false;
        }
    }

    /** A random 32-character hex string, used for the OAuth state and request ids. */
    public static String randomString() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder(32);
        for (byte b : bytes) {
            sb.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Returns an explicit intent for the "intent.action.PALM_ACCOUNT_AUTH" service of an installed
     * account app, or null when none is installed. With excludeSelf, this app's own service is not
     * a candidate.
     */
    public static Intent findPalmAuthIntent(Context context, boolean excludeSelf) {
        if (context == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        for (String pkg : PALM_APPS) {
            if (excludeSelf && TextUtils.equals(pkg, context.getPackageName())) {
                continue;
            }
            Intent intent = new Intent("intent.action.PALM_ACCOUNT_AUTH").setPackage(pkg);
            try {
                List<ResolveInfo> services = pm.queryIntentServices(intent, 0);
                if (services != null && !services.isEmpty()) {
                    return intent;
                }
            } catch (Exception e) {
                logger.e(Log.getStackTraceString(e));
            }
        }
        return null;
    }

    /** Device fields of a cloud-config request: brand, model, OS version, language and package. */
    public static HashMap<String, Object> collectDeviceInfo(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("brand", Build.BRAND);
        map.put("model", Build.MODEL);
        map.put("osVersion", Build.VERSION.RELEASE);
        map.put("sdkInt", Build.VERSION.SDK_INT);
        map.put("language", Locale.getDefault().toLanguageTag());
        if (context != null) {
            map.put("pkgName", context.getPackageName());
        }
        return map;
    }
}
