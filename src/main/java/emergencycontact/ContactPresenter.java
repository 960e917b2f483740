/*
 * Presenter for the emergency-contact screen. submitContact picks add or update by whether
 * emergency has a non-empty id, builds the matching request from the name, email and optional
 * phone fields, and posts it as JSON when the network is available. getCountryCode resolves the
 * country code from countryData, which CountryCallback fills, and caches it in countryCode.
 * getDialingCode puts a plus sign in front of that code.
 */
package emergencycontact;

import account.network.NetworkProxy;
import account.network.RouteBuilder;

import android.text.TextUtils;

import app.auth.result.LogHelper;
import app.support.ActionDispatcher;

import account.helper.OnlineDialUtil;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.bind.contact.view.BindingEmergencyContactActivity;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.model.data.AddContactReq;
import com.transsion.xuanniao.account.model.data.CountryData;
import com.transsion.xuanniao.account.model.data.EmergencyListRes;
import com.transsion.xuanniao.account.model.data.UpdateContactReq;

import com.transsion.xuanniao.account.comm.mvpbase.BasePresenter;

public final class ContactPresenter extends BasePresenter {

    /**
     * Set by CountryCallback; until then getCountryCode returns an empty string.
     */
    public CountryData countryData;

    public OnlineDialUtil contactApi;

    /**
     * The contact being edited; when it is null or has an empty id, a new contact is added
     * instead.
     */
    public EmergencyListRes.Emergency emergency;

    public String countryCode;
    public String countryCodeText;


    public final BindingEmergencyContactActivity getActivity() {
        return (BindingEmergencyContactActivity) view;
    }

    /**
     * A non-empty cached code is returned at once; otherwise it is looked up from the country list
     * and stored. With no data yet it returns "" without caching, so a later call after
     * CountryCallback can still fill the cache.
     */
    public final String getCountryCode() {
        if (TextUtils.isEmpty(countryCode)) {
            if (countryData == null || countryData.countries == null) {
                return "";
            }
            countryCode = CountryData.getCountryCode(getActivity(), countryData.countries);
        }
        return countryCode;
    }

    /**
     * For example, a country code of 86 yields "+86"; an empty code yields "" rather than a lone
     * "+".
     */
    public final String getDialingCode() {
        if (TextUtils.isEmpty(getCountryCode())){
            return "";
        }
        return "+" + getCountryCode();
    }

    public final void submitContact() {
        // When emergency is null the check falls back to "", so the add branch runs.
        if(TextUtils.isEmpty(emergency != null ? emergency.id : "")) {
            //添加紧急联系人
            getActivity().showPrompt(getActivity().getString(R.string.xn_loading));
            AddContactReq req = new AddContactReq();
            req.userName = getActivity().nameInput.getText();
            req.email = getActivity().emailInput.getText();
            // Phone is optional: it is set only when the phone field has text, and then the full
            // form from getFullPhone is sent rather than the raw field.
            if (!TextUtils.isEmpty(getActivity().phoneInput.getText())) {
                req.phone = getActivity().getFullPhone();
            }
            BaseActivity activity = getActivity();
            AddContactCallback callback = new AddContactCallback(this, getActivity());
            // Without a network, the prompt opened above is dismissed before the no-network dialog
            // appears, because no callback will arrive to close it.
            if (ActionDispatcher.isNetworkAvailable(activity)) {
                NetworkProxy.postJson(activity, RouteBuilder.buildUrl("/app/contact/new"), req, callback);
            } else {
                activity.dismissPromptDialog();
                LogHelper.dispatcher.showNoNetworkDialog(activity);
            }
        } else {
            //更新紧急联系人
            getActivity().showPrompt(getActivity().getString(R.string.xn_loading));
            UpdateContactReq req = new UpdateContactReq();
            req.userName = getActivity().nameInput.getText();
            req.email = getActivity().emailInput.getText();
            if (!TextUtils.isEmpty(getActivity().phoneInput.getText())) {
                req.phone = getActivity().getFullPhone();
            }
            // In this branch emergency is non-null with a non-empty id, so the "" fallback is not
            // reached.
            req.id = emergency != null ? emergency.id : "";
            BaseActivity activity = getActivity();
            UpdateContactCallback callback = new UpdateContactCallback(this, getActivity());
            if (ActionDispatcher.isNetworkAvailable(activity)) {
                NetworkProxy.postJson(activity, RouteBuilder.buildUrl("/app/contact/update"), req, callback);
            } else {
                activity.dismissPromptDialog();
                LogHelper.dispatcher.showNoNetworkDialog(activity);
            }
        }
    }

    public ContactPresenter(int id) {
        super(id);
    }
}
