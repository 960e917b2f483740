/*
 * Tracks whether TWS earbuds are connected over SPP and over classic Bluetooth, and tells
 * registered listeners when that changes. SPP state lives in an address-keyed map that only
 * setSppTwsConnected and disConnectAll write. Classic-link callbacks go into TwsRepository's
 * callback map instead. Both SPP update paths also push the new state to the paired-device list on
 * an IO coroutine, so the listener callbacks run before that list changes.
 */
package com.syretro.nebula.devices.tws.repository

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.devices.tws.bean.BluetoothReceiverBean
import com.syretro.nebula.devices.tws.util.BluetoothUtil
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.extension.getDeviceSubType
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerIotCardSpi
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object TwsConnectManager {
    /**
     * Device address to last SPP state; an address never set reads as disconnected.
     */
    val mTwsConnectMap = ConcurrentHashMap<String, Boolean>()
    /**
     * Keyed by caller tag, so registering again with the same tag replaces the earlier listener.
     */
    val mTwsSppConnectListenerMap = ConcurrentHashMap<String, Pair<String, ITwsConnectListener>>()
    val TAG = "TwsConnectManager"
    fun addTwsClassConnectListener(tag: String, deviceAddress: String, twsConnectListener: ITwsConnectListener) {
        // Only ACL connect or disconnect and the adapter turning off reach the listener; the
        // adapter turning on is only logged.
        val bluetoothReceiverListener: (BluetoothReceiverBean) -> Unit = {
            when (it.action) {
                BluetoothDevice.ACTION_ACL_CONNECTED -> {
                    LogUtil.i("$TAG ACL连接上了")
                    twsConnectListener.onTwsDeviceConnectChange(true)
                }

                BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                    LogUtil.i("$TAG ACL断开了")
                    twsConnectListener.onTwsDeviceConnectChange(false)
                }

                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    if (it.state == BluetoothAdapter.STATE_OFF) {
                        LogUtil.i("$TAG 蓝牙关闭了")
                        twsConnectListener.onTwsDeviceConnectChange(false)
                    }
                    if (it.state == BluetoothAdapter.STATE_ON) {
                        LogUtil.i("$TAG 蓝牙打开了")
                    }

                }
            }
        }
        // Registration is only storing this lambda with the address under the tag; a repeated tag
        // overwrites.
        TwsRepository.mBluetoothStateCallBack[tag] = Pair(deviceAddress, bluetoothReceiverListener)
    }

    fun addTwsSppConnectListener(tag: String, deviceAddress: String, twsConnectListener: ITwsConnectListener) {
        mTwsSppConnectListenerMap[tag] = Pair(deviceAddress, twsConnectListener)
    }

    fun isTwsSppConnected(deviceAddress: String): Boolean {
        LogUtil.d("$TAG# $deviceAddress isTwsConnected:${mTwsConnectMap[deviceAddress]}")
        return mTwsConnectMap[deviceAddress] ?: false
    }

    fun isTwsClassConnected(deviceAddress: String): Boolean {
        LogUtil.d("$TAG# $deviceAddress isTwsClassConnected")
        // A null system device list yields false, the same as no address match.
        return BluetoothUtil.getSystemConnectDevice()?.firstOrNull {
            it.address == deviceAddress
        } != null
    }

    fun setSppTwsConnected(deviceAddress: String, isConnected: Boolean) {
        LogUtil.d("$TAG# setSppTwsConnected: deviceAddress:$deviceAddress isConnected:$isConnected")
        // The map is written before listeners are called, so a listener that queries
        // isTwsSppConnected sees the new value.
        mTwsConnectMap[deviceAddress] = isConnected
        mTwsSppConnectListenerMap.forEach {
            LogUtil.d("$TAG# setSppTwsConnected ${it.value.first} ")
            // Every tag registered for this address is notified; listeners for other addresses are
            // skipped.
            if (it.value.first == deviceAddress) {
                LogUtil.d("$TAG# setSppTwsConnected onTwsDeviceConnectChange isConnected:$isConnected")
                it.value.second.onTwsDeviceConnectChange(isConnected)

            }
        }

        // Each missing step, whether no SPI, no list, no device whose mDid matches or no
        // connectState, ends the coroutine silently. postValue is used because this runs off the
        // main thread.
        CoroutineScope(Dispatchers.IO).launch {
            val deviceManagerSpi = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java) ?: return@launch
            val devices = deviceManagerSpi.getPairedDeviceList() ?: return@launch
            val localDevice = devices.find { it.mDid == deviceAddress } ?: return@launch
            val connectState = localDevice.connectState ?: return@launch
            // 1: 已连接, 2: 未连接
            connectState.postValue(if (isConnected) 1 else 2)
        }
    }

    fun disConnectAll() {
        LogUtil.d("$TAG# disConnectAll")
        // Every SPP listener is told false whatever its address; classic-link callbacks are left
        // as they are.
        mTwsConnectMap.clear()
        mTwsSppConnectListenerMap.forEach { _, u ->
            u.second.onTwsDeviceConnectChange(false)
        }

        CoroutineScope(Dispatchers.IO).launch {
            val deviceManagerSpi = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java) ?: return@launch
            deviceManagerSpi.getPairedDeviceList()?.forEach {
                if (it.pid.getDeviceSubType() == IDeviceManger.DEVICE_SUB_TYPE_TWS) {
                    // The direct value assignment is switched to Main, unlike the postValue path
                    // above. The IoT card is refreshed afterwards for each TWS device.
                    withContext(Dispatchers.Main) {
                        it.connectState.value = 2
                    }
                    ServiceLoaderExt.loadFirstClass(IDeviceManagerIotCardSpi::class.java)?.updateIotCard(it)
                }
            }
        }
    }
}
