/*
 * Connects a Bluetooth device's A2DP and HFP profiles by calling each profile proxy's connect
 * method through reflection, then waits for system broadcasts that confirm the result. doReconnect
 * registers an inner broadcast receiver, starts the HFP attempt in the background and suspends on
 * the A2DP attempt, unregistering the receiver in a finally block. The receiver keeps only intents
 * for the target device's address and pushes profile states into two shared flows. Each connect
 * routine collects one value from its flow and cancels a timer job that it joins to bound the
 * wait. Adapter shutdown, or an ACL drop of the target when isBondDevice() is true, pushes
 * DISCONNECTED into the A2DP flow to end that wait early.
 */
package com.transsion.iotservice.sdk.ble.internal.ability.connect

import android.annotation.SuppressLint
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import com.transsion.iotservice.sdk.ble.util.BleSdkLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import com.transsion.iotservice.sdk.ble.util.isBondDevice

/**
 * Permission lint is suppressed for the whole class, and the code makes no permission check of its
 * own before calling connect, reading name or address, or calling setPairingConfirmation.
 */
@SuppressLint("MissingPermission")
class DeviceA2dpConnectUseCase(
    val mContext: Context,
    private val mConnectDeivce: BluetoothDevice,
) {
    private val TAG: String = "DeviceA2dpConnectUseCase"
    /**
     * Holds the collector that waits for the first A2DP state; each doA2dpConnect call replaces it
     * and cancels it once the wait ends.
     */
    private var mA2dpConnectJob: Job? = null
    private var mHfpConnectJob: Job? = null

    /**
     * Guards registerReceiver and unregisterReceiver so the receiver is registered at most once
     * per doReconnect and unregistered only if it was registered.
     */
    private var isRegistered = false
    private val mBluetoothBroadcastReceiver: ReconnectBroadcastReceiver =
        ReconnectBroadcastReceiver()

    private val mCoroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * Neither flow has replay or a buffer, so an emit made while no collector is subscribed is
     * dropped, and an emit made with a subscriber suspends until that value is taken; emit is a
     * suspend call, so onReceive and connectFail wrap it in launch.
     */
    private val mA2dpStateFlow = MutableSharedFlow<Int>()
    private val mHfpStateFlow = MutableSharedFlow<Int>()
    /**
     * Upper bound, in milliseconds, that each profile connect waits for a broadcast: 10 * 1000 =
     * 10000 ms.
     */
    private val TIME_OUT = 10 * 1000L

    /**
     * Ends a pending A2DP wait with failure: the DISCONNECTED value reaches the doA2dpConnect
     * collector, which sets result to false and cancels the timer so join returns early. Only the
     * A2DP flow is fed, so an HFP wait runs on until its own broadcast or its timeout.
     */
    private fun connectFail() {
        Log.e(
            TAG,
            "connectFail Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
        )
        mCoroutineScope.launch {
            mA2dpStateFlow.emit(BluetoothProfile.STATE_DISCONNECTED)
        }
    }

    /**
     * Returns the A2DP outcome only, suspending up to about TIME_OUT while doA2dpConnect waits;
     * the HFP attempt runs concurrently and its result appears only in the log.
     */
    suspend fun doReconnect(): Boolean {
        Log.d(
            TAG,
            "doReconnect start mac: ${mConnectDeivce.address} Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
        )
        if (!isRegistered) {
            isRegistered = true
            Log.d(
                TAG,
                "registerReceiver Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
            )
            val filter = IntentFilter()
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
            filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
            filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
            filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
            filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST)
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED)
            // Priority 1000 orders this receiver ahead of lower-priority receivers of ordered
            // broadcasts, which the pairing-request branch depends on when it calls
            // abortBroadcast.
            filter.priority = 1000
            mContext.registerReceiver(mBluetoothBroadcastReceiver, filter)
        }
        // The HFP attempt runs in its own coroutine, so doReconnect goes straight on to the A2DP
        // attempt without waiting; the async value is never awaited.
        mCoroutineScope.launch(Dispatchers.IO) {
            async {
                val doHfpConnectResult = doHfpConnect()
                Log.d(
                    TAG,
                    "doHfpConnect: $doHfpConnectResult,mac:${mConnectDeivce.address} Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
                )
                doHfpConnectResult
            }
        }
        try {
            val a2dpConnectResult = doA2dpConnect()
            Log.d(
                TAG,
                "doReconnect end result a2dpConnectResult : $a2dpConnectResult,mac:${mConnectDeivce.address} Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
            )
            return a2dpConnectResult
        } finally {
            // Runs even when doA2dpConnect throws or the caller is cancelled, and resets the flag
            // so a later doReconnect registers the receiver again.
            if (isRegistered) {
                isRegistered = false
                Log.d(
                    TAG,
                    "unregisterReceiver Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
                )
                mContext.unregisterReceiver(mBluetoothBroadcastReceiver)
            }
        }
    }

    /**
     * Returns true only when an A2DP STATE_CONNECTED for the target arrives within TIME_OUT; a
     * DISCONNECTED from connectFail, a timeout, or a missing A2DP proxy all give false. Example:
     * the connected broadcast arrives after 3 s, the collector sets true and cancels the timer,
     * join returns at about 3 s and the method returns true.
     */
    suspend fun doA2dpConnect(): Boolean {
        BleSdkLog.d(TAG, "doA2dpConnect mac:${mConnectDeivce.address}")
        var result = false
        // The A2DP proxy comes from BluetoothProfileHelper; when it is null the method returns
        // false at once, before any coroutine is started.
        val mBluetoothA2dp = BluetoothProfileHelper.mBluetoothA2dp
        if (mBluetoothA2dp == null) {
            BleSdkLog.d(TAG, "doA2dpConnect mBluetoothA2dp is null result :$result")
            return false
        }
        // This job only sleeps and logs; its end, either by the delay finishing or by a cancel
        // from the collector, is what the join below waits for.
        var timeOutJob =
            mCoroutineScope.launch(Dispatchers.IO) {
                kotlinx.coroutines.delay(TIME_OUT)
                Log.e(
                    TAG,
                    "doA2dpConnect time out,mac:${mConnectDeivce.address} " +
                            "Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
                )
            }

        // The collector is started before connect is invoked, giving it a chance to subscribe
        // before the state broadcast arrives, because a value emitted before subscription is lost;
        // take(1) ends collection after the first value.
        mA2dpConnectJob = mCoroutineScope.launch(Dispatchers.IO) {
            mA2dpStateFlow.take(1).collect {
                Log.d(
                    TAG,
                    "doA2dpConnect STATE_CONNECTED state:$it Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
                )
                // The receiver and connectFail feed this flow only CONNECTED and DISCONNECTED; any
                // other value would end the take without changing result or the timer.
                when (it) {
                    BluetoothProfile.STATE_CONNECTED -> {
                        result = true
                        timeOutJob.cancel()
                    }

                    BluetoothProfile.STATE_DISCONNECTED -> {
                        result = false
                        timeOutJob.cancel()
                    }
                }
            }
        }

        // connect(BluetoothDevice) is looked up on the proxy's runtime class; this lookup sits
        // outside the try, so a NoSuchMethodException propagates out of this function.
        val method =
            mBluetoothA2dp.javaClass.getMethod("connect", BluetoothDevice::class.java)
        // connectResult is the Boolean from connect, or Unit when invoke throws; it is only
        // logged, and the wait below proceeds in both cases.
        val connectResult = try {
            method.invoke(mBluetoothA2dp, mConnectDeivce) as Boolean
        } catch (e: Exception) {
            Log.e(
                TAG,
                "doA2dpConnect connect api fail :$e Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
            )
            Unit
        }
        Log.d(
            TAG,
            "doA2dpConnect reflect connect api result :$connectResult Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
        )
        // Suspends until the timer finishes its delay or is cancelled by the collector, so the
        // wait never exceeds about TIME_OUT.
        timeOutJob.join()
        Log.d(
            TAG,
            "doA2dpConnect result :$result Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
        )
        // Stops the collector when no state arrived, so it does not stay subscribed after a
        // timeout.
        mA2dpConnectJob?.cancel()

        return result
    }

    /**
     * Follows the same timer-plus-collector pattern as doA2dpConnect, except that a device already
     * reported connected by isConnected returns true without calling connect or waiting.
     */
    private suspend fun doHfpConnect(): Boolean {
        var result = false
        val mBluetoothHeadset = BluetoothProfileHelper.mBluetoothHeadset
        if (mBluetoothHeadset == null) {
            Log.d(
                TAG,
                "hfpConnect mBluetoothHeadset is null,result :$result Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
            )
            return result
        }
        var timeOutJob =
            mCoroutineScope.launch(Dispatchers.IO) {
                kotlinx.coroutines.delay(TIME_OUT)
                Log.e(
                    TAG,
                    "doHfpConnect time out,mac:${mConnectDeivce.address} Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
                )
            }
        mHfpConnectJob = mCoroutineScope.launch(Dispatchers.IO) {
            // Only the first value counts: CONNECTED sets true and cancels the timer, while
            // DISCONNECTED ends the take, leaving result false and the timer running, so the join
            // then lasts the full TIME_OUT.
            mHfpStateFlow.take(1).collect { state ->
                if (state == BluetoothProfile.STATE_CONNECTED) {
                    Log.d(
                        TAG,
                        "doHfpConnect STATE_CONNECTED state:$state Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
                    )
                    result = true
                    timeOutJob.cancel()
                } else {
                    Log.d(
                        TAG,
                        "doHfpConnect new state:$state Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
                    )
                }
            }
        }

        // BluetoothDevice.isConnected() is a hidden API, reached through reflection
        val isConnectedMethod = BluetoothDevice::class.java.getDeclaredMethod("isConnected")
        // Accessibility is forced on the hidden method; failures from getDeclaredMethod or invoke
        // are not caught here and propagate to the caller.
        isConnectedMethod.isAccessible = true
        val isConnected =
            isConnectedMethod.invoke(mConnectDeivce) as Boolean
        // On this path the timer is cancelled and never joined, and the collector is cancelled
        // below before it sees any state.
        if (isConnected) {
            timeOutJob.cancel()
            result = true
            Log.d(
                TAG,
                "doHfpConnect device is already connected Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
            )
        } else {
            val method =
                mBluetoothHeadset.javaClass.getMethod("connect", BluetoothDevice::class.java)
            val connectResult = try {
                method.invoke(mBluetoothHeadset, mConnectDeivce) as Boolean
            } catch (e: Exception) {
                Log.e(
                    TAG,
                    "doHfpConnect connect api fail :$e Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
                )
                Unit
            }
            Log.d(
                TAG,
                "doHfpConnect connect api result :$connectResult Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
            )
            // Reached only after connect was invoked; suspends until a CONNECTED broadcast cancels
            // the timer or TIME_OUT elapses.
            timeOutJob.join()
        }

        Log.d(
            TAG,
            "hfpConnect result :$result Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
        )
        mHfpConnectJob?.cancel()
        return result
    }

    /**
     * Turns broadcasts about the target device into flow emissions and connectFail calls. Intents
     * whose device has any other address are handled with device set to null, so their per-device
     * branches do nothing.
     */
    inner class ReconnectBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent?
        ) {
            // device stays null unless the intent carries EXTRA_DEVICE with the same address as
            // the target; a null extra compares unequal and is cleared as well.
            var device: BluetoothDevice? = null
            if (intent != null) {
                if (intent.hasExtra(BluetoothDevice.EXTRA_DEVICE)) {
                    device =
                        intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                    if(device?.address != mConnectDeivce.address) {
                        device = null
                    }
                }
                BleSdkLog.d(TAG, "action:${intent.action}")
                when (intent.action) {
                    // Only STATE_CONNECTED for the target is emitted; A2DP disconnects are not
                    // forwarded here, and failure reaches the A2DP wait only through connectFail.
                    BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED -> {
                        // -1 marks a missing state extra and matches no profile state.
                        var connectState = -1
                        if (intent.hasExtra(BluetoothProfile.EXTRA_STATE)) {
                            connectState = intent.getIntExtra(
                                BluetoothProfile.EXTRA_STATE,
                                -1
                            )
                            if (connectState == BluetoothProfile.STATE_CONNECTED && device != null) {
                                Log.i(
                                    TAG,
                                    "connectSuccess Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
                                )
                                mCoroutineScope.launch {
                                    mA2dpStateFlow.emit(BluetoothProfile.STATE_CONNECTED)
                                }

                            }
                        }
                        device?.let {
                            BleSdkLog.d(
                                TAG,
                                "BluetoothA2dp ACTION_CONNECTION_STATE_CHANGED,connectState:${connectState},device.getName:${it.name},device.getAddress:${it.address}"
                            )
                        }
                    }

                    BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED -> {
                        var connectState = -1
                        if (intent.hasExtra(BluetoothProfile.EXTRA_STATE)) {
                            connectState = intent.getIntExtra(
                                BluetoothProfile.EXTRA_STATE,
                                -1
                            )
                        }
                        // Both CONNECTED and DISCONNECTED are forwarded for the target; other
                        // states, such as connecting, are only logged.
                        device?.let {
                            val bondedDevice = it.isBondDevice()
                            if (connectState == BluetoothProfile.STATE_CONNECTED) {
                                mCoroutineScope.launch {
                                    mHfpStateFlow.emit(BluetoothProfile.STATE_CONNECTED)
                                }

                            }
                            if (connectState == BluetoothProfile.STATE_DISCONNECTED) {
                                mCoroutineScope.launch {
                                    mHfpStateFlow.emit(BluetoothProfile.STATE_DISCONNECTED)
                                }

                            }
                            BleSdkLog.d(
                                TAG,
                                "BluetoothHeadset ACTION_CONNECTION_STATE_CHANGED,bondedDevice:$bondedDevice,connectState:$connectState,device.getName:${it.name},device.getAddress:${it.address}"
                            )
                        }
                    }

                    // Adapter events carry no device, so this branch acts regardless of the device
                    // filter; a missing extra yields 0, which matches neither off state.
                    BluetoothAdapter.ACTION_STATE_CHANGED -> {
                        val state =
                            intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)
                        // TURNING_OFF is matched as well, so the A2DP wait ends as soon as
                        // shutdown begins instead of at the timeout.
                        if (state == BluetoothAdapter.STATE_OFF || state == BluetoothAdapter.STATE_TURNING_OFF) {
                            BleSdkLog.e(
                                TAG,
                                "BluetoothAdapter disable"
                            )
                            connectFail()
                        }
                    }

                    // ACL connect events are only logged, at a level chosen by isBondDevice().
                    BluetoothDevice.ACTION_ACL_CONNECTED -> {
                        device?.let {
                            if (it.isBondDevice()) {
                                BleSdkLog.d(
                                    TAG,
                                    "ACTION_ACL_CONNECTED,connectState:ACTION_ACL_CONNECTED" + ",device.getName:${it.name},device.getAddress:${it.address}"
                                )
                            } else {
                                BleSdkLog.w(
                                    TAG,
                                    "unbonded device ACTION_ACL_CONNECTED,connectState:ACTION_ACL_CONNECTED" + ",device.getName:${it.name},device.getAddress:${it.address}"
                                )
                            }
                        }
                    }

                    // An ACL drop of the target fails the A2DP wait only when isBondDevice()
                    // returns true; otherwise the drop is only logged.
                    BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                        device?.let {
                            if (it.isBondDevice()) {
                                BleSdkLog.e(
                                    TAG,
                                    "ACTION_ACL_DISCONNECTED,device.getName:${it.name},device.getAddress:${it.address}"
                                )
                                connectFail()
                            } else {
                                BleSdkLog.e(
                                    TAG,
                                    "ACTION_ACL_DISCONNECTED 【unbonded device】,device.getName:${it.name},device.getAddress:${it.address}"
                                )
                            }
                        }
                    }

                    // Pairing requests for the target are answered by this receiver; requests for
                    // other devices fall through with device null and are only logged.
                    BluetoothDevice.ACTION_PAIRING_REQUEST -> {
                        Log.v(
                            "",
                            BleSdkLog.wrapMessage("-------- BuletoothBroadcastReceiver JDOE  6.ACTION_PAIRING_REQUEST ---------")
                        )
                        BleSdkLog.i(TAG, "ACTION_PAIRING_REQUEST")
                        device?.let {
                            BleSdkLog.i(
                                TAG,
                                "ACTION_PAIRING_REQUEST Thread:${Thread.currentThread().name}"
                            )
                            // abortBroadcast keeps lower-priority receivers of this ordered
                            // broadcast from seeing it, then setPairingConfirmation(true) accepts
                            // the pairing, and its Boolean return is only logged.
                            abortBroadcast()
                            BleSdkLog.i(
                                TAG,
                                "ACTION_PAIRING_REQUEST,abortBroadcast,Thread:${Thread.currentThread().name}"
                            )
                            BleSdkLog.i(
                                TAG,
                                "ACTION_PAIRING_REQUEST,setPairingConfirmation:${it.setPairingConfirmation(true)} ,Thread:${Thread.currentThread().name}"
                            )
                        }
                    }

                    else -> {
                    }
                }
            }
        }
    }

}
