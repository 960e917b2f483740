/*
 * Keeps one process-wide holder of the "AccountPrefs" preferences file, created on first use by
 * double-checked locking.
 */
package preference;

import android.content.Context;
import android.content.SharedPreferences;

/** The account SDK's preferences ("AccountPrefs") with the application context they belong to. */
public final class PreferenceHelper {
    /**
     * Volatile, so a thread that skips the lock never sees a partly built instance.
     */
    private static volatile PreferenceHelper instance;

    public final Context context;
    public final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
    }

    public static PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferenceHelper.class) {
                if (instance == null) {
                    // The application context is kept, not the caller's; once the instance exists,
                    // later context arguments are ignored.
                    instance = new PreferenceHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
}
