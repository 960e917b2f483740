/*
 * Reads and switches the on/off state of Matter devices through a CHIP OnOffCluster on endpoint 1,
 * caching per device id the cluster object and the last known state. getDeviceSwitchState holds a
 * Mutex, returns the cached state when present, and otherwise reads the attribute in a lazily
 * started job that ends on a callback or after 10 seconds, then caches the result and refreshes
 * the device's card. setDeviceSwitchState sends on or off with a 10-second timeout; on a failure
 * it clears the cached state and reports connect state 2. It only finds a cluster that an earlier
 * getDeviceSwitchState call built for that device.
 */
package com.syretro.nebula.devices.matter.utils

import chip.devicecontroller.ChipClusters
import chip.devicecontroller.ChipClusters.OnOffCluster
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

object MatterDeviceControl {
    private val mScope = CoroutineScope(Dispatchers.IO)
    /**
     * Last known on/off state per device id, filled by a read or by a set request; a missing entry
     * makes the next read ask the device.
     */
    val mPointMap = mutableMapOf<Long,Boolean>()
    /**
     * Cluster per device id, built on the first read and reused by set requests.
     */
    private val mOnOffClusterMap = mutableMapOf<Long,OnOffCluster>()
    // The device pointer each cached cluster and state were read through.
    private val mClusterPointMap = mutableMapOf<Long,Long>()
    /**
     * Job of the read in progress; the callbacks cancel it to end the wait in join().
     */
    private var mJob : Job? = null

    /**
     * Lets only one getDeviceSwitchState call at a time run, so only one read uses mJob.
     */
    private val mMutex = Mutex()

    /**接口已加锁  可直接使用*/
    suspend fun getDeviceSwitchState(deviceId: Long): Boolean? {
        mMutex.withLock {
            // Without a device pointer the device is treated as unreachable: null is returned and
            // no cache entry changes.
            val basicKeyPoint = MatterDeviceManager.getPoint(deviceId) ?: return null
            // A reconnect gives the device a new pointer: the cluster and state cached through the
            // old one are dropped, so the device is read again.
            if (mClusterPointMap.put(deviceId, basicKeyPoint) != basicKeyPoint) {
                mOnOffClusterMap.remove(deviceId)
                mPointMap.remove(deviceId)
            }
            // A cached state is returned without contacting the device.
            if (mPointMap[deviceId] != null)
                return mPointMap[deviceId]!!
            var mOnOffCluster = mOnOffClusterMap[deviceId]
            if (mOnOffCluster == null) {
                mOnOffCluster = OnOffCluster(basicKeyPoint, 1)
                mOnOffClusterMap[deviceId] = mOnOffCluster
            }
            // Stays false if neither callback runs before the delay ends, so a silent device is
            // cached as off.
            var state = false
            // The read runs in its own job so join() can wait for either a callback or the
            // 10-second delay, whichever ends the job first; join() starts it, so mJob is set before a callback cancels it.
            mJob = mScope.launch(start = CoroutineStart.LAZY) {
                mOnOffCluster.readOnOffAttribute(object : ChipClusters.BooleanAttributeCallback {
                    override fun onSuccess(value: Boolean) {
                        LogUtil.i("readOnOffAttribute onSuccess:" + value)
                        state = value
                        mJob?.cancel()
                    }

                    override fun onError(ex: java.lang.Exception?) {
                        LogUtil.e("readOnOffAttribute onError:" + ex?.message)
                        LogUtil.i("MatterDeviceControl operateError")
                        // A read error also marks the device's connect state as 2.
                        MatterDeviceManager.updateConnectState(2,deviceId)
                        state = false
                        mJob?.cancel()
                    }
                })
                // Ends the job after 10 seconds if no callback cancelled it first.
                delay(10*1000)
                mJob?.cancel()
            }
            mJob?.join()
            mPointMap[deviceId] = state
            // The card is refreshed after every device read, including one that failed.
            MatterIotCardUtil.updateIotCard(deviceId)
            return state
        }
    }

    suspend fun setDeviceSwitchState(switch: Boolean, deviceId: Long): Unit {
        LogUtil.i("MatterDeviceControl setDeviceSwitchState deviceId: "+deviceId+" , switch: " + switch + " , mOnOffCluster: " + mOnOffClusterMap[deviceId])
        // The cache takes the requested value before the device answers and drops it if the
        // command fails.
        mPointMap[deviceId] = switch
        // Returns null on timeout, which the check below handles like a reported failure.
        val result = withTimeoutOrNull(10000){ //设置设备请求10秒超时
            suspendCancellableCoroutine { cont ->
                val mOnOffCluster = mOnOffClusterMap[deviceId]
                if (switch) {
                    mOnOffCluster?.on(object : ChipClusters.DefaultClusterCallback {
                        override fun onSuccess() {
                            LogUtil.i("MatterDeviceControl mOnOffCluster.on onSuccess")
                            cont.resume(true)
                        }

                        override fun onError(ex: java.lang.Exception?) {
                            LogUtil.i("MatterDeviceControl mOnOffCluster.on onError:" + ex?.message)
                            cont.resume(false)
                        }
                    })
                } else {
                    mOnOffCluster?.off(object : ChipClusters.DefaultClusterCallback {
                        override fun onSuccess() {
                            LogUtil.i("MatterDeviceControl mOnOffCluster.off onSuccess")
                            cont.resume(true)
                        }

                        override fun onError(ex: java.lang.Exception?) {
                            LogUtil.i("MatterDeviceControl mOnOffCluster.off onError:" + ex?.message)
                            cont.resume(false)
                        }
                    })
                }
            }
        }
        // Both false from onError and null from the timeout take this branch.
        if (result!= true){
            LogUtil.i("MatterDeviceControl operateError")
            mPointMap.remove(deviceId)
            MatterDeviceManager.updateConnectState(2,deviceId)
        } else {
            MatterIotCardUtil.updateIotCard(deviceId)
        }
    }
}
