/*
 * Handles the reply to adding an emergency contact, sent from ContactPresenter.submitContact. Both
 * outcomes record an add_emergency_result event: ti_i_result 1 on success, or 0 with the response
 * code as reason on error. A success also closes the prompt and calls the activity's onSuccess.
 */
package emergencycontact;

import android.os.Bundle;
import android.text.TextUtils;

import com.transsion.xuanniao.account.bind.contact.view.BindingEmergencyContactActivity;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;

import account.network.ApiCallback;

import tech.belraria.lib.athena.AthenaImpl;

public final class AddContactCallback extends ApiCallback {

    public final ContactPresenter presenter;

    public AddContactCallback(ContactPresenter presenter, BindingEmergencyContactActivity view) {
        super(view, BaseData.class);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object o, String t) {
        BaseData response = (BaseData) o;
        if (presenter.hasDelegate()) {
            AthenaImpl instance = AthenaImpl.getInstance(presenter.getActivity());
            Bundle bundle = new Bundle();
            bundle.putInt("ti_i_result", 1);
            if (!TextUtils.isEmpty("")) {
                bundle.putString("reason", "");
            }
            instance.trackAccountEvent(bundle, "add_emergency_result");
            BindingEmergencyContactActivity activity = presenter.getActivity();
            activity.dismissPromptDialog();
            // The same activity is reached twice, through getActivity and through the presenter's
            // view field; both casts give BindingEmergencyContactActivity.
            BindingEmergencyContactActivity view = (BindingEmergencyContactActivity) presenter.view;
            view.onSuccess();
        }
    }

    @Override
    public void onRetry() {
        if (!presenter.hasDelegate()) {
            return;
        }
        presenter.submitContact();
    }

    @Override
    public void onError(BaseData response, String msg) {
        // The base handling runs first. The reason is the numeric code as text, so a code of 500
        // becomes "500"; that is never empty, so the reason is always added.
        super.onError(response, msg);
        AthenaImpl instance = AthenaImpl.getInstance(presenter.getActivity());
        String reason = String.valueOf(response.code);
        Bundle bundle = new Bundle();
        bundle.putInt("ti_i_result", 0);
        if (!TextUtils.isEmpty(reason)) {
            bundle.putString("reason", reason);
        }
        instance.trackAccountEvent(bundle, "add_emergency_result");
    }
}
