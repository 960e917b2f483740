/*
 * Maps window blind buttons to key codes; pause reuses 161, the stop code of the media key
 * objects.
 */
package com.transsion.irSdk.global

import androidx.annotation.Keep

@Keep
object BLINDKey : BaseKey() {
    /**
     * 打开
     */
    const val BLIND_OPEN = 10380

    /**
     * 关闭
     */
    const val BLIND_CLOSE = 10072

    /**
     * 暂停
     */
    const val BLIND_PAUSE = 161
}
