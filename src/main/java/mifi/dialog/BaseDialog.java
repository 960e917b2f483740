/*
 * Base for the app's dialogs. The constructor inflates the subclass layout, and onCreate places
 * the window at the bottom with a margin, or centered, depending on DeviceUtils.isTablet. The show
 * and dismiss methods are final wrappers that act only when CryptoUtils.isActive(context) returns
 * true, and they print and swallow any exception instead of throwing.
 */
package mifi.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.syretro.nebula.R;

import mifi.logging.CryptoUtils;
import mifi.logging.DeviceUtils;

public abstract class BaseDialog extends Dialog {
    /**
     * onCreate recomputes this from DeviceUtils.isTablet, so any value a subclass constructor sets
     * is replaced when the dialog is created.
     */
    public boolean bottomStyle;
    public final Context context;

    public BaseDialog(Context context) {
        super(context, 0);
        this.context = context;
        // This calls the subclass getLayoutId before the subclass field initializers and
        // constructor body run, so it must return a constant. Subclass fields can use findViewById
        // once this returns.
        setContentView(getLayoutId());
    }

    public abstract int getLayoutId();

    @Override
    public final void dismiss() {
        try {
            // The isShowing check keeps a dismiss on a dialog that is not showing from reaching
            // Dialog.dismiss.
            if (isShowing() && CryptoUtils.isActive(context)) {
                super.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (DeviceUtils.isTablet(context)) {
            bottomStyle = false;
        } else {
            bottomStyle = true;
        }

        boolean bottomStyle = this.bottomStyle;
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if (bottomStyle) {
            Resources resources = context.getResources();
            // With BOTTOM gravity, lp.y is the offset up from the bottom edge of the screen, so
            // the dialog floats above it by this margin.
            lp.y = resources.getDimensionPixelSize(R.dimen.tsl_dialog_bottom_margin);
            dialogWindow.setGravity(Gravity.BOTTOM);
        } else {
            lp.y = 0;
            dialogWindow.setGravity(Gravity.CENTER);
        }
        dialogWindow.setAttributes(lp);

        if (getWindow() != null) {
            // Color 0 is fully transparent, so only the background of the inflated layout is
            // drawn.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        setCanceledOnTouchOutside(false);
    }

    @Override
    public final void show() {
        try {
            if (CryptoUtils.isActive(context)) {
                super.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
