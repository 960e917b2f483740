/*
 * Downloads the lookupEffectRight MP4 from uiRes to a pid-named file under mOriPath.
 */
package com.syretro.nebula.devices.tws.util

import com.syretro.nebula.devices.tws.bean.TwsUiResBean

class LookupEffectRightDownload
constructor(val uiRes: TwsUiResBean, private val pid: String) {
    suspend operator fun invoke(): Boolean {
        // No data or URL means no download, and the result is true.
        val url = uiRes.data?.lookupEffectRight ?: return true
        LogUtil.d(" start preLoadVapAnim pid :$pid")
        val path = "${TwsDataUtil.mOriPath}lookupEffectRight${pid}.mp4"
        return TwsDataUtil.downloadTmp(url, path)
    }
}
