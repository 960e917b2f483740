/*
 * Runs a background Bluetooth earphone watcher that shows an animated dialog when a matching
 * device appears. onCreate starts one IO coroutine that initialises BleUtil, registers three
 * receivers, then loops: each round races an ACL-collection job against a connected-device job,
 * takes whichever reports first, and, while the keyguard is unlocked, records analytics and shows
 * the dialog on the main thread. The two racing jobs share pid and startSearchTime, and only the
 * first one to take the continuation's lock writes them. onStartCommand turns a foreground
 * notification on or off from an intent extra, and onDestroy cancels the loop and unregisters the
 * receivers.
 */
package com.syretro.nebula.devices.tws.back

import android.Manifest
import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.telephony.TelephonyManager

import androidx.core.app.NotificationCompat

import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.bean.DialogDeviceBean
import com.syretro.nebula.devices.tws.constant.TwsConstance
import com.syretro.nebula.devices.tws.repository.TwsRepository
import com.syretro.nebula.devices.tws.util.AnimationDialogUtil
import com.syretro.nebula.devices.tws.util.BleUtil
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.devices.tws.util.PhoneStateUtil
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.athena.FireBaseBuryPointUtil
import com.syretro.nebula.librarybase.utils.permission.BasePermissionUtil

import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class TwsService : Service() {

    val TAG = "TwsService"

    /**
     * Holds the whole watcher coroutine; its scope is not tied to the service lifecycle, so
     * cancelling this job in onDestroy is what stops the loop and both scan jobs.
     */
    private var mJob: Job? = null

    override fun onCreate() {
        super.onCreate()
        LogUtil.i("$TAG# onCreate")
        // Fetched once and read again every round, both before an ACL connect and before showing
        // anything.
        val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        mJob = CoroutineScope(Dispatchers.IO).launch {
            val scope = this
            // Receives the loop's own scope, so work BleUtil launches in it is cancelled along
            // with mJob.
            BleUtil.init(scope, application)
            // TIRAMISU and later take an explicit export flag; older versions only have the
            // two-argument overload, so each receiver is registered through one of two branches.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                applicationContext.registerReceiver(
                    BleReceiver.INSTANCE,
                    IntentFilter().apply {
                        addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
                        addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                    },
                    Context.RECEIVER_EXPORTED
                )
            }else {
                applicationContext.registerReceiver(
                    BleReceiver.INSTANCE,
                    IntentFilter().apply {
                        addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
                        addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                    })
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                applicationContext.registerReceiver(
                    KeyReceiver,
                    IntentFilter().apply {
                        addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
                    },
                    Context.RECEIVER_EXPORTED
                )
            }else {
                applicationContext.registerReceiver(
                    KeyReceiver,
                    IntentFilter().apply {
                        addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
                    })
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                applicationContext.registerReceiver(
                    ScreenStatusReceiver,
                    IntentFilter().apply {
                        addAction(Intent.ACTION_SCREEN_ON)
                        addAction(Intent.ACTION_SCREEN_OFF)
                        addAction(Intent.ACTION_USER_PRESENT)
                    },
                    Context.RECEIVER_EXPORTED
                )
            }else {
                applicationContext.registerReceiver(
                    ScreenStatusReceiver,
                    IntentFilter().apply {
                        addAction(Intent.ACTION_SCREEN_ON)
                        addAction(Intent.ACTION_SCREEN_OFF)
                        addAction(Intent.ACTION_USER_PRESENT)
                    })
            }

            // These survive across rounds. The start time is set by the side that wins the round:
            // the ACL path stores its time, the connected path clears it.
            var startSearchTime: Long? = null
            // Re-read from the permission check every unlocked round; the value kept here is only
            // logged.
            var hasPhoneState = false
            // Ends only when mJob is cancelled or when audio link support triggers the break
            // below.
            while (scope.isActive) {
                LogUtil.i("$TAG# start while: ${scope.isActive}")
                // Cleared every round and filled by whichever scan job wins, so a round never
                // reuses the previous device's pid.
                var pid = ""
                // Wait for the first device reported by either the ACL scan or the connected-device scan
                var dialogDeviceBean = suspendCancellableCoroutine<DialogDeviceBean> {
                    var aclJob: Job? = null
                    var connectJob: Job? = null
                    aclJob = launch {
                        LogUtil.i("$TAG# start aclJob")
                        while (it.isActive) {
                            var aclRes = BleUtil.collectAcl(this)
                            if (aclRes != null) {
                                // An unknown short product code gives an empty pid, which still
                                // flows into the connect call, the did and the dialog.
                                val aclPid = TwsRepository.getPidByShortPid(aclRes.productCode) ?: ""
                                // Taken before the lock check and connect, so the reported
                                // duration includes the connect time.
                                val aclTime = System.currentTimeMillis()
                                LogUtil.i("$TAG# acl collect res: $aclRes")
                                val isLock = keyguardManager.isKeyguardLocked
                                LogUtil.i("isLock:${isLock}")
                                // While locked, the found device is dropped and collection simply
                                // repeats.
                                if (!isLock) {
                                    var connectRes = BleUtil.connect(aclRes, aclPid)
                                    LogUtil.i("$TAG# connect res: ${connectRes}")
                                    if (connectRes) {
                                        // Cancelling the job this code runs in does not stop the
                                        // non-suspending block below, so the resume still happens.
                                        aclJob?.cancel()
                                        connectJob?.cancel()
                                        // Both jobs run on IO threads and can reach this point
                                        // together; the lock plus the isActive check let only the
                                        // first one resume, because a second resume on the same
                                        // continuation would throw.
                                        synchronized(it) {
                                            if (it.isActive) {
                                                pid = aclPid
                                                startSearchTime = aclTime
                                                it.resume(aclRes)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Unlike the ACL path, this one neither checks the lock nor connects, and it
                    // reports the device at once.
                    connectJob = launch {
                        LogUtil.i("$TAG# start connectedJob")
                        while (it.isActive) {
                            var connectedRes = BleUtil.collectConnectedDevice(this)
                            if (connectedRes != null) {
                                LogUtil.i("$TAG# collectConnected res: ${connectedRes}")
                                val connectedPid = TwsRepository.getPidByShortPid(connectedRes.productCode) ?: ""
                                aclJob?.cancel()
                                connectJob?.cancel()
                                synchronized(it) {
                                    if (it.isActive) {
                                        pid = connectedPid
                                        // Cleared so a time stored by an earlier ACL round is not
                                        // reported for this round.
                                        startSearchTime = null
                                        it.resume(connectedRes)
                                    }
                                }
                            }
                        }
                    }
                }
                LogUtil.i("$TAG# deviceShow: ${dialogDeviceBean} isActive:${scope.isActive}")

                // Checked only after a device was found; stopSelf leads to onDestroy, and the
                // break ends the loop without showing anything.
                val isAudioLink = BleUtil.isAudioLinkSupport(applicationContext)
                if (isAudioLink) {
                    stopSelf()
                    break
                }
                // Checked again here because the connected-device path never looked at the lock;
                // when locked, the round ends silently and a new race starts.
                val isLock = keyguardManager.isKeyguardLocked
                LogUtil.i("isLock:${isLock}")
                if (!isLock) {
                    hasPhoneState =
                        BasePermissionUtil.checkHasPermission(Manifest.permission.READ_PHONE_STATE)
                    LogUtil.i("hasPhoneState:${hasPhoneState}")
                    // Stays true when the phone-state permission is missing or the call-state read
                    // throws, so the full dialog is the fallback.
                    var isSupportDialog = true
                    if (hasPhoneState) {
                        val telephonyManager =
                            applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        try {
                            // From S onward the per-subscription call state is read; older
                            // versions use the plain callState.
                            val callState = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                telephonyManager.callStateForSubscription
                            } else {
                                telephonyManager.callState
                            }
                            LogUtil.i("${PhoneStateUtil.TAG} inCall:state:$callState")
                            // Only show the dialog while no call is in progress
                            isSupportDialog = callState == TelephonyManager.CALL_STATE_IDLE
                        } catch (e: SecurityException) {
                            e.printStackTrace()
                        }
                    }
                    // Only rounds won by the ACL path report analytics; for example a stored time
                    // of 10000 ms read back at 12500 ms gives a duration of 2.5 seconds.
                    startSearchTime?.let {
                        var duration = (System.currentTimeMillis() - it).let {
                            (it / 1000.0F)
                        }
                        // Built from the possibly empty pid and the device's mac.
                        var did = DidUtil.creatDid(pid, dialogDeviceBean.mac)
                        // Records the same choice that is passed to showDialog below.
                        var type = if (isSupportDialog) "dialog_mode" else "toast_mode"
                        val bundle = Bundle().apply {
                            putString("pid", pid)
                            putString("did", did)
                            putFloat("tws_duration_scan_to_dialog", duration)
                            putString("tws_dialog_type", type)
                        }
                        // The same bundle and event name go to both analytics sinks.
                        AthenaUtil.sendAthenaData(
                            bundle,
                            "wl_earphone_show_dialog_success"
                        )
                        FireBaseBuryPointUtil.sendFireBaseBuryPoint(
                            bundle,
                            "wl_earphone_show_dialog_success"
                        )
                    }
                    // The loop waits here until showDialog returns, so a new scan round never
                    // starts while that call is running.
                    withContext(Dispatchers.Main) {
                        val showRes = AnimationDialogUtil.showDialog(
                            this,
                            pid,
                            dialogDeviceBean,
                            isSupportDialog,
                        )
                        LogUtil.i("$TAG# showRes ${showRes} isActive:${isActive}")
                    }
                }
            }
        }
    }

    /**
     * Each unregister is wrapped on its own because unregisterReceiver throws for a receiver that
     * is not registered, for example when the service is destroyed before the IO coroutine
     * registered it or after the first one already failed.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtil.i("$TAG# onDestroy")
        // Drops the notification if onStartCommand had put the service in the foreground.
        stopForeground(STOP_FOREGROUND_REMOVE)
        mJob?.cancel()
        try {
            applicationContext.unregisterReceiver(BleReceiver.INSTANCE)
        }catch (e: Exception){
            e.printStackTrace()
        }
        try {
            applicationContext.unregisterReceiver(KeyReceiver)
        }catch (e: Exception){
            e.printStackTrace()
        }
        try {
            applicationContext.unregisterReceiver(ScreenStatusReceiver)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, as on a system restart, counts as not opening the notification.
        val openNotify = intent?.getBooleanExtra(TwsConstance.OPEN_NOTIFY, false) ?: false
        LogUtil.i("$TAG# onStartCommand openNotify:$openNotify")
        if (openNotify) {
            // Below O nothing is started in the foreground even when openNotify is true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                // The channel id must match the one given to the builder, or the notification has
                // no channel on O and later.
                val channel =
                    NotificationChannel("channelId_1024", resources.getString(R.string.sybenex_app_name), NotificationManager.IMPORTANCE_HIGH)
                nm.createNotificationChannel(channel)
                val builder = NotificationCompat.Builder(applicationContext, "channelId_1024")
                    .setContentTitle(getString(R.string.moudule_tws_broadcast_popup_service_title))
                    .setContentText(getString(R.string.moudule_tws_broadcast_popup_service))
                    .setSmallIcon(R.drawable.notification_icon)  // the status icon
                builder.setOngoing(true)
                builder.setDefaults(Notification.DEFAULT_ALL)
                // With no content intent, tapping the notification opens nothing.
                builder.setContentIntent(null)
                LogUtil.i("$TAG# call startForeground")
                // Id 1024 identifies this notification for the later stopForeground calls.
                startForeground(1024, builder.build()) //开启前台服务
            }
        } else {
            // Any later start without the extra leaves the foreground state and removes the
            // notification.
            stopForeground(STOP_FOREGROUND_REMOVE)
        }
        // Returns whatever restart mode the base Service picks.
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Binding is not supported; the service only works through start commands.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

}
