/*
 * Finishes the presenter's activity when a dialog reports the back key, then returns false for
 * every key, so the event is never marked consumed.
 */
package CysaNix;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final PolicyPresenter presenter;

    public BackKeyListener(PolicyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            presenter.activity.finish();
        }
        return false;
    }
}
