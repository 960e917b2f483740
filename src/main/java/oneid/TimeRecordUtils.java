package oneid;

import android.content.Context;

/**
 * Records of the MiFi pages in their preferences file ("sp_dorrezo", held by PreferenceStore): the
 * time the recharge reminder was last closed, and the connected device.
 */
public final class TimeRecordUtils {
    private TimeRecordUtils() {
    }

    /**
     * Clears the record under key. Leaving the device's network ends both records: the reminder
     * shows again and no device counts as connected.
     */
    public static void recordTime(Context context, String key) {
        if (PreferenceStore.sharedPreferences == null) {
            PreferenceStore.sharedPreferences = context.getSharedPreferences("sp_dorrezo", Context.MODE_PRIVATE);
        }
        PreferenceStore.sharedPreferences.edit().remove(key).apply();
    }
}
