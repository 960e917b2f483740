/*
 * Runs once the database has produced the paired-device entities. It turns each entity into a
 * PairedDevice and rebuilds the data core's paired map from the result. It then marks
 * initialisation done and runs the follow-up steps in a fixed order: refresh the scan list, unbind
 * devices that differ from lastPairedDeviceMap, then reconnect.
 */
package com.syretro.nebula.devicemanager.data

import com.syretro.nebula.device.base.PairedDevice
import com.syretro.nebula.devicemanager.data.db.entity.PairedDeviceEntity
import com.syretro.nebula.devicemanager.data.utils.LogUtil
import com.syretro.nebula.librarybase.extension.isNeedScanPairedDevice

/**
 * @desc 初始化配对设备数据回调
 */
internal class InitPairedDeviceCallback(
    private val core: DeviceManagerBusinessCore,
    private val lastPairedDeviceMap: HashMap<String, PairedDevice>,
    private val switchFamily: Boolean
) : suspend (HashMap<String, PairedDeviceEntity>, MutableList<PairedDeviceEntity>) -> Unit {

    override suspend fun invoke(
        pairedDeviceMapDb: HashMap<String, PairedDeviceEntity>,
        deletePairedDeviceDbList: MutableList<PairedDeviceEntity>
    ) {
        // 根据实体bean实例化配对设备
        val currentPairedDeviceMap = HashMap<String, PairedDevice>()
        for (pairedDeviceDb in pairedDeviceMapDb.values) {
            val currentPairedDevice =
                core.getPairedDeviceInstance(pairedDeviceDb, lastPairedDeviceMap)
            LogUtil.i("${core.TAG}# initPairedDeviceList pairedDevice:$currentPairedDevice")
            // Entities that produce no instance are dropped. They get no map entry, no scan entry
            // and no IoT card.
            if (currentPairedDevice != null) {
                // The paired map is keyed by deviceAddress, while the scan map below is keyed by
                // mDid.
                currentPairedDeviceMap[pairedDeviceDb.deviceAddress] = currentPairedDevice
                // 判断设备是否需要被扫描连接
                core.mReconnectHelper.let { reconnectHelper ->
                    val needScan = currentPairedDevice.pid.isNeedScanPairedDevice()
                    if (needScan) {
                        reconnectHelper.mNeedScanPairedDeviceMap[currentPairedDevice.mDid] = currentPairedDevice
                        LogUtil.d("${reconnectHelper.TAG},addNeedScanPairedDevice :" + currentPairedDevice)
                    }
                }

                // The card is registered only when mIotFirstClassSpi is non-null.
                core.mIotFirstClassSpi?.registerIotCard(currentPairedDevice)
            }
        }

        core.mDeviceManagerDataCore.let {
            // Clearing before putAll replaces the map wholesale, so devices absent from this
            // database result disappear.
            it.mPairedDevicesMap.clear()
            it.mPairedDevicesMap.putAll(currentPairedDeviceMap)
            // This flag is set only after the map is filled. InitPairedDeviceListScope sets it to
            // false before the load begins.
            it.initPairedDevice = true
            LogUtil.d("${it.TAG},initPairedDeviceComplete mPairedDevicesMap:${it.mPairedDevicesMap.size}")
            it.mPairedDevicesMap.entries.forEach { pairedEntry ->
                LogUtil.d("${it.TAG},initPairedDeviceComplete paired device:${pairedEntry.value}")
            }
        }
        // This runs after mNeedScanPairedDeviceMap was filled in the loop above.
        core.mReconnectHelper.updateNeedScanPairedDevic()

        // The comparison uses lastPairedDeviceMap against the freshly stored map, so it must come
        // after the replacement.
        core.unbindDifferencesDevice(lastPairedDeviceMap, switchFamily)

        core.reconnectPairedDevic()

        LogUtil.d("${core.TAG}# initPairedDeviceList complete")
    }
}
