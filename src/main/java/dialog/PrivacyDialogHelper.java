/*
 * Builds a confirmation prompt once and reuses it on later calls without rebuilding. Its message
 * marks the agreement name and the policy name as tappable spans. A tap on either span calls
 * loadPolicy, which asks the server for the page of that type with the language and brand, or
 * shows the no-network dialog when offline. The two buttons pass their choice to
 * AgreementDialogListener along with this helper: 1 for confirm and 0 for logout.
 */
package dialog;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import account.network.NetworkProxy;
import account.network.RouteBuilder;
import account.webview.AgreementDialogListener;
import account.webview.PolicyWebCallback;
import app.auth.result.LogHelper;
import app.storage.SafeCenterView;
import app.storage.StorageChecker;
import app.support.ActionDispatcher;
import app.support.ValueHelpers;
import app.ui.listeners.AgreementClickSpan;

import com.syretro.nebula.R;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.xuanniao.account.center.view.PrivacyCallback;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;

import java.util.HashMap;

/**
 * The prompt shown when the privacy policy changed since the user agreed: its links open the current
 * agreement and policy; accept records the new version, deny logs out (AgreementDialogListener).
 */
public final class PrivacyDialogHelper {
    /**
     * Typed Object, but it always holds the BaseActivity given to the constructor, so the casts in
     * checkAndShow and loadPolicy hold.
     */
    public final Object activity;
    public final Object callback;
    /**
     * Null until the first checkAndShow builds it; later calls reuse the same dialog.
     */
    public PromptDialog dialog;

    public PrivacyDialogHelper(BaseActivity activity, PrivacyCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /** Shows the prompt, built on first use; it cannot be dismissed without a choice. */
    public final void checkAndShow() {
        BaseActivity page = (BaseActivity) activity;
        if (dialog == null) {
            String agreement = page.getString(R.string.xn_user_agreement);
            String policy = page.getString(R.string.xn_privacy_policy);
            String text = StorageChecker.lookup(page.getString(R.string.xn_u_agreement, "TECNO ID", agreement, policy));
            SpannableString message = new SpannableString(text);
            // indexOf finds the first occurrence. When the text does not contain the name, the
            // span is skipped, because setSpan with a start of -1 would throw.
            int agreementStart = text.indexOf(agreement);
            if (agreementStart >= 0) {
                message.setSpan(new AgreementClickSpan(page, () -> loadPolicy("usage")), agreementStart,
                        agreementStart + agreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            int policyStart = text.indexOf(policy);
            if (policyStart >= 0) {
                message.setSpan(new AgreementClickSpan(page, () -> loadPolicy("Policy")), policyStart,
                        policyStart + policy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            PromptDialog.Builder builder = new PromptDialog.Builder(page);
            builder.P.mTitle = policy;
            builder.P.mMessage = message;
            builder.P.mCancelOutSide = false;
            builder.setPositiveButton(page.getString(R.string.xn_confirm), new AgreementDialogListener(this, 1));
            builder.setNegativeButton(page.getString(R.string.xn_logout), new AgreementDialogListener(this, 0));
            dialog = builder.create();
            // setCancelable(false) makes the dialog ignore the back key, so one of the two buttons
            // has to be chosen.
            dialog.setCancelable(false);
        }
        // The isShowing check keeps a repeated call from showing the same dialog twice.
        if (!dialog.isShowing()) {
            dialog.show();
            // The message view is looked up only after show, when the dialog's content exists.
            // Without LinkMovementMethod, taps on the spans would not reach them.
            TextView messageView = dialog.findViewById(android.R.id.message);
            if (messageView != null) {
                messageView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /** Fetches the policy page of the type ("usage" the agreement, else the privacy policy) and opens it. */
    public final void loadPolicy(String type) {
        BaseActivity page = (BaseActivity) activity;
        page.showPrompt(page.getString(R.string.xn_loading));
        HashMap map = ValueHelpers.hashMapOf("type", "sdk");
        // replaceAll takes a regex, so the plus sign is escaped. For example, a value such as
        // "en+US" is sent as "en-US".
        map.put("language", SafeCenterView.getLanguage(page).replaceAll("\\+", "-"));
        map.put("brand", StorageChecker.getBrand());
        if (ActionDispatcher.isNetworkAvailable(page)) {
            NetworkProxy.getAsync(page, RouteBuilder.buildUrl("/app/policy/get"), map, new PolicyWebCallback(this, page, type, type));
        } else {
            // No request is made offline, so the loading prompt is dismissed here before the
            // no-network dialog is shown.
            page.dismissPromptDialog();
            LogHelper.dispatcher.showNoNetworkDialog(page);
        }
    }
}
