/*
 * On destroy, clears the scanned-device data held by the device manager SPI and releases the TWS
 * and family SPI dialogs; each step is skipped when its service fails to load.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment.search

import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.family.IFamilyUserSpi
import com.syretro.nebula.librarybase.interfaces.tws.ITwsDeviceSpi

/*
搜索设备列表页面
 */
internal suspend fun SearchManualDevicesFragment.onDestroyCoroutine() {
    ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)?.clearScanedDeviceData()
    ServiceLoaderExt.loadFirstClass(ITwsDeviceSpi::class.java)?.releaseDialog()
    ServiceLoaderExt.loadFirstClass(IFamilyUserSpi::class.java)?.releaseDialog()
}
