/*
 * Receives country data for the account verification page. While the page is attached, it stores
 * the reply on the presenter. When the reply is non-null, it also sets the account input's country
 * code from the presenter. onRetry is empty, so this callback never repeats a failed lookup.
 */
package Elvotor;

import account.network.ApiCallback;

import com.transsion.xuanniao.account.model.data.CountryData;
import com.transsion.xuanniao.account.verify.view.VerifyAccountActivity;

public final class VerifyAccountCountryCallback extends ApiCallback {
    public final VerifyAccountPresenter presenter;

    @Override
    public final void onSuccess(Object response, String tag) {
        CountryData countryData = (CountryData) response;
        VerifyAccountPresenter verifyAccountPresenter = this.presenter;
        if (!verifyAccountPresenter.hasDelegate()) {
            return;
        }
        // The reply is stored before the null check, so a null reply replaces any earlier country
        // data.
        verifyAccountPresenter.countryData = countryData;
        Object view = verifyAccountPresenter.view;
        if (countryData != null) {
            VerifyAccountActivity verifyAccountActivity = (VerifyAccountActivity) view;
            verifyAccountActivity.accountInput.setCc(verifyAccountActivity.presenter.getCountryCode());
        }
    }

    @Override
    public final void onRetry() {
    }

    public VerifyAccountCountryCallback(VerifyAccountPresenter verifyAccountPresenter, VerifyAccountActivity verifyAccountActivity) {
        super(verifyAccountActivity, CountryData.class);
        this.presenter = verifyAccountPresenter;
    }
}
