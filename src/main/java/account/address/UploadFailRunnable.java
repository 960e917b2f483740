package account.address;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.center.view.UserCenterActivity;

import mifi.coroutines.CallbackHandler;

/**
 * kind 0 runs the full failure handling: toast, dismiss and clearing the temporary photo, only while the view is
 * attached. Any other kind only shows the toast.
 */
public final class UploadFailRunnable implements Runnable {
    public final int kind;
    public final CallbackHandler handler;

    public UploadFailRunnable(CallbackHandler callbackHandler, int kind) {
        this.kind = kind;
        this.handler = callbackHandler;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                if (((AccountPresenter) this.handler.target).hasDelegate()) {
                    AccountPresenter presenter = (AccountPresenter) this.handler.target;
                    presenter.getActivity().showToast(presenter.getActivity().getString(R.string.xn_upload_img_failed));
                    presenter.getActivity().dismissPromptDialog();
                    ((UserCenterActivity) presenter.view).clearTempPhoto();
                }
                return;
            default:
                // getActivity() throws once the view is detached, so the toast is shown only while
                // the view is attached.
                Object presenter = this.handler.target;
                if (((AccountPresenter) presenter).hasDelegate()) {
                    ((AccountPresenter) presenter).getActivity().showToast(((AccountPresenter) presenter).getActivity().getString(R.string.xn_upload_img_failed));
                }
                return;
        }
    }
}
