/*
 * Copies the two device identifiers from a ConnectFailFragment's arguments bundle into its fields
 * when ARouter injects it. A key missing from the bundle leaves that field's current value as it
 * was.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ConnectFailFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ConnectFailFragment
        val bundle = substitute.arguments
        // This throws if the fragment was created without arguments, because the bundle is
        // force-unwrapped.
        substitute.mPid =
            bundle!!.getString("bundle_key_device_pid", substitute.mPid)

        substitute.mDeviceAddress =
            bundle!!.getString("bundle_key_device_address", substitute.mDeviceAddress)
    }
}
