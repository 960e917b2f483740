/*
 * Implements ARouter's ISyringe for ConfigureRouterDialogFragment: given the fragment, it copies
 * the "pid" argument into its pid field.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.realsil.sdk.dfu.j.`a$$ExternalSyntheticOutline0`

// looked up by name to inject the @Autowired fields
class `ConfigureRouterDialogFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = `a$$ExternalSyntheticOutline0`.m(SerializationService::class.java) as SerializationService?

        val substitute = `object` as ConfigureRouterDialogFragment
        // Throws if the fragment has no arguments bundle, and keeps the current pid when the key
        // is absent.
        substitute.pid = substitute.arguments!!.getString("pid", substitute.pid)
    }
}
