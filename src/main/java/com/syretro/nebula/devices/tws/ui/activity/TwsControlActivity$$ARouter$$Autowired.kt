/*
 * Fills a TwsControlActivity's mTwsDeviceInfo from the "deviceInfo" Parcelable extra of its
 * intent, acting as ARouter's injector for that @Autowired field. inject casts its argument, so
 * anything other than TwsControlActivity throws ClassCastException.
 */
package com.syretro.nebula.devices.tws.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.syretro.nebula.device.ARouterDeviceInfo

class `TwsControlActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute = `object` as TwsControlActivity
        val target = substitute.getIntent()
        // If the intent has no "deviceInfo" extra, the field is set to null.
        substitute.mTwsDeviceInfo =
            target.getParcelableExtra<ARouterDeviceInfo?>("deviceInfo")
    }
}
