/*
 * Attaches the shared view model's play, connect and bind-SDK listeners to the LelinkSourceSDK
 * singleton in one chained call; nothing is registered while mMediaCastViewModel is null.
 */
package com.syretro.nebula.devices.moduletv.ui

import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.syretro.nebula.devices.moduletv.viewmodel.MediaCastViewModel

internal suspend fun TvCastActivity.initViewModelSetup() {
    var it: MediaCastViewModel? = TvCastActivity.mMediaCastViewModel
    if (it != null) {
        LelinkSourceSDK.getInstance().setPlayListener(it.mLelinkPlayerListener)
            .setConnectListener(it.mConnectListener).setBindSdkListener(it.mBindSdkListener)
    }
}
