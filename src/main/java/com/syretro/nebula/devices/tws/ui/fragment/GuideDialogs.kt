/*
 * Builds onboarding prompt dialogs for the earbud features the device supports and queues them in
 * the guide utility's scheduler, then shows them. The smart broadcast dialog needs both smart
 * broadcast and in-ear detection support, and also its animation file on disk. Gesture support
 * queues a call control dialog followed by a media control dialog. Continue buttons call next()
 * and Cancel only dismisses. Nothing happens when mTwsGuideDialogUtil is null.
 */
package com.syretro.nebula.devices.tws.ui.fragment

import android.view.LayoutInflater
import android.view.View

import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.util.LogUtil
import com.tencent.qgame.animplayer.AnimView
import com.transsion.widgetslib.dialog.PromptDialog

import java.io.File

/**
 * 按支持的功能把新手引导弹窗依次加入队列并显示
 */
internal fun showGuideDialogs(
    fragment: TwsSupportSppMainPageFragment,
    isSupportInEarDetectionToogle: Boolean,
    isSupportGesture: Boolean,
    isSupportMediaControlCopywriting: Boolean
) {
    fragment.mTwsGuideDialogUtil?.let {
        val pid = fragment.mTwsViewModel.mCurrentDevicePid
        // A null observable value counts as unsupported, so the smart broadcast dialog is skipped.
        val isSupportSmartBroadcast = fragment.mTwsViewModel.mShowSmartBroadcast.get()?:false
        LogUtil.d("TwsGuideDialogUtil " +
                "pid : $pid , " +
                "isSupportSmartBroadCast: $isSupportSmartBroadcast , " +
                "isSupportInEar: $isSupportInEarDetectionToogle , " +
                "isSupportGestureSelfDefined: $isSupportGesture ")
        // Inside apply, addDialog and show resolve against mDialogSchedulingManagement, so every
        // dialog below lands in that one queue.
        it.mDialogSchedulingManagement.apply {
            if (isSupportSmartBroadcast && isSupportInEarDetectionToogle){ //确保 智能播报和入耳开关有显示
                val animView = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.tws_guide_anim_layout, null)
                val smartBroadcastView = animView.findViewById<AnimView>(R.id.lav_anim_smart_broadcast)
                smartBroadcastView.visibility = View.VISIBLE
                // The tag given to showVapAnim is the same one the dialog is queued under at
                // addDialog, and pid is passed along with it.
                it.showVapAnim(fragment.requireContext(), smartBroadcastView, it.mSmartBroadcastTag, pid)
                val dialogContent = fragment.requireContext().getString(R.string.module_tws_smart_broadcast_guide_dialog_content_no_weather)
                val navigate = fragment.requireContext().getString(R.string.module_tws_smart_broadcast_guide_path_special_function)
                val feature = fragment.requireContext().getString(R.string.module_common_intelligent_facilities)
                // The back button and outside touches are both disabled, so the user must press a
                // button. Only Continue calls next(); Cancel just dismisses.
                val builder = PromptDialog.Builder(fragment.requireContext(), 0)
                builder.setTitle(R.string.module_tws_smart_broadcast_title)
                builder.P.mMessage = dialogContent
                builder.P.mCancelable = false
                builder.P.mCancelOutSide = false
                builder.setView(animView)
                builder.setNegativeButton(R.string.module_device_manger_cancel) { dialog, _ -> dialog.dismiss() }
                builder.setPositiveButton(R.string.module_device_tws_continue) { _, _ -> next() }
                //动画文件存在时才加入弹窗队列
                if (File(fragment.requireContext().filesDir.absolutePath + "/sybenex/broadcastEffect" + pid + ".mp4").exists()) {
                    // The file is checked at a path built from filesDir plus pid: pid 123 gives
                    // filesDir/sybenex/broadcastEffect123.mp4. When it is missing, the builder and
                    // animation are still created but the dialog is never queued.
                    addDialog(it.mSmartBroadcastTag, builder)
                } else {
                    LogUtil.e("TwsGuideDialogUtil 对应的智慧播报动画不存在，弹窗不显示")
                }
            }
            // Unlike the smart broadcast dialog, both gesture dialogs are queued without checking
            // for an animation file.
            if (isSupportGesture) {
                //双击左右耳弹窗
                val context = fragment.requireContext()
                val animView =
                    LayoutInflater.from(context).inflate(R.layout.tws_guide_anim_layout, null)
                //取画布
                val canvasLayout = animView.findViewById<AnimView>(R.id.lav_anim)
                // Call control uses the lav_anim view, while smart broadcast uses
                // lav_anim_smart_broadcast from the same layout.
                it.showVapAnim(context, canvasLayout, it.mCallControlEffectTag, pid)
                val builder = PromptDialog.Builder(context, 0)
                builder.P.mTitle = context.getString(R.string.module_tws_call_control)
                builder.setMessage(R.string.module_tws_double_click_tip)
                builder.P.mCancelable = false
                builder.P.mCancelOutSide = false
                builder.setView(animView)
                builder.setNegativeButton(R.string.module_device_manger_cancel) { dialog, _ -> dialog.dismiss() }
                builder.setPositiveButton(R.string.module_device_tws_continue) { _, _ -> next() }

                //其他按键
                val animViewForMediaContrl =
                    LayoutInflater.from(fragment.requireContext())
                        .inflate(R.layout.tws_guide_anim_layout, null)
                val canvasLayoutForMediaContrl =
                    animViewForMediaContrl.findViewById<AnimView>(R.id.lav_anim)
                it.showVapAnim(fragment.requireContext(), canvasLayoutForMediaContrl, it.mMediaControlEffect, pid)
                val mediaControlBuilder = PromptDialog.Builder(fragment.requireContext(), 0)
                mediaControlBuilder.setTitle(R.string.module_tws_media_control)
                // The flag only changes the tip text: true picks module_tws_click_tip_double,
                // false picks module_tws_click_tip.
                mediaControlBuilder.setMessage(if (isSupportMediaControlCopywriting){ R.string.module_tws_click_tip_double }else { R.string.module_tws_click_tip })
                mediaControlBuilder.P.mCancelable = false
                mediaControlBuilder.P.mCancelOutSide = false
                mediaControlBuilder.setView(animViewForMediaContrl)
                mediaControlBuilder.setNegativeButton(R.string.module_device_manger_cancel) { dialog, _ -> dialog.dismiss() }
                // This positive button dismisses rather than calling next(), so no queued dialog
                // is advanced from here.
                mediaControlBuilder.setPositiveButton(R.string.module_tws_more_fun) { dialog, _ -> dialog.dismiss() }
                // Call control is added before media control, so its Continue button's next()
                // comes ahead of the media control dialog in the queue.
                addDialog(it.mCallControlEffectTag, builder)
                addDialog(it.mMediaControlEffect, mediaControlBuilder)
            }
            // show() is called even when neither branch queued a dialog.
            show()
        }
    }
}
