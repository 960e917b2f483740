/*
 * Accepts a scanned result only when its pid matches the wrapped device's config pid.
 */
package com.syretro.nebula.devicemanager.data

import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.process.IScanProcessorFilter

/**
 * Description : 根据设备配置进行过滤
 *
 */
class PidScanFilter(
    val device: SybenexDevice
) : IScanProcessorFilter {
    /**
     * Exact, case-sensitive string equality.
     */
    override fun onScanResultFilter(pid: String): Boolean =
        pid == device.getDeviceConfig().pid
}
