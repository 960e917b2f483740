/*
 * Dismisses the "device already bound" dialog and reports that the user chose to cancel or exit.
 * The report uses the pid and did of the first list entry, so an empty list throws at list[0].
 */
package com.syretro.nebula.devicemanager.ui.view.fragment.search

import android.content.DialogInterface
import androidx.core.os.bundleOf
import com.syretro.nebula.devicemanager.ui.bean.SearchDeviceUIModel
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil

/* 设备已被绑定时 取消或退出 */
class CancelBindingClickListener(
    private val list: List<SearchDeviceUIModel>,
    private val whetherAfterLogin: String
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()

        //埋点
        val did = list[0].scannedDeviceInfo.did
        val pid = list[0].scannedDeviceInfo.pid
        // The event bundle holds how_to_handle="cancel_or_exit", pid, did and whether_after_login.
        // It uses the same event name as ContinueBindingClickListener, so the two choices differ
        // only in how_to_handle.
        AthenaUtil.sendAthenaData(
            bundleOf("how_to_handle" to "cancel_or_exit", "pid" to pid).apply {
                putString("did", did)
                putString("whether_after_login", whetherAfterLogin)
            }, "wl_external_launch_bind_handle_already_bound"
        )
    }

}
