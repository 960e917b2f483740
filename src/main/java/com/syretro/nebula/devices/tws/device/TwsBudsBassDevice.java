/*
 * Registers an earbud model as an IDeviceType service via AutoService, giving TwsBaseDevice its
 * display name, product id string and box icon resource.
 */
package com.syretro.nebula.devices.tws.device;

import com.google.auto.service.AutoService;
import com.syretro.nebula.device.base.IDeviceType;

import com.syretro.nebula.R;

/**
 * Buds Bass
 *
 */
@AutoService(IDeviceType.class)
public final class TwsBudsBassDevice extends TwsBaseDevice {

    @Override
    public String getDisplayName() {
        return "ardel BudsBass";
    }

    @Override
    public String getPid() {
        return "0x00020002080310300E";
    }

    @Override
    public int getLocalResIcon() {
        return R.drawable.tws_icon_device_itel_buds_bass_box;
    }


    /**
     * False keeps this registered model out of the local support list.
     */
    @Override
    public boolean isVisibleInLocalSupportList() {
        return false;
    }
}
