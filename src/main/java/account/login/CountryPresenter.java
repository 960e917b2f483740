/*
 * Holds the country list for the country selection screen and starts its network fetch.
 * CountryListLoadCallback and CountryListUpdateCallback write their results into countryData and
 * call back into the activity. getActivity() ties the presenter to a CountrySelectActivity view.
 */
package account.login;

import account.helper.PlaceholderHolder;
import account.network.NetworkProxy;
import account.network.RouteBuilder;

import app.auth.result.LogHelper;
import app.auth.result.SdkConstants;
import app.support.ActionDispatcher;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.login.view.CountrySelectActivity;
import com.transsion.xuanniao.account.model.data.CountryData;
import com.transsion.xuanniao.account.model.data.CountryListReq;

import java.util.ArrayList;

import com.transsion.xuanniao.account.comm.mvpbase.BasePresenter;

public final class CountryPresenter extends BasePresenter {
    public CountryData countryData;
    public PlaceholderHolder repository;

    /**
     * Throws ClassCastException if the view is not a CountrySelectActivity.
     */
    public final CountrySelectActivity getActivity() {
        return (CountrySelectActivity) ((CountryActivityRef) this.view);
    }

    /**
     * Returns null until a callback has stored data, so callers must handle null.
     */
    public final ArrayList getCountries() {
        CountryData countryData = this.countryData;
        if (countryData == null) {
            return null;
        }
        return countryData.countries;
    }

    /**
     * Builds a request with the default app id and the language from the string resources, then
     * posts it as JSON; the result arrives in CountryListLoadCallback.onSuccess.
     */
    public final void requestCountryList() {
        CountrySelectActivity activity = getActivity();
        CountrySelectActivity activity2 = getActivity();
        CountryListLoadCallback countryListLoadCallback = new CountryListLoadCallback(this, activity2);
        this.repository.getClass();
        CountryListReq countryListReq = new CountryListReq();
        countryListReq.appId = SdkConstants.DEFAULT_CONFIG.appId;
        countryListReq.language = activity.getResources().getString(R.string.xn_language);
        ActionDispatcher actionDispatcher = LogHelper.dispatcher;
        if (ActionDispatcher.isNetworkAvailable(activity)) {
            String buildUrl = RouteBuilder.buildUrl("/app/country/list");
            NetworkProxy.postJson(activity, buildUrl, countryListReq, countryListLoadCallback);
            return;
        }
        // Without a network no request is made and no callback runs, so countryData stays as it
        // was.
        activity.dismissPromptDialog();
        actionDispatcher.showNoNetworkDialog(activity);
    }

    /**
     * The int is passed to BasePresenter unchanged.
     */
    public CountryPresenter(int i) {
        super(i);
    }
}
