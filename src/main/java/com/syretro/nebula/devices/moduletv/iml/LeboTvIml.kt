/*
 * Resets cast state when called through ILeboTvSpi, and is registered with AutoService. It acts
 * only for a null pid or a pid whose wireless channel is Wi-Fi STA; any other channel leaves the
 * view model held on TvCastActivity untouched.
 */
package com.syretro.nebula.devices.moduletv.iml

import com.google.auto.service.AutoService
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.devices.moduletv.ui.TvCastActivity
import com.syretro.nebula.librarybase.extension.getWirelessChannel
import com.syretro.nebula.librarybase.interfaces.lebotv.ILeboTvSpi

@AutoService(ILeboTvSpi::class)
class LeboTvIml : ILeboTvSpi {
    override fun clearLeboTvData(pid: String?) {
        if (pid == null || pid.getWirelessChannel() == IDeviceManger.WIRELESS_CHANNEL_WIFI_STA) {
            // flag the cast as stopped by the user and release the shared view model
            val castActivity = TvCastActivity
            // The null check makes a second call do nothing. The flag is posted before the field
            // is cleared, because once cleared there is no object left to post to.
            if (castActivity.mMediaCastViewModel != null) {
                castActivity.mMediaCastViewModel?.mStoppedByUser?.postValue(true)
                castActivity.mMediaCastViewModel = null
            }
        }
    }

}
