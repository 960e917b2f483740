/*
 * Maps RV remote buttons to key codes: charge 2211 and power 1.
 */
package com.transsion.irSdk.global

import androidx.annotation.Keep

@Keep
object RVKey: BaseKey() {
    /**
     * RV 充电
     */
    const val RV_CHARGE = 2211

    /**
     * 电源
     */
    const val RV_POWER = 1
}
