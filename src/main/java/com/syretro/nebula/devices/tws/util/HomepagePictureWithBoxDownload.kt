/*
 * Saves the homepagePictureWithBox PNG from uiRes under mOriPath, with pid added to the name, and
 * returns downloadTmp's result.
 */
package com.syretro.nebula.devices.tws.util

import com.syretro.nebula.devices.tws.bean.TwsUiResBean

class HomepagePictureWithBoxDownload
constructor(val uiRes: TwsUiResBean, private val pid: String) {
    suspend operator fun invoke(): Boolean {
        // Null data or URL returns true without downloading.
        val url = uiRes.data?.homepagePictureWithBox ?: return true
        val path = "${TwsDataUtil.mOriPath}homepagePictureWithBox${pid}.png"
        return TwsDataUtil.downloadTmp(url, path)
    }
}
