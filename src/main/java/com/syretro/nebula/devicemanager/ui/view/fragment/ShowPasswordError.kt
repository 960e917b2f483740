/*
 * Hides the loading dialog, then shows the wrong-password hint.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment

import android.view.View
import com.syretro.nebula.R

/**
 * Shows the wrong-password hint.
 */
internal fun AddRouterDeviceFragment.showPasswordError() {
    hideLoadingDialog()
    // The hint is set only while the fragment is attached, because resources throws on a detached
    // fragment.
    if (isAdded) {
        tvPwdErrorTip?.text = resources.getString(R.string.mine_pwd_error)
        tvPwdErrorTip?.visibility = View.VISIBLE
    }
}
