/*
 * Puts a password check in front of a clear-all action. When a logged-in account with a password
 * exists, the inherited verification screen runs and its onSuccess opens the clear dialog.
 * Otherwise the dialog opens at once with a blank title. The dialog is built once, shown again on
 * later calls, and dismissed before the activity is destroyed.
 */
package com.transsion.xuanniao.account.pwd.view;

import android.content.Context;
import app.palm.util.AccountStore;

import app.account.ui.ActionClickListener;

import android.content.DialogInterface;
import android.util.Log;

import com.syretro.nebula.R;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.widgetslib.dialog.PromptParams;
import com.transsion.xuanniao.account.model.data.AccountRes;

import mifi.dialog.ClickAction;

public class SettingVerifyPwdActivity extends VerifyPwdActivity {

    public AccountRes accountRes;
    public PromptDialog clearDialog;

    @Override
    public final String getAccountId() {
        // Returns an empty string when no account was loaded, for example when initViews skipped
        // the lookup because the session is not logged in.
        return accountRes != null ? accountRes.username : "";
    }

    @Override
    public final void initViews() {
        final boolean checkPwdVerify = getApplicationContext()
                .getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE)
                .getBoolean("is_logged_in", false);
        if (checkPwdVerify) {
            accountRes = AccountStore.client.getAccountInfo(this);
            if (accountRes != null && accountRes.existPassword) {
                super.initViews();
                return;
            }
        }
        getActionBar().setTitle("");
        showClearDialog();
    }

    @Override
    public final String getOperationText() {
        return getString(R.string.xn_restore_factory_settings);
    }

    @Override
    public final void onDestroy() {
        // VerifyPwdActivity.onDestroy cancels the limit timer and detaches the presenter.
        if (clearDialog != null && clearDialog.isShowing()) {
            // Dismissing before the superclass teardown keeps the dialog from outliving its
            // activity window.
            clearDialog.dismiss();
        }
        super.onDestroy();
    }

    public final void showClearDialog() {
        // The dialog is built only on the first call. The positive button gets its listener from
        // the shown dialog, replacing the null passed to the builder, while the negative button's
        // listener is set on the builder.
        if (clearDialog == null) {
            PromptDialog.Builder clearDialogBuilder = new PromptDialog.Builder(this, R.style.dialog_soft_input);
            String title = getString(R.string.xn_clear_title);
            PromptParams params = clearDialogBuilder.P;
            params.mTitle = title;
            params.mMessage = getString(R.string.xn_clear_note);
            params.mCancelOutSide = false;
            clearDialogBuilder.setPositiveButton(getString(R.string.xn_clear_all), null);
            clearDialogBuilder.setNegativeButton(getString(R.string.xn_cancel), new ActionClickListener(this, 7));
            clearDialog = clearDialogBuilder.show();
            clearDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ClickAction(this, 27));
        } else if (!clearDialog.isShowing()) {
            clearDialog.show();
        }
    }

    @Override
    public final void onSuccess() {
        Log.d("com.palm.id.log", "check pwd success");
        showClearDialog();
    }
}
