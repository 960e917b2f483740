/*
 * Routes dialog button clicks for several screens through one OnClickListener. `$id` chooses the
 * action, and target and argument are cast to the types it needs. Id 0 runs a callback and then
 * opens notification-listener settings. Id 1 dismisses the dialog and hands a RouterVersionBean to
 * a callback. Id 2 reports the chosen equalizer mode of a TwsSupportSppMainPageFragment, and other
 * ids defer to ClickProxy.onProxyClick.
 */
package com.syretro.nebula.devices.modulewatch.utils

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import com.syretro.nebula.devicemanager.data.firmware_update.DeviceFirmwareUpdateUtil
import com.syretro.nebula.devices.tws.ui.fragment.TwsSupportSppMainPageFragment
import com.syretro.nebula.devices.tws.ui.fragment.TwsUnSupportSppMainPageFragment
import com.syretro.nebula.devices.tws.ui.fragment.TwsUnSupportSppMainPageFragment.ClickProxy
import com.syretro.nebula.librarybase.interfaces.family.bean.RouterVersionBean
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import kotlin.jvm.internal.Ref

/**
 * Dialog click listener shared by several screens; [`$id`] selects which action runs with
 * [target] and [argument].
 */
class NotificationUtilLambda3(val `$id`: Int, val target: Any?, val argument: Any?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val str = ""

        when (`$id`) {
            0 -> {
                val method = target as Function0<*>
                val activity = argument as Activity
                // The callback runs before the settings screen is attempted, so it runs even when
                // starting the activity throws. That failure is only logged, with str as the
                // message when the exception has none.
                method.invoke()
                try {
                    activity.startActivity(Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"))
                } catch (e: Exception) {
                    LogUtil.e(e.message ?: str)
                }
                return
            }

            1 -> {
                @Suppress("UNCHECKED_CAST")
                val callback = target as Function2<DialogInterface?, RouterVersionBean, *>?
                val routerVersionBean = argument as RouterVersionBean
                // The dialog is dismissed before the callback, which still receives it. The
                // back-press flag on DeviceFirmwareUpdateUtil is cleared last, and a null callback
                // skips only the invoke.
                dialog!!.dismiss()
                callback?.invoke(dialog, routerVersionBean)
                DeviceFirmwareUpdateUtil.mBackPressFlag = false
                return
            }

            2 -> {
                val tws = target as TwsSupportSppMainPageFragment
                val selectItemPosition = argument as Ref.IntRef
                // The last EQ selection is reset to -1 before the new choice is reported.
                tws.mEqLastSelectPosition = -1
                val mTwsDeviceInfo = tws.mTwsDeviceInfo
                // pid falls back to str when no device info is set, so the event is still sent.
                val pid = mTwsDeviceInfo?.pid ?: str
                // Maps the selected position to the reported mode name: for example, 2 gives
                // "high_frequency_boost". Any position outside 0 to 3, such as -1 or 7, falls back
                // to "default".
                val mode = when (selectItemPosition.element) {
                    0 -> {
                        "default"
                    }

                    1 -> {
                        "low_frequency_boost"
                    }

                    2 -> {
                        "high_frequency_boost"
                    }

                    3 -> {
                        "voice_boost"
                    }

                    else -> {
                        "default"
                    }
                }

                val bundle = Bundle()
                bundle.putString("pid", pid)
                bundle.putString("selected_eq_mode", mode)

                // The result field is reported as "true" on every click of this branch.
                bundle.putString("result", true.toString())

                AthenaUtil.sendAthenaData(
                    bundle,
                    "wl_earphone_setup_eq_mode"
                )


                val mPlayStatus = tws.mMediaPlayer
                // A playing player is only paused here. It is not rewound and audio focus is not
                // released, and the dialog is cancelled either way.
                if (mPlayStatus != null) {
                    if (mPlayStatus.isPlaying()) {
                        val mediaPlayer = tws.mMediaPlayer
                        if (mediaPlayer != null) {
                            mediaPlayer.pause()
                        }
                    }
                }

                dialog!!.cancel()
                return
            }

            else -> {
                TwsUnSupportSppMainPageFragment.ClickProxy.onProxyClick(
                    target as TwsUnSupportSppMainPageFragment,
                    argument as ClickProxy,
                    dialog
                )
                return
            }
        }
    }
}
