/*
 * Handles the result of a verification-code login with the same success path as the password
 * login: analytics loginEnd, saving the result, starting the avatar download and notifying the
 * activity, or a network toast when no account came back. Every error first reports loginEnd with
 * the code, closes the dialog and requests a fresh captcha with a null tag. Codes 400100 and
 * 400410 then mark the code as wrong, and 400410 also shows the code help tips, filling their text
 * only the first time. Retry calls presenter.loginByVerificationCode.
 */
package account.login;

import android.view.View;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.login.view.LoginActivity;
import com.transsion.xuanniao.account.model.data.LoginRes;

import account.network.ApiCallback;

import tech.belraria.lib.athena.AthenaImpl;

public final class LoginCallback extends ApiCallback {
    public final LoginPresenter presenter;
    public final String loginType;

    public LoginCallback(LoginPresenter presenter, LoginActivity activity, String type) {
        super(activity, LoginRes.class);
        this.presenter = presenter;
        this.loginType = type;
    }

    @Override
    public final void onSuccess(Object data, String tag) {
        LoginRes res = (LoginRes) data;
        if (!presenter.hasDelegate()) return;
        presenter.getActivity().dismissPromptDialog();
        AthenaImpl athena = AthenaImpl.getInstance(presenter.getActivity());
        athena.loginEnd(presenter.getLoginType(), System.currentTimeMillis() - presenter.lastRequestTime, 1, "");
        if (res != null && res.account != null) {
            // The last argument is 0 here, where the password-login callback passes 1.
            LoginPresenter.saveLoginResult(presenter, res, 0, loginType, 0);
            ((LoginActivity)presenter.view).downloadAvatar(res.account);
            String eventType = res.token.eventType;
            ((LoginActivity)presenter.view).onLoginSuccess(res);
        } else {
            presenter.getActivity().showToast(presenter.getActivity().getString(R.string.xn_net_unavailable));
        }
    }

    @Override
    public final void onRetry() {
        if (!presenter.hasDelegate()) return;
        presenter.loginByVerificationCode();
    }

    @Override
    public final void onError(BaseData baseData, String extend) {
        if (!presenter.hasDelegate()) return;
        AthenaImpl.getInstance(presenter.getActivity()).loginEnd(presenter.getLoginType(), System.currentTimeMillis() - presenter.lastRequestTime, 0, String.valueOf(baseData.code));
        presenter.getActivity().dismissPromptDialog();
        // Unlike the password login, a new captcha is requested on every error, not only when the
        // server asks for one.
        presenter.requestAction(null);
        switch (baseData.code) {
            case 400100:
                ((LoginActivity)presenter.view).showCodeError();
                break;
            case 400410:
                ((LoginActivity)presenter.view).showCodeError();
                LoginActivity codeView = (LoginActivity)presenter.view;
                if (codeView.codeHelpTips != null) {
                    // codeLimitShown limits setHelpText to a single call, while the tips are made
                    // visible each time.
                    if (!codeView.codeLimitShown) {
                        codeView.setHelpText(codeView.codeHelpTips);
                        codeView.codeLimitShown = true;
                    }
                    codeView.codeHelpTips.setVisibility(View.VISIBLE);
                }
                break;
            default:
                super.onError(baseData, extend);
                break;
        }
    }
}
