/*
 * Stores the country list fetched for the edit screen on AddressEditPresenter and, when a list
 * arrives, sets the phone input's prefix to the plus-prefixed dialing code.
 */
package account.address;

import account.network.ApiCallback;

import com.transsion.xuanniao.account.center.view.EditAddressActivity;
import com.transsion.xuanniao.account.model.data.CountryData;

public final class CountrySelectCallback extends ApiCallback<CountryData> {

    public final AddressEditPresenter presenter;

    public CountrySelectCallback(AddressEditPresenter addressEditPresenter, EditAddressActivity addressActivity) {
        super(addressActivity, CountryData.class);
        presenter = addressEditPresenter;
    }

    @Override
    public final void onSuccess(CountryData countryData, String message) {
        AddressEditPresenter presenter = this.presenter;
        if (presenter.hasDelegate()) {
            // countryData is stored even when null, but the prefix is refreshed only for a
            // non-null result. Because the code is cached, a code that was already cached is kept.
            presenter.countryData = countryData;
            if (countryData != null) {
                EditAddressView view = presenter.view;
                ((EditAddressActivity) view).phoneInput.setCc(((EditAddressActivity) view).addressState.getCountryCodeWithPlus());
            }
        }
    }

    @Override
    public final void onRetry() {
    }

}
