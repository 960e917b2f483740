/*
 * Keeps a process-wide binding to an external SybeNexControlService and forwards command maps to
 * it as JSON. startAidlService picks the target package, binds to it, and suspends until
 * AidlServiceConnection resumes it or 5 s pass. sendCmd2Tws binds on demand while mIsAidlConnected
 * is false. It then serializes the map and calls sendCommand only if the cached mISybeNexControl
 * binder is alive. The flag and the binder are shared public fields, so whatever assigns them
 * after binding decides whether commands actually go out.
 */
package com.syretro.nebula.devices.tws.connect

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.RemoteException

import com.google.gson.Gson
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.utils.AppUtils
import com.syretro.nebula.librarybase.utils.PackageUtil
import com.transsion.ga.AidlServiceConnection
import com.transsion.spp.IReceiveCallBack
import com.transsion.spp.`IReceiveCallBack$Stub`
import com.transsion.spp.ISybeNexControl

import java.util.TreeMap

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

object TwsAidlHelper {
    /**
     * While false, every sendCmd2Tws call first tries to bind, which can suspend for up to 5 s.
     */
    var mIsAidlConnected = false
    @JvmField
    var mReceiveCallback: ((Any) -> Any?)? = null
    var mIRequestCallBack: IReceiveCallBack? = null
    /**
     * Binder proxy used by sendCmd2Tws; a null value or a dead binder makes the send return false.
     */
    var mISybeNexControl: ISybeNexControl? = null
    /**
     * Holds the most recent connection passed to bindService.
     */
    var mServiceConnection: ServiceConnection? = null


    suspend fun startAidlService(app: Application): Boolean {
        LogUtil.d("TwsAidlHelper startAidlService开始连接aidl")
        val intent = Intent()
        var hasAudioLink = false
        var hasObreVo = false
        // AUDIO_LINK is preferred when both apps are installed; with neither installed the method
        // returns false without binding.
        hasAudioLink = AppUtils.isAppInstalled(app, PackageUtil.AUDIO_LINK)
        hasObreVo = AppUtils.isAppInstalled(app, PackageUtil.WE_LINK)
        if (hasAudioLink) {
            intent.setPackage(PackageUtil.AUDIO_LINK)
        } else {
            if (hasObreVo) {
                intent.setPackage(PackageUtil.WE_LINK)
            } else {
                return false
            }
        }


        // The service connection resumes the continuation; a missing answer within 5 s counts as failure
        return withTimeoutOrNull(5000) {
            suspendCancellableCoroutine<Boolean> { continuation ->
                try {
                    intent.setAction("com.transsion.iotservice.tws.SybeNexControlService")
                    LogUtil.d("TwsAidlHelper startAidlService开始连接aidl, hasAudioLink: $hasAudioLink")
                    // The connection receives the continuation so it can resume it; if bindService
                    // throws, the exception is only logged and the coroutine waits until the
                    // timeout yields false.
                    val serviceConnection = AidlServiceConnection(continuation, 4)
                    app.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
                    mServiceConnection = serviceConnection
                } catch (e: Exception) {
                    LogUtil.e("TwsAidlHelper startAidlService Exception: $e")
                }
            }
        } ?: false


    }


    /**
     * 该方法用于断开spp
     */
    suspend fun sybeNexDisConnectSpp2Wls(deviceId: String) {
        // TreeMap keeps the keys sorted and Gson writes them in that order, giving JSON like
        // {"macAddress":"<id>","spp_switch":2}; the Boolean result of sendCmd2Tws is discarded.
        val sppCommand = TreeMap<String?, Any?>()
        sppCommand.put("macAddress", deviceId)
        sppCommand.put("spp_switch", 2)
        sendCmd2Tws(sppCommand)
    }

    /**
     * Empty subclass of the generated stub; it adds no behaviour of its own.
     */
    class ReceiveCallBack : `IReceiveCallBack$Stub`() {
    }

    /**
     * 该方法用于给wls发送指令
     */
    suspend fun sendCmd2Tws(sppCommand: TreeMap<String?, Any?>?): Boolean {

        try {
            if (!mIsAidlConnected) {
                val res = startAidlService(CommonApplication.application)
                LogUtil.i("TwsAidlHelper# sendCmd2Tws connectRes:$res")
                if (!res) {
                    return false
                }
            }
            // A null map makes !! throw NullPointerException, which the RemoteException catch does
            // not handle, so it propagates to the caller.
            for ((key, value) in sppCommand!!) {
                LogUtil.i("TwsAidlHelper# sendCmd2Tws 给wls发送指令的map:key:$key , value:$value")
            }
            val cmdJson = Gson().toJson(sppCommand)
            // A null control and a dead binder both read as false.
            val isBinderAlive = mISybeNexControl?.asBinder()?.isBinderAlive ?: false
            LogUtil.i("TwsAidlHelper checkAidlIsActive mISybeNexControl : $isBinderAlive")
            if (!isBinderAlive) {
                return false
            }
            // The service's return value is only logged; true means the call did not throw,
            // whatever sendCommand returned.
            val sendCommand = mISybeNexControl?.sendCommand(cmdJson)
            LogUtil.d("TwsAidlHelper# sendCmd2Tws 返回值:$sendCommand")
            return true
        } catch (e: RemoteException) {
            LogUtil.e("TwsAidlHelper sendCmd2Tws 调用sendCommand 给wls发送指令 RemoteException : $e")
        }
        // Reached only after a RemoteException; any other exception propagates.
        return false

    }


}
