/*
 * Builds and shows the earbud guide dialogs and plays the looping demo videos for the earbud
 * features. showPopPermissionGuideDialog builds its PromptDialog builder once, keeps it in a field
 * and shows it again on later calls; both of its buttons call destroy on the shared
 * DialogSchedulingManagement. showSdkTwsPopDialog and showGuideDialog build a new dialog on each
 * call and pass button taps to the listeners the caller supplies. showGuideDialog also keeps the
 * list it displayed in mIsShowFuns. showVapAnim plays a video saved for one product in app
 * storage, or a bundled asset when that file is absent.
 */
package com.syretro.nebula.devices.tws.util

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.os.Bundle

import androidx.cardview.widget.CardView

import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.ui.fragment.TwsSupportSppMainPageFragment
import com.syretro.nebula.devices.tws.ui.fragment.TwsUnSupportSppMainPageFragment
import com.syretro.nebula.librarybase.base.fragment.BaseFragment
import com.syretro.nebula.librarybase.utils.DialogSchedulingManagement
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.librarybase.utils.dp2px
import com.syretro.nebula.librarybase.utils.sybeNexShow
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.athena.FireBaseBuryPointUtil
import com.tencent.qgame.animplayer.AnimView
import com.transsion.widgetslib.dialog.PromptDialog
import java.io.File

class TwsGuideDialogUtil {
    /**
     * Created on the first showPopPermissionGuideDialog call and then reused, so its button
     * handlers keep the fragment, pid and mac from that first call.
     */
    private var mTwsPopPermissionGuideDialog: PromptDialog.Builder? = null
    /**
     * Both buttons of the permission guide call destroy on this one instance.
     */
    val mDialogSchedulingManagement = DialogSchedulingManagement()
    /**
     * These tags are the type values that showVapAnim joins to the pid to form a file name; the
     * call and media tags also choose its bundled fallback video.
     */
    val mSmartBroadcastTag = "broadcastEffect"
    val mCallControlEffectTag = "callControlEffect"
    val mMediaControlEffect = "mediaControlEffect"

    fun showPopPermissionGuideDialog(fragment: BaseFragment, pid: String, mac: String) {

        // The builder and its views are built only when no cached builder exists; later calls go
        // straight to showing it.
        if (mTwsPopPermissionGuideDialog == null) {

            mTwsPopPermissionGuideDialog = PromptDialog.Builder(
                fragment.requireContext(), 0
            ).apply {
                val title = fragment.getString(
                    R.string.module_tws_open_Auto_tip,
                    fragment.getString(R.string.module_tws_auto_dialog)
                )
                P.mTitle = title
                P.mCancelable = true
                P.mCancelOutSide = true
                // The image card fills the width and is 226dp tall, with 16dp margins on the left,
                // top and right, none at the bottom, 14dp corners and no elevation.
                val view = CardView(fragment.requireContext(), null).apply {
                    val params: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        dp2px(226, fragment.requireContext())
                    )
                    params.setMargins(
                        dp2px(16, fragment.requireContext()),
                        dp2px(16, fragment.requireContext()),
                        dp2px(16, fragment.requireContext()), 0
                    )
                    layoutParams = params
                    cardElevation = 0f
                    radius = dp2px(14, fragment.requireContext()).toFloat()
                }
                // The guide image fills the card and is center-cropped, so the 14dp corners clip
                // it.
                val imageView = ImageView(fragment.requireContext()).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    setImageResource(R.drawable.tws_bg_guide_dialog)
                }
                view.addView(imageView)
                setView(view)
                // Open releases the scheduling manager first; only the two main-page fragment
                // types then set their auto-dialog flag, and any other fragment only gets the
                // release.
                setPositiveButton(R.string.module_tws_open) { _, _ ->
                    mDialogSchedulingManagement.destroy()
                    // Mark the auto dialog as opened on the hosting main page
                    if (fragment is TwsSupportSppMainPageFragment) {
                        fragment.mClickProxy?.setAutoDialogOpen(true)
                    } else if (fragment is TwsUnSupportSppMainPageFragment) {
                        fragment.mClickProxy?.setAutoDialogOpen(true)
                    }
                }
                // Cancel sends the same event name with the pid and the did built from pid and mac
                // to both Athena and Firebase, then releases the scheduling manager.
                setNegativeButton(R.string.module_device_manger_cancel) { _, _ ->
                    val bundle = Bundle()
                    bundle.putString("pid", pid)
                    bundle.putString("did", DidUtil.creatDid(pid, mac))
                    AthenaUtil.sendAthenaData(bundle, "wl_earphone_popup_guide_cancel")
                    FireBaseBuryPointUtil.sendFireBaseBuryPoint(bundle, "wl_earphone_popup_guide_cancel")
                    mDialogSchedulingManagement.destroy()
                }
            }
        }
        // A failure while showing is logged and swallowed, so the caller carries on with no dialog
        // shown.
        try {
            mTwsPopPermissionGuideDialog?.sybeNexShow()
        } catch (e: Exception) {
            LogUtil.e(
                "showPopPermissionGuideDialog sybeNexShow error: ${e.message}"
            )
        }
    }

    /** Told that the user takes the guide up (its positive button). */
    interface StartGuideListener {
        fun start()
    }

    /** Told that the user leaves the guide (its negative button). */
    interface StopGuideListener {
        fun stop()
    }

    /**
     * The pop-up window's guide as the page with SPP shows it: it asks to turn on the pop-up animation and lists
     * [funs] when given; Turn on takes the guide up ([startListener]), Cancel leaves it ([stopListener]).
     */
    fun showSdkTwsPopDialog(
        context: Context, funs: ArrayList<String>, startListener: StartGuideListener, stopListener: StopGuideListener
    ) {
        PromptDialog.Builder(context, 0).apply {
            setTitle(R.string.module_tws_open_Auto_tip)
            // When funs is empty the dialog shows only the title and buttons; otherwise each
            // function is shown on its own line.
            if (funs.isNotEmpty()) setMessage(funs.joinToString("\n"))
            P.mCancelable = true
            P.mCancelOutSide = true
            setNegativeButton(R.string.module_device_manger_cancel) { _, _ -> stopListener.stop() }
            setPositiveButton(R.string.module_tws_open) { _, _ -> startListener.start() }
        }.sybeNexShow()
    }

    /** The functions the last feature guide listed. */
    val mIsShowFuns = ArrayList<String>()

    /**
     * The feature guide: the earbuds' functions it covers ([funs], then in-ear detection and the gestures of
     * calls and media as supported), listed in one dialog; nothing shows when it covers none. The media control's
     * wording ([mediaControlCopywritingSupport]) is its video page's, which the start of the guide leads to.
     */
    fun showGuideDialog(
        context: Context, funs: ArrayList<String>, inEarDetectionSupport: Boolean, gestureSupport: Boolean,
        mediaControlCopywritingSupport: Boolean, startListener: StartGuideListener, stopListener: StopGuideListener
    ) {
        // Cleared on every call, so the list holds only this call's functions, and it is left
        // empty when the method returns without showing anything.
        mIsShowFuns.clear()
        mIsShowFuns.addAll(funs)
        if (inEarDetectionSupport) mIsShowFuns.add(context.getString(R.string.tws_row_in_ear_detection))
        // Gesture support adds two entries; for example, funs [A] with both flags true gives four
        // lines: A, in-ear detection, call control, media control.
        if (gestureSupport) {
            mIsShowFuns.add(context.getString(R.string.module_tws_call_control))
            mIsShowFuns.add(context.getString(R.string.module_tws_media_control))
        }
        LogUtil.i("showGuideDialog funs: $mIsShowFuns")
        // With no funs and both flags false there is nothing to list, so no dialog is built.
        if (mIsShowFuns.isEmpty()) return
        PromptDialog.Builder(context, 0).apply {
            setTitle(R.string.tws_guide_title)
            setMessage(mIsShowFuns.joinToString("\n"))
            // Unlike the other two dialogs, both cancel flags are false here.
            P.mCancelable = false
            P.mCancelOutSide = false
            setNegativeButton(R.string.module_device_manger_cancel) { _, _ -> stopListener.stop() }
            setPositiveButton(R.string.tws_guide_start) { _, _ -> startListener.start() }
        }.sybeNexShow()
    }

    fun showVapAnim(context: Context, view: AnimView, type: String, pid: String) {
        // For type "callControlEffect" and pid "123" this gives
        // <filesDir>/sybenex/callControlEffect123.mp4.
        val path = context.filesDir.absolutePath + "/sybenex/" + type + pid + ".mp4"
        LogUtil.i("showVapAnim  type: $type ,pid: $pid , path: $path")
        val file = File(path)
        // A video downloaded for this product and type takes precedence over the bundled default.
        if (file.exists()) {
            view.startPlay(file)
            view.setAutoDismiss(false)
            view.setLoop(Int.MAX_VALUE) //设置循环播放次数
        } else {
            // Only the call-control and media-control tags map to a bundled default video, read
            // from the app's assets.
            var fileName = ""
            if (type == mCallControlEffectTag) {
                fileName = "tws_default_vap_call.mp4"
            } else if (type == mMediaControlEffect) {
                fileName = "tws_default_vap_media.mp4"
            }
            view.startPlay(context.assets, fileName)
            view.setAutoDismiss(false)
            view.setLoop(Int.MAX_VALUE)
        }
    }
}
