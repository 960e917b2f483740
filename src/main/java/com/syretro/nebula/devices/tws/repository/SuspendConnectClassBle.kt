/*
 * Turns callback-style classic Bluetooth connection events into one suspending result for a single
 * headset address. A handler lambda is stored in the shared map
 * TwsRepository.mBluetoothStateCallBack as a Pair of the address and the handler, so code holding
 * that map can invoke it with a BluetoothReceiverBean. The order is fixed: the handler is stored
 * first, then the connect or reconnect request is issued, then the cancellation hook is attached.
 * No timeout is set here, so a caller that needs one must wrap the call, for example in
 * withTimeout, whose cancellation then removes the map entry.
 */
package com.syretro.nebula.devices.tws.repository

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import com.syretro.nebula.devices.tws.bean.BluetoothReceiverBean
import com.syretro.nebula.devices.tws.connect.TwsClassicBluetoothConnect
import com.syretro.nebula.devices.tws.util.BluetoothUtil
import com.syretro.nebula.devices.tws.util.LogUtil
import java.util.UUID
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * @return 成功TRUE,失败false
 */
internal suspend fun suspendConnectClassBle(deviceAddress: kotlin.String): kotlin.Boolean {
    // Suspends until a broadcast for this address decides the outcome: true on profile connected
    // or bonded, false on profile disconnect, unbond, link loss or adapter off. The callback is
    // cached before connecting starts, so an early broadcast still finds it. The key is built from
    // TAG, address and a per-call id, so overlapping calls for one address each keep their own
    // callback; it is removed when the call returns or is cancelled.
    val key = "${TwsDeviceManager.TAG}_${deviceAddress}_${UUID.randomUUID()}"
    // suspendCancellableCoroutine runs this block at once on the calling thread and then suspends.
    // The block only stores the handler, starts the connection and attaches the hook; the result
    // comes later from whichever branch calls resume.
    return suspendCancellableCoroutine { continuation ->
        //缓存连接操作
        TwsRepository.mBluetoothStateCallBack.put(key,
                       Pair<kotlin.String, (BluetoothReceiverBean) -> Unit>(deviceAddress, { bluetoothReceiverBean ->
                LogUtil.i("${TwsDeviceManager.TAG}  connectClassBle callback $bluetoothReceiverBean")
                // Beans for any other address are ignored and leave the continuation pending, so
                // with several calls in flight each handler reacts only to its own device.
                if (bluetoothReceiverBean.deviceAddress == deviceAddress) {
                    // Actions not listed below, and states not listed inside an action (such as
                    // connecting or bonding), fall through without resuming, so the call keeps
                    // waiting for a decisive event.
                    when (bluetoothReceiverBean.action) {
                        // Headset profile connection: STATE_CONNECTED gives true and
                        // STATE_DISCONNECTED gives false. The A2DP branch below has the same
                        // table, so whichever profile reports first decides the result.
                        TwsRepository.HEADSET_STATE_CHANGED -> {
                            when (bluetoothReceiverBean.state) {
                                // Example: a headset event with state STATE_CONNECTED for the
                                // awaited address resumes true, and the suspended caller gets true
                                // back.
                                BluetoothProfile.STATE_CONNECTED -> {
                                    LogUtil.i("${TwsDeviceManager.TAG}  connectClassBle 蓝牙配对成功了: $deviceAddress action:${bluetoothReceiverBean.action}")
                                    // This check only logs whether the continuation is active,
                                    // completed or cancelled and changes nothing; the second
                                    // isActive check below decides whether to resume.
                                    if (continuation.isActive) {
                                        LogUtil.i("${TwsDeviceManager.TAG} connectClassBle 蓝牙配对成功了:isActive")
                                    } else {
                                        if (continuation.isCompleted) {
                                            LogUtil.i("${TwsDeviceManager.TAG} connectClassBle 蓝牙配对成功了:isCompleted")
                                        } else {
                                            LogUtil.i("${TwsDeviceManager.TAG} connectClassBle 蓝牙配对成功了:isCancelled")
                                        }
                                    }

                                    // Resuming only while active means a later event, say a bond
                                    // broadcast after the headset profile has already returned
                                    // true, is logged and dropped instead of resuming twice. The
                                    // catch turns any exception from resume into a log line.
                                    if (continuation.isActive) {
                                        try {
                                            continuation.resume(true)
                                        } catch (e: Exception) {
                                            LogUtil.e("connectClassBle resume error:${e.message}")
                                        }
                                    }
                                }
                                // A headset profile disconnect ends the wait with false, even if a
                                // bond or A2DP event for the same address could still follow.
                                BluetoothProfile.STATE_DISCONNECTED -> {
                                    LogUtil.i("${TwsDeviceManager.TAG}  connectClassBle 蓝牙配对失败: $deviceAddress action:${bluetoothReceiverBean.action}")
                                    if (continuation.isActive) {
                                        LogUtil.i("${TwsDeviceManager.TAG} connectClassBle 蓝牙配对失败:isActive")
                                    } else {
                                        if (continuation.isCompleted) {
                                            LogUtil.i("${TwsDeviceManager.TAG} connectClassBle 蓝牙配对失败:isCompleted")
                                        } else {
                                            LogUtil.i("${TwsDeviceManager.TAG} connectClassBle 蓝牙配对失败:isCancelled")
                                        }
                                    }
                                    if (continuation.isActive) {
                                        try {
                                            continuation.resume(false)
                                        } catch (e: Exception) {
                                            LogUtil.e("connectClassBle resume error:${e.message}")
                                        }
                                    }
                                }
                            }
                        }
                        // Bond state uses the platform's BluetoothDevice.BOND_* values;
                        // BOND_BONDING is not handled and keeps the call waiting.
                        BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {
                            when (bluetoothReceiverBean.state) {
                                // Reaching BOND_BONDED counts as success on its own, without
                                // waiting for any profile to connect.
                                BluetoothDevice.BOND_BONDED -> {
                                    LogUtil.i("${TwsDeviceManager.TAG}  connectClassBle 蓝牙配对成功了: $deviceAddress")
                                    if (continuation.isActive) {
                                        LogUtil.i("${TwsDeviceManager.TAG} connectClassBle 蓝牙配对成功了:isActive")
                                    } else {
                                        if (continuation.isCompleted) {
                                            LogUtil.i("${TwsDeviceManager.TAG} connectClassBle 蓝牙配对成功了:isCompleted")
                                        } else {
                                            LogUtil.i("${TwsDeviceManager.TAG} connectClassBle 蓝牙配对成功了:isCancelled")
                                        }
                                    }

                                    if (continuation.isActive) {
                                        try {
                                            continuation.resume(true)
                                        } catch (e: Exception) {
                                            LogUtil.e("connectClassBle resume error:${e.message}")
                                        }
                                    }

                                }
                                // BOND_NONE, which the platform also reports when a bonding
                                // attempt fails, returns false.
                                BluetoothDevice.BOND_NONE -> {
                                    LogUtil.i("${TwsDeviceManager.TAG}  connectClassBle 蓝牙解除配对了: ${bluetoothReceiverBean.deviceAddress}")
                                    if (continuation.isActive) {
                                        LogUtil.i("${TwsDeviceManager.TAG} connectClassBle 蓝牙解除配对了:isActive")
                                    } else {
                                        if (continuation.isCompleted) {
                                            LogUtil.i("${TwsDeviceManager.TAG} connectClassBle 蓝牙解除配对了:isCompleted")
                                        } else {
                                            LogUtil.i("${TwsDeviceManager.TAG} connectClassBle 蓝牙解除配对了:isCancelled")
                                        }
                                    }
                                    if (continuation.isActive) {
                                        try {
                                            continuation.resume(false)
                                        } catch (e: Exception) {
                                            LogUtil.e("connectClassBle resume error:${e.message}")
                                        }
                                    }
                                }
                            }
                        }
                        // The A2DP profile uses the same outcome table as the headset branch
                        // above.
                        TwsRepository.A2DP_STATE_CHANGED -> {
                            when (bluetoothReceiverBean.state) {
                                BluetoothProfile.STATE_CONNECTED -> {
                                    LogUtil.i("${TwsDeviceManager.TAG}  connectClassBle 蓝牙配对成功了: $deviceAddress action:${bluetoothReceiverBean.action}")

                                    if (continuation.isActive) {
                                        LogUtil.i("${TwsDeviceManager.TAG} connectClassBle 蓝牙配对成功了:isActive")
                                    } else {
                                        if (continuation.isCompleted) {
                                            LogUtil.i("${TwsDeviceManager.TAG} connectClassBle 蓝牙配对成功了:isCompleted")
                                        } else {
                                            LogUtil.i("${TwsDeviceManager.TAG} connectClassBle 蓝牙配对成功了:isCancelled")
                                        }
                                    }

                                    if (continuation.isActive) {
                                        try {
                                            continuation.resume(true)
                                        } catch (e: Exception) {
                                            LogUtil.e("connectClassBle resume error:${e.message}")
                                        }
                                    }
                                }
                                // An A2DP disconnect ends the wait with false, the same as a
                                // headset disconnect.
                                BluetoothProfile.STATE_DISCONNECTED -> {
                                    LogUtil.i("${TwsDeviceManager.TAG}  connectClassBle 蓝牙配对失败: $deviceAddress action:${bluetoothReceiverBean.action}")
                                    if (continuation.isActive) {
                                        LogUtil.i("${TwsDeviceManager.TAG} connectClassBle 蓝牙配对失败:isActive")
                                    } else {
                                        if (continuation.isCompleted) {
                                            LogUtil.i("${TwsDeviceManager.TAG} connectClassBle 蓝牙配对失败:isCompleted")
                                        } else {
                                            LogUtil.i("${TwsDeviceManager.TAG} connectClassBle 蓝牙配对失败:isCancelled")
                                        }
                                    }

                                    if (continuation.isActive) {
                                        try {
                                            continuation.resume(false)
                                        } catch (e: Exception) {
                                            LogUtil.e("connectClassBle resume error:${e.message}")
                                        }
                                    }
                                }
                            }
                        }
                        // ACL_DISCONNECTED has no state to check: any link drop for this address
                        // resumes false, so a drop during pairing ends the call.
                        BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                            LogUtil.i("${TwsDeviceManager.TAG}# connectClassBle $deviceAddress 蓝牙配对断开了")
                            if (continuation.isActive) {
                                LogUtil.i("${TwsDeviceManager.TAG} connectClassBle 蓝牙配对断开了:isActive")
                            } else {
                                if (continuation.isCompleted) {
                                    LogUtil.i("${TwsDeviceManager.TAG} connectClassBle 蓝牙配对断开了:isCompleted")
                                } else {
                                    LogUtil.i("${TwsDeviceManager.TAG} connectClassBle 蓝牙配对断开了:isCancelled")
                                }
                            }
                            if (continuation.isActive) {
                                try {
                                    continuation.resume(false)
                                } catch (e: Exception) {
                                    LogUtil.e("connectClassBle resume error:${e.message}")
                                }
                            }
                        }
                        // Only the adapter's STATE_OFF is handled here; STATE_TURNING_OFF and the
                        // on states keep the call waiting.
                        BluetoothAdapter.ACTION_STATE_CHANGED -> {
                            when (bluetoothReceiverBean.state) {
                                BluetoothAdapter.STATE_OFF -> {//Close 蓝牙关闭了
                                    LogUtil.i("${TwsDeviceManager.TAG}# connectClassBle 蓝牙关闭了")
                                    if (continuation.isActive) {
                                        LogUtil.i("${TwsDeviceManager.TAG} connectClassBle 蓝牙关闭了:isActive")
                                    } else {
                                        if (continuation.isCompleted) {
                                            LogUtil.i("${TwsDeviceManager.TAG} connectClassBle 蓝牙关闭了:isCompleted")
                                        } else {
                                            LogUtil.i("${TwsDeviceManager.TAG} connectClassBle 蓝牙关闭了:isCancelled")
                                        }
                                    }
                                    // Here resume runs without an isActive check, so this
                                    // try/catch is what keeps a resume after completion from
                                    // escaping as an exception.
                                    try {
                                        continuation.resume(false)
                                    } catch (e: Exception) {
                                        LogUtil.e("connectClassBle resume error:${e.message}")
                                    }
                                }
                            }

                        }

                    }
                }
            }))


        // A null bonded-device list is treated like no match. Addresses are compared by plain
        // string equality, so their letter case must agree.
        val bondedDevice = BluetoothUtil.getBondedDevices()?.find { it.address == deviceAddress }
        // An address that is not bonded is treated as a first connection and uses connect; an
        // already bonded headset uses reConnect. Either way, the outcome arrives only through the
        // stored handler.
        if (bondedDevice == null) {
            LogUtil.i("${TwsDeviceManager.TAG}# connectSppTwsDevice deviceAddress：$deviceAddress  耳机首连")
            // connect receives only the address string; its progress is seen solely through the
            // handler stored above.
            TwsClassicBluetoothConnect.connect(deviceAddress)
        } else {
            LogUtil.d("${TwsDeviceManager.TAG} connectSppTwsDevice deviceAddress：$deviceAddress  耳机回连")
            TwsClassicBluetoothConnect.reConnect(deviceAddress)
        }

        // The hook is attached after the connect request has been issued. If the caller cancels,
        // the entry leaves the shared map, so later broadcasts no longer reach this handler.
        continuation.invokeOnCancellation {
            LogUtil.i("${TwsDeviceManager.TAG}# connectSppTwsDevice $deviceAddress invokeOnCancellation")
            // This runs only on cancellation, and the key is the string captured above, so exactly
            // this call's entry is removed.
            TwsRepository.mBluetoothStateCallBack.remove(key)
        }

    }.also { TwsRepository.mBluetoothStateCallBack.remove(key) }
}
