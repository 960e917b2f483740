/*
 * Receives the country list for the person-info page, keeps it on the presenter and sets the
 * analytics country from it.
 */
package account.address;

import account.network.ApiCallback;

import com.transsion.xuanniao.account.center.view.PersonInfoActivity;
import com.transsion.xuanniao.account.model.data.CountryData;

import tech.belraria.lib.athena.AthenaImpl;

public final class CountryCallback extends ApiCallback {
    public final AccountInfoPresenter presenter;

    public CountryCallback(AccountInfoPresenter personInfoPresenter, PersonInfoActivity personInfoActivity) {
        super(personInfoActivity, CountryData.class);
        this.presenter = personInfoPresenter;
    }

    @Override // account.network.ApiCallback
    public final void onSuccess(Object data, String msg) {
        CountryData countryData = (CountryData) data;
        AccountInfoPresenter personInfoPresenter = this.presenter;
        if (personInfoPresenter.hasDelegate()) {
            personInfoPresenter.countryData = countryData;
            PersonInfoActivity activity = personInfoPresenter.getActivity();
            AthenaImpl athena = AthenaImpl.getInstance(activity.getApplicationContext());
            AccountInfoPresenter personInfoPresenter2 = activity.presenter;
            String countryCode = personInfoPresenter2.countryCode;
            CountryData countryData2 = personInfoPresenter2.countryData;
            // The code and the list are both read through activity.presenter; when that presenter
            // holds no country data, getCode gets a null list.
            athena.country = CountryData.getCode(activity, countryCode, countryData2 != null ? countryData2.countries : null);
        }
    }

    /**
     * There is no retry; a failed lookup leaves countryData as it was.
     */
    @Override // account.network.ApiCallback
    public final void onRetry() {
    }
}
