/*
 * Receives the network country list requested by CountryPresenter.requestCountryList. When the
 * view is still attached and the list is non-empty, it stores the data on the presenter and stamps
 * its load time. It then starts a background thread with the data and shows the countries. A null
 * or empty response changes nothing, so any earlier list stays on screen.
 */
package account.login;

import account.network.ApiCallback;

import app.handler.BackgroundTask;

import com.transsion.xuanniao.account.login.view.CountrySelectActivity;
import com.transsion.xuanniao.account.model.data.CountryData;

import java.util.ArrayList;

import account.helper.PlaceholderHolder;

public final class CountryListLoadCallback extends ApiCallback {
    public final CountryPresenter presenter;

    public CountryListLoadCallback(CountryPresenter presenter, CountrySelectActivity activity) {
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
        // getActivity() below needs the view, so nothing runs once hasDelegate() is false.
        if (presenter.hasDelegate() && data != null) {
            ArrayList<CountryData.Country> countries = data.countries;
            // Returning before the assignment keeps the previous presenter.countryData when the
            // server sends no countries.
            if (countries == null || countries.size() <= 0) {
                return;
            }
            presenter.countryData = data;
            // CountryListUpdateCallback compares this stamp with validity to decide whether the
            // list is stale.
            presenter.countryData.baseTime = System.currentTimeMillis();
            PlaceholderHolder countryCache = presenter.repository;
            CountrySelectActivity activity = presenter.getActivity();
            CountryData countryData = presenter.countryData;
            countryCache.getClass();
            // Store the fresh list in the background
            new Thread(new BackgroundTask(2, countryData, activity)).start();
            presenter.getActivity().showCountries(presenter.countryData.countries);
        }
    }
}
