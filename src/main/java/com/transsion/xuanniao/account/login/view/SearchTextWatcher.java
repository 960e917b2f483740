/*
 * Filters the country picker again whenever the search text changes. Each onTextChanged runs
 * filterCountries on the whole current text, puts the result into the adapter and shows or hides
 * the empty view. Changes made before the adapter exists are ignored, because showCountries reads
 * the search text itself when it builds the adapter.
 */
package com.transsion.xuanniao.account.login.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.syretro.nebula.R;

import java.util.ArrayList;

public final class SearchTextWatcher implements TextWatcher {

    public final CountrySelectActivity activity;

    public SearchTextWatcher(CountrySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.d("com.palm.id.log", "onTextChanged charSequence = " + s);
        CountrySelectActivity activity = this.activity;
        if (activity.adapter != null) {
            ArrayList countries = activity.filterCountries(s.toString());
            activity.adapter.setCountries(countries);

            boolean isEmpty = true;
            // A null result, which means no list is loaded yet, counts as empty.
            if (countries != null && !countries.isEmpty()) isEmpty = false;

            activity.findViewById(R.id.emptyL).setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void afterTextChanged(Editable s) {

    }

}
