/*
 * Handles clicks on a whole country row in the same way as the radio-button handler. At click time
 * it takes the adapter's current listener and, if one is set, passes it the country this row was
 * bound to.
 */
package com.transsion.xuanniao.account.login.view;

import android.view.View;

import com.transsion.xuanniao.account.model.data.CountryData;

public final class CountryItemClickListener implements View.OnClickListener {

    public final CountryAdapter adapter;
    public final CountryData.Country country;

    public CountryItemClickListener(final CountryAdapter adapter, final CountryData.Country country) {
        this.adapter = adapter;
        this.country = country;
    }

    @Override
    public final void onClick(final View v) {
        CountryResultSender resultSender = adapter.listener;
        if (resultSender != null) {
            resultSender.returnCountry(country);
        }

    }

}
