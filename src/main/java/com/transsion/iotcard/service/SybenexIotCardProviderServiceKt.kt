@file:JvmName("SybenexIotCardProviderServiceKt")

package com.transsion.iotcard.service

import com.syretro.nebula.librarybase.interfaces.ir.IrSwitchTemplateBean
import com.syretro.nebula.librarybase.interfaces.ir.IrSwitchType
import com.transsion.iotcardsdk.bean.SwitchTemplateBean

/**
 * Maps an IR switch bean to a card template. A null title or connected description becomes "",
 * a null connection status counts as connected, and a null show level becomes 1.
 */
fun IrSwitchTemplateBean.toSwitchTemplateBean(): SwitchTemplateBean {
    // POWER_SWITCH maps to 2 and CAMARA_SHUTTER to 3. Any other or null type stays 0.
    val cardActionType = when (switchActionType) {
        IrSwitchType.POWER_SWITCH -> 2
        IrSwitchType.CAMARA_SHUTTER -> 3
        else -> 0
    }
    // The icon bytes stay unset, and both flags after the target class are false.
    return SwitchTemplateBean(
        keyId = controlId,
        packageName = packageName,
        name = title ?: "",
        icon = mCustomIcon,
        displayRoom = subTitle,
        type = deviceTypeId,
        pid = pid,
        isViewShow = deviceConnectedStatus ?: true,
        messageShow = deviceConnectedDesc ?: "",
        lastCardActiveTime = deviceLastConnectedTime,
        pkgName = targetPackageName,
        activityClassName = targetClassName,
        isSwitchLoading = false,
        isCanControl = false,
        extra = clickCardBundle,
        actionType = cardActionType,
        deviceSingleId = deviceSingleId,
        deviceShowLevel = deviceShowLevel ?: 1,
    )
}
