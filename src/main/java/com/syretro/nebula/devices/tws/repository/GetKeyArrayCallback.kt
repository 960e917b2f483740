/*
 * Receives a key-array report and copies each button-to-function pair into the TwsInfoBean held in
 * mTwsDeviceInfoMap for this mac. The report's mode (0 call scene, 1 non-call scene, 2 all scenes)
 * and the button code decide which field gets each value. All of this runs in a coroutine on
 * mScope. After every pair is applied, the bean is written back through updateTwsInfoBean and sent
 * on the channel. A coroutine waiting on that channel receives the updated bean, or null when
 * there is no bean for the mac.
 */
package com.syretro.nebula.devices.tws.repository

import com.syretro.nebula.devices.tws.bean.TwsInfoBean
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager.TAG
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager.mScope
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager.mTwsDeviceInfoMap
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager.updateTwsInfoBean
import com.syretro.nebula.devices.tws.util.LogUtil
import com.obrevo.protocol.model.KeyArrayInfoModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * 获取耳机按键列阵回调函数
 */
internal class GetKeyArrayCallback ( val mac:String, val channel: Channel<TwsInfoBean?>): (KeyArrayInfoModel) -> Unit {
    /**
     * This only launches the work and returns at once, so the caller is not blocked, and the
     * channel send, which can suspend, runs inside a coroutine.
     */
    override fun invoke(it: KeyArrayInfoModel) {

        mScope.launch {
            LogUtil.d("$TAG 调用 getKeyArray 读取耳机的初始按键矩阵 mode: ${it.mode}")
            // keyInfo is null when the mac has no entry. Every assignment below is then skipped
            // through ?.apply, but the null is still passed to updateTwsInfoBean and sent on the
            // channel.
            val keyInfo = mTwsDeviceInfoMap[mac]
            // A mode other than 0, 1 or 2 matches no branch, so the bean is written back and sent
            // unchanged.
            when(it.mode) {
                // 通话来电场景
                0 -> {
                    // Each entry maps a button code to a function code; a button code not listed
                    // below is logged and ignored.
                    val buttons = it.definedButtons
                    for (definedButton in buttons) {
                        val button = definedButton.key
                        val function = definedButton.value
                        LogUtil.i("$TAG 读取按键阵列 通话来电场景 每个键值对的意义是 button: $button ,function: ${function}")
                        // Function code 2 is still stored after this error log; only the log marks
                        // it.
                        if (function == 2) {
                            LogUtil.e("FUN_REJECT_AND_HANG_UP（2） 已经废弃，请联系耳机厂商修改")
                        }
                        when(button) {
                            // 左耳单击
                            0x00->{
                                keyInfo?.apply {
                                    singleClickCallLeftScene = function
                                }
                            }
                            // 右耳单击
                            0x01->{
                                keyInfo?.apply {
                                    singleClickCallRightScene = function
                                }
                            }
                            // 左耳双击
                            0x02->{
                                keyInfo?.apply {
                                    doubleClickCallLeftScene = function
                                }
                            }
                            // 右耳双击
                            0x03->{
                                keyInfo?.apply {
                                    doubleClickCallRightScene = function
                                }
                            }
                            // 左耳长按
                            0x04->{
                                keyInfo?.apply {
                                    longPressCallLeftScene = function
                                }
                            }
                            // 右耳长按
                            0x05->{
                                keyInfo?.apply {
                                    longPressCallRightScene = function
                                }
                            }
                            // 三击，左右耳同时写入非通话场景的三击值
                            0x06, 0x07->{
                                // In call mode, either triple-click code 0x06 or 0x07 writes both
                                // non-call triple-click fields, and no call-scene triple-click
                                // field is written. For example, 0x06 mapped to 5 sets left and
                                // right to 5, and a later 0x07 entry in the same map overwrites
                                // both. Values from an earlier mode 1 report are overwritten too.
                                keyInfo?.apply {
                                    tripleClickNULLCallLeftScene = function
                                }
                                keyInfo?.apply {
                                    tripleClickNULLCallRightScene = function
                                }
                            }
                        }
                    }
                }
                // 非通话场景
                1-> {
                    // The same button codes as mode 0 are used here, but they are written to the
                    // non-call fields, and 0x06 and 0x07 are kept separate per ear.
                    val notCallButtons = it.definedButtons
                    for (definedButton in notCallButtons) {
                        val button = definedButton.key
                        val function = definedButton.value
                        LogUtil.i("$TAG 读取按键阵列 非通话场景 每个键值对的意义是 button: $button ,function: ${function}")
                        when(button) {
                            // 左耳单击
                            0x00->{
                                keyInfo?.apply {
                                    singleClickNULLCallLeftScene = function
                                }
                            }
                            // 右耳单击
                            0x01->{
                                keyInfo?.apply {
                                    singleClickNULLCallRightScene = function
                                }
                            }
                            // 左耳双击
                            0x02->{
                                keyInfo?.apply {
                                    doubleClickNULLCallLeftScene = function
                                }
                            }
                            // 右耳双击
                            0x03->{
                                keyInfo?.apply {
                                    doubleClickNULLCallRightScene = function
                                }
                            }
                            // 左耳长按
                            0x04->{
                                keyInfo?.apply {
                                    longPressNULLCallLeftScene = function
                                }
                            }
                            // 右耳长按
                            0x05->{
                                keyInfo?.apply {
                                    longPressNULLCallRightScene = function
                                }
                            }
                            // 左耳三击
                            0x06->{
                                keyInfo?.apply {
                                    tripleClickNULLCallLeftScene = function
                                }
                            }
                            // 右耳三击
                            0x07->{
                                keyInfo?.apply {
                                    tripleClickNULLCallRightScene = function
                                }
                            }
                        }
                    }
                }
                // 所有场景
                2-> {
                    val allButtons = it.definedButtons
                    for (definedButton in allButtons) {
                        val button = definedButton.key
                        val function = definedButton.value
                        LogUtil.i("$TAG 读取按键阵列 所有场景 每个键值对的意义是 button: $button ,function: ${function}")
                        // Only the long-press codes 0x04 and 0x05 are used in all-scenes mode;
                        // other buttons are logged and ignored.
                        when(button) {
                            // 左耳长按
                            0x04->{
                                keyInfo?.apply {
                                    longPressAllLeftScene = function
                                }
                            }
                            // 右耳长按
                            0x05->{
                                keyInfo?.apply {
                                    longPressAllCallRightScene = function
                                }
                            }
                        }
                    }
                }
            }
            // The write-back runs before the send in the same coroutine, so it has happened by the
            // time a receiver gets the bean.
            updateTwsInfoBean(mac,keyInfo)
            // send may suspend until the channel accepts the bean, depending on its capacity; each
            // report produces exactly one send.
            channel.send(keyInfo)
        }
    }
}
