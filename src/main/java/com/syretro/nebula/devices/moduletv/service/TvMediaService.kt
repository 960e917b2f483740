/*
 * A foreground service that drives TV casting through the Lelink SDK: each start intent carries
 * device extras plus an "action_mode" integer that selects play, pause, stop, resume or seek. It
 * shares a MediaCastViewModel held statically by TvCastActivity, reading the current media item
 * from it and posting casting states back. An observer on that casting state stops the service
 * when the state becomes ONDISCONNECT. A stop can also come from the notification's action button,
 * as a broadcast to a receiver registered in onCreate and unregistered in onDestroy.
 */
package com.syretro.nebula.devices.moduletv.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.lifecycle.Observer
import com.hpplay.sdk.source.api.LelinkPlayerInfo
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.syretro.nebula.R
import com.syretro.nebula.device.base.DeviceTypeIcon
import com.syretro.nebula.devices.moduletv.model.ImageUIModel
import com.syretro.nebula.devices.moduletv.model.MediaUIModel
import com.syretro.nebula.devices.moduletv.model.VideoUIModel
import com.syretro.nebula.devices.moduletv.ui.TvCastActivity
import com.syretro.nebula.devices.moduletv.utils.LogUtil
import com.syretro.nebula.devices.moduletv.utils.TvSdkUtil
import com.syretro.nebula.devices.moduletv.viewmodel.MediaCastViewModel
import com.syretro.nebula.librarybase.utils.permission.PermissionNotificationHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TvMediaService : android.app.Service() {
    private var mName: String? = null
    private var mMac: String? = null
    private var mIcon: DeviceTypeIcon? = null
    private var mPid: String? = null
    private var mNotificationManager: NotificationManager? = null

    /**
     * Assigned in the init block at construction, so it already exists when onCreate registers it.
     */
    private lateinit var mIntentReceiver: BroadcastReceiver
    /**
     * Captured from TvSdkUtil.mSelectedDeviceInfo each time playback starts, not when the service
     * is created.
     */
    private var mSelectInfo: LelinkServiceInfo? = null

    private var mMediaCastViewModel: MediaCastViewModel? = null

    /**
     * Without notification permission this returns before the manager is fetched, so
     * mNotificationManager stays null and the next notification() call retries. The channel id and
     * the name are both the app-name string, and notification() reuses that string as its channel
     * id. The channel is created only once, because the null check on the manager guards it.
     */
    private fun createNotificationChannel() {
        if (!PermissionNotificationHelper.checkHasNotificationPermission(this)) {
            LogUtil.e("${"createNotificationChannel"} tv投屏没有通知权限")
            return
        }
        if (mNotificationManager == null) {
            mNotificationManager = applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                val name: CharSequence = getString(R.string.sybenex_app_name)
                val channel = NotificationChannel(name.toString(), name, NotificationManager.IMPORTANCE_MIN)
                channel.enableLights(false)
                channel.enableVibration(false)
                channel.vibrationPattern = longArrayOf(0)
                channel.setSound(null, null)
                mNotificationManager!!.createNotificationChannel(channel)
            }
        }
    }

    /**
     * A video item is first marked not playing and posted, then null is posted. postValue keeps
     * only the latest pending value, so observers may receive only the null. Anyone still holding
     * the item still sees isPlaying false.
     */
    private fun stop() {
        LogUtil.i("DeviceManger-->tv stop")
        mMediaCastViewModel?.mCurrentCastMediaUIModel?.value?.let {
            if(it is VideoUIModel){
                it.isPlaying = false
                mMediaCastViewModel?.mCurrentCastMediaUIModel?.postValue(it)
            }
        }
        mMediaCastViewModel?.mCurrentCastMediaUIModel?.postValue(null)

        LelinkSourceSDK.getInstance().stopPlay()
        // stopSelf leads to onDestroy, which unregisters the receiver and detaches the cast-state
        // observer.
        stopSelf()
    }

    /**
     * Called on every start command. It rebuilds the notification and calls startForeground with
     * the fixed id 10101, so repeated calls update one notification. Without permission it returns
     * before startForeground.
     */
    private fun notification(name: String?) {
        if (!PermissionNotificationHelper.checkHasNotificationPermission(this)) {
            return
        }

        if (mNotificationManager == null) {
            createNotificationChannel()
        }

        var playerName = name
        // Every "TV" occurrence is removed, not just the suffix, e.g. "Living TV" becomes "Living
        // " with the trailing space kept.
        if (playerName?.isNotEmpty() == true && playerName.endsWith("TV")) {
            playerName = playerName.replace("TV", "")
        }
        val text = String.format(getString(R.string.device_tv_notification_content), playerName)

        val builder = Notification.Builder(this)
        builder.setSmallIcon(R.drawable.notification_icon)
            .setContentTitle(getString(R.string.device_tv_notification_title)).setContentText(text)
            .setVisibility(Notification.VISIBILITY_PUBLIC).setLocalOnly(true)
            .setColor(resources.getColor(R.color.teal_700))
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Must match the channel id created in createNotificationChannel.
            builder.setChannelId(getString(R.string.sybenex_app_name))
        }

        val intentStopCast = Intent()
        // This action must equal the one in the IntentFilter built in onCreate and the check in
        // mIntentReceiver, or the Stop button does nothing.
        intentStopCast.action = "com.tran.smartwelife.tvcast.stop"
        val intPendingIntent = PendingIntent.getBroadcast(this, 0, intentStopCast, PendingIntent.FLAG_IMMUTABLE)
        builder.addAction(Notification.Action(R.drawable.common_icon_notification, getString(R.string.module_device_tv_stop_casting), intPendingIntent))

        // Tapping the notification reopens TvCastActivity with the same device extras this service
        // received.
        val notificationIntent = Intent(this, TvCastActivity::class.java)
        notificationIntent.putExtra("device_control_mac", mMac)
        notificationIntent.putExtra("device_control_name", mName)
        notificationIntent.putExtra("device_control_icon", mIcon)
        notificationIntent.putExtra("device_control_pid", mPid)
        notificationIntent.putExtra("need_show_gdpr_dialog", true)
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val pintent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)
        builder.setContentIntent(pintent)

        // From API 34 the connected-device foreground type is passed explicitly, and older
        // versions use the untyped overload.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(10101, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE)
        } else {
            startForeground(10101, builder.build())
        }
    }

    /**
     * Only ONDISCONNECT is acted on. The play path posts it itself when the TCP check fails, and
     * that post ends up here and stops the service.
     */
    private val mCastStateObserver = Observer<MediaCastViewModel.CastState> { castState ->
        when (castState) {
            MediaCastViewModel.CastState.ONDISCONNECT -> {
                stop()
            }

            else -> {
            }
        }
    }

    override fun onCreate() {
        // May be null if the activity has not set it yet. onStartCommand re-reads it and attaches
        // the observer then.
        mMediaCastViewModel = TvCastActivity.mMediaCastViewModel
        mMediaCastViewModel?.mCurrentCastingState?.observeForever(mCastStateObserver)

        var filter = IntentFilter()
        filter.addAction("com.tran.smartwelife.tvcast.stop")
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            this.registerReceiver(mIntentReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }else{
            this.registerReceiver(mIntentReceiver, filter);
        }
        super.onCreate()
    }

    override fun onDestroy() {
        this.unregisterReceiver(mIntentReceiver)
        // observeForever has no lifecycle owner, so without this removal the view model keeps
        // referencing the service.
        mMediaCastViewModel?.mCurrentCastingState?.removeObserver(mCastStateObserver)
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        mMac = intent.getStringExtra("device_control_mac")
        mName = intent.getStringExtra("device_control_name")
        mIcon = intent.getParcelableExtra("device_control_icon")
        mPid = intent.getStringExtra("device_control_pid")
        // A null name becomes "" so the notification text still formats.
        if(mName != null){
            notification(mName)
        }else{
            notification("")
        }

        // The default of 0 matches no branch, so such an intent only refreshes the notification
        // and the view-model binding.
        when (intent.getIntExtra("action_mode", 0)) {
            1 -> {
                // Cleared when playback starts and set to true by mode 3 and by the notification's
                // stop broadcast.
                mMediaCastViewModel?.mStoppedByUser?.value = false
                LogUtil.i("DeviceManger-->play")
                // The reachability check connects to the TV, so it runs on IO; playback starts back on main
                GlobalScope.launch(Dispatchers.Main) {
                    mMediaCastViewModel?.mCurrentCastingState?.postValue(MediaCastViewModel.CastState.LOADING)
                    var mediaType = 0
                    // If there is no current media item, nothing follows the LOADING post and the
                    // state stays LOADING.
                    mMediaCastViewModel?.mCurrentCastMediaUIModel?.value?.let { viewModel: MediaUIModel ->
                        val url = viewModel.getUri()
                        LogUtil.i("DeviceManger-->play url=$url")
                        mSelectInfo = TvSdkUtil.mSelectedDeviceInfo
                        val ip = mSelectInfo?.ip
                        val port = mSelectInfo?.port

                        // tcpCheckTvState connects over the network, so it runs on IO. The SDK
                        // call switches back to Main.
                        withContext(Dispatchers.IO) {
                            if (ip != null && port != null) {
                                if (TvSdkUtil.tcpCheckTvState(ip, port)) {
                                    withContext(Dispatchers.Main) {
                                        mSelectInfo?.let {
                                            // Image items get 103 and video items 102. Any other
                                            // MediaUIModel keeps the initial 0.
                                            if (viewModel is ImageUIModel) {
                                                mediaType = 103
                                            } else if (viewModel is VideoUIModel) {
                                                mediaType = 102
                                            }
                                            val lelinkPlayerInfo = com.hpplay.sdk.source.api.LelinkPlayerInfo()
                                            lelinkPlayerInfo.setLocalPath(url)
                                            lelinkPlayerInfo.setType(mediaType)
                                            lelinkPlayerInfo.setLelinkServiceInfo(it)
                                            lelinkPlayerInfo.header = "{\"key\":0}"
                                            LelinkSourceSDK.getInstance().startPlayMedia(lelinkPlayerInfo)
                                        }
                                    }
                                } else {
                                    LogUtil.i("can not connect to ip:$ip,port$port")
                                    // This triggers mCastStateObserver, which calls stop() and
                                    // ends the service.
                                    mMediaCastViewModel?.mCurrentCastingState?.postValue(MediaCastViewModel.CastState.ONDISCONNECT)
                                }
                            } else {
                                // STOPED is posted only when the state is not already STOPED, so
                                // observers are not sent a duplicate.
                                if(mMediaCastViewModel?.mCurrentCastingState?.value != MediaCastViewModel.CastState.STOPED) {
                                    mMediaCastViewModel?.mCurrentCastingState?.postValue(MediaCastViewModel.CastState.STOPED)
                                }
                            }
                        }
                    }
                }
            }

            2 -> {
                LogUtil.i("DeviceManger-->tv pause")
                LelinkSourceSDK.getInstance().pause()
            }

            4 -> {
                LogUtil.i("DeviceManger-->tv resume")
                LelinkSourceSDK.getInstance().resume()
            }

            3 -> {
                // Marks the stop as user-initiated before stop(), the same as the notification
                // broadcast does.
                mMediaCastViewModel?.mStoppedByUser?.value = true
                stop()
            }

            5 -> {
                // A missing extra seeks to 0.
                val postition = intent.getIntExtra("seek_position", 0)
                LogUtil.i("DeviceManger-->tv setProgress:$postition")
                LelinkSourceSDK.getInstance().seekTo(postition)
            }
        }

        // The action above has already run against the old view model. Only later intents use a
        // replacement that TvCastActivity installed in the meantime, with the observer moved to
        // it.
        val newViewModel = TvCastActivity.mMediaCastViewModel
        if (newViewModel !== mMediaCastViewModel) {
            mMediaCastViewModel?.mCurrentCastingState?.removeObserver(mCastStateObserver)
            mMediaCastViewModel = newViewModel
            mMediaCastViewModel?.mCurrentCastingState?.observeForever(mCastStateObserver)
        }
        // The service is not recreated after being killed, so onStartCommand only ever receives
        // real intents, which matches the non-null intent parameter.
        return START_NOT_STICKY
    }

    init {
        // Built during construction, before onCreate, because lateinit must be set before
        // registerReceiver reads it.
        mIntentReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action == "com.tran.smartwelife.tvcast.stop") {
                    mMediaCastViewModel?.mStoppedByUser?.value = true
                    stop()
                }
            }
        }
    }
}
