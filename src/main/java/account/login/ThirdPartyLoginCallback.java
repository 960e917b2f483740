/*
 * Handles the result of a third-party login. Success reports loginEnd under the method name given
 * at construction and saves the result with the page type and an empty login type. It then starts
 * the avatar download and notifies the activity; a missing account gives a network toast from the
 * stored context. On error the base handler runs first and the failure is reported afterwards with
 * the error code. Retry calls presenter.loginThirdParty with the page type and extra string kept
 * from construction.
 */
package account.login;

import android.content.Context;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.login.view.LoginActivity;
import com.transsion.xuanniao.account.model.data.LoginRes;

import account.network.ApiCallback;

import tech.belraria.lib.athena.AthenaImpl;

public final class ThirdPartyLoginCallback extends ApiCallback {
    public final LoginPresenter presenter;
    /**
     * Analytics name for loginEnd, used here in place of presenter.getLoginType().
     */
    public final String loginMethod;
    public final int pageType;
    public final Context context;
    public final String extra;

    public ThirdPartyLoginCallback(LoginPresenter presenter, LoginActivity activity,
                                   String method, int action, LoginActivity ctx, String info) {
        super(activity, LoginRes.class);
        this.presenter = presenter;
        this.loginMethod = method;
        this.pageType = action;
        this.context = ctx;
        this.extra = info;
    }

    @Override
    public final void onSuccess(Object data, String tag) {
        LoginRes res = (LoginRes) data;
        if (!presenter.hasDelegate()) return;
        AthenaImpl.getInstance(presenter.getActivity())
                .loginEnd(loginMethod, System.currentTimeMillis() - presenter.lastRequestTime, 1, "");
        presenter.getActivity().dismissPromptDialog();
        if (res != null && res.account != null) {
            LoginPresenter.saveLoginResult(presenter, res, pageType, "", 0);
            ((LoginActivity)presenter.view).downloadAvatar(res.account);
            String eventType = res.token.eventType;
            ((LoginActivity)presenter.view).onLoginSuccess(res);
        } else {
            presenter.getActivity().showToast(context.getString(R.string.xn_net_unavailable));
        }
    }

    @Override
    public final void onRetry() {
        if (!presenter.hasDelegate()) return;
        presenter.loginThirdParty(pageType, extra);
    }

    @Override
    public final void onError(BaseData baseData, String extend) {
        if (!presenter.hasDelegate()) return;
        // Base error handling runs before the analytics call here, the reverse of the order in the
        // other login callbacks.
        super.onError(baseData, extend);
        AthenaImpl.getInstance(presenter.getActivity())
                .loginEnd(loginMethod, System.currentTimeMillis() - presenter.lastRequestTime, 0, String.valueOf(baseData.code));
    }
}
