/*
 * Adds one earbud model to the IDeviceType services through AutoService, supplying its name,
 * product id and box icon to the TwsBaseDevice contract.
 */
package com.syretro.nebula.devices.tws.device;

import com.google.auto.service.AutoService;
import com.syretro.nebula.device.base.IDeviceType;

import com.syretro.nebula.R;

/**
 * Buds Fire
 *
 */
@AutoService(IDeviceType.class)
public final class TwsBudsFireDevice extends TwsBaseDevice {

    @Override
    public String getDisplayName() {
        return "ardel BudsFire";
    }

    @Override
    public String getPid() {
        return "0x000200020803103012";
    }

    @Override
    public int getLocalResIcon() {
        return R.drawable.tws_icon_device_itel_buds_fire_box;
    }


    /**
     * Returning false hides the model from the local support list, though it stays registered.
     */
    @Override
    public boolean isVisibleInLocalSupportList() {
        return false;
    }
}
