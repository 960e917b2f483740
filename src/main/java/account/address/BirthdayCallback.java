/*
 * Handles the reply to a birthday change on the profile page. Success records
 * modify_birthday_result with ti_i_result 1, dismisses the prompt dialog, writes the new birthday
 * into the cached AccountRes and redraws it, with no reload from the server. Failure records the
 * same event with ti_i_result 0 and the error code as reason. onRetry sends the same birthday
 * again through updateBirthday.
 */
package account.address;

import account.network.ApiCallback;

import android.os.Bundle;
import android.text.TextUtils;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.center.view.PersonInfoActivity;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.model.data.AccountRes;
import com.transsion.xuanniao.account.model.data.EncryptRes;

import tech.belraria.lib.athena.AthenaImpl;

public final class BirthdayCallback extends ApiCallback {
    public final AccountInfoPresenter presenter;
    public final String birthday;

    public BirthdayCallback(AccountInfoPresenter presenter, PersonInfoActivity activity, String birthday) {
        // The response is parsed as EncryptRes, but onSuccess does not read its content.
        super(activity, EncryptRes.class);
        this.presenter = presenter;
        this.birthday = birthday;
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
            // The argument is null, so the reason entry is skipped and success events carry only
            // ti_i_result.
            if (!TextUtils.isEmpty(null)) {
                bundle.putString("reason", null);
            }
            athena.trackAccountEvent(bundle, "modify_birthday_result");
            presenter.getActivity().dismissPromptDialog();
            AccountRes accountRes = presenter.accountRes;
            // With no cached account, the dialog still closes but nothing is redrawn.
            if (accountRes != null) {
                accountRes.birthday = this.birthday;
                ((PersonInfoActivity) presenter.view).showAccountInfo(accountRes);
            }
        }
    }

    @Override
    public final void onRetry() {
        this.presenter.updateBirthday(this.birthday);
    }

    @Override
    public final void onError(BaseData baseData, String tag) {
        AccountInfoPresenter presenter = this.presenter;
        if (!presenter.hasDelegate()) return;
        AthenaImpl athena = AthenaImpl.getInstance(presenter.getActivity());
        // The reason is the numeric code as text, for example 400012 becomes "400012", so it is
        // never empty and is always added.
        String reason = String.valueOf(baseData.code);
        Bundle bundle = new Bundle();
        bundle.putInt("ti_i_result", 0);
        if (!TextUtils.isEmpty(reason)) {
            bundle.putString("reason", reason);
        }
        athena.trackAccountEvent(bundle, "modify_birthday_result");
        // The dialog is closed here for every error code, before the branch below.
        presenter.getActivity().dismissPromptDialog();
        // Code 400012 shows the xn_birthday_error toast instead of passing to ApiCallback.onError;
        // every other code goes to the parent handler.
        if (baseData.code == 400012) {
            presenter.getActivity().showToast(presenter.getActivity().getString(R.string.xn_birthday_error));
        } else {
            super.onError(baseData, tag);
        }
    }
}
