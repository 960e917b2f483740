package com.syretro.nebula.family.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import com.syretro.nebula.family.bean.FamilyDeviceBean

/**
 * The diff callbacks of the family module's list adapters.
 */
object DiffConfig {

    /** Family device rows: one row per family and appliance (see [FamilyDeviceDiffCallback]). */
    @JvmStatic
    fun getFamilyDeviceCallback(): DiffUtil.ItemCallback<FamilyDeviceBean> = FamilyDeviceDiffCallback()
}
