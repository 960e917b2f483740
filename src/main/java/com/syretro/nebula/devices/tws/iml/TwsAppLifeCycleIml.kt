/*
 * Hooks the TWS features into the host activity's lifecycle through an IAppLifeCycleSpi found by
 * AutoService. onCreate and onNewIntent register the Bluetooth receiver and pass any external
 * launch intent to TwsExternalJumpBindDevice on an IO coroutine. onDestroy stops SPP clients,
 * drops connections, ends the AIDL binding, unregisters the receiver, releases A2DP and then
 * empties the shared device maps. mConfigChange links onSaveInstanceState to onDestroy so that one
 * destroy after a state save leaves all of that running.
 */
package com.syretro.nebula.devices.tws.iml

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.google.auto.service.AutoService
import com.syretro.nebula.devices.tws.connect.TwsAidlHelper
import com.syretro.nebula.devices.tws.connect.TwsClassicBluetoothConnect
import com.syretro.nebula.devices.tws.connect.TwsExternalJumpBindDevice
import com.syretro.nebula.devices.tws.constant.TwsConstance
import com.syretro.nebula.devices.tws.repository.TwsConnectManager
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager
import com.syretro.nebula.devices.tws.repository.TwsRepository
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.devices.tws.util.TwsDialogUtil
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.interfaces.common.IAppLifeCycleSpi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AutoService(IAppLifeCycleSpi::class)
class TwsAppLifeCycleIml : IAppLifeCycleSpi {

    val TAG = "TwsAppLifeCycleIml"

    /**
     * Set by onSaveInstanceState so the next onDestroy skips teardown; cleared after that one skip,
     * in onCreate and in onResume (the activity came back, so its state save was no config change).
     */
    var mConfigChange = false

    /**
     * 处理 外部app 传递过来的 数据
     */
    private suspend fun handlerExternalAppIntent(intent: Intent?, lifecycle: Lifecycle) {
        val intentAction = intent?.getStringExtra("action")
        // Stored before the check below, so a launch without the extra resets the shared value to
        // null.
        TwsConstance.EXTERNAL_INTENT_ACTION = intentAction
        // A missing or blank action means an ordinary launch, and nothing is forwarded.
        if (intent != null && !intentAction.isNullOrBlank()) {
            LogUtil.d("$TAG 接收跳转传递过来的的 intentAction:" + intentAction)
            val pid = intent.getStringExtra("pid")
            val did = intent.getStringExtra("did")
            val bleFirmwareVersion = intent.getStringExtra("bleFirmwareVersion")
            // Defaults to false when absent; the three string extras may be null and are passed on
            // as they are.
            val toAudioConnectManager = intent.getBooleanExtra("to_audio_connect_manager", false)
            TwsExternalJumpBindDevice.handlerExternalAppIntent(
                lifecycle,
                intentAction,
                pid,
                did,
                bleFirmwareVersion,
                CommonApplication.application,
                toAudioConnectManager
            )
        } else {
            LogUtil.d("$TAG 接收跳转传递过来的的 intentAction is null ")
        }
    }

    override fun onCreate(activity: AppCompatActivity, savedInstanceState: Bundle?) {
        LogUtil.d("$TAG onCreate")
        // The new scope is not tied to the activity, so this work is not cancelled with it; the
        // flag reset below happens after onCreate has returned, not before.
        CoroutineScope(Dispatchers.IO).launch {
            mConfigChange = false
            TwsDialogUtil.onApplicationStart(CommonApplication.application, false)
            TwsRepository.registerBluetoothReceiver(CommonApplication.application)
            handlerExternalAppIntent(activity.intent, activity.lifecycle)
        }
    }

    override fun onDestroy() {
        if (mConfigChange) {
            LogUtil.i("$TAG  配置发生了变化，不处理 ")
            mConfigChange = false
            return
        }
        LogUtil.i("$TAG  onDestroy ")
        // SPP clients are stopped before the maps are cleared at the end, since clearing first
        // would lose the references needed to stop them.
        TwsDeviceManager.mTwsDeviceSppClientMap.forEach {
            it.value.stopSppClient()
        }
        TwsConnectManager.disConnectAll()
        val context: Context = CommonApplication.application
        // Stop the AIDL service: unbind only while the remote binder is still alive
        LogUtil.d("TwsAidlHelper stopAidlService")
        try {
            // A null control interface or connection skips unbinding; if unbindService throws, the
            // two fields below keep their values and the exception is only logged.
            if (TwsAidlHelper.mISybeNexControl?.asBinder()?.isBinderAlive == true) {
                TwsAidlHelper.mServiceConnection?.let { context.unbindService(it) }
            }
            TwsAidlHelper.mISybeNexControl = null
            TwsAidlHelper.mIRequestCallBack = null
        } catch (e: Exception) {
            LogUtil.e("TwsAidlHelper stopAidlService Exception: $e")
        }
        // The flag prevents a second unregisterReceiver call, which Android rejects with an
        // IllegalArgumentException; it is cleared before the call.
        if (TwsRepository.mBluetoothBroadHasRegister) {
            LogUtil.i("TwsRepository 解除注册广播")
            TwsRepository.mBluetoothBroadHasRegister = false
            context.unregisterReceiver(TwsRepository.mBluetoothReceiver)
        }
        TwsClassicBluetoothConnect.releaseBluetoothA2dp()
        // Cleared last so the next onCreate starts with no stale devices, clients or listeners.
        TwsDeviceManager.mTwsDeviceInfoMap.clear()
        TwsDeviceManager.mTwsDeviceInfoFlowMap.clear()
        TwsDeviceManager.mTwsDeviceSppClientMap.clear()
        TwsConnectManager.mTwsSppConnectListenerMap.clear()
    }

    override fun onNewIntent(activity: AppCompatActivity, intent: Intent?) {
        LogUtil.d("$TAG onNewIntent")
        // Unlike in onCreate, this registration runs synchronously on the calling thread, before
        // the intent is handled in the background.
        TwsRepository.registerBluetoothReceiver(CommonApplication.application)
        CoroutineScope(Dispatchers.IO).launch {
            handlerExternalAppIntent(intent, activity.lifecycle)
        }
    }

    override fun onResume(activity: AppCompatActivity) {
        LogUtil.d("$TAG onResume")
        mConfigChange = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        LogUtil.i("$TAG onSaveInstanceState  outState： $outState")
        mConfigChange = true
    }
}
