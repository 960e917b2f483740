package com.syretro.nebula.devices.modulewatch.model

import android.content.Context
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import com.syretro.nebula.librarybase.db.DbUtils
import com.syretro.nebula.librarybase.db.WatchConfigEntity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import settings.PreferenceHelper
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * State the watch module shares between its screens, services and the device card: the current
 * model id, each watch's battery level and connection status with their listeners, and access to
 * the stored [WatchConfigEntity] of a watch.
 */
object GlobalBean {

    /** Model name of the watch whose control page was opened last; sent with Athena events. */
    @JvmField var modId: String = ""

    /** Set after a new connection so the data page refreshes itself once it is shown. */
    var afterConnect: Boolean = false

    /** Background work: database, BLE commands, service commands. */
    val mDispatcher: CoroutineDispatcher = Dispatchers.IO

    /** UI updates after background work (at once when already on the main thread, so a bound page gets its data before its next frame). */
    val mDispatcherMain: CoroutineDispatcher = Dispatchers.Main.immediate

    /** Battery level by mac. */
    val mPowerMap = ConcurrentHashMap<String, Int>()

    /** Connection status by mac: "status_connecting", "status_connected" or "status_disconnected". */
    val mConnectStatusMap = ConcurrentHashMap<String, String>()

    /** The status last pushed to each device card, see [addFirstConnectState]. */
    private val mFirstConnectStateMap = ConcurrentHashMap<String, String>()

    private val mOnStatusChangeList = CopyOnWriteArrayList<OnStatusChange>()

    /**
     * The address of the watch the SDK connected last, "" when none.
     */
    fun getLastMac(context: Context): String {
        return PreferenceHelper.getInstance(context).getLastConnectDeviceAddress()
    }

    /**
     * The stored config of the watch; a watch without one gets the defaults, which are stored.
     */
    fun getWatchConfigEntity(mac: String): WatchConfigEntity {
        val dao = DbUtils.getDb().watchConfigDao()!!
        return dao.getWatchConfig(mac) ?: WatchConfigEntity.getDefault(mac).also {
            LogUtil.i("GlobalBean,getWatchConfigEntity new default config mac:$mac")
            dao.insertWatchConfig(it)
        }
    }

    /**
     * Stores the config, replacing the one of the same mac.
     */
    @JvmStatic fun refreshWatchConfigEntity(config: WatchConfigEntity) {
        DbUtils.getDb().watchConfigDao()!!.insertWatchConfig(config)
    }

    /**
     * True when do-not-disturb timing is on and the current time lies in its window
     * [from, to). A window whose end is before its start crosses midnight; equal start and end
     * give an empty window.
     */
    @JvmStatic fun inZenTime(config: WatchConfigEntity): Boolean {
        if (!config.zenTiming) {
            return false
        }
        val calendar = Calendar.getInstance()
        val now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)
        val from = config.zenFromTimeHour * 60 + config.zenFromTimeMinute
        val to = config.zenToTimeHour * 60 + config.zenToTimeMinute
        return when {
            from < to -> now in from until to
            from > to -> now >= from || now < to
            else -> false
        }
    }

    /** The known status of the watch, null before any. */
    fun getConnectStatus(mac: String): String? = mConnectStatusMap[mac]

    /** The last battery level of the watch, 0 when unknown. */
    fun getPower(mac: String): Int = mPowerMap[mac] ?: 0

    fun addOnStatusChange(onStatusChange: OnStatusChange) {
        if (!mOnStatusChangeList.contains(onStatusChange)) {
            mOnStatusChangeList.add(onStatusChange)
        }
    }

    fun removeOnStatusChange(onStatusChange: OnStatusChange) {
        mOnStatusChangeList.remove(onStatusChange)
    }

    /**
     * Records the status and tells every listener. A connected watch becomes the last connected
     * one ([getLastMac]); any other status resets its stored battery level until the watch
     * reports it again.
     */
    fun notifyConnectStatusChange(context: Context?, mac: String, status: String) {
        LogUtil.i("GlobalBean,notifyConnectStatusChange mac:$mac,status:$status")
        mConnectStatusMap[mac] = status
        if (status == "status_connected" && context != null) {
            PreferenceHelper.getInstance(context).setLastConnectDeviceAddress(mac)
        }
        if (status != "status_connected") {
            mPowerMap[mac] = 0
        }
        for (listener in mOnStatusChangeList) {
            listener.onConnectStatusChange(mac, status)
        }
    }

    /** Records the battery level and tells every listener. */
    fun notifyPowerChange(power: Int, mac: String) {
        mPowerMap[mac] = power
        for (listener in mOnStatusChangeList) {
            listener.onPowerChange(power, mac)
        }
    }

    /**
     * Records the status shown on the watch's device card; true when it differs from the one
     * recorded before (or none was), so the card needs an update.
     */
    fun addFirstConnectState(mac: String, status: String): Boolean {
        val previous = mFirstConnectStateMap.put(mac, status)
        if (!mConnectStatusMap.containsKey(mac)) {
            mConnectStatusMap[mac] = status
        }
        return previous != status
    }
}
