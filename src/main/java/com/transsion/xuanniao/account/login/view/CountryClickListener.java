/*
 * Handles clicks on a country row's radio button. It reads the adapter's listener at click time,
 * so a listener set after binding is still used, and it does nothing while that listener is null.
 */
package com.transsion.xuanniao.account.login.view;

import android.view.View;

import com.transsion.xuanniao.account.model.data.CountryData;

public final class CountryClickListener implements View.OnClickListener {

    public final CountryAdapter adapter;
    public final CountryData.Country country;

    public CountryClickListener(final CountryAdapter adapter, final CountryData.Country country) {
        this.adapter = adapter;
        this.country = country;
    }

    @Override
    public final void onClick(View v) {
        CountryResultSender resultSender = adapter.listener;
        if (resultSender != null) {
            resultSender.returnCountry(country);
        }
    }

}
