/*
 * Handles the result of a password login. Success and error both first report loginEnd with the
 * time elapsed since presenter.lastRequestTime: 1 and an empty reason on success, 0 and the error
 * code on failure. A response with an account is saved through LoginPresenter.saveLoginResult, the
 * avatar download starts and the activity is told login succeeded; anything else shows a network
 * toast. Errors may show the captcha input and request a new captcha. They then dispatch by code
 * to a password error, a captcha error, a saved login limit or a frozen-account dialog, falling
 * back to the base handler. Retry calls presenter.loginByPassword again.
 */
package account.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.syretro.nebula.R;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.login.view.LoginActivity;
import com.transsion.xuanniao.account.model.data.LoginRes;

import account.network.ApiCallback;

import tech.belraria.lib.athena.AthenaImpl;

public final class LoginAttemptCallback extends ApiCallback {
    public final LoginPresenter presenter;
    /**
     * Login type passed to saveLoginResult on success.
     */
    public final String loginType;

    public LoginAttemptCallback(LoginPresenter presenter, LoginActivity activity, String type) {
        super(activity, LoginRes.class);
        this.presenter = presenter;
        this.loginType = type;
    }

    @Override
    public final void onSuccess(Object data, String tag) {
        LoginRes res = (LoginRes) data;
        if (!presenter.hasDelegate()) return;
        AthenaImpl.getInstance(presenter.getActivity())
                .loginEnd(presenter.getLoginType(), System.currentTimeMillis() - presenter.lastRequestTime, 1, "");
        presenter.getActivity().dismissPromptDialog();
        if (res != null && res.account != null) {
            // Passes 0 and 1 as the numeric arguments, where the verification-code callback passes
            // 0 and 0 to the same call.
            LoginPresenter.saveLoginResult(presenter, res, 0, loginType, 1);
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
        presenter.loginByPassword();
    }

    @Override
    public final void onError(BaseData baseData, String extend) {
        if (!presenter.hasDelegate()) return;
        AthenaImpl.getInstance(presenter.getActivity())
                .loginEnd(presenter.getLoginType(), System.currentTimeMillis() - presenter.lastRequestTime, 0, String.valueOf(baseData.code));
        presenter.getActivity().dismissPromptDialog();
        // When the server says a captcha is needed, the input is shown and a new captcha is
        // requested with a null tag. This happens before, and independently of, the code switch
        // below.
        if (baseData.errorExtend != null && baseData.errorExtend.needCaptcha) {
            LoginActivity loginActivity = (LoginActivity)presenter.view;
            loginActivity.captchaCodeInput.setVisibility(View.VISIBLE);
            loginActivity.updateLoginButton();
            loginActivity.updateGetCodeState();
            presenter.requestAction(null);
        }
        switch (baseData.code) {
            // 400003 and 400000 both mark the password as wrong.
            case 400003:
            case 400000:
                ((LoginActivity)presenter.view).showPasswordError();
                break;
            case 400100:
                LoginActivity loginActivity = (LoginActivity)presenter.view;
                // The captcha error text goes on passwordError only when not in password mode. The
                // entered captcha text is stored as a tag under R.id.captchaInput.
                if (!loginActivity.presenter.usePassword && loginActivity.passwordError != null) {
                    loginActivity.passwordError.setVisibility(View.VISIBLE);
                    loginActivity.passwordError.setErrorText(loginActivity.getString(R.string.xn_captcha_error));
                    loginActivity.passwordError.setTag(R.id.captchaInput, loginActivity.captchaCodeInput.getText());
                }
                break;
            case 400411:
                if (baseData.errorExtend != null) {
                    SharedPreferences prefs = presenter.getActivity().getApplicationContext()
                            .getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
                    long endTime = baseData.errorExtend.getEndTime();
                    SharedPreferences.Editor editor = prefs.edit();
                    // The limit end time is kept under key_login_pwd_limit and also handed to
                    // scheduleResendTimer.
                    editor.putLong("key_login_pwd_limit", endTime);
                    editor.apply();
                    presenter.scheduleResendTimer(baseData.errorExtend.getEndTime());
                }
                break;
            case 400002:
                if (baseData.errorExtend != null) {
                    long endTime = baseData.errorExtend.getEndTime();
                    LoginActivity frozenActivity = (LoginActivity)presenter.view;
                    // Remaining freeze time split into minutes and seconds
                    long seconds = (endTime - System.currentTimeMillis()) / 1000L;
                    int minutes;
                    int remainSeconds;
                    // Example: 125 seconds left gives 2 minutes and 5 seconds; an end time already
                    // passed gives 0 and 0.
                    if (seconds > 0L) {
                        minutes = (int) (seconds / 60L);
                        remainSeconds = (int) (seconds % 60L);
                    } else {
                        minutes = 0;
                        remainSeconds = 0;
                    }
                    // The dialog fills the frozen-tips string with minutes and seconds and has a
                    // confirm button with no click handler.
                    PromptDialog.Builder builder = new PromptDialog.Builder(frozenActivity, R.style.dialog_soft_input);
                    builder.P.mMessage = frozenActivity.getString(R.string.xn_frozen_tips, minutes, remainSeconds);
                    builder.setPositiveButton(frozenActivity.getString(R.string.xn_confirm), null);
                    builder.show();
                    frozenActivity.showPasswordError();
                    if (frozenActivity.pwdHelpTips != null) {
                        // pwdLimitShown makes setHelpText run only once for this activity, while
                        // the tips view is made visible on every freeze.
                        if (!frozenActivity.pwdLimitShown) {
                            frozenActivity.setHelpText(frozenActivity.pwdHelpTips);
                            frozenActivity.pwdLimitShown = true;
                        }
                        frozenActivity.pwdHelpTips.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Any other code goes to the base ApiCallback handler.
            default:
                super.onError(baseData, extend);
                break;
        }
    }
}
