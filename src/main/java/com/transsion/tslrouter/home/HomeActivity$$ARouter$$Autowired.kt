/*
 * Injects launch arguments into a HomeActivity: inject casts its target to HomeActivity, fetches a
 * SerializationService through ARouter, and sets deviceInfo from the intent's "deviceInfo"
 * parcelable extra.
 */
package com.transsion.tslrouter.home

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `HomeActivity$$ARouter$$Autowired`:ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as HomeActivity
        substitute.deviceInfo = substitute.intent.getParcelableExtra("deviceInfo")

    }

}
