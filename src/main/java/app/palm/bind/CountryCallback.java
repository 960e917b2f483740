/*
 * Receives country data for phone binding, stores it on the presenter and sets the phone input's
 * country code from presenter.getDialPrefix(). onRetry is empty, so a failed load is not retried
 * from this callback.
 */
package app.palm.bind;

import account.network.ApiCallback;

import com.transsion.xuanniao.account.bind.phone.view.BindingPhoneActivity;
import com.transsion.xuanniao.account.model.data.CountryData;

public final class CountryCallback extends ApiCallback {

    public final BindPhonePresenter presenter;

    public CountryCallback(BindPhonePresenter bindPhonePresenter, BindingPhoneActivity activity) {
        super(activity, CountryData.class);
        this.presenter = bindPhonePresenter;
    }

    @Override
    public final void onSuccess(Object data, String extend) {
        CountryData countryData = (CountryData) data;
        if (!this.presenter.hasDelegate()) {
            return;
        }
        BindPhonePresenter bindPhonePresenter = this.presenter;
        // The field is assigned before the null check, so a null reply clears any earlier
        // countryData. getDialPrefix is called only after the field holds the new data.
        bindPhonePresenter.countryData = countryData;
        if (countryData == null) {
            return;
        }
        BindingPhoneActivity activity = (BindingPhoneActivity) bindPhonePresenter.view;
        activity.phoneInput.setCc(activity.presenter.getDialPrefix());
    }

    @Override
    public final void onRetry() {
    }

}
