/*
 * Handles a previously stored country list. A null result triggers a network fetch. Otherwise the
 * list is shown at once and refetched if its age exceeds its validity.
 */
package account.login;

import account.network.ApiCallback;

import com.transsion.xuanniao.account.login.view.CountrySelectActivity;
import com.transsion.xuanniao.account.model.data.CountryData;

public final class CountryListUpdateCallback extends ApiCallback {
    public final CountryPresenter presenter;

    public CountryListUpdateCallback(CountryPresenter presenter, CountrySelectActivity activity) {
        super(activity, CountryData.class);
        this.presenter = presenter;
    }

    @Override // account.network.ApiCallback
    public final void onRetry() {
    }

    @Override // account.network.ApiCallback
    public final void onSuccess(Object response, String cache) {
        CountryData data = (CountryData) response;
        CountryPresenter presenter = this.presenter;
        if (presenter.hasDelegate()) {
            // Assigned before the null check, so a null result also clears the presenter's list
            // until the fetch returns.
            presenter.countryData = data;
            if (data == null) {
                presenter.requestCountryList();
                return;
            }
            presenter.getActivity().showCountries(presenter.countryData.countries);
            // Cached list is older than its validity period: reload it
            if (Math.abs(System.currentTimeMillis() - presenter.countryData.baseTime) > presenter.countryData.validity) {
                presenter.requestCountryList();
            }
        }
    }
}
