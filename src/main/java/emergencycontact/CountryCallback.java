/*
 * Receives the country list for the emergency-contact screen and stores it on the presenter. When
 * the list has countries, it sets the phone field's prefix to the dialing code, which
 * getCountryCode derives from that same data. onFinish does nothing.
 */
package emergencycontact;

import com.transsion.xuanniao.account.bind.contact.view.BindingEmergencyContactActivity;
import com.transsion.xuanniao.account.model.data.CountryData;

import account.network.ApiCallback;

public final class CountryCallback extends ApiCallback {

    public final ContactPresenter presenter;

    public CountryCallback(ContactPresenter presenter, BindingEmergencyContactActivity view) {
        super(view, CountryData.class);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object o, String t) {
        CountryData response = (CountryData) o;
        if (presenter.hasDelegate()) {
            presenter.countryData = response;
            // The data is stored even when it has no country list, but the prefix is set only when
            // a list exists, since otherwise getDialingCode would return "".
            if(response != null && response.countries != null) {
                BindingEmergencyContactActivity activity = presenter.getActivity();
                activity.phoneInput.setCc(activity.contactModel.getDialingCode());
            }
        }
    }

    public void onFinish() {
    }
}
