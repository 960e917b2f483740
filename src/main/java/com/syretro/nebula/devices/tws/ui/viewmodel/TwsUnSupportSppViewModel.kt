/*
 * View model for earphones without SPP, exposing connection state, battery, device name and
 * disconnect tips as LiveData. connectUnSupportSppDevice picks reconnect or first connect from the
 * bonded list, or reports the state and battery itself when the link is already up.
 * observerBluetoothState stores the address and registers a BluetoothStateConnectListener with id
 * 0, which calls back into this class for the battery and setUnConnectTip. So
 * observerBluetoothState should run before connection events arrive, or the listener's battery
 * read gets an empty address.
 */
package com.syretro.nebula.devices.tws.ui.viewmodel

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.syretro.nebula.R
import com.syretro.nebula.device.ARouterDeviceInfo
import com.syretro.nebula.devices.tws.bean.TwsBatteryBean
import com.syretro.nebula.devices.tws.connect.TwsClassicBluetoothConnect
import com.syretro.nebula.devices.tws.util.BluetoothUtil
import com.syretro.nebula.devices.tws.repository.TwsConnectManager
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.family.IFamilyDeviceSpi
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.librarybase.utils.permission.BlePermissionUtil

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

/**
 * 描述 : 不支持 SPP 的蓝牙耳机连接viewModel。
 */
class TwsUnSupportSppViewModel : TwsBaseViewModel(), KoinComponent {
    val TAG = "TwsUnSupportSppViewModel"

    @JvmField val mUnSupportDisConnectTip = MutableLiveData<String>()//无法连接时的提示，弹出蓝牙未打开的提示或蓝牙未连接的提示
    @JvmField val mDisConnectBtnText = MutableLiveData<String>()// 连接失败时的按钮显示为"连接"或"打开蓝牙"

    @JvmField val mCurrentDeviceName = MutableLiveData<String>()
    /**
     * Empty until observerBluetoothState sets it.
     */
    var  mDeviceAddress  =""//不支持 SPP 设备的mac


    /**
     * 蓝牙没有打开及已打开但蓝牙设备没有连接时的提示
     */
    fun setUnConnectTip(context: Context = CommonApplication.application){
        // Only the Bluetooth switch decides which tip pair is posted. The application is the
        // default context, so the listener can call this without one, and postValue lets it run
        // off the main thread.
        val isTurnOnBluetooth = BlePermissionUtil.checkBleSwitchIsOpen()
        if (isTurnOnBluetooth){//蓝牙已打开但没有连接上
            mUnSupportDisConnectTip.postValue(context.getString(R.string.module_tws_unconnect_tip_2))
            mDisConnectBtnText.postValue(context.getString(R.string.module_tws_connect))
        }else{
            mUnSupportDisConnectTip.postValue(context.getString(R.string.module_tws_unconnect_tip_1))
            mDisConnectBtnText.postValue(context.getString(R.string.module_tws_unconnect_open_bluetooth))
        }
    }

    override fun getKoin() :Koin{
        return super.getKoin()
    }

    /**
     *
     * 连接耳机：
     * - 已配对：直接回连
     * - 未配对：首连
     *
     * */
    fun connectUnSupportSppDevice(deviceAddress:String) {
        // viewModelScope runs on the main dispatcher, and the job, including the 500 ms delay, is
        // cancelled when the view model is cleared.
        viewModelScope.launch {
            val bondedDevices= BluetoothUtil.getBondedDevices()
            bondedDevices?.let { set ->
                set.forEach { d ->
                    LogUtil.i("$TAG 已配对的设备的mac ：${d.address}  , 当前设备的mac ：$deviceAddress")
                }
            }
            // Bonding is decided by exact address string match. A null bonded set counts as
            // unbonded and falls through to a first connect.
            if (bondedDevices!=null&& bondedDevices.any { it.address == deviceAddress}){//已配对设备，回连
                LogUtil.d("$TAG deviceAddress：$deviceAddress  耳机回连")
                delay(500)
                if (!BluetoothUtil.bluetoothDeviceIsConnected(deviceAddress)){//如果当前设备没有连接上，CLASSIC BLE Bluetooth 连接回连
                    TwsClassicBluetoothConnect.mBluetoothA2dp
                    TwsClassicBluetoothConnect.reConnect(deviceAddress)
                }else{//直接获取电量
                    LogUtil.d("$TAG deviceAddress：$deviceAddress  当前耳机经典蓝牙已经连接了")
                    // In this branch no connection event is relied on, so the state and battery
                    // are posted here. The battery is read on the main dispatcher, unlike the
                    // listener's IO read.
                    mIsConnected.postValue(true)
                    val classicBluetoothBattery= BluetoothUtil.getClassicBluetoothBattery(deviceAddress)
                    mTwsBatteryBeanLiveData.postValue(TwsBatteryBean(classicBluetoothBattery,classicBluetoothBattery))
                }
            }else{//未配对数据，首次连接
                LogUtil.d("$TAG 耳机$deviceAddress 首连")
                // CLASSIC BLE Bluetooth 连接
                TwsClassicBluetoothConnect.mBluetoothA2dp
                TwsClassicBluetoothConnect.connect(deviceAddress)
            }
        }
    }

    /** Follows the classic Bluetooth link of [deviceAddress]: state, battery once connected, tip once dropped. */
    fun observerBluetoothState(deviceAddress: String) {
        mDeviceAddress = deviceAddress
        // The listener key joins TAG and the address, and id 0 selects the SPP-less handling in
        // BluetoothStateConnectListener.
        TwsConnectManager.addTwsClassConnectListener("${TAG}_$deviceAddress", deviceAddress, BluetoothStateConnectListener(this, 0))
    }

    //展示设备名称
    fun showDeviceName(info: ARouterDeviceInfo) {
        viewModelScope.launch {
            // If no IFamilyDeviceSpi implementation loads, nothing is posted and
            // mCurrentDeviceName keeps its last value.
            val deviceSpi = ServiceLoaderExt.loadFirstClass(IFamilyDeviceSpi::class.java)
            if (deviceSpi != null) {
                val did = DidUtil.creatDid(info.pid, info.mac)
                // A null or blank looked-up name, for example " ", falls back to info.name.
                deviceSpi.getDeviceNameByDid(did) { deviceName ->
                    if (!deviceName.isNullOrBlank()) {
                        mCurrentDeviceName.postValue(deviceName)
                    } else {
                        mCurrentDeviceName.postValue(info.name)
                    }
                }
            }
        }
    }
}
