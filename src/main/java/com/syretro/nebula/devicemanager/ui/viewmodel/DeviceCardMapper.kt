/*
 * Turns a stored DeviceEntity into the UI data for one home card. It asks the view model's device
 * request for ten pieces of card content, keyed by pid, mac and card data type. Each piece is cast
 * to its expected type with a fallback and combined with the entity's own fields. The card's
 * selection flag is read from the view model's selectStatus map, and macs not yet in the map are
 * registered as unselected.
 */
package com.syretro.nebula.devicemanager.ui.viewmodel

import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.devicemanager.ui.bean.`HomeCardUIModel$HomeCardItemData`
import com.syretro.nebula.devicemanager.ui.utils.LogUtil
import com.syretro.nebula.librarybase.db.DeviceEntity
import com.syretro.nebula.librarybase.extension.getDeviceSubType
import com.syretro.nebula.librarybase.extension.isSynixTV

internal class DeviceCardMapper(private val model: DeviceViewModel) {
    suspend operator fun invoke(entity: DeviceEntity): `HomeCardUIModel$HomeCardItemData` {
        // Each getContent result is untyped; only the casts in the constructor below decide
        // whether it is used or replaced by a default.
        val firstIcon = model.mDeviceRequest.getContent(
            entity.pid,
            entity.mac,
            SybenexDevice.CardDataType.CARD_DATA_TYPE_FIRST_ICON
        )
        val firstLabel = model.mDeviceRequest.getContent(
            entity.pid,
            entity.mac,
            SybenexDevice.CardDataType.CARD_DATA_TYPE_FIRST_LABEL
        )
        val firstContent = model.mDeviceRequest.getContent(
            entity.pid,
            entity.mac,
            SybenexDevice.CardDataType.CARD_DATA_TYPE_FIRST_CONTENT
        )
        val secondIcon = model.mDeviceRequest.getContent(
            entity.pid,
            entity.mac,
            SybenexDevice.CardDataType.CARD_DATA_TYPE_SECOND_ICON
        )
        val secondLabel = model.mDeviceRequest.getContent(
            entity.pid,
            entity.mac,
            SybenexDevice.CardDataType.CARD_DATA_TYPE_SECOND_LABEL
        )
        val secondContent = model.mDeviceRequest.getContent(
            entity.pid,
            entity.mac,
            SybenexDevice.CardDataType.CARD_DATA_TYPE_SECOND_CONTENT
        )
        val statusContent = model.mDeviceRequest.getContent(
            entity.pid,
            entity.mac,
            SybenexDevice.CardDataType.CARD_DATA_TYPE_STATUS_CONTENT
        )
        val batteryValue = model.mDeviceRequest.getContent(
            entity.pid,
            entity.mac,
            SybenexDevice.CardDataType.CARD_DATA_TYPE_BATTERY_VALUE
        )
        val batteryIsCharging = model.mDeviceRequest.getContent(
            entity.pid,
            entity.mac,
            SybenexDevice.CardDataType.CARD_DATA_TYPE_BATTERY_IS_CHARGING
        )
        val status = model.mDeviceRequest.getContent(
            entity.pid,
            entity.mac,
            SybenexDevice.CardDataType.CARD_DATA_TYPE_STATUS
        )

        // Only pids whose sub type is TV and that isSynixTV accepts get the fixed name; every
        // other device keeps the entity's display name.
        val displayName = if (entity.pid.getDeviceSubType() == IDeviceManger.DEVICE_SUB_TYPE_TV && entity.pid.isSynixTV()) {
            "Syinix TV"
        } else entity.displayName

        // Content of the wrong type, or null, falls back to 0 for numbers, an empty CharSequence
        // for text and false for charging; for example, a battery value delivered as the String
        // "80" is not an Int and yields 0.
        val homeCardItemData = `HomeCardUIModel$HomeCardItemData`(
            displayName,
            entity.deviceIcon,
            entity.mac,
            entity.pid,
            (batteryValue as? Int) ?: 0,
            (status as? Int) ?: 0,
            firstIcon as? CharSequence ?: "",
            firstLabel as? CharSequence ?: "",
            firstContent as? CharSequence ?: "",
            secondIcon as? CharSequence ?: "",
            secondLabel as? CharSequence ?: "",
            secondContent as? CharSequence ?: "",
            statusContent as? CharSequence ?: "",
            entity.controlPagePath,
            batteryIsCharging as? Boolean ?: false,
            // unknown devices start unselected and are recorded in the selection map
            model.selectStatus.value?.get(entity.mac) ?: run {
                // The map is changed in place; if selectStatus.value is null, nothing is stored,
                // but false is still returned for this card.
                model.selectStatus.value?.set(
                    entity.mac,
                    false
                )
                // Reposting the same map instance is what notifies observers of the added entry,
                // because setting a key in place does not trigger LiveData.
                model.selectStatus.postValue(model.selectStatus.value)
                false
            }
        )
        LogUtil.i("DeviceManger-->homeCardItemData:$homeCardItemData")
        return homeCardItemData
    }
}
