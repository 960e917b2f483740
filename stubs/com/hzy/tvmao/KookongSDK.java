// Stand-in for the Kookong IR SDK's entry point. There is no Kookong code cloud here: the stand-in
// keeps the SDK settings and answers every code request from a small built-in catalog (one
// generic NEC remote per device type), on the main thread, as the real SDK's callbacks arrive.
package com.hzy.tvmao;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hzy.tvmao.interf.IRequestResult;
import com.hzy.tvmao.offline.SDKSwitcher;
import com.kookong.app.data.BrandList;
import com.kookong.app.data.IrData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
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

    /** Brands for a device type: the built-in catalog has one generic brand (id 1). */
    public static void getBrandListFromNet(int deviceType, IRequestResult callback) {
        BrandList list = new BrandList();
        BrandList.Brand brand = new BrandList.Brand();
        brand.brandId = 1;
        brand.cname = "通用";
        brand.ename = "Generic";
        brand.initial = "T";
        list.brandList.add(brand);
        post(callback, list);
    }

    /** Remote ids of a brand: the built-in catalog has remote 1 for brand 1 only. */
    public static void getAllRemoteIds(int deviceType, int brandId, String countryCode,
                                       IRequestResult callback) {
        List<Integer> ids = brandId == 1 ? Collections.singletonList(1) : new ArrayList<>();
        post(callback, ids);
    }

    /**
     * IR codes by remote id. A single id answers one IrData, a comma-separated list a List of
     * them.
     */
    public static void getIRDataById(String remoteIds, int deviceType, IRequestResult callback) {
        if (remoteIds == null || remoteIds.isEmpty()) {
            sMain.post(() -> callback.onFail(-1, "no remote id"));
            return;
        }
        String[] ids = remoteIds.split(",");
        List<IrData> list = new ArrayList<>();
        for (String id : ids) {
            list.add(genericRemote(Integer.parseInt(id.trim()), deviceType));
        }
        post(callback, ids.length == 1 ? list.get(0) : list);
    }

    /** A NEC-coded remote whose keys send command fid, 38 kHz. */
    private static IrData genericRemote(int rid, int deviceType) {
        IrData data = new IrData();
        data.rid = rid;
        data.type = deviceType;
        data.fre = 38000;
        int[] fids = {1, 3, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 0x1713, 0x1718};
        for (int fid : fids) {
            IrData.IrKey key = new IrData.IrKey();
            key.fid = fid;
            key.fname = "key" + fid;
            key.pulse = necPulse(rid & 0xFF, fid & 0xFF);
            data.keys.add(key);
        }
        return data;
    }

    private static String necPulse(int address, int command) {
        StringBuilder sb = new StringBuilder("9000,4500");
        int[] bytes = {address, ~address & 0xFF, command, ~command & 0xFF};
        for (int b : bytes) {
            for (int bit = 0; bit < 8; bit++) {
                sb.append(",560,").append(((b >> bit) & 1) == 1 ? 1690 : 560);
            }
        }
        return sb.append(",560").toString();
    }

    private static void post(IRequestResult callback, Object result) {
        sMain.post(() -> callback.onSuccess("ok", result));
    }
}
