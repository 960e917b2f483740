/*
 * Finds or creates the fragment's device and forwards its connection states. Without a pid or psn
 * it marks the connection failed on the main thread and stops. Otherwise it looks up a scanned
 * device by psn, creates one with the WiFi scan model if none is found, and collects the device's
 * connect flow.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment

import android.text.TextUtils
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.utils.ScanModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

/**
 * 设备连接任务
 */
internal class DeviceConnectTask(
    private val fragment: AddRouterDeviceFragment,
    private val spi: IDeviceManagerSpi
) : suspend () -> Unit {
    override suspend fun invoke() {
        // A null or empty pid or psn ends the task right after the failed state is set.
        if (TextUtils.isEmpty(fragment.mPid) || TextUtils.isEmpty(fragment.mPsn)) {
            withContext(Dispatchers.Main) { ConnectFailedSetter(fragment).invoke() }
            return
        }
        // The result is stored on the fragment, and the following steps read it back from there.
        fragment.device = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)?.getScanedDevice(fragment.mPsn!!)
        if (fragment.device == null) {
            fragment.device = spi.creatScanedDevice(fragment.mPid!!, fragment.mPsn!!, null, ScanModel.getWifScanModel())
            delay(300)
        }
        // collectLatest suspends until the flow ends, and a newer state cancels handling of the
        // one before it. A null device skips collection.
        fragment.device?.connect()?.collectLatest(ConnectStateCollector(fragment))
    }
}
