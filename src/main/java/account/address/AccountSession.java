/*
 * Presenter for the safe-centre page: it fetches the emergency contact list and answers questions
 * about the cached account. loadEmergencyList posts to the contact-list route, and
 * EmergencyListCallback writes the first returned contact into emergency, which the page then
 * shows. accountRes is read by getUsername and hasEmailOrPhone.
 */
package account.address;

import app.support.ActionDispatcher;
import app.auth.result.LogHelper;
import account.network.NetworkProxy;
import account.network.RouteBuilder;
import account.helper.OnlineDialUtil;

import android.text.TextUtils;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.center.view.SafeCenterActivity;
import com.transsion.xuanniao.account.model.data.AccountRes;
import com.transsion.xuanniao.account.model.data.EmergencyListRes;

import com.transsion.xuanniao.account.comm.mvpbase.BasePresenter;

public final class AccountSession extends BasePresenter {
    public OnlineDialUtil dialUtil;
    public EmergencyListRes.Emergency emergency;
    public AccountRes accountRes;

    /**
     * A null view gets through the cast, so getClass() throws NullPointerException when no view is
     * attached.
     */
    public final SafeCenterActivity getActivity() {
        SafeCenterActivity activity = (SafeCenterActivity) view;
        activity.getClass();
        return activity;
    }

    public final String getUsername() {
        AccountRes accountRes = this.accountRes;
        // Returns an empty string rather than null when no account is loaded.
        return accountRes != null ? accountRes.username : "";
    }

    public final void loadEmergencyList() {
        ActionDispatcher dispatcher = LogHelper.dispatcher;
        // When offline, this returns before any prompt is shown. The second check below reaches
        // its dialog branch only if connectivity drops in between.
        if (!ActionDispatcher.isNetworkAvailable(getActivity())) {
            return;
        }
        getActivity().showPrompt(getActivity().getString(R.string.xn_loading));
        EmergencyListCallback emergencyListCallback = new EmergencyListCallback(this, getActivity());
        OnlineDialUtil onlineDialUtil = this.dialUtil;
        SafeCenterActivity activity = getActivity();
        onlineDialUtil.getClass();
        if (ActionDispatcher.isNetworkAvailable(activity)) {
            // The contact list needs no parameters, so the body is null.
            NetworkProxy.postJson(activity, RouteBuilder.buildUrl("/app/contact/list"), null, emergencyListCallback);
        } else {
            activity.dismissPromptDialog();
            dispatcher.showNoNetworkDialog(activity);
        }
    }

    public final boolean hasEmailOrPhone() {
        AccountRes accountRes = this.accountRes;
        // True when either the email or the phone is non-empty. TextUtils.isEmpty treats null and
        // "" alike, and a missing account gives false.
        return accountRes != null && (!TextUtils.isEmpty(accountRes.email) || !TextUtils.isEmpty(this.accountRes.phone));
    }

    public AccountSession(int i) {
        super(i);
    }
}
