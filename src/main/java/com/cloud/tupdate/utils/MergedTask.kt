/*
 * Runs one small callback or tracking step, chosen by classId. Each step casts first and second to
 * the types that branch needs and uses number as its index, code or size. The three constructors
 * differ only in argument order and all store the same four fields. If first or second has the
 * wrong type, the cast fails with an exception when run() reaches that branch.
 */
package com.cloud.tupdate.utils

import android.bluetooth.BluetoothGatt
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.os.Bundle
import android.view.View

import androidx.camera.camera2.internal.compat.CameraCaptureSessionCompat
import androidx.camera.camera2.internal.compat.CameraDeviceCompat
import androidx.profileinstaller.DeviceProfileWriter
import androidx.profileinstaller.ProfileInstaller

import com.jieli.jl_bt_ota.interfaces.IActionCallback
import com.jieli.jl_bt_ota.util.JL_Log
import com.jieli.ota.wrapper.bt.ble.BleManager
import com.transsion.widgetslib.widget.OSSegmentedTab
import com.transsion.widgetsliquid.view.OSLiquidFootOperationBar
import com.obrevo.protocol.nfbd.TranFileReceiveController
import com.obrevo.protocol.nfbd.TranFileSendController
import com.obrevo.protocol.nfbd.TranFileTransferController

import java.util.Arrays

import kotlin.jvm.internal.Ref

import mifi.coroutines.JsonUtils

import org.beldetec.android.ota.BluetoothOTAManager

import obrevo_ota.OtaInfo

/**
 * Runs one of several small tasks, selected by [classId].
 */
class MergedTask : Runnable {

    private val first : Any?
    private val second : Any?
    private val number : Int
    /**
     * Values 0 to 10 each pick a branch; any other value, including a negative one, runs the final
     * OTA message branch.
     */
    private val classId : Int

    constructor(first : Any?, second : Any?, number : Int, classId : Int) {
        this.first = first
        this.second = second
        this.number = number
        this.classId = classId
    }

    constructor(first : Any?, number : Int, second : Any?, classId : Int) :
            this(first, second, number, classId)

    constructor(number : Int, first : Any?, second : Any?, classId : Int) :
            this(first, second, number, classId)

    override fun run() {
        when (classId) {
            0 -> {
                val pageName = first as String
                val action = second as String
                val bundle = Bundle()
                bundle.putString("page", pageName)
                bundle.putString("action", action)
                // number is stored as ignore_type. TrackTask 1 adds the common fields and sends
                // the bundle as a click event.
                bundle.putInt("ignore_type", number)
                AthenaUtil.trackInNewThread(TrackTask(1, bundle))
            }
            1 -> {
                val session = first as CameraCaptureSessionCompat.CaptureCallbackExecutorWrapper
                // number is passed to the wrapped callback as the capture sequence id.
                session.mWrappedCallback.onCaptureSequenceAborted(
                    second as CameraCaptureSession,
                    number
                )
            }

            2 -> {
                val executor = first as CameraDeviceCompat.StateCallbackExecutorWrapper
                // number is passed to the wrapped callback as the camera error code.
                executor.mWrappedCallback.onError(second as CameraDevice, number)
            }

            // number is the result code and second is the optional data for the diagnostics
            // callback.
            3 -> {
                (first as DeviceProfileWriter).mDiagnostics.onResultReceived(number, second)
            }

            4 -> {
                (first as ProfileInstaller.DiagnosticsCallback).onResultReceived(number, second)
            }

            5 -> {
                val callback = first as IActionCallback?
                val bytes = second as ByteArray
                // A null callback skips the call. number is the length taken from the start of
                // bytes, so a negative value throws, and a value past the array end pads the copy
                // with zero bytes.
                callback?.onSuccess(Arrays.copyOfRange(bytes, 0, number))
            }

            6 -> {
                val manager = first as BleManager
                val gatt = second as BluetoothGatt
                var requestMtu = false
                val bluetoothDevice = gatt.device
                // Only sizes above 20 request an MTU of number + 3; for example, 244 asks for 247.
                // Smaller sizes go straight to handleBleConnection with 2.
                if (number > 20) {
                    requestMtu = gatt.requestMtu(number + 3)
                }
                JL_Log.d(
                    "BleManager",
                    JsonUtils.formatLogContent("startChangeMtu", "requestMtu : $requestMtu, mtu : $number")
                )
                if (requestMtu) {
                    // When requestMtu returned true, message 4116 with the device is posted after
                    // 6000 ms.
                    manager.mHandler.sendMessageDelayed(
                        manager.mHandler.obtainMessage(
                            4116,
                            bluetoothDevice
                        ), 6000L
                    )
                } else {
                    manager.handleBleConnection(bluetoothDevice, 2)
                }
            }

            7 -> {
                OSSegmentedTab.runPosted(
                    first as View,
                    second as OSSegmentedTab,
                    number
                )
            }

            8 -> {
                val bar = first as OSLiquidFootOperationBar
                // A null animate value is passed through unchanged.
                val animate = second as Boolean?
                val tabContainer = bar.tabContainer
                // Indices outside the tab container are ignored; for example, with three children
                // only 0 to 2 move the selection.
                if (number >= 0 && number < tabContainer.childCount) {
                    tabContainer.selectedPosition = number
                    tabContainer.updateBackgroundPosition(animate)
                }
            }

            9 -> {
                TranFileReceiveController.handleMessageInfo(
                    number,
                    first as TranFileReceiveController,
                    second as TranFileTransferController.MessageInfo
                )
            }

            10 -> {
                TranFileSendController.handleSendEvent(
                    number,
                    first as TranFileSendController,
                    second as Ref.ObjectRef<*>
                )
            }

            else -> {
                val bluetoothOTAManager = first as BluetoothOTAManager
                val message = second as OtaInfo
                val onMessageListener = bluetoothOTAManager.callback
                // A null callback drops the message.
                onMessageListener?.onMessage(number, message)
            }
        }
    }
}
