/*
 * Relays a classic Bluetooth connection change to the view model it was built with, choosing the
 * handling by classId. Id 0 posts the state and then either reads the battery on connect or shows
 * the disconnect tip on drop; any other id only posts the state.
 */
package com.syretro.nebula.devices.tws.ui.viewmodel

import androidx.lifecycle.viewModelScope

import com.syretro.nebula.devices.tws.bean.TwsBatteryBean
import com.syretro.nebula.devices.tws.repository.ITwsConnectListener
import com.syretro.nebula.devices.tws.util.BluetoothUtil
import com.syretro.nebula.devices.tws.util.LogUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BluetoothStateConnectListener(private val model: TwsBaseViewModel, private val classId: Int) :
    ITwsConnectListener {

    override fun onTwsDeviceConnectChange(connected: Boolean) {
        when(classId){
            // Id 0 requires model to be a TwsUnSupportSppViewModel, and any other id a
            // TwsFindEarphonesViewModel; a mismatch makes the cast throw ClassCastException.
            0->{
                (model as TwsUnSupportSppViewModel).apply {
                    mIsConnected.postValue(connected)
                    if (connected){
                        // The battery read runs on Dispatchers.IO, off the callback thread, and
                        // uses mDeviceAddress, so it relies on observerBluetoothState having set
                        // that field.
                        viewModelScope.launch(Dispatchers.IO) {
                            val classicBluetoothBattery = BluetoothUtil.getClassicBluetoothBattery(mDeviceAddress)
                            LogUtil.i("$TAG 获取到的电量classicBluetoothBattery：$classicBluetoothBattery")
                            // One reading fills both values of the bean.
                            mTwsBatteryBeanLiveData.postValue(TwsBatteryBean(classicBluetoothBattery,classicBluetoothBattery))
                        }
                    }else{
                        setUnConnectTip()
                    }
                }
            }else->{
                (model as TwsFindEarphonesViewModel).apply {
                    mIsConnected.postValue(connected)
                }
            }
        }
    }
}
