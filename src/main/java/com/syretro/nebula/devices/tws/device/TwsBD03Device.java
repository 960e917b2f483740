/*
 * Registers one earbud model as an IDeviceType service through AutoService. It overrides
 * TwsBaseDevice to supply the display name, product id string and box icon, and keeps the model
 * out of the local support list.
 */
package com.syretro.nebula.devices.tws.device;

import com.google.auto.service.AutoService;
import com.syretro.nebula.device.base.IDeviceType;

import com.syretro.nebula.R;

/**
 * Buds 3
 *
 */
@AutoService(IDeviceType.class)
public final class TwsBD03Device extends TwsBaseDevice {

    @Override
    public String getDisplayName() {
        return "KORVO Buds 3";
    }

    @Override
    public String getPid() {
        return "0x000200030803103005";
    }

    @Override
    public int getLocalResIcon() {
        return R.drawable.tws_icon_device_tecno_bd03_box;
    }


    @Override
    public boolean isVisibleInLocalSupportList() {
        return false;
    }
}
