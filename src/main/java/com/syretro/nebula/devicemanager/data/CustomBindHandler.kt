/*
 * Forwards a custom bind outcome and its pid and did to mBusinessCore.
 */
package com.syretro.nebula.devicemanager.data

/**
 * 处理自定义绑定回调
 */
internal suspend fun handleCustomBind(
    manager: DeviceManager,
    bindSuccess: Boolean,
    pid: String,
    did: String
) {
    manager.mBusinessCore.onCustomBind(bindSuccess, pid, did)
}
