/*
 * Passes mac, pid and color id, with empty strings for a missing mac or pid, to the dialog setup.
 */
package com.syretro.nebula.devices.tws.ui.fragment

internal suspend fun TwsSupportSppMainPageFragment.initData() {
    mTwsSupportSppViewModel.setDialogInfo(
        requireContext(),
        this.mTwsDeviceInfo?.mac ?: "",
        this.mTwsDeviceInfo?.pid ?: "",
        mColorId
    )
}
