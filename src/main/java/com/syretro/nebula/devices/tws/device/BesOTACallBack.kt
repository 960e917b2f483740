package com.syretro.nebula.devices.tws.device

import com.transsion.besotaaar.bes.sdk.device.HmDevice

/**
 * What the BES OTA service reports to the earbud upgrade (TwsOtaHelper).
 */
interface BesOTACallBack {
    fun onSuccessMessage(msg: Int, hmDevice: HmDevice)
}
