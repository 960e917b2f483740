/*
 * Handles the reply to a gender change on the profile page. Success records modify_sexual_result
 * with ti_i_result 1, dismisses the prompt dialog, applies the gender to the cached AccountRes
 * through setGender and redraws it. Failure records the same event with ti_i_result 0 and the
 * error code, then defers to ApiCallback.onError. onRetry resends the same value through
 * updateGender.
 */
package account.address;

import account.network.ApiCallback;

import android.os.Bundle;
import android.text.TextUtils;

import com.transsion.xuanniao.account.center.view.PersonInfoActivity;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.model.data.AccountRes;
import com.transsion.xuanniao.account.model.data.EncryptRes;

import tech.belraria.lib.athena.AthenaImpl;

public final class GenderCallback extends ApiCallback {
    public final AccountInfoPresenter presenter;
    /**
     * Kept as the int sent to the server, so it can be applied locally on success and resent on
     * retry.
     */
    public final int gender;

    public GenderCallback(AccountInfoPresenter presenter, PersonInfoActivity activity, int gender) {
        super(activity, EncryptRes.class);
        this.presenter = presenter;
        this.gender = gender;
    }

    @Override
    public final void onSuccess(Object data, String tag) {
        EncryptRes encryptRes = (EncryptRes) data;
        AccountInfoPresenter presenter = this.presenter;
        if (!presenter.hasDelegate()) {
        } else {
            AthenaImpl athena = AthenaImpl.getInstance(presenter.getActivity());
            Bundle bundle = new Bundle();
            bundle.putInt("ti_i_result", 1);
            // isEmpty(null) is true, so success events have no reason entry.
            if (!TextUtils.isEmpty(null)) {
                bundle.putString("reason", null);
            }
            athena.trackAccountEvent(bundle, "modify_sexual_result");
            presenter.getActivity().dismissPromptDialog();
            AccountRes accountRes = presenter.accountRes;
            // The local update is skipped when no account is cached, but the dialog is already
            // dismissed.
            if (accountRes != null) {
                accountRes.setGender(this.gender);
                ((PersonInfoActivity) presenter.view).showAccountInfo(presenter.accountRes);
            }
        }
    }

    @Override
    public final void onRetry() {
        this.presenter.updateGender(this.gender);
    }

    @Override
    public final void onError(BaseData baseData, String tag) {
        AccountInfoPresenter presenter = this.presenter;
        if (!presenter.hasDelegate()) return;
        AthenaImpl athena = AthenaImpl.getInstance(presenter.getActivity());
        // String.valueOf of an int is never empty, so failure events always carry the code.
        String reason = String.valueOf(baseData.code);
        Bundle bundle = new Bundle();
        bundle.putInt("ti_i_result", 0);
        if (!TextUtils.isEmpty(reason)) {
            bundle.putString("reason", reason);
        }
        athena.trackAccountEvent(bundle, "modify_sexual_result");
        // After tracking, every error code is handled the same way by the parent class.
        super.onError(baseData, tag);
    }
}
