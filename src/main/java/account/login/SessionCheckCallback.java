/*
 * On a successful response, clears the stored account through AccountStore.client. When the
 * request tag is "login", it then starts the login flow with presenter.startLogin. Retry does
 * nothing, and errors fall to the inherited handler.
 */
package account.login;

import app.palm.util.AccountStore;

import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.login.view.LoginActivity;

import account.network.ApiCallback;

public final class SessionCheckCallback extends ApiCallback {
    public final LoginPresenter presenter;

    public SessionCheckCallback(LoginPresenter presenter, LoginActivity activity, String tag) {
        super(activity, BaseData.class, tag);
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(Object data, String tag) {
        BaseData baseData = (BaseData) data;
        if (!presenter.hasDelegate()) return;
        AccountStore.client.clearAccount(presenter.getActivity());
        if ("login".equals(tag)) {
            presenter.startLogin();
        }
    }

    @Override
    public final void onRetry() { }
}
