/*
 * Drives the main page for an earphone without SPP support. It binds two activity-shared view
 * models and a ClickProxy into the layout, styles the list rows, and reads the classic Bluetooth
 * connection state once at view creation. That one reading seeds mIsConnected, picks the
 * load_result analytics value and decides whether the guide dialog is offered. Later connection
 * changes arrive through the mIsConnected observer, which closes the connect dialog, enables the
 * auto-dialog switch and, when connected, loads a battery level. ClickProxy holds the user
 * actions; its connect paths check the Bluetooth switch first, then scan/connect permission,
 * before reaching goConnectDevice. Dialogs are kept in fields so onDestroy can dismiss them, and
 * onDestroy also removes a callback entry keyed by the view model's address from TwsRepository.
 */
package com.syretro.nebula.devices.tws.ui.fragment

import androidx.lifecycle.lifecycleScope
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.syretro.nebula.R
import com.syretro.nebula.device.ARouterDeviceInfo
import com.syretro.nebula.devices.tws.repository.TwsConnectManager
import com.syretro.nebula.devices.tws.repository.TwsRepository
import com.syretro.nebula.devices.tws.ui.clickproxy.TwsBaseClickProxy
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsUnSupportSppViewModel
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel
import com.syretro.nebula.devices.tws.bean.TwsBatteryBean
import com.syretro.nebula.devices.tws.util.AutoDialogPermissionUtil
import com.syretro.nebula.devices.tws.util.BluetoothUtil
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.devices.tws.util.PhoneStateUtil
import com.syretro.nebula.devices.tws.util.TwsGuideDialogUtil
import com.syretro.nebula.librarybase.base.fragment.BaseFragment
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.utils.ClickUtil
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.PhoneUtils
import com.syretro.nebula.librarybase.utils.dp2px
import com.syretro.nebula.librarybase.utils.sybeNexShow
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.athena.FireBaseBuryPointUtil
import com.syretro.nebula.librarybase.utils.permission.BlePermissionApplyHelper
import com.syretro.nebula.librarybase.utils.permission.BlePermissionUtil
import com.syretro.nebula.librarybase.widget.DeviceConnectDialog
import com.transsion.widgetslib.dialog.PromptDialog
import com.transsion.widgetslib.view.OverBoundNestedScrollView
import com.transsion.widgetsliquid.view.OSLiquidToolBar
import com.transsion.widgetslistitemlayout.OSListItemView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 *
 * @Description 无SPP 源子设备的主页面
 *
 * **/
@StabilityInferred(parameters = 0)
class TwsUnSupportSppMainPageFragment : BaseFragment() {
    /**
     * Created in onViewCreated and again in goConnectDevice if still null. It is shown while a
     * connect attempt runs, and it is dismissed by every mIsConnected emission and in onDestroy.
     */
    private var mDeviceConnectDialog: DeviceConnectDialog? = null
    private val TAG = "TwsUnSupportSppMainPageLog"
    /**
     * Koin's sharedViewModel scopes both view models to the host activity, so other fragments of
     * that activity see the same instances. This one supplies mARouterDeviceInfo and
     * mCurrentDeviceAddress.
     */
    val mTwsViewModel: TwsViewModel by sharedViewModel()
    val mTwsUnSupportSppViewModel: TwsUnSupportSppViewModel by sharedViewModel()
    /**
     * Assigned in getDataBindingConfig. The toolbar handlers in onViewCreated reach it through
     * safe calls and do nothing while it is null.
     */
    var mClickProxy: ClickProxy? = null
    private var mTwsGuideDialogUtil: TwsGuideDialogUtil? = null
    /**
     * Stays -1 only when the fragment has no arguments at all, because Bundle.getInt returns 0
     * when arguments exist but lack color_id. The value is passed on to setDialogInfo.
     */
    private var mColorId = -1;//蓝牙子设备颜色id

    /**
     * Copied from mTwsViewModel in onViewCreated. Wherever its mac or pid is read, a null falls
     * back to an empty string or to not connected, except in gotoDeviceInfo, which passes them on
     * as they are.
     */
    private var mTwsDeviceInfo: ARouterDeviceInfo? = null
    /**
     * Assigned in onViewCreated after the first showOpenBleDialog call. That order works because
     * the prompt reads the helper only when its open button is pressed.
     */
    private lateinit var mBlePermissionApplyHelper: BlePermissionApplyHelper
    /**
     * Holds the latest Bluetooth-request prompt so onDestroy can dismiss it.
     */
    private var mRequestBluetoothDialog: PromptDialog? = null

    /**
     * The auto-dialog switch row; its change listener and the mAutoDialogOpen observer keep the
     * switch and the view model in step.
     */
    lateinit var setDialogItem: OSListItemView


    // 设置 OSViewItem 的字体 和 颜色
    private fun initItemView(
        viewItem: OSListItemView,
        hasDescribeTitle: Boolean = false,
        hasSubTitle: Boolean = true
    ) {
        // The title always gets 16 dip text. The subtitle block runs unless hasSubTitle is false,
        // and the describe-title block runs only when hasDescribeTitle is true, so the rows in
        // onViewCreated differ only in these two flags.
        viewItem.getViewTitle()?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F)
        if (hasSubTitle) {
            viewItem.getViewSubtitle()?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
            viewItem.getViewSubtitle()?.setTextColor(requireContext().getColor(R.color.color_66000000))
            viewItem.getViewSubtitle()?.ellipsize = TextUtils.TruncateAt.END
            // The TextView lineHeight setter exists only from API 28, so older devices keep the
            // default subtitle line spacing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                viewItem.getViewSubtitle()?.let {
                    it.lineHeight = dp2px(16, viewItem.context)
                }
            }

        }
        if (hasDescribeTitle) {
            viewItem.getViewDescribeTitle()
                ?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
            viewItem.getViewDescribeTitle()
                ?.setTextColor(
                    requireContext().getColor(
                        R.color.module_family_grey_40
                    )
                )

        }
        // The right-hand view gets this color and size on every row, whatever the flags.
        viewItem.getRightImageView()?.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.color_C6C6C6
            )
        )
        viewItem.getRightImageView()?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)

    }

    override fun getDataBindingConfig(): DataBindingConfig {
        // The proxy is built here because it is handed to the binding as one of its parameters, so
        // it exists before any bound click can reach it.
        mClickProxy = ClickProxy(this)
        return DataBindingConfig(
            R.layout.tws_fragment_unsupport_spp_main_page,
            92,
            mTwsViewModel
        )
            .addBindingParam(91, mTwsUnSupportSppViewModel)
            .addBindingParam(14, mClickProxy)
    }

    override fun initViewModel() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mColorId = arguments?.getInt("color_id") ?: -1
        LogUtil.i(TAG + " mColorId:" + mColorId)
        // With button navigation the system bar is tinted color_F7F7F7; with gesture navigation it
        // is left as it is.
        if (!PhoneUtils.isGestureNavigationEnabled(view.context)) {
            requireActivity().window.setNavigationBarColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.color_F7F7F7
                )
            )
        }
        view.findViewById<OSLiquidToolBar>(R.id.liquid_bar).apply {
            setMaskVisibility(View.GONE)
            setOnLeftIconClickListener {
                mClickProxy?.let { proxy -> proxy.fragment.requireActivity().onBackPressed() }
            }
            setRightIcons(getString(R.string.os_info))
            setOnRightIconClickListener {
                mClickProxy?.gotoDeviceInfo()
            }
        }
        view.findViewById<OverBoundNestedScrollView>(R.id.sv_content).setUpOverScroll()


        setDialogItem = view.findViewById(R.id.liv_set_dialog)
        initItemView(setDialogItem, false)
        setDialogItem.getSwitch()
            ?.setOnCheckedChangeListener { _, isChecked ->
                // As on the SPP page: only a switch that differs from the stored state acts.
                if (mTwsUnSupportSppViewModel.mAutoDialogOpen.value != isChecked) {
                    mClickProxy?.setAutoDialogOpen(false)
                }
            }

        // 弹窗开关状态
        mTwsUnSupportSppViewModel.mAutoDialogOpen.observe(
            viewLifecycleOwner
        ) {
            // The switch is written only when it differs, which leaves it equal to the stored
            // value. The change listener then sees no difference and does not act on an update
            // that came from the view model.
            if (setDialogItem.getSwitch()?.isChecked != it) {
                setDialogItem.getSwitch()?.isChecked = it
            }
        }

        val itemSetBackground = view.findViewById<OSListItemView>(R.id.liv_set_bg).apply {
            initItemView(this, false, false)
        }
        val itemFindEarphones = view.findViewById<OSListItemView>(R.id.liv_find_earphones).apply {
            initItemView(this, true)
        }
        val itemFeedback = view.findViewById<OSListItemView>(R.id.liv_feedback).apply {
            initItemView(this)
        }
        val itemReminder = view.findViewById<OSListItemView>(R.id.liv_reminder).apply {
            initItemView(this)
        }
        val itemGuide = view.findViewById<OSListItemView>(R.id.liv_guide).apply {
            initItemView(this, false, false)
        }


        mDeviceConnectDialog = DeviceConnectDialog(requireContext())
        mTwsDeviceInfo = mTwsViewModel.mARouterDeviceInfo


        //判断当前设备的连接状态
        val isConnect = mTwsDeviceInfo?.mac?.let {
            TwsConnectManager.isTwsClassConnected(
                it
            )
        } ?: false
        LogUtil.i(TAG + " 当前设备连接状态 : $isConnect")
        if (!isConnect) {
            mTwsUnSupportSppViewModel.setUnConnectTip()
            if (!BlePermissionUtil.checkBleSwitchIsOpen()) {
                //蓝牙没有打开，弹框申请打开蓝牙
                mClickProxy?.showOpenBleDialog()
            }
        }
        // The observer registered below is added after this post and receives it as the current
        // value, so it also handles the initial state.
        mTwsUnSupportSppViewModel.mIsConnected.postValue(isConnect)

        //连接状态的一个监听
        mTwsUnSupportSppViewModel.observerBluetoothState(mTwsViewModel.mCurrentDeviceAddress)
        // 连接状态变化 刷新Get信息
        mTwsUnSupportSppViewModel.mIsConnected.observe(viewLifecycleOwner) {
            // Any emission, true or false, closes the connect dialog opened by goConnectDevice.
            mDeviceConnectDialog?.dismiss()
            val isConnectTws = it
            //设备连接后才去请求 电量值
            if (isConnectTws) {
                lifecycleScope.launch {
                    // Both earbuds get the same classic Bluetooth level. For example, a reading of
                    // 80 posts TwsBatteryBean(80, 80).
                    val mBatteryValue21 =
                        BluetoothUtil.getClassicBluetoothBattery(
                            mTwsDeviceInfo?.mac ?: ""
                        ).toInt()
                    mTwsUnSupportSppViewModel.mTwsBatteryBeanLiveData.postValue(
                        TwsBatteryBean(
                            mBatteryValue21,
                            mBatteryValue21
                        )
                    )
                }
            }
            // The auto-dialog switch can be toggled only while the device is connected.
            setDialogItem.getSwitch()?.isEnabled = it


        }


        mBlePermissionApplyHelper = BlePermissionApplyHelper(this)
        val isConnectVm = isConnect
        val pid = mTwsDeviceInfo?.pid ?: ""
        val mac = mTwsDeviceInfo?.mac ?: ""
        val eventParams = bundleOf(
            "pid" to pid,
            "did" to DidUtil.creatDid(pid, mac)

        )
        // Worked cases: connected gives success; not connected with Bluetooth off gives
        // bluetooth_disabled; not connected with Bluetooth on gives failed_to_find_device.
        val loadResult = if (isConnectVm) {
            "success"
        } else {
            if (!BlePermissionUtil.checkBleSwitchIsOpen()) {
                "bluetooth_disabled"
            } else {
                "failed_to_find_device"
            }
        }
        eventParams.putString("load_result", loadResult)


        // Both analytics sinks receive the same bundle under the same event name.
        AthenaUtil.sendAthenaData(eventParams, "wl_earphone_show")
        FireBaseBuryPointUtil.sendFireBaseBuryPoint(
            eventParams,
            "wl_earphone_show"
        )

        // The guide check starts only after setDialogInfo has returned on this IO coroutine. The
        // guide is offered only if the device was connected when the view was created.
        lifecycleScope.launch(Dispatchers.IO) {
            mTwsUnSupportSppViewModel.setDialogInfo(requireContext(), mac, pid,mColorId)
            if (isConnect) {
                lifecycleScope.launch(Dispatchers.IO) {
                    showGuideDialog()
                }
            }

        }

    }


    /**
     * Shows the connect dialog before asking the view model to connect; the mIsConnected observer
     * closes it again. The null check rebuilds the dialog when the field was never set.
     */
    private fun goConnectDevice() {
        if (null == mDeviceConnectDialog)
            mDeviceConnectDialog = DeviceConnectDialog(requireContext())
        mDeviceConnectDialog?.show()
        mTwsUnSupportSppViewModel.connectUnSupportSppDevice(mTwsViewModel.mCurrentDeviceAddress)
    }


    override fun onResume() {
        super.onResume()
        //不管连接状态，都需要展示
        mTwsDeviceInfo?.let { mTwsUnSupportSppViewModel.showDeviceName(it) }
        // Both find-earphones flags are read again on every resume rather than once, so the page
        // shows their current values after the user comes back.
        mTwsUnSupportSppViewModel.mIsSupportFindEarphones.postValue(PhoneStateUtil.getIsSupportFindEarphones())
        mTwsUnSupportSppViewModel.mIsFindEarphonesSwitchOn.postValue(PhoneStateUtil.getIsFindEarphonesSwitchOn())
    }

    override fun onDestroy() {
        super.onDestroy()
        mDeviceConnectDialog?.dismiss()
        mRequestBluetoothDialog?.dismiss()
        // Rebuilds the key from the view model's TAG, an underscore and its device address, then
        // removes that entry from the callback holder in TwsRepository.
        val overAddress = mTwsUnSupportSppViewModel.TAG + "_" + mTwsUnSupportSppViewModel.mDeviceAddress
        TwsRepository.mBluetoothStateCallBack.remove(overAddress)
    }

    override fun onBackPressed(): Boolean {

        // Every back press is reported as not handled here.
        return false
    }

    private fun showGuideDialog() {
        LogUtil.d(TAG + " showGuideDialog-------------")
        // The guide helper is created on first use and then reused.
        if (null == mTwsGuideDialogUtil) {
            mTwsGuideDialogUtil = TwsGuideDialogUtil()
        }
        // isShowOpenDialog runs on the calling IO coroutine. Only the dialog and its two analytics
        // events move to the main thread.
        if (mTwsUnSupportSppViewModel.isShowOpenDialog(requireContext())) {
            lifecycleScope.launch(Dispatchers.Main) {
                mTwsGuideDialogUtil?.showPopPermissionGuideDialog(
                    this@TwsUnSupportSppMainPageFragment,
                    mTwsDeviceInfo?.pid ?: "", mTwsDeviceInfo?.mac ?: ""
                )
                val pid = mTwsDeviceInfo?.pid ?: ""
                val mac = mTwsDeviceInfo?.mac ?: ""
                val eventParams = bundleOf(
                    "pid" to pid,
                    "did" to DidUtil.creatDid(pid, mac)
                )
                AthenaUtil.sendAthenaData(
                    eventParams,
                    "wl_earphone_popup_guide_show"
                )
                FireBaseBuryPointUtil.sendFireBaseBuryPoint(
                    eventParams,
                    "wl_earphone_popup_guide_show"
                )
            }
        }
    }


    /**
     * Holds the actions bound to the layout. It keeps the fragment to reach its lifecycle scope,
     * view models, dialogs and permission helper.
     */
    class ClickProxy(fragment: TwsUnSupportSppMainPageFragment) :
        TwsBaseClickProxy(fragment, fragment.mTwsViewModel, fragment.mTwsUnSupportSppViewModel) {

        private val mFragment = fragment
        fun gotoDeviceInfo() {
            // Routes to the device-detail screen with pid and mac extras, either of which may be
            // null.
            mFragment.lifecycleScope.launch {
                LogUtil.i(TAG + " PID:" + mFragment.mTwsDeviceInfo?.pid)
                LogUtil.i(TAG + " PID:" + mFragment.mTwsDeviceInfo?.mac)
                ARouter.getInstance()
                    .build("/family/device_detail_activity")
                    .withString(
                        "bundle_key_device_pid",
                        mFragment.mTwsDeviceInfo?.pid
                    )
                    .withString(
                        "bundle_key_device_address",
                        mFragment.mTwsDeviceInfo?.mac
                    )
                    .navigation()
            }
        }


        /**
         * @param supportLookupSound  查找类型，1、2 分别进入不同的查找页面
         * @param isSupportOsFind 是否支持系统查找，支持则走系统查找
         * @param isOn     查找耳机开关状态为on
         * **/
        fun gotoFindEarphones(
            supportLookupSound: Int,
            macAddress: String,
            pid: String,
            isSupportOsFind: Boolean,
            isOn: Boolean
        ) {
            // A second tap within 1500 ms is ignored.
            if (ClickUtil.isFastClick(1500)) return
            val eventParams = bundleOf(
                "pid" to pid,
                "did" to DidUtil.creatDid(pid, macAddress)
            )
            // With system find, both event fields come from the arguments, and an intent with the
            // find action, source 5 and the headset mac is started. No phone permission is
            // requested on this path.
            if (isSupportOsFind) {
                eventParams.putString("is_support_os_find", "true")

                eventParams.putString(
                    "on_or_off",
                    if (isOn) "on" else "off"
                )
                AthenaUtil.sendAthenaData(eventParams, "wl_earphone_find_tws_enter")
                FireBaseBuryPointUtil.sendFireBaseBuryPoint(
                    eventParams,
                    "wl_earphone_find_tws_enter"
                )

                //走系统查找

                val findPhoneActionStr = "tech.belraria.find.action.findPhone"
                val intent: Intent = Intent().apply {
                    action = findPhoneActionStr
                    putExtra("source", 5)
                    putExtra("headset", macAddress)
                }
                mFragment.startActivity(intent)
            } else {
                //获取手机权限
                mFragment.lifecycleScope.launch(Dispatchers.IO) {
                    // READ_PHONE_STATE is requested off the main thread. If it is refused, no
                    // event is sent and no page opens.
                    val requestPermission = AutoDialogPermissionUtil.requestPermission(
                        mFragment,
                        "android.permission.READ_PHONE_STATE"
                    )
                    if (requestPermission) {
                        // on_or_off is always not_support on this path. Type 1 opens the
                        // dual-earphones find route and type 2 the single one, each into
                        // fl_container_tws with findDevicesType set to isUnSppDevices. Any other
                        // type sends no event and opens nothing.
                        withContext(Dispatchers.Main) {
                            //操作UI界面
                            eventParams.putString(
                                "on_or_off",
                                "not_support"
                            )
                            //查找耳机，路由界面
                            if (supportLookupSound == 1) {
                                eventParams.putString(
                                    "is_support_os_find",
                                    "support_sybenex_find_1ear"
                                )
                                AthenaUtil.sendAthenaData(
                                    eventParams,
                                    "wl_earphone_find_tws_enter"
                                )
                                FireBaseBuryPointUtil.sendFireBaseBuryPoint(
                                    eventParams,
                                    "wl_earphone_find_tws_enter"
                                )
                                FragmentUtil.addFragment(
                                    mFragment,
                                    ARouter.getInstance()
                                        .build("/ModuleTws/TwsFindDualEarphonesFragment")
                                        .withString(
                                            "findDevicesType",
                                            "isUnSppDevices"
                                        )
                                        .navigation() as Fragment,
                                    R.id.fl_container_tws,
                                    null,
                                    true
                                )
                            } else if (supportLookupSound == 2) {
                                eventParams.putString(
                                    "is_support_os_find",
                                    "support_sybenex_find_2earsr"
                                )
                                AthenaUtil.sendAthenaData(
                                    eventParams,
                                    "wl_earphone_find_tws_enter"
                                )
                                FireBaseBuryPointUtil.sendFireBaseBuryPoint(
                                    eventParams,
                                    "wl_earphone_find_tws_enter"
                                )
                                FragmentUtil.addFragment(
                                    mFragment,
                                    ARouter.getInstance()
                                        .build("/ModuleTws/TwsFindSingleEarphonesFragment")
                                        .withString(
                                            "findDevicesType",
                                            "isUnSppDevices"
                                        )
                                        .navigation() as Fragment,
                                    R.id.fl_container_tws,
                                    null,
                                    true
                                )
                            }

                        }


                    }
                }
            }

        }

        fun unConnectBtnClick() {
            // Checks run in order: Bluetooth switch, then scan/connect permission, then connect. A
            // failing check stops the chain at its own prompt.
            if (!BlePermissionUtil.checkBleSwitchIsOpen()) {
                //蓝牙没有打开
                showOpenBleDialog()
            } else if (!BlePermissionUtil.checkHasBleScanConnectPermission()) {
                // A granted permission goes straight on to connecting; a refusal is only logged.
                mFragment.mBlePermissionApplyHelper.applyBleConnectPermission(true) {
                    if (it) {
                        mFragment.goConnectDevice()
                    } else {
                        LogUtil.i(TAG + " applyBleScanConnectPermission 权限未通过")
                    }
                }
            } else {
                mFragment.goConnectDevice()
            }
        }


        /**申请蓝牙**/
        fun showOpenBleDialog() {
            //申请打开蓝牙的弹框
            val builder = PromptDialog.Builder(mFragment.requireContext(), 0)
            // The request template is filled with two string resources, the app name and the
            // Bluetooth label.
            val openMessageTip = mFragment.getString(
                R.string.module_device_watch_open_request,
                mFragment.getString(R.string.sybenex_app_name),
                mFragment.getString(R.string.module_device_watch_bluetooth)
            )

            builder.P.mMessage = openMessageTip
            builder.setNegativeButton(
                R.string.module_device_manger_cancel
            ) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
            }
            // The open button closes the prompt and asks for Bluetooth to be switched on. It then
            // hops to the main thread and connects only when that request succeeded.
            builder.setPositiveButton(R.string.module_device_manger_open) { di: DialogInterface, _: Int ->
                di.cancel()
                mFragment.mBlePermissionApplyHelper.applyOpenBleSwitch(true) {
                    mFragment.lifecycleScope.launch(Dispatchers.Main) {
                        if (it) {
                            mFragment.goConnectDevice()
                        } else {
                            LogUtil.i(TAG + " 申请打开蓝牙 被拒绝")
                        }
                    }
                }
            }

            // Stored so onDestroy can dismiss a prompt still on screen. A later call overwrites
            // the reference to the earlier prompt.
            mFragment.mRequestBluetoothDialog = builder.sybeNexShow()
        }
    }
}
