/*
 * SMS-code actions for the login screen. performAction with id 0 refreshes the get-code button
 * state, and any other id opens the privacy policy and logs the version. onCountDownFinished
 * decides whether a new code is requested at once or only after a reminder dialog. Requests start
 * Google's SmsRetriever only when the account input is of type 3, then call presenter.getSmsCode.
 * The dialog's continue button does the same through SmsRetryDialogListener.
 */
package app.login.listeners;

import android.content.Context;
import app.ui.listeners.PerformableAction;

import account.helper.ResultNotifier;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.syretro.nebula.R;
import com.transsion.athenacust.AthenaCust;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.xuanniao.account.comm.widget.SmsCodeListener;
import com.transsion.xuanniao.account.help.view.WebViewActivity;
import com.transsion.xuanniao.account.login.view.LoginActivity;

import so.AddressRepository;

public final class LoginSmsAction implements SmsCodeListener, PerformableAction {
    public final int classId;
    public final LoginActivity activity;

    @Override
    public final void performAction() {
        LoginActivity activity = this.activity;
        switch (this.classId) {
            case 0:
                activity.updateGetCodeState();
                return;
            default:
                try {
                    // Any exception while reading the preferences or opening the page is caught
                    // and logged under "com.palm.id.log", so the tap fails quietly.
                    SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
                    String privacyUrl = sharedPreferences.getString("ext_privacy_policy_url", "");
                    // An empty stored privacy URL falls back to the sConfig.privacyUrlRes string.
                    WebViewActivity.start(activity, activity.sConfig.privacyRes, TextUtils.isEmpty(privacyUrl) ? activity.getString(activity.sConfig.privacyUrlRes) : privacyUrl);
                    String privacyVersion = sharedPreferences.getString("ext_privacy_policy_version", "");
                    Bundle bundle = new Bundle();
                    bundle.putString("ext_pv", privacyVersion);
                    AthenaCust cust = new AthenaCust("privacy_policy_cl", 7710);
                    cust.trackCommon(bundle);
                    cust.submit();
                } catch (Exception e) {
                    Log.d("com.palm.id.log", Log.getStackTraceString(e));
                }
                return;
        }
    }

    @Override
    public final void onCountDownFinished() {
        // Nothing happens unless checkAgreement passes for the activity.
        if (LoginActivity.checkAgreement(this.activity)) {
            boolean matching = this.activity.accountInput.getType() == 3;
            LoginActivity activity = this.activity;
            SharedPreferences sp = activity.getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
            // The counter defaults to 1 when "AccountPrefs" has no value. It is only read here.
            int smsReqCount = sp.getInt("sms_req_count", 1);
            // Ask for confirmation on the first request for code "7" and on every fourth request
            if (!matching || this.activity.isSmsLimited() || !((TextUtils.equals("7", this.activity.presenter.countryCode) && smsReqCount == 1) || smsReqCount % 4 == 0)) {
                if (matching) {
                    // The retriever's success goes to an AddressRepository on the main thread and
                    // its failure to a ResultNotifier. getSmsCode runs right after, without
                    // waiting for the task.
                    Task<Void> task = SmsRetriever.getClient(this.activity).startSmsRetriever();
                    task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new AddressRepository());
                    task.addOnFailureListener(new ResultNotifier());
                }
                this.activity.presenter.getSmsCode();
                return;
            }
            PromptDialog.Builder builder = new PromptDialog.Builder(this.activity, R.style.dialog_soft_input);
            // The message is set directly on the builder's params. Continue repeats the request
            // path, and cancel uses the id-0 dismiss listener, which adds no action of its own.
            builder.P.mMessage = this.activity.getString(R.string.xn_sms_req_reminder_msg);
            builder.setPositiveButton(R.string.xn_sms_req_reminder_continue, new SmsRetryDialogListener(this.activity, 0));
            builder.setNegativeButton(R.string.xn_sms_req_reminder_cancel, new DialogDismissListener(0));
            builder.show();
        }
    }

    public LoginSmsAction(LoginActivity activity, int classId) {
        this.classId = classId;
        this.activity = activity;
    }

    /** The code countdown ended (id 0): the get-code state is refreshed, as performAction does. */
    @Override
    public final void onFinish() {
        performAction();
    }
}
