/*
 * Fans scan results out to any number of registered callbacks through one shared flow, and turns a
 * BLE ScanResult with its parsed DeviceInfo into the outward TransTwsBleScanResult. Subclasses
 * push results in with dispatchResult, which emits on an IO coroutine scope. registerScanCallback
 * gives each callback its own ScanResultDispatcher on that flow and keeps it in mCallbackMap.
 * unregisterScanCallback and release cancel those dispatchers. After release, the scope and flow
 * are null, so later results are dropped and new registrations fail.
 */
package com.transsion.iotservice.sdk.ble.internal.base.scan

import android.bluetooth.le.ScanResult
import android.content.Context
import android.util.Log

import com.transsion.iotservice.sdk.ble.internal.ability.bean.TransTwsBleScanBroadcastAndPairState
import com.transsion.iotservice.sdk.ble.internal.ability.bean.TransTwsBleScanResult
import com.transsion.iotservice.sdk.ble.internal.base.scan.impl.system.TwsProtocolScanResult
import com.transsion.kolun.kolunscanner.parcelablebean.TwsBleScanBLEAudioSupport
import com.transsion.kolun.kolunscanner.parcelablebean.TwsBleScanBatteryInfo
import com.transsion.kolun.kolunscanner.parcelablebean.TwsBleScanBoxAndEarbudsStatus
import com.transsion.kolun.kolunscanner.parcelablebean.TwsBleScanColorInfo
import com.transsion.kolun.kolunscanner.parcelablebean.TwsBleScanFirmwareVersion
import com.transsion.kolun.kolunscanner.parcelablebean.TwsBleScanOtherEarbudBTMac
import com.obrevo.protocol.utils.DeviceInfo

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

abstract class BaseBleScanController(val mContext: Context) : IBleScanController {
    /**
     * Taken from the runtime class, so log lines name the concrete subclass rather than this base
     * class.
     */
    @JvmField
    val TAG: String = this::class.java.simpleName

    /**
     * 端侧的扫描回调使用MutableSharedFlow进行分发
     * 可以在外部、同时通过不同线程派发给多个外部同时监听ble tws扫描结果
     */
    private var mTwsProtocolScanResultFlow: MutableSharedFlow<BaseScanResult>? =
        MutableSharedFlow<BaseScanResult>()

    /**
     * Nullable so release can drop it; cancelling it also cancels any emits still pending.
     */
    private var mCoroutineScope: CoroutineScope? = CoroutineScope(Dispatchers.IO)

    /**
     * Keyed by the callback itself, so each callback has at most one dispatcher and can be found
     * again on unregister.
     */
    private val mCallbackMap = HashMap<IBleScanCallback, ScanResultDispatcher>()

    /**
     * 外层收到ble广播后，通过此流将广播的结果直接传递进来，就可以同时分发给多个观察者进行消费
     */
    protected fun dispatchResult(result: TwsProtocolScanResult) {
        // Each result gets its own coroutine, so the caller never suspends; once release has
        // nulled the scope, the result is silently dropped.
        mCoroutineScope?.launch {
            // A default MutableSharedFlow has no replay and no buffer, so emit waits until every
            // current subscriber takes the value, and results sent before a dispatcher subscribes
            // are never seen by it.
            mTwsProtocolScanResultFlow?.emit(result)
        }
    }

    override fun registerScanCallback(iBleScanCallback: IBleScanCallback) {
        // A duplicate registration is only logged, so one callback never receives each result
        // twice.
        if (mCallbackMap.contains(iBleScanCallback)) {
            Log.w(
                TAG,
                "registerScanCallback fail callback is added" + " Thread:" + Thread.currentThread().name + "|" + Thread.currentThread().id + " ",
            )
            return
        }
        val streamFlow = mTwsProtocolScanResultFlow
        // The flow is null only after release, so registering on a released controller reports
        // failure through the callback instead of throwing.
        if (streamFlow == null) {
            iBleScanCallback.onScanFail("mTwsProtocolScanResultFlow is null")
            return
        }
        val pair = ScanResultDispatcher(streamFlow, iBleScanCallback)
        // 此协程用来将流中接收到的数据通过回调传递给业务层
        pair.startDispatcher()
        // Stored after starting so that unregister and release can reach its dataJob to cancel it.
        mCallbackMap[iBleScanCallback] = pair
        Log.d(
            TAG,
            "registerScanCallback success" + " Thread:" + Thread.currentThread().name + "|" + Thread.currentThread().id + " ",
        )
    }

    override fun unregisterScanCallback(iBleScanCallback: IBleScanCallback) {
        if (mCallbackMap.contains(iBleScanCallback)) {
            val dispatcherPair = mCallbackMap[iBleScanCallback]
            dispatcherPair?.let {
                // Cancels the collecting job and clears the callback reference, then removes the
                // entry so the same callback may register again later.
                it.dataJob?.cancel()
                it.iBleScanCallback = null
            }
            mCallbackMap.remove(iBleScanCallback)
            Log.w(
                TAG,
                "unregisterScanCallback success" + " Thread:" + Thread.currentThread().name + "|" + Thread.currentThread().id + " ",
            )
        } else {
            // Unregistering a callback that was never added, or was already removed, only logs.
            Log.w(
                TAG,
                "unregisterScanCallback fail,not contain callback" + " Thread:" + Thread.currentThread().name + "|" + Thread.currentThread().id + " ",
            )
        }
    }

    override fun release() {
        // The order matters: cancelling the scope stops pending emits, and nulling the scope and
        // flow makes dispatchResult a no-op and registration fail from now on.
        mCoroutineScope?.cancel()
        mCoroutineScope = null
        mTwsProtocolScanResultFlow = null
        if (mCallbackMap.isNotEmpty()) {
            // Copies the dispatchers and empties the map first, then cancels each one and clears
            // its callback.
            val list = mutableListOf<ScanResultDispatcher>()
            list.addAll(mCallbackMap.values)
            mCallbackMap.clear()
            list.forEach {
                it.dataJob?.cancel()
                it.iBleScanCallback = null
            }
            list.clear()
        }
    }


    /**
     * TWS广播数据，转为对外格式
     */
    protected fun buildTwsScanResult(
        scanresult: ScanResult,
        device: DeviceInfo,
    ): TransTwsBleScanResult? {


        Log.d(
            TAG,
            "parseScanResult name:${scanresult.device.name}, device:$device" + " Thread:" + Thread.currentThread().name + "|" + Thread.currentThread().id + " ",
        )
        val deviceInfo = device
        // Only advertisements that carry earbuds info produce a result; otherwise the whole
        // expression is null.
        val transTwsBleScanResult = deviceInfo.earBudsInfo?.let { earbudsInfo ->
            TransTwsBleScanResult(
                scanresult.rssi,
                scanresult.device.address,
                deviceInfo.productSubType.toInt(),
                deviceInfo.productBrandName.toInt(),
                deviceInfo.productNameCode?.uppercase(Locale.ENGLISH) ?: "",
                TransTwsBleScanBroadcastAndPairState(
                    earbudsInfo.isBroadcasting,
                    earbudsInfo.isConnectedWithDevice,
                    earbudsInfo.isInPairingMode,
                    earbudsInfo.isNotAllowFirstPopup
                ),
                TwsBleScanBoxAndEarbudsStatus(
                    earbudsInfo.isBoxOpened,
                    earbudsInfo.isLeftEarbudInBox,
                    earbudsInfo.isLeftEarbudInEar,
                    earbudsInfo.isRightEarbudInBox,
                    earbudsInfo.isRightEarbudInEar
                ),
                TwsBleScanBatteryInfo(
                    earbudsInfo.boxBattery, earbudsInfo.leftBattery, earbudsInfo.rightBattery
                ),
                TwsBleScanColorInfo(
                    earbudsInfo.color
                ),
                TwsBleScanBLEAudioSupport(
                    earbudsInfo.isSupportBLEAudio
                ),
                earbudsInfo.otherEarbudBTMac?.uppercase(Locale.ENGLISH)?.let {
                    // The other earbud's address is uppercased in the same locale-independent way,
                    // and this field is null when the advert carries none.
                    TwsBleScanOtherEarbudBTMac(
                        it
                    )
                },
                earbudsInfo.firmwareVersion?.let {
                    // Wrapped only when a firmware version is present; otherwise this field is
                    // null.
                    TwsBleScanFirmwareVersion(
                        it
                    )
                },
                null
            )
        }
        // Null when DeviceInfo has no earbuds info.
        return transTwsBleScanResult
    }


}
