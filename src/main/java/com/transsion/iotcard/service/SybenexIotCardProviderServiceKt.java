package com.transsion.iotcard.service;

import android.graphics.drawable.Icon;
import android.os.Bundle;

import com.syretro.nebula.librarybase.interfaces.ir.IrSwitchTemplateBean;
import com.syretro.nebula.librarybase.interfaces.ir.IrSwitchType;
import com.transsion.iotcardsdk.bean.SwitchTemplateBean;

import oneid.e;

public abstract class SybenexIotCardProviderServiceKt {
    /**
     * Maps an IR switch bean to a card template. A null title or connected description becomes "",
     * a null connection status counts as connected, and a null show level becomes 1.
     */
    public static final SwitchTemplateBean toSwitchTemplateBean(IrSwitchTemplateBean irSwitchTemplateBean) {
        e.checkNotNullParameter(irSwitchTemplateBean, "<this>");
        String controlId = irSwitchTemplateBean.getControlId();
        String packageName = irSwitchTemplateBean.getPackageName();
        String title = irSwitchTemplateBean.getTitle();
        String defaultValue = title == null ? "" : title;
        String subTitle = irSwitchTemplateBean.getSubTitle();
        Icon mCustomIcon = irSwitchTemplateBean.getMCustomIcon();
        int deviceTypeId = irSwitchTemplateBean.getDeviceTypeId();
        String pid = irSwitchTemplateBean.getPid();
        Boolean deviceConnectedStatus = irSwitchTemplateBean.getDeviceConnectedStatus();
        boolean connected = deviceConnectedStatus == null ? true : deviceConnectedStatus.booleanValue();
        String deviceConnectedDesc = irSwitchTemplateBean.getDeviceConnectedDesc();
        String connectedDesc = deviceConnectedDesc == null ? "" : deviceConnectedDesc;
        long deviceLastConnectedTime = irSwitchTemplateBean.getDeviceLastConnectedTime();
        String targetPackageName = irSwitchTemplateBean.getTargetPackageName();
        String targetClassName = irSwitchTemplateBean.getTargetClassName();
        Bundle clickCardBundle = irSwitchTemplateBean.getClickCardBundle();
        IrSwitchType switchActionType = irSwitchTemplateBean.getSwitchActionType();
        // POWER_SWITCH maps to 2 and CAMARA_SHUTTER to 3. Any other or null type stays 0.
        int actionType = 0;
        if (e.areEqual(switchActionType, IrSwitchType.Companion.getPOWER_SWITCH())) {
            actionType = 2;
        } else if (e.areEqual(switchActionType, IrSwitchType.Companion.getCAMARA_SHUTTER())) {
            actionType = 3;
        }
        int cardActionType = actionType;
        String deviceSingleId = irSwitchTemplateBean.getDeviceSingleId();
        Integer deviceShowLevel = irSwitchTemplateBean.getDeviceShowLevel();
        // Arguments are positional, so their order must match the constructor exactly. The slot
        // after the icon is null, and both flags after the target class are false.
        return new SwitchTemplateBean(controlId, packageName, defaultValue, mCustomIcon, null, subTitle, deviceTypeId, pid, connected, connectedDesc, deviceLastConnectedTime, targetPackageName, targetClassName, false, false, clickCardBundle, cardActionType, deviceSingleId, deviceShowLevel == null ? 1 : deviceShowLevel.intValue(), null, null, null, 0, null, 16277520, null);
    }
}
