/*
 * Shows the TV connection guide step. It finds the chosen supported device from its arguments or
 * saved state and sets the guide view model's tip text from the current hotspot and Wi-Fi state.
 * It sends exposure and click analytics, and its bottom button opens a SearchManualDevicesFragment
 * in R.id.fl_container. Back navigation returns to TvConnectTypeFragment for the same pid. The
 * device pid, scan channel and canGoNext flag survive recreation through the saved bundle.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.syretro.nebula.R
import com.syretro.nebula.device.base.IDeviceType
import com.syretro.nebula.devicemanager.ui.utils.LogUtil
import com.syretro.nebula.devicemanager.ui.view.fragment.search.SearchManualDevicesFragment
import com.syretro.nebula.devicemanager.ui.viewmodel.ConnectGuideViewModel
import com.syretro.nebula.family.ui.fragment.HeaderClick
import com.syretro.nebula.librarybase.base.fragment.BaseFragment
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.WifiUtils
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.widget.TwoButtonView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TvConnectGuideFragment : BaseFragment() {
    override fun getDataBindingConfig(): DataBindingConfig {
        // mViewModel is lateinit, so building this config throws if initViewModel has not run yet.
        val config = DataBindingConfig(R.layout.fragment_tv_connect_guide, 93, mViewModel)
        config.addBindingParam(14, HeaderClick(this, 3))
        return config
    }

    private lateinit var mViewModel: ConnectGuideViewModel
    override fun initViewModel() {
        //将ConnectGuideViewModel的生命周期比SupperDeviceFragment更短
        mViewModel = getFragmentScopeViewModel(ConnectGuideViewModel::class.java)
    }

    /**
     * Back is always consumed. With a known device the container is swapped to
     * TvConnectTypeFragment for its pid; with no device nothing happens, yet true is still
     * returned.
     */
    override fun onBackPressed(): Boolean {
        mCurrentDeviceEntityInfo?.let {
            with(FragmentUtil) {
                this@TvConnectGuideFragment.replaceFragment(
                    TvConnectTypeFragment.newInstance(it.pid),
                    R.id.container
                )
            }
        }
        return true
    }

    private var mCurrentDeviceEntityInfo: IDeviceType? = null
    private var mScanChannel: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            //避免fragment被销毁后再创建，参数异常

            mCurrentDeviceEntityInfo = if (savedInstanceState != null) {
                // On recreation canGoNext is restored first, and the pid saved in
                // onSaveInstanceState becomes the lookup key; a missing key becomes an empty
                // string.
                mViewModel.canGoNext.value = savedInstanceState.getBoolean(CAN_GO_NEXT)
                // Both the service load and getSupportDevice can give null, so every later reader
                // of mCurrentDeviceEntityInfo null-checks it.
                ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
                    ?.getSupportDevice(
                        savedInstanceState.getString(TV_CONNECT_GUIDE_DEVICE_INFO) ?: ""
                    )
            } else {
                // A first creation uses the "deviceInfo" argument instead of the saved pid.
                ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
                    ?.getSupportDevice(arguments?.getString("deviceInfo") ?: "")
            }
        }
        // The saved bundle wins over the arguments when present. Bundle.getInt returns 0 for an
        // absent key, so the channel is null only when both bundles are null.
        mScanChannel = (savedInstanceState ?: arguments)?.getInt("scanChannel")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Passes the device to the view model before the base class inflates and binds the layout;
        // a null device leaves the view model's value untouched.
        mCurrentDeviceEntityInfo?.let {
            mViewModel.currentDeviceEntityInfo = it
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private val TV_CONNECT_GUIDE_DEVICE_INFO = "tvGuideDeviceInfo"
    private val CAN_GO_NEXT = "canGoNext"
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        //保存数据
        outState.putBoolean(CAN_GO_NEXT, mViewModel.canGoNext.value == true)
        outState.putString(TV_CONNECT_GUIDE_DEVICE_INFO, mCurrentDeviceEntityInfo?.pid)
        // The channel is written only when known, matching the getInt read in onCreate.
        mScanChannel?.let {
            outState.putInt("scanChannel", it)
        }
    }

    override fun onResume() {
        super.onResume()
        // The check icon is reset from canGoNext on every resume.
        iv_check?.isSelected = mViewModel.canGoNext.value == true
        mCurrentDeviceEntityInfo?.let {
            val bundle = Bundle().apply {
                putString("mod_id", it.displayName)
                //连接方式，1:二维码配网，2：AP配网
                putInt("link_way", if (mScanChannel == 130) 2 else 1)
            }
            AthenaUtil.sendAthenaData(bundle, "wl_tv_link_guide_show")
        }
        if (mScanChannel == 130) {
            //AP图片页面待连接AP展示页面曝光埋点
            AthenaUtil.sendAthenaData(Bundle(), "wl_tv_aplink_guide_show")
        }
    }

    private var iv_check: ImageView? = null
    private var tv_check_desc: TextView? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        iv_check = view.findViewById(R.id.iv_check)
        tv_check_desc = view.findViewById(R.id.tv_check_desc)
        // Tip text depends on the channel. For 120, hotspot on plus Wi-Fi connected gives the
        // AP-and-Wi-Fi text with the SSID, and Wi-Fi alone gives the WLAN text. For any other
        // channel, such as 130 or null, the hotspot must be on: with Wi-Fi also connected the SSID
        // text is shown, otherwise the plain AP text. Every other case gives an empty string.
        mViewModel.connectTips.value = when (mScanChannel) {
            120 -> {
                if (WifiUtils.isWifiApOpen() && WifiUtils.isWifiConnected(view.context)) {
                    getString(
                        R.string.module_device_tv_check_ap_wifi_state,
                        WifiUtils.getCurrentSSID(view.context)
                    )
                } else if (WifiUtils.isWifiConnected(view.context)) {
                    getString(
                        R.string.module_device_tv_check_wlan_state,
                        WifiUtils.getCurrentSSID(view.context)
                    )
                } else {
                    ""
                }
            }
            else -> {
                if (WifiUtils.isWifiApOpen()) {
                    if (WifiUtils.isWifiConnected(view.context)) {
                        getString(
                            R.string.module_device_tv_check_ap_wifi_state,
                            WifiUtils.getCurrentSSID(view.context)
                        )
                    } else {
                        getString(R.string.module_device_tv_check_ap_state)
                    }
                } else {
                    ""
                }
            }
        }

        view.findViewById<TwoButtonView>(R.id.tbv_connect_guide_next)?.run {
            //添加button的点击延迟
            setOnTopBtnClick(object : TwoButtonView.OnTopBtnClickListener {
                override fun onClick(view: View?) {
                    // The button is disabled for 1000 ms. The re-enable runs in lifecycleScope, so
                    // it is dropped if the fragment is destroyed first.
                    view?.isClickable = false
                    lifecycleScope.launch {
                        delay(1000)
                        view?.isClickable = true
                    }
                    mCurrentDeviceEntityInfo?.run {
                        // The tag is looked up in the parent fragment's parentFragmentManager. If
                        // a fragment is found there, both the analytics event and the add are
                        // skipped.
                        val searchManualDevicesFragment =
                            parentFragment?.parentFragmentManager?.findFragmentByTag(
                                "SearchManualDevicesFragment"
                            )
                        if (searchManualDevicesFragment == null) {//防止多次连续点击创建多次fragment
                            val bundle = Bundle().apply {
                                putString("mod_id", displayName)
                            }
                            AthenaUtil.sendAthenaData(bundle, "wl_guide_next_cl")
                            LogUtil.d("TvConnectGuideFragment, SearchManualDevicesFragment addFragment")
                            with(FragmentUtil) {
                                // The search fragment gets destinationType 5 and the device pid. A
                                // null scan channel is sent as 255.
                                this@TvConnectGuideFragment.addParentFragment(
                                    SearchManualDevicesFragment.newInstance(
                                        destinationType = 5,
                                        scanChannel = mScanChannel ?: 255,
                                        pid = pid
                                    ),
                                    R.id.fl_container,
                                    "SearchManualDevicesFragment"
                                )
                            }
                        }
                    }
                }
            })
        }

        //去指导页面
        tv_check_desc?.setOnClickListener {
            // Opens ApiAutoConfig.uaaTvConnectGuideUrl in a WebViewFragment added to
            // R.id.container on top of this screen.
            with(FragmentUtil) {
                this@TvConnectGuideFragment.addFragment(
                    WebViewFragment.newInstance(ApiAutoConfig.uaaTvConnectGuideUrl),
                    R.id.container
                )
            }
        }
    }
}
