/*
 * Handles the logout reply for the user centre. While the page is attached, a retry calls
 * AccountPresenter.logout(false) again, and success dismisses the prompt and hands over to the
 * activity's own logout.
 */
package account.address;

import account.network.ApiCallback;

import com.transsion.xuanniao.account.center.view.UserCenterActivity;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;

public final class LogoutCallback extends ApiCallback {
    public final AccountPresenter presenter;

    public LogoutCallback(AccountPresenter accountPresenter, UserCenterActivity userCenterActivity) {
        super(userCenterActivity, BaseData.class);
        this.presenter = accountPresenter;
    }

    @Override // account.network.ApiCallback
    public final void onRetry() {
        AccountPresenter accountPresenter = this.presenter;
        if (accountPresenter.hasDelegate()) {
            // The retry always passes false, whatever the first call passed.
            accountPresenter.logout(false);
        }
    }

    @Override // account.network.ApiCallback
    public final void onSuccess(Object data, String msg) {
        BaseData baseData = (BaseData) data;
        AccountPresenter accountPresenter = this.presenter;
        if (accountPresenter.hasDelegate()) {
            accountPresenter.getActivity().dismissPromptDialog();
            accountPresenter.getActivity().logout();
        }
    }
}
