/*
 * Runs the control page for earbuds reached over SPP: it reads its entry type, colour id and
 * audio-manager flag from the arguments, binds two activity-shared view models and a click proxy
 * into the layout, and styles and wires every list row. The earbuds' info LiveData and connect
 * state drive the switch rows and which rows show, and a coroutine closes the activity if no link
 * is up 1850 ms after the page opens. Process-wide hooks (the phone-state callback, the in-box
 * listener, the equalizer listener) are set here and reset in onDestroy or when their dialog
 * closes. The EQ and noise-depth dialogs list per-address options from TwsEqConfig and
 * TwsDepthConfig and send each tapped item to the earbuds at once.
 */
package com.syretro.nebula.devices.tws.ui.fragment

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.syretro.nebula.R
import com.syretro.nebula.device.ARouterDeviceInfo
import com.syretro.nebula.devices.tws.back.PhoneStateReceiver
import com.syretro.nebula.devices.tws.repository.TwsDepthConfig
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager
import com.syretro.nebula.devices.tws.repository.TwsEqConfig
import com.syretro.nebula.devices.tws.repository.TwsRepository
import com.syretro.nebula.devices.tws.ui.adapter.TextCheckAdapter
import com.syretro.nebula.devices.tws.ui.clickproxy.TwsSupportSppClickProxy
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsSupportSppViewModel
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.devices.tws.util.PhoneStateUtil
import com.syretro.nebula.devices.tws.util.TwsGuideDialogUtil
import com.syretro.nebula.librarybase.base.fragment.BaseFragment
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceUpgradeSpi
import com.syretro.nebula.librarybase.utils.ClickUtil
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.librarybase.utils.PhoneUtils
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.permission.BlePermissionApplyHelper
import com.syretro.nebula.librarybase.utils.sybeNexShow
import com.syretro.nebula.librarybase.utils.dp2px
import com.syretro.nebula.librarybase.widget.DeviceConnectDialog
import com.syretro.nebula.librarybase.widget.WrapLinearLayoutManager
import com.transsion.widgetslib.dialog.PromptDialog
import com.transsion.widgetslib.view.OverBoundNestedScrollView
import com.transsion.widgetsliquid.view.OSLiquidToolBar
import com.transsion.widgetslistitemlayout.OSListItemView

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/** The request of the overlay permission's settings page that the feature guide opens for the gestures. */
const val OVERLAY_PERMISSION_REQ_CODE_GESTURE_EAR = 1001

class TwsSupportSppMainPageFragment : BaseFragment() {

    companion object {
        /** The page with the arguments TwsControlActivity hands on: how it was entered, colour, IoT card and whether to open audio management. */
        @JvmStatic
        fun newInstance(enterType: String?, colorId: Int, iotCardInfo: String?, goAudioManager: Boolean) =
            TwsSupportSppMainPageFragment().apply {
                // These keys must match the getString, getInt and getBoolean calls in
                // onViewCreated, which is where the page reads its arguments.
                arguments = bundleOf(
                    "device_control_enter_type" to enterType,
                    "color_id" to colorId,
                    "iot_card_info" to iotCardInfo,
                    "go_audio_manager" to goAudioManager,
                )
            }
    }

    val TAG = "TwsSupportSppMainPageFragment"
    /**
     * Keys into the saved-state bundle: onSaveInstanceState writes them and onViewCreated reads
     * them back to reopen the EQ dialog at its last choice.
     */
    private val mEqDialogIsShowTag: String = "EqDialogIsShowTag"
    private val mEqLastSelectPositionTag: String = "EqLastSelectPositionTag"

    private var mBlePermissionApplyHelper: BlePermissionApplyHelper? = null
    /**
     * Stays -1 until onViewCreated reads "color_id"; the values 2 to 5 decide whether the
     * game-mode and lighting rows show, and the value goes into the fit-detection intent as
     * "colorsMode".
     */
    var mColorId: Int = -1

    //是否跳转到 音轨(耳机自带的播放器 中)
    var mGoAudioManager: Boolean = false

    var mDeviceConnectDialog: DeviceConnectDialog? = null// 连接动画弹窗
    var mRequestDialog: DeviceConnectDialog? = null// 获取状态动画弹窗

    /**
     * Koin's sharedViewModel scopes both view models to the host activity, so the click proxy and
     * any other fragment of that activity see the same instances.
     */
    val mTwsViewModel: TwsViewModel by sharedViewModel()
    val mTwsSupportSppViewModel: TwsSupportSppViewModel by sharedViewModel()
    /**
     * Copied from mTwsViewModel.mARouterDeviceInfo in onViewCreated and null before that, which is
     * why the dialogs and the upgrade check test it or its mac first.
     */
    var mTwsDeviceInfo: ARouterDeviceInfo? = null
    /**
     * Written by checkAndShowUpgradeDialog with the id built from pid and mac, just before the
     * upgrade dialog is requested.
     */
    var mDid: String? = null
    /**
     * When this is "Goto_TwsMAIN", a failed link deletes the cached history but leaves the
     * activity open.
     */
    var mIntentType: String? = null
    var mEqDialog: PromptDialog? = null
    /**
     * The last EQ index the earbuds reported; the equalizer listener compares each report against
     * it so the sample sound plays only when the mode really changes.
     */
    var mEqLastSelectPosition: Int = 0
    var mEnhanceLastSelectPosition: Int = 0
    var mSpatialDialog: PromptDialog? = null
    var mNoiseDialog: PromptDialog? = null

    /**
     * Assigned in onViewCreated; reading any of these lateinit rows earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var setDialogItem: OSListItemView
    lateinit var livInEarTest: OSListItemView
    lateinit var livSpatialAudio: OSListItemView
    lateinit var livNoiseReduction: OSListItemView
    lateinit var livBatterySaver: OSListItemView
    lateinit var livSetTransmitting: OSListItemView

    /**
     * Built in getDataBindingConfig with whatever permission helper exists at that moment;
     * onViewCreated creates the helper and hands it to the proxy again.
     */
    var mClickProxy: TwsSupportSppClickProxy? = null

    var mAudioManager: AudioManager? = null
    private val mRequestBluetoothConnectDialogShowTag: String =
        "mRequestBluetoothConnectDialogShowTag"
    private val mRequestBluetoothDialogTag: String = "mRequestBluetoothDialogTag"
    private val mShowGuideDialogTag: String = "ShowGuideDialogTag"
    private val mDeviceUpgradeDialogShowTag: String = "DeviceUpgradeDialogShowTag"

    /**
     * Starting at -1 lets the first in-box report through the duplicate check in onInBoxChange,
     * unless that report is itself -1.
     */
    var outBoxState: Int = -1
    /**
     * Created in onViewCreated from tws_eq_default, restarted from 0 as a sample when the EQ mode
     * changes, paused in onPause, and stopped and released in releaseObj.
     */
    var mMediaPlayer: MediaPlayer? = null
    var mTwsGuideDialogUtil: TwsGuideDialogUtil? = null

    /** The earbuds' own gestures are on. */
    val gestureEarIsOpen: Boolean
        get() = mTwsViewModel.mTwsRemoteFunBean.value?.supportGestureSelfDefined == 1

    /** The app may draw over other apps. */
    val gestureEarCanDrawOverlays: Boolean
        get() = Settings.canDrawOverlays(requireContext())

    /** The gesture guide over the page that [binding] shows (none once its view is gone): the videos of the gestures the earbuds support. */
    fun setupGesture(binding: ViewDataBinding?) {
        // A null binding means the view is gone, so no guide is shown.
        if (binding == null) return
        val funBean = mTwsViewModel.mTwsRemoteFunBean.value
        // Each flag is true only when the remote bean reports 1; with no bean yet, the two support
        // flags are false.
        showGuideDialogs(this, funBean?.supportInEarDetectionToogle == 1, gestureEarIsOpen,
            funBean?.supportMediaControlCopywriting == 1)
    }

    /** Back from the overlay permission's settings page that the feature guide opened: its gesture guide goes on. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Nothing happens if the user came back without granting the overlay permission, and other
        // request codes are ignored.
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE_GESTURE_EAR && gestureEarCanDrawOverlays) setupGesture(getBinding())
    }

    //拦截返回按键
    override fun onBackPressed(): Boolean {
        return false
    }

    /**
     * Left empty because both view models come from the Koin delegates on the fields.
     */
    override fun initViewModel() {
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        // The layout's binding variables get mTwsViewModel, mTwsSupportSppViewModel and the click
        // proxy under the numeric ids given here, so these ids must match the ones generated for
        // tws_fragment_main_page.
        val dataBindingConfig = DataBindingConfig(
            R.layout.tws_fragment_main_page,
            92,
            mTwsViewModel,
        )
        dataBindingConfig.addBindingParam(
            90,
            mTwsSupportSppViewModel
        )
        mClickProxy = TwsSupportSppClickProxy(this, mTwsViewModel, mTwsSupportSppViewModel)
            .apply { this.mBlePermissionApplyHelper = this@TwsSupportSppMainPageFragment.mBlePermissionApplyHelper }
        dataBindingConfig.addBindingParam(
            14, mClickProxy
        )
        return dataBindingConfig
    }

    // 统一列表项的标题、副标题、描述和右侧文字样式
    private fun OSListItemView.initItemView(
        showSubtitle: Boolean = true,
        showDescribe: Boolean = false
    ) {
        // Sizes are given in dip, which does not follow the user's font-scale setting, so every
        // row keeps the same text size.
        viewTitle?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        if (showSubtitle) {
            // Only the lighting row gets its subtitle text set here: the lighting subtitle string
            // with the lighting title formatted into it.
            if (id == R.id.liv_lighting_mode) {
                viewSubtitle?.text =
                    getString(R.string.tws_lighting_subtitle, getString(R.string.tws_lighting_title))
            }
            viewSubtitle?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            viewSubtitle?.setTextColor(requireContext().getColor(R.color.color_66000000))
            viewSubtitle?.ellipsize = TextUtils.TruncateAt.END
            // TextView.setLineHeight exists only from API 28, so older devices keep the default
            // line height.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                viewSubtitle?.lineHeight = 16.dp2px(this.context)
            }
        }
        if (showDescribe) {
            viewDescribeTitle?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            viewDescribeTitle?.setTextColor(requireContext().getColor(R.color.module_family_grey_40))
        }
        // The right-hand text is styled on every row, whatever the two flags say.
        rightImageView?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_C6C6C6))
        rightImageView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only a showing EQ dialog is told about the new configuration; the noise and spatial
        // dialogs do not get it.
        if (mEqDialog != null && mEqDialog!!.isShowing) {
            mEqDialog?.onConfigurationChanged(newConfig)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.i("$TAG onDestroy")
        // Dialogs are released before the listeners are reset, and the global hooks go last so
        // that the singletons stop calling into this destroyed fragment.
        mTwsGuideDialogUtil?.mDialogSchedulingManagement?.destroy()
        ServiceLoaderExt.loadFirstClass(IDeviceUpgradeSpi::class.java)?.releaseDeviceUpdateDialog()
        releaseObj()
        TwsDeviceManager.onInBoxChangeListener = null
        // The phone-state callback becomes a no-op lambda, so later call-state changes are
        // dropped.
        PhoneStateReceiver.callbackFlow = { _: Any? -> }
        // 移除蓝牙状态回调
        TwsRepository.mBluetoothStateCallBack.remove(
            "${mTwsSupportSppViewModel.TAG}_${mTwsSupportSppViewModel.mDeviceAddress}"
        )
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtil.i("$TAG onHiddenChanged : $hidden")

        // 回到前台且耳机已连接时检测升级
        if (!hidden && mTwsSupportSppViewModel.isConnected()) {
            checkAndShowUpgradeDialog()
        }
    }

    override fun onPause() {
        super.onPause()
        LogUtil.d("$TAG onPause------")
        // Only the sample player is paused; the dialogs stay open.
        if (mMediaPlayer?.isPlaying == true) {
            mMediaPlayer?.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume refreshes the device name and the find-earphones flags; postValue hands the
        // values over asynchronously on the main thread.
        mTwsDeviceInfo?.let {
            mTwsSupportSppViewModel.showDeviceName(it)
        }
        mTwsSupportSppViewModel.run {
            mIsSupportFindEarphones.postValue(PhoneStateUtil.getIsSupportFindEarphones())
            mIsFindEarphonesSwitchOn.postValue(PhoneStateUtil.getIsFindEarphonesSwitchOn())
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.run {
            //记录eq的选择
            putBoolean(mEqDialogIsShowTag, mEqDialog?.isShowing == true)
            // The index is saved even when the dialog is closed, but onViewCreated reads it only
            // when the show flag is true.
            putInt(mEqLastSelectPositionTag, mEqLastSelectPosition)
            putBoolean(mRequestBluetoothConnectDialogShowTag, false)
            putBoolean(mRequestBluetoothDialogTag, false)
            putBoolean(mShowGuideDialogTag, false)
            putBoolean(mDeviceUpgradeDialogShowTag, false)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.i("$TAG onViewCreated ------------")
        // The callback is global on PhoneStateReceiver and is replaced again in onDestroy.
        PhoneStateReceiver.callbackFlow = { callState: Any? ->
            // The receiver hands on the call state as TelephonyManager's EXTRA_STATE_* text.
            if (callState == TelephonyManager.EXTRA_STATE_IDLE) {
                LogUtil.d("$TAG 结束通话===")
                mTwsSupportSppViewModel.setTextureGoneRestart2()
            } else if (callState == TelephonyManager.EXTRA_STATE_OFFHOOK) {
                LogUtil.d("$TAG 来电话了===")
                mTwsSupportSppViewModel.setTextureGone(true)
            }
        }
        // With three-button navigation the bar is tinted to the page colour; with gesture
        // navigation it is left unchanged.
        if (PhoneUtils.isGestureNavigationEnabled(view.context).not()) {
            requireActivity().window.navigationBarColor =
                ContextCompat.getColor(requireActivity(), R.color.color_F7F7F7)
        }
        // The helper needs the fragment, so it is made here and passed to the proxy that
        // getDataBindingConfig built.
        mBlePermissionApplyHelper = BlePermissionApplyHelper(this)
        mClickProxy?.mBlePermissionApplyHelper = mBlePermissionApplyHelper
        val mLiquidToolBar = view.findViewById<OSLiquidToolBar>(R.id.liquid_bar)
        mLiquidToolBar.setMaskVisibility(View.GONE)
        mLiquidToolBar.setOnLeftIconClickListener {
            // An 800 ms keyed debounce keeps a double tap from finishing the activity twice.
            if (!ClickUtil.isFastClick(800, "mLiquidToolBar.left")) {
                requireActivity().finish()
            }
        }
        mLiquidToolBar.setRightIcons(arrayOf(getString(R.string.os_info)))
        mLiquidToolBar.setOnRightIconClickListener {
            // The fit-detection page gets the device mac, which may be null when no device info is
            // held, and the colour id as it stands at the time of the tap.
            val intent = Intent("com.anything.noodles.DeviceFitDetectionActivity").apply {
                putExtra("isInnerImplementation", true)
                putExtra(
                    "destinationAddress", mTwsDeviceInfo?.mac
                )
                putExtra("colorsMode", mColorId)
            }
            startActivity(intent)
        }
        view.findViewById<OverBoundNestedScrollView>(R.id.sv_content)
            .setUpOverScroll()


        // Each switch row gets a SettingSwitchChangeListener with its own index: 0 auto dialog, 1
        // transmitting, 2 in-ear test, 3 noise reduction, 4 battery saver, 5 spatial audio.
        setDialogItem = view.findViewById(R.id.liv_set_dialog)
        setDialogItem.initItemView()
        setDialogItem.switch?.setOnCheckedChangeListener(SettingSwitchChangeListener(this, 0))
        // Setting isChecked from the LiveData also fires the switch's OnCheckedChangeListener
        // whenever the state actually changes.
        mTwsSupportSppViewModel.mAutoDialogOpen.observe(viewLifecycleOwner) { isChecked ->
            setDialogItem.switch?.isChecked = isChecked
        }

        // The background and guide rows hide the subtitle styling; the EQ, audio manager, game
        // mode, lighting and find-earphones rows also style the description line.
        val livSetBg = view.findViewById<OSListItemView>(R.id.liv_set_bg)
        livSetBg.initItemView(showSubtitle = false)

        val livEq = view.findViewById<OSListItemView>(R.id.liv_eq)
        livEq.initItemView(showDescribe = true)

        val livGesture = view.findViewById<OSListItemView>(R.id.liv_gesture)
        livGesture.initItemView()


        val livAudioManager = view.findViewById<OSListItemView>(R.id.liv_audio_manager)
        livAudioManager.initItemView(showDescribe = true)


        val livGameMode = view.findViewById<OSListItemView>(R.id.liv_game_mode)
        livGameMode.initItemView(showDescribe = true)
        val livLightingMode = view.findViewById<OSListItemView>(R.id.liv_lighting_mode)
        livLightingMode.initItemView(showDescribe = true)
        val livPressEarphones = view.findViewById<OSListItemView>(R.id.liv_press_earphones)
        livPressEarphones.initItemView()

        val livFindEarphones = view.findViewById<OSListItemView>(R.id.liv_find_earphones)
        livFindEarphones.initItemView(showDescribe = true)

        val livFitIntro = view.findViewById<OSListItemView>(R.id.liv_fit_intro)
        livFitIntro.initItemView()

        livSetTransmitting = view.findViewById(R.id.liv_set_transmitting)
        livSetTransmitting.initItemView()
        livSetTransmitting.switch?.setOnCheckedChangeListener(SettingSwitchChangeListener(this, 1))

        val livSetNoise = view.findViewById<OSListItemView>(R.id.liv_set_noise)
        livSetNoise.initItemView()

        val livFeedback = view.findViewById<OSListItemView>(R.id.liv_feedback)
        livFeedback.initItemView()


        val livReminder = view.findViewById<OSListItemView>(R.id.liv_reminder)
        livReminder.initItemView()

        livInEarTest = view.findViewById(R.id.liv_inear_test)
        livInEarTest.initItemView()
        livInEarTest.switch?.setOnCheckedChangeListener(SettingSwitchChangeListener(this, 2))

        livNoiseReduction = view.findViewById(R.id.liv_noise_reduction)
        livNoiseReduction.initItemView()
        livNoiseReduction.switch?.setOnCheckedChangeListener(SettingSwitchChangeListener(this, 3))

        livBatterySaver = view.findViewById(R.id.liv_battery_saver)
        livBatterySaver.initItemView()
        livBatterySaver.switch?.setOnCheckedChangeListener(SettingSwitchChangeListener(this, 4))

        livSpatialAudio = view.findViewById(R.id.liv_spatial_audio)
        livSpatialAudio.initItemView()
        livSpatialAudio.switch?.setOnCheckedChangeListener(SettingSwitchChangeListener(this, 5))

        val livGuide = view.findViewById<OSListItemView>(R.id.liv_guide)
        livGuide.initItemView(showSubtitle = false)
        // The switch rows show the earbuds' states as they are reported.
        mTwsViewModel.mTwsInfoBeanLiveData.observe(viewLifecycleOwner, SettingSwitchesObserver(this)::invoke)

        //监听检测并更新隐藏项
        mTwsViewModel.mTwsInfoBeanLiveData.observe(viewLifecycleOwner) {
            // This reads mColorId, which is set further down; LiveData delivers values only once
            // the view lifecycle is started, by which point the argument has been read. For
            // example, colour 3 hides game mode and shows lighting, 4 hides both, and -1 shows
            // game mode and hides lighting.
            if (mColorId== 3 ||mColorId== 2 ||mColorId== 4 ||mColorId== 5 ){
                livGameMode.visibility = View.GONE
            }else{
                livGameMode.visibility = View.VISIBLE
            }
            if (mColorId== 3 ||mColorId== 2 ){
                livLightingMode.visibility = View.VISIBLE
            }else{
                livLightingMode.visibility = View.GONE
            }
        }

        arguments?.getString("device_control_enter_type")
            .also { mIntentType = it }

        // Bundle.getInt returns 0 for a missing key, so the result is -1 only when there are no
        // arguments at all.
        mColorId = runCatching {
            arguments?.getInt("color_id") ?: -1
        }.getOrDefault(-1)
        LogUtil.i("$TAG mColorId:$mColorId")

        mTwsDeviceInfo = mTwsViewModel.mARouterDeviceInfo

        LogUtil.i(" $TAG mTwsDeviceInfo : ${mTwsDeviceInfo}")

        //注册耳机信息变化监听
        mTwsViewModel.registerTwsDeviceInfoChange(mTwsDeviceInfo?.mac.orEmpty())
        mTwsSupportSppViewModel.init(mTwsDeviceInfo?.mac.orEmpty())

        mDeviceConnectDialog = DeviceConnectDialog(requireContext())
        mGoAudioManager = arguments?.getBoolean("go_audio_manager") ?: false
        LogUtil.i("$TAG mGoAudioManager : $mGoAudioManager")
        // The state is sampled once here; the coroutine waits 1850 ms and checks again, so a link
        // that comes up within that window keeps the page open.
        val connectState = mTwsSupportSppViewModel.isConnected()
        LogUtil.i("$TAG 进入控制页 先获取一次connectState： " + "$connectState , 获取跳转方式: $mIntentType")
        lifecycleScope.launch {
            if (connectState.not()) {
                delay(1850)
                if (mTwsSupportSppViewModel.isConnected().not()) {
                    // The cache is deleted under mac.toString(), which gives the text "null" when
                    // there is no device info.
                    mTwsSupportSppViewModel.deleteCacheHistory(mTwsDeviceInfo?.mac.toString())
                    if (mIntentType != "Goto_TwsMAIN") {
                        LogUtil.i("$TAG finishActivity")
                        activity?.finish()
                    }
                }
            }
        }
        // The earbuds' link coming up or going down (the link's own state listener sets mIsConnected; so does a
        // connect's result): the connect dialog closes, and the rows follow.
        mTwsSupportSppViewModel.mIsConnected.observe(viewLifecycleOwner, SppConnectStateObserver(this)::invoke)
        // Only a true result closes the dialog; false or null leave it open.
        mTwsViewModel.mTwsRequestResult.observe(viewLifecycleOwner) {
            if (it == true) {
                // 获取完状态后关闭获取状态弹窗
                mRequestDialog?.dismiss()
            }
        }


        mTwsViewModel.mTwsInfoBeanLiveData.observe(viewLifecycleOwner) {
            //上一个界面名称传递过来 先赋值 进来
            mTwsDeviceInfo?.run {
                mTwsSupportSppViewModel.showDeviceName(this)
            }
        }

        // Runs on the IO dispatcher, where initData finishes before requestData is called.
        lifecycleScope.launch(Dispatchers.IO) {
            // The earbuds' pop-up settings (InitData.kt), as the page without SPP loads them.
            initData()
            mTwsSupportSppViewModel.requestData()
        }

        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean(mEqDialogIsShowTag)) {
                // 上次退出前的选择
                mEqLastSelectPosition = savedInstanceState.getInt(mEqLastSelectPositionTag)
                // This reopens the dialog through the same guards as a tap, so it stays closed if
                // the earbuds are not connected yet or no EQ list has been loaded.
                showEQFunDialog()
            }
            val mRequestBluetoothConnectDialogShow =
                savedInstanceState.getBoolean(mRequestBluetoothConnectDialogShowTag)
            val mRequestBluetoothDialog =
                savedInstanceState.getBoolean(mRequestBluetoothDialogTag)

            if (savedInstanceState.getBoolean(mShowGuideDialogTag)) {
                // The guide runs on the main dispatcher, and the util is built only once per
                // fragment.
                lifecycleScope.launch(Dispatchers.Main) {
                    if (mTwsGuideDialogUtil == null) {
                        var typeId: String? = "0"
                        when (mColorId) {
                            2, 3 -> {
                                typeId = "1"
                            }

                            4, 5 -> {
                                typeId = "2"
                            }
                        }
                        LogUtil.d("$TAG guide typeId:$typeId colorId:$mColorId")
                        mTwsGuideDialogUtil = TwsGuideDialogUtil()
                    }

                    // The guide is shown only when the host activity's class name is
                    // TwsControlActivity. It is the pop-up guide the non-SPP page shows too.
                    if ("com.syretro.nebula.devices.tws.ui.activity.TwsControlActivity" == activity?.javaClass?.name) {
                        mTwsGuideDialogUtil?.showPopPermissionGuideDialog(
                            this@TwsSupportSppMainPageFragment,
                            mTwsDeviceInfo?.pid ?: "", mTwsDeviceInfo?.mac ?: ""
                        )
                    }
                }
            }
            if (savedInstanceState.getBoolean(mDeviceUpgradeDialogShowTag)) {
                checkAndShowUpgradeDialog()
            }
        }


        mAudioManager = activity?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        mMediaPlayer = MediaPlayer.create(requireContext(), R.raw.tws_eq_default)

        // The listener is a single static slot on TwsDeviceManager, so only one page at a time
        // receives in-box changes.
        TwsDeviceManager.onInBoxChangeListener =
            object : TwsDeviceManager.OnInBoxChangeListener {

                override fun onInBoxChange(inBoxState: Int) {
                    // Duplicate reports are dropped: reports 1, 1, 0 forward 1 and then 0 to the
                    // view model.
                    if (inBoxState == outBoxState) return
                    outBoxState = inBoxState
                    LogUtil.d("$TAG 进出仓回调 onInBoxChange : $outBoxState")
                    mTwsSupportSppViewModel.inBoxChanged(outBoxState)
                }
            }

    }

    /**
     * Shows the earbud firmware upgrade dialog when device info with a non-empty pid and mac is
     * present; otherwise it does nothing.
     */
    fun checkAndShowUpgradeDialog() {
        LogUtil.i("$TAG checkAndShowUpgradeDialog")
        if (mTwsDeviceInfo?.pid?.isNotEmpty() == true && mTwsDeviceInfo?.mac?.isNotEmpty() == true) {
            lifecycleScope.launch(Dispatchers.IO) {
                // The context is read on the IO thread, and the launch ends quietly if the
                // fragment has been detached by then.
                val context = context ?: return@launch
                val pid = mTwsDeviceInfo!!.pid
                val mac = mTwsDeviceInfo!!.mac
                // Type 1 is the earbud upgrade; the dialog compares the cloud version with the
                // firmware the earbuds reported. mDid is what the confirm hands to the firmware page.
                ServiceLoaderExt.loadFirstClass(IDeviceUpgradeSpi::class.java)?.showDeviceUpdateDialog(
                    context, pid, DidUtil.creatDid(pid, mac).also { mDid = it },
                    TwsViewModel.getTwsInfoBean(mac)?.twsFirmwareVersion, 1,
                    UpgradeDialogCancelAction(this@TwsSupportSppMainPageFragment),
                    UpgradeDialogConfirmAction(this@TwsSupportSppMainPageFragment),
                    UpgradeDialogDismissAction(this@TwsSupportSppMainPageFragment)
                )
            }
        }
    }

    /**
     * Closes every dialog this page holds and frees the sample player; only the connect dialog and
     * the player are set to null afterwards.
     */
    fun releaseObj() {
        mDeviceConnectDialog?.dismiss()
        mDeviceConnectDialog = null
        mRequestDialog?.dismiss()
        mEqDialog?.dismiss()
        mNoiseDialog?.dismiss()
        mSpatialDialog?.dismiss()
        mMediaPlayer?.stop()
        // stop comes before release, and setting the field to null makes any later ?. call on the
        // player do nothing.
        mMediaPlayer?.release()
        mMediaPlayer = null
    }


    fun connectDevice(macAddress: String) {
        LogUtil.i("$TAG connectDevice macAddress:$macAddress ")
        // An address that fails DidUtil's check is only logged, and no dialog or connection is
        // started.
        if (!DidUtil.isValidMacAddress(macAddress)) {
            LogUtil.i("$TAG macAddress：$macAddress , 无效的mac地址  不处理")
            return
        }
        // Calls within 2000 ms under the "connectDevice" key are ignored, so repeated taps start
        // only one connection.
        if (ClickUtil.isFastClick(2000, "connectDevice")) {
            LogUtil.e("2s内不再重复连接")
            return
        }
        //显示进度条
        mDeviceConnectDialog?.show()
        mTwsSupportSppViewModel.connectTwsDevice(macAddress)
    }

    /**
     * Opens the EQ picker only when the fragment is attached, the tap is not within 3000 ms of the
     * last one, the earbuds are connected, no EQ dialog is showing and a mac is known.
     */
    fun showEQFunDialog() {
        if (!isAdded || isDetached || context == null) {
            LogUtil.d("$TAG Fragment未正确附加到Activity，无法显示对话框")
            return
        }
        if (ClickUtil.isFastClick(3000)) {
            LogUtil.d("$TAG 3s内重复点击不处理")
            return
        }
        if (mTwsSupportSppViewModel.isConnected().not()) {
            LogUtil.d("$TAG 耳机处于未连接状态,点击不触发")
            return
        }
        if (mEqDialog != null && mEqDialog?.isShowing == true) {
            LogUtil.d("$TAG 弹窗已存在,不重复弹窗")
            return
        }
        if (mTwsDeviceInfo == null || mTwsDeviceInfo?.mac.isNullOrEmpty()) {
            LogUtil.d("$TAG 设备信息或MAC地址为空，无法显示EQ对话框")
            return
        }

        // With no info bean the current mode counts as 0; negative values leave
        // mEqLastSelectPosition as it was.
        val eqEqualizerValue = mTwsViewModel.mTwsInfoBeanLiveData.value?.eqEqualizerValue ?: 0
        if (eqEqualizerValue > -1) {
            mEqLastSelectPosition = eqEqualizerValue
        }
        LogUtil.i("$TAG 耳机当前的eq模式: $eqEqualizerValue")
        AthenaUtil.sendAthenaData(
            Bundle().apply {
                putString("pid", mTwsDeviceInfo?.pid.orEmpty())
            }, "wl_earphone_enter_eq_setup_page"
        )
        val eqMode = TwsEqConfig.mEqMap
        val deviceAddress = mTwsDeviceInfo?.mac.orEmpty()
        LogUtil.i("TwsEqConfig 获取eq模式的集合 deviceAddress: $deviceAddress")

        // The list for this address is copied, so the adapter does not share the config's own
        // collection.
        val dataList = if (deviceAddress.isEmpty()) null else eqMode[deviceAddress]?.let { ArrayList(it) }

        if (dataList.isNullOrEmpty()) {
            LogUtil.e("$TAG dataList是空的,云端没有更新下来数据")
            return
        }
        val dialogView: View =
            LayoutInflater.from(requireContext()).inflate(R.layout.tws_dialog_text_check, null)
        // This is a mutable holder shared by the click lambdas. It starts at the headset's current
        // mode until an item is tapped.
        val selectPosition = Ref.IntRef().apply { element = eqEqualizerValue }
        mEqDialog = PromptDialog.Builder(requireContext(), 0).setTitle(
                requireContext().getString(R.string.module_tws_eq)
            ).setView(dialogView).setCancelable(false).setCancelOutSide(false).setNegativeButton(
                R.string.module_device_manger_cancel,
            ) { p0, _ ->
                p0.dismiss()
                mTwsSupportSppViewModel.setEqMode(eqEqualizerValue)
            }.setPositiveButton(
                R.string.module_mine_ok
            ) { dialog, _ ->
                if (ClickUtil.isFastClick(1000, "setPositiveButton")) return@setPositiveButton
                mTwsSupportSppViewModel.setEqMode(selectPosition.element)
                dialog.dismiss()
            }.sybeNexShow(
                requireContext().getResources()
                    .getColor(R.color.module_family_dialog_cancel)
            )
        mEqDialog?.setOnDismissListener {
            // Closing the dialog in any way clears the global equalizer listener, so later reports
            // no longer touch this adapter.
            TwsDeviceManager.onEqualizerChangedListener = null
        }
        val recyclerView = dialogView.findViewById<RecyclerView>(R.id.rv_text_check)
        recyclerView.layoutManager = WrapLinearLayoutManager(requireContext())
        val textCheckAdapter = TextCheckAdapter(requireContext(), dataList)
        LogUtil.d(
            "mTwsViewModel.mTwsStateBean.value?.mEqLastSelectPosition :" + "$mEqLastSelectPosition" + " ,  eqEqualizerValue : " + eqEqualizerValue
        )
        // A negative reported mode shows the first item as checked.
        textCheckAdapter.setSelectedPst(if (eqEqualizerValue >= 0) eqEqualizerValue else 0)
        recyclerView.adapter = textCheckAdapter
        textCheckAdapter.mItemClickCallback = { position: Int ->
            selectPosition.element = position
            textCheckAdapter.setSelectedPst(position)
            mTwsSupportSppViewModel.setEqMode(position)
        }
        TwsDeviceManager.onEqualizerChangedListener =
            TwsDeviceManager.OnEqualizerChange { eqValue: Int ->
                textCheckAdapter.setSelectedPst(if (eqValue >= 0) eqValue else 0)
                // The sample plays only while the dialog is showing, the mode differs from the
                // last one and media volume is above 0: with the last mode 0, a report of 2 plays
                // it once, and a second 2 does not.
                if (this.mEqDialog != null && this.mEqDialog?.isShowing == true) {
                    if (mEqLastSelectPosition != eqValue) {
                        mEqLastSelectPosition = eqValue
                        // 有媒体音量时试听当前音效
                        if ((mAudioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0) > 0) {
                            mMediaPlayer?.seekTo(0)
                            mMediaPlayer?.start()
                        }
                    }
                }
            }
    }

    /**
     * Uses the same debounce, connect and already-showing guards as the EQ picker, but lists
     * TwsDepthConfig options for the device's mac.
     */
    fun showNoiseDialog() {
        if (ClickUtil.isFastClick(3000)) {
            LogUtil.d("$TAG 3s内重复点击不处理")
            return
        }
        if (mTwsSupportSppViewModel.isConnected().not()) {
            LogUtil.d("$TAG 耳机处于未连接状态,点击不触发")
            return
        }
        if (mNoiseDialog != null && mNoiseDialog?.isShowing == true) {
            LogUtil.d("$TAG 弹窗已存在,不重复弹窗")
            return
        }
        val data = mTwsViewModel.mTwsInfoBeanLiveData.value
        // With no info bean the depth counts as 0; negative values keep the previous position.
        val enhanceValue = data?.denoisingDepth ?: 0
        if (enhanceValue > -1) {
            mEnhanceLastSelectPosition = enhanceValue
        }
        LogUtil.i("$TAG 耳机当前的降噪强度: $enhanceValue")
        val depthMap = TwsDepthConfig.mDepthMap
        val mac = mTwsDeviceInfo?.mac!!
        LogUtil.i("TwsDepthConfig 获取eq模式的集合 deviceAddress: $mac")
        val dataList = depthMap[mac]?.let { ArrayList(it) }

        if (dataList.isNullOrEmpty()) {
            LogUtil.e("$TAG dataList是空的,云端没有更新下来数据")
            return
        }
        val dialogView: View =
            LayoutInflater.from(requireContext()).inflate(R.layout.tws_dialog_text_check, null)
        val selectPosition = Ref.IntRef()
        // This dialog closes on an outside tap, and Cancel only dismisses it without sending
        // anything.
        mNoiseDialog =
            PromptDialog.Builder(requireContext(), 0).setTitle(requireContext().getString(R.string.tws_text_noise_reduction_intensity))
                .setView(dialogView).setCancelOutSide(true).setNegativeButton(
                    R.string.tws_text_noise_reduction_intensity_depth_cancel,
                ) { p0, _ ->
                    p0.dismiss()
                }.sybeNexShow(
                    requireContext().getResources()
                        .getColor(R.color.module_family_dialog_cancel)
                )
        val recyclerView = dialogView.findViewById<RecyclerView>(R.id.rv_text_check)
        recyclerView.layoutManager = WrapLinearLayoutManager(requireContext())
        val textCheckAdapter = TextCheckAdapter(requireContext(), dataList)
        LogUtil.d(
            "mTwsViewModel.mTwsStateBean.value?.mEnhanceLastSelectPosition :" + "$mEnhanceLastSelectPosition" + " ,  enhanceValue : " + enhanceValue
        )
        textCheckAdapter.setSelectedPst(if (enhanceValue >= 0) enhanceValue else 0)
        recyclerView.adapter = textCheckAdapter
        // A tap sends the depth at once through setEnhanceMode and closes the dialog, so there is
        // no separate confirm step.
        textCheckAdapter.mItemClickCallback = { position: Int ->
            selectPosition.element = position
            textCheckAdapter.setSelectedPst(position)
            mTwsSupportSppViewModel.setEnhanceMode(position)
            mNoiseDialog?.dismiss()
        }
    }

}
