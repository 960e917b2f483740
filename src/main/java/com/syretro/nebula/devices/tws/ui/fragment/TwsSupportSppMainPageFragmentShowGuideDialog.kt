/*
 * Decides which first-use dialog to show for the current earbuds and wires the dialog callbacks
 * back into the repository and view model. The per-device guide flag is read from DataStore as a
 * JSON map of address to Boolean. The pop dialog takes priority, so the feature guide runs only
 * when that dialog is not due and the device lacks a true flag. Both dialogs launch on the main
 * dispatcher of the fragment's lifecycle scope, and every callback rechecks isAdded because it can
 * fire after the fragment is detached.
 */
package com.syretro.nebula.devices.tws.ui.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syretro.nebula.devices.tws.repository.TwsRepository
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.devices.tws.util.TwsGuideDialogUtil
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import java.lang.reflect.Type
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun TwsSupportSppMainPageFragment.showGuideDialog() {
    LogUtil.d("${TAG} showGuideDialog-------------")
    // Returning here avoids calling requireContext when the fragment is not attached.
    if (!isAdded) return

    val context: Context
    // requireContext throws when there is no context; the exception is printed and nothing is
    // shown.
    try {
        context = requireContext()
    } catch (e: Exception) {
        e.printStackTrace()
        return
    }
    // The helper is created once and reused on later calls, so mIsShowFuns read in the start
    // callback belongs to the same instance that showed the dialog.
    if (mTwsGuideDialogUtil == null) {
        mTwsGuideDialogUtil = TwsGuideDialogUtil()
    }

    // The guide still has to be shown unless the stored flag map marks this device as done
    val deviceAddress = mTwsViewModel.mCurrentDeviceAddress
    val guideFlagJson = DataStoreUtil.output(context, "tws_show_guide_dialog_flag", "")
    // A blank stored value means nothing has been saved yet and is treated the same as having no
    // map.
    val guideFlagMap: TreeMap<String, Boolean>? = if (guideFlagJson.isBlank()) {
        null
    } else {
        val type: Type = object : TypeToken<TreeMap<String, Boolean>>() {}.type
        Gson().fromJson(guideFlagJson, type)
    }
    // Example: a stored map of X to true gives false for device X, while device Y, or X stored as
    // false, gives true.
    val needShowGuide = guideFlagMap == null || !guideFlagMap.containsKey(deviceAddress)
            || guideFlagMap[deviceAddress] != true

    // When the pop dialog is due it is shown instead of the guide, because the guide branch below
    // also requires showOpenDialog to be false.
    val showOpenDialog = mTwsSupportSppViewModel.isShowOpenDialog(context)
    if (showOpenDialog) {
        lifecycleScope.launch(Dispatchers.Main) {
            mTwsGuideDialogUtil?.showSdkTwsPopDialog(
                context, ArrayList(),
                object : TwsGuideDialogUtil.StartGuideListener {
                    // Starting the pop dialog sets the user guide flag for the current address to
                    // true through the repository.
                    override fun start() {
                        if (isAdded) {
                            mTwsViewModel.mCurrentDeviceAddress?.let { address ->
                                TwsRepository.resetUserGideFlag(context, address, true)
                            }
                        }
                    }
                },
                object : TwsGuideDialogUtil.StopGuideListener {
                    // Closing the pop dialog records in the SPP view model that the guide has been
                    // shown for this address.
                    override fun stop() {
                        if (isAdded) {
                            mTwsViewModel.mCurrentDeviceAddress?.let { address ->
                                mTwsSupportSppViewModel?.guideDialogHasShowed(context, address)
                            }
                        }
                    }
                })
        }
    }
    LogUtil.i("${TAG}# init guideDialogHasShowed: $needShowGuide " +
                ",isShowTwsPopDialog:$showOpenDialog")
    // At most one of the two dialogs is launched per call; if neither condition holds, nothing is
    // shown.
    if (needShowGuide && !showOpenDialog) {
        TwsRepository.resetUserGideFlag(context, mTwsViewModel.mCurrentDeviceAddress, true)
        LogUtil.i("${TAG}# init ${mTwsViewModel} " +
                    "mTwsViewModel.mTwsRemoteFunBean.value:${mTwsViewModel.mTwsRemoteFunBean.value}")
        // Each capability counts as supported only when its value is exactly 1, so a missing
        // remote function bean turns all three off before they are passed to the guide dialog.
        val gestureEarSupport = mTwsViewModel.mTwsRemoteFunBean.value?.supportGestureSelfDefined == 1
        val inEarDetectionToogleSupport =
            mTwsViewModel.mTwsRemoteFunBean.value?.supportInEarDetectionToogle == 1
        val mediaControlCopywritingSupport =
            mTwsViewModel.mTwsRemoteFunBean.value?.supportMediaControlCopywriting == 1

        lifecycleScope.launch(Dispatchers.Main) {
            mTwsGuideDialogUtil?.showGuideDialog(
                context, ArrayList(),
                inEarDetectionToogleSupport,
                gestureEarSupport,
                mediaControlCopywritingSupport,
                object : TwsGuideDialogUtil.StartGuideListener {
                    override fun start() {
                        if (isAdded) {
                            mTwsViewModel.mCurrentDeviceAddress?.let { address ->
                                TwsRepository.resetUserGideFlag(context, address, true)
                            }
                            // Gesture setup follows the guide only when the helper holds at least
                            // one entry in mIsShowFuns.
                            if (mTwsGuideDialogUtil?.mIsShowFuns!!.size > 0) {
                                // With the gesture feature on but overlay permission missing, the
                                // user is sent to the system overlay settings for this package
                                // under OVERLAY_PERMISSION_REQ_CODE_GESTURE_EAR; otherwise
                                // gestures are set up at once on the current binding.
                                if (!gestureEarCanDrawOverlays && gestureEarIsOpen) {
                                    val packageName: String = context?.packageName!!
                                    var intent: Intent? = null
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        intent = Intent(
                                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                            Uri.parse("package:$packageName")
                                        )
                                    }
                                    // The app's minimum SDK (26) always makes the intent.
                                    startActivityForResult(
                                        intent!!,
                                        OVERLAY_PERMISSION_REQ_CODE_GESTURE_EAR
                                    )
                                } else setupGesture(getBinding())
                            }
                        }
                    }
                },
                object : TwsGuideDialogUtil.StopGuideListener {
                    // Dismissing the guide reports to the SPP view model that it has been shown
                    // for the current address.
                    override fun stop() {
                        if (isAdded) {
                            mTwsViewModel.mCurrentDeviceAddress?.let { address ->
                                mTwsSupportSppViewModel.guideDialogHasShowed(context, address)
                            }
                        }
                    }
                })
        }
    }
}
