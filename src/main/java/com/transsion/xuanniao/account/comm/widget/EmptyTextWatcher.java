/*
 * Implements TextWatcher with three empty callbacks, so adding it as a listener leaves text
 * changes unaffected.
 */
package com.transsion.xuanniao.account.comm.widget;

import android.text.Editable;
import android.text.TextWatcher;

public final class EmptyTextWatcher implements TextWatcher {
    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
