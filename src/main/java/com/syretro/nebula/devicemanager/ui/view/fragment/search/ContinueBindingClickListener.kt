/*
 * Handles the "continue binding" choice on the "device already bound" dialog. It first reports the
 * choice, using the pid and did of the first list entry. It then asks the owning
 * SearchManualDevicesFragment to reconnect the given ScanedDevice. The dialog itself is not
 * dismissed here.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment.search

import android.content.DialogInterface
import androidx.core.os.bundleOf
import com.syretro.nebula.device.base.ScanedDevice
import com.syretro.nebula.devicemanager.ui.bean.SearchDeviceUIModel
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/* 设备已被绑定时 继续绑定 */
class ContinueBindingClickListener(
    private val list: List<SearchDeviceUIModel>,
    private val whetherAfterLogin: String,
    private val fragment: SearchManualDevicesFragment,
    private val device: ScanedDevice,
    private val extraGsonStr: String?
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        //埋点
        val did = list[0].scannedDeviceInfo.did
        val pid = list[0].scannedDeviceInfo.pid
        AthenaUtil.sendAthenaData(
            bundleOf("how_to_handle" to "continue_binding", "pid" to pid).apply {
                putString("did", did)
                putString("whether_after_login", whetherAfterLogin)
            }, "wl_external_launch_bind_handle_already_bound"
        )
        // This runs in the fragment's lifecycleScope, so it is cancelled if the fragment is
        // destroyed. onRebindConfirmed launches its own coroutine in turn, and the 0 passed as
        // index is not read there.
        this.fragment.lifecycleScope.launch {
            fragment.onRebindConfirmed(device, list[0], extraGsonStr, 0)
        }
    }
}
