/*
 * Guides the user to the system Wi-Fi settings and, when they return, decides the next step from
 * the network the phone is now on. onCreate copies the pid and did arguments into fields and into
 * the view model. The settings button launches the settings screen through routerConnectLaunch.
 * Its callback reads the current SSID and branches on the pid. Router pids go to connectRouter,
 * which compares the SSID with the static UDPClient.mBasicInfo and opens a configure dialog, a
 * control page or the add-router fragment. Matter devices on 2.4G Wi-Fi go to the scan page.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.transition.`Transition$1`
import com.syretro.nebula.R
import com.syretro.nebula.device.ARouterDeviceInfo
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.device.base.state.ConnectState
import com.syretro.nebula.devicemanager.ui.utils.LogUtil
import com.syretro.nebula.devicemanager.ui.viewmodel.RouterGuideViewModel
import com.syretro.nebula.family.ui.fragment.HeaderClick
import com.syretro.nebula.librarybase.base.fragment.BaseFragment
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.extension.getDeviceSubType
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.family.IFamilyDeviceSpi
import com.syretro.nebula.librarybase.interfaces.matter.IMatterInfoSpi
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.PhoneUtils
import com.syretro.nebula.librarybase.utils.WifiUtils
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.widget.TwoButtonView
import com.transsion.iot.communication.packet.resp.BasicInfo
import com.transsion.iot.communication.udp.UDPClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WifiDeviceToSettingFragment :
    BaseFragment() {


    /**
     * Registered in a field initializer, so registration happens while the fragment is being
     * constructed, as registerForActivityResult requires. The result code and data are ignored;
     * only the user's return matters.
     */
    private val routerConnectLaunch =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // If the fragment has no activity when the result arrives, nothing happens. The SSID
            // is read before the coroutine starts, so it is the network at the moment of return.
            activity?.let { activity ->
                val ssid = WifiUtils.getCurrentSSID(requireContext())
                lifecycleScope.launch {
                    // The router sub-type is checked first, and the Matter check runs only for
                    // other pids. A null mPid skips the router branch and is passed unchanged to
                    // isMatterDevice.
                    if (mPid != null &&
                        mPid!!.getDeviceSubType() == IDeviceManger.DEVICE_SUB_TYPE_ROUTER
                    ) {
                        connectRouter(ssid)
                    } else if (ServiceLoaderExt.loadFirstClass(IMatterInfoSpi::class.java)
                            ?.isMatterDevice(mPid) == true
                    ) {
                        // The wait suspends rather than blocks, and it is cancelled with
                        // lifecycleScope if the fragment is destroyed during the 300 ms.
                        delay(300L)
                        if (WifiUtils.currentWifiIs24G(activity)) {
                            //判断是否为2.4G网络，如果是则转到扫码页并自动选中设备连接
                            ServiceLoaderExt.loadFirstClass(IMatterInfoSpi::class.java)
                                ?.toScanPageAndConnectDevice(
                                    this@WifiDeviceToSettingFragment,
                                    mPid,
                                    mDid,
                                    "add_device",
                                    R.id.fl_container
                                )
                        } else {
                            // When the network is still not 2.4G, only a log is written, and the
                            // user stays here and can tap the button again.
                            LogUtil.e("当前仍然不是2.4g wifi")
                        }
                    }
                }

            }
        }

    override fun getDataBindingConfig(): DataBindingConfig {

        // The binding uses mViewModel, which is lateinit, so initViewModel must already have run,
        // or this access throws.
        return DataBindingConfig(
            R.layout.fragment_roter_to_setting,
            93,
            mViewModel
        ).addBindingParam(
            14,
            HeaderClick(this, 5)
        )
    }

    override fun initViewModel() {
        LogUtil.i(
            "initViewModel "
        )
        // onCreate writes mPid into this view model right after super.onCreate, so this assignment
        // must already have happened by then.
        mViewModel = getFragmentScopeViewModel(RouterGuideViewModel::class.java)

    }

    lateinit var mViewModel: RouterGuideViewModel
    private var mPid: String? = null
    private var mDid: String? = null
    /**
     * Returning true consumes the back event. connectRouter also calls this to close the guide
     * after adding the next fragment.
     */
    override fun onBackPressed(): Boolean {
        FragmentUtil.removeFragment(this, this, true)
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPid = arguments?.getString("device_pid")
        mDid = arguments?.getString("device_did")
        // The bundle is never null, so the apply always runs. The pid comes from
        // UDPClient.mBasicInfo, not from the arguments, and is stored as null when there is no
        // basic info.
        val params: Bundle? = Bundle()
        val mReceiveThread = UDPClient.mReceiveThread
        val mBasicInfo = UDPClient.mBasicInfo
        params?.apply {
            putString("pid", mBasicInfo?.pid)
        }
        AthenaUtil.sendAthenaData(params, "wl_add_device_guide2_appear")
        mViewModel.mPid = mPid
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //状态栏、导航栏沉浸
        if (!PhoneUtils.isGestureNavigationEnabled(view.context)) {
            // The navigation bar is recoloured only when gesture navigation is off.
            requireActivity().window.navigationBarColor =
                resources.getColor(R.color.color_F7F7F7)
        }
        // Intercepts clicks on the root view
        view.findViewById<ConstraintLayout>(R.id.clRoot)
            .setOnClickListener {

            }
        //跳去连接
        view.findViewById<TwoButtonView>(R.id.btToSetting).setOnTopBtnClick(object :
            TwoButtonView.OnTopBtnClickListener {
            override fun onClick(view: View?) {
                val params = Bundle()
                val mBasicInfo: BasicInfo? = UDPClient.mBasicInfo
                params.apply {
                    putString("pid", mBasicInfo?.pid)
                }
                AthenaUtil.sendAthenaData(params, "wl_add_device_guide2_set")
                val intent = Intent()
                // A bare intent with the Wi-Fi settings action; control comes back through the
                // routerConnectLaunch callback.
                val settingsIntent = Settings.ACTION_WIFI_SETTINGS
                intent.action = settingsIntent
                routerConnectLaunch.launch(intent)
            }

        })
    }

    /**
     * Shows a loading dialog for one second, then hides it, before reading the router info. It
     * returns silently when UDPClient has no basic info.
     */
    private suspend fun connectRouter(ssid: String?) {
        showLoadingDialog()
        delay(1000L)
        hideLoadingDialog()
        val info = UDPClient.mBasicInfo ?: return
        val routerDevice =
            ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)?.getPairedDevice(
                info.pid, info.psn
            )
        LogUtil.d(
            "RouterToSettingFragment, device=" + routerDevice
        )
        // Any of the three SSIDs counts. For example, a phone on the 5G hotspot matches ssid_5g
        // exactly as it would match ssid_2_4g. A null SSID matches only a field that is also null.
        // On no match, nothing further happens.
        if (ssid == info.ssid_2_4g || ssid == info.ssid_5g || info.ssid_xg == ssid) {// 已连接上已弹窗的路由器热点
            // A userInit of 0 opens the configure dialog with the pid. Any other value goes either
            // to the control page or to the add flow, depending on whether a paired device exists.
            if (info.userInit == 0) {
                `Transition$1`.getInstance()
                val fragment: DialogFragment =
                    `Transition$1`.build("/ModuleRouter/ConfigureRouterDialogFragment").withString(
                        "pid", info.pid
                    ).navigation() as DialogFragment
                fragment.show(parentFragmentManager, "WifiDeviceToSettingFragment")
            } else {
                if (routerDevice != null) {
                    // The name lookup reports through a callback. Navigation is then launched on
                    // Dispatchers.Main, whatever thread the callback runs on.
                    lifecycleScope.launch {
                        ServiceLoaderExt.loadFirstClass(IFamilyDeviceSpi::class.java)
                            ?.getDeviceNameByDid(
                                routerDevice.mDid,
                            ) { name ->
                                lifecycleScope.launch(Dispatchers.Main) {
                                    `Transition$1`.getInstance()
                                    val postcard =
                                        `Transition$1`.build(routerDevice.aRouterControlPagePath).withParcelable(
                                            "deviceInfo",
                                            ARouterDeviceInfo(
                                                name = name ?: "",
                                                mac = routerDevice.mDid,
                                                icon = routerDevice.icons,
                                                pid = routerDevice.pid,
                                                onlineStatus = routerDevice.connectState.value == ConnectState.STATE_ONLINE
                                                        || routerDevice.connectState.value == ConnectState.STATE_CONNECTED))
                                        .withBoolean(
                                            "device_detail_reconnect",
                                            false
                                        )
                                    // Navigation starts from mActivity with request code 1001, so
                                    // any result goes to the activity, not to this fragment.
                                    postcard.navigation(mActivity, 1001)
                                }
                            }
                    }
                } else {
                    // When no paired device matches the pid and psn, AddRouterDeviceFragment is
                    // added into fl_container with the pid, mac and psn. onBackPressed then
                    // removes this guide.
                    FragmentUtil.addFragment(
                        this,
                        AddRouterDeviceFragment.newInstance(
                            info.pid, info.mac, info.psn
                        ),
                        R.id.fl_container
                    )
                    onBackPressed()
                }
            }

        }
    }

}
