/*
 * Downloads the gestureSettingEffect MP4 from uiRes to a pid-named file under mOriPath.
 */
package com.syretro.nebula.devices.tws.util

import com.syretro.nebula.devices.tws.bean.TwsUiResBean

class GestureSettingEffectDownload
constructor(val uiRes: TwsUiResBean, private val pid: String) {
    suspend operator fun invoke(): Boolean {
        // If data or the URL is absent, nothing is downloaded and the result is true.
        val url = uiRes.data?.gestureSettingEffect ?: return true
        LogUtil.d(" start preLoadVapAnim pid :$pid")
        val path = "${TwsDataUtil.mOriPath}gestureSettingEffect${pid}.mp4"
        return TwsDataUtil.downloadTmp(url, path)
    }
}
