/*
 * Saves the homepagePicture PNG from uiRes to a pid-named file under mOriPath and returns
 * downloadTmp's Boolean.
 */
package com.syretro.nebula.devices.tws.util

import com.syretro.nebula.devices.tws.bean.TwsUiResBean

class HomepagePictureDownload
constructor(val uiRes: TwsUiResBean, private val pid: String) {
    suspend operator fun invoke(): Boolean {
        val url = uiRes.data?.homepagePicture ?: return true
        // For pid 42 the path is mOriPath followed by homepagePicture42.png.
        val path = "${TwsDataUtil.mOriPath}homepagePicture${pid}.png"
        return TwsDataUtil.downloadTmp(url, path)
    }
}
