/*
 * Shows a guide step before a Wi‑Fi device is added, then routes the Next tap by device kind.
 * onCreate loads pid, did and the supported device type from the arguments in a coroutine, and the
 * Next tap does nothing until that type is set. For a router, the basic info held by UDPClient
 * decides between a configure dialog, the add-router page and the settings page. Other devices go
 * to a scan page only on a 2.4 GHz network, and to the settings page otherwise; new pages are
 * added into fl_container.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.transition.`Transition$1`
import com.syretro.nebula.R
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.device.base.IDeviceType
import com.syretro.nebula.device.base.PairedDevice
import com.syretro.nebula.devicemanager.ui.utils.LogUtil
import com.syretro.nebula.devicemanager.ui.viewmodel.RouterGuideViewModel
import com.syretro.nebula.family.ui.fragment.HeaderClick
import com.syretro.nebula.librarybase.base.fragment.BaseFragment
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.extension.getDeviceSubType
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.matter.IMatterInfoSpi
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.NoResult
import com.syretro.nebula.librarybase.utils.PhoneUtils
import com.syretro.nebula.librarybase.utils.WifiUtils
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.widget.TwoButtonView
import com.transsion.iot.communication.udp.UDPClient
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 连接了wifi，准备连接到设备，扫描
 */
class WifiDeviceGuideFragment : BaseFragment() {
    private lateinit var mViewModel: RouterGuideViewModel
    private var mPid: String? = null
    private var mDid: String? = null
    var mDeviceInfo: IDeviceType? = null

    /**
     * Reads the lateinit mViewModel, so this must run after initViewModel has set it; otherwise
     * Kotlin throws UninitializedPropertyAccessException.
     */
    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(
            R.layout.fragment_roter_guide,
            93, mViewModel
        ).addBindingParam(
            14,
            HeaderClick(
                this,
                4
            )
        )
    }

    override fun initViewModel() {
        mViewModel = getFragmentScopeViewModel(RouterGuideViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments are read inside a launched coroutine, so mPid, mDid and mDeviceInfo can
        // still be null when the view first appears. A missing pid is looked up as the empty
        // string, and with no arguments all three stay null.
        lifecycleScope.launch {
            arguments?.let {
                mPid = it.getString("device_pid")
                mDid = it.getString("device_did")
                mDeviceInfo = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)?.getSupportDevice(mPid ?: "")
                mViewModel.mPid = mPid
            }
        }
        
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!PhoneUtils.isGestureNavigationEnabled(view.context)) {
            requireActivity().window.navigationBarColor = resources.getColor(R.color.color_F7F7F7)
        }
        val btNext = view.findViewById<TwoButtonView>(R.id.btNext)
        val cbConfirm = view.findViewById<CheckBox>(R.id.cbConfirm)
        val guideOne = view.findViewById<ConstraintLayout>(R.id.con_root)
        // 拦截点击事件
        guideOne.setOnClickListener { }
        // Next stays enabled only while the confirmation box is checked: the binding enables its
        // button from canGoNext.
        cbConfirm.setOnCheckedChangeListener { _, isChecked ->
            mViewModel.canGoNext.value = isChecked
        }
        // Every tap is logged with the pid, but the routing below runs only once mDeviceInfo is
        // non-null; otherwise the tap has no further effect.
        btNext.setOnTopBtnClick(object : TwoButtonView.OnTopBtnClickListener {
          override fun onClick(view: View?) {
            AthenaUtil.sendAthenaData(bundleOf("pid" to mPid), "wl_add_device_guide1_next")
            mDeviceInfo?.let {
                lifecycleScope.launch {
                    if (mPid?.getDeviceSubType() == IDeviceManger.DEVICE_SUB_TYPE_ROUTER) {
                        handlerRouterClick(it)
                    } else {
                        // Non-router devices need a 2.4 GHz connection. On any other band the user
                        // is sent to the settings page. On 2.4 GHz the IMatterInfoSpi
                        // implementation opens its scan page in fl_container with pid, did and the
                        // source "add_device", and if no implementation loads, nothing happens.
                        val currentWifiIs24G = WifiUtils.currentWifiIs24G(requireContext())
                        LogUtil.d("currentWifiIs24G : $currentWifiIs24G")
                        if(!currentWifiIs24G){
                            go2SettingPage()
                        }else{
                            ServiceLoaderExt.loadFirstClass(IMatterInfoSpi::class.java)?.toScanPageAndConnectDevice(
                                this@WifiDeviceGuideFragment,mPid,mDid,"add_device", R.id.fl_container
                                )
                        }
                    }
                }
            }
          }
        })
    }

    /**
     * Waits 200 ms, then compares the current SSID with the 2.4G, 5G and xg SSIDs in
     * UDPClient.mBasicInfo. For example, if the phone is on the ssid_5g network, no device is
     * paired for that pid and psn, and userInit is 1, the add-router page opens; with userInit 0
     * the configure dialog opens instead. A null mBasicInfo, an SSID that matches none of them, or
     * an existing paired device all lead to the settings page.
     */
    private suspend fun handlerRouterClick(type: IDeviceType) {
        delay(200L);
        val currentSSID = WifiUtils.getCurrentSSID(requireContext())
        // Copied into a local so the null check and every later read use the same object and
        // smart-cast to non-null.
        val mBasicInfo = UDPClient.mBasicInfo
        var pairedDevice: PairedDevice? = null;
        mBasicInfo?.let {
            val deviceManagerSpiImpl = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
            pairedDevice = deviceManagerSpiImpl?.getPairedDevice(mBasicInfo.pid, mBasicInfo.psn)
        }
        LogUtil.d("RouterGuideFragment, device=$pairedDevice")
        if (mBasicInfo != null && (mBasicInfo.ssid_2_4g == currentSSID
                    || mBasicInfo.ssid_5g == currentSSID
                    || mBasicInfo.ssid_xg == currentSSID)
            && pairedDevice == null
        ) {
            LogUtil.d("psn: ${mBasicInfo.psn}")
            if (mBasicInfo.userInit == 0) {
                // The dialog is built from a route path carrying the pid and shown on the parent
                // fragment manager, while this fragment stays in place.
                val mConfigDialog =
                    `Transition$1`.getInstance().build("/ModuleRouter/ConfigureRouterDialogFragment")
                        .withString("pid", mBasicInfo.pid)
                        .navigation() as DialogFragment;
                mConfigDialog.show(parentFragmentManager, "WifiDeviceGuideFragment")
            } else {
                FragmentUtil.addFragment(
                    this,
                    AddRouterDeviceFragment.newInstance(type.pid, mBasicInfo.mac, mBasicInfo.psn),
                    R.id.fl_container,
                    null,
                    0,
                    0
                )
                // Called after the add, so the new page stays while this guide page and any
                // NoResult fragment are removed.
                onBackPressed()
            }
        } else {
            go2SettingPage()
        }
    }

    /**
     * Forwards pid and did under the same keys that onCreate reads.
     */
    fun go2SettingPage(){
        FragmentUtil.addFragment(
            this,
            WifiDeviceToSettingFragment().apply {
                arguments = bundleOf("device_pid" to mPid, "device_did" to mDid)
            },
            R.id.fl_container,
            null,
            true
        )
    }

    /**
     * Always returns true, so the back press is consumed here. The NoResult fragment is removed
     * with commitNow, so it is gone before this fragment's own removal starts.
     */
    override fun onBackPressed(): Boolean {
        //移除NoResult对象
        val find = parentFragmentManager.findFragmentByTag(NoResult.TAG)
        if (find != null) {
            val transition = requireActivity().supportFragmentManager.beginTransaction()
            transition.remove(find)
            transition.commitNow()
        }
        FragmentUtil.removeFragment(this, this, true)
        return true
    }

    companion object {
        /**
         * onCreate reads both back; a null did means the device has not been scanned yet.
         */
        fun newInstance(pid: String, did: String?): WifiDeviceGuideFragment {
            val fragment = WifiDeviceGuideFragment()
            fragment.arguments = bundleOf("device_pid" to pid, "device_did" to did)
            return fragment
        }
    }
}
