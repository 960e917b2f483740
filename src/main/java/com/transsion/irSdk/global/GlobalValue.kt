/*
 * Collects values shared across the infrared SDK: coroutine dispatchers, bundle and broadcast
 * keys, common power key codes, one mutable flag and two status markers.
 */
package com.transsion.irSdk.global

import androidx.annotation.Keep
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

@Keep
object GlobalValue {
    /**
     * 异步 线程池
     */
    val mDispatcher: CoroutineDispatcher = Dispatchers.Default

    /**
     * 异步主线程
     */
    val mDispatcherMain: CoroutineDispatcher = Dispatchers.Main

    /**
     * String keys, not values; they name entries in a bundle or map.
     */
    const val DEVICE_ID: String = "device_id"
    const val DEVICE_TYPE: String = "device_type"

    const val IR_GENERAL_PID: String = "0x020F0006004010A000"

    const val KEY_CLICK_CARD_BUNDLE = "clickCardBundle"

    /**
     * Same power codes as the per-device key objects: 1 toggles, 5907 turns on, 5912 turns off.
     */
    const val KEY_POWER = 1
    const val KEY_POWER_ON = 5907
    const val KEY_POWER_OFF = 5912

    var mShowShortcutDialog = false

    const val ACTION_SHORTCUT_SUCCESS = "action_shortcut_success"

    /**
     * Declared as Short rather than Int, so comparisons need Short values.
     */
    const val AC_NOT_STATUS: Short = 1
    const val AC_STATUS: Short = 2
}
