/*
 * Holds the click handlers shared by the earphone main pages: feedback mail, user guide, the
 * smart-broadcast page, the custom popup background, the connection-popup preview and the
 * auto-popup switch. Each handler works on the hosting fragment and reads device state from the
 * two view models passed to the constructor. Most handlers gate on the connection state and on
 * ClickUtil.isFastClick before acting, and most send analytics bundles keyed by pid and did. The
 * preview is launched by storing a config object in LaunchDialogActivity's static field before
 * starting that activity, and its close handler clears that field again. Enabling the auto popup
 * persists a flag, updates mAutoDialogOpen, then either notifies the audio-link side or starts
 * TwsService, and can end by opening the preview.
 */
package com.syretro.nebula.devices.tws.ui.clickproxy

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.back.TwsService
import com.syretro.nebula.devices.tws.constant.TwsConstance
import com.syretro.nebula.devices.tws.repository.TwsRepository
import com.syretro.nebula.devices.tws.ui.fragment.TwsDialogBgFragment
import com.syretro.nebula.devices.tws.ui.fragment.TwsSupportSppMainPageFragment
import com.syretro.nebula.devices.tws.ui.fragment.TwsUnSupportSppMainPageFragment
import com.syretro.nebula.devices.tws.ui.fragment.TwsWebFragment
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsBaseViewModel
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel
import com.syretro.nebula.devices.tws.util.AutoDialogPermissionUtil
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.devices.tws.util.TwsAthenUtil
import com.syretro.nebula.devices.tws.util.TwsDataUtil
import com.syretro.nebula.devices.tws.util.TwsDialogUtil
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.base.fragment.BaseFragment
import com.syretro.nebula.librarybase.db.TwsEntity
import com.syretro.nebula.librarybase.extension.getDeviceNameCodeString
import com.syretro.nebula.librarybase.utils.ClickUtil
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.LanguageUtil
import com.syretro.nebula.librarybase.utils.ToastUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.athena.FireBaseBuryPointUtil
import com.transsion.baseanidialog.entity.ClickEvent
import com.transsion.baseanidialog.entity.LargeCallback
import com.transsion.baseanidialog.entity.LargeChuckEntity
import com.transsion.baseanidialog.entity.BaseState
import com.transsion.baseanidialog.entity.LargeConfigEntity
import com.transsion.baseanidialog.entity.LargeHandle
import com.transsion.baseanidialog.entity.LargeInitEntity
import com.transsion.baseanidialog.entity.LargeLayoutEntity
import com.transsion.baseanidialog.entity.LargeSourceEntity
import com.transsion.baseanidialog.entity.ScreenDirection
import com.transsion.baseanidialog.entity.ScreenType
import com.transsion.baseanidialog.entity.VideoSource
import com.transsion.baseanidialog.view.launch.LaunchDialogActivity
import com.transsion.welifeanidialog.chunk.LargeAirBatteryChuck
import com.transsion.welifeanidialog.entity.AirPowerEntity
import com.transsion.welifeanidialog.entity.AirState
import com.transsion.welifeanidialog.entity.AnimationEntity
import com.transsion.welifeanidialog.entity.DownloadMode
import com.transsion.welifeanidialog.util.FileUtil
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Abstract base: subclasses receive the hosting fragment plus both view models, and every handler
 * below acts on that fragment's lifecycle, context and views.
 */
abstract class TwsBaseClickProxy(
    val fragment: BaseFragment,
    val twsViewModel: TwsViewModel,
    protected val twsBaseViewModel: TwsBaseViewModel,
) {

    /**
     * Open so subclasses can replace the log prefix; by default it is the runtime subclass's
     * simple name, not this base class's name.
     */
    open val TAG: String = javaClass.simpleName

    /**
     * Read once when the proxy is constructed. Handlers that read twsViewModel.mCurrentDevicePid
     * directly see its value at call time instead.
     */
    val devicePid = twsViewModel.mCurrentDevicePid

    /**
     * Device id built once from the pid and address present at construction; used as the "did"
     * value in the preview and popup-switch analytics.
     */
    val deviceDid = DidUtil.creatDid(twsViewModel.mCurrentDevicePid, twsViewModel.mCurrentDeviceAddress)


    /**
     * A null LiveData value counts as disconnected, because only an exact true passes.
     */
    fun canClick(): Boolean {
        return twsBaseViewModel.mIsConnected.value == true
    }

    /**
     * 点击反馈
     */
    fun clickFeedBack() {
        // Runs in the fragment's lifecycle scope, so the work is dropped if the fragment's
        // lifecycle ends first.
        fragment.lifecycleScope.launch {
            try {
                // The recipient address comes from the per-pid local UI resources; any exception
                // here falls through to the outer catch, which also skips the analytics event.
                val feedbackEmail = TwsDataUtil.getLocalUiRes(twsViewModel.mCurrentDevicePid).feedbackEmail
                LogUtil.d("clickFeedBack feedbackEmail :$feedbackEmail")
                // Filtering the map by key leaves at most one entry, so deviceName is either the
                // name for this pid or null when the pid is not in the map.
                val productNameList = TwsRepository.mSybeNexSupportTwsDevice.filter {
                    it.key == twsViewModel.mCurrentDevicePid
                }.values
                val deviceName = productNameList.firstOrNull()

                // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps; the
                // recipient is passed separately through EXTRA_EMAIL.
                val mailIntent = Intent(Intent.ACTION_SENDTO).apply {
                    data = Uri.parse("mailto:")
                    fragment.getString(R.string.module_tws_feedback)
                    putExtra(
                        Intent.EXTRA_SUBJECT,
                        String.format(
                            fragment.getString(R.string.module_tws_email_feedback_tip), deviceName
                        )
                    )
                    // The subject is the formatted feedback tip with the device name, and the body
                    // is a fixed tip string.
                    putExtra(
                        Intent.EXTRA_TEXT,
                        fragment.getString(
                            R.string.module_tws_email_content_tip
                        )
                    )
                    putExtra(Intent.EXTRA_EMAIL, arrayOf(feedbackEmail))
                }
                //检查是否有邮件客户端应用程序，然后再启动该 Intent
                if (mailIntent.resolveActivity(fragment.requireActivity().packageManager) != null) {
                    LogUtil.d("clickFeedBack startActivity")
                    fragment.startActivity(mailIntent)
                } else {
                    //没有邮件客户端时尝试用浏览器打开网页邮箱
                    try {
                        // Fallback when no mail app resolves: a web mail page is opened with
                        // ACTION_VIEW. If nothing handles that either, startActivity throws and
                        // the catch below shows a "no app" toast.
                        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://mail.google.com")))
                    } catch (e: Exception) {
                        LogUtil.e("clickFeedBack 浏览器也没有 这不gg")
                        ToastUtil.show(fragment.requireContext(), fragment.getString(R.string.module_common_no_app_support))
                    }
                }
                //发送埋点
                val pid = twsViewModel.mCurrentDevicePid
                val address = twsViewModel.mCurrentDeviceAddress
                // Sent once the mail or browser attempt has finished, whichever branch ran; a null
                // pid becomes "" when the did is built.
                AthenaUtil.sendAthenaData(Bundle().apply {
                    putString("pid", pid)
                    putString("did", DidUtil.creatDid(pid ?: "", address))
                }, "wl_earphone_enter_feedback")
            } catch (e: Exception) {
                // Swallows any failure in the block above and only logs it, so a click never
                // crashes the page.
                LogUtil.e("clickFeedBack 没有邮箱客户端")
            }
        }
    }

    /**
     * 打开 "使用说明"
     */
    fun clickUserGuide() {
        // The loading dialog is shown before the asynchronous instruction request and hidden
        // inside its callback on the main dispatcher.
        fragment.showLoadingDialog()
        twsViewModel.getTwsDeviceInstruction {
            // The callback result is untyped; a non-String result becomes null here and takes the
            // same path as an empty URL.
            val url = it as? String
            fragment.lifecycleScope.launch(Dispatchers.Main) {
                LogUtil.d("使用说明书 url : $url")
                fragment.hideLoadingDialog()
                if (url.isNullOrEmpty()) {
                    // Fallback manual page, built from the current pid with English as a fixed
                    // language.
                    val defaultUrl = "https://cdn.vendor.example/html/manual/manual.html?pid=${twsViewModel.mCurrentDevicePid}&languageType=en_US"
                    fragment.openUrlInBrowser(defaultUrl)

                } else {
                    fragment.openUrlInBrowser(url)
                }
                //发送埋点
                val pid = twsViewModel.mCurrentDevicePid
                val address = twsViewModel.mCurrentDeviceAddress
                val language = LanguageUtil.getLocalLanguage2Remote()
                val country = LanguageUtil.countryCode
                // Unlike the feedback event, this one also carries the remote language code and
                // the country code from LanguageUtil.
                AthenaUtil.sendAthenaData(Bundle().apply {
                    putString("pid", pid)
                    putString("language", language)
                    putString("country", country)
                    putString("did", DidUtil.creatDid(pid ?: "", address))
                }, "wl_earphone_enter_user_guide")
            }
        }
    }

    /**
     * 跳转智能播报音教材
     */
    fun gotoSmartBroadCastPage(pid: String?, mac: String?) {
        // Opens another app through an implicit intent with a custom action. If no handler exists,
        // startActivity throws and the failure is only logged.
        try {
            val intent = Intent()
            intent.action = "com.transsion.action.sybenex_audiolink"
            intent.putExtra("key_start_extra", "sybenex")
            fragment.requireActivity().startActivity(intent)
        } catch (e: Exception) {
            LogUtil.e("gotoSmartBroadCastPage Exception: $e")
        }
        //发送埋点
        AthenaUtil.sendAthenaData(Bundle().apply {
            // The pid and mac parameters feed only this analytics event, not the intent. The event
            // is sent even when the launch above failed.
            putString("pid", pid)
            putString("did", DidUtil.creatDid(pid ?: "", mac ?: ""))
        }, "wl_earphone_enter_earphone_reminder_page")
    }

    /**
     * 自定义背景
     */
    fun openDiyBg() {
        // The guards run in order: a repeated click within the 700 window for this tag, then a
        // disconnected device, then a disabled auto popup each end the handler without opening
        // anything.
        if (ClickUtil.isFastClick(700, "openDiyBg")) {
            return
        }
        if (!canClick()) {
            LogUtil.i("耳机处于未连接状态,点击不触发")
            return
        }
        if (twsBaseViewModel.mAutoDialogOpen.value != true) {
            LogUtil.i("耳机弹窗没打开")
            return
        }
        // This static callback must be set before the fragment is shown. It writes the chosen URL
        // into the current TwsEntity object in place and does not post a new LiveData value; with
        // no entity present, the URL is dropped.
        TwsDialogBgFragment.mCallBack = { url ->
            val tws: TwsEntity? = twsBaseViewModel.mTwsEntityLiveData.value
            tws?.dialogBgUri = url
        }
        val mDialogBgFragment = TwsDialogBgFragment()
        // The fragment reads the device address and the product code derived from the pid from
        // these argument keys.
        mDialogBgFragment.arguments = Bundle().apply {
            putString("device_address_tag", twsViewModel.mCurrentDeviceAddress)
            putString("product_code_tag", twsViewModel.mCurrentDevicePid.getDeviceNameCodeString())
        }
        // Added to the TWS container with a back-stack entry, so Back returns to the page
        // underneath.
        FragmentUtil.addFragment(fragment, mDialogBgFragment, R.id.fl_container_tws, isAddToBackStack = true)
    }

    /**
     * 预览
     */
    fun openPreview() {
        // Unlike openDiyBg, the preview does not require the auto popup to be enabled, only a
        // connected device.
        if (ClickUtil.isFastClick(tag = "openPreview")) {
            return
        }
        if (!canClick()) {
            LogUtil.i("耳机处于未连接状态,点击不触发")
            return
        }
        // Both flags default to false when their LiveData is empty.
        val mDialogSwitch = twsBaseViewModel.mTwsEntityLiveData.value?.showSetDialog ?: false
        val mIsDialogOpen = twsBaseViewModel.mAutoDialogOpen.value ?: false
        // Examples: showSetDialog false gives "no_toogle" whatever the open state; true and open
        // gives "enable"; true and closed gives "disable".
        val enable = if (!mDialogSwitch) "no_toogle"
        else if (mIsDialogOpen) "enable" else "disable"

        val previewBundle = Bundle().apply {
            putString("pid", devicePid)
            putString("did", deviceDid)
            putString("enable", enable)
        }
        AthenaUtil.sendAthenaData(previewBundle, "wl_earphone_popup_preview")
        FireBaseBuryPointUtil.sendFireBaseBuryPoint(previewBundle, "wl_earphone_popup_preview")
        LogUtil.d("clickPreviewPopUp, wl_earphone_popup_preview")
        val tws: TwsEntity? = twsBaseViewModel.mTwsEntityLiveData.value
        LogUtil.i("preview local path:" + tws?.dialogBgUri)
        // Both entities are parsed from JSON strings stored on the TwsEntity and then used to look
        // up cached animation files for this product code.
        val animationEntity = Gson().fromJson(twsBaseViewModel.mTwsEntityLiveData.value?.animationEntity, AnimationEntity::class.java)
        val md5Entity =
            Gson().fromJson(twsBaseViewModel.mTwsEntityLiveData.value?.md5Entity, AnimationEntity::class.java)
        LogUtil.i("$TAG# animationEntity:$animationEntity")
        //提前检查下缓存文件是否存在，不存在就强制下载下来
        val fileMap: Map<AirState, File?>? = FileUtil.checkAnimation(
            CommonApplication.application, twsViewModel.mCurrentDevicePid.getDeviceNameCodeString(), animationEntity!!, md5Entity!!,
            DownloadMode.MODE_CONNECTED_AND_MINI
        )
        LogUtil.i("$TAG# fileMap:$fileMap")
        // When checkAnimation returns null, a download starts on the IO dispatcher but is not
        // awaited. The preview then continues with fileMap null, so the reconnected state falls
        // back to the bundled video.
        fileMap ?: kotlin.run {
            fragment.lifecycleScope.launch(Dispatchers.IO) {
                FileUtil.downloadAnimation(
                    CommonApplication.application, twsViewModel.mCurrentDevicePid.getDeviceNameCodeString(), animationEntity, md5Entity,
                    DownloadMode.MODE_CONNECTED_AND_MINI
                )
            }
        }

        // The same handle is passed to both the battery chunk and the config, linking the dialog
        // and its battery view.
        val largeHandle = LargeHandle()
        // The dialog opens in the reconnected state and uses the custom background URI saved by
        // openDiyBg, or null if none was set.
        val largeInitEntity = LargeInitEntity(
            AirState.STATE_RECONNECTED, twsBaseViewModel.mTwsEntityLiveData.value?.dialogBgUri, false
        )
        // The callback supplies content per state and handles clicks inside the launched dialog
        // activity.
        val callback: LargeCallback = object : LargeCallback() {
            override fun getResource(
                context: Context,
                state: BaseState,
                direction: ScreenDirection,
                type: ScreenType,
                canSurface: Boolean
            ): LargeSourceEntity {
                // Only the reconnected state is customised: its title includes the device name (or
                // "" if unknown), and its video is the cached file for that state when present.
                // Every other state uses the default resource.
                val resourceEntity: LargeSourceEntity = if (state == AirState.STATE_RECONNECTED) {
                    LargeSourceEntity(
                        context.getString(R.string.tws_title_connected_device, twsBaseViewModel.mTwsEntityLiveData.value?.name ?: ""),
                        videoSource = fileMap?.get(AirState.STATE_RECONNECTED)?.let {
                            VideoSource(fileSource = it)
                        } ?: VideoSource("tws_new_connected.mp4")
                    )
                } else {
                    super.getResource(context, state, direction, type, canSurface)
                }
                return resourceEntity
            }

            override fun onClick(state: BaseState, event: ClickEvent) {
                when (event) {
                    // Close and outside-tap both finish the dialog activity through its weak
                    // reference and clear both static fields, so a stale config is not reused. All
                    // other events are ignored.
                    ClickEvent.EVENT_CLICK_CLOSE, ClickEvent.EVENT_CLICK_OUTSIDE -> {
                        //直接退出，结束Activity界面
                        val activity = LaunchDialogActivity.mActivityWeak?.get() as LaunchDialogActivity?
                        activity?.finish()
                        LaunchDialogActivity.mBaseConfigEntity = null
                        LaunchDialogActivity.mActivityWeak = null
                    }

                    else -> {
                    }
                }
            }
        }
        //集合充电盒个数
        val chuckEntity = LargeLayoutEntity { chuck: LargeChuckEntity ->
            val leftBattery: Int? =
                if (twsBaseViewModel.mTwsBatteryBeanLiveData.value != null && twsBaseViewModel.mTwsBatteryBeanLiveData.value?.leftBattery == 0) null
                else twsBaseViewModel.mTwsBatteryBeanLiveData.value?.leftBattery
            // The right and box levels follow the same rule as the left one: a value of 0 is shown
            // as null, and with no battery bean at all every level is null.
            val rightBattery: Int? =
                if (twsBaseViewModel.mTwsBatteryBeanLiveData.value != null && twsBaseViewModel.mTwsBatteryBeanLiveData.value?.rightBattery == 0) null
                else twsBaseViewModel.mTwsBatteryBeanLiveData.value?.rightBattery
            val boxBattery: Int? =
                if (twsBaseViewModel.mTwsBatteryBeanLiveData.value != null && twsBaseViewModel.mTwsBatteryBeanLiveData.value?.boxBattery == 0) null
                else twsBaseViewModel.mTwsBatteryBeanLiveData.value?.boxBattery
            // Example: left=0, right=80, box=null gives AirPowerEntity(null, false, 80, false,
            // null).
            LargeAirBatteryChuck(
                chuck, largeHandle, AirPowerEntity(leftBattery, false, rightBattery, false, boxBattery)
            )
        }
        //config
        val configEntity = LargeConfigEntity(largeInitEntity, callback, largeHandle, chuckEntity)
        //启动
        val context: Context
        // requireContext throws when the fragment is detached; the preview is then abandoned,
        // although a download started above keeps running.
        context = try {
            fragment.requireContext()
        } catch (e: Exception) {
            LogUtil.e("openPreview ")
            return
        }
        // The config is handed over through a static field, not intent extras. It is set here just
        // before the start and cleared by the close handler above.
        LaunchDialogActivity.mBaseConfigEntity = configEntity
        val intent = Intent(context, LaunchDialogActivity::class.java)
        // NEW_TASK is added to the flags, and the transition animation is then set to zero in both
        // directions for the launch.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        (context as Activity).overridePendingTransition(0, 0)
    }

    /**
     * TWS 弹窗权限申请
     */
    fun setAutoDialogOpen(fromGuide: Boolean) {
        // fromGuide chooses the analytics entry label and, on the enable paths, whether a success
        // toast and the preview follow.
        LogUtil.i(TAG + "# setAutoDialogOpen fromGuide:" + fromGuide + " ")
        if (!canClick()) {
            LogUtil.i("耳机处于未连接状态,点击不触发")
            return
        }
        // 快速点击时把开关状态还原
        if (ClickUtil.isFastClick(tag = "dialog_open")) {
            // On a repeated fast click, the switch is flipped back to its previous state so the UI
            // matches the unchanged setting. Only these two fragment types are handled.
            if (fragment is TwsSupportSppMainPageFragment) {
                fragment.setDialogItem.switch?.apply {
                    isChecked = !fragment.setDialogItem.switch?.isChecked!!
                }
            } else if (fragment is TwsUnSupportSppMainPageFragment) {
                fragment.setDialogItem.switch?.apply {
                    isChecked = !fragment.setDialogItem.switch?.isChecked!!
                }
            }
            return
        }

        // The rest runs on the IO dispatcher in the view model's scope, which is why state changes
        // use postValue rather than setValue.
        twsBaseViewModel.viewModelScope.launch(Dispatchers.IO) {
            LogUtil.d("saveEntry, $fromGuide")
            // The entry label is stored globally in TwsAthenUtil.mEntry and read by later
            // analytics events, including the permission callback below.
            TwsAthenUtil.mEntry = if (fromGuide) "from_user_guide" else "from_enable_popup_toggle"
            // The audio-link support flag is read from DataStore and defaults to false when no
            // value is stored.
            val audioLinkSupport =
                DataStoreUtil.output(CommonApplication.application, TwsConstance.AUDIO_LINK_SUPPORT, false)
            // If the popup is currently on, the handler turns it off: it sends the disable events,
            // posts false, persists false, then either tells the audio-link side or stops
            // TwsService, and returns.
            if (twsBaseViewModel.mAutoDialogOpen.value == true) {
                //关闭自动弹窗
                val disableBundle = Bundle().apply {
                    putString("pid", devicePid)
                    putString("did", deviceDid)
                }
                AthenaUtil.sendAthenaData(disableBundle, "wl_earphone_popup_disable")
                FireBaseBuryPointUtil.sendFireBaseBuryPoint(disableBundle, "wl_earphone_popup_disable")
                twsBaseViewModel.mAutoDialogOpen.postValue(false)
                DataStoreUtil.input(
                    fragment.requireContext(),
                    TwsConstance.AUTO_DIALOG_OPEN_FLAG, false
                )
                if (audioLinkSupport) {
                    TwsDialogUtil.notifyToAudioLink(false)
                } else {
                    val context = fragment.requireContext()
                    context.stopService(Intent(context, TwsService::class.java))
                }
                return@launch
            }

            //是否支持 audio Link
            if (audioLinkSupport) {
                //如果 是audio Link app  申请权限处理
                TwsAthenUtil.turnOnPopUpSwitch(devicePid, deviceDid, "popup_by_audiolink")
                // The audio-link path needs no permission check: it reports the switch, notifies,
                // persists true and posts true directly.
                TwsAthenUtil.popUpSwitchResult(devicePid, deviceDid, "popup_by_audiolink")
                TwsDialogUtil.notifyToAudioLink(true)
                DataStoreUtil.input(
                    CommonApplication.application, TwsConstance.AUTO_DIALOG_OPEN_FLAG,
                    true
                )
                twsBaseViewModel.mAutoDialogOpen.postValue(true)
                // Only a call from the guide shows the success toast and opens the preview right
                // away.
                if (fromGuide) {
                    ToastUtil.showForce(
                        CommonApplication.application,
                        R.string.module_tws_open_success
                    )
                    openPreview()
                }
                return@launch
            }

            //不是audio Link的机型，需要时跳转权限设置界面
            val permission = TwsWebFragment.navigateToPermission(fragment, devicePid, deviceDid)
            if (!permission) {
                // 权限都有了
                TwsAthenUtil.turnOnPopUpSwitch(devicePid, deviceDid, "all_permission_allowed")
                // On the granted path the new state is posted, the flag persisted, and the
                // foreground service started with OPEN_NOTIFY set.
                twsBaseViewModel.mAutoDialogOpen.postValue(true)
                TwsAthenUtil.popUpSwitchResult(TwsWebFragment.mPid, TwsWebFragment.mDid, "all_permission_allowed")
                DataStoreUtil.input(
                    CommonApplication.application, TwsConstance.AUTO_DIALOG_OPEN_FLAG,
                    true
                )
                //存储后启动前台服务
                CommonApplication.application.startService(
                    Intent(CommonApplication.application, TwsService::class.java).apply {
                        putExtra(TwsConstance.OPEN_NOTIFY, true)
                    }
                )
            } else {
                //点击需要申请权限
                AthenaUtil.sendAthenaData(Bundle().apply {
                    putString("pid", devicePid)
                    putString("did", deviceDid)
                    putString("entry", TwsAthenUtil.mEntry)
                    putString("whether_need_enable_permit", "need_grant_permission")
                }, "wl_earphone_popup_try_enable")
                // This static callback runs after the permission page returns. It re-checks the
                // float-window, battery-optimisation and Bluetooth permissions, and enables the
                // popup only if all three hold; otherwise nothing changes.
                TwsWebFragment.permissionCallback = {
                    //检查悬浮窗、电池优化和蓝牙权限
                    if (AutoDialogPermissionUtil.hasFloatWindow() && AutoDialogPermissionUtil.isIgnoringBatteryOptimizations() &&
                        AutoDialogPermissionUtil.hasBlePermission()
                    ) {
                        // The order matches the granted path above: persist the flag, start
                        // TwsService with OPEN_NOTIFY, then post true.
                        DataStoreUtil.input(
                            CommonApplication.application, TwsConstance.AUTO_DIALOG_OPEN_FLAG,
                            true
                        )
                        CommonApplication.application.startService(
                            Intent(CommonApplication.application, TwsService::class.java).apply {
                                putExtra(TwsConstance.OPEN_NOTIFY, true)
                            }
                        )
                        twsBaseViewModel.mAutoDialogOpen.postValue(true)
                        //权限都允许了
                        val resultBundle = Bundle().apply {
                            putString("pid", TwsWebFragment.mPid)
                            putString("did", TwsWebFragment.mDid)
                            putString("entry", TwsAthenUtil.mEntry)
                            putString("result", "success")
                            putString("whether_need_enable_permit", "all_permission_allowed")
                        }
                        AthenaUtil.sendAthenaData(resultBundle, "wl_earphone_popup_enable_result")
                        FireBaseBuryPointUtil.sendFireBaseBuryPoint(resultBundle, "wl_earphone_popup_enable_result")
                        ToastUtil.showForce(
                            CommonApplication.application,
                            R.string.module_tws_open_success
                        )
                        // After a successful grant the preview opens automatically, whichever
                        // entry started the flow.
                        openPreview()
                    }
                }
            }
        }
    }
}
