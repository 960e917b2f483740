// Stand-in for the Kookong IR SDK's entry point. There is no Kookong code cloud or offline code DB
// here: the stand-in keeps the SDK settings and answers code requests (brands, remote ids, IR data)
// from its own small code set (CodeSet) on the main thread, as the real SDK's callbacks arrive.
package com.hzy.tvmao;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hzy.tvmao.interf.IRequestResult;
import com.hzy.tvmao.offline.SDKSwitcher;

import java.util.Locale;

public class KookongSDK {
    /** True once init has accepted an app key. */
    public static boolean isInitcustomer;

    private static Context sContext;
    private static final Config sConfig = new Config();
    private static final Handler sMain = new Handler(Looper.getMainLooper());
    private static boolean sDebug;
    private static SDKSwitcher.Mode sMode = SDKSwitcher.Mode.OnlineFirst;
    private static int sOfflineDbVersion;
    private static boolean sForceStbBrand;

    public static class Config {
        public String countryCode = Locale.getDefault().getCountry();

        public String getLanguageCode() {
            return Locale.getDefault().getLanguage();
        }
    }

    public static boolean init(Context context, String appKey, String channel, int deviceId) {
        if (context == null || appKey == null) {
            return false;
        }
        sContext = context.getApplicationContext();
        isInitcustomer = true;
        return true;
    }

    public static Context getContext() {
        return sContext;
    }

    /** The SDK's JSON parser (Gson here). */
    public static JsonProxy getJsonProxy() {
        return JSON_PROXY;
    }

    public static class JsonProxy {
        private final com.google.gson.Gson gson = new com.google.gson.Gson();

        public <T> T fromJsonByClass(String json, Class<T> clazz) {
            return gson.fromJson(json, clazz);
        }

        public <T> T fromJsonByType(String json, com.hzy.tvmao.utils.json.TypeReference<T> type) {
            return gson.fromJson(json, type.getType());
        }
    }

    private static final JsonProxy JSON_PROXY = new JsonProxy();

    public static Config getConfig() {
        return sConfig;
    }

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
        com.hzy.tvmao.utils.LogUtil.debug = debug;
    }

    public static void setMode(SDKSwitcher.Mode mode) {
        sMode = mode;
    }

    public static void setOfflineDBVersion(int version) {
        sOfflineDbVersion = version;
    }

    public static void setForceStbBrand(boolean force) {
        sForceStbBrand = force;
    }

    /** Brands for a device type (none for a type the code set lacks). */
    public static void getBrandListFromNet(int deviceType, IRequestResult callback) {
        sMain.post(() -> callback.onSuccess(null, CodeSet.brands(deviceType)));
    }

    /** Remote ids of a brand of the type (none for a brand the code set lacks). */
    public static void getAllRemoteIds(int deviceType, int brandId, String countryCode,
                                       IRequestResult callback) {
        sMain.post(() -> callback.onSuccess(null, CodeSet.remoteIds(deviceType, brandId)));
    }

    /**
     * IR codes by remote id: one id gives its IrData, a comma-separated list the list of those
     * found; an unknown id fails.
     */
    public static void getIRDataById(String remoteIds, int deviceType, IRequestResult callback) {
        java.util.List<com.kookong.app.data.IrData> found = new java.util.ArrayList<>();
        try {
            for (String id : remoteIds.split(",")) {
                com.kookong.app.data.IrData data = CodeSet.irData(Integer.parseInt(id.trim()));
                if (data != null) found.add(data);
            }
        } catch (NumberFormatException e) {
            found.clear();
        }
        if (found.isEmpty()) {
            fail(callback);
        } else if (remoteIds.contains(",")) {
            sMain.post(() -> callback.onSuccess(null, found));
        } else {
            sMain.post(() -> callback.onSuccess(null, found.get(0)));
        }
    }

    private static void fail(IRequestResult callback) {
        sMain.post(() -> callback.onFail(-1, "no such remote"));
    }
}
