/*
 * Declares the device manager's contract: scanning for devices, connecting and disconnecting them,
 * and keeping lists of added and paired devices. Most scan results and device states reach callers
 * through LiveData or Flow streams, while lookups and remote operations are suspend functions. Two
 * generations of members coexist. The deprecated ones are built on
 * SybenexDevice.IScannedDeviceInfo and DeviceEntity. The newer ones are built on ScanedDevice,
 * PairedDevice and PairedDeviceBean. Devices are identified by a pid together with a device
 * address or mac, or by a did.
 */
package com.syretro.nebula.librarybase.interfaces.devicemanager

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.device.base.IDeviceType
import com.syretro.nebula.device.base.PairedDevice
import com.syretro.nebula.device.base.ScanedDevice
import com.syretro.nebula.device.base.UiDeviceType
import com.syretro.nebula.librarybase.db.DeviceEntity
import com.syretro.nebula.librarybase.interfaces.devicemanager.bean.DeviceTypeLocalBean
import com.syretro.nebula.librarybase.interfaces.devicemanager.bean.PairedDeviceBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

interface IDeviceManagerSpi {

    /**
     * Emits the older IScannedDeviceInfo element type, and its replacement emits ScanedDevice, so
     * migrating callers must change the element type they handle as well as the method.
     */
    @Deprecated(message = "3.0 deprecated replace by getScannedDeviceListLiveData")
    fun getScannedDeviceLiveData(): LiveData<ArrayList<SybenexDevice.IScannedDeviceInfo>>

    /**
     * Returned as MutableLiveData, so any caller holding it can post a value that every observer
     * then receives.
     */
    fun getScannedDeviceListLiveData(): MutableLiveData<List<ScanedDevice>>
    fun getAddedDeviceLiveData(): LiveData<ArrayList<DeviceEntity>>
    /**
     * 扫码二维码时返回的"__content"内容，用于标识其所要控制的具体设备
     * 返回值除了Array<*>或者List<*>类型，其他的类型都是经过转换的
     * @param deviceAddress    设备地址
     * @param cardDataType     CardDataType.Type_Hex 返回result = JuniorCardSwitch[]<br></br>
     * @return 当cardDataType为CardDataType.Type_Hex时，返回result = JuniorCardSwitch[]
     *
     * <br></br>
     * 当cardDataType为CardDataType.Type_String时，返回result = String 例如 "static_group_1"<br></br>
     * 当cardDataType为CardDataType.Type_Model时，返回result = 具体的类对象<br></br>
     * 当cardDataType为CardDataType.Type_JsonString时，返回result = String<br></br>
     */
    fun getContent(
        pid: String, deviceAddress: String, cardDataType: SybenexDevice.CardDataType
    ): Any?

    fun getDeviceStateChangeLiveData(): LiveData<ArrayList<DeviceEntity>>
    /**
     * Emits an Int state, while its replacement emits a Boolean, so callers that branch on state
     * codes need rework when migrating.
     */
    @Deprecated(message = "3.0 deprecated replace by getScanStateMutableLiveData")
    fun getScanStateLiveData(): LiveData<Int>
    /**
     * The result is nullable, so callers must handle the case where no ScanedDevice comes back for
     * the given pid and address.
     */
    suspend fun creatScanedDevice(pid: String, deviceAddress: String, extraObject: String?, scanModel: Int): ScanedDevice?

    fun connect(
        scannedDeviceInfo: SybenexDevice.IScannedDeviceInfo,
        callback: (Int) -> Unit
    )
    /**
     * Keyed by mac alone, unlike the newer paired-device methods, which take a pid together with
     * the device address.
     */
    fun disconnect(mac: String)
    fun setConnectingDevice(scannedDeviceInfo: SybenexDevice.IScannedDeviceInfo)
    fun isBleEnabled(): Boolean
    /**
     * One of three startScan overloads; this one returns a HashMap of SybenexDevice to Int and
     * accepts a nullable ignore list.
     */
    fun startScan(deleteWirelessType: Int, scanTime: Long, scanWirelessType: Int, ignoreTypeList: ArrayList<Int>?): HashMap<SybenexDevice, Int>

    /**
     * filter may be null; when given, it is a predicate over the scanned devices.
     */
    fun startScan(scanModel: Int, filter: ((ScanedDevice) -> Boolean)?)

    /**
     * 新的设备扫描方案（只支持PairedDevice和非PairedDevice设备）
     * @param pid 需要搜索的设备pid
     */
    fun startScan(scanTime: Long, pid: String): Int
    /**
     * Takes an Int type, while the non-deprecated overload below takes a Boolean named for whether
     * scanned devices are cleared.
     */
    @Deprecated(message = "3.0 deprecated")
    fun stopScan(type: Int)
    /**
     * 新的设备停止扫描方案（只支持PairedDevice和非PairedDevice设备）
     */
    fun stopScan(clearScanedDevice: Boolean)
    /**
     * Non-suspending, unlike initPairedDeviceList, which must be called from a coroutine.
     */
    @Deprecated(message = "3.0 deprecated")
    fun connectAllAddedDevice()

    /**
     * 新的已添加设备连接方案（只支持PairedDevice和非PairedDevice设备）
     */
    suspend fun initPairedDeviceList(pairedDeviceBeanList: ArrayList<PairedDeviceBean>, switchFamily: Boolean)
    /**
     * Returns Unit, so any outcome has to be read elsewhere, for example from the added-device
     * streams or getAddDeviceList.
     */
    fun requestAddedDevice()
    /**
     * Synchronous and typed on DeviceEntity, whereas getPairedDeviceList below suspends and
     * returns the newer PairedDevice type.
     */
    fun getAddDeviceList(): List<DeviceEntity>
    suspend fun getPairedDeviceList(): List<PairedDevice>
    /**
     * 新的已添加设备列表方案（只支持PairedDevice和非PairedDevice设备）
     */
    suspend fun getPairdDeviceList_2_0(): List<PairedDeviceBean>?
    /**
     * 新的当前homeInfo或其下某个roomInfo下的所有设备（只支持PairedDevice设备）
     */
    suspend fun requestOnlineDeviceList(clodLaunch: Boolean): Boolean?
    suspend fun updateLastConnectedTime(deviceAddress: String)
    /**
     * The result is nullable, so callers must handle a mac with no matching added device.
     */
    fun getAddDevice(mac: String): DeviceEntity?
    fun getScanedDevice(deviceAddress: String): ScanedDevice?
    fun getAddedDeviceInfoLiveData(mac: String): MutableLiveData<DeviceEntity>?
    fun deleteAllScanDevices()
    /**
     * Narrower than deleteAllScanDevices above: it takes a wirelessType, so only scanned devices
     * of that type are targeted.
     */
    fun deleteScannedDevices(wirelessType: Int)
    /**
     * Keyed by mac, like getAddDevice and disconnect.
     */
    fun deleteAddedDevice(mac: String)
    /**
     * 获取支持的设备(已注册的设备）
     */
    fun getRegisterDeviceTypeList(): List<DeviceTypeLocalBean?>
    /**
     * 获取支持的设备（配置了对应productinfo的设备）
     */
    suspend fun getSupportDeviceList(): List<UiDeviceType>?

    /**
     * 获取当前pid支持的设备（配置了对应productinfo的设备）
     */
    suspend fun getSupportDevice(pid: String): IDeviceType?
    /**
     * 获取当前设备信息
     */
    fun getDevice(pid: String): SybenexDevice?

    /** Wi-Fi on (true) or off, as the device manager's data core emits it. */
    val wifiState: SharedFlow<Boolean>
    /**
     * Scan results, scan-state changes and scan errors arrive on three separate streams, so a
     * caller that needs all three must collect each one. All three are typed as plain Flow despite
     * their names, so callers cannot rely on SharedFlow features through this type.
     */
    val onScanResultSharedFlow: Flow<MutableList<SybenexDevice.IScannedDeviceInfo>>
    val onScanStateChangeSharedFlow: Flow<List<Int>>
    val onScanErrorSharedFlow: Flow<String>
    /**
     * These getters return MutableLiveData, so callers can post values, while the observer methods
     * below return read-only LiveData and suit callers that only watch state.
     */
    fun getBleState(): MutableLiveData<Boolean>
    fun getApState(): MutableLiveData<Boolean>
    fun getGpsState(): MutableLiveData<Boolean>

    fun observerBluetoothState(): LiveData<Boolean>

    fun observerApState(): LiveData<Boolean>

    fun observerLocationState(): LiveData<Boolean>

    /**
     * Wi-Fi state is also exposed as the wifiState SharedFlow above, so it has two channels.
     */
    fun observerWifiState(): LiveData<Boolean>
    fun getScanStateMutableLiveData(): MutableLiveData<Boolean>
    /**
     * List elements are nullable, so collectors must skip or handle null entries.
     */
    fun getPairedDeviceListFlow(): Flow<List<PairedDevice?>>
    fun getAddedDevice(): Flow<List<DeviceEntity>>
    /**
     * The lookup needs both pid and device address, and the result is nullable.
     */
    suspend fun getPairedDevice(pid: String, deviceAddress: String): PairedDevice?

    /**
     * 家庭变化时使设备管理器中的家庭信息无效化
     */
    suspend fun onFamilyChange()

    /**
     * Map values are untyped Any, so implementers must cast each value according to its Int key.
     */
    suspend fun onUiStateChange(pid: String, deviceAddress: String, parameterMap: Map<Int, Any>)

    /**
     * pairedDevice解绑时删除缓存中did对应的设备
     */
    suspend fun deletePairdDeviceList_2_0(did: String)
    /**
     * Suspends but reports the outcome through callback rather than a return value, so callers
     * must continue inside the lambda.
     */
    suspend fun onSystemUiClick(deviceAddress: String, actionType: Int, dataBundle: Bundle, callback: (Boolean) -> Unit)

    suspend fun reconnectPairedDevic()

    /**
     * 使用pairedDevic设备调用自定义绑定接口
     */
    suspend fun onCustomBind(bindSuccess: Boolean, pid: String, did: String)
    /**
     * The other connected device of the same channel, disconnected here; null when there is none.
     */
    suspend fun disconnectPairedDeviceBeforeConnect(pid: String, mac: String): PairedDevice?

    @Deprecated(message = "3.0 deprecated")
    fun disconnectSybenexDeviceBeforeConnect(deviceType: Int, mac: String): DeviceEntity?
    suspend fun clearScanedDeviceData()
    /**
     * Keyed by pid and device address, whereas deletePairdDeviceList_2_0 above takes a did.
     */
    suspend fun unBindDevic(pid: String, deviceAddress: String)
    suspend fun updateScanDeviceExtra(deviceAddress: String, extraObject: String?)
    suspend fun updatePairedDevice(pairedDevice: PairedDevice)
    suspend fun connectNeedScanPairedDevice(deviceAddress: String)
    /**
     * A synchronous Boolean, so it can be checked from non-coroutine code.
     */
    fun isInitPairedDeviceMapComplete():Boolean
}
