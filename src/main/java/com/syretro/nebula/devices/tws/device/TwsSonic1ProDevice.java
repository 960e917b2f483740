/*
 * Registers one earbud model as an IDeviceType service through AutoService, overriding
 * TwsBaseDevice with its display name, product id string and box icon, and hiding it from the
 * local support list.
 */
package com.syretro.nebula.devices.tws.device;

import com.google.auto.service.AutoService;
import com.syretro.nebula.device.base.IDeviceType;

import com.syretro.nebula.R;

/**
 * Sonic 1 Pro
 *
 */
@AutoService(IDeviceType.class)
public final class TwsSonic1ProDevice extends TwsBaseDevice {

    @Override
    public String getDisplayName() {
        return "KORVO Sonic 1 Pro";
    }

    @Override
    public String getPid() {
        return "0x00020003080310300A";
    }

    @Override
    public int getLocalResIcon() {
        return R.drawable.tws_icon_device_tecno_sc01_box;
    }

    @Override
    public boolean isVisibleInLocalSupportList() {
        return false;
    }
}
