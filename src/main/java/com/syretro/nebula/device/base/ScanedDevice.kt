package com.syretro.nebula.device.base

import android.util.Log

import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.device.base.callback.IDeviceConnectStateCallback
import com.syretro.nebula.link.ILinkConnectHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class ScanedDevice(
        private val mDeviceType: DeviceType,
        val mDeviceAddress: String,
        val mExtraString: String,
        var mExtraObject: String? = null,
        private val mConnectHelper: ILinkConnectHelper
):IDeviceConnectStateCallback{
    private val TAG = "ScanedDevice"
    private var mStateFlow: MutableSharedFlow<Pair<String,Int>>? =null
    private var mCoroutineScope : CoroutineScope? =null
    private var mDeviceConnectStateCallback:IDeviceConnectStateCallback?=null

    val displayName : String
        get() = mDeviceType.displayName
    val icons : DeviceTypeIcon
        get() = mDeviceType.icons
    val pid : String
        get() = mDeviceType.pid
    val aRouterControlPagePath : String
        get() = mDeviceType.getARouterControlPagePath()
    fun afterBindSuccess(macAddress: String, pid:String){
        mDeviceType.afterBindSuccess(macAddress,pid)
    }
    suspend fun getDeviceConfig(macAddress: String, pid: String): Boolean{
        return mDeviceType.getDeviceConfig(macAddress, pid)
    }
    fun getDeviceExtraInfo(strFormatParam: String?, callback: SybenexDevice.ISybenexDeviceParameterCallback){
        return mDeviceType.getDeviceExtraInfo(strFormatParam,callback)
    }
    /**
     * Scope and flow are created only on the first call and reused until disConnect clears them.
     * Callers collect the flow only after this returns, so it keeps the newest state for them;
     * each call starts with it empty, so a new attempt is not handed the last one's state.
     */
    suspend fun connect() :Flow<Pair<String, Int>>? {
        Log.i(TAG, "ScanedDevice connect")
        if(mStateFlow == null){
            mCoroutineScope = CoroutineScope(Dispatchers.IO)
            mStateFlow = MutableSharedFlow(replay = 1)
        }
        mStateFlow?.resetReplayCache()
        mCoroutineScope?.launch {
            async {
                mConnectHelper.connect(mDeviceAddress,mExtraObject,this@ScanedDevice)
            }
        }
        return mStateFlow
    }
    /**
     * States reach the given callback, and reach a flow only if the flow-returning connect ran
     * earlier.
     */
    suspend fun connect(iDeviceConnectStateCallback: IDeviceConnectStateCallback){
        mDeviceConnectStateCallback = iDeviceConnectStateCallback
        Log.d("dupmconnect", "ScanedDevice connect2")
        mConnectHelper.connect(mDeviceAddress,mExtraObject,this)
    }
    /**
     * After this, later state changes reach neither the callback nor a flow.
     */
    suspend fun disConnect(){
        mConnectHelper.disConnect(mDeviceAddress)
        mDeviceConnectStateCallback = null
        mStateFlow = null
        mCoroutineScope = null
    }
    override fun onConnectStateChange(deviceAddress: String, newState: Int) {
        Log.d(TAG,"onConnectStateChange did:${deviceAddress},newState:${newState}")
        Log.d(TAG,"onConnectStateChange mCoroutineScope:${mCoroutineScope},mStateFlow:${mStateFlow}")
        mDeviceConnectStateCallback?.onConnectStateChange(deviceAddress, newState)
        // Each emit runs in its own coroutine, so this callback never waits on collectors. The flow
        // is taken now, not when that coroutine runs: a disConnect right after (a refused bind
        // reports 2, then disconnects) would have cleared it first. After disConnect the scope is
        // null and nothing is emitted.
        val stateFlow = mStateFlow
        mCoroutineScope?.launch(start = CoroutineStart.UNDISPATCHED) {
            stateFlow?.emit(Pair(deviceAddress, newState))
        }
    }
    override fun toString(): String {
        return "pid:${pid},name:${displayName}," +
                "deviceAddress:${mDeviceAddress} " +
                ", mExtraString : ${mExtraString} " +
                ", mExtraObject :${mExtraObject}"
    }

    /**
     * Identity is the address alone, so scans of one device with different extras count as one
     * entry.
     */
    override fun hashCode(): Int {
        return mDeviceAddress.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScanedDevice) return false
        if(mDeviceAddress != other.mDeviceAddress) return false
        return true
    }



}
