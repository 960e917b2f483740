package com.syretro.nebula.devicemanager.ui.view.fragment

/**
 * Hides the loading dialog after a connection-state update.
 */
internal fun AddRouterDeviceFragment.hideLoadingOnConnectStateChanged() {
    // Unlike showPasswordError, this makes no isAdded check.
    hideLoadingDialog()
}
