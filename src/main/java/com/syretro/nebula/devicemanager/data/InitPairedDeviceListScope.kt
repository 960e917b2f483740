/*
 * Starts a rebuild of the paired-device list. It sets initPairedDevice to false, then hands the
 * beans to the database repository. InitPairedDeviceCallback is passed along with the same
 * lastPairedDeviceMap and switchFamily, so the rebuild runs inside that callback.
 */
package com.syretro.nebula.devicemanager.data

import com.syretro.nebula.device.base.PairedDevice
import com.syretro.nebula.devicemanager.data.utils.LogUtil
import com.syretro.nebula.librarybase.interfaces.devicemanager.bean.PairedDeviceBean
import kotlinx.coroutines.CoroutineScope

/**
 * @desc 初始化配对信息逻辑实现
 */
internal class InitPairedDeviceListScope(
    private val core: DeviceManagerBusinessCore,
    private val pairedDeviceBeanList: ArrayList<PairedDeviceBean>,
    private val lastPairedDeviceMap: HashMap<String, PairedDevice>,
    private val switchFamily: Boolean
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        LogUtil.d("${core.TAG}, start CoroutineScope")
        core.mDeviceManagerDataCore.let {
            // The flag is cleared before the load, so it reads false until
            // InitPairedDeviceCallback sets it back to true.
            it.initPairedDevice = false
            LogUtil.d("${it.TAG},initPairedDeviceBegin")
        }
        core.mDeviceDatabaeRepository.initPairedDeviceList(
            pairedDeviceBeanList,
            InitPairedDeviceCallback(
                core,
                lastPairedDeviceMap,
                switchFamily
            )
        )
    }
}
