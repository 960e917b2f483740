/*
 * Serves as the callback for the retry state. When it reports true, it sends a wl_scan_fail_show
 * analytics event with the current device's display name and link type.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment.search

import android.os.Bundle
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.librarybase.extension.getWirelessChannel
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil

class ObserverRetryStateCallback(private val fragment: SearchManualDevicesFragment) :
    (Boolean?) -> Unit {
    override fun invoke(manualAddSearching: Boolean?) {
        // A null argument throws through !!. A false value, or no current device, sends nothing.
        if (manualAddSearching!!) {
            fragment.mCurrentDeviceEntityInfo?.let {
                val deviceModId = it.displayName
                val devicePid = it.pid

                val bundle = Bundle()
                bundle.putString("mod_id", deviceModId)
                // link_way is 2 for a Wi-Fi pid and 3 for any other channel.
                bundle.putInt(
                    "link_way",
                    if (devicePid.getWirelessChannel() == IDeviceManger.WIRELESS_CHANNEL_WIFI) 2 else 3
                )
                AthenaUtil.sendAthenaData(bundle, "wl_scan_fail_show")
            }
        }
    }
}
