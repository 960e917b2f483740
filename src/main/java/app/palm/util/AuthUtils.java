/*
 * Static helpers for an account authorization flow: building and parsing URL query strings and
 * callback URLs, checking connectivity, making random strings, collecting device details into a
 * map, and finding an installed app that handles the PALM_ACCOUNT_AUTH action. The methods are
 * independent and share only the logger built in the static block. findAuthIntent accepts a
 * candidate app only when isVersionAtLeast finds its palm_sdk_version metadata at or above
 * 1.0.0.4.
 */
package app.palm.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.transsion.core.deviceinfo.DeviceInfo;
import com.transsion.core.log.ObjectLogUtils;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public abstract class AuthUtils {

    public static final ObjectLogUtils logger;

    static {
        ObjectLogUtils.Builder builder = new ObjectLogUtils.Builder(0);
        builder.setGlobalTag("PalmSDK");
        builder.sLogHeadSwitch = true;
        builder.sLogSwitch = false;
        builder.sLogBorderSwitch = false;
        logger = new ObjectLogUtils(builder);
    }

    /**
     * Joins entries as key=value pairs separated by &, with both sides URL-encoded as UTF-8 and
     * the value taken through toString(), so {a="x y"} gives a=x+y. Pairs appear in the map's
     * iteration order. Any exception, such as one from a null value, is logged and the string
     * built up to that point is returned.
     */
    public static String buildQueryString(Map params) {
        StringBuilder params_str = new StringBuilder();
        try {
            for (Object o : params.entrySet()) {
                Map.Entry<String, String> element = (Map.Entry) o;
                if (params_str.length() > 0) {
                    params_str.append("&");
                }
                params_str.append(URLEncoder.encode(element.getKey(), "UTF-8") + "=" + URLEncoder.encode(element.getValue().toString(), "UTF-8"));
            }
        } catch (Exception e) {
            logger.e(Log.getStackTraceString(e));
        }
        return params_str.toString();
    }


    public static Bundle parseCallbackUrl(String str) {
        int start;
        if ((start = str.indexOf('?')) > 0) {
            String sub = str.substring(start + 1);
            if (sub.startsWith("code=") || sub.contains("&code=")) {
                return parseQueryString(sub);
            }
            if (sub.startsWith("error=") || sub.contains("&error=")) {
                return parseQueryString(sub);
            }
        } else if ((start = str.indexOf('#')) > 0) {
            String sub = str.substring(start + 1);
            if (sub.startsWith("access_token=") || sub.contains("&access_token=")) {
                // Here only the fragment after the first '#' is parsed.
                return parseQueryString(sub);
            }
            if (sub.startsWith("error=") || sub.contains("&error=")) {
                return parseQueryString(sub);
            }
        }
        return null;
    }


    /**
     * Returns true only when the active network reports a Wi-Fi, cellular, Ethernet or VPN
     * transport; it does not check whether that network has validated internet access. A missing
     * service, network or capabilities object, or any exception, gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return false;
        try {
            Network network = connectivityManager.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                if (networkCapabilities != null) {
                    return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Splits on & and then on =, and stores the decoded value only when a pair has exactly two
     * parts, otherwise an empty string. Because split drops trailing empties, "k=", "k" and
     * "k=a=b" all map k to "", while "=" and "=v" are skipped for having an empty key. Later
     * duplicates overwrite earlier ones, a pair that fails to decode is logged and skipped, and
     * null input gives an empty Bundle.
     */
    public static Bundle parseQueryString(String str) {
        Bundle bundle = new Bundle();
        if (str != null) {
            String[] para_qs = str.split("&");
            for (int i = 0; i < para_qs.length; i++) {
                String query = para_qs[i];
                String[] s_pair = query.split("=");
                if (s_pair.length == 0) {
                    continue;
                }
                try {
                    String key = URLDecoder.decode(s_pair[0], "UTF-8");
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    bundle.putString(key, s_pair.length == 2 ? URLDecoder.decode(s_pair[1], "UTF-8") : "");
                } catch (Exception e) {
                    logger.e(Log.getStackTraceString(e));

                }
            }
        }
        return bundle;
    }

    /**
     * Draws 8 characters uniformly from the 36 digits and lowercase letters using SecureRandom,
     * giving 36^8, about 2.8 trillion, possible values.
     */
    public static String randomString() {
        Random random = new SecureRandom();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            String all = "0123456789abcdefghijklmnopqrstuvwxyz";
            int ridx = random.nextInt(all.length());
            builder.append(all.charAt(ridx));
        }
        return builder.toString();
    }

    /**
     * The map always gets mcc, osVersion, buildNumber, androidVersion, brand, language and
     * appVersion, with empty strings where mcc, osVersion or appVersion cannot be read. gaid is
     * added only if reading it from the device client does not throw.
     */
    public static HashMap<String, String> collectDeviceInfo(Context context) {
        HashMap<String, String> deviceInfo = new HashMap<>();

        String simOperator = DeviceInfo.getSimOperator();
        String mcc = "";
        // The MCC is the first three characters of the SIM operator code, so 123456 gives 123. An
        // empty operator, or one shorter than three characters, leaves mcc empty.
        if (!TextUtils.isEmpty(simOperator) && simOperator.length() >= 3) {
            mcc = simOperator.substring(0, 3);
        }
        deviceInfo.put("mcc", mcc);

        String osVersion = "";
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection.
            // ro.tranos.version is read first, and ro.os_product.version only when the first is
            // empty. Any reflection failure leaves osVersion empty.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertiesClass.getMethod("get", String.class, String.class);
            osVersion = (String) getMethod.invoke(null, "ro.tranos.version", "");
            if (TextUtils.isEmpty(osVersion)) {
                osVersion = (String) getMethod.invoke(null, "ro.os_product.version", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            osVersion = "";
        }
        deviceInfo.put("osVersion", osVersion);
        deviceInfo.put("buildNumber", Build.DISPLAY);
        deviceInfo.put("androidVersion", Build.VERSION.RELEASE);

        deviceInfo.put("brand", Build.BRAND);
        deviceInfo.put("language", Locale.getDefault().getLanguage());
        String appVersion = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        deviceInfo.put("appVersion", appVersion);

        try {
            deviceInfo.put("gaid", AccountStore.getDeviceClient(context).instance);
        } catch (Exception ignored) {
        }
        return deviceInfo;
    }

    private static boolean isVersionAtLeast(String version, String min) {
        try {
            String[] a = version.split("\\.");
            String[] b = min.split("\\.");
            for (int i = 0; i < Math.max(a.length, b.length); i++) {
                int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
                int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
                if (x != y) return x > y;
            }
            return true;
        } catch (NumberFormatException e) {
            return version.compareTo(min) >= 0;
        }
    }

    /**
     * Tries candidates in a fixed order and returns the first whose palm_sdk_version metadata
     * passes isVersionAtLeast against 1.0.0.4. The order is the tech.belraria.id package, then
     * each package named as a key of the JSON object stored as palm_app_array in palm_config (its
     * values are ignored), then, only when hostMode is false, the package in the host_palm_app
     * global setting. host_mode is set to true only for that last source, and null means no
     * candidate qualified.
     */
    public static Intent findAuthIntent(Context context, boolean hostMode) {
        ObjectLogUtils logger = AuthUtils.logger;
        Intent intent = new Intent("intent.action.PALM_ACCOUNT_AUTH");
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo ai = pm.getApplicationInfo("tech.belraria.id",
                    PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                String sdkVersion = ai.metaData.getString("palm_sdk_version", "");
                if (isVersionAtLeast(sdkVersion, "1.0.0.4")) {
                    intent.setPackage("tech.belraria.id");
                    intent.putExtra("host_mode", false);
                    return intent;
                }
            }
        } catch (Exception ignored) {
        }
        // Any other known app that ships a recent enough SDK version
        try {
            SharedPreferences prefs = context.getSharedPreferences("palm_config", Context.MODE_PRIVATE);
            String jsonStr = prefs.getString("palm_app_array", null);
            if (jsonStr != null && jsonStr.length() > 0) {
                JSONObject json = new JSONObject(jsonStr);
                Iterator<String> iterator = json.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    try {
                        // A package that is not installed throws from getApplicationInfo and is
                        // skipped, and the loop moves on to the next key.
                        ApplicationInfo ai = pm.getApplicationInfo(key,
                                PackageManager.GET_META_DATA);
                        if (ai.metaData != null) {
                            String sdkVersion = ai.metaData.getString("palm_sdk_version", "");
                            if (isVersionAtLeast(sdkVersion, "1.0.0.4")) {
                                intent.setPackage(key);
                                intent.putExtra("host_mode", false);
                                return intent;
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception ignored) {
        }
        if (hostMode) {
            return null;
        }
        // Fall back to the host app named in the global settings
        String hostApp;
        try {
            hostApp = Settings.Global.getString(context.getContentResolver(), "host_palm_app");
            logger.d("hostPalmApp = " + hostApp);
            if (TextUtils.isEmpty(hostApp)) return null;
            // The setting is ignored when it names the calling app itself, so this stage does not
            // target the caller.
            if (TextUtils.equals(hostApp, context.getPackageName())) return null;
        } catch (Exception e) {
            logger.e(Log.getStackTraceString(e));
            return null;
        }
        try {
            ApplicationInfo ai = pm.getApplicationInfo(hostApp, PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                String sdkVersion = ai.metaData.getString("palm_sdk_version", "");
                if (isVersionAtLeast(sdkVersion, "1.0.0.4")) {
                    intent.setPackage(hostApp);
                    intent.putExtra("host_mode", true);
                    return intent;
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
