/*
 * Registers one earbud model with the IDeviceType services through AutoService, overriding
 * TwsBaseDevice to give its display name, product id string and box icon while hiding it from the
 * local support list.
 */
package com.syretro.nebula.devices.tws.device;

import com.google.auto.service.AutoService;
import com.syretro.nebula.device.base.IDeviceType;

import com.syretro.nebula.R;

/**
 * Buds NC
 *
 */
@AutoService(IDeviceType.class)
public final class TwsXE28Device extends TwsBaseDevice {

    @Override
    public String getDisplayName() {
        return "Vantix Buds NC";
    }

    @Override
    public String getPid() {
        return "0x00020004080310300C";
    }

    @Override
    public int getLocalResIcon() {
        return R.drawable.tws_icon_device_xe28_box;
    }

    @Override
    public boolean isVisibleInLocalSupportList() {
        return false;
    }
}
