/*
 * Sets the toolbar title from the device name.
 */
package com.syretro.nebula.devices.moduletv.ui

import com.syretro.nebula.R

//设置toolbar title
internal fun TvCastActivity.setToolbarTitle(deviceName: String?) {
    // A null deviceName concatenates as "null".
    toolbar?.title = deviceName + "  " + getString(R.string.module_device_tv_cast)
}
