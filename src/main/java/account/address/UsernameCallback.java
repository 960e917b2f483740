/*
 * Handles the reply to an account-id (username) change. Success records modify_id_result with
 * ti_i_result 1, writes presenter.username into the cached AccountRes with zero remaining changes,
 * redraws it, closes the account-id dialog held by the activity's stateProvider, and notifies
 * listeners. On error, code 400001 reopens the account-id dialog and resets its input state, code
 * 400202 shows the cannot-modify toast, and any other code goes to ApiCallback.onError. onRetry
 * calls updateUsername again.
 */
package account.address;

import account.network.ApiCallback;

import app.account.verify.AccountSecurityController;
import app.auth.result.LogHelper;
import app.broadcast.PasswordBroadcast;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import com.syretro.nebula.R;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.xuanniao.account.center.view.PersonInfoActivity;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.comm.widget.AccountIdInput;
import com.transsion.xuanniao.account.comm.widget.FormatView;
import com.transsion.xuanniao.account.model.data.AccountRes;

import tech.belraria.lib.athena.AthenaImpl;

public final class UsernameCallback extends ApiCallback {
    public final AccountInfoPresenter presenter;

    public UsernameCallback(AccountInfoPresenter presenter, PersonInfoActivity activity) {
        // Only the base response fields are parsed, since success needs no payload.
        super(activity, BaseData.class);
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(Object data, String tag) {
        BaseData baseData = (BaseData) data;
        AccountInfoPresenter presenter = this.presenter;
        if (!presenter.hasDelegate()) return;
        AthenaImpl athena = AthenaImpl.getInstance(presenter.getActivity());
        Bundle bundle = new Bundle();
        bundle.putInt("ti_i_result", 1);
        // The literal is empty, so success events carry no reason entry.
        if (!TextUtils.isEmpty("")) {
            bundle.putString("reason", "");
        }
        athena.trackAccountEvent(bundle, "modify_id_result");
        presenter.getActivity().dismissPromptDialog();
        AccountRes accountRes = presenter.accountRes;
        // presenter.username holds the id that was requested, and it is copied into the account
        // only now.
        accountRes.username = presenter.username;
        // Set locally to 0, so the screen shows that no further changes remain without a reload.
        accountRes.usernameModifyRemainTimes = 0;

        ((PersonInfoActivity) presenter.view).showAccountInfo(accountRes);

        // 关闭对话框
        PersonInfoActivity activity = (PersonInfoActivity) presenter.view;
        AccountSecurityController stateProvider = activity.stateProvider;
        // The dialog is taken from the activity's AccountSecurityController, not from this
        // callback.
        Dialog dialog = (PromptDialog) stateProvider.dialog;
        // It is dismissed only if it exists and is still showing.
        if (dialog != null && dialog.isShowing()) {
            ((PromptDialog) stateProvider.dialog).dismiss();
        }

        // The listeners and the broadcast are told after the screen is updated.
        LogHelper.notifyAccountChanged();
        PasswordBroadcast.sendPasswordBroadcast(activity, null);
    }

    @Override
    public final void onRetry() {
        AccountInfoPresenter presenter = this.presenter;
        if (!presenter.hasDelegate()) return;
        presenter.updateUsername();
    }

    @Override
    public final void onError(BaseData baseData, String tag) {
        AccountInfoPresenter presenter = this.presenter;
        if (!presenter.hasDelegate()) return;
        AthenaImpl athena = AthenaImpl.getInstance(presenter.getActivity());
        // The code as text, so failure events always have a reason.
        String reason = String.valueOf(baseData.code);
        Bundle bundle = new Bundle();
        bundle.putInt("ti_i_result", 0);
        if (!TextUtils.isEmpty(reason)) {
            bundle.putString("reason", reason);
        }
        athena.trackAccountEvent(bundle, "modify_id_result");
        // Code 400001 keeps the user in the dialog instead of running the generic handler.
        if (baseData.code == 400001) {
            presenter.getActivity().dismissPromptDialog();
            PersonInfoActivity personInfoActivity = (PersonInfoActivity) presenter.view;
            AccountSecurityController stateProvider = personInfoActivity.stateProvider;
            AccountRes accountRes = personInfoActivity.presenter.accountRes;
            // Reopens the dialog pre-filled with the current username, or "" when no account is
            // cached.
            stateProvider.showAccountIdDialog(personInfoActivity, accountRes != null ? accountRes.username : "");
            // 重置账号输入框的错误提示与确认按钮
            AccountSecurityController currentProvider = personInfoActivity.stateProvider;
            // stateProvider is read again after the dialog is shown, and the reset is skipped if
            // it is null.
            if (currentProvider != null) {
                ((FormatView) currentProvider.hostActivity).setError(0);
                ((Button) currentProvider.confirmButton).setEnabled(false);
                // lockTimer receives the current input text.
                currentProvider.lockTimer = ((AccountIdInput) currentProvider.accountIdInput).getText();
            }
        } else if (baseData.code == 400202) {
            // Code 400202 shows the xn_cannot_modify toast.
            presenter.getActivity().dismissPromptDialog();
            presenter.getActivity().showToast(presenter.getActivity().getString(R.string.xn_cannot_modify));
        } else {
            // All other codes, after tracking, go to the parent handler.
            super.onError(baseData, tag);
        }
    }
}
