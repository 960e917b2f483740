/*
 * Handles the reply to the emergency contact list for AccountSession. Success keeps the first
 * contact as the session's emergency and shows it. An error runs the base handling and still shows
 * whatever contact the session held before, which may be null. A retry reissues loadEmergencyList.
 */
package account.address;

import account.network.ApiCallback;

import com.transsion.xuanniao.account.center.view.SafeCenterActivity;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.model.data.EmergencyListRes;

import java.util.ArrayList;

public final class EmergencyListCallback extends ApiCallback {
    public final AccountSession session;

    public EmergencyListCallback(AccountSession accountSession, SafeCenterActivity safeCenterActivity) {
        super(safeCenterActivity, EmergencyListRes.class);
        this.session = accountSession;
    }

    @Override // account.network.ApiCallback
    public final void onRetry() {
        AccountSession accountSession = this.session;
        if (accountSession.hasDelegate()) {
            accountSession.loadEmergencyList();
        }
    }

    @Override // account.network.ApiCallback
    public final void onError(BaseData baseData, String msg) {
        AccountSession accountSession = this.session;
        if (accountSession.hasDelegate()) {
            // The base error handling runs first, then the page is redrawn with the contact kept
            // from earlier.
            super.onError(baseData, msg);
            accountSession.getActivity().showEmergencyContact(accountSession.emergency);
        }
    }

    @Override // account.network.ApiCallback
    public final void onSuccess(Object data, String msg) {
        EmergencyListRes emergencyListRes = (EmergencyListRes) data;
        AccountSession accountSession = this.session;
        if (accountSession.hasDelegate()) {
            accountSession.getActivity().dismissPromptDialog();
            ArrayList<EmergencyListRes.Emergency> arrayList = emergencyListRes.contacts;
            // Only index 0 is used. A null or empty list keeps the earlier contact instead of
            // clearing it, so a contact loaded before stays shown after a later reply comes back
            // with no contacts.
            if (arrayList != null && arrayList.size() > 0) {
                accountSession.emergency = emergencyListRes.contacts.get(0);
            }
            accountSession.getActivity().showEmergencyContact(accountSession.emergency);
        }
    }
}
