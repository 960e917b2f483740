/*
 * Holds one SharedPreferences editor on the private "AccountPrefs" file. Puts stay pending until
 * apply or commit is called.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** Batched writes to the account SDK's preferences ("AccountPrefs"). */
public final class PreferenceHelper {
    public final SharedPreferences.Editor editor;

    private PreferenceHelper(Context context) {
        this.editor = context.getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE).edit();
    }

    /**
     * Every call creates a new helper with its own editor, so values put on one are not written by
     * another's apply.
     */
    public static PreferenceHelper getInstance(Context context) {
        return new PreferenceHelper(context);
    }

    /**
     * The value comes before the key, the reverse of Editor.putLong.
     */
    public final void putLong(long value, String key) {
        this.editor.putLong(key, value);
    }

    public final void apply() {
        this.editor.apply();
    }

    public final boolean commit() {
        return this.editor.commit();
    }
}
