/*
 * Registers one earbud model as an IDeviceType service through AutoService, giving TwsBaseDevice
 * its display name, product id and box icon.
 */
package com.syretro.nebula.devices.tws.device;

import com.google.auto.service.AutoService;
import com.syretro.nebula.device.base.IDeviceType;

import com.syretro.nebula.R;

/**
 * Buds Lite
 *
 */
@AutoService(IDeviceType.class)
public final class TwsXE23Device extends TwsBaseDevice {

    @Override
    public String getDisplayName() {
        return "Vantix Buds Lite";
    }

    @Override
    public String getPid() {
        return "0x000200040A0310300B";
    }

    @Override
    public int getLocalResIcon() {
        return R.drawable.tws_icon_device_infinix_xe23_box;
    }


    /**
     * Returning false hides the model from the local support list while it stays registered.
     */
    @Override
    public boolean isVisibleInLocalSupportList() {
        return false;
    }
}
