/*
 * Hands the first filtered device, the created device and the extra JSON to the fragment's view
 * model as an ExternalBindDeviceFilterPermission, along with the fragment's permission helper and
 * current pid.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment.search

import com.syretro.nebula.device.base.ScanedDevice
import com.syretro.nebula.devicemanager.ui.bean.SearchDeviceUIModel

class ExternalBindDeviceFilter(
    private val filteredDeviceList: List<SearchDeviceUIModel>,
    private val fragment: SearchManualDevicesFragment,
    private val createDevice: ScanedDevice,
    private val extraGsonStr: String?
) {
   fun run(){
       // The list must not be empty, since an empty one throws IndexOutOfBoundsException here.
       val filteredDeviceEntity = filteredDeviceList[0]
       fragment.mSearchViewModel.showPermissionDialog(
           fragment.mPermissionHelper,
           fragment.mCurrentDeviceEntityInfo?.pid,
           ExternalBindDeviceFilterPermission(
               fragment,
               createDevice,
               filteredDeviceEntity,
               extraGsonStr
           )
       )
    }
}
