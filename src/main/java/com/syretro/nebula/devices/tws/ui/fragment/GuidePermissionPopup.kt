/*
 * Shows the permission guide popup for the current earbuds, then reports a popup shown event, with
 * pid and a derived device id, to two analytics channels.
 */
package com.syretro.nebula.devices.tws.ui.fragment

import android.os.Bundle

import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.athena.FireBaseBuryPointUtil

internal fun showPermissionGuidePopup(fragment: TwsSupportSppMainPageFragment) {
    // A null mTwsDeviceInfo falls back to an empty pid and mac, for both the popup and the event.
    fragment.mTwsGuideDialogUtil?.showPopPermissionGuideDialog(fragment, fragment.mTwsDeviceInfo?.pid ?: "", fragment.mTwsDeviceInfo?.mac ?: "")

    val pid = fragment.mTwsDeviceInfo?.pid ?: ""
    val mac = fragment.mTwsDeviceInfo?.mac ?: ""


    val bundle = Bundle()
    bundle.putString("pid", pid)

    // The did is derived from pid and mac together.
    val did = DidUtil.creatDid(pid, mac)
    bundle.putString("did", did)
    AthenaUtil.sendAthenaData(bundle, "wl_earphone_popup_guide_show")
    FireBaseBuryPointUtil.sendFireBaseBuryPoint(bundle, "wl_earphone_popup_guide_show")

}
