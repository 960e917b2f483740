/*
 * Runnable that reports a failed avatar upload on the profile screen for the presenter held in
 * callback.target, casting it to AccountInfoPresenter. Kind 0 shows the upload-failed toast,
 * dismisses the prompt dialog and deletes the temp photo; every other kind does the same except
 * the deletion.
 */
package account.address;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.center.view.PersonInfoActivity;

import mifi.coroutines.CallbackHandler;

public final class UploadFailureTask implements Runnable {
    /**
     * Only 0 is treated specially; any other value takes the default branch.
     */
    public final int kind;
    public final CallbackHandler callback;

    public UploadFailureTask(CallbackHandler callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // callback.target must be an AccountInfoPresenter, or the cast fails.
                if (((AccountInfoPresenter) callback.target).hasDelegate()) {
                    AccountInfoPresenter presenter = (AccountInfoPresenter) callback.target;
                    presenter.getActivity().showToast(presenter.getActivity().getString(R.string.xn_upload_img_failed));
                    presenter.getActivity().dismissPromptDialog();
                    // 删除临时头像图片
                    ((PersonInfoActivity) presenter.view).deleteTempPhoto();
                }
                break;
            default:
                // Same toast and dismissal as kind 0, but the temp photo is kept.
                if (((AccountInfoPresenter) callback.target).hasDelegate()) {
                    AccountInfoPresenter presenter = (AccountInfoPresenter) callback.target;
                    presenter.getActivity().showToast(presenter.getActivity().getString(R.string.xn_upload_img_failed));
                    presenter.getActivity().dismissPromptDialog();
                }
                break;
        }
    }
}
