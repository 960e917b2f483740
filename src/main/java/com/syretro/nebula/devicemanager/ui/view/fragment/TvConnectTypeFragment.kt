/*
 * Lets the user choose how a TV device joins the network: through the phone's hotspot or through
 * the phone's current Wi-Fi. The device pid comes from the saved state after recreation, or else
 * from the arguments. A coroutine turns it into a device object through the first loaded
 * IDeviceManagerSpi. Each choice either goes straight to TvConnectGuideFragment with a scan
 * channel or first opens a system settings screen, after which onActivityResult checks the network
 * again before going on.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment

import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Bundle
import android.provider.Settings
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

import com.syretro.nebula.R
import com.syretro.nebula.device.base.IDeviceType
import com.syretro.nebula.devicemanager.ui.viewmodel.TvConnectTypeViewModel
import com.syretro.nebula.librarybase.base.fragment.BaseFragment
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.WifiUtils

import kotlinx.coroutines.launch

/**
 * 网络连接方式
 */
class TvConnectTypeFragment : BaseFragment() {
    val TAG = TvConnectTypeFragment::class.java.simpleName
    private lateinit var mViewModel: TvConnectTypeViewModel
    /**
     * Stays null until the coroutine in onViewCreated resolves it. While it is null,
     * go2ConnectGuidePage does nothing, so a tap before it resolves, or with an unknown pid, leads
     * nowhere.
     */
    private var mDeviceInfo: IDeviceType? = null

    override fun getDataBindingConfig(): DataBindingConfig {
        // 93: binding variable id of the view model
        return DataBindingConfig(
            R.layout.fragment_tv_connect_type,
            93,
            mViewModel)
    }

    override fun initViewModel() {
        mViewModel = getFragmentScopeViewModel(TvConnectTypeViewModel::class.java)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the pid is saved, not the device object, and onViewCreated resolves it again from
        // this key.
        outState.putString("deviceInfo", mDeviceInfo?.pid)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleScope.launch {
            // Saved state wins over the arguments, so a recreated fragment uses the pid it saved
            // rather than the original argument.
            val deviceInfo = if (savedInstanceState != null) {
                savedInstanceState.getString("deviceInfo")
            } else {
                arguments?.getString("deviceInfo")
            }
            // A missing pid is passed on as an empty string. If no IDeviceManagerSpi
            // implementation loads, mDeviceInfo stays null.
            mDeviceInfo = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)?.getSupportDevice(deviceInfo?: "")
        }
        // 选择使用手机ap
        view.findViewById<ConstraintLayout>(R.id.cl_type_ap)?.setOnClickListener {
            // If the hotspot is already on, the guide opens at once with channel 130. Otherwise
            // the wireless settings screen opens, and request code 1000 routes its return to the
            // hotspot check in onActivityResult.
            if (WifiUtils.isWifiApOpen()) {
                go2ConnectGuidePage(130)
            } else {
                startActivityForResult(Intent(Settings.ACTION_WIRELESS_SETTINGS), 1000)
            }
        }
        // 选择使用wifi连接
        view.findViewById<ConstraintLayout>(R.id.cl_type_wifi)?.setOnClickListener {
            // Same pattern for Wi-Fi: channel 120 if already connected, otherwise the network
            // picker returns under request code 1001.
            if (WifiUtils.isWifiConnected(view.context)) {
                go2ConnectGuidePage(120)
            } else {
                startActivityForResult(Intent(WifiManager.ACTION_PICK_WIFI_NETWORK), 1001)
            }
        }
    }

    /**
     * 进入连接引导页面
     * @param scanChannel 方式 120:wifi 130:AP热点
     */
    fun go2ConnectGuidePage(scanChannel: Int) {
        // The pid handed to the guide comes from the resolved device, not from the raw argument.
        mDeviceInfo?.pid?.let { deviceInfo ->
            val tvConnectGuideFragment = TvConnectGuideFragment()
            val bundle = Bundle()
            bundle.putString("deviceInfo", deviceInfo)
            bundle.putInt("scanChannel", scanChannel)
            tvConnectGuideFragment.arguments = bundle
            FragmentUtil.replaceFragment(
                this,
                tvConnectGuideFragment,
                R.id.container,
                "tagTvConnectGuideFragment",
                true
            )
        }
    }

    override fun onBackPressed(): Boolean = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // resultCode is ignored. Only the current network state decides whether to move on, so
        // leaving settings with the hotspot still off keeps the user on this page.
        when (requestCode) {
            1000 -> {//开启ap热点
                if (WifiUtils.isWifiApOpen())
                    go2ConnectGuidePage(130)
            }

            1001 -> {//切换wifi
                if (WifiUtils.isWifiConnected(requireContext()))
                    go2ConnectGuidePage(120)
            }
        }
    }

    companion object {
        /**
         * The pid goes into the arguments as "deviceInfo", which onViewCreated resolves.
         */
        fun newInstance(pid: String): TvConnectTypeFragment {
            val fragment = TvConnectTypeFragment()
            val bundle = Bundle()
            bundle.putString("deviceInfo", pid)
            fragment.arguments = bundle
            return fragment
        }
    }
}
