package oneid;

import android.content.SharedPreferences;

/**
 * Holds the MiFi screens' preferences file ("sp_dorrezo"), opened by the first caller that needs it.
 */
public final class PreferenceStore {
    public static SharedPreferences sharedPreferences;

    private PreferenceStore() {
    }
}
