package app.storage;

import android.view.Window;

import androidx.core.view.WindowCompat;

/**
 * Window helpers of the account screens.
 */
public final class ViewModelScopeKt {

    private ViewModelScopeKt() {
    }

    /** False lets the content draw behind the status and navigation bars. */
    public static void setDecorFitsSystemWindows(Window window, boolean decorFitsSystemWindows) {
        WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows);
    }
}
