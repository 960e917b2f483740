/*
 * Handles the reply to a signature change on the profile page. Success records
 * modify_autograph_result with ti_i_result 1, dismisses the prompt dialog, stores the signature in
 * the cached AccountRes and redraws it. Failure records the same event with ti_i_result 0 and the
 * error code, then defers to ApiCallback.onError. onRetry resends the same text through
 * updateSignature.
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

public final class SignatureCallback extends ApiCallback {
    public final AccountInfoPresenter presenter;
    /**
     * The requested text, applied locally only after the server accepts it.
     */
    public final String signature;

    public SignatureCallback(AccountInfoPresenter presenter, PersonInfoActivity activity, String signature) {
        super(activity, EncryptRes.class);
        this.presenter = presenter;
        this.signature = signature;
    }

    @Override
    public final void onSuccess(Object data, String tag) {
        // The parsed EncryptRes is not read; a successful reply is enough to apply the change.
        EncryptRes encryptRes = (EncryptRes) data;
        AccountInfoPresenter presenter = this.presenter;
        if (!presenter.hasDelegate()) {
        } else {
            AthenaImpl athena = AthenaImpl.getInstance(presenter.getActivity());
            Bundle bundle = new Bundle();
            bundle.putInt("ti_i_result", 1);
            // The null argument makes isEmpty true, so no reason is added on success.
            if (!TextUtils.isEmpty(null)) {
                bundle.putString("reason", null);
            }
            athena.trackAccountEvent(bundle, "modify_autograph_result");
            presenter.getActivity().dismissPromptDialog();
            AccountRes accountRes = presenter.accountRes;
            // The cached account is changed in place and then redrawn.
            if (accountRes != null) {
                accountRes.signature = this.signature;
                ((PersonInfoActivity) presenter.view).showAccountInfo(accountRes);
            }
        }
    }

    @Override
    public final void onRetry() {
        // Sends the identical signature again through the presenter.
        this.presenter.updateSignature(this.signature);
    }

    @Override
    public final void onError(BaseData baseData, String tag) {
        AccountInfoPresenter presenter = this.presenter;
        if (!presenter.hasDelegate()) return;
        AthenaImpl athena = AthenaImpl.getInstance(presenter.getActivity());
        // The code as text, so the reason is always present on failure events.
        String reason = String.valueOf(baseData.code);
        Bundle bundle = new Bundle();
        bundle.putInt("ti_i_result", 0);
        if (!TextUtils.isEmpty(reason)) {
            bundle.putString("reason", reason);
        }
        athena.trackAccountEvent(bundle, "modify_autograph_result");
        // The parent class decides how the error is shown.
        super.onError(baseData, tag);
    }
}
