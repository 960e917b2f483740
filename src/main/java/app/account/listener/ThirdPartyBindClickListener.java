/*
 * Handles a button press on a prompt dialog from the third-party bind list by sending the user to
 * bind a phone (classId 0) or an email (any other classId). Each branch logs the click, reads the
 * account through the shared AccountStore.client to report whether that field is already filled,
 * starts the matching manage page for a result, then dismisses the dialog.
 */
package app.account.listener;

import app.palm.util.AccountStore;

import app.support.ValueHelpers;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.xuanniao.account.bind.email.view.ManageEmailActivity;
import com.transsion.xuanniao.account.bind.phone.view.ManagePhoneActivity;
import com.transsion.xuanniao.account.bind.third.view.TripartiteListActivity;
import com.transsion.xuanniao.account.model.data.AccountRes;

import mifi.request.DeviceApiClient;

import tech.belraria.lib.athena.AthenaImpl;

public final class ThirdPartyBindClickListener implements View.OnClickListener {
    public final int classId;
    public final TripartiteListActivity activity;
    public final PromptDialog dialog;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Read once per click from a static field, before either branch runs.
        DeviceApiClient deviceApi = AccountStore.client;
        switch (this.classId) {
            case 0:
                AthenaImpl.getInstance(this.activity).trackAccountEvent(ValueHelpers.wrap("source", "ULT", "ti_s_type", "phone"), "bind_noti_cl");
                AccountRes accountRes = deviceApi.getAccountInfo(this.activity);
                // bindShow gets 0 when the account has no phone and 1 when it has one; for
                // example, an empty phone string gives 0.
                AthenaImpl.getInstance(this.activity).bindShow(TextUtils.isEmpty(accountRes.phone) ? 0 : 1, "ULT", "phone");
                Intent intent = new Intent(this.activity, (Class<?>) ManagePhoneActivity.class);
                intent.putExtra("accountId", this.activity.bindState.pendingType);
                // Request code 1001, distinct from the email branch's 1002, is what comes back
                // with this page's result.
                this.activity.startActivityForResult(intent, 1001);
                ((Dialog) this.dialog).dismiss();
                return;
            default:
                AthenaImpl.getInstance(this.activity).trackAccountEvent(ValueHelpers.wrap("source", "ULT", "ti_s_type", "email"), "bind_noti_cl");
                AccountRes accountRes2 = deviceApi.getAccountInfo(this.activity);
                AthenaImpl.getInstance(this.activity).bindShow(TextUtils.isEmpty(accountRes2.email) ? 0 : 1, "ULT", "email");
                Intent intent2 = new Intent(this.activity, (Class<?>) ManageEmailActivity.class);
                intent2.putExtra("accountId", this.activity.bindState.pendingType);
                this.activity.startActivityForResult(intent2, 1002);
                ((Dialog) this.dialog).dismiss();
                return;
        }
    }

    /**
     * The argument order differs from the field order: the last argument, i, becomes classId.
     */
    public ThirdPartyBindClickListener(TripartiteListActivity tripartiteListActivity, PromptDialog promptDialog, int i) {
        this.classId = i;
        this.activity = tripartiteListActivity;
        this.dialog = promptDialog;
    }
}
