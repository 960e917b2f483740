/*
 * Posts the scanned device count, null for a null list, then refreshes its visibility.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment

import com.syretro.nebula.device.base.ScanedDevice
import java.util.ArrayList

fun updateScanedDeviceCount(fragment: SupportDevicesFragment, devices: ArrayList<ScanedDevice>?) {
    fragment.mAddDeviceViewModel.mScanedDeviceCount.postValue(devices?.size)
    fragment.refreshScanedDeviceCountVisiable()
}
