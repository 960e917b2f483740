/*
 * Copies the is_need_animation argument into a FamilyMainContainerFragment's isNeedAnimation field
 * when ARouter injects that fragment.
 */
package com.syretro.nebula.family.ui.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/** ARouter 按类名查找此类，为 FamilyMainContainerFragment 注入 @Autowired 参数 */
class `FamilyMainContainerFragment$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if target is another type, and arguments!! needs a Bundle, such as the
        // one newInstance supplies.
        val substitute = target as com.syretro.nebula.family.ui.fragment.FamilyMainContainerFragment
        // The field's current value is the default, so a missing key keeps false.
        substitute.isNeedAnimation = substitute.arguments!!.getBoolean(
            "is_need_animation",
            substitute.isNeedAnimation
        )
    }

}
