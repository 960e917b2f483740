/*
 * Copies the device pid and address extras from the target activity's Intent into its fields. When
 * extras are null or a key is missing, the field keeps its current value.
 */
package com.syretro.nebula.family.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// 从 Intent 的 extras 为 AddDeviceActivity 注入 @Autowired 参数
class `AddDeviceActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException if inject is handed any other object.
        val substitute = target as AddDeviceActivity
        substitute.mPid = substitute.intent.extras?.getString("bundle_key_device_pid", substitute.mPid) ?: substitute.mPid
        substitute.mDeviceAddress = substitute.intent.extras?.getString("bundle_key_device_address", substitute.mDeviceAddress) ?: substitute.mDeviceAddress
    }
}
