package mifi.logging;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Checks of the context a MiFi dialog belongs to.
 */
public final class CryptoUtils {
    private CryptoUtils() {
    }

    /**
     * True while the context can show a window: an Activity (directly or wrapped) that is neither
     * finishing nor destroyed, or any context that is no Activity.
     */
    public static boolean isActive(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper && !(current instanceof Activity)) {
            current = ((ContextWrapper) current).getBaseContext();
        }
        if (current instanceof Activity) {
            Activity activity = (Activity) current;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }
}
