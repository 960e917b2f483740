package com.transsion.dorrezo.home

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * ARouter's injector for HomeActivity's @Autowired field (the code its annotation processor makes):
 * deviceInfo from the "deviceInfo" parcelable extra of the /device/mifi route, null when absent.
 */
class `HomeActivity$$ARouter$$Autowired` : ISyringe {

    override fun inject(target: Any?) {
        val substitute = target as HomeActivity
        substitute.deviceInfo = substitute.intent.getParcelableExtra("deviceInfo")
    }

}
