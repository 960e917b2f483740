package com.syretro.nebula.devicemanager.ui.view.fragment

/**
 * Hides the loading dialog after an error.
 */
internal fun AddRouterDeviceFragment.hideLoadingOnError() {
    // Only the dialog is hidden; tvPwdErrorTip is left unchanged.
    hideLoadingDialog()
}
