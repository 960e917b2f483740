package com.transsion.xuanniao.account.login.view;

import android.app.Activity;
import android.content.Intent;

import com.transsion.xuanniao.account.model.data.CountryData;

public final class CountryResultSender {

    public final CountrySelectActivity activity;

    public CountryResultSender(CountrySelectActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns dialing code, display name and English name under key_cc, key_name and key_name_en
     * with RESULT_OK, then closes the picker.
     */
    public final void returnCountry(CountryData.Country country) {
        Intent data = new Intent();
        data.putExtra("key_cc", country.code);
        data.putExtra("key_name", country.displayName);
        data.putExtra("key_name_en", country.country);

        Activity activity = this.activity;
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

}
