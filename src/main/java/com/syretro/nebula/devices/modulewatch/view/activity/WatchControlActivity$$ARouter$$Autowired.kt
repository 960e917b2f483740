package com.syretro.nebula.devices.modulewatch.view.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.syretro.nebula.device.ARouterDeviceInfo

/**
 * Injects ARouter route parameters into a WatchControlActivity: the watch ("deviceInfo") and
 * whether to reconnect on open ("device_detail_reconnect", false when absent).
 */
class `WatchControlActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val activity = target as WatchControlActivity
        val intent = activity.intent
        activity.mRouterDeviceInfo = intent.getParcelableExtra<ARouterDeviceInfo?>("deviceInfo")
        activity.mNeedReconnect = intent.getBooleanExtra("device_detail_reconnect", activity.mNeedReconnect)
    }
}
