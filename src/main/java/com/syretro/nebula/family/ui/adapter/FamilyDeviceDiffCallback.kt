/*
 * Tells DiffUtil when a family device row is the same entry and when it needs redrawing. Rows
 * match on family id plus appliance id. Content matches on name, paired-device connection state
 * and battery value, and every change carries one shared payload.
 */
package com.syretro.nebula.family.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.family.bean.FamilyDeviceBean

class FamilyDeviceDiffCallback : DiffUtil.ItemCallback<FamilyDeviceBean>() {
    private val mpayload = Any()

    override fun areItemsTheSame(oldItem: FamilyDeviceBean, newItem: FamilyDeviceBean): Boolean {
        return (oldItem.familyId == newItem.familyId) && (oldItem.applianceId == newItem.applianceId)
    }

    override fun areContentsTheSame(
        oldItem: FamilyDeviceBean,
        newItem: FamilyDeviceBean
    ): Boolean {
        val buttryKey = SybenexDevice.CardDataType.CARD_DATA_TYPE_BATTERY_VALUE.ordinal
        val oldBuryBatterValue =
            oldItem.pairedDevice?.uiState?.value as? Map<Int, Int>
        val newBuryBatterValue =
            newItem.pairedDevice?.uiState?.value as? Map<Int, Int>

        // Battery counts as unchanged only when both maps exist, both hold the battery key, and
        // the values are equal, so a missing map or key always reports a content change.
        val batterySame =
            oldBuryBatterValue?.containsKey(buttryKey) == true
                    && newBuryBatterValue?.containsKey(buttryKey) == true
                    && oldBuryBatterValue[buttryKey] as Int == newBuryBatterValue[buttryKey] as Int

        return oldItem.deviceName == newItem.deviceName
                && oldItem.pairedDevice?.connectState?.value == newItem.pairedDevice?.connectState?.value
                && batterySame
    }

    override fun getChangePayload(oldItem: FamilyDeviceBean, newItem: FamilyDeviceBean): Any {
        return mpayload
    }
}
