/*
 * Connects Android system state to a DeviceManagerBusinessCore as soon as the object is created.
 * Wi-Fi, Bluetooth and hotspot broadcasts and default-network changes go to the core through
 * receivers and a network callback. Location-provider setting changes go through a content
 * observer. The WifiUtils setup runs in the given scope alongside this registration. After
 * registering, the current Bluetooth and hotspot states are pushed into the core, so the core has
 * starting values before any broadcast arrives.
 */
package com.syretro.nebula.devicemanager.data

import receiver.SystemEventReceiver

import app.handler.MultiBroadcastReceiver

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings

import com.syretro.nebula.devicemanager.data.receiver.GpsChangeObserver
import com.syretro.nebula.devicemanager.data.receiver.`BluetoothBroadcastReceiver$IBluetoothCallback`
import com.syretro.nebula.devicemanager.data.receiver.`WifiApStateBroadcastReceiver$IWifiApStateCallback`
import com.syretro.nebula.librarybase.utils.WifiUtils

import kotlinx.coroutines.CoroutineScope

import kotlinx.coroutines.launch

internal class DeviceManagerEnvCore(
    mContext: Application,
    scope: CoroutineScope,
    core: DeviceManagerBusinessCore,
    val mLocationStateChangeListener: Function1<Boolean, Unit>,
) {

    /**
     * Stored as a Context for the receiver registrations and for the WifiUtils calls in the
     * coroutine, which reach it through this@DeviceManagerEnvCore.
     */
    val mContext: Context = mContext

    init {
        // The casts require core to implement both callback interfaces; otherwise construction
        // stops with ClassCastException before anything is registered.
        val dBBluetoothBroadcastReceiver =
            SystemEventReceiver(core as `BluetoothBroadcastReceiver$IBluetoothCallback`)
        val multiBroadcastReceiver = MultiBroadcastReceiver(core)
        val mWifiApStateBroadcastReceiver =
            SystemEventReceiver(core as `WifiApStateBroadcastReceiver$IWifiApStateCallback`)
        val gpsChangeBroadcast = GpsChangeObserver(this, 4)
        scope.launch {
            WifiUtils.initWifiEnable(this@DeviceManagerEnvCore.mContext)
            WifiUtils.initWifiApEnable(this@DeviceManagerEnvCore.mContext)
        }
        IntentFilter().apply {
            addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            // From Android 13 the flag overload is used and marks the receiver exported;
            // RECEIVER_EXPORTED does not exist on earlier versions, so they use the two-argument
            // call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(
                    multiBroadcastReceiver,
                    this,
                    Context.RECEIVER_EXPORTED
                )
            } else {
                mContext.registerReceiver(multiBroadcastReceiver, this)
            }
        }

        // 监听网络变化
        val connectivityManager =
            mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // This needs core to be a ConnectivityManager.NetworkCallback, which then hears about
        // changes to the system default network.
        connectivityManager.registerDefaultNetworkCallback(core)

        // 监听GPS状态
        mContext.contentResolver.registerContentObserver(
            Settings.Secure.getUriFor(
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED
            ), true, gpsChangeBroadcast
        )

        IntentFilter().apply {
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
            addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(
                    dBBluetoothBroadcastReceiver,
                    this,
                    Context.RECEIVER_EXPORTED
                )
            } else {
                mContext.registerReceiver(dBBluetoothBroadcastReceiver, this)
            }
        }
        IntentFilter().apply {
            // The hotspot action is written as a raw string because WifiManager does not expose it
            // as a public constant.
            addAction("android.net.wifi.WIFI_AP_STATE_CHANGED")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(
                    mWifiApStateBroadcastReceiver,
                    this,
                    Context.RECEIVER_EXPORTED
                )
            } else {
                mContext.registerReceiver(mWifiApStateBroadcastReceiver, this)
            }
        }
        // Reports false when the device has no Bluetooth adapter, because getDefaultAdapter() then
        // returns null.
        core.onBluetoothEnable(BluetoothAdapter.getDefaultAdapter()?.isEnabled == true)
        // The hotspot state is read as WifiUtils reads it at start; where that read fails the
        // hotspot counts as off.
        core.onWifiApEnable(WifiUtils.initWifiApOpen(mContext))
    }
}
