/*
 * Represents one paired device, identified by mDid, with its device type and a link helper. Type
 * details such as pid, name and icons come straight from the device type. Card visibility,
 * connect, disconnect and unbind calls go to the helper with mDid. connect registers this object
 * as the callback, so link events return through onConnectStateChange and onUiStateChange and are
 * published through the two LiveData fields. UI updates are merged into one map under a lock on
 * this object.
 */
package com.syretro.nebula.device.base

import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.device.base.callback.IDeviceConnectStateCallback
import com.syretro.nebula.device.base.callback.IDeviceUiStateCallback
import com.syretro.nebula.device.base.state.ConnectState
import com.syretro.nebula.link.ILinkConnectHelper

class PairedDevice(
    private val mDeviceType: DeviceType,
    val mDid: String,
    private val mLinkConnectHelper: ILinkConnectHelper,
    var mLastConnectTime: Long = 0
) : IDeviceConnectStateCallback, IDeviceUiStateCallback {

    private val TAG = "javaClass"

    val pid: String
        get() = mDeviceType.pid

    val iotCardControlPageClassName: String
        get() = mDeviceType.iotCardControlPageClassName

    val aRouterControlPagePath: String
        get() = mDeviceType.getARouterControlPagePath()

    val displayName: String
        get() = mDeviceType.displayName

    val isSupportRoomProperty: Boolean
        get() = mDeviceType.isSupportRoomProperty

    val icons: DeviceTypeIcon
        get() = mDeviceType.icons

    // Sub type 11 starts in state 4, every other device in state 2
    val connectState = MutableLiveData(
        if (getDeviceSubType(pid) == IDeviceManger.DEVICE_SUB_TYPE_ROUTER) {
            ConnectState.STATE_OFFLINE
        } else {
            ConnectState.STATE_DISCONNECT
        }
    )

    /**
     * Holds no value until the first UI update for this device is posted.
     */
    val uiState = MutableLiveData<Map<Int, Any>>()

    // Last map handed to uiState.postValue, read before the main thread applies it.
    private var mLastPostedUiState: Map<Int, Any>? = null

    fun onCardHide() {
        mLinkConnectHelper.onCardHide(mDid)
    }

    fun onCardShow() {
        mLinkConnectHelper.onCardShow(mDid)
    }

    suspend fun unbind() {
        mLinkConnectHelper.unBind(mDid)
    }

    override fun onConnectStateChange(deviceAddress: String, newState: Int) {
        // Events for any address can reach this callback, so only those matching mDid change
        // state.
        if (deviceAddress == mDid) {
            val value = connectState.value
            // mLastConnectTime changes only on a move into connected; a repeated connected report
            // keeps the earlier time.
            if (newState == ConnectState.STATE_CONNECTED && value != ConnectState.STATE_CONNECTED) {
                mLastConnectTime = System.currentTimeMillis()
            }
            connectState.postValue(newState)
        }
    }

    override fun onUiStateChange(pid: String, deviceAddress: String, parameterMap: Map<Int, Any>) {
        if (deviceAddress == mDid) {
            synchronized(this) {
                // postValue applies later on the main thread, so the last posted map is preferred
                // over uiState.value. If {1:a} is posted and {2:b} arrives before it is applied,
                // the merge still gives {1:a,2:b}.
                val current = mLastPostedUiState ?: uiState.value
                if (current == null) {
                    mLastPostedUiState = parameterMap
                    uiState.postValue(parameterMap)
                } else {
                    var value = current as HashMap<Int, Any>
                    // New values overwrite matching keys and other keys are kept, so {1:a} merged
                    // with {1:c,2:b} gives {1:c,2:b}.
                    parameterMap.forEach { t, u ->
                        value[t] = u
                    }
                    mLastPostedUiState = value
                    uiState.postValue(value)
                }
            }
        }
    }

    suspend fun connect() {
        // Passes this object as the state callback, along with extraObject, which may still be
        // null.
        mLinkConnectHelper.connect(mDid, extraObject, this)
    }

    suspend fun disConnect() {
        mLinkConnectHelper.disConnect(mDid)
    }

    override fun toString(): String {
        return "pid:" + pid + ",name:" + displayName + ",deviceAddress:" + mDid + ",connect state:" + connectState.value + ", mExtraObject : " + extraObject

    }

    // Reads the hex digits at positions 4..5 of the pid; -1 if they cannot be parsed
    @Keep
    fun getDeviceSubType(pid: String): Int {
        return try {
            // For pid "ABCD0B", indices 4 and 5 give "0B", which parses as 11. A pid shorter than
            // six characters, or with non-hex digits there, ends in the catch.
            pid.substring(4..5).toInt(16) and 0xFF
        } catch (e: Exception) {
            -1
        }
    }

    /**
     * Set from outside after construction, then sent with connect and shown in toString.
     */
    var extraObject: String? = null
}
