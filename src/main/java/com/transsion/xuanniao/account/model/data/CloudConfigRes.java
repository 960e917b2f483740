package com.transsion.xuanniao.account.model.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * The account SDK's remote configuration, kept as JSON under key_cloud_config in AccountPrefs:
 * typed items (type 15 holds the privacy and agreement versions, type 16 the SMS countdown),
 * the server time, how long the copy stays valid, and when it was received.
 */
public class CloudConfigRes implements Serializable {
    public ArrayList<ConfigItem> cloudClientConfigs;
    public long sysTime;
    public long validPeriod;
    public long timeStamp;
    public String version;

    public static class ConfigItem implements Serializable {
        public int type;
        public Map<String, Object> configMap;
    }

    public static CloudConfigRes load(Context context) {
        String json = prefs(context).getString("key_cloud_config", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, CloudConfigRes.class);
        } catch (Exception e) {
            return null;
        }
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
    }

    /** The stored config's version, "" when none is stored. */
    public static String getVersion(Context context) {
        CloudConfigRes res = load(context);
        return res == null || res.version == null ? "" : res.version;
    }

    /** A missing copy, or one older than its valid period, is fetched again. */
    public static boolean needRefresh(Context context) {
        CloudConfigRes res = load(context);
        return res == null || System.currentTimeMillis() - res.timeStamp > res.validPeriod;
    }

    /** The SMS countdown in seconds (item type 16, key "count"); 60 by default. */
    public static int getCount(Context context) {
        Object count = find(load(context), 16, "count");
        try {
            return count == null ? 60 : (int) Double.parseDouble(String.valueOf(count));
        } catch (NumberFormatException e) {
            return 60;
        }
    }

    /** True when the remote privacy version differs from the one the user agreed to. */
    public static boolean privacyNeedAgree(Context context) {
        Object version = find(load(context), 15, "privacyVersion");
        if (version == null) {
            return false;
        }
        return !String.valueOf(version).equals(prefs(context).getString("agreed_privacy_version", ""));
    }

    /** Records that the user agreed to the current remote privacy version. */
    public static void privacyAgree(Context context) {
        Object version = find(load(context), 15, "privacyVersion");
        if (version != null) {
            prefs(context).edit().putString("agreed_privacy_version", String.valueOf(version)).apply();
        }
    }

    public static Object find(CloudConfigRes res, int type, String key) {
        if (res == null || res.cloudClientConfigs == null) {
            return null;
        }
        for (ConfigItem item : res.cloudClientConfigs) {
            if (item != null && item.type == type && item.configMap != null && item.configMap.get(key) != null) {
                return item.configMap.get(key);
            }
        }
        return null;
    }
}
