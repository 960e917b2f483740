/*
 * Fills a TvCastActivity's mDeviceInfo from the "deviceInfo" parcelable extra of its launching
 * intent, leaving it null when that extra is absent.
 */
package com.syretro.nebula.devices.moduletv.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.syretro.nebula.device.ARouterDeviceInfo

class `TvCastActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target that is not a TvCastActivity throws ClassCastException here, before anything
        // is injected.
        target as TvCastActivity
        target.mDeviceInfo = target.intent.getParcelableExtra("deviceInfo") as ARouterDeviceInfo?
    }
}
