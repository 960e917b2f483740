/*
 * Handles the code-verification reply for the email, account and phone pages, routing each
 * callback by the presenter's runtime type. A successful email or phone check sets RESULT_OK with
 * an Intent carrying the address or number, the entered code and the presenter's ticket, then
 * finishes the page. The account page sets RESULT_OK with no data. Retry runs the presenter's
 * verify method again. Error code 400100 shows a code-error message on the page's errorView, and
 * any other code goes to the base handler.
 */
package Elvotor;

import account.network.ApiCallback;
import account.pwd.VerifyPresenter;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.syretro.nebula.R;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.model.data.VerifyCodeRes;
import com.transsion.xuanniao.account.verify.view.VerifyAccountActivity;
import com.transsion.xuanniao.account.verify.view.VerifyEmailActivity;
import com.transsion.xuanniao.account.verify.view.VerifyPhoneActivity;

/**
 * The answer of a verification step for the e-mail (VerifyPresenter), account (VerifyAccountPresenter)
 * and phone (VerifyPhonePresenter) verification pages; each handler does nothing once the page is
 * detached.
 */
public final class VerifyCodeCallback extends ApiCallback {
    /** A VerifyPresenter, VerifyAccountPresenter or VerifyPhonePresenter. */
    public final Object presenter;

    /**
     * Each constructor gives ApiCallback the page activity and VerifyCodeRes.class, the type the
     * reply is parsed as.
     */
    public VerifyCodeCallback(VerifyPresenter presenter, VerifyEmailActivity activity) {
        super(activity, VerifyCodeRes.class);
        this.presenter = presenter;
    }

    public VerifyCodeCallback(VerifyAccountPresenter presenter, VerifyAccountActivity activity) {
        super(activity, VerifyCodeRes.class);
        this.presenter = presenter;
    }

    public VerifyCodeCallback(VerifyPhonePresenter presenter, VerifyPhoneActivity activity) {
        super(activity, VerifyCodeRes.class);
        this.presenter = presenter;
    }

    /**
     * The first matching instanceof test picks the handler, and each constructor stores only one
     * presenter type.
     */
    @Override
    public final void onSuccess(Object response, String tag) {
        if (this.presenter instanceof VerifyPresenter) {
            onSuccessEmail(response, tag);
        } else if (this.presenter instanceof VerifyAccountPresenter) {
            onSuccessAccount(response, tag);
        } else if (this.presenter instanceof VerifyPhonePresenter) {
            onSuccessPhone(response, tag);
        }
    }

    private void onSuccessEmail(Object response, String tag) {
        VerifyCodeRes verifyCodeRes = (VerifyCodeRes) response;
        VerifyPresenter verifyPresenter = ((VerifyPresenter) this.presenter);
        if (!verifyPresenter.hasDelegate()) {
            return;
        }
        // The email success path finishes the page without calling dismissPromptDialog.
        VerifyEmailActivity verifyEmailActivity = (VerifyEmailActivity) ( verifyPresenter.view);
        Intent intent = new Intent();
        intent.putExtra("email", verifyEmailActivity.getEmail());
        intent.putExtra("verification_code", verifyEmailActivity.smsCodeInput.getText().trim());
        intent.putExtra("ticket", verifyEmailActivity.presenter.ticket);
        // The caller receives the email, the trimmed code and the ticket
        // from the send step.
        verifyEmailActivity.setResult(Activity.RESULT_OK, intent);
        verifyEmailActivity.finish();
    }

    private void onSuccessAccount(Object result, String message) {
    VerifyAccountPresenter verifyAccountPresenter = ((VerifyAccountPresenter) this.presenter);
    if (!verifyAccountPresenter.hasDelegate())
      return; 
    // Of the three success handlers, only the account one dismisses the loading prompt before
    // finishing.
    verifyAccountPresenter.getActivity().dismissPromptDialog();
    VerifyAccountActivity activity = (VerifyAccountActivity)verifyAccountPresenter.view;
    // RESULT_OK tells the caller that verification passed.
    activity.setResult(Activity.RESULT_OK);
    activity.finish();
    }

    private void onSuccessPhone(Object response, String tag) {
        VerifyCodeRes verifyCodeRes = (VerifyCodeRes) response;
        VerifyPhonePresenter verifyPhonePresenter = ((VerifyPhonePresenter) this.presenter);
        if (verifyPhonePresenter.hasDelegate()) {
            VerifyPhoneActivity verifyPhoneActivity = (VerifyPhoneActivity) verifyPhonePresenter.view;
            Intent intent = new Intent();
            // The phone extra joins country code and number with a hyphen. If getCountryCode
            // returns "1" and the number is "5550100", the value is "1-5550100".
            intent.putExtra("phone", verifyPhoneActivity.presenter.getCountryCode() + "-" + verifyPhoneActivity.getPhoneText());
            // The code goes out untrimmed here: " 123456 " stays as typed, while the email handler
            // would send "123456".
            intent.putExtra("verification_code", verifyPhoneActivity.smsCodeInput.getText());
            intent.putExtra("ticket", verifyPhoneActivity.presenter.ticket);
            verifyPhoneActivity.setResult(Activity.RESULT_OK, intent);
            verifyPhoneActivity.finish();
        }
    }

    /**
     * Each retry repeats the check: verifyEmailCode for email, verifyCode for account and phone.
     */
    @Override
    public final void onRetry() {
        if (this.presenter instanceof VerifyPresenter) {
            onRetryEmail();
        } else if (this.presenter instanceof VerifyAccountPresenter) {
            onRetryAccount();
        } else if (this.presenter instanceof VerifyPhonePresenter) {
            onRetryPhone();
        }
    }

    private void onRetryEmail() {
        VerifyPresenter verifyPresenter = ((VerifyPresenter) this.presenter);
        if (!verifyPresenter.hasDelegate()) {
            return;
        }
        verifyPresenter.verifyEmailCode();
    }

    private void onRetryAccount() {
    VerifyAccountPresenter verifyAccountPresenter = ((VerifyAccountPresenter) this.presenter);
    if (!verifyAccountPresenter.hasDelegate())
      return; 
    verifyAccountPresenter.verifyCode();
    }

    private void onRetryPhone() {
        VerifyPhonePresenter verifyPhonePresenter = ((VerifyPhonePresenter) this.presenter);
        if (!verifyPhonePresenter.hasDelegate()) {
            return;
        }
        verifyPhonePresenter.verifyCode();
    }

    @Override
    public final void onError(BaseData data, String tag) {
        if (this.presenter instanceof VerifyPresenter) {
            onErrorEmail(data, tag);
        } else if (this.presenter instanceof VerifyAccountPresenter) {
            onErrorAccount(data, tag);
        } else if (this.presenter instanceof VerifyPhonePresenter) {
            onErrorPhone(data, tag);
        }
    }

    private void onErrorEmail(BaseData baseData, String tag) {
        VerifyPresenter verifyPresenter = ((VerifyPresenter) this.presenter);
        if (!verifyPresenter.hasDelegate()) {
            return;
        }
        // The prompt closes for every error code before any message is chosen.
        verifyPresenter.getVerifyEmailActivity().dismissPromptDialog();
        if (baseData.code == 400100) {
            VerifyEmailActivity verifyEmailActivity = (VerifyEmailActivity) ( verifyPresenter.view);
            verifyEmailActivity.errorView.setErrorText(verifyEmailActivity.getString(R.string.xn_code_error));
            verifyEmailActivity.errorView.setVisibility(View.VISIBLE);
            // The email and phone handlers tag errorView under the smsCodeInput id with
            // getCaptchaText. The account handler tags the smsCodeInput text instead.
            verifyEmailActivity.errorView.setTag(R.id.smsCodeInput, verifyEmailActivity.getCaptchaText());
        } else {
            super.onError(baseData, tag);
        }
    }

    private void onErrorAccount(BaseData data, String message) {
    VerifyAccountPresenter verifyAccountPresenter = ((VerifyAccountPresenter) this.presenter);
    if (!verifyAccountPresenter.hasDelegate())
      return; 
    verifyAccountPresenter.getActivity().dismissPromptDialog();
    // default is listed first but only catches codes other than 400100.
    switch (data.code) {
      default:
        super.onError(data, message);
        break;
      case 400100:
        VerifyAccountActivity verifyAccountActivity = (VerifyAccountActivity)verifyAccountPresenter.view;
        message = verifyAccountActivity.getString(R.string.xn_code_error);
        verifyAccountActivity.errorView.setErrorText(message);
        verifyAccountActivity.errorView.setVisibility(View.VISIBLE);
        verifyAccountActivity.errorView.setTag(R.id.smsCodeInput, verifyAccountActivity.smsCodeInput.getText());
        break;
    } 
    }

    private void onErrorPhone(BaseData baseData, String tag) {
        VerifyPhonePresenter verifyPhonePresenter = ((VerifyPhonePresenter) this.presenter);
        if (!verifyPhonePresenter.hasDelegate()) {
            return;
        }
        verifyPhonePresenter.getActivity().dismissPromptDialog();
        // As on the other pages, only 400100 is shown inline, and every other code is left to the
        // base handler.
        if (baseData.code == 400100) {
            VerifyPhoneActivity activity = (VerifyPhoneActivity) ((VerifyPhonePresenter) this.presenter).view;
            activity.errorView.setErrorText(activity.getString(R.string.xn_code_error));
            activity.errorView.setVisibility(View.VISIBLE);
            activity.errorView.setTag(R.id.smsCodeInput, activity.getCaptchaText());
        } else {
            super.onError(baseData, tag);
        }
    }

}
