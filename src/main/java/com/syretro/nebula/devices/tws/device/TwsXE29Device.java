/*
 * Registers an earbud model as an IDeviceType service via AutoService. It supplies TwsBaseDevice
 * with a display name, a product id string and a box icon resource.
 */
package com.syretro.nebula.devices.tws.device;

import com.google.auto.service.AutoService;
import com.syretro.nebula.device.base.IDeviceType;

import com.syretro.nebula.R;

/**
 * XBuds 3 WE
 *
 */
@AutoService(IDeviceType.class)
public final class TwsXE29Device extends TwsBaseDevice {

    @Override
    public String getDisplayName() {
        return "Vantix XBuds 3 WE";
    }

    @Override
    public String getPid() {
        return "0x000200040803103011";
    }

    @Override
    public int getLocalResIcon() {
        return R.drawable.tws_icon_device_xe29_box;
    }


    /**
     * Returning false hides the model from the local support list.
     */
    @Override
    public boolean isVisibleInLocalSupportList() {
        return false;
    }
}
