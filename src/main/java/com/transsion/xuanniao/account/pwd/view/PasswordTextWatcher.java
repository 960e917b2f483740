/*
 * Ignores every edit callback except afterTextChanged, where it asks the owning SetPwdActivity to
 * recompute its save button, passing its flag so the activity knows whether to re-check the format
 * hint too.
 */
package com.transsion.xuanniao.account.pwd.view;

import android.text.Editable;
import android.text.TextWatcher;

public final class PasswordTextWatcher implements TextWatcher {
    public final SetPwdActivity activity;
    public final boolean isNewPassword;

    public PasswordTextWatcher(SetPwdActivity activity, boolean isNewPassword) {
        this.activity = activity;
        this.isNewPassword = isNewPassword;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        activity.updateSaveButton(isNewPassword);
    }
}
