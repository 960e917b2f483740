/*
 * Implements the device-manager service interface as a thin facade, registered with AutoService so
 * a service loader can find it. Calls are forwarded to the Koin-injected DeviceManager and
 * DeviceRequest or to the static ScanAdapter and ScanResultDispatcher. Most paired-device and scan
 * calls reach the manager's business core. Added-device and older scan calls go through
 * DeviceRequest and its LiveData holders. Many reads hand back the shared LiveData, Flow or map
 * itself, so callers observe the same state. Several deletions edit a LiveData's current value in
 * place and then post it again so observers are told.
 */
package com.syretro.nebula.devicemanager.data

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.auto.service.AutoService
import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.device.SybenexDevice.IScannedDeviceInfo
import com.syretro.nebula.device.base.PairedDevice
import com.syretro.nebula.device.base.ScanedDevice
import com.syretro.nebula.devicemanager.data.processor.ScanResultDispatcher
import com.syretro.nebula.devicemanager.data.repository.DeviceDatabaseRepository
import com.syretro.nebula.devicemanager.data.utils.LogUtil
import com.syretro.nebula.librarybase.db.DbUtils
import com.syretro.nebula.librarybase.db.DeviceEntity
import com.syretro.nebula.librarybase.extension.isDisconnected
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.devicemanager.bean.PairedDeviceBean
import com.syretro.nebula.link.BaseLinkHelper
import com.syretro.nebula.link.ILinkHelper

import androidx.lifecycle.map
import com.syretro.nebula.device.base.IDeviceType
import com.syretro.nebula.device.base.UiDeviceType
import com.syretro.nebula.librarybase.interfaces.devicemanager.bean.DeviceTypeLocalBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@AutoService(IDeviceManagerSpi::class)
class DeviceManagerSpi : IDeviceManagerSpi,KoinComponent {
    /**
     * Resolved from Koin on first access; SYNCHRONIZED makes that first lookup thread-safe when
     * calls arrive from several threads at once.
     */
    val mDeviceManager: DeviceManager by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    val mDeviceRequest: DeviceRequest by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val mDeviceDatabaseRepository: DeviceDatabaseRepository by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    )

    override suspend fun getPairedDevice(
        pid: String,
        deviceAddress: String
    ): PairedDevice? {
        return mDeviceManager.mBusinessCore.getPairedDevice(pid, deviceAddress)
    }

    override suspend fun getPairedDeviceList(): List<PairedDevice> {
        LogUtil.i("2 getPairedDeviceList")
        return mDeviceManager.mBusinessCore.getPairedDeviceList()
    }

    /**
     * Hands back the core's own flow object rather than a snapshot; the element type allows null
     * entries inside the list.
     */
    override fun getPairedDeviceListFlow(): Flow<List<PairedDevice?>> {
        return mDeviceManager.mBusinessCore.mPairedDeviceChangeFlow
    }

    override suspend fun getSupportDeviceList(): List<UiDeviceType>? {
        return mDeviceManager.mBusinessCore.mDeviceManagerRepository.getSupportDeviceList()
    }

    override suspend fun getSupportDevice(pid: String): IDeviceType? {
        return mDeviceManager.mBusinessCore.getDeviceTypeByPid(pid)
    }

    override suspend fun onUiStateChange(
        pid: String,
        deviceAddress: String,
        parameterMap: Map<Int, Any>
    ) {
        mDeviceManager.mBusinessCore.onUiStateChange(pid, deviceAddress, parameterMap)
    }

    override suspend fun onCustomBind(
        bindSuccess: Boolean,
        pid: String,
        did: String
    ) {
        // Goes through a top-level helper that takes the manager as an argument instead of calling
        // the business core directly.
        handleCustomBind(mDeviceManager, bindSuccess, pid, did)
    }

    override suspend fun onSystemUiClick(
        deviceAddress: String,
        actionType: Int,
        dataBundle: Bundle,
        callback: (Boolean) -> Unit
    ) {
        mDeviceManager.mBusinessCore.onSystemUiClick(deviceAddress, actionType, dataBundle, callback)
    }

    override fun connectAllAddedDevice() {
        // Passes 255, the same value startScan(scanTime, pid) gives deleteScannedDevices as its
        // wireless type.
        mDeviceRequest.mDeviceManger.connectAddedDevices(255)
    }

    override suspend fun creatScanedDevice(
        pid: String,
        deviceAddress: String,
        extraObject: String?,
        scanModel: Int
    ): ScanedDevice? {
        return mDeviceManager.mBusinessCore.creatScanedDevice(pid, deviceAddress, extraObject, scanModel)
    }

    override fun deleteScannedDevices(wirelessType: Int) {
        return mDeviceRequest.deleteScannedDevices(wirelessType)
    }

    override suspend fun deletePairdDeviceList_2_0(did: String) {
        // The row is deleted through the DAO directly. If deviceInfoDao() returns null, nothing is
        // deleted, but the line is still logged.
        DbUtils.getDb().deviceInfoDao()?.delete(did)
        // Only the database row changes here; no map or LiveData reachable from this class is
        // updated.
        LogUtil.w("DeviceDatabaseRepository,deletePairdDeviceList_2_0:$did")
    }

    override suspend fun updateLastConnectedTime(deviceAddress: String) {
        mDeviceManager.mBusinessCore.updateLastConnectedTime(deviceAddress)
    }

    override suspend fun initPairedDeviceList(
        pairedDeviceBeanList: ArrayList<PairedDeviceBean>,
        switchFamily: Boolean
    ) {
        mDeviceManager.mBusinessCore.initPairedDeviceList(pairedDeviceBeanList, switchFamily)
    }

    override suspend fun onFamilyChange() {
        mDeviceManager.mBusinessCore.onFamilyChange()
    }

    override suspend fun disconnectPairedDeviceBeforeConnect(pid: String, mac: String): PairedDevice? {
        return mDeviceManager.mBusinessCore.disconnectPairedDeviceBeforeConnect(pid, mac)
    }

    override suspend fun updatePairedDevice(pairedDevice: PairedDevice) {
        mDeviceManager.mBusinessCore.mDeviceDatabaeRepository.updatePairedDevice(pairedDevice)
    }

    override suspend fun reconnectPairedDevic() {
        mDeviceManager.mBusinessCore.reconnectPairedDevic()
    }

    override suspend fun updateScanDeviceExtra(deviceAddress: String, extraObject: String?) {
        // The extra is written into both the connecting-device map and the scanned-device map so
        // the two entries for one address agree; a missing entry in either map is skipped by the
        // safe call.
        val businessCore = mDeviceManager.mBusinessCore
        businessCore.mConnnectingDeviceMap[deviceAddress]?.mExtraObject = extraObject
        businessCore.mDeviceManagerDataCore.mScanedDeviceMap[deviceAddress]?.mExtraObject = extraObject
    }

    override suspend fun clearScanedDeviceData() {
        val dataCore = mDeviceManager.mBusinessCore.mDeviceManagerDataCore
        // postValue applies the empty list later on the main thread, so observers may get it after
        // the map below is already cleared.
        dataCore.mScanedDevices.postValue(ArrayList())
        if (dataCore.mScanFilter != null) {
            dataCore.mScanFilter = null
        }
        dataCore.mScanFilter = null
        // Each helper must be non-null and a BaseLinkHelper; otherwise the !! or the cast throws
        // and the helpers after it and the map are not cleared.
        val iterator = ScanAdapter.mSupportLinkHelperList.iterator()
        while (iterator.hasNext()) {
            val helper: ILinkHelper = iterator.next()!!
            (helper as BaseLinkHelper).clearScanDevice()
            LogUtil.w("ScanAdapter,clearScanedDeviceData next:${helper.javaClass.simpleName}")
        }
        dataCore.mScanedDeviceMap.clear()
    }

    override fun isInitPairedDeviceMapComplete(): Boolean {
        // Reads the data core's flag without suspending, so it can be checked from non-coroutine
        // code.
        return mDeviceManager.mBusinessCore.mDeviceManagerDataCore.initPairedDevice
    }

    override suspend fun connectNeedScanPairedDevice(deviceAddress: String) {
        mDeviceManager.mBusinessCore.connectNeedScanPairedDevice(deviceAddress)
    }

    override fun setConnectingDevice(scannedDeviceInfo: IScannedDeviceInfo) {
        mDeviceManager.mConnectingDevice = scannedDeviceInfo
    }

    /**
     * Each getter builds a fresh mapped Flow on every access, and each dispatcher event becomes
     * one value: an error code as text, or a one-element list of a scan result or a state.
     */
    override val onScanErrorSharedFlow: Flow<String>
        get() = ScanResultDispatcher.mScanErrorSharedFlow.map { it.errCode.toString() }

    override val onScanResultSharedFlow: Flow<MutableList<IScannedDeviceInfo>>
        get() = ScanResultDispatcher.mScanResultSharedFlow.map { mutableListOf(it.deviceInfo) }

    override val onScanStateChangeSharedFlow: Flow<List<Int>>
        get() = ScanResultDispatcher.mScanChangeSharedFlow.map { listOf(it.state) }

    override fun getScannedDeviceListLiveData(): MutableLiveData<List<ScanedDevice>> {
        // The cast only checks the MutableLiveData type at runtime, because generic arguments are
        // erased.
        return mDeviceManager.mBusinessCore.mDeviceManagerDataCore.mScanedDevices as MutableLiveData<List<ScanedDevice>>
    }

    override fun getScanStateMutableLiveData(): MutableLiveData<Boolean> {
        return mDeviceManager.mBusinessCore.mDeviceManagerDataCore.mScanState
    }

    override fun connect(
        scannedDeviceInfo: IScannedDeviceInfo,
        callback: (Int) -> Unit
    ) {
        // The manager reports a state or, once the connection settles, true or false.
        mDeviceManager.connect(scannedDeviceInfo) {
            // An Int is passed through unchanged, so 2 gives 2. true gives the CONNECTED ordinal.
            // false, null or any other non-Int value gives the DISCONNECTED ordinal.
            callback(it as? Int ?: if (it == true) SybenexDevice.ConnectState.CONNECT_STATE_CONNECTED.ordinal else SybenexDevice.ConnectState.CONNECT_STATE_DISCONNECTED.ordinal)
        }
    }

    override fun getAddDevice(mac: String): DeviceEntity? {
        return mDeviceManager.mAddedDeviceMap[mac]
    }

    override fun getAddDeviceList(): List<DeviceEntity> {
        // Copies the values and sorts by leastConnectTime, newest first; times 100, 300 and 200
        // come out as 300, 200, 100.
        return mDeviceManager.mAddedDeviceMap.map { it.value }.sortedByDescending { it.leastConnectTime }
    }

    override fun getContent(
        pid: String,
        deviceAddress: String,
        cardDataType: SybenexDevice.CardDataType
    ): Any? {
        // Null when no device is registered for pid; otherwise the registered device builds the
        // content, with false as its first argument.
        return mDeviceManager.getRegisterDevice(pid)?.getCardContent(false, deviceAddress, cardDataType)
    }

    override fun getDevice(pid: String): SybenexDevice? {
        return mDeviceManager.getRegisterDevice(pid)
    }

    override fun getAddedDeviceInfoLiveData(mac: String): MutableLiveData<DeviceEntity>? {
        // Null when the map has not been set yet or holds no LiveData for mac.
        return mDeviceRequest.mAddedDeviceLiveData.value?.get(mac)
    }

    override fun getAddedDeviceLiveData(): LiveData<ArrayList<DeviceEntity>> {
        // mapNotNull drops devices whose own LiveData has no value yet, so the list can be shorter
        // than the map.
        return mDeviceRequest.mAddedDeviceLiveData.map { ArrayList(it.values.mapNotNull { device -> device?.value }) }
    }

    override fun getAddedDevice(): Flow<List<DeviceEntity>> {
        // A cold flow: each collector triggers a new repository query and gets exactly one list.
        return flow { emit(DeviceDatabaseRepository.getMyDevices()) }
    }

    override fun getApState(): MutableLiveData<Boolean> {
        return mDeviceManager.mDataCore.mWifiApState
    }

    override fun getDeviceStateChangeLiveData(): LiveData<ArrayList<DeviceEntity>> {
        // The first element of each state pair is used as the added-device key; an unknown key
        // gives an empty list, a known one gives a one-element list.
        return mDeviceRequest.mDeviceStateLiveData.map { ArrayList(listOfNotNull(mDeviceManager.mAddedDeviceMap[it.first])) }
    }

    override fun getBleState(): MutableLiveData<Boolean> {
        return mDeviceManager.mDataCore.mBleState
    }

    override fun getGpsState(): MutableLiveData<Boolean> {
        return mDeviceManager.mDataCore.mGpsState
    }

    override fun getScannedDeviceLiveData(): LiveData<ArrayList<IScannedDeviceInfo>> {
        return mDeviceRequest.mScannedDeviceLiveData.map { ArrayList(it.values) }
    }

    override fun getScanStateLiveData(): LiveData<Int> {
        return mDeviceRequest.mScanStateLiveData
    }

    override val wifiState: SharedFlow<Boolean>
        get() = mDeviceManager.mDataCore.mWifiState

    override fun getRegisterDeviceTypeList(): List<DeviceTypeLocalBean?> {
        // runBlocking holds the calling thread until the suspend call returns.
        return runBlocking { mDeviceManager.getRegisterDeviceTypeList() }
    }

    override fun isBleEnabled(): Boolean {
        return mDeviceManager.isBluetoothEnable()
    }

    override fun observerApState(): LiveData<Boolean> {
        return mDeviceRequest.mApStateLiveData
    }

    override fun observerBluetoothState(): LiveData<Boolean> {
        // Only the value 1 maps to true; every other state value maps to false.
        return mDeviceRequest.mBluetoothStateLiveData.map { it == 1 }
    }

    override fun observerLocationState(): LiveData<Boolean> {
        return mDeviceRequest.mLocationStateLiveData
    }

    override fun observerWifiState(): LiveData<Boolean> {
        // Same rule as the Bluetooth state: 1 is true, anything else is false.
        return mDeviceRequest.mWifiStateLiveData.map { it == 1 }
    }

    override fun disconnect(mac: String) {
        // The mac is passed as the did argument.
        mDeviceRequest.mDeviceManger.disconnectByDid(mac)
    }
    override fun disconnectSybenexDeviceBeforeConnect(
        deviceType: Int,
        mac: String
    ): DeviceEntity? {
        // First added device of the same type, other than mac, that is not disconnected
        return mDeviceManager.mAddedDeviceMap.values.firstOrNull {
            // A type match alone is not enough: the same mac is skipped so that the device about
            // to connect is never returned.
            !it.deviceStatus.isDisconnected() && deviceType == it.deviceType && it.mac != mac
        }
    }

    override fun deleteAddedDevice(mac: String) {
        val addedDeviceLiveData = mDeviceRequest.mAddedDeviceLiveData
        // If the map is null, nothing is removed and null is posted again.
        addedDeviceLiveData.value?.remove(mac)
        addedDeviceLiveData.postValue(addedDeviceLiveData.value)
        // The manager-side deletion is launched on its coroutine scope, so this returns before it
        // finishes, while the LiveData has already dropped the entry.
        mDeviceManager.mCoroutineScope.launch { mDeviceRequest.mDeviceManger.deleteAddedDevice(mac) }
    }

    override fun deleteAllScanDevices() {
        val scannedDeviceLiveData = mDeviceRequest.mScannedDeviceLiveData
        // The LiveData map and the manager's own scanned map are both cleared synchronously; only
        // the observer notification is deferred by postValue.
        scannedDeviceLiveData.value?.clear()
        scannedDeviceLiveData.postValue(scannedDeviceLiveData.value)
        mDeviceRequest.mDeviceManger.mScannedDeviceMap.clear()
    }

    override suspend fun unBindDevic(pid: String, deviceAddress: String) {
        com.syretro.nebula.librarybase.utils.LogUtil.i("unbind# unBindDevic pid:$pid , deviceAddress:$deviceAddress")
        mDeviceManager.mBusinessCore.unBind(deviceAddress)
    }

    override fun stopScan(clearScanedDevice: Boolean) {
        ScanAdapter.stopScan(clearScanedDevice)
    }

    override fun stopScan(type: Int) {
        ScanAdapter.stopScan()
    }

    override fun startScan(scanTime: Long, pid: String): Int {
        // Scanned devices are cleared with 255 before the scan starts, so older results do not mix
        // with the new ones.
        mDeviceRequest.deleteScannedDevices(255)
        return mDeviceRequest.mDeviceManger.startScan(scanTime, pid, false)
    }

    override fun startScan(scanModel: Int, filter: ((ScanedDevice) -> Boolean)?) {
        mDeviceManager.mBusinessCore.startScan(scanModel, filter)
    }

    override fun startScan(
        deleteWirelessType: Int,
        scanTime: Long,
        scanWirelessType: Int,
        ignoreTypeList: ArrayList<Int>?
    ): HashMap<SybenexDevice, Int> {
        // Only devices of deleteWirelessType are cleared before scanning on scanWirelessType;
        // ignoreTypeList is passed as the filter list, and the manager's per-device result map is
        // returned as is.
        mDeviceRequest.deleteScannedDevices(deleteWirelessType)
        return mDeviceRequest.mDeviceManger.startScan(scanTime, scanWirelessType, filterList = ignoreTypeList)
    }

    override fun requestAddedDevice() {
        val addedDeviceLiveData = mDeviceRequest.mAddedDeviceLiveData
        // The added-device map is emptied in place and reposted; nothing is reloaded in this
        // method.
        addedDeviceLiveData.value?.clear()
        addedDeviceLiveData.postValue(addedDeviceLiveData.value)
    }

    override suspend fun getPairdDeviceList_2_0(): List<PairedDeviceBean>? {
        // Each entity becomes a bean of pid, mac and leastConnectTime, with one log line per
        // device; an empty table yields an empty list rather than null.
        return DeviceDatabaseRepository.getMyDevices().map { entity ->
            val bean = PairedDeviceBean(entity.pid, entity.mac, entity.leastConnectTime)
            LogUtil.w("DeviceDatabaseRepository,getPairdDeviceList_2_0 pid:${entity.pid},deviceAddress:${entity.mac}")
            bean
        }
    }

    override suspend fun requestOnlineDeviceList(clodLaunch: Boolean): Boolean? {
        return mDeviceManager.requestOnlineDeviceList(clodLaunch)
    }

    override fun getScanedDevice(deviceAddress: String): ScanedDevice? {
        // Looks up through mDataCore, not the business core's data core that updateScanDeviceExtra
        // and clearScanedDeviceData change.
        return mDeviceManager.mDataCore.mScanedDeviceMap[deviceAddress]
    }
}
