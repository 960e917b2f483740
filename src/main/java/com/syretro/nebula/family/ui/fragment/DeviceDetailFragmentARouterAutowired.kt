/*
 * Copies the route arguments into DeviceDetailFragment's pid, device address and
 * from-detail-activity fields, using each field's current value as the default when a key is
 * absent.
 */
package com.syretro.nebula.family.ui.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `DeviceDetailFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as DeviceDetailFragment
        // The fragment's arguments must be set, and mIsFromDetailActivity non-null, before inject
        // runs.
        substitute.mPid = substitute.arguments!!.getString("bundle_key_device_pid", substitute.mPid)
        substitute.mDeviceAddress =
            substitute.arguments!!.getString("bundle_key_device_address", substitute.mDeviceAddress)
        substitute.mIsFromDetailActivity =
                substitute.arguments!!.getBoolean("from_detail_activity", substitute.mIsFromDetailActivity!!)
    }
}
