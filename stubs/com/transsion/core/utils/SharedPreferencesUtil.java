// Stand-in for the Transsion core library's SharedPreferencesUtil (com.transsion.core.utils, not
// served by any registry): one SharedPreferences file per name, opened on the context a host sets
// in mContext (falling back to CoreUtil's), with string getters and putters and a shared editor.
package com.transsion.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.transsion.core.CoreUtil;

import java.util.HashMap;
import java.util.Map;

public final class SharedPreferencesUtil {
    /** Context used to open the files; when null, CoreUtil's context is used. */
    public static Context mContext;

    private static final Map<String, SharedPreferencesUtil> INSTANCES = new HashMap<>();

    /** The opened file, or null while no context is known. */
    public SharedPreferences mSharedPreferences;

    /** An editor of that file, or null while no file is open. */
    public SharedPreferences.Editor mEditor;

    /** The context the file was opened with. */
    private final Context context;

    private SharedPreferencesUtil(String name) {
        context = mContext != null ? mContext : CoreUtil.getContext();
        if (context != null) {
            mSharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            mEditor = mSharedPreferences.edit();
        }
    }

    /** One instance per file name; made again when the context to use is another (or was unset). */
    public static synchronized SharedPreferencesUtil getInstance(String name) {
        SharedPreferencesUtil util = INSTANCES.get(name);
        if (util == null || util.context != (mContext != null ? mContext : CoreUtil.getContext())) {
            util = new SharedPreferencesUtil(name);
            INSTANCES.put(name, util);
        }
        return util;
    }

    /** The stored string, or "" when absent or no file is open. */
    public String getString(String key) {
        return mSharedPreferences != null ? mSharedPreferences.getString(key, "") : "";
    }

    public void putString(String key, String value) {
        if (mSharedPreferences != null) {
            mSharedPreferences.edit().putString(key, value).apply();
        }
    }
}
