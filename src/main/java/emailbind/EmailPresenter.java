/*
 * Presenter for email binding that builds three requests in order, loadCaptcha, then
 * requestEmailCode, then bindEmail, and hands each to its own callback. captchaTicket links the
 * first two: the captcha callback writes it and the code request sends it. Views are read through
 * getActivity, which casts the base view to BindingEmailActivity. startCountdown drives the
 * captcha lock timer.
 */
package emailbind;

import account.helper.AccountApiHelper;
import account.helper.TableQuery;

import app.ui.listeners.CountdownHelper;

import app.account.ui.MultiPurposeHandler;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.bind.email.view.BindingEmailActivity;
import com.transsion.xuanniao.account.model.data.AcquireCodeReq;
import com.transsion.xuanniao.account.model.data.BindReq;

import com.transsion.xuanniao.account.comm.mvpbase.BasePresenter;

public final class EmailPresenter extends BasePresenter {

    public CountdownHelper countdownTimer;

    public AccountApiHelper bindApi;

    public TableQuery verifyApi;

    public String captchaTicket;

    public String email;


    public final BindingEmailActivity getActivity() {
        return (BindingEmailActivity) view;
    }

    /**
     * Counts down from now to the lock end; for example, a lockTime 90000 ms ahead gives
     * intervalMillis 90000. A lockTime at or before now starts nothing and leaves any running
     * timer alone; otherwise the old timer is cancelled first, so two never run at once.
     */
    public final void startCountdown(long lockTime) {
        long timeRemaining = lockTime - System.currentTimeMillis();
        if (timeRemaining > 0) {
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }

            countdownTimer = new CountdownHelper(
                    new MultiPurposeHandler(this, 2));
            countdownTimer.intervalMillis = timeRemaining;
            countdownTimer.start();
        }
    }

    public final void loadCaptcha() {
        verifyApi.requestCaptcha(getActivity(), new CaptchaCallback(this, getActivity()));
    }

    /**
     * The ticket sent is whatever captchaTicket holds, which is null until a captcha reply has set
     * it.
     */
    public final void requestEmailCode() {

        getActivity().showPrompt(getActivity().getString(R.string.xn_loading));
        AcquireCodeReq req = new AcquireCodeReq();
        req.setCaptchaCode(getActivity().captchaInput.getText());
        req.setCaptchaTicket(captchaTicket);
        req.setEmail(getActivity().emailInput.getText());

        verifyApi.requestCode(getActivity(), req, new AcquireCodeCallback(this, getActivity()));
    }

    public final void bindEmail() {
        getActivity().showPrompt(getActivity().getString(R.string.xn_loading));

        BindReq req = new BindReq();
        req.setEmail(getActivity().emailInput.getText());
        req.setVerificationCode(getActivity().codeInput.getText());
        // If the call throws, the loading prompt is closed and a network-unavailable toast is
        // shown, so the user is not left behind the prompt.
        try {
            AccountApiHelper.bindPhoneEmail(getActivity(), req, new BindEmailCallback(this, getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
            getActivity().dismissPromptDialog();
            getActivity().showToast(getActivity().getString(R.string.xn_net_unavailable));
        }
    }

    public EmailPresenter(int id) {
        super(id);
    }
}
