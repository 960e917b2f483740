/*
 * Handles connection-state changes for one scanned device and updates the shared DeviceManager
 * state. Events for any other address are dropped. On connect or disconnect it clears the
 * manager's state listener, calls and then removes the callback for that address, and clears the
 * connecting-device slot if it holds this device. A connect also records the device as added and
 * writes it to the database from a coroutine on the manager's scope. A connecting event only
 * updates the status of an entry that is already added.
 */
package com.syretro.nebula.devicemanager.data

import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.devicemanager.data.utils.LogUtil
import com.syretro.nebula.librarybase.db.DbUtils
import com.syretro.nebula.librarybase.db.DeviceEntity
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

internal class DeviceConnectingListener(
    private val deviceManager: DeviceManager,
    private val scanInfo: SybenexDevice.IScannedDeviceInfo
) : Function2<@ParameterName(name = "deviceAddress") String, @ParameterName(name = "state") Int, Unit> {
    override fun invoke(deviceAddress: String, connectState: Int) {
        LogUtil.i("${deviceManager.TAG},connect state change device deviceAddress:${scanInfo.did} change deviceAddress:$deviceAddress state:${connectState}")
        if (deviceAddress != scanInfo.did) {
            return
        }
        // States are matched against ConnectState ordinals, so any other value does nothing.
        when (connectState) {
            SybenexDevice.ConnectState.CONNECT_STATE_CONNECTED.ordinal -> {
                deviceManager.mConnectStateChangeListener = null
                val pid = scanInfo.pid
                val did = scanInfo.did
                LogUtil.i("${deviceManager.TAG},performDeviceConnected pid:$pid ,deviceAddress:$did")
                // The callback gets true and is removed just below, so it fires once for this
                // result.
                deviceManager.mConnectStateCallbackMap[scanInfo.did]?.invoke(true)
                val connectingDevice = deviceManager.mConnectingDevice
                if (connectingDevice != null && connectingDevice.did == scanInfo.did) {
                    deviceManager.mConnectingDevice = null
                }
                deviceManager.mConnectStateCallbackMap.remove(scanInfo.did)
                if (deviceManager.mAddedDeviceMap.containsKey(scanInfo.did)) {
                    // Already added: refresh its state and persist it
                    val addDeviceEntity = deviceManager.mAddedDeviceMap[scanInfo.did]
                    if (addDeviceEntity != null) {
                        addDeviceEntity.deviceStatus = SybenexDevice.ConnectState.CONNECT_STATE_CONNECTED.ordinal
                        addDeviceEntity.leastConnectTime = System.currentTimeMillis()
                        // The save and the last-connect lookup run in order inside one coroutine,
                        // so the save is issued before getLastConnectDevice is called.
                        deviceManager.mCoroutineScope.launch {
                            DbUtils.getDb().deviceInfoDao()?.save(addDeviceEntity)
                            deviceManager.getLastConnectDevice()
                        }
                    }
                } else {
                    // First connection: build the entity from the registered device and store it
                    val registerDeviceEntity: DeviceEntity? = runBlocking(EmptyCoroutineContext) {
                        deviceManager.getRegisterDeviceEntityMap()
                    }[scanInfo.pid]?.apply {
                        addTime = System.currentTimeMillis()
                        // This disconnected status is replaced by connected in the let block
                        // below, where the connect time is also set.
                        deviceStatus = SybenexDevice.ConnectState.CONNECT_STATE_DISCONNECTED.ordinal
                        mac = scanInfo.did
                        displayName = deviceManager.getRegisterDevice(scanInfo.pid)?.getDeviceConfig()?.displayName ?: ""
                    }
                    registerDeviceEntity?.let { device ->
                        device.leastConnectTime = System.currentTimeMillis()
                        device.deviceStatus = SybenexDevice.ConnectState.CONNECT_STATE_CONNECTED.ordinal
                        // The entity goes into the in-memory map right away, before the database
                        // insert launched next has finished.
                        deviceManager.mAddedDeviceMap[scanInfo.did] = device
                        deviceManager.mCoroutineScope.launch {
                            DbUtils.getDb().deviceInfoDao()?.insert(device)
                        }
                    }
                }
            }

            SybenexDevice.ConnectState.CONNECT_STATE_DISCONNECTED.ordinal -> {
                deviceManager.mConnectStateChangeListener = null
                val did = scanInfo.did
                LogUtil.i("${deviceManager.TAG},performDeviceDisconnect ,did mac:$did")
                deviceManager.mConnectStateCallbackMap[did]?.invoke(false)
                if (deviceManager.mConnectingDevice?.did == did) {
                    deviceManager.mConnectingDevice = null
                }
                deviceManager.mConnectStateCallbackMap.remove(did)
                // Unlike the connected path, nothing is written to the database here; only the
                // in-memory status of an added entry changes, and an address not in the map is
                // ignored.
                deviceManager.mAddedDeviceMap[did]?.deviceStatus =
                    SybenexDevice.ConnectState.CONNECT_STATE_DISCONNECTED.ordinal
            }
            SybenexDevice.ConnectState.CONNECT_STATE_CONNECTING.ordinal -> {
                // A device that is not yet in the added map is left untouched while it is
                // connecting.
                val deviceEntity = deviceManager.mAddedDeviceMap[scanInfo.did]
                deviceEntity?.let {
                    it.deviceStatus = SybenexDevice.ConnectState.CONNECT_STATE_CONNECTING.ordinal
                }
            }
        }
    }
}
