package oneid;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings of the MiFi activation record (activated_device, binded_device, needPhoneNetToActivate)
 * in the MiFi preferences file ("sp_dorrezo", shared with {@link PreferenceStore}).
 */
public final class PreferenceHelper {
    private PreferenceHelper() {
    }

    private static SharedPreferences preferences(Context context) {
        if (PreferenceStore.sharedPreferences == null) {
            PreferenceStore.sharedPreferences =
                    context.getApplicationContext().getSharedPreferences("sp_dorrezo", Context.MODE_PRIVATE);
        }
        return PreferenceStore.sharedPreferences;
    }

    /** The stored value, or "" when none is stored. */
    public static String getString(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }
}
