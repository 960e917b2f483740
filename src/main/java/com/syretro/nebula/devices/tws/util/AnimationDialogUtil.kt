/*
 * Shows a floating battery-and-animation popup for a connected earbud device and suspends the
 * caller until the popup closes. showDialog stores its continuation and a LargeHandle in shared
 * fields, then starts coroutines that push battery levels and out-of-box events into that handle
 * while the popup runs. Either a large or a mini dialog config is built and handed to
 * LaunchFloatWindow. Every close path goes through closeDialog, which tears down scanning, jobs,
 * listeners and handler callbacks, then resumes the stored continuation. A new showDialog
 * overwrites the previous dialog's fields, so only one popup is tracked at a time.
 */
package com.syretro.nebula.devices.tws.util

import android.content.Context
import android.os.Bundle

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.syretro.nebula.R
import com.syretro.nebula.device.ARouterDeviceInfo
import com.syretro.nebula.device.base.DeviceTypeIcon
import com.syretro.nebula.devices.tws.bean.DialogDeviceBean
import com.syretro.nebula.devices.tws.repository.ITwsConnectListener
import com.syretro.nebula.devices.tws.repository.TwsConnectManager
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager
import com.syretro.nebula.devices.tws.repository.TwsRepository
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.db.DbUtils
import com.syretro.nebula.librarybase.extension.getDeviceNameCodeString
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.librarybase.utils.PackageUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.athena.FireBaseBuryPointUtil
import com.transsion.baseanidialog.entity.BaseChuckEntity
import com.transsion.baseanidialog.entity.BaseState
import com.transsion.baseanidialog.entity.BaseLayoutEntity
import com.transsion.baseanidialog.entity.AnimationState
import com.transsion.baseanidialog.entity.ClickEvent
import com.transsion.baseanidialog.entity.LargeCallback
import com.transsion.baseanidialog.entity.LargeConfigEntity
import com.transsion.baseanidialog.entity.LargeHandle
import com.transsion.baseanidialog.entity.LargeInitEntity
import com.transsion.baseanidialog.entity.LargeLayoutEntity
import com.transsion.baseanidialog.entity.LargeSourceEntity
import com.transsion.baseanidialog.entity.MiniCallback
import com.transsion.baseanidialog.entity.MiniConfigEntity
import com.transsion.baseanidialog.entity.MiniInitEntity
import com.transsion.baseanidialog.entity.ScreenDirection
import com.transsion.baseanidialog.entity.ScreenType
import com.transsion.baseanidialog.entity.VideoSource
import com.transsion.baseanidialog.view.launch.LaunchFloatWindow
import com.transsion.iotservice.sdk.ble.IotBleSdk
import com.transsion.welifeanidialog.chunk.LargeAirBatteryChuck
import com.transsion.welifeanidialog.chunk.MiniAirBatteryChuck
import com.transsion.welifeanidialog.entity.AirPowerEntity
import com.transsion.welifeanidialog.entity.AirState
import com.transsion.welifeanidialog.entity.AnimationEntity
import com.transsion.welifeanidialog.entity.DownloadMode
import com.transsion.welifeanidialog.util.FileUtil

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

object AnimationDialogUtil {
    /**
     * The three battery and in-box jobs are kept here so closeDialog can cancel them. Each
     * showDialog overwrites them without cancelling the previous ones.
     */
    var mClassicBatteryJob: Job? = null
    var mBatteryJob: Job? = null
    var mInBoxJob: Job? = null
    /**
     * Continuation of the showDialog call currently waiting; closeDialog resumes it, and the
     * mini-dialog timer compares against it to know whether its own dialog is still the current
     * one.
     */
    var mContinuation: CancellableContinuation<Boolean>? = null
    /**
     * Handle shared by the battery chunk views and the coroutines below; powers and state changes
     * reach the popup only through it, so nulling it in closeDialog silences late emissions.
     */
    var mHandler: LargeHandle? = null
    /**
     * Set by the first closeDialog that gets in and cleared only by the next showDialog, so a
     * popup is torn down at most once no matter how many close triggers fire.
     */
    val isClosing = AtomicBoolean(false)

    val TAG = this::class.java.simpleName
    /**
     * Device brands for which the "more function" button is both hidden and disabled; matched
     * exactly against PackageUtil.getBrand().
     */
    val mNotMoreBtn = listOf("HUAWEI", "vivo", "Xiaomi", "Redmi", "POCO")

    /**
     * Returns false at once when the device has no stored entity or its popup is switched off;
     * otherwise the result is whatever closeDialog passes, and every close path here passes true.
     */
    suspend fun showDialog(
        scope: CoroutineScope,
        pid: String,
        device: DialogDeviceBean,
        isLargeDialog: Boolean
    ): Boolean {
        return suspendCancellableCoroutine { continuation ->
            isClosing.set(false)  // Reset the flag for new dialog
            // Stored before the early exits, so a closeDialog racing with an early return finds an
            // already-resumed continuation and skips it through its isActive check.
            mContinuation = continuation
            // No stored entity for this mac means nothing to show; resuming false ends the
            // suspension without building any UI.
            val twsEntity = DbUtils.getDb().twsDao()?.getTwsEntity(device.mac) ?: run {
                if (continuation.isActive) continuation.resume(false)
                return@suspendCancellableCoroutine
            }
            if (!twsEntity.showSetDialog) {
                if (continuation.isActive) continuation.resume(false)
                return@suspendCancellableCoroutine
            }
            // Created before the jobs start so their mHandler?.changePower calls have a target;
            // the same instance is passed to the dialog config and chunk views below.
            val handler = LargeHandle().also {
                mHandler = it
            }
            // Shared, unsynchronized state read and written by the jobs and callbacks below.
            // isSplit is null until the first animation ends, false after that if no out-of-box
            // event has been seen, and true once the split state has been shown.
            var powerEntity = AirPowerEntity()
            var isSplit: Boolean? = null
            var outBox = false
            mClassicBatteryJob = scope.launch {
                LogUtil.i("$TAG# begin getClassicBluetoothBattery ")
                val classicBatteryLevel = BluetoothUtil.getClassicBluetoothBattery(device.mac)
                LogUtil.i("$TAG# getClassicBluetoothBattery:$classicBatteryLevel")
                // The classic reading only fills in when neither side is known yet. Example: if
                // the TWS flow already set left 80 and right 75, a classic result of 60 is
                // dropped; otherwise both sides show 60 until the flow overwrites them.
                if (powerEntity.left == null && powerEntity.right == null) {
                    powerEntity = powerEntity.copy(left = classicBatteryLevel, right = classicBatteryLevel)
                    mHandler?.changePower(powerEntity)
                }
            }
            mBatteryJob = scope.launch {
                // Requests fresh levels before collecting, so the flow below gets values for this
                // device; every emission replaces left, right and compartment together.
                TwsDeviceManager.getAllBatteryLevel(device.mac)
                TwsDeviceManager.getTwsBatteryFlow(device.mac).collect {
                    powerEntity = AirPowerEntity(left = it.leftBattery, right = it.rightBattery, compartment = it.boxBattery)
                    mHandler?.changePower(powerEntity)
                }
            }

            mInBoxJob = scope.launch {
                BleUtil.mInboxFlow.apply {
                    // Clearing the replay cache keeps an out-of-box event left from an earlier
                    // popup from flipping this one to the split state.
                    resetReplayCache()
                }.buffer(-1).collect { inboxId ->
                    LogUtil.i("${BleUtil.TAG}# collect:tws isSplitAnimation:$isSplit inBoxBatteryForceMode:$outBox twsPower:${powerEntity.toString()}")
                    // Only events for this device's mac count.
                    if (inboxId?.mac == device.mac) {
                        // Recorded even before the first animation ends, so onAnimationState can
                        // switch to split later.
                        outBox = true
                        // Only switches while isSplit is false, i.e. after the opening animation
                        // finished; while it is still null the switch is deferred to
                        // onAnimationState.
                        if (isSplit == false) {
                            LogUtil.i("${BleUtil.TAG}# collect:tws isSplitAnimation is true, so change SPLIT")
                            mHandler?.mStateChange?.invoke(AirState.STATE_RECONNECTED_SPLIT)
                            isSplit = true
                        }
                    }
                }
            }

            // Losing either the SPP or the classic connection closes the popup; both listeners are
            // keyed by TAG.
            TwsConnectManager.addTwsSppConnectListener(
                TAG,
                device.mac,
                object : ITwsConnectListener {
                    override fun onTwsDeviceConnectChange(connect: Boolean) {
                        if (!connect) {
                            LogUtil.i("$TAG# ${device.mac} spp disconnect, so close dialog")
                            scope.launch {
                                closeDialog(true)
                            }
                        }
                    }
                })
            TwsConnectManager.addTwsClassConnectListener(
                TAG,
                device.mac,
                object : ITwsConnectListener {
                    override fun onTwsDeviceConnectChange(connect: Boolean) {
                        if (!connect) {
                            LogUtil.i("$TAG# ${device.mac} Class disconnect, so close dialog")
                            scope.launch {
                                closeDialog(true)
                            }
                        }
                    }
                })
            // The mini popup closes itself after three seconds. The identity check skips the close
            // if this dialog was already closed (mContinuation nulled) or replaced by a newer
            // showDialog.
            if (!isLargeDialog) {
                scope.launch {
                    delay(3000L)
                    if (mContinuation === continuation) closeDialog(true)
                }
            }

            // Both JSON strings from the stored entity are parsed into the same type; FileUtil
            // compares them to decide whether local animation files are usable.
            val animationEntity = Gson().fromJson(
                twsEntity.animationEntity,
                AnimationEntity::class.java
            )
            val md5Entity = Gson().fromJson(
                twsEntity.md5Entity, AnimationEntity::class.java
            )
            LogUtil.i("$TAG# showDialog:twsEntity:$twsEntity powerEntity:$powerEntity")

            // Scanning is started off the main thread; closeDialog stops it and releases the SDK.
            scope.launch(Dispatchers.IO) {
                BleUtil.startScan()
            }
            val fileMap = FileUtil.checkAnimation(
                CommonApplication.application,
                pid.getDeviceNameCodeString(),
                animationEntity,
                md5Entity,
                DownloadMode.MODE_CONNECTED_AND_MINI
            )
            // A null map means no usable local files, so they are fetched in the background for
            // later popups; this popup falls back to the bundled asset videos below.
            if (fileMap == null) {
                scope.launch(Dispatchers.IO) {
                    FileUtil.downloadAnimation(
                        CommonApplication.application,
                        pid.getDeviceNameCodeString(),
                        animationEntity,
                        md5Entity,
                        DownloadMode.MODE_CONNECTED_AND_MINI
                    )
                }
            }
            // Example: on a brand listed in mNotMoreBtn buttonEnable is false, so the button is
            // neither shown nor clickable.
            val buttonEnable = !mNotMoreBtn.contains(PackageUtil.getBrand())
            val flutterPage = if (isLargeDialog) {
                LargeConfigEntity(
                    LargeInitEntity(
                        initState = AirState.STATE_RECONNECTED,
                        bgLocalPath = twsEntity.dialogBgUri,
                        supportDarkTheme = false
                    ),
                    object : LargeCallback() {
                        override fun getResource(
                            context: Context,
                            state: BaseState,
                            screenDirection: ScreenDirection,
                            screenType: ScreenType,
                            isDark: Boolean
                        ): LargeSourceEntity {
                            return when (state) {
                                // Each state uses the downloaded file when fileMap has one for it,
                                // else the matching bundled asset video; other states fall through
                                // to the library default.
                                AirState.STATE_RECONNECTED -> LargeSourceEntity(
                                    title = context.getString(
                                        R.string.tws_title_connected_device,
                                        twsEntity.name
                                    ),
                                    buttonText = context.getString(R.string.tws_btn_more_function),
                                    buttonVisibility = buttonEnable,
                                    buttonEnable = buttonEnable,
                                    videoSource = fileMap?.get(AirState.STATE_RECONNECTED)
                                        ?.let { VideoSource(fileSource = it) }
                                        ?: VideoSource(assetPathSource = "tws_new_connected.mp4")
                                )

                                AirState.STATE_RECONNECTED_SPLIT -> LargeSourceEntity(
                                    title = context.getString(
                                        R.string.tws_title_connected_device,
                                        twsEntity.name
                                    ),
                                    buttonText = context.getString(R.string.tws_btn_more_function),
                                    buttonVisibility = buttonEnable,
                                    buttonEnable = buttonEnable,
                                    videoSource = fileMap?.get(AirState.STATE_RECONNECTED_SPLIT)
                                        ?.let { VideoSource(fileSource = it) }
                                        ?: VideoSource(assetPathSource = "tws_new_connect_split.mp4")
                                )

                                else ->
                                    super.getResource(
                                        context,
                                        state,
                                        screenDirection,
                                        screenType,
                                        isDark
                                    )
                            }
                        }

                        override fun onAnimationState(animationState: AnimationState) {
                            LogUtil.i("${BleUtil.TAG}# onAnimationState:isSplit:$isSplit animationState:$animationState")
                            // Once split is shown, later animation events are ignored so the state
                            // is never switched twice.
                            if (isSplit == true) return
                            if (animationState == AnimationState.END) {
                                LogUtil.i("${BleUtil.TAG}# onAnimationState:isSplit = false outBox:$outBox")
                                // Marks the opening animation as finished; from now on the in-box
                                // collector may switch to split directly.
                                isSplit = false
                                scope.launch {
                                    // Trace: an out-of-box event arrives during the opening
                                    // animation, so outBox is true and isSplit null; at END
                                    // isSplit becomes false, then this branch switches to split
                                    // and sets it true.
                                    if (outBox) {
                                        mHandler?.mStateChange?.invoke(AirState.STATE_RECONNECTED_SPLIT)
                                        isSplit = true
                                    }
                                }
                            }
                        }

                        override fun onClick(state: BaseState, clickEvent: ClickEvent) {
                            when (clickEvent) {
                                // Close and outside taps just dismiss the popup with a true
                                // result.
                                ClickEvent.EVENT_CLICK_CLOSE, ClickEvent.EVENT_CLICK_OUTSIDE -> {
                                    scope.launch {
                                        closeDialog(true)
                                    }
                                }

                                ClickEvent.EVENT_BUTTON -> {
                                    // The button only acts in the two connected states; clicks in
                                    // other states do nothing.
                                    if (state == AirState.STATE_RECONNECTED ||
                                        state == AirState.STATE_RECONNECTED_SPLIT
                                    ) {
                                        scope.launch {
                                            // closeDialog runs first, so the popup is gone and the
                                            // caller resumed before analytics are sent and the
                                            // control screen is opened.
                                            closeDialog(true)
                                            LogUtil.i("${BleUtil.TAG}# showDialog:pid:$pid")
                                            // The device id is built from the pid and mac and sent
                                            // with the pid to both analytics services under the
                                            // same event name.
                                            val did = DidUtil.creatDid(
                                                pid = pid,
                                                deviceAddress = device.mac
                                            )
                                            val athenaData = Bundle()
                                            athenaData.putString("pid", pid)
                                            athenaData.putString("did", did)
                                            AthenaUtil.sendAthenaData(
                                                athenaData,
                                                "wl_earphone_popup_launch_wl"
                                            )
                                            FireBaseBuryPointUtil.sendFireBaseBuryPoint(
                                                athenaData,
                                                "wl_earphone_popup_launch_wl"
                                            )
                                            val arouterDeviceInfo = ARouterDeviceInfo(
                                                name = twsEntity.name,
                                                mac = device.mac,
                                                icon = DeviceTypeIcon(
                                                    localRes = R.drawable.tws_icon_device_main_default
                                                ),
                                                pid = pid,
                                                extraGsonStr = TwsDeviceManager.getTwsScanExtraObjBeanJsonStr(
                                                    pid = pid,
                                                    firmwareVersion = device.firmwareVersion,
                                                    isExternalJumpBind = true,
                                                    goAudioManager = false
                                                )
                                            )
                                            // Opens the device control screen through ARouter with
                                            // the device info and an entry-type string.
                                            ARouter.getInstance()
                                                .build("/ModuleTws/ControlActivity")
                                                .withParcelable("deviceInfo", arouterDeviceInfo
                                                )
                                                .withString("device_control_enter_type", "obrevo_launch_sybenex")
                                                .navigation()
                                        }
                                    }
                                }

                                else -> {}
                            }
                        }

                    },
                    handler,
                    LargeLayoutEntity(content = { widEntity ->
                        LargeAirBatteryChuck(
                            chuckEntity = widEntity,
                            handler = handler,
                            powerEntity = powerEntity
                        )
                    })
                )
            } else {
                // The mini popup has no button and no state callbacks; it only reacts to close and
                // outside taps and shares the same handler for battery updates.
                MiniConfigEntity(MiniInitEntity(),
                    object : MiniCallback() {
                        override fun onClick(clickEvent: ClickEvent) {
                            if (clickEvent == ClickEvent.EVENT_CLICK_CLOSE || clickEvent == ClickEvent.EVENT_CLICK_OUTSIDE) {
                                scope.launch {
                                    closeDialog(true)
                                }
                            }
                        }
                    },
                        BaseLayoutEntity(
                            content = { widEntity: BaseChuckEntity ->
                                MiniAirBatteryChuck(
                                    chuckEntity = widEntity,
                                    handler = handler,
                                    powerEntity = powerEntity
                                )
                            }
                        )
                )
            }
            // Hands the built config to the floating window; the coroutine stays suspended until
            // closeDialog resumes it.
            LaunchFloatWindow.launch(CommonApplication.application, flutterPage)
        }
    }

    /**
     * Closes the current popup and resumes the waiting showDialog with closeResult. The
     * compare-and-set lets only the first of several concurrent triggers (timer, disconnects,
     * clicks) do the teardown.
     */
    suspend fun closeDialog(closeResult: Boolean) {
        // Prevent concurrent/reentrant calls
        if (!isClosing.compareAndSet(false, true)) {
            LogUtil.i("$TAG# closeDialog already in progress, ignoring")
            return
        }

        LogUtil.i("$TAG# closeDialog")
        try {
            // The floating window is closed on the main thread; an exception there is printed and
            // teardown continues.
            withContext(Dispatchers.Main) {
                try {
                    LaunchFloatWindow.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Scan callback is unregistered before stopping and releasing the SDK, so no late scan
            // results reach BleUtil.
            IotBleSdk.INSTANCE.unregisterScanCallback(BleUtil.mCallback)
            IotBleSdk.INSTANCE.stopScan()
            IotBleSdk.INSTANCE.release()
            // 取消正在执行的协程任务
            mBatteryJob?.cancel()
            mInBoxJob?.cancel()
            mClassicBatteryJob?.cancel()
            mBatteryJob = null
            mInBoxJob = null
            mClassicBatteryJob = null

            TwsConnectManager.mTwsSppConnectListenerMap.remove(TAG)
            TwsRepository.mBluetoothStateCallBack.remove(TAG)

            // Clearing the handler callbacks keeps any emission that slips past cancellation from
            // reaching a closed view.
            mHandler?.mPowerChange = null
            mHandler?.mStateChange = null
            mHandler = null
            // The isActive check prevents resuming twice, for example when the waiting coroutine
            // was already cancelled or resumed.
            if (mContinuation?.isActive == true) {
                mContinuation?.resume(closeResult)
            }
        } finally {
            // Cleared even if a step above throws, so the mini timer's identity check fails for a
            // closed dialog.
            mContinuation = null
        }
    }
}
