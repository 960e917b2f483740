package app.account.ui;

import android.view.View;
import android.view.ViewTreeObserver;


import com.syretro.nebula.R;
import com.transsion.widgetslib.blur.DynamicBlur;
import com.transsion.widgetslib.dialog.InputDialog;
import com.transsion.xuanniao.account.center.view.EditAddressActivity;


import mifi.logging.CoroutineScopeFactory;
import mifi.request.DispatchRunnable2;

/**
 * Global-layout callback shared by several views. classId picks the target: 0 edit address, 5
 * blur, any other value input dialog (1 to 4, appcompat's menus and spinner, are in
 * LayoutWatchListener.2).
 */
public final class LayoutWatchListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int classId;
    public final Object target;

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        switch (this.classId) {
            case 0:
                EditAddressActivity editAddressActivity = (EditAddressActivity) this.target;
                // Posting the scroll runs it after the current layout pass
                // rather than inside it.
                if (editAddressActivity.findViewById(R.id.blankL).getVisibility() == View.VISIBLE) {
                    editAddressActivity.handler.post(new AutoScrollRunnable(this, 1));
                    return;
                }
                return;
            case 5:
                DynamicBlur dynamicBlur = (DynamicBlur) this.target;
                CoroutineScopeFactory.debug("DynamicBlur", "viewTreeObserver, onGlobalLayout: " + dynamicBlur.mViewBlurred);
                dynamicBlur.updateBlurViewBackground();
                return;
            default:
                InputDialog inputDialog = (InputDialog) this.target;
                // The mShow flag makes this run once, so later layout passes do not request focus
                // again. The follow-up action waits 200 ms after focus is requested.
                if (inputDialog.mShow) {
                    return;
                }
                inputDialog.mShow = true;
                inputDialog.mEditText.requestFocus();
                inputDialog.mEditText.postDelayed(new DispatchRunnable2(this, 18), 200L);
                return;
        }
    }

    public LayoutWatchListener(Object target, int i) {
        this.classId = i;
        this.target = target;
    }
}
