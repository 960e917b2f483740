/*
 * Downloads a product's call-control effect video when the UI resource has a URL for it. It
 * returns downloadTmp's Boolean, or true when there is no URL.
 */
package com.syretro.nebula.devices.tws.util

import com.syretro.nebula.devices.tws.bean.TwsUiResBean

class CallControlEffectDownload
constructor(val uiRes: TwsUiResBean, private val pid: String) {
    suspend operator fun invoke(): Boolean {
        val url = uiRes.data?.callControlEffect ?: return true
        // Example: pid "A1" gives mOriPath followed by callControlEffectA1.mp4.
        val path = "${TwsDataUtil.mOriPath}callControlEffect${pid}.mp4"
        return TwsDataUtil.downloadTmp(url, path)
    }
}
