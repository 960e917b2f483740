/*
 * Holds the connection, battery and name state of one watch for a control screen and publishes it
 * as LiveData for the screen to observe. Status callbacks from the device layer arrive through
 * mOnStatusChange and are filtered by mMac. They become status codes, a battery level and an icon,
 * and they also enable or disable the activity's settings fragment. reConnect, onDisconnectClick
 * and showBleDialog start connection work through device managers, and showBleDialog first asks
 * the user to turn Bluetooth on when it is off. These actions rely on mDeviceInfo and manger being
 * set and do nothing while those are null.
 */
package com.syretro.nebula.devices.modulewatch.viewmodel

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syretro.nebula.R
import com.syretro.nebula.device.ARouterDeviceInfo
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.device.base.DeviceTypeIcon
import com.syretro.nebula.devices.modulewatch.device.WatchDevice
import com.syretro.nebula.devices.modulewatch.model.GlobalBean
import com.syretro.nebula.devices.modulewatch.model.OnStatusChange
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import com.syretro.nebula.devices.modulewatch.view.activity.WatchControlActivity
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.extension.isConnected
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.utils.sybeNexShow
import com.syretro.nebula.librarybase.utils.PhoneUtils
import com.syretro.nebula.librarybase.utils.permission.BlePermissionUtil
import com.transsion.widgetslib.dialog.PromptDialog
import java.lang.ref.WeakReference
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ControlViewModel: ViewModel() {
    val TAG = "ControlViewModel"
    /**
     * Status codes posted to mConnectStatus: connected is 1 and connecting is 2.
     */
    @JvmField val statusConnected = 1
    @JvmField val statusConnecting = statusConnected + 1

    /**
     * This is statusConnecting + 2, so 4, which leaves 3 free for statusBleClose below and keeps
     * all four codes distinct.
     */
    @JvmField val statusDisconnect = statusConnecting + 2

    @JvmField val statusBleClose = statusConnecting + 1

    val name = MutableLiveData<String>()

    @JvmField val mConnectStatus = MutableLiveData<Int>()

    @JvmField val icon = MutableLiveData<DeviceTypeIcon>()

    @JvmField val mPower = MutableLiveData<Int>(0)

    /**
     * -1 is posted whenever the watch starts connecting or loses its connection, so it marks a
     * state with no current battery reading.
     */
    @JvmField val batteryIcon = MutableLiveData<Int>(-1)

    /**
     * A non-null value makes showBleDialog return at once. It is cleared when the user cancels, or
     * after Bluetooth is turned on from the dialog.
     */
    var mDialog: PromptDialog? = null

    /**
     * Fetched lazily, on first use in disConnectDo.
     */
    val mBluetoothAdapter: BluetoothAdapter by lazy {
        BluetoothAdapter.getDefaultAdapter()
    }

    var mMac = ""

    var mDeviceInfo: ARouterDeviceInfo? = null

    var mDisconnectClickable = false

    var manger: IDeviceManger? = null

    /**
     * Kept weak so the view model does not hold the activity. Once it is collected,
     * connection-status callbacks are dropped.
     */
    @JvmField var mWatchControlActivityWeak: WeakReference<WatchControlActivity>? = null

    val mOnStatusChange = object : OnStatusChange {
        override fun onPowerChange(power: Int, mac: String) {
            // Events for any other watch are ignored. postValue lets these updates come from
            // threads other than the main thread.
            if (mMac != mac) {
                return
            }
            mPower.postValue(power)
            val iconId = PhoneUtils.getBatteryIconResId(power)
            batteryIcon.postValue(iconId)
        }

        override fun onConnectStatusChange(mac: String, status: String) {
            if (mMac != mac) {
                return
            }
            // With no live activity, the whole status change is skipped, LiveData updates
            // included. Status strings not matched below are also ignored.
            val mWatchControlActivity = mWatchControlActivityWeak?.get()?: return
            when(status) {
                "status_connecting" -> {
                    mConnectStatus.postValue(statusConnecting)
                    mPower.postValue(0)
                    batteryIcon.postValue(-1)
                    mWatchControlActivity.settingFragment.isEnabled(false)
                }
                "status_disconnected" -> {
                    disConnectDo(mWatchControlActivity)
                }
                "status_connected" -> {
                    mConnectStatus.postValue(statusConnected)
                    mWatchControlActivity.settingFragment.isEnabled(true)
                }
            }
        }

    }

    /**
     * Both branches reset power to 0 and the icon to -1 and disable settings. Only the code
     * differs: 4 when the adapter is on, 3 when Bluetooth is off.
     */
    fun disConnectDo(mWatchControlActivity: WatchControlActivity) {
        if (mBluetoothAdapter.isEnabled) {
            mConnectStatus.postValue(statusDisconnect)
            mPower.postValue(0)
            batteryIcon.postValue(-1)
            mWatchControlActivity.settingFragment.isEnabled(false)
        } else {
            mConnectStatus.postValue(statusBleClose)
            mPower.postValue(0)
            batteryIcon.postValue(-1)
            mWatchControlActivity.settingFragment.isEnabled(false)
        }
    }


    /**
     * Acts only when mDisconnectClickable is true and mDeviceInfo is set. It calls connectDevice
     * with the stored pid and mac and an empty callback.
     */
    fun onDisconnectClick(view: View) {
        if (mDisconnectClickable) {
            mDeviceInfo?.let {
                manger?.connectDevice(it.pid, it.mac) {}
            }
        }
    }

    /**
     * Runs on GlobalBean.mDispatcher and returns early if the paired device already reports
     * connected. Otherwise it disconnects, waits 300 ms, then connects again.
     */
    fun reConnect() {
        viewModelScope.launch(GlobalBean.mDispatcher) {
            val mDeviceInfo = mDeviceInfo?:return@launch
            val deviceManger = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
            val device = deviceManger?.getPairedDevice(mDeviceInfo.pid, mDeviceInfo.mac)
            if (device?.connectState?.value.isConnected()) {
                return@launch
            }
            device?.disConnect()
            delay(300)
            LogUtil.d(TAG + "," + "reconnect watch pid:${device?.pid}," +
                    "name:${device?.displayName}," +
                    "deviceAddress:${device?.mDid}")
            device?.connect()
        }
    }


    fun showBleDialog(mWatchControlActivity: WatchControlActivity) {
        // Only one prompt may be tracked at a time.
        if (mDialog != null) {
            return
        }
        viewModelScope.launch(GlobalBean.mDispatcherMain) {
            // With Bluetooth on, it switches only when WatchDevice.currentMac differs from this
            // watch's mac. Devices of the same pid are disconnected first, then this one is
            // connected.
            if (BlePermissionUtil.checkBleSwitchIsOpen()) {
                mDeviceInfo?.let {
                    if (WatchDevice.currentMac != it.mac) {
                        LogUtil.i("connect this watch")
                        manger?.disconnectDeviceByDeviceType(it.pid)
                        manger?.connectDevice(it.pid, it.mac) {}
                    }
                }

            } else {
                // With Bluetooth off, it builds a prompt whose message is filled from three string
                // resources.
                val hostActivity: Context = mWatchControlActivity
                val builder = PromptDialog.Builder(hostActivity, 0)
                val params = builder.P
                params.mMessage = hostActivity.getString(
                    R.string.module_device_watch_open_request,
                    hostActivity.getString(R.string.sybenex_app_name),
                    hostActivity.getString(R.string.module_device_watch_bluetooth)
                )
                builder.setNegativeButton(
                    R.string.module_device_manger_cancel
                ) { dialog: DialogInterface, _: Int ->
                    mWatchControlActivity.settingFragment.isEnabled(false)
                    dialog.dismiss()
                    mDialog = null
                }
                builder.setPositiveButton(R.string.module_device_manger_open
                ) { dialog: DialogInterface, _: Int ->
                    val isAndroid12 = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    mWatchControlActivity.blePermissionApplyHelper?.applyOpenBleSwitch(!isAndroid12) {
                        // On a false result the dialog stays open and mDialog stays set, so
                        // showBleDialog keeps returning early.
                        if (!it) {
                            return@applyOpenBleSwitch
                        }
                        dialog.dismiss()
                        mDialog = null
                        // Repeats the switch-to-this-watch step from the Bluetooth-on branch, now
                        // that Bluetooth has been turned on.
                        viewModelScope.launch {
                            mDeviceInfo?.let {
                                if (WatchDevice.currentMac != it.mac) {
                                    LogUtil.i("connect this watch")
                                    manger?.disconnectDeviceByDeviceType(it.pid)
                                    manger?.connectDevice(it.pid, it.mac) {}
                                }
                            }
                        }
                    }
                }
                // With both flags false, the dialog closes only through its two buttons, and each
                // button also clears mDialog.
                params.mCancelOutSide = false
                params.mCancelable = false
                // Stored so the guard at the top of this method sees the open dialog.
                mDialog = builder.sybeNexShow()
            }
        }
    }


}
