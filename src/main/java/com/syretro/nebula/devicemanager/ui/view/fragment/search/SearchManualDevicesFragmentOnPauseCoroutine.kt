/*
 * On pause, reports a search-result event to Athena and Firebase built from the filtered device
 * list.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment.search

import androidx.core.os.bundleOf
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.athena.FireBaseBuryPointUtil

/*
搜索设备列表页面
 */
internal suspend fun SearchManualDevicesFragment.onPauseCoroutine() {
    //在离开当前页面的时候打点（也就是onPause的时候打点）
    mSearchViewModel.filteredDeviceList.value?.let {
        // Empty or unset lists send nothing; for three devices the event carries "3" and only the
        // first device's pid.
        if (it.isNotEmpty()) {
            val map = bundleOf(
                "device_num_found" to it.size.toString(),
                "pid" to it[0].scannedDeviceInfo.pid
            )
            AthenaUtil.sendAthenaData(map, "wl_bind_device_search_result")
            FireBaseBuryPointUtil.sendFireBaseBuryPoint(map, "wl_bind_device_search_result")
        }
    }
}
