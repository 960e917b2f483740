package app.account.ui;

import android.view.View;

import com.transsion.xuanniao.account.center.view.EditAddressActivity;
import com.transsion.xuanniao.account.center.view.PersonInfoRef;

/**
 * Work the account pages post for after a layout change or a dialog: 0 and 1 scroll the address
 * editor to its end (the label picker or the spacer shown under the keyboard), 2 sends the new
 * account id of the profile page. classId picks the work; target must be of the type it casts to
 * (0 the address editor, 1 the LayoutWatchListener watching it, 2 the profile page's reference).
 */
public final class AutoScrollRunnable implements Runnable {
    public final Object target;
    public final int classId;

    public AutoScrollRunnable(Object target, int classId) {
        this.target = target;
        this.classId = classId;
    }

    @Override
    public final void run() {
        switch (this.classId) {
            case 0:
                scrollToEnd((EditAddressActivity) this.target);
                return;
            case 1:
                scrollToEnd((EditAddressActivity) ((LayoutWatchListener) this.target).target);
                return;
            case 2:
                ((PersonInfoRef) this.target).activity.presenter.updateUsername();
                return;
            default:
                // Id 12 is androidx ListViewAutoScrollHelper's own scroll step (that file is left out).
                return;
        }
    }

    static void scrollToEnd(EditAddressActivity activity) {
        if (activity.scrollView != null) {
            activity.scrollView.fullScroll(View.FOCUS_DOWN);
        }
    }
}
