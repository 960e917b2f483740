/*
 * Drives a home-screen card for a watch: it connects to a watch by MAC through WatchBleUtil, turns
 * connection callbacks into status notices through GlobalBean, and supplies step, calorie, battery
 * and connection values keyed by CardDataType ordinals. Connecting sets the shared currentMac and
 * installs mConnectStateCallback before the link attempt. A connected callback then registers the
 * battery receiver and the sync listener and starts the foreground notification service, and a
 * disconnected callback undoes that registration. Card values are either read on demand through
 * getCardContent or getCardContents, or pushed through update by the step, sync, battery, status
 * and Bluetooth listeners. mDidList holds the dids of shown cards: its first entry in onCardShow
 * registers the status and Bluetooth listeners, and its emptying in remove unregisters them.
 */
package com.syretro.nebula.devices.modulewatch.device

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.IBinder
import android.telecom.TelecomManager
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan

import com.android.internal.telephony.ITelephony
import com.syretro.nebula.R
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.devices.modulewatch.model.GlobalBean
import com.syretro.nebula.devices.modulewatch.model.OnStatusChange
import com.syretro.nebula.devices.modulewatch.model.OnSyncDataListener
import com.syretro.nebula.devices.modulewatch.service.WatchConnectNotificationService
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import com.syretro.nebula.devices.modulewatch.utils.WatchBleUtil
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.extension.isConnected
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.devicemanager.bean.ScanDeviceInfo
import com.syretro.nebula.librarybase.utils.permission.BlePermissionUtil
import com.yc.pedometer.sdk.BluetoothLeService
import com.yc.pedometer.sdk.DataProcessing
import com.yc.pedometer.sdk.StepChangeListener

import java.text.NumberFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class WatchDevice(
    var context: Context,
    var deviceManger: IDeviceManger,
) : SybenexDevice(context, deviceManger) {
    /**
     * Taken from the runtime class, so each concrete subclass logs under its own simple name
     * rather than WatchDevice.
     */
    val TAG: String = this.javaClass.simpleName
    /**
     * Dids whose cards are currently shown. Status and power notices for addresses outside this
     * list are ignored, and the list going from empty to non-empty, or back to empty, switches the
     * shared listeners on or off.
     */
    val mDidList = mutableListOf<String>()

    companion object {
        // Lives in the companion, so one IO scope is shared by every WatchDevice instance. Its
        // jobs are tied to no single card.
        private val mWatchScope = CoroutineScope(Dispatchers.IO)
        // Shared by all instances, because it sits in the companion. It is set in connect before
        // the link attempt, and every callback that has no address of its own uses it as the
        // target of its update calls.
        var currentMac = ""
    }

    /**
     * Guards registerReceiver and unRegisterReceiver so mReceiver is registered at most once.
     * Unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    var mReceiverTag = false

    /**
     * Fires on step changes reported through WatchBleUtil. It rebuilds both labels for currentMac
     * and pushes only the ones that are not null.
     */
    private val mStepChangeListener = StepChangeListener {
        val pair = getStep(currentMac)
        pair.first?.let {
            update(
                currentMac,
                Pair(CardDataType.CARD_DATA_TYPE_FIRST_LABEL.ordinal, it)
            )
        }
        pair.second?.let {
            update(
                currentMac,
                Pair(CardDataType.CARD_DATA_TYPE_SECOND_LABEL.ordinal, it)
            )
        }
    }

    /**
     * Builds the step and calorie labels for today from WatchBleUtil's stored step info, returned
     * as Pair(stepLabel, kcalLabel). The model argument chooses which side is built: mModelStepAll
     * (0) builds both, mModelStepNum (1) leaves the calorie side null, and mModelStepCalories (2)
     * leaves the step side null.
     */
    fun getStep(
        did: String,
        model: Int = mModelStepAll
    ): Pair<SpannableString?, SpannableString?> {
        // Looks up the record for the current date and time. When there is no record, step is null
        // and both counts fall back to 0 below.
        val step = WatchBleUtil.queryStepInfo(context, did, Calendar.getInstance().time)
        val kcalLabel: SpannableString?
        val stepLabel: SpannableString?
        if (model == mModelStepCalories) {
            stepLabel = null
        } else {
            val stepNum = step?.step ?: 0
            // Formats the count alone so that it can be found inside the full sentence. For
            // example, if stepStr is "1,234" and detailStr is "1,234 steps", indexOf is 0 and
            // indexOf2 is 5, so the number gets the spans.
            val stepStr = context.getString(R.string.module_device_watch_num_format, stepNum)
            LogUtil.i("stepStr:" + stepStr)
            val detailStr = context.getString(R.string.module_device_watch_step_num, stepNum)
            var indexOf = detailStr.indexOf(stepStr)
            val indexOf2 = stepStr.length + indexOf
            LogUtil.i("startIndex:" + indexOf + ",endIndex:" + indexOf2 + ",stepNumStr:" + detailStr)
            if (indexOf == -1) {
                indexOf = 0
            }
            // Enlarges the number part to 1.5 times the size and colours it text_main_222. Both
            // spans cover the range [indexOf, indexOf2).
            stepLabel = SpannableString(detailStr).also { spannableString ->
                spannableString.setSpan(
                    RelativeSizeSpan(1.5f),
                    indexOf,
                    indexOf2,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    ForegroundColorSpan(context.getColor(R.color.text_main_222)),
                    indexOf,
                    indexOf2,
                    SpannableString.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
        if (model == mModelStepNum) {
            kcalLabel = null
        } else {
            // toInt truncates any fractional calories, so 12.9 becomes 12.
            val kcal = step?.calories?.toInt() ?: 0
            // Formats with the default locale's grouping, so 1234 becomes "1,234" under US English
            // and "1.234" under German. Finding kcalStr in detailStr2 depends on the resource
            // inserting this same text.
            val kcalStr = NumberFormat.getInstance(Locale.getDefault()).format(kcal)
            LogUtil.i("caloriesStr:" + kcalStr)
            val detailStr2 = context.getString(R.string.module_device_watch_kcal, kcalStr)
            var indexOf = detailStr2.indexOf(kcalStr)
            // When the number text is not found, the span starts at 0. Here the end is computed
            // after that clamp, so the span is [0, kcalStr.length).
            if (indexOf == -1) {
                indexOf = 0
            }
            val indexOf2 = kcalStr.length + indexOf
            val calories = step?.calories
            LogUtil.i(
                "startIndex:${indexOf}" +
                        ",endIndex:${indexOf2}" +
                        ",mStepInfo?.calories?:${calories}" +
                        ",caloriesInt:${kcal}" +
                        ",caloriesKcalStr:${detailStr2}"
            )
            kcalLabel = SpannableString(detailStr2).also { spannableString ->
                spannableString.setSpan(
                    RelativeSizeSpan(1.5f),
                    indexOf,
                    indexOf2,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    ForegroundColorSpan(context.getColor(R.color.text_main_222)),
                    indexOf,
                    indexOf2,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return Pair(stepLabel, kcalLabel)
    }

    /**
     * The callback is installed before connect, so that status callbacks raised during the attempt
     * reach mConnectStateCallback. A true return from connect reports connecting, and false
     * reports disconnected at once.
     */
    private fun connectByMac(mac: String) {
        LogUtil.i("$TAG,connectByMac :$mac")
        WatchBleUtil.mConnectStateCallback = mConnectStateCallback
        if (WatchBleUtil.connect(mac)) {
            GlobalBean.notifyConnectStatusChange(context, mac, "status_connecting")
        } else {
            GlobalBean.notifyConnectStatusChange(context, mac, "status_disconnected")
        }
    }

    /**
     * Maps WatchBleUtil status codes to actions. The Boolean argument is not read, and codes
     * without a branch are ignored.
     */
    private val mConnectStateCallback = { status: Boolean, icallbackStatus: Int ->
        when (icallbackStatus) {
            // The branch logged as PRESS_END_CALL_BUTTON. It ends the ongoing phone call only when
            // the reject flag in the watch config of the last-used MAC is set.
            59 -> {
                LogUtil.i("PRESS_END_CALL_BUTTON")
                val lastMac = GlobalBean.getLastMac(context)
                LogUtil.d("lastMac:" + lastMac)
                val reject = GlobalBean.getWatchConfigEntity(lastMac).reject
                LogUtil.w("reject:$reject")
                if (reject) {
                    // On Android 9 and later it uses TelecomManager.endCall, which needs
                    // ANSWER_PHONE_CALLS. Without that permission, nothing happens.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        try {
                            if (context!!.checkSelfPermission(Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED) {
                                val tm = context!!.getSystemService(
                                    Context.TELECOM_SERVICE
                                ) as TelecomManager
                                tm.endCall()
                            }
                        } catch (e: Exception) {
                            LogUtil.e(e.message ?: "")
                        }
                    } else {
                        // Below Android 9 it gets the telephony binder from ServiceManager by
                        // reflection and calls endCall on the ITelephony proxy. Any failure is
                        // only logged.
                        try {
                            val forName = "android.os.ServiceManager"
                            val serviceManager = Class.forName(forName)
                            val method = serviceManager.getMethod(
                                "getService",
                                String::class.java
                            )
                            val binder = method.invoke(null, Context.TELEPHONY_SERVICE) as IBinder
                            val mITelephony = ITelephony.Stub.asInterface(binder)
                            mITelephony.javaClass.getMethod("endCall").invoke(mITelephony)
                        } catch (e: NoSuchMethodException) {
                            LogUtil.e(e.message ?: "")
                        } catch (e: ClassNotFoundException) {
                            LogUtil.e(e.message ?: "")
                        } catch (e: Exception) {
                            LogUtil.e(e.message ?: "")
                        }
                    }
                }
            }

            // Marks currentMac connected. The card status is pushed only when addFirstConnectState
            // returns true for this status. After that it registers the battery receiver and sync
            // listener and starts the foreground notification.
            20 -> {
                LogUtil.d(
                    "$TAG,mConnectStateCallback new ICallbackStatus:$icallbackStatus,GlobalBean status:status_connected"
                )
                GlobalBean.notifyConnectStatusChange(context, currentMac, "status_connected")
                if (GlobalBean.addFirstConnectState(currentMac, "status_connected")) {
                    update(
                        currentMac,
                        Pair(
                            CardDataType.CARD_DATA_TYPE_STATUS.ordinal,
                            ConnectState.CONNECT_STATE_CONNECTED.ordinal
                        )
                    )
                }
                registerReceiver()
                startForeground()
            }

            // Zeroes the stored power for currentMac before reporting it disconnected. It also
            // removes the receiver and sync listener that the connected branch added.
            19 -> {
                LogUtil.e(
                    "$TAG,mConnectStateCallback new ICallbackStatus:$icallbackStatus,GlobalBean status:status_disconnected"
                )
                GlobalBean.notifyPowerChange(0, currentMac)
                GlobalBean.notifyConnectStatusChange(context, currentMac, "status_disconnected")
                unRegisterReceiver()
            }

            // Reports disconnected as well, but leaves the power value and the registrations
            // untouched.
            101 -> {
                LogUtil.w(
                    "$TAG,mConnectStateCallback new ICallbackStatus:$icallbackStatus,GlobalBean status:status_disconnected,time out"
                )
                GlobalBean.notifyConnectStatusChange(context, currentMac, "status_disconnected")
            }
        }
    }
    /**
     * Created lazily, so the same instance is used for register and unregister.
     */
    private val mReceiver: BroadcastReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Only the battery action has a branch. It stores and pushes the level, where a
                // missing extra counts as 0, and then starts a full data sync for currentMac.
                when (intent.action) {
                    "read_battery_action" -> {
                        // 手表电量
                        val battery = intent.getIntExtra("get_ble_battery", 0)
                        LogUtil.i("$TAG,battery:$battery")
                        GlobalBean.notifyPowerChange(battery, currentMac)
                        updatePower(battery)
                        WatchBleUtil.syncAllData(context, currentMac, false)
                    }
                }
            }
        }
    }
    private val mModelStepAll = 0

    /**
     * Only the receiver registration is guarded by mReceiverTag. The sync listener is passed to
     * WatchBleUtil on every call.
     */
    private fun registerReceiver() {
        if (!mReceiverTag) {
            mReceiverTag = true
            val intentFilter = IntentFilter()
            intentFilter.addAction("read_battery_action")
            intentFilter.addAction("read_ble_version_action")
            // Android 13 and later accept an export flag. RECEIVER_NOT_EXPORTED limits delivery to
            // broadcasts from this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(mReceiver, intentFilter)
            }
        }
        WatchBleUtil.addOnSyncDataListener(mOnSyncDataListener)
    }

    private fun unRegisterReceiver() {
        if (mReceiverTag) {
            mReceiverTag = false
            context.unregisterReceiver(mReceiver)
        }
        WatchBleUtil.removeOnSyncDataListener(mOnSyncDataListener)
    }

    /**
     * After a successful sync it rebuilds both labels for currentMac and pushes the ones that are
     * not null. Failed syncs are ignored.
     */
    private val mOnSyncDataListener: OnSyncDataListener = object : OnSyncDataListener {
        override fun syncDataFinish(type: Int, sucess: Boolean) {
            if (sucess) {
                val pair = getStep(currentMac, mModelStepAll)
                pair.first?.let {
                    update(
                        currentMac,
                        Pair(
                            CardDataType.CARD_DATA_TYPE_FIRST_LABEL.ordinal,
                            it
                        )
                    )
                }
                pair.second?.let {
                    update(
                        currentMac,
                        Pair(
                            CardDataType.CARD_DATA_TYPE_SECOND_LABEL.ordinal,
                            it
                        )
                    )
                }
            }
        }
    }
    private val mModelStepNum = 1
    private val mModelStepCalories = 2

    /**
     * The card has no click action; it returns 0 for any click type.
     */
    override suspend fun clickCardFunction(macAddress: String, clickType: Int): Int {
        return 0
    }

    /**
     * Wraps did into a ScanDeviceInfo, with did as the second argument and empty strings
     * elsewhere. extra is ignored, and the work goes through the scanned-info overload.
     */
    override fun connect(did: String, extra: Any?) {
        connect(ScanDeviceInfo("",did,"",""))
    }

    override fun disconnect(did: String) {
        LogUtil.w(TAG + ",disconnect did:" + did)
        // The disconnected status is reported first, whether or not a BLE service exists to
        // disconnect.
        GlobalBean.notifyConnectStatusChange(context, did, "status_disconnected")
        // BluetoothLeService.disconnect is called only when mBLEServiceOperate and its b are both
        // non-null.
        if (WatchBleUtil.mBLEServiceOperate != null && (WatchBleUtil.mBLEServiceOperate!!.b as BluetoothLeService?) != null) {
            BluetoothLeService.disconnect()
        }
        LogUtil.w("WatchBleUtil,disconnect mBLEServiceOperate ==null:${WatchBleUtil.mBLEServiceOperate == null}")
    }

    /**
     * Returns one card value. The two label types build only their own side of getStep. Types
     * without a branch give null.
     */
    override fun getCardContent(
        isExpended: Boolean,
        did: String,
        cardDataType: CardDataType
    ): Any? {
        return when (cardDataType) {
            CardDataType.CARD_DATA_TYPE_FIRST_ICON -> "watch_icon_home_step"
            CardDataType.CARD_DATA_TYPE_FIRST_LABEL -> getStep(did, mModelStepNum).first
            CardDataType.CARD_DATA_TYPE_SECOND_ICON -> "watch_icon_home_calories"
            CardDataType.CARD_DATA_TYPE_SECOND_LABEL -> getStep(did, mModelStepCalories).second
            CardDataType.CARD_DATA_TYPE_BATTERY_VALUE -> GlobalBean.getPower(did)
            // Any status other than connected or connecting, including an address with no stored
            // status, maps to the disconnected ordinal.
            CardDataType.CARD_DATA_TYPE_STATUS -> {
                LogUtil.i("did:$did GlobalBean.mConnectStatusMap[did]:${GlobalBean.getConnectStatus(did)}")
                when (GlobalBean.getConnectStatus(did)) {
                    "status_connected" -> {
                        ConnectState.CONNECT_STATE_CONNECTED.ordinal
                    }

                    "status_connecting" -> {
                        ConnectState.CONNECT_STATE_CONNECTING.ordinal
                    }

                    else -> {
                        ConnectState.CONNECT_STATE_DISCONNECTED.ordinal
                    }
                }
            }

            CardDataType.CARD_DATA_TYPE_STATUS_CONTENT -> {
                // With Bluetooth off, the off text wins over any stored status. With Bluetooth on,
                // only connecting has its own text.
                if (deviceManger.isBluetoothEnable()) {
                    if (
                        GlobalBean.getConnectStatus(did) == "status_connecting"
                    ) {
                        context.getString(R.string.module_device_watch_disconnect_ble_connecting) // 连接中
                    } else {
                        context.getString(R.string.module_device_watch_disconnect_ble_open)
                    }
                } else {
                    context.getString(R.string.module_device_watch_disconnect_ble_close)
                }
            }

            else -> {
                null
            }
        }
    }

    /**
     * Builds every card value in one pass, with one getStep call in mStepAll mode. A null label
     * becomes a plain Any, because the map cannot hold null values.
     */
    override fun getCardContents(isExpended: Boolean, did: String): HashMap<Int, Any> {
        val stepPair = getStep(did)
        val hashMap = hashMapOf<Int, Any>()
        with(hashMap) {
            val stepIcon = "watch_icon_home_step"
            val powerValue = GlobalBean.getPower(did)
            this[CardDataType.CARD_DATA_TYPE_BATTERY_VALUE.ordinal] = powerValue
            this[CardDataType.CARD_DATA_TYPE_FIRST_ICON.ordinal] = stepIcon
            this[CardDataType.CARD_DATA_TYPE_FIRST_LABEL.ordinal] = stepPair.first ?: Any()
            this[CardDataType.CARD_DATA_TYPE_SECOND_ICON.ordinal] = "watch_icon_home_calories"
            this[CardDataType.CARD_DATA_TYPE_SECOND_LABEL.ordinal] = stepPair.second ?: Any()
            val mtu = if (deviceManger.isBluetoothEnable()) {
                if (
                    GlobalBean.getConnectStatus(did) == "status_connecting"
                ) {
                    context.getString(R.string.module_device_watch_disconnect_ble_connecting) // 连接中
                } else {
                    context.getString(R.string.module_device_watch_disconnect_ble_open)
                }
            } else {
                context.getString(R.string.module_device_watch_disconnect_ble_close)
            }
            this[CardDataType.CARD_DATA_TYPE_STATUS_CONTENT.ordinal] = mtu
            this[CardDataType.CARD_DATA_TYPE_STATUS.ordinal] = when (GlobalBean.getConnectStatus(did)) {
                "status_connected" -> {
                    ConnectState.CONNECT_STATE_CONNECTED.ordinal
                }

                "status_connecting" -> {
                    ConnectState.CONNECT_STATE_CONNECTING.ordinal
                }

                else -> {
                    ConnectState.CONNECT_STATE_DISCONNECTED.ordinal
                }
            }
        }
        return hashMap
    }

    override fun isCardCanExpend(): Boolean {
        return false
    }

    /**
     * Runs on the main dispatcher. It detaches this instance's step listener and clears
     * DataProcessing's u.
     */
    override fun onCardHide(did: String) {
        super.onCardHide(did)
        mWatchScope.launch(Dispatchers.Main) {
            WatchBleUtil.mStepChangeListenerList.remove(mStepChangeListener)
            DataProcessing.getInstance(context).u = null
        }
    }

    /**
     * Seeds a disconnected status for did through addFirstConnectState. With the Bluetooth switch
     * closed, it only marks the device disconnected. Otherwise it tracks did and starts step
     * updates.
     */
    override fun onCardShow(did: String) {
        super.onCardShow(did)
        LogUtil.i(TAG + ", onCardShow did:" + did)
        GlobalBean.addFirstConnectState(did, "status_disconnected")
        if (!BlePermissionUtil.checkBleSwitchIsOpen()) {
            disconnect(did)
        } else {
            // The list is empty only for the first shown card, so the status and Bluetooth
            // listeners are added once per instance until remove empties the list again.
            if (mDidList.size == 0) {
                LogUtil.i(TAG + ", addOnStatusChange:" + mOnStatusChange)
                GlobalBean.addOnStatusChange(mOnStatusChange)

                LogUtil.i(TAG + ", addBluetoothStateChangeListener:" + callback)
                deviceManger.addBluetoothStateChangeListener(callback)
            }
            if (!mDidList.contains(did)) {
                LogUtil.i(TAG + ", mDidList add did:" + did)
                mDidList.add(did)
            }

            WatchBleUtil.addStepChangeListener(mStepChangeListener)
            WatchBleUtil.startOnStepChangeListener(context)

            // Looks up the first IDeviceManagerSpi on the IO scope. If its paired record for did
            // is already connected, it reads the battery and syncs data without opening a new
            // connection.
            mWatchScope.launch {
                ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
                    ?.getPairedDevice("", did)?.run {
                        if (connectState.value?.isConnected() == true) {
                            WatchBleUtil.getBatteryValue()
                            WatchBleUtil.syncAllData(this@WatchDevice.context, did, false)
                            LogUtil.i(this@WatchDevice.TAG + ", syncAllData did:" + did)
                        }
                    }
            }
        }
    }

    /**
     * Bluetooth state listener. Any value other than 2 marks every tracked did except currentMac
     * as disconnected, with text that follows the adapter state. For example, with mDidList [A, B]
     * and currentMac A, only B is updated.
     */
    val callback = { it: Any? ->
        when (it) {
            2 -> {

            }

            else -> {
                mDidList.forEach {
                    if (it != currentMac) {
                        update(
                            it,
                            Pair(
                                CardDataType.CARD_DATA_TYPE_STATUS.ordinal,
                                ConnectState.CONNECT_STATE_DISCONNECTED.ordinal
                            ), Pair(
                                CardDataType.CARD_DATA_TYPE_STATUS_CONTENT.ordinal,
                                if (deviceManger.isBluetoothEnable()) {
                                    context.getString(R.string.module_device_watch_disconnect_ble_open)
                                } else {
                                    context.getString(R.string.module_device_watch_disconnect_ble_close)
                                }
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Asks WatchConnectNotificationService to start foreground, passing currentMac and the device
     * config's name, icon and pid. startService can throw, for example when started from the
     * background on Android 8 and later, so errors are only printed.
     */
    fun startForeground() {
        LogUtil.i("startForeground: displayName:" + this.getDeviceConfig().displayName)
        Intent(this.context, WatchConnectNotificationService::class.java).apply {
            putExtra("behavior", "start_foreground")
            putExtra("mac", currentMac)
            putExtra("title", this@WatchDevice.getDeviceConfig().displayName)
            putExtra("icon", this@WatchDevice.getDeviceConfig().icon)
            putExtra("pid", this@WatchDevice.getDeviceConfig().pid)
            try {
                context.startService(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Forwards GlobalBean power and status notices to the matching card, but only for dids in
     * mDidList.
     */
    private val mOnStatusChange = object : OnStatusChange {
        override fun onPowerChange(power: Int, deviceAddress: String) {
            if (!mDidList.contains(deviceAddress)) {
                return
            }
            update(
                deviceAddress, Pair(
                    CardDataType.CARD_DATA_TYPE_BATTERY_VALUE.ordinal,
                    power
                )
            )
        }

        override fun onConnectStatusChange(deviceAddress: String, status: String) {
            if (!mDidList.contains(deviceAddress)) {
                LogUtil.w(TAG + ",onConnectStatusChange mac:" + deviceAddress + " is not in mDidList:" + mDidList.toString() + ",do nothing")
                return
            }

            // Connected updates only the status. Connecting and disconnected also replace the
            // status text, and statuses not listed here are ignored.
            when (status) {
                "status_connected" -> {
                    LogUtil.i("$TAG,onConnectStatusChange STATUS_CONNECTED mac:$deviceAddress new state:$status")
                    update(
                        deviceAddress,
                        Pair(
                            CardDataType.CARD_DATA_TYPE_STATUS.ordinal,
                            ConnectState.CONNECT_STATE_CONNECTED.ordinal
                        )
                    )
                }

                "status_connecting" -> {
                    LogUtil.d("$TAG,onConnectStatusChange STATUS_CONNECTING mac:$deviceAddress new state:$status")
                    update(
                        deviceAddress, Pair(
                            CardDataType.CARD_DATA_TYPE_STATUS.ordinal,
                            ConnectState.CONNECT_STATE_CONNECTING.ordinal
                        ),
                        Pair(
                            CardDataType.CARD_DATA_TYPE_STATUS_CONTENT.ordinal,
                            context.getString(R.string.module_device_watch_disconnect_ble_connecting)//连接中
                        )
                    )
                }

                "status_disconnected" -> {
                    LogUtil.e("$TAG,onConnectStatusChange STATUS_DISCONNECTED mac:$deviceAddress new state:$status")
                    update(
                        deviceAddress, Pair(
                            CardDataType.CARD_DATA_TYPE_STATUS.ordinal,
                            ConnectState.CONNECT_STATE_DISCONNECTED.ordinal
                        ), Pair(
                            CardDataType.CARD_DATA_TYPE_STATUS_CONTENT.ordinal,
                            if (deviceManger.isBluetoothEnable()) {
                                context.getString(R.string.module_device_watch_disconnect_ble_open)
                            } else {
                                context.getString(R.string.module_device_watch_disconnect_ble_close)
                            }
                        )
                    )
                }
            }
        }

    }

    /**
     * Drops did's stored power and status. The notification service is stopped once no status
     * entries remain for any address. The listeners are removed when this instance tracks no more
     * dids.
     */
    override fun remove(did: String) {
        LogUtil.i(TAG + ", remove did:" + did)
        GlobalBean.mPowerMap.remove(did)
        GlobalBean.mConnectStatusMap.remove(did)
        LogUtil.w("GlobalBean,removePower deviceAddress:$did")
        for ((key, value) in GlobalBean.mConnectStatusMap) {
            LogUtil.d("GlobalBean,removeConnectStatus remian status deviceAddress:$key,status:$value")
        }
        // Stop the foreground notification service once no watch is tracked any more
        if (GlobalBean.mConnectStatusMap.isEmpty()) {
            val intent = Intent(context, WatchConnectNotificationService::class.java)
            intent.putExtra("behavior", "stop_foreground")
            try {
                context.startService(intent)
            } catch (e: Exception) {
                LogUtil.e("GlobalBean,checkStopService startService e:$e")
            }
            LogUtil.w("GlobalBean,stop NotificationMonitorService")
        }
        mDidList.remove(did)
        if (mDidList.size == 0) {
            GlobalBean.removeOnStatusChange(mOnStatusChange)
            deviceManger.removeBluetoothStateChangeListener(callback)
        }
    }

    /**
     * Pushes the level to currentMac's card only.
     */
    fun updatePower(power: Int) {
        update(
            currentMac, Pair(
                CardDataType.CARD_DATA_TYPE_BATTERY_VALUE.ordinal,
                power
            )
        )
    }

    /**
     * currentMac is set before the connection starts, because every callback from
     * mConnectStateCallback reports against it.
     */
    override fun connect(deviceInfo: IScannedDeviceInfo) {
        currentMac = deviceInfo.did
        LogUtil.i(
            TAG + ",start connect currentMac" +
                    " pid:" + deviceInfo.pid +
                    ",name:" + deviceInfo.deviceName +
                    ", did:" + deviceInfo.did +
                    ",extra:" + deviceInfo.extraString
        )
        connectByMac(deviceInfo.did)
    }

}
