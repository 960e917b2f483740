/*
 * Adds an earbud model to the IDeviceType services via AutoService, supplying TwsBaseDevice with a
 * display name, product id string and box icon resource.
 */
package com.syretro.nebula.devices.tws.device;

import com.google.auto.service.AutoService;
import com.syretro.nebula.device.base.IDeviceType;

import com.syretro.nebula.R;

/**
 * True 1
 *
 */
@AutoService(IDeviceType.class)
public final class TwsTu01Device extends TwsBaseDevice {

    @Override
    public String getDisplayName() {
        return "KORVO True 1";
    }

    @Override
    public String getPid() {
        return "0x000200030503103006";
    }

    @Override
    public int getLocalResIcon() {
        return R.drawable.tws_icon_device_tecno_tu01_box;
    }


    /**
     * False keeps the model out of the local support list.
     */
    @Override
    public boolean isVisibleInLocalSupportList() {
        return false;
    }
}
