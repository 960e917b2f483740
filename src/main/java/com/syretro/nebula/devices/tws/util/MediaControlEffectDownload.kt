/*
 * Saves the mediaControlEffect MP4 from uiRes to a pid-named file under mOriPath and returns
 * downloadTmp's Boolean.
 */
package com.syretro.nebula.devices.tws.util

import com.syretro.nebula.devices.tws.bean.TwsUiResBean

class MediaControlEffectDownload
constructor(val uiRes: TwsUiResBean, private val pid: String) {
    suspend operator fun invoke(): Boolean {
        // Returns true when there is no URL.
        val url = uiRes.data?.mediaControlEffect ?: return true
        val path = "${TwsDataUtil.mOriPath}mediaControlEffect${pid}.mp4"
        return TwsDataUtil.downloadTmp(url, path)
    }
}
