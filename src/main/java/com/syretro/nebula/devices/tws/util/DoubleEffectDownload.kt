/*
 * Downloads the doubleEffect MP4 listed in uiRes to a pid-named file under mOriPath and returns
 * downloadTmp's Boolean.
 */
package com.syretro.nebula.devices.tws.util

import com.syretro.nebula.devices.tws.bean.TwsUiResBean

class DoubleEffectDownload
constructor(val uiRes: TwsUiResBean, private val pid: String) {
    suspend operator fun invoke(): Boolean {
        // Missing data or URL returns true without downloading.
        val url = uiRes.data?.doubleEffect ?: return true
        LogUtil.d(" start preLoadVapAnim pid :$pid")
        val path = "${TwsDataUtil.mOriPath}doubleEffect${pid}.mp4"
        return TwsDataUtil.downloadTmp(url, path)
    }
}
