/*
 * Keeps process-wide Bluetooth state for the earphone feature: a table from pid to display name of
 * supported devices, one broadcast receiver, and a table of callbacks keyed by name with a device
 * address and a handler. registerBluetoothReceiver must be called with an Application before any
 * event flows. Each broadcast is turned into a BluetoothReceiverBean on an IO coroutine, may stop
 * SPP clients or drop all connections, and then goes to the callbacks whose address matches, or to
 * every callback when the intent has no device. setSybeNexSupportTwsDevice fills the table that
 * the name lookups read, and remote instruction and OTA result calls go to TwsRemoteRepository.
 */
package com.syretro.nebula.devices.tws.repository

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import com.syretro.nebula.device.base.DeviceType
import com.syretro.nebula.devices.tws.bean.BluetoothReceiverBean
import com.syretro.nebula.devices.tws.util.BluetoothUtil
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import java.util.TreeMap
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal object TwsRepository {
    // weLife支持的tws设备
    val mSybeNexSupportTwsDevice = TreeMap<String, String>()

    /**
     * Set to true before registering, so any later call only logs an error; nothing here sets it
     * back to false.
     */
    var mBluetoothBroadHasRegister = false

    /**
     * One shared instance, so the receiver that is registered is always this object.
     */
    val mBluetoothReceiver = TwsBluetoothReceiver()

    // 蓝牙广播回调处理集合
    val mBluetoothStateCallBack = ConcurrentHashMap<String, Pair<String, (BluetoothReceiverBean) -> Unit>>()

    // 原生蓝牙 a2dp连接状态改变
    const val A2DP_STATE_CHANGED = "android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED"

    // 原生蓝牙 耳机连接状态改变
    const val HEADSET_STATE_CHANGED = "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED"

    /**
     * Passes instructionName first and deviceName second, and hands whatever the remote call
     * returns straight to callBack.
     */
    suspend fun getTwsDeviceInstruction(
        deviceName: String,
        instructionName: String,
        callBack: (Any?) -> Unit
    ) {
        // The remote call takes the firmware version first and the pid second.
        TwsRemoteRepository.getTwsDeviceInstruction(instructionName, deviceName, callBack)
    }

    /**
     * Matches display names, which are the table's values, and not pids; the match is exact and
     * case-sensitive, and it is false until setSybeNexSupportTwsDevice has filled the table.
     */
    fun isSybeNexSupportTwsDevice(deviceName: String): Boolean {
        LogUtil.i("TwsRepository# isSybeNexSupportTwsDevice mSybeNexSupportTwsDevice:$mSybeNexSupportTwsDevice")
        LogUtil.i("TwsRepository# isSybeNexSupportTwsDevice deviceName:$deviceName")
        return mSybeNexSupportTwsDevice.containsValue(deviceName)
    }

    /**
     * Replaces the whole table instead of merging; for example an input of p1 to a type whose
     * displayName is Buds leaves exactly one entry, p1=Buds.
     */
    fun setSybeNexSupportTwsDevice(supportDeviceMap: Map<String, DeviceType>) {
        val resultMap: MutableMap<String, String> = mutableMapOf()
        supportDeviceMap.forEach { pid, deviceType ->
            resultMap[pid] = deviceType.displayName
        }

        LogUtil.i("TwsRepository# setSybeNexSupportTwsDevice resultMap:$resultMap")
        // resultMap is built first, so clear and putAll run back to back; an empty input leaves
        // the table empty.
        mSybeNexSupportTwsDevice.clear()
        mSybeNexSupportTwsDevice.putAll(resultMap)
    }

    /**
     * 蓝牙信息接收器的注册
     *
     */
    fun registerBluetoothReceiver(context: Application) {
        if (!mBluetoothBroadHasRegister) {
            LogUtil.i("TwsRepository 开始注册广播")
            mBluetoothBroadHasRegister = true
            val filter = IntentFilter()
            // 蓝牙是否打开了
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            // 蓝牙耳机的连接状态
            filter.addAction(A2DP_STATE_CHANGED)
            // 耳机连接状态
            filter.addAction(HEADSET_STATE_CHANGED)
            // 配对状态改变的广播
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
            // 连接成功的广播（可能没有配对）
            filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
            // 有蓝牙断开连接的广播
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
            // From Android 13 a runtime receiver must state whether it is exported;
            // RECEIVER_NOT_EXPORTED still lets the system Bluetooth broadcasts arrive.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(mBluetoothReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(mBluetoothReceiver, filter)
            }
        } else {
            LogUtil.e("TwsRepository 蓝牙广播已经注册过了  不用重复注册")
        }
    }

    class TwsBluetoothReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Both values are null when the intent is null; the when below then reaches else and
            // no callback runs.
            val action = intent?.action

            val device = intent?.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
            LogUtil.v("TwsRepository action : $action , device:$device")

            // A new IO scope per broadcast lets onReceive return at once, so two quick broadcasts
            // may be handled concurrently and reach callbacks in either order.
            CoroutineScope(Dispatchers.IO).launch {
                val bean = when (action) {
                    BluetoothAdapter.ACTION_STATE_CHANGED -> {
                        // Defaulting to STATE_OFF means a missing extra is handled as the adapter
                        // turning off.
                        val state = intent!!.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF)
                        LogUtil.v("TwsRepository action.state_changed state : $state")
                        if (state == BluetoothAdapter.STATE_OFF) {
                            LogUtil.i("TwsRepository 蓝牙关闭")
                            val offBean = BluetoothReceiverBean(
                                BluetoothAdapter.STATE_OFF,
                                device?.name,
                                device?.address,
                                BluetoothAdapter.ACTION_STATE_CHANGED,
                            )
                            // Every SPP client is stopped and all connections are dropped before
                            // the bean is returned, so listeners hear of the off state only after
                            // this cleanup.
                            for ((_, sppClient) in TwsDeviceManager.mTwsDeviceSppClientMap) {
                                sppClient.stopSppClient()
                            }
                            TwsConnectManager.disConnectAll()
                            offBean
                        } else if (state == BluetoothAdapter.STATE_ON) {
                            LogUtil.i("TwsRepository 蓝牙打开")
                            BluetoothReceiverBean(
                                BluetoothAdapter.STATE_ON,
                                device?.name,
                                device?.address,
                                BluetoothAdapter.ACTION_STATE_CHANGED,
                            )
                        } else {
                            // Transitional states such as turning on or turning off give null and
                            // notify nobody.
                            null
                        }
                    }

                    A2DP_STATE_CHANGED, HEADSET_STATE_CHANGED -> {
                        // -1 marks a missing extra; it matches no profile state, so nothing is
                        // stopped, but it is still forwarded in the bean.
                        val state = intent!!.getIntExtra(BluetoothProfile.EXTRA_STATE, -1)
                        // 耳机断开且设备已不再连接时，主动关闭sppClient
                        if (state == BluetoothProfile.STATE_DISCONNECTED) {
                            // The SPP client is stopped only when BluetoothUtil reports the
                            // address as not connected, since one profile can drop while the other
                            // stays up; a null address is passed as an empty string, and the let
                            // below then does nothing.
                            if (!BluetoothUtil.bluetoothDeviceIsConnected(device?.address.orEmpty())) {
                                device?.address?.let{
                                    TwsDeviceManager.stopSppClient(it, "收到蓝牙断开广播，所以断开spp")
                                }
                            }
                        }
                        LogUtil.v("TwsRepository A2DP_STATE_CHANGED,HEADSET_STATE_CHANGED state: $state")
                        // Unlike the other branches, this bean carries the raw profile state, so
                        // listeners must read it together with the action.
                        BluetoothReceiverBean(
                            state,
                            device?.name,
                            device?.address,
                            action,
                        )
                    }

                    BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {

                        // -1 again stands for a missing extra and ends in the null branch.
                        val state = intent!!.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1)
                        LogUtil.v("TwsRepository device.extra.bond_state state : $state")
                        if (state == BluetoothDevice.BOND_NONE) {
                            LogUtil.i("TwsRepository 解除配对 ： ${device?.address}")
                            device?.address?.let{
                                TwsDeviceManager.stopSppClient(it, "收到蓝牙断开广播，所以断开spp")
                            }
                            // Unbonding is reported with the adapter code STATE_OFF and bonding
                            // with STATE_ON, so listeners tell the two apart by these codes plus
                            // the action.
                            BluetoothReceiverBean(
                                BluetoothAdapter.STATE_OFF,
                                device?.name,
                                device?.address,
                                BluetoothDevice.ACTION_BOND_STATE_CHANGED,
                            )
                        } else if (state == BluetoothDevice.BOND_BONDED) {
                            LogUtil.i("TwsRepository 配对成功 ： ${device?.address}")
                            BluetoothReceiverBean(
                                BluetoothAdapter.STATE_ON,
                                device?.name,
                                device?.address,
                                BluetoothDevice.ACTION_BOND_STATE_CHANGED,
                            )
                        } else {
                            // BOND_BONDING and unknown values produce no event.
                            null
                        }
                    }

                    BluetoothDevice.ACTION_ACL_CONNECTED -> {
                        LogUtil.i("TwsRepository ACL连接建立")
                        // An ACL link only reports STATE_CONNECTED; nothing here starts an SPP
                        // client.
                        BluetoothReceiverBean(
                            BluetoothAdapter.STATE_CONNECTED,
                            device?.name,
                            device?.address,
                            BluetoothDevice.ACTION_ACL_CONNECTED,
                        )
                    }

                    BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                        LogUtil.i("TwsRepository ACL连接断开")
                        val disconnectedBean = BluetoothReceiverBean(
                            BluetoothAdapter.STATE_DISCONNECTED,
                            device?.name,
                            device?.address,
                            BluetoothDevice.ACTION_ACL_DISCONNECTED,
                        )
                        // Unlike the profile branch, an ACL disconnect stops the SPP client
                        // without first checking whether the device is still connected.
                        device?.address?.let{
                            TwsDeviceManager.stopSppClient(it, "收到蓝牙断开广播，所以断开spp")
                        }
                        disconnectedBean
                    }

                    else -> {
                        null
                    }
                }

                LogUtil.i("TwsRepository 开始通知事件 device:$device")
                // With a device, only handlers whose stored address equals the bean's address run;
                // the map keys play no part in matching. Without one, every handler runs; for
                // example, ACTION_STATE_CHANGED carries no device extra, so adapter on and off
                // events reach all listeners.
                bean?.let { receiverBean ->
                    device?.let {
                        // ConcurrentHashMap iteration stays valid even if a handler adds or
                        // removes callbacks while this loop runs.
                        mBluetoothStateCallBack.forEach { _, pair ->
                            LogUtil.i("TwsRepository 通知 事件")
                            if (pair.first == receiverBean.deviceAddress) {
                                pair.second.invoke(receiverBean)
                            }
                        }
                    }
                    if (device == null) {
                        mBluetoothStateCallBack.forEach { _, pair ->
                            pair.second.invoke(receiverBean)
                        }
                    }
                }
            }
        }
    }

    suspend fun getPidByShortPid(shortPid: String): String? {
        // Uses the first IDeviceManagerSpi found by ServiceLoaderExt; with none found, the result
        // is null.
        val deviceList = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)?.getSupportDeviceList()
        LogUtil.d("TwsRepository  supportDeviceList: $deviceList")
        // A case-insensitive substring match where the first entry in list order wins; for
        // example, shortPid ab12 matches pid XAB12Y, and an empty shortPid matches the first
        // entry.
        return deviceList?.firstOrNull {
            it.deviceType.pid.contains(shortPid, ignoreCase = true)
        }?.deviceType?.pid
    }

    fun getDevicePidByName(name: String): String? {
        LogUtil.i("TwsRepository mSybeNexSupportTwsDevice: $mSybeNexSupportTwsDevice")
        // Reverse lookup from display name to pid; TreeMap keeps keys sorted, so when names repeat
        // the smallest pid is returned, and null when none match.
        val devices = mSybeNexSupportTwsDevice.filter { it.value == name }
        return devices.keys.firstOrNull()
    }

    /**
     * 用户越新指引
     *
     */
    fun resetUserGideFlag(context: Context, deviceAddress: String, needShow: Boolean) {
        // All flags are stored under one key as a JSON object from device address to boolean.
        val json = DataStoreUtil.output(context, "tws_show_guide_dialog_flag", "")
        val type = object : TypeToken<TreeMap<String, Boolean>?>() {}.type
        var map: TreeMap<String, Boolean>? = Gson().fromJson(json, type)
        // A null result from Gson starts a new map; both branches then write the same entry.
        if (map == null) {
            map = TreeMap<String, Boolean>()
            map[deviceAddress] = needShow
        } else {
            map[deviceAddress] = needShow
        }
        // The whole map is written back each time, so entries for other addresses are kept.
        DataStoreUtil.input(context, "tws_show_guide_dialog_flag", Gson().toJson(map))
    }

    /**
     * 通知后台升级结果
     *
     */
    suspend fun uploadOtaUpgradeResult(partNumber: String?, process: String, status: String) {
        // Passes the three values through unchanged, and partNumber may be null.
        TwsRemoteRepository.uploadOtaUpgradeResult(partNumber, process, status)
    }
}
