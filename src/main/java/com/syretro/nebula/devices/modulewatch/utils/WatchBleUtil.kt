/*
 * Drives one connected watch through the pedometer SDK from a single shared object. connect
 * obtains the SDK service, registers mICallback and opens the preferences and database that the
 * later methods read. Most of the other methods build a raw command byte array and write it
 * through mWriteCommand, and nearly every write is gated by isConnect, which reads the
 * ble_connected preference. Multi-stage work answers asynchronously: syncAllData parks per-stage
 * callbacks, and checkForUpdate parks statusMethod and a timeout job. mICallback resumes or
 * finishes that work when the SDK reports a status. The local queries read the SDK database by
 * yyyyMMdd day, and only for the last connected mac.
 */
package com.syretro.nebula.devices.modulewatch.utils

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Handler
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.syretro.nebula.devices.modulewatch.model.GlobalBean
import com.syretro.nebula.devices.modulewatch.model.OnSyncDataListener
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.db.WatchConfigEntity
import com.syretro.nebula.librarybase.utils.WifiUtils
import com.yc.pedometer.info.Rate24HourDayInfo
import com.yc.pedometer.info.SleepTimeInfo
import com.yc.pedometer.info.StepInfo
import com.yc.pedometer.info.StepOneDayAllInfo
import com.yc.pedometer.sdk.BLEServiceOperate
import com.yc.pedometer.sdk.BluetoothLeService
import com.yc.pedometer.sdk.DataProcessing
import com.yc.pedometer.sdk.ICallback
import com.yc.pedometer.sdk.StepChangeListener
import com.yc.pedometer.sdk.WriteCommandToBLE
import com.yc.pedometer.update.Updates
import com.yc.pedometer.utils.ICallbackStatus
import com.yc.server.yc_sdk.Agent
import com.yc.server.yc_sdk.common.Constants
import database.HealthSqlOperate
import receiver.SystemEventReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import mifi.callback.UpgradeContext
import mifi.logging.AppContext
import mifi.logging.CoroutineScopeFactory
import mifi.logging.SdkLog
import mifi.request.DispatchRunnable2
import oneid.OtaCallbackWrapper
import settings.PreferenceHelper
import account.webview.HealthHelper
import java.io.UnsupportedEncodingException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object WatchBleUtil {

    var mHandler: Handler? = null

    /**
     * Receives every SDK (result, status) pair that mICallback does not handle itself; while null,
     * those reports are dropped.
     */
    var mConnectStateCallback: ((Boolean, Int) -> Unit)? = null

    @JvmField val mOnReadCharListenerList = ArrayList<Any?>()
    /**
     * Set asynchronously on the main scope inside connect, so a command issued right after connect
     * may still find it null and be skipped by the ?. calls.
     */
    var mWriteCommand: WriteCommandToBLE? = null
    @JvmField var mBLEServiceOperate: BLEServiceOperate? = null
    /**
     * Assigned in connect; the query methods catch the uninitialized-access exception and return
     * null when connect has not run.
     */
    lateinit var mUTESQLOperate: HealthSqlOperate
    /**
     * Holds ble_connected, read by isConnect and syncAllData, and img_local_version_name, read by
     * the upgrade check; until connect sets it, isConnect treats the watch as disconnected.
     */
    @JvmField var mSharedPreferences: SharedPreferences? = null

    /**
     * Returns the SDK's answer to the connect request, or false for an invalid address, a null
     * service or a thrown exception; the link's later state arrives through mICallback.
     */
    fun connect(address: String): Boolean {
        val context = CommonApplication.application
        // Gets the SDK singletons and wires mICallback before any connect attempt, so the SDK's
        // status reports have a receiver.
        if (!mInit) {
            mBLEServiceOperate = BLEServiceOperate.getInstance(context)
            mBLEServiceOperate?.setServiceStatusCallback { status ->
            }
            mBLEServiceOperate?.setICallback(mICallback)
            CoroutineScopeFactory.MainScope().launch {
                mWriteCommand = WriteCommandToBLE.getInstance(context)
            }
            mSharedPreferences = context.getSharedPreferences("SettingSP", Context.MODE_PRIVATE)
            mUTESQLOperate = HealthSqlOperate.getInstance(context)
        }
        // Android accepts only the colon form with uppercase hex, so "AA:BB:CC:DD:EE:FF" passes
        // and the same address in lowercase is rejected.
        if (BluetoothAdapter.checkBluetoothAddress(address)) {
            LogUtil.i("WatchBleUtil, connect address:$address thread:${Thread.currentThread().name}")
            try {
                val connect = mBLEServiceOperate?.connect(address) ?: false
                LogUtil.i("WatchBleUtil, call connect ble method success:$connect")
                return connect
            } catch (e: Exception) {
                LogUtil.e("WatchBleUtil, connect address:$address error:$e")
            }
        } else {
            LogUtil.e("WatchBleUtil, invalid address:$address")
        }
        return false
    }

    /**
     * Routes the SDK's step changes into mStepChangeListener, which fans each change out to every
     * listener added with addStepChangeListener; until this runs, those listeners hear nothing.
     */
    fun startOnStepChangeListener(context: Context){
        LogUtil.d("WatchBleUtil,startOnStepChangeListener thread:${Thread.currentThread().name}")
        DataProcessing.getInstance(context).u = mStepChangeListener
    }

    private var mInit = false

    /**
     * Writes the one-byte version request; nothing in this method reads the reply.
     */
    fun readBleVersion() {
        isConnect {
            mWriteCommand?.writeChara(byteArrayOf(0xA1.toByte()))
        }
    }

    /**
     * Builds the sedentary-reminder packet: 12 bytes when the watch reports second-group feature
     * 16, else 7. Bytes 0–6 are common to both (header, on flag, period, then fixed values), and
     * the long form adds the window's start and end hour and minute and the lunch-break flag in
     * bytes 7–11. Each value keeps only its low byte, so a period of 300 is sent as 44.
     */
    fun sendSedentaryRemindCommand(
        open: Boolean,
        fromTimeHour: Int,
        fromTimeMinute: Int,
        toTimeHour: Int,
        toTimeMinute: Int,
        period: Int = 60,
        lunchBreak: Boolean = false
    ) {
        isConnect {
            mWriteCommand?.let {
                val data =
                    if (AppContext.isSupportFunction_Second(
                            16,
                            it.a_5
                        )
                    ) {
                        // The long form's extra bytes are filled first; the shared also block then
                        // writes bytes 0–6 into whichever array was chosen.
                        ByteArray(12).also { data ->
                            data[7] = (fromTimeHour and 0xff).toByte()
                            data[8] = (fromTimeMinute and 0xff).toByte()
                            data[9] = (toTimeHour and 0xff).toByte()
                            data[10] = (toTimeMinute and 0xff).toByte()
                            data[11] = if (lunchBreak) 1.toByte() else 0.toByte()
                        }
                    } else {
                        ByteArray(7)
                    }.also { data ->
                        data[0] = 211.toByte()
                        data[1] = if (open) 1.toByte() else 0.toByte()
                        data[2] = (period and 0xff).toByte()
                        data[3] = 2.toByte()
                        data[4] = 3.toByte()
                        data[5] = 1.toByte()
                        data[6] = 0.toByte()
                    }
                it.writeChara(data)
            }
        }
    }

    /**
     * Packs the user's profile and watch settings into a 19-byte packet and also stores height,
     * weight, step length, age and gender through PreferenceHelper. Example: height 175, weight 70
     * and step task 10000 give byte 2 = 73 (175 × 0.418 = 73.15, truncated), or 175 when
     * second-group feature 4096 is set. They also give bytes 3–4 = 0x00 0x46 and bytes 6–9 = 00 00
     * 27 10.
     */
    fun setWatchConfigToBle(watchConfig: WatchConfigEntity) {
        isConnect {
            mWriteCommand?.let {
                val data = ByteArray(19)

                val heightCms = watchConfig.height
                val weight = watchConfig.weight

                val offScreenS = watchConfig.offScreenTime
                val stepTask = watchConfig.stepTask
                val isRaiseHands = watchConfig.raiseHand
                val isOpenRealTime = watchConfig.isHighestRateOpen
                val realTime = watchConfig.highestRate

                val isMale = watchConfig.isMale
                val age = watchConfig.age

                val isOpenMinRate = watchConfig.isLowestRateOpen
                val minRate = watchConfig.lowestRate

                SdkLog.i(
                    "height =" + heightCms + ",weight =" + weight,
                    "WriteCharaToBLE"
                )

                val stepLength = (heightCms * 0.418).toInt()
                val context = it.a_5
                PreferenceHelper.getInstance(context).editor.putString(
                    "personage_height",
                    "$heightCms"
                ).apply()
                PreferenceHelper.getInstance(context).editor.putString(
                    "body_weight",
                    "$weight"
                ).apply()
                PreferenceHelper.getInstance(context).editor.putString(
                    "step_length",
                    "$stepLength"
                ).apply()

                PreferenceHelper.getInstance(context).editor.putInt(
                    "personage_age_sp",
                    age
                ).apply()

                var index = 0

                data[index++] = 0xA9.toByte()
                data[index++] = 0x00.toByte()
                data[index++] = (if (AppContext.isSupportFunction_Second(
                        4096,
                        context
                    )
                ) heightCms and 0xff
                else stepLength and 0xff
                        ).toByte()
                // Weight goes big-endian in two bytes, so values up to 65535 survive; the step
                // task follows in four.
                data[index++] = ((weight and 0xff00) shr 8).toByte()
                data[index++] = (weight and 0xff).toByte()
                data[index++] = (offScreenS and 0xff).toByte()
                data[index++] = ((stepTask and -0x1000000) shr 24).toByte()
                data[index++] = ((stepTask and 0xff0000) shr 16).toByte()
                data[index++] = ((stepTask and 0xff00) shr 8).toByte()
                data[index++] = (stepTask and 0xff).toByte()
                data[index++] = if (isRaiseHands) 1.toByte() else 0.toByte()
                // With the high heart-rate alert off, -2 is sent in place of a threshold.
                data[index++] = if (isOpenRealTime) realTime.toByte() else (-2).toByte()
                data[index++] = 0.toByte()
                data[index++] = (age and 0xff).toByte()

                // Gender is byte 14, set to 1 for male and 2 otherwise, which leaves index at 15.
                if (isMale) {
                    data[index++] = 1.toByte()
                    PreferenceHelper.getInstance(context).editor.putBoolean(
                        "personage_gender_sp",
                        true
                    ).apply()
                } else {
                    data[index++] = 2.toByte()
                    PreferenceHelper.getInstance(context).editor.putBoolean(
                        "personage_gender_sp",
                        false
                    ).apply()
                }

                // the optional tail bytes keep fixed positions
                if (AppContext.isSupportFunction_Second(
                        4,
                        context
                    )
                ) {
                    data[15] = 0.toByte()
                }

                if (AppContext.isSupportFunction_Third(1024, context)) {
                    data[16] = 1.toByte()
                }
                if (AppContext.isSupportFunction_Third(
                        4096,
                        context
                    )
                ) {
                    data[17] = 1.toByte()
                }
                // Byte 18 carries the low heart-rate threshold only when its alert is on, else 0;
                // any tail byte whose feature flag is off keeps the array's zero default.
                if (AppContext.isSupportFunction_Fourth(
                        2048,
                        context
                    )
                ) {
                    data[18] = if (isOpenMinRate) minRate.toByte() else 0.toByte()
                }

                it.writeChara(data)
            }

        }
    }

    // a result of -1 marks a failed sync and leaves the last update time untouched
    private fun notifySyncData(isStepSync: Boolean, result: Int, watchConfig: WatchConfigEntity) {
        if (result != -1) {
            // Each successful stage restamps lastUpdate, which makes syncAllData skip a non-forced
            // run within the next five minutes.
            watchConfig.lastUpdate = System.currentTimeMillis()
            GlobalBean.refreshWatchConfigEntity(watchConfig)
        }
        // Listeners hear every stage, failures included; isStepSync tells the step stage apart
        // from the sleep and rate stages.
        mOnSyncDataListenerList.forEach {
            it.syncDataFinish(result, isStepSync)
        }
    }

    /**
     * Runs a sync in three stages: steps, then sleep, then 24-hour heart rate where supported,
     * each starting only after the previous one succeeds. Each stage writes its request and parks
     * its continuation in stepCallBack, sleepCallBack or rateCallBack. mICallback invokes that
     * continuation with true when the matching SYNC_*_FINISH status arrives. A stage that finds
     * the watch disconnected calls its continuation with false at once, which reports -1 and ends
     * the chain.
     */
    @JvmStatic fun syncAllData(context: Context, mac: String, forceSync: Boolean) {
        LogUtil.i("syncAllData mac:$mac ,force:$forceSync")
        // Only the last connected mac is synced; any other mac returns without notifying
        // listeners.
        if (mac != GlobalBean.getLastMac(context)) {
            LogUtil.i("mac:$mac != ${GlobalBean.getLastMac(context)}")
            return
        }
        val watchConfig = GlobalBean.getWatchConfigEntity(mac)
        // 5 × 60 × 1000 = 300000 ms, so without forceSync a watch updated 3 minutes ago is skipped
        // and one updated 6 minutes ago is synced.
        if (!forceSync && System.currentTimeMillis() - watchConfig.lastUpdate < 5 * 60 * 1000L) {
            LogUtil.i("last update no over 5 min")
            return
        }
        LogUtil.i("begin sync data")
        val stepCallback: (Boolean) -> Unit = callback@ { success ->
            if (success) {
                // The step stage is done: listeners get result 1 with isStepSync true before the
                // sleep stage starts.
                notifySyncData(true, 1, watchConfig)
                val sleepCallback: (Boolean) -> Unit = sleepCallback@ { sleepSuccess ->
                    if (sleepSuccess) {
                        // Watches without 24-hour rate support (second-group feature 16384) end
                        // the chain at the sleep stage.
                        if (isSupport24HourRate(context)) {
                            notifySyncData(false, OnSyncDataListener.RES_SLEEP_SUCCESS, watchConfig)
                            val rateCallback: (Boolean) -> Unit = rateCallback@ { rateSuccess ->
                                if (rateSuccess) {
                                    notifySyncData(false, OnSyncDataListener.RES_RATE_SUCCESS, watchConfig)
                                } else {
                                    notifySyncData(false, -1, watchConfig)
                                }
                            }
                            val isConnected =
                                mSharedPreferences?.getBoolean("ble_connected", false)
                                    ?: false
                            if (isConnected) {
                                mWriteCommand?.let {
                                    it.d?.let { service ->
                                        Thread(BluetoothLeService.i(service, 20000, 95, 0)).start()
                                    }
                                    it.writeChara(byteArrayOf(0xF7.toByte(), 0xFA.toByte()))
                                }
                                rateCallBack = rateCallback
                            } else {
                                LogUtil.w("WatchBleUtil,sync24HourRateData device disconnect!!")
                                rateCallback.invoke(false)
                            }
                        } else {
                            notifySyncData(false, OnSyncDataListener.RES_SLEEP_SUCCESS, watchConfig)
                        }

                    } else {
                        notifySyncData(false, -1, watchConfig)
                    }
                }
                val isConnected =
                    mSharedPreferences?.getBoolean("ble_connected", false) ?: false
                if (isConnected) {
                    LogUtil.i("syncAllSleepData")
                    mWriteCommand?.syncAllSleepData()
                    sleepCallBack = sleepCallback
                } else {
                    LogUtil.w("WatchBleUtil,syncAllSleepData device disconnect!!")
                    sleepCallback.invoke(false)
                }
            } else {
                notifySyncData(true, -1, watchConfig)
            }
        }
        // The connection flag is read again at every stage, since the link can drop between the
        // watch's answers.
        val isConnected = mSharedPreferences?.getBoolean("ble_connected", false) ?: false
        if (isConnected) {
            mWriteCommand?.let {
                it.d?.let { service ->
                    Thread(BluetoothLeService.i(service, 20000, 92, 0)).start()
                }
                it.writeChara(byteArrayOf(0xB2.toByte(), 0xFA.toByte()))

                // Zeroes unfinish_hour_step and unfinish_hour_value and commits them synchronously
                // as the step request goes out.
                val editor = it.c
                editor.putInt("unfinish_hour_step", 0)
                editor.putInt("unfinish_hour_value", 0)
                editor.commit()
            }
            stepCallBack = stepCallback
        } else {
            LogUtil.w("WatchBleUtil,syncAllStepData device disconnect!!")
            stepCallback.invoke(false)
        }
    }

    /**
     * Adding the same listener twice has no effect, so each listener is called once per
     * notifySyncData.
     */
    fun addOnSyncDataListener(onSyncDataListener: OnSyncDataListener) {
        if (!mOnSyncDataListenerList.contains(onSyncDataListener)) {
            mOnSyncDataListenerList.add(onSyncDataListener)
        }
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    fun removeOnSyncDataListener(mOnSyncDataListener: OnSyncDataListener) {
        if (mOnSyncDataListenerList.contains(mOnSyncDataListener)) {
            mOnSyncDataListenerList.remove(mOnSyncDataListener)
        }
    }

    private val mOnSyncDataListenerList = ArrayList<OnSyncDataListener>()
    val mStepChangeListenerList = ArrayList<StepChangeListener>()

    fun addStepChangeListener(stepChangeListener: StepChangeListener){
        if (!mStepChangeListenerList.contains(stepChangeListener)) {
            mStepChangeListenerList.add(stepChangeListener)
        }
    }

    /**
     * The single SDK-facing listener; it forwards each day's step info to all registered listeners
     * in the order they were added.
     */
    private val mStepChangeListener = object : StepChangeListener{
        override fun onStepChange(info: StepOneDayAllInfo) {
            mStepChangeListenerList.forEach {
                it.onStepChange(info)
            }
        }
    }

    /**
     * 8 while no upgrade check runs. 9 from the start of checkForUpdate until the check ends by
     * SDK result, timeout, missing local version or no network.
     */
    var checkStatus = 8

    /**
     * The upgrade page's callback for the current check; it is cleared whenever the check ends, so
     * late SDK results reach no page.
     */
    var statusMethod: ((Int) -> Unit)? = null
    var stepCallBack: ((Boolean) -> Unit)? = null
    var rateCallBack: ((Boolean) -> Unit)? = null
    /**
     * The last shake period given to sendText.
     */
    var messShakePeriod = 1
    var sleepCallBack: ((Boolean) -> Unit)? = null
    /**
     * The firmware version offered by the last UPDATE_NEW_VERSION status, or blank if mUpdates was
     * null at that moment.
     */
    var newVersion = ""
    /**
     * Carries the 60-second timeout of checkForUpdate and is cancelled on each other ending of the
     * check.
     */
    var overtimeJob: Job? = null

    /**
     * Starts a firmware check whose outcome reaches statusMethod: 3 after 60 s without an answer,
     * 2 when offline, and otherwise the SDK results mapped by mICallback. When the watch is
     * disconnected, nothing is sent and only the timeout reports, with 3. When no local firmware
     * version is stored, the check ends without calling statusMethod.
     */
    fun checkForUpdate(
        context: Context,
        lifecycleScope: CoroutineScope,
        statusMethod: ((Int) -> Unit)?
    ) {
        WatchBleUtil.statusMethod = statusMethod
        checkStatus = 9
        // A previous check's timeout is cancelled so it cannot end this one.
        overtimeJob?.cancel()
        // Bound to the caller's lifecycleScope, so leaving that scope also drops the timeout
        // report.
        overtimeJob = lifecycleScope.launch {
            delay(60 * 1000L)
            LogUtil.i("check overtime")

            WatchBleUtil.statusMethod?.invoke(3)

            WatchBleUtil.statusMethod = null
            checkStatus = 8
        }
        isConnect {
            // The request is written before the network test, so the watch is asked even when the
            // check then ends for lack of network.
            mWriteCommand?.writeChara(byteArrayOf(0xee.toByte(), 0xAA.toByte()))
            val onLine = WifiUtils.checkNetOnLine(context)
            if (onLine) {
                val localVersion =
                    mSharedPreferences?.getString("img_local_version_name", "0")
                LogUtil.i("localVersion:$localVersion")
                // A missing stored version, or the default "0", ends the check here.
                if (localVersion != null && localVersion != "0") {
                    // status is 4 whenever mUpdates exists and null otherwise; the block
                    // configures the SDK's Agent and posts the version-check requests.
                    val status = mUpdates?.let { updates ->
                        updates.mLastAcessServerTime =
                            updates.sp.getLong("last_access_server_time", 0L)
                        val currentTime = System.currentTimeMillis()
                        val diff = currentTime - updates.mLastAcessServerTime
                        val diffHour = diff / 3600000L
                        SdkLog.i(
                            "lastTime=" + updates.mLastAcessServerTime + ",currentTime=" + currentTime +
                                    ",diff=" + diff + ",diffHour=" + diffHour,
                            "Updates"
                        )
                        // The stored server access time moves forward only after 3 whole hours: a
                        // diff of 10800000 ms gives diffHour 3 and is written, while 10799999 ms
                        // gives 2 and is not.
                        if (diffHour >= 3L) {
                            val editor = updates.editor
                            editor.putLong("last_access_server_time", currentTime)
                            editor.commit()
                        }
                        val updateContext = updates.mContext
                        updates.isRKPlatform = PreferenceHelper.getInstance(updateContext).preferences
                            .getBoolean("is_rk_platform_sp", false)
                        if (updates.isRKPlatform) {
                            updates.initRKOTA()
                        }
                        val isNrf = AppContext.isSupportFunction_Seven(1024, updateContext)
                        SdkLog.i(
                            "initBLEUpDate--isNRF=" + isNrf + ",isRKPlatform=" + updates.isRKPlatform,
                            "Updates"
                        )
                        if (isNrf) {
                            // The DFU progress and error receiver is registered only while the
                            // holder is null; later checks only point its target at the current
                            // updates' listener.
                            if (UpgradeContext.mProgressBroadcastReceiver == null) {
                                UpgradeContext.mProgressBroadcastReceiver = SystemEventReceiver(0)
                                val filter = IntentFilter()
                                filter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS")
                                filter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR")
                                LocalBroadcastManager.getInstance(updateContext)
                                    .registerReceiver(UpgradeContext.mProgressBroadcastReceiver, filter)
                            }
                            UpgradeContext.mProgressBroadcastReceiver.target =
                                updates.mDfuProgressListener
                        }
                        val appkey = Agent.appkey
                        Constants.DebugMode = true
                        Constants.preUrl = "https://ute-tech.com.cn/ci-yc/index.php"
                        Agent.handler.post(DispatchRunnable2(updateContext, 24))
                        Agent.mUpdateListener = OtaCallbackWrapper(updates)
                        // Splits the stored version at its first "V": "M05V0.15" gives name "M05"
                        // and version "V0.15". A bare "V1" keeps the default name M04 and sends
                        // "V1", and a version without "V" is sent whole with the default name.
                        var btName = "M04"
                        var localBleVersion: String = localVersion
                        if (localBleVersion.contains("V")) {
                            if (localBleVersion.length > 2) {
                                btName = localBleVersion.substring(0, localBleVersion.indexOf("V"))
                            }
                            localBleVersion =
                                localBleVersion.substring(localBleVersion.indexOf("V"), localBleVersion.length)
                            SdkLog.d(
                                "localBleVersion=" + localBleVersion + ",localBTName =" + btName,
                                "onBtImgUpdate"
                            )
                        }
                        var lastConnectDeviceAddress =
                            PreferenceHelper.getInstance(updateContext).getLastConnectDeviceAddress()
                        // An all-zero address is sent as blank.
                        if (lastConnectDeviceAddress == "00:00:00:00:00:00") {
                            lastConnectDeviceAddress = ""
                        }
                        val locale = Locale.getDefault().toString()
                        SdkLog.d("locale = judgeLanguage =" + locale, "zh_CN")
                        // Matches the default locale by substring, and the first match wins: zh_HK
                        // gives zh_rTW and fr_CA gives fr, but fr_FR and en_US fall through to en.
                        val language = when {
                            locale.contains("zh_CN") -> ""
                            locale.contains("zh_TW") || locale.contains("zh_MO") || locale.contains("zh_HK") -> "zh_rTW"
                            locale.contains("es_ES") -> "es"
                            locale.contains("ru_RU") -> "ru"
                            locale.contains("uk_UA") -> "uk"
                            locale.contains("fr_CA") -> "fr"
                            locale.contains("it_IT") -> "it"
                            locale.contains("de_DE") -> "de"
                            locale.contains("ja_JP") -> "ja"
                            locale.contains("ko_KR") -> "ko"
                            locale.contains("th_TH") -> "th"
                            locale.contains("pl_PL") -> "pl"
                            locale.contains("da_DK") -> "da"
                            else -> "en"
                        }
                        // RK-platform watches get an extra request with the patch version (default
                        // 00000) and 1, posted before the common one with the BLE version and 0.
                        if (updates.isRKPlatform) {
                            val localPatchVersion = PreferenceHelper.getInstance(updateContext).preferences
                                .getString("path_local_version_name", "00000")
                            SdkLog.d("localPatchVersion=" + localPatchVersion, "onBtImgUpdate")
                            Agent.btmac = lastConnectDeviceAddress
                            Agent.language = language
                            Agent.handler.post(Agent.f(updates.mContext, btName, localPatchVersion, 1))
                        }
                        Agent.btmac = lastConnectDeviceAddress
                        Agent.language = language
                        Agent.handler.post(Agent.f(updates.mContext, btName, localBleVersion, 0))
                        4
                    }
                    if (status == 2) {
                        LogUtil.e("server busy")
                        WatchBleUtil.statusMethod?.invoke(1)
                        overtimeJob?.cancel()
                        WatchBleUtil.statusMethod = null
                        checkStatus = 8
                    } else {
                        LogUtil.i("server ok")
                    }
                } else {
                    LogUtil.e("read ble version first")
                    overtimeJob?.cancel()
                    WatchBleUtil.statusMethod = null
                    checkStatus = 8
                }
            } else {
                LogUtil.i("network no available")
                WatchBleUtil.statusMethod?.invoke(2)
                overtimeJob?.cancel()
                WatchBleUtil.statusMethod = null
                checkStatus = 8
            }

        }

    }

    /**
     * The SDK's results of the upgrade check and of the upgrade go to the upgrade page's
     * statusMethod: 4 a newer firmware (newVersion) is offered, the page keeping its callback for
     * the upgrade; 5 the watch has the newest, 6 upgraded, 7 the upgrade failed, which end the check.
     * Its other results (the link's state, the watch's end-call key) go to the watch card's
     * mConnectStateCallback.
     */
    private val mICallback = ICallback { result, status ->
        when (status) {
            ICallbackStatus.UPDATE_NEW_VERSION -> {
                overtimeJob?.cancel()
                newVersion = mUpdates?.mNewVersion ?: ""
                statusMethod?.invoke(4)
            }
            ICallbackStatus.UPDATE_LATEST_VERSION, ICallbackStatus.UPDATE_SUCCESS, ICallbackStatus.UPDATE_FAIL -> {
                overtimeJob?.cancel()
                statusMethod?.invoke(if (status == ICallbackStatus.UPDATE_LATEST_VERSION) 5 else if (status == ICallbackStatus.UPDATE_SUCCESS) 6 else 7)
                statusMethod = null
                checkStatus = 8
            }
            // The watch ended its answer to a stage of syncAllData: the stage's callback goes on.
            ICallbackStatus.SYNC_STEP_FINISH -> stepCallBack?.invoke(true)
            ICallbackStatus.SYNC_SLEEP_FINISH -> sleepCallBack?.invoke(true)
            ICallbackStatus.SYNC_24_HOUR_RATE_FINISH -> rateCallBack?.invoke(true)
            else -> mConnectStateCallback?.invoke(result, status)
        }
    }

    /**
     * checkForUpdate's version request and newVersion both depend on this being set; while it is
     * null, the check posts nothing and ends by its timeout.
     */
    var mUpdates: Updates? = null

    /** Makes the connected watch vibrate times times, so it can be found. */
    fun searchWatchProgram(times: Int) {
        isConnect {
            mWriteCommand?.findBand(times)
        }
    }

    /** Ends the watch's incoming-call alert once the call is answered or over. */
    fun calledEnd() {
        isConnect(CalledEndAction)
    }

    /**
     * Sends the do-not-disturb and end-call settings as one 7-byte packet. Everything except open
     * is taken from PreferenceHelper, defaulting to 22:00 to 8:00 with the switches off, and open
     * is saved as end_call_switch_sp.
     */
    @JvmStatic fun setEndCall(open: Boolean) {
        isConnect {
            mWriteCommand?.let {
                val context = it.a_5
                val motor =
                    PreferenceHelper.getInstance(context).preferences.getBoolean(
                        "do_not_disturb_motor_switch_sp",
                        false
                    )
                val message =
                    PreferenceHelper.getInstance(context).preferences.getBoolean(
                        "do_not_disturb_message_switch_sp",
                        false
                    )
                val phone =
                    PreferenceHelper.getInstance(context).preferences.getBoolean(
                        "do_not_disturb_time_switch_sp",
                        false
                    )
                val fromHour =
                    PreferenceHelper.getInstance(context).preferences.getInt(
                        "do_not_disturb_from_hour_sp",
                        22
                    )
                val fromMinute =
                    PreferenceHelper.getInstance(context).preferences.getInt(
                        "do_not_disturb_from_minute_sp",
                        0
                    )
                val toHour =
                    PreferenceHelper.getInstance(context).preferences.getInt(
                        "do_not_disturb_to_hour_sp",
                        8
                    )
                val toMinute =
                    PreferenceHelper.getInstance(context).preferences.getInt(
                        "do_not_disturb_to_minute_sp",
                        0
                    )

                PreferenceHelper.getInstance(context).editor.putBoolean(
                    "end_call_switch_sp", open
                ).apply()

                PreferenceHelper.getInstance(context).editor.putBoolean(
                    "do_not_disturb_motor_switch_sp", motor
                ).apply()
                PreferenceHelper.getInstance(context).editor.putBoolean(
                    "do_not_disturb_message_switch_sp", message
                ).apply()
                PreferenceHelper.getInstance(context).editor.putBoolean(
                    "do_not_disturb_time_switch_sp", phone
                ).apply()
                PreferenceHelper.getInstance(context).editor.putInt(
                    "do_not_disturb_from_hour_sp", fromHour
                ).apply()
                PreferenceHelper.getInstance(context).editor.putInt(
                    "do_not_disturb_from_minute_sp",
                    fromMinute
                ).apply()
                PreferenceHelper.getInstance(context).editor.putInt(
                    "do_not_disturb_to_hour_sp", toHour
                ).apply()
                PreferenceHelper.getInstance(context).editor.putInt(
                    "do_not_disturb_to_minute_sp", toMinute
                ).apply()

                val switchs = booleanArrayOf(
                    open, message, motor
                )

                val bs = intArrayOf(0, 0, 0, 0)

                for (i in 0..2) {
                    if (switchs[i]) {
                        bs[i] = 1
                    } else {
                        bs[i] = 0
                    }
                }

                // The flag byte is open × 8 + message × 4 + motor × 2, with the last slot always
                // 0, so open and motor on with message off gives 8 + 2 = 10.
                val a = bs[0] * 8 + bs[1] * 4 + bs[2] * 2 + bs[3]
                SdkLog.d("a =" + a, "WriteCharaToBLE")

                val time = ByteArray(7)
                time[0] = 0xD7.toByte()
                time[1] = (a and 0xff).toByte()
                time[2] = (fromHour and 0xff).toByte()
                time[3] = (fromMinute and 0xff).toByte()
                time[4] = (toHour and 0xff).toByte()
                time[5] = (toMinute and 0xff).toByte()
                // Byte 6 carries the do_not_disturb_time_switch_sp switch that was read into
                // phone.
                time [6] = if (phone) 1.toByte() else 0.toByte()
                it.writeChara(time)
            }

        }
    }

    /**
     * Returns the stored step record for that day of the last connected mac. It returns null for
     * another mac, before connect has run, or when the record exists with 0 steps, so callers
     * cannot tell an empty day from a missing one.
     */
    fun queryStepInfo(context: Context, mac: String, date: Date): StepInfo? {
        if (mac != GlobalBean.getLastMac(context)) {
            return null
        }
        // Days are keyed as yyyyMMdd with the US locale, so the digits stay ASCII whatever the
        // device language.
        val time = SimpleDateFormat("yyyyMMdd", Locale.US).format(date)
        LogUtil.i("WatchBleUtil,queryStepInfo mac:$mac,date:$date")
        return try {
            val stepInfo = mUTESQLOperate.queryStepInfo(time)
            if (stepInfo == null || stepInfo.step != 0) {
                stepInfo
            } else {
                null
            }
        } catch (_: UninitializedPropertyAccessException) {
            null
        }
    }

    /**
     * Like queryStepInfo, but returns the sleep record as stored, with no zero filter.
     */
    fun querySleepDate(context: Context, mac: String, date: Date): SleepTimeInfo? {
        if (mac != GlobalBean.getLastMac(context)) {
            return null
        }
        val time = SimpleDateFormat("yyyyMMdd", Locale.US).format(date)
        return try {
            val sleepInfo = mUTESQLOperate.querySleepInfo(time)
            sleepInfo
        } catch (_: UninitializedPropertyAccessException) {
            null
        }
    }

    /**
     * Second-group feature bit 16384 marks 24-hour heart-rate support, and syncAllData skips the
     * rate stage without it.
     */
    fun isSupport24HourRate(context: Context): Boolean {
        val support24HourRate = AppContext.isSupportFunction_Second(16384, context)
        LogUtil.i("support24HourRate:$support24HourRate")
        return support24HourRate
    }

    /**
     * Writes F7 with 1 to switch 24-hour heart rate on and with 2 to switch it off.
     */
    fun open24HourRate(open: Boolean) {
        isConnect {
            mWriteCommand?.let {
                val bs = ByteArray(2)
                if (open) {
                    bs[0] = 0xF7.toByte()
                    bs[1] = 1
                } else {
                    bs[0] = 0xF7.toByte()
                    bs[1] = 2
                }
                it.writeChara(bs)

            }

        }
    }

    /**
     * Follows the same mac and initialisation rules as queryStepInfo; the day's list is returned
     * as stored.
     */
    fun query24HourRateDayInfo(context: Context, mac: String, date: Date): ArrayList<Rate24HourDayInfo>? {
        if (mac != GlobalBean.getLastMac(context)) {
            return null
        }
        val time = SimpleDateFormat("yyyyMMdd", Locale.US).format(date)
        LogUtil.i("WatchBleUtil,query24HourRateDayInfo mac:$mac,date:$date")
        return try {
            val rateList = mUTESQLOperate.query24HourRateDayInfo(time)
            rateList
        } catch (_: UninitializedPropertyAccessException) {
            null
        }
    }

    /**
     * Writes the one-byte battery request; the value is not returned here.
     */
    fun getBatteryValue() {
        isConnect {
            mWriteCommand?.writeChara(byteArrayOf(0xA2.toByte()))
        }
    }

    /**
     * Runs function synchronously on the caller's thread, and only when ble_connected is true. A
     * null preferences object or false just logs and drops the command, with no callback to the
     * caller.
     */
    fun isConnect(function: () -> Unit) {
        val isConnect = mSharedPreferences?.getBoolean("ble_connected", false)
        if (isConnect == true) {
            function.invoke()
        } else {
            LogUtil.w("WatchBleUtil,isConnect device disconnect!!")
        }
    }

    /**
     * Writes a 9-byte alarm packet with whichClock in byte 8, and whichClock 0 writes nothing. A
     * weekPeroid of 0 is replaced by 62. Enabled alarms send 2 in byte 4 and shakePeriod in byte
     * 5; disabled ones zero bytes 4–6.
     */
    fun setAlarm(
        whichClock: Int,
        weekPeroid: Byte,
        hour: Int,
        minute: Int,
        isOpen: Boolean,
        shakePeriod: Int = 8
    ) {
        isConnect {
            mWriteCommand?.let {
                val period = if (weekPeroid == 0.toByte()) {
                    62.toByte()
                } else {
                    weekPeroid
                }

                val alarmHour = hour.toByte()
                val alarmMinute = minute.toByte()
                if (whichClock == 0) {
                    return@let
                }

                val time = ByteArray(9)

                if (isOpen) {
                    if (period == 0.toByte()) {
                        time[0] = 0xAB.toByte()
                        time[1] = period
                        time[2] = alarmHour
                        time[3] = alarmMinute
                        time[4] = 0x02.toByte()
                        time[5] = 0.toByte()
                        time[6] = 0.toByte()
                    } else {
                        time[0] = 0xAB.toByte()
                        time[1] = period
                        time[2] = alarmHour
                        time[3] = alarmMinute
                        time[4] = 0x02.toByte()
                        time[5] = shakePeriod.toByte()
                        time[6] = 2.toByte()
                    }
                } else {
                    time[0] = 0xAB.toByte()
                    time[1] = period
                    time[2] = alarmHour
                    time[3] = alarmMinute
                    time[4] = 0.toByte()
                    time[5] = 0.toByte()
                    time[6] = 0.toByte()
                }
                time[7] = 0.toByte()
                time[8] = (whichClock and 0xff).toByte()
                it.writeChara(time)
            }
        }
    }

    /**
     * Encodes text on a GlobalScope coroutine and, if connected, hands the packet to the writer:
     * byte 0 is messageType, byte 1 the payload length, then the payload bytes. Text becomes hex
     * through HealthHelper.string2unicode when feature 4 is supported, or from its GB2312 bytes
     * otherwise. It is then parsed back two hex digits per byte.
     */
    fun sendText(messageType: Int, shakePeriod: Int, text: String) {
        GlobalScope.launch {
            WatchBleUtil.isConnect {
                WatchBleUtil.messShakePeriod = shakePeriod
                mWriteCommand?.run {
                    SdkLog.d("sendTextKey body =" + text, "sendTextKey")
                    val context = a_5
                    val check = HealthHelper.getInstance(context)
                    var data: ByteArray? = null
                    val dataString = if (AppContext.isSupportFunction(
                            4,
                            context
                        )
                    ) {
                        HealthHelper.string2unicode(text)
                    } else {
                        HealthHelper.bytes2HexString(
                            try {
                                text.toByteArray(charset("GB2312"))
                            } catch (e: UnsupportedEncodingException) {
                                e.printStackTrace()
                                null
                            }
                        )
                    }

                    if (dataString != null && dataString != "") {
                        val tempString = dataString.uppercase(Locale.ROOT)

                        // The payload length is half the hex string, capped at 40 bytes on watches
                        // lacking every listed capability and at 160 otherwise. "Hi" in GB2312 is
                        // 4869, giving the packet messageType, 2, 0x48, 0x69, while a 500-digit
                        // string is cut to its first 160 or 40 bytes.
                        var dataLength = tempString.length / 2
                        val checkContext = check.context
                        val messageMaxLength =
                            if (!AppContext.isSupportFunction(4, checkContext) &&
                                !CoroutineScopeFactory.isDBseries &&
                                !AppContext.isSupportFunction_Seven(1024, checkContext) &&
                                !AppContext.isSupportFunction_Seven(2048, checkContext) &&
                                !AppContext.isSupportFunction_Seven(512, checkContext) &&
                                !CoroutineScopeFactory.isRKPlatform &&
                                !AppContext.isSupportFunction_Third(65536, checkContext)
                            ) {
                                40
                            } else {
                                160
                            }
                        if (dataLength > messageMaxLength) {
                            dataLength = messageMaxLength
                        }
                        val toSplitData = tempString.toCharArray()
                        val numbers = ByteArray(dataLength + 2)
                        numbers[0] = (messageType and 0xff).toByte()
                        numbers[1] = (dataLength and 0xff).toByte()
                        for (index in 0 until dataLength) {
                            val pos = index * 2
                            val char = (HealthHelper.hexCharToByte(toSplitData[pos]).toInt() shl 4
                                    or HealthHelper.hexCharToByte(toSplitData[pos + 1]).toInt()).toByte()
                            numbers[index + 2] = char
                        }
                        data = numbers
                    }
                    SdkLog.i(
                        "body =$text，dataString = $dataString,data =$data,messageType =$messageType",
                        "sendTextKey"
                    )
                    data?.let {
                        // Locks on WatchBleUtil, so the section state set on the writer and the
                        // first sendTextSectionKey(0) call are not interleaved by another sendText
                        // coroutine.
                        synchronized(this@WatchBleUtil) {
                            n = it
                            NOsection = 0
                            isSendFD = false
                            sendTextSectionKey(0)
                        }
                    }

                }

            }


        }
    }
}
