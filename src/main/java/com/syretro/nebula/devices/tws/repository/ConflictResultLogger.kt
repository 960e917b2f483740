/*
 * Singleton function object usable wherever a ConflictButtonResult callback is expected; it only
 * logs whether the button customization conflicted.
 */
package com.syretro.nebula.devices.tws.repository

import com.syretro.nebula.devices.tws.util.LogUtil
import com.obrevo.protocol.model.ConflictButtonResult

/** 设置按键自定义回调：是否有冲突 */
internal object ConflictResultLogger : (ConflictButtonResult) -> Unit {
    override fun invoke(result: ConflictButtonResult) {
        LogUtil.d("${TwsDeviceManager.TAG} 设置按键自定义 是否有冲突：${result.isConflict}")
    }
}
