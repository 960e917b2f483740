/*
 * Copies two parcelable extras from a MatterActivity's intent into its public fields when ARouter
 * injects that activity. Each extra key must match the name in the field's @Autowired annotation.
 * If an extra is missing, its field is set to null.
 */
package com.syretro.nebula.devices.matter.view

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.syretro.nebula.device.ARouterDeviceInfo
import com.syretro.nebula.librarybase.interfaces.matter.MatterExtraEntity

// Fills the @Autowired fields of MatterActivity from its intent extras
class `MatterActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject is handed an object of any other type.
        val substitute = target as MatterActivity
        substitute.mDeviceInfo = substitute.intent.getParcelableExtra<ARouterDeviceInfo>("deviceInfo")
        substitute.mMatterExtraEntity =
            substitute.intent.getParcelableExtra<MatterExtraEntity>("key_matter_entity")
    }
}
