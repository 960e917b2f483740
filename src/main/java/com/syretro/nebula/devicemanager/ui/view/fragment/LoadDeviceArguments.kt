/*
 * Copies the device identifiers from the fragment arguments into its fields, loads the
 * device-manager service and sends an event that carries the PID.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment

import android.os.Bundle
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil

/**
 * Loads PSN, PID and MAC, then records athena.
 */
internal fun AddRouterDeviceFragment.loadDeviceArguments() {
    // When there are no arguments, none of this runs: the fields keep their earlier values and no
    // event is sent.
    arguments?.let {
        mPsn = it.getString("device_psn")
        mPid = it.getString("deviceInfo")
        mRouterMac = it.getString("device_mac")
        mDeviceManagerSpi =
            ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)

        AthenaUtil.sendAthenaData(Bundle().apply {
            putString("pid", mPid)
        }, "wl_add_device_auth")
    }
}
