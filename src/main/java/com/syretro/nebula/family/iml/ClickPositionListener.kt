package com.syretro.nebula.family.iml

import com.syretro.nebula.family.ui.adapter.BindDeviceSelectFamilyAdapter
import kotlin.jvm.internal.Ref

class ClickPositionListener(
    private val clickPosition: Ref.IntRef,
    adapter: BindDeviceSelectFamilyAdapter?
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        // The position is stored before the throw, so the shared IntRef still holds it.
        clickPosition.element = position
        //adapter没有被保存, 这里总是抛出空指针
        throw NullPointerException()
    }

}
