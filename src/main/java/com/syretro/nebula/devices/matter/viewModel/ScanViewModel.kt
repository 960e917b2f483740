/*
 * Drives a Matter device QR-scan screen. It turns scanned text into Matter onboarding data and
 * decides whether the app supports the device. It then moves the screen on to Wi-Fi setup, a
 * Bluetooth prompt, an update dialog or a finish-with-toast by replacing one Compose-observed
 * ScanState. Scanned lists arrive on mRawFlow and are handled by the job that handleFlow starts,
 * while screen intents arrive on mChannel and go to IntentCollector. A supported code without a
 * MAC leads to a BLE scan by discriminator, after openBle if Bluetooth had to be switched on
 * first. Parsed and scanned data is written into the shared MatterUtil.mExtraEntity.
 */
package com.syretro.nebula.devices.matter.viewModel

import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import chip.onboardingpayload.OnboardingPayloadParser
import com.syretro.nebula.R
import com.syretro.nebula.compose_base.utils.GlobalValue
import com.syretro.nebula.devices.matter.utils.BleUtil
import com.syretro.nebula.devices.matter.utils.LogUtil
import com.syretro.nebula.devices.matter.utils.MatterUtil
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.matter.IMatterInfoSpi
import com.syretro.nebula.librarybase.interfaces.matter.MatterEntity
import com.syretro.nebula.librarybase.interfaces.matter.MatterExtraEntity
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.permission.BlePermissionUtil
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.consumeAsFlow

class ScanViewModel : ViewModel() {
    /**
     * With unlimited capacity, sending an intent never waits for room. The channel is read by the
     * single collector started in init.
     */
    val mChannel = Channel<ScanIntent>(Channel.UNLIMITED)

    /**
     * Assigned in handleFlow before the lazy coroutine starts, so the collector body can read it.
     * Reading it before the first handleFlow call throws UninitializedPropertyAccessException.
     */
    lateinit var job: Job

    /**
     * Every update below replaces the whole ScanState with a copy of the current one, so earlier
     * flags stay set. Apart from loading, no flag is cleared here once set.
     */
    private val mStateHolder = mutableStateOf(
        ScanState(
            launchWifi = false,
            loading = false,
            openBle = false,
            toastAndFinish = null,
            finishAndResult = false,
            showAppUpdateDialog = false
        )
    )

    val mState get() = mStateHolder.value

    /**
     * With replay 1, the latest list is kept even when nothing collects. With a lagging collector
     * the two-slot buffer fills, and DROP_LATEST then discards the new list instead of suspending
     * the sender.
     */
    val mRawFlow = MutableSharedFlow<List<String>>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_LATEST
    )

    /**
     * Discriminator kept while the user is asked to switch Bluetooth on, for openBle to scan with.
     * It is 0 when the code carried none.
     */
    var mDiscriminatorBuff = 0

    /**
     * Analytics source, reported as "homepage" when null.
     */
    var mSource: String? = null

    init {
        // Runs for the ViewModel's lifetime. When viewModelScope is cancelled, consumeAsFlow
        // cancels the channel as well.
        viewModelScope.launch(GlobalValue.mDispatcher) {
            mChannel.consumeAsFlow()
                .collect(
                    IntentCollector(this@ScanViewModel)
                )
        }
    }

    private suspend fun insureBleMes(matterExtraEntity: MatterExtraEntity) {
        LogUtil.i("scan# matterExtraEntity:${matterExtraEntity}")
        // A known MAC lets Wi-Fi setup start without any BLE scan.
        matterExtraEntity.mac?.let {
            mStateHolder.value = mState.copy(launchWifi = true)
        } ?: run {
            // With Bluetooth off, the screen is asked to prompt the user and the discriminator is
            // parked for openBle.
            if (!BlePermissionUtil.checkBleSwitchIsOpen()) {
                mStateHolder.value = mState.copy(openBle = true)
                mDiscriminatorBuff = matterExtraEntity.matterEntity.discriminator ?: 0
            } else {
                // With Bluetooth on but no discriminator in the code, no state changes and the
                // flow stops here.
                matterExtraEntity.matterEntity.discriminator?.let {
                    bleScan(it)
                }
            }
        }

    }

    /**
     * Expects insureBleMes to have stored mDiscriminatorBuff. The one-second delay gives the
     * adapter time to come up, and the switch state is not checked again before scanning.
     */
    internal suspend fun openBle() {
        BlePermissionUtil.openBle()
        delay(1000)
        bleScan(mDiscriminatorBuff)
    }

    private suspend fun bleScan(discriminator: Int) {
        mStateHolder.value = mState.copy(loading = true)
        // Waits up to 60 seconds for the first matching device. On timeout the continuation is
        // cancelled and null comes back.
        val matterExtraEntity = withTimeoutOrNull(60_000L) {
            suspendCancellableCoroutine<MatterExtraEntity> { cont ->
                BleUtil.startBleScan(
                    CommonApplication.application, discriminator, isAll = false,
                    callback = {
                        if (cont.isActive) {
                            // The isActive check stops a second callback from resuming an already
                            // resumed continuation, which would throw IllegalStateException.
                            cont.resume(it)
                        }
                    }
                )
            }
        }
        // The scan is stopped in both branches because neither the callback nor the timeout stops
        // it here. Only the MAC and device name are copied, so QR fields already in the shared
        // entity are kept.
        if (matterExtraEntity != null) {
            // 找到设备
            MatterUtil.mExtraEntity?.mac = matterExtraEntity.mac
            MatterUtil.mExtraEntity?.matterEntity?.deviceName = matterExtraEntity.matterEntity.deviceName
            BleUtil.stopBleScan(CommonApplication.application)
            mStateHolder.value = mState.copy(launchWifi = true, loading = false)
        } else {
            // 找不到设备
            BleUtil.stopBleScan(CommonApplication.application)
            mStateHolder.value = mState.copy(loading = false, finishAndResult = true)
        }
    }

    fun handleFlow() {
        LogUtil.i("collect# handleFlow")
        // Clears the list replayed from an earlier session so the new collector does not act on a
        // stale scan. Cleared before the collector starts, so a list sent right after InitData
        // (a pending scan) is kept for it.
        mRawFlow.resetReplayCache()
        // Started lazily so that job is assigned before the body reads it. A buffer capacity of -1
        // is Channel.CONFLATED, so while one list is being handled only the newest waiting list is
        // kept.
        job = viewModelScope.launch(Dispatchers.IO, start = CoroutineStart.LAZY) {
            mRawFlow
                .buffer(-1)
                .collect(object : FlowCollector<List<String>> {
                    override suspend fun emit(value: List<String>) {
                        // 分拣  转化
                        if (job.isCancelled) return@emit
                        // Each string is uppercased first, so "mt:" counts the same as "MT:".
                        // Strings without that prefix, or ones the parser rejects, become null and
                        // are filtered out. For example, a list of two strings where only the
                        // second starts with "mt:" leaves one entry.
                        val listMessage = value.map { content ->
                            val upContent = content.uppercase()
                            LogUtil.e("MatterUtil upContent:${content} upContent")
                            upContent.let {
                                if (it.startsWith("MT:")) {
                                    val payload = try {
                                        OnboardingPayloadParser().parseQrCode(it)
                                    } catch (e: Exception) {
                                        LogUtil.e("MatterUtil content:${content} unrecognized")
                                        null
                                    }

                                    payload?.let {
                                        LogUtil.e("MatterUtil payload:${payload}")
                                        // An existing shared entity keeps its other fields, such
                                        // as a MAC, and takes only the four payload values.
                                        // Otherwise a new entity is built and stored.
                                        MatterUtil.mExtraEntity?.apply {
                                            matterEntity.vendorId = payload.vendorId
                                            matterEntity.productId = payload.productId
                                            matterEntity.discriminator = payload.discriminator
                                            matterEntity.setupPinCode = payload.setupPinCode
                                        } ?: run {
                                            val matterEntity = MatterEntity(
                                                vendorId = payload.vendorId,
                                                productId = payload.productId,
                                                discriminator = payload.discriminator,
                                                setupPinCode = payload.setupPinCode
                                            )
                                            matterEntity.productDeviceId()
                                            MatterUtil.mExtraEntity = MatterExtraEntity(
                                                matterEntity = matterEntity
                                            )
                                            LogUtil.i("MatterUtil qr res mExtraEntity:${MatterUtil.mExtraEntity}")
                                        }
                                        // The mapped value is whatever MatterUtil.mExtraEntity
                                        // holds after the update.
                                        MatterUtil.mExtraEntity
                                    }
                                } else {
                                    null
                                }
                            }
                        }.filterNotNull()

                        // Every branch returns from emit, so only the first parsed entry is
                        // examined. The pid is an empty string when no IMatterInfoSpi is loaded or
                        // it returns none.
                        listMessage.forEach {
                            val pid = ServiceLoaderExt.loadFirstClass(IMatterInfoSpi::class.java)
                                ?.getPidByVendorIdAndProductId(
                                    it.matterEntity.vendorId,
                                    it.matterEntity.productId
                                ) ?: ""

                            if (pid.isNotEmpty()) {
                                val spi = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
                                    ?.getSupportDevice(
                                        pid
                                    )
                                // A known device that cannot connect asks for an app update, and a
                                // null spi falls through as supported. The job is not cancelled
                                // here, so a later list is still handled.
                                if (spi != null && !spi.supportConnect()){
                                    mStateHolder.value = mState.copy(showAppUpdateDialog = true)
                                    return
                                }
                                val map = bundleOf(
                                    "wl_source" to (mSource ?: "homepage"),
                                    "wl_type" to "support"
                                )
                                map.putString("wl_pid", pid)
                                AthenaUtil.sendAthenaData(map, "wl_device_add_scan_qr_result")
                                // Runs before cancel, because after cancel its suspending steps,
                                // such as the BLE scan's timeout, would throw
                                // CancellationException.
                                insureBleMes(it)
                                job.cancel()
                                return
                            } else {

                                mStateHolder.value = mState.copy(toastAndFinish = R.string.matter_not_supported)
                                // Cancel only marks the job, so the code below keeps running until
                                // it reaches a suspension point.
                                job.cancel()

                                val map = bundleOf(
                                    "wl_source" to (mSource ?: "homepage"),
                                    "wl_type" to "unsupported"
                                )
                                map.putString("wl_pid", "")
                                AthenaUtil.sendAthenaData(map, "wl_device_add_scan_qr_result")

                                val model = ServiceLoaderExt.loadFirstClass(IMatterInfoSpi::class.java)
                                    ?.getDeviceTypeIdByVendorIdAndProductId(
                                        it.matterEntity.vendorId,
                                        it.matterEntity.productId
                                    )
                                // A known device type id is reported on its own. Otherwise the raw
                                // vendor and product ids are reported instead.
                                if (!model.isNullOrEmpty()){
                                    val bundle = Bundle()
                                    bundle.putString("wl_type_id", model)
                                    AthenaUtil.sendAthenaData(bundle, "wl_device_add_scan_matter_unsupported")
                                }else{
                                    val bundle = Bundle()
                                    bundle.putString("wl_vendor_id", it.matterEntity.vendorId.toString())
                                    bundle.putString("wl_product_id", it.matterEntity.productId.toString())
                                    AthenaUtil.sendAthenaData(bundle, "wl_device_add_scan_matter_unknow")
                                }
                                return
                            }
                        }

                        // Reached only when no string in the list was a parseable MT: code,
                        // including when the list is empty.
                        val map = bundleOf(
                            "wl_source" to (mSource ?: "homepage"),
                            "wl_type" to "unsupported"
                        )
                        map.putString("wl_pid", "")
                        AthenaUtil.sendAthenaData(map, "wl_device_add_scan_qr_result")

                        mStateHolder.value = mState.copy(toastAndFinish = R.string.matter_not_supported)
                        job.cancel()

                    }
                })
        }
        job.start()

    }

    override fun onCleared() {
        super.onCleared()
        // If the ViewModel is cleared during bleScan, cancellation skips the stopBleScan calls
        // there, so the scan is stopped here.
        BleUtil.stopBleScan(CommonApplication.application)
    }
}
