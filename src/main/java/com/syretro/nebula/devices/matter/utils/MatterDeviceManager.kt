/*
 * Keeps a cache of Matter device pointers by device id and passes connection state on to
 * registered listeners. Adding the first listener starts a coroutine that collects Wi-Fi state;
 * losing Wi-Fi reports offline (2) to every listener and clears the cache, and removing the last
 * listener cancels that coroutine. getPoint serializes lookups with a mutex and checks the cache
 * before asking MatterUtil.hasPair. connectDevice and reConnectDevice pair or re-pair under a
 * three-minute timeout and report the outcome through updateConnectState. Every access to
 * mPointMap is done inside synchronized blocks on the map itself.
 */
package com.syretro.nebula.devices.matter.utils

import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.matter.MatterEntity
import com.syretro.nebula.librarybase.interfaces.matter.MatterExtraEntity
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Matter设备管理类
 */
object MatterDeviceManager {

    /**
     * Collector of Wi-Fi state, started when a listener is added to an empty list and cancelled
     * once the list becomes empty again.
     */
    var mWifiStateJob: Job? = null

    // key:deviceId, value:devicePointer
    val mPointMap = linkedMapOf<Long, Long?>()
    /**
     * Held for the whole of getPoint, so concurrent callers never query hasPair at the same time.
     */
    val mMutex = Mutex()

    fun addMatterConnectListener(listener: MatterConnectListener) {
        if (mListenerList.isEmpty()) {
            mWifiStateJob = CoroutineScope(Dispatchers.IO).launch {
                val deviceManagerSpi = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
                // loadFirstClass can return null; the ?. then skips collection and the job
                // finishes at once.
                deviceManagerSpi?.wifiState?.collect {
                    LogUtil.d("matter# observerWifiState wifiState:$it")
                    if (!it) {
                        // Wi-Fi lost: report every device as offline (2)
                        mListenerList.forEach { listener ->
                            listener.onStateChange(2)
                        }
                        // Clearing after notifying means every later getPoint must go back to
                        // hasPair.
                        synchronized(mPointMap) { mPointMap.clear() }
                    } else {
                        synchronized(mPointMap) {
                            mPointMap.forEach { map ->
                                val deviceId = map.key.toLong()
                                val devicePointer = map.value
                            }
                        }
                    }
                }
            }
        }

        // Duplicate registrations are ignored, so each listener gets one call per event.
        if (!mListenerList.contains(listener)) {
            mListenerList.add(listener)
        }
    }

    /**
     * forEach iterates a snapshot, so listeners can be added or removed from other threads during
     * a broadcast.
     */
    val mListenerList = CopyOnWriteArrayList<MatterConnectListener>()

    fun removeMatterConnectListener(listener: MatterConnectListener) {
        if (mListenerList.contains(listener)) mListenerList.remove(listener)

        // The Wi-Fi watcher keeps running while any listener remains.
        if (mListenerList.isEmpty()) {
            mWifiStateJob?.run {
                if (this.isActive) this.cancel()
            }
        }
    }

    fun removePoint(deviceId: Long) {
        // Offline devices hold a null pointer (see updateConnectState), so they are skipped here
        // without unpairing.
        val devicePointer = synchronized(mPointMap) { mPointMap[deviceId] }
        LogUtil.d("matter# MatterDeviceManager removePoint deviceId : $deviceId， pointId： $devicePointer")
        if (devicePointer != null) {
            synchronized(mPointMap) { mPointMap.remove(deviceId) }
            val info = MatterUtil.unPairedDevice(devicePointer, deviceId)
            MatterUtil.getChipDeviceController(
                MatterUtil.unPairedDeviceCallback(), info
            )
        }
    }

    // connectState: 1 online, 2 offline
    fun updateConnectState(
        connectState: Int, deviceId: Long
    ) {
        LogUtil.i("matter# MatterDeviceManager reConnectDevice. updateConnectState deviceId:$deviceId")
        mListenerList.forEach {
            // Only listeners whose deviceId matches are told, unlike the Wi-Fi broadcast, which
            // reaches all of them.
            if (it.deviceId == deviceId) {
                it.onStateChange(connectState)
            }
        }
        if (connectState == 2) {
            // The key stays but its pointer becomes null, so getPoint treats the device as unknown
            // and calls hasPair again.
            synchronized(mPointMap) { mPointMap[deviceId] = null }
        }

        // The IoT card refresh runs on IO and is not awaited, so this method returns before it
        // ends.
        CoroutineScope(Dispatchers.IO).launch {
            MatterIotCardUtil.updateIotCard(deviceId)
        }
    }

    /**
     * 180000 ms is three minutes; if the block does not finish in time, withTimeoutOrNull yields
     * null and the elvis turns it into false.
     */
    suspend fun connectDevice(matterExtraEntity: MatterExtraEntity) =
        withTimeoutOrNull(180000L) {
            LogUtil.d("matter# MatterDeviceManager matter first connectDevice. $matterExtraEntity")
            val pairSuccess = MatterUtil.pairDevice(matterExtraEntity)
            updateConnectState(
                if (pairSuccess) 1 else 2,
                matterExtraEntity.matterEntity.deviceId
            )
            LogUtil.d("matter# MatterDeviceManager pairDevice : $pairSuccess")
            pairSuccess
        } ?: false

    /**
     * Returns the cached pointer, otherwise the hasPair result, which is cached when non-null; a
     * miss or the 10-second timeout gives null.
     */
    suspend fun getPoint(deviceId: Long): Long? {
        mMutex.lock()
        try {
            return withTimeoutOrNull(10 * 1000L){
                val devicePointer = synchronized(mPointMap) { mPointMap[deviceId] }
                if (devicePointer != null) {
                    return@withTimeoutOrNull devicePointer
                }

                var point: Long? = null
                // hasPair runs on the IO dispatcher; its result is passed out through the var
                // because withContext wraps it in a lambda.
                withContext(Dispatchers.IO) {
                    point = MatterUtil.hasPair(deviceId)
                }

                if (point != null) {
                    synchronized(mPointMap) { mPointMap[deviceId] = point }
                    return@withTimeoutOrNull point
                }

                return@withTimeoutOrNull null
            }
        } finally {
            // Unlocking in finally releases the mutex even on timeout, cancellation or an
            // exception.
            mMutex.unlock()
        }
    }

    suspend fun reConnectDevice(matterEntity: MatterEntity) =
        withTimeoutOrNull(180000L) {
            var connectDeviceResult = true
            val devicePointer = getPoint(matterEntity.deviceId)
            LogUtil.d("matter# MatterDeviceManager reConnectDevice. devicePointer : $devicePointer , matterEntity : $matterEntity")
            // A known pointer is reported online (1) straight away, with no pairing.
            if (devicePointer != null) {
                updateConnectState(1, matterEntity.deviceId)
            } else {
                LogUtil.i("matter# MatterUtil matter# start pairDeviceWithAddress matterEntity : $matterEntity")
                // Suspends until the error callback or the success callback resumes cont with the
                // Boolean result.
                connectDeviceResult = suspendCancellableCoroutine { cont ->
                    MatterUtil.getChipDeviceController(
                        MatterUtil.pairDeviceWithAddressErrorCallback(cont),
                        MatterUtil.pairDeviceWithAddressCallback(cont, matterEntity)
                    )
                }
                updateConnectState(
                    if (connectDeviceResult) 1 else 2,
                    matterEntity.deviceId
                )
            }
            LogUtil.d("matter# MatterDeviceManager reConnectDevice ,connectDeviceResult: $connectDeviceResult")
            connectDeviceResult
        } ?: false
}
