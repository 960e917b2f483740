package utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.view.WindowManager;

/**
 * Window and app-identity helpers of the login page.
 */
public final class UiUtils {
    private UiUtils() {
    }

    /**
     * Password mode (secure true) keeps the window out of screenshots, recordings and the recents
     * thumbnail, as the password pages do; code mode lifts that again.
     */
    public static void applyMode(Activity activity, boolean secure) {
        if (secure) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /** The app's logo when it declares one, else null so the caller shows its launcher icon. */
    public static Drawable loadIcon(Context context, ApplicationInfo appInfo) {
        return appInfo.loadLogo(context.getPackageManager());
    }
}
