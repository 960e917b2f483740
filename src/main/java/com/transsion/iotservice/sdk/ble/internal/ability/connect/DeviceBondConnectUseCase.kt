/*
 * Bonds one Bluetooth device and reports whether bonding reached the bonded state before a
 * 30-second timeout. startBondDevice registers a broadcast receiver for adapter, bond, ACL and
 * profile events, runs bondDevice, then unregisters the receiver. bondDevice starts a timeout job
 * and a collector on mStateFlow, then calls createBond. States pushed through emmitState reach
 * that collector, and the first state other than bonding ends the wait. Both jobs run on one IO
 * scope owned by the instance.
 */
package com.transsion.iotservice.sdk.ble.internal.ability.connect

import android.annotation.SuppressLint
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.util.Log

import androidx.annotation.RequiresPermission

import app.handler.MultiBroadcastReceiver

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

@SuppressLint("MissingPermission")
class DeviceBondConnectUseCase(
    val mContext: Context,
    val mBondDeivce: BluetoothDevice
) {
    val TAG = "DeviceBondConnectUseCase"
    val mBluetoothBroadcastReceiver = MultiBroadcastReceiver(this, 19)
    val mCoroutineScope = CoroutineScope(Dispatchers.IO)

    var isRegistered = false
    var needRetry = true
    /**
     * Has no replay and no buffer, so each emit waits until current subscribers take the value.
     */
    val mStateFlow = MutableSharedFlow<Int>()

    /**
     * Timeout in milliseconds: 30000 ms is 30 seconds.
     */
    val TIME_OUT = 30000L

    /**
     * 第一步先bond绑定设备
     * @return Boolean bond设备结果，true表示bond成功
     * 返回false表示bond失败或者超时
     */
    suspend fun bondDevice(): Boolean {
        Log.i(
            TAG,
            "createBond address:${mBondDeivce.address} Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
        )

        // Starts as false, so the result stays false unless BOND_BONDED is collected.
        val connectsuccess = Ref.BooleanRef()
        // The method waits on this job: it ends after the full delay, or earlier when the
        // collector cancels it.
        val mBondTimeouJob = mCoroutineScope.launch {
            delay(TIME_OUT)
            Log.w(TAG, "createBond time out Thread:${Thread.currentThread().name}|${Thread.currentThread().id} ")
            // 0 passes the filter but matches no branch, so the result stays false.
            emmitState(0)
        }

        val bondJob = mCoroutineScope.launch {
            // Only the first state other than BOND_BONDING is consumed. A state emitted while no
            // collector is subscribed is dropped, because the flow has no replay.
            mStateFlow.filter { it != BluetoothDevice.BOND_BONDING }.take(1)
                .collect {
                    // Both handled states cancel the timeout job, so join returns at once with the
                    // recorded result.
                    when (it) {
                        BluetoothDevice.BOND_NONE -> {
                            //可能是配对被取消
                            connectsuccess.element = false
                            mBondTimeouJob.cancel()
                        }
                        BluetoothDevice.BOND_BONDED -> {
                            connectsuccess.element = true
                            mBondTimeouJob.cancel()
                        }
                        BluetoothDevice.BOND_BONDING -> {

                        }
                    }
                }
        }
        //发起绑定
        mBondDeivce.createBond()


        // Joining a cancelled job returns normally, so cancellation here is the normal success or
        // failure path.
        mBondTimeouJob.join()
        // After a timeout the collector may still be waiting, so it is cancelled before returning.
        bondJob.cancel()
        return connectsuccess.element
    }

    /**
     * Launches each emit in its own coroutine, so callers never suspend on a slow or missing
     * collector.
     */
    fun emmitState(state:Int){
        mCoroutineScope.launch {
            Log.w(
                TAG,
                "emmitState state:$state Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
            )
            mStateFlow.emit(state)
        }
    }

    /**
     * 开始bond设备：注册蓝牙广播，发起bond，结束后注销广播
     *
     */
    @RequiresPermission(allOf = ["android.permission.BLUETOOTH_ADMIN", "android.permission.BLUETOOTH_CONNECT"])
    suspend fun startBondDevice(): Boolean {
        Log.i(
            TAG,
            "startBondDevice address:${mBondDeivce.address} Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
        )
        val mContext = mContext
        // True only when this app's signature matches the system UI package; only then is the
        // pairing-request action added.
        val mIsHost =
            mContext.packageManager.checkSignatures(mContext.packageName, "com.android.systemui") == PackageManager.SIGNATURE_MATCH

        // The flag keeps the receiver from being registered twice, and lets the finally block
        // unregister only what was registered.
        if (!isRegistered) {
            isRegistered = true
            Log.d(TAG, "registerReceiver Thread:${Thread.currentThread().name}|${Thread.currentThread().id} ")
            val filter = IntentFilter()
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)//监听蓝牙开关
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
            filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)//监听绑定
            filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
            filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
            if (mIsHost) {
                filter.addAction("android.bluetooth.device.action.PAIRING_REQUEST")
            }
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED)
            // Priority matters only for ordered broadcasts, where higher values receive first.
            filter.priority = 1000
            mContext.registerReceiver(mBluetoothBroadcastReceiver, filter)
        }

        //发起bond请求
        val bondDeviceResult = try {
            bondDevice()
        } finally {
            // Runs in finally, so the receiver is removed even when bondDevice throws or the
            // coroutine is cancelled.
            if (isRegistered) {
                isRegistered = false
                Log.d(TAG, "unregisterReceiver Thread:${Thread.currentThread().name}|${Thread.currentThread().id} ")
                mContext.unregisterReceiver(mBluetoothBroadcastReceiver)
            }
        }
        Log.i(
            TAG,
            "startBondDevice address:${mBondDeivce.address},bondDeviceResult:${bondDeviceResult} Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
        )
        return bondDeviceResult
    }

}
