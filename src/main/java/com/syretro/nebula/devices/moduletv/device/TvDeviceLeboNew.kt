/*
 * Connects TV-casting devices found by a Wi-Fi discovery processor and keeps their card status in
 * shared companion maps keyed by did. A connect request stops scanning and checks that Wi-Fi or
 * the access point is on. It then runs a TCP reachability check in a coroutine: success marks the
 * device connected and starts a ten-second periodic timer task, while failure marks it
 * disconnected with a tip. Every state write goes through updateState, which pushes the card
 * fields, records state and info, then notifies registered DeviceStateCallback listeners, and
 * getCardContent answers card queries from the same state map. Disconnect and remove cancel the
 * timer and pending job and, for a known device, stop the media service and SDK playback.
 */
package com.syretro.nebula.devices.moduletv.device

import android.content.Context
import android.content.Intent
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.syretro.nebula.R
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.device.SybenexDevice.CardDataType
import com.syretro.nebula.device.SybenexDevice.ConnectState
import com.syretro.nebula.device.SybenexDevice.IScannedDeviceInfo
import com.syretro.nebula.devices.moduletv.interfaces.DeviceStateCallback
import com.syretro.nebula.devices.moduletv.model.LeBoScanDeviceInfo
import com.syretro.nebula.devices.moduletv.scan.LeBoWifiDiscoveryProcessor
import com.syretro.nebula.devices.moduletv.service.TvMediaService
import com.syretro.nebula.devices.moduletv.ui.TvCastActivity
import com.syretro.nebula.devices.moduletv.utils.LogUtil
import com.syretro.nebula.devices.moduletv.utils.TvSdkUtil
import com.syretro.nebula.librarybase.utils.JsonUtil
import com.syretro.nebula.process.AbsScanProcessor
import java.util.Timer
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ixvilia.UpgradeContext

abstract class TvDeviceLeboNew(val context: Context, val deviceManger: IDeviceManger) :
    SybenexDevice(context, deviceManger) {
    @JvmField
    val TAG = "TvDeviceLeboNew"
    /**
     * Fixed pid returned by getScanProcessorWirelessChannelPid.
     */
    private val pid = "0x010701020212102001"
    private val mScope = MainScope()

    /**
     * Held in the companion, so every instance of every subclass shares the same per-did state,
     * info, timers, jobs and listener set; a did marked connected through one instance is seen by
     * all of them.
     */
    companion object {
        internal const val MAX_RETRY_COUNT = 3
        // Last state written by updateState for each did; getCardContent treats a did missing here
        // as disconnected.
        private val mDeviceStateMap = HashMap<String, ConnectState>()
        // Connect checks write these from background threads while the UI reads them and registers
        // listeners, so they are concurrent collections.
        private val mDeviceInfoMap = ConcurrentHashMap<String, IScannedDeviceInfo>()
        private val listeners = ConcurrentHashMap.newKeySet<DeviceStateCallback>()
        // connect cancels any old timer for a did before storing a new one, so this path leaves at
        // most one periodic check per did.
        internal val mCheckConnectTimer = ConcurrentHashMap<String, Timer>()
        // Latest connect coroutine per did, kept so disconnect and remove can cancel a check still
        // in flight.
        private val mConnectJobs = ConcurrentHashMap<String, Job>()

        // 10 * 1000 = 10,000 ms, used by getTimer both as the first delay and as the period.
        private const val CONNECT_PERIOD = 1000 * 10L
    }

    override fun getScanProcessorWirelessChannelPid(): String {
        return pid
    }

    override fun connect(deviceid: String, extra: Any?) {
        LogUtil.i("$TAG did:$deviceid  extra： $extra")
        // Only a LelinkServiceInfo extra, or its JSON as the device manager hands on the link
        // helper's scan result, starts a connection; any other extra, or null, is ignored. The
        // built info carries just the did and the service info.
        val info = if (extra is String) JsonUtil.json2Bean(extra, LelinkServiceInfo::class.java) else extra
        if (info is LelinkServiceInfo){
            val scanDeviceInfo = LeBoScanDeviceInfo(deviceid, "", "", 0, "", info)
            connect(scanDeviceInfo)
        }

    }


    override fun disconnect(did: String) {
        LogUtil.i("disconnect  did : $did")
        resetStateAfterRemoveAndDisconnect(did)
    }

    override fun remove(did: String) {
        LogUtil.i("remove  did : $did")
        resetStateAfterRemoveAndDisconnect(did)
        cancelTimerByDid(did)
    }

    override fun onCardShow(did: String) {
        super.onCardShow(did)
    }

    /**
     * Whatever the did or its state, the map holds only the status text, set to the connected
     * wording; per-state text comes from getCardContent.
     */
    override fun getCardContents(isExpended: Boolean, did: String): HashMap<Int, Any> {
        val map = HashMap<Int, Any>()
        map[CardDataType.CARD_DATA_TYPE_STATUS_CONTENT.ordinal] =
            context.getString(
                R.string.module_device_tv_play_file_by_phone
            )
        return map
    }

    override fun getCardContent(
        isExpended: Boolean,
        did: String,
        cardDataType: CardDataType
    ): Any? {
        // Only the status and status-text fields are answered; any other card type gives null.
        when (cardDataType) {
            CardDataType.CARD_DATA_TYPE_STATUS -> {
                // Wi-Fi and AP both off overrides any recorded state, e.g. a did recorded as
                // connected still reports the disconnected ordinal.
                if (!(deviceManger.isWifiEnable() || deviceManger.isApEnable())) {
                    return ConnectState.CONNECT_STATE_DISCONNECTED.ordinal
                }
                // A did never passed to updateState has no entry and counts as disconnected.
                if (mDeviceStateMap[did] == null) {
                    return ConnectState.CONNECT_STATE_DISCONNECTED.ordinal
                }
                return mDeviceStateMap[did]?.ordinal
            }
            CardDataType.CARD_DATA_TYPE_STATUS_CONTENT -> {
                if (!(deviceManger.isWifiEnable() || deviceManger.isApEnable())) {
                    return context.getString(R.string.module_device_mifi_open_host_wifi_retry)
                }
                // A missing entry falls into else and shows the same connect-to-TV-Wi-Fi text as a
                // disconnected one.
                return when (mDeviceStateMap[did]) {
                    ConnectState.CONNECT_STATE_CONNECTING -> {
                        context.getString(R.string.module_device_manger_connecting)
                    }
                    ConnectState.CONNECT_STATE_CONNECTED -> {
                        context.getString(R.string.module_device_tv_play_file_by_phone)
                    }
                    else -> {
                        context.getString(R.string.module_device_tv_connect_tv_host_wifi)
                    }
                }

            }
            else -> return null
        }
    }

    override fun isCardCanExpend(): Boolean {
        return false
    }

    override suspend fun clickCardFunction(
        macAddress: String,
        clickType: Int
    ): Int? {
        // Gives 0 for any address and click type.
        return 0
    }

    override fun getCustomScanProcess(): AbsScanProcessor? {
        // Builds a new processor on each call, handing it this device.
        return LeBoWifiDiscoveryProcessor(context, deviceManger, this)
    }

    override fun isCustomProccessor(): Boolean {
        return true
    }

    /**
     * 通知已注册的监听者设备状态变化
     * @param deviceInfo
     */
    fun notifyCardInfoChanged(deviceInfo: IScannedDeviceInfo) {
        LogUtil.i("updateDeviceState   notifyCardInfoChanged:$deviceInfo")
        // Each listener gets the shared state map itself, which already holds the new state
        // because updateState writes it before calling here.
        for (listener in listeners) {
            listener.updateDeviceState(deviceInfo, mDeviceStateMap)
        }
    }

    fun updateState(
        deviceInfo: IScannedDeviceInfo,
        status: ConnectState,
        content: String?
    ) {
        // In every branch the card fields are pushed through update first, then both maps are
        // written, and only then are listeners notified. content is used only for disconnected and
        // other states; null falls back to the connect-to-TV-Wi-Fi text.
        when (status) {
            ConnectState.CONNECT_STATE_CONNECTING -> {
                update(
                    deviceInfo.did,
                    CardDataType.CARD_DATA_TYPE_STATUS.ordinal to ConnectState.CONNECT_STATE_CONNECTING.ordinal
                )
                update(
                    deviceInfo.did,
                    CardDataType.CARD_DATA_TYPE_STATUS_CONTENT.ordinal to context.getString(
                        R.string.module_device_manger_connecting
                    )
                )
                LogUtil.i("deviceInfo----------- $deviceInfo")
                mDeviceStateMap[deviceInfo.did] = ConnectState.CONNECT_STATE_CONNECTING
                // The info is stored so resetStateAfterRemoveAndDisconnect can later find the
                // device by did.
                mDeviceInfoMap[deviceInfo.did] = deviceInfo
                notifyCardInfoChanged(deviceInfo)
            }
            ConnectState.CONNECT_STATE_CONNECTED -> {
                update(
                    deviceInfo.did,
                    CardDataType.CARD_DATA_TYPE_STATUS.ordinal to ConnectState.CONNECT_STATE_CONNECTED.ordinal
                )
                update(
                    deviceInfo.did,
                    CardDataType.CARD_DATA_TYPE_STATUS_CONTENT.ordinal to context.getString(
                        R.string.module_device_tv_play_file_by_phone
                    )
                )
                mDeviceStateMap[deviceInfo.did] = ConnectState.CONNECT_STATE_CONNECTED
                mDeviceInfoMap[deviceInfo.did] = deviceInfo
                notifyCardInfoChanged(deviceInfo)
            }
            ConnectState.CONNECT_STATE_DISCONNECTED -> {
                update(
                    deviceInfo.did,
                    CardDataType.CARD_DATA_TYPE_STATUS.ordinal to ConnectState.CONNECT_STATE_DISCONNECTED.ordinal
                )
                update(
                    deviceInfo.did,
                    CardDataType.CARD_DATA_TYPE_STATUS_CONTENT.ordinal to (content
                        ?: context.getString(
                            R.string.module_device_tv_connect_tv_host_wifi
                        ))
                )
                mDeviceStateMap[deviceInfo.did] = ConnectState.CONNECT_STATE_DISCONNECTED
                mDeviceInfoMap[deviceInfo.did] = deviceInfo
                notifyCardInfoChanged(deviceInfo)
            }
            else -> {
                update(
                    deviceInfo.did,
                    CardDataType.CARD_DATA_TYPE_STATUS.ordinal to ConnectState.CONNECT_STATE_DISCONNECTED.ordinal
                )
                update(
                    deviceInfo.did,
                    CardDataType.CARD_DATA_TYPE_STATUS_CONTENT.ordinal to (content
                        ?: context.getString(
                            R.string.module_device_tv_connect_tv_host_wifi
                        ))
                )
                mDeviceStateMap[deviceInfo.did] = ConnectState.CONNECT_STATE_DISCONNECTED
                mDeviceInfoMap[deviceInfo.did] = deviceInfo
                notifyCardInfoChanged(deviceInfo)
            }
        }
    }

    fun resetStateAfterRemoveAndDisconnect(did: String) {
        // The timer and any pending connect check are cancelled for the given did, and the state
        // update and playback stop below apply to it. Nothing more happens if no info was recorded for it.
        cancelTimerByDid(did)
        mConnectJobs.remove(did)?.cancel()
        LogUtil.i("resetStateAfterRemoveAndDisconnect mDeviceInfo : ${mDeviceInfoMap[did]} ")
        // The info stays in mDeviceInfoMap after this, so a later disconnect or remove for the
        // same did runs this block again and re-marks it disconnected.
        mDeviceInfoMap[did]?.let {
            updateState(it, ConnectState.CONNECT_STATE_DISCONNECTED,null)
            // These steps are not limited by did: resetting any known device stops the media
            // service and SDK playback and clears the cast activity's current media.
            val serviceIntent = Intent(context, TvMediaService::class.java)
            context.stopService(serviceIntent)
            val connectInfo = TvSdkUtil.mSelectedDeviceInfo
            LelinkSourceSDK.getInstance().stopPlay()
            TvCastActivity.mMediaCastViewModel?.mCurrentCastMediaUIModel?.postValue(null)
        }
    }

    /**
     * Returns the recorded state for the key given; updateState stores by did, so callers must
     * pass the did, and get null when nothing is recorded.
     */
    fun getDeviceCardInfoByMac(macAddress: String): ConnectState? {
        return mDeviceStateMap[macAddress]
    }

    internal fun getTimer(serviceInfo: LelinkServiceInfo, deviceInfo: IScannedDeviceInfo): Timer {
        // The timer's thread is not a daemon, and its task repeats until the timer is cancelled
        // through cancelTimerByDid.
        val timer = Timer(false)
        // The UpgradeContext task first runs CONNECT_PERIOD after scheduling and then every
        // CONNECT_PERIOD, i.e. at 10 s, 20 s, 30 s and so on; the caller must keep the returned
        // timer to cancel it.
        timer.schedule(
            UpgradeContext(
                serviceInfo,
                1,
                this,
                deviceInfo
            ), CONNECT_PERIOD, CONNECT_PERIOD
        )
        return timer
    }

    override fun connect(deviceInfo: IScannedDeviceInfo) {
        LogUtil.i("$TAG connect  deviceInfo： $deviceInfo")
        val abs = scanProcess
        // Scanning stops before any check, even if the connection then fails.
        abs?.stopScan()
        // With Wi-Fi and AP both off, the device is marked disconnected at once and no check is
        // launched.
        if (!(deviceManger.isWifiEnable() || deviceManger.isApEnable())) {
            updateState(
                deviceInfo,
                ConnectState.CONNECT_STATE_DISCONNECTED,
                context.getString(R.string.module_device_mifi_open_host_wifi_retry)
            )
        } else {
            // When Wi-Fi or AP is on, the info must be a LeBoScanDeviceInfo or this cast throws
            // ClassCastException.
            val leBoScanDeviceInfo = deviceInfo as LeBoScanDeviceInfo
            // The TCP check runs on an IO thread and updateState below on a background thread, not
            // the caller's; a check cancelled meanwhile updates nothing.
            mConnectJobs[deviceInfo.did] = GlobalScope.launch {
                val leDeviceInfo = leBoScanDeviceInfo.leDeviceInfo
                // Without service info the coroutine ends and the recorded state is left as it
                // was.
                if (leDeviceInfo != null) {
                    val connectInfo = TvSdkUtil.mSelectedDeviceInfo
                    val tcpCheckTvState =
                        withContext(Dispatchers.IO) {
                            TvSdkUtil.tcpCheckTvState(
                                leDeviceInfo.ip,
                                leDeviceInfo.port
                            )
                        }
                    if (tcpCheckTvState) {
                        updateState(
                            deviceInfo,
                            ConnectState.CONNECT_STATE_CONNECTED,
                            null
                        )
                        // Any earlier timer for this did is cancelled before the new one is
                        // stored, so repeated connects do not leave several periodic checks
                        // running.
                        cancelTimerByDid(deviceInfo.did)

                        mCheckConnectTimer[deviceInfo.did] = getTimer(leDeviceInfo, deviceInfo)
                        // The reached service becomes the selected device in TvSdkUtil, replacing
                        // any earlier selection.
                        TvSdkUtil.mSelectedDeviceInfo = leDeviceInfo
                    } else {
                        // An unreachable TV is marked disconnected with the Wi-Fi-and-AP tip
                        // instead of the default text.
                        updateState(
                            deviceInfo,
                            ConnectState.CONNECT_STATE_DISCONNECTED,
                            context.getString(R.string.module_device_tv_wifi_and_ap_tip)
                        )
                    }
                }
            }
        }
    }

    fun registerStateListener(listener: DeviceStateCallback) {
        // The set is shared, so a listener registered through any instance hears updates from
        // every instance.
        listeners.add(listener)
    }

    fun unRegistenerStateListener(listener: DeviceStateCallback) {
        // Removing a listener that was never registered does nothing.
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    fun cancelTimerByDid(macAddress:String){
        LogUtil.i("DeviceManger-->cancelTimerByMac:$macAddress")
        // Cancelling stops further runs of the timer task; the key is the did as connect stores
        // it, and with no timer stored this does nothing.
        mCheckConnectTimer[macAddress]?.cancel()
        mCheckConnectTimer.remove(macAddress)
    }
}
