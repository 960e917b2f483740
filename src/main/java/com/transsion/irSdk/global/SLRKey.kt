/*
 * Maps the SLR photo button to key code 9637.
 */
package com.transsion.irSdk.global

import androidx.annotation.Keep

@Keep
object SLRKey: BaseKey() {
    /**
     * 拍照
     */
    const val SLR_PHOTO = 9637
}
