/*
 * Watches the password field and, after each edit, hides the error hint and records in the view
 * model whether any text remains.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.View

/**
 * Updates UI state based on password input.
 */
internal class PasswordTextWatcher(
    private val fragment: AddRouterDeviceFragment
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // no-op
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // no-op
    }

    override fun afterTextChanged(s: Editable?) {
        fragment.tvPwdErrorTip?.visibility = View.GONE
        // A null or empty editable gives false, for example after the last character is deleted.
        fragment.mViewModel.mHasInputText.value = !(s == null || s.isEmpty())
    }
}
