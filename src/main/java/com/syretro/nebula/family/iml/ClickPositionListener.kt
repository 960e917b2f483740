package com.syretro.nebula.family.iml

import com.syretro.nebula.family.ui.adapter.BindDeviceSelectFamilyAdapter
import kotlin.jvm.internal.Ref

class ClickPositionListener(
    private val clickPosition: Ref.IntRef,
    private val adapter: BindDeviceSelectFamilyAdapter?
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        // The position is stored in the shared IntRef before the adapter is refreshed.
        clickPosition.element = position
        //刷新adapter
        adapter?.notifyDataSetChanged()
    }

}
