/*
 * Adds an earbud model to the IDeviceType services via AutoService, supplying display name,
 * product id string and box icon to the TwsBaseDevice contract.
 */
package com.syretro.nebula.devices.tws.device;

import com.google.auto.service.AutoService;
import com.syretro.nebula.device.base.IDeviceType;

import com.syretro.nebula.R;

/**
 * Buds Neo
 *
 */
@AutoService(IDeviceType.class)
public final class TwsXE26Device extends TwsBaseDevice {

    @Override
    public String getDisplayName() {
        return "Vantix Buds Neo";
    }

    @Override
    public String getPid() {
        return "0x000200040A03103004";
    }

    @Override
    public int getLocalResIcon() {
        return R.drawable.tws_icon_device_infinix_xe26_box;
    }


    /**
     * False keeps this model out of the local support list.
     */
    @Override
    public boolean isVisibleInLocalSupportList() {
        return false;
    }
}
