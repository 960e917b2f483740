package mifi.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The BES OTA settings (send intervals, "BES_*" keys) in the preferences file "bes_ota": a value
 * is read in the type of its default.
 */
public final class PreferenceHelper {
    private PreferenceHelper() {
    }

    public static Object getPreference(Context context, String key, Object defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences("bes_ota", Context.MODE_PRIVATE);
        if (defaultValue instanceof Boolean) return prefs.getBoolean(key, (Boolean) defaultValue);
        if (defaultValue instanceof Integer) return prefs.getInt(key, (Integer) defaultValue);
        if (defaultValue instanceof Long) return prefs.getLong(key, (Long) defaultValue);
        if (defaultValue instanceof Float) return prefs.getFloat(key, (Float) defaultValue);
        return prefs.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
