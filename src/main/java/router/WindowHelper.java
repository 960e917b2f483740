package router;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * Sizes the router screens' dialogs: full width less a side margin, at the bottom of the screen.
 */
public final class WindowHelper {
    private static final int MARGIN_DP = 16;

    private WindowHelper() {
    }

    /** Bottom dialog (prompts and pickers): full width less the margins, lifted by one margin. */
    public static void adjustDialogAttributes(WindowManager.LayoutParams params, Context context) {
        if (params == null || context == null) {
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int margin = (int) (MARGIN_DP * metrics.density + 0.5f);
        params.width = metrics.widthPixels - 2 * margin;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.y = margin;
    }

    /** The same size as {@link #adjustDialogAttributes}, for the block and unblock prompts. */
    public static void adjustAttributes(WindowManager.LayoutParams params, Context context) {
        adjustDialogAttributes(params, context);
    }
}
