package com.syretro.nebula.devicemanager.ui.view.fragment.search

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.syretro.nebula.R
import com.syretro.nebula.device.base.IDeviceType
import com.syretro.nebula.device.base.ScanedDevice
import com.syretro.nebula.devicemanager.ui.bean.SearchDeviceUIModel
import com.syretro.nebula.family.ui.adapter.RoomDeviceAdapter
import com.syretro.nebula.family.ui.fragment.FamilySettingFragment
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.extension.getDeviceSubType
import com.syretro.nebula.librarybase.extension.getWirelessChannel
import com.syretro.nebula.librarybase.interfaces.family.IFamilyDeviceSpi
import com.syretro.nebula.librarybase.interfaces.family.IFamilyUserSpi
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.LogUtil
import com.syretro.nebula.librarybase.utils.PhoneUtils
import com.syretro.nebula.librarybase.utils.ScanProcessDialogHelper
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.permission.WifiPermissionHelper
import com.syretro.nebula.librarybase.widget.DeviceConnectDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * 手动匹配添加设备
 */
public class SearchManualDevicesFragment : BaseSeachFragment() {
    private val TAG = "SearchManualDevicesFragment"
    //    扫描的设备的Channel
    private var mScanChannel: Int = 255

    //    通过pid找到的设备详细信息
    private var mCurrentDeviceEntityInfo: IDeviceType? = null

    private var mDeviceConnectDialog: DeviceConnectDialog? = null

    private var mWifiPermissionHelper: WifiPermissionHelper? = null

    //    保存Bundle数据的相关Key
//    记录当前绑设备的类型
    private val mBindDeviceTypeTag = "mBindDeviceTypeTag"

    //标识家庭列表弹窗是否弹出了
    private val mSelectFamilyDialogIsShowTag = "mSelectFamilyDialogIsShowTag"

    //是否已经展示选择家庭弹窗
    private var mSelectFamilyDialogIsShow: Boolean = false;

    override fun getDataBindingConfig(): DataBindingConfig {
        // 93、14、2 为数据绑定的变量id
        val dataBindingConfig = DataBindingConfig(
            R.layout.fragment_manual_add_searching,
            93,
            getMSearchViewModel()
        )
        dataBindingConfig.addBindingParam(14, HeaderClick())
        dataBindingConfig.addBindingParam(
            2,
            RoomDeviceAdapter(requireContext()) { deviceUIModel: SearchDeviceUIModel, selectedScanDevice: ScanedDevice ->
                lifecycleScope.launch {
                    connectAndToDeviceControlPage(
                        selectedScanDevice,
                        deviceUIModel,
                        TAG
                    )
                }
            }
        )
        return dataBindingConfig

    }

    override fun initViewModel() {
        LogUtil.d("initViewModel")
    }


    inner class HeaderClick : FamilySettingFragment.HeaderClick {
        override fun onBackPress() {
            manualAddBack()
        }

        override fun onRightImgPress() {
            //don't need
        }

        override fun onRightSecondImgPress() {
            //don't need
        }

    }

    fun manualAddBack() {
        val destinationType =
            arguments?.get("destinationType")
        // The argument is read untyped, so it matches only when it was stored as an Int; any other
        // value finishes the whole activity.
        if (destinationType == 4) {
            FragmentUtil.removeFragment(this, this@SearchManualDevicesFragment, true)
        } else if (destinationType == 5) {
            // For type 5, both the report and the fragment removal run only when device info has
            // been resolved.
            mCurrentDeviceEntityInfo?.apply {
                if (getDeviceSubType(pid) == 7) {
                    //按设备子类型上报返回埋点
                    val bundle = Bundle()
                    bundle.putString("wl_device_bind_page", "scan_to_guide2")
                    bundle.putString("pid", pid)
                    AthenaUtil.sendAthenaData(bundle, "wl_bind_device_flow_tv_return")
                }
                FragmentUtil.removeFragment(this@SearchManualDevicesFragment, this@SearchManualDevicesFragment, true)
            }
        } else {
            requireActivity().finish()
        }
    }

    /**
     * Returning true marks back as consumed; manualAddBack decides whether to pop the fragment or
     * finish the activity.
     */
    override fun onBackPressed(): Boolean {
        manualAddBack()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.i("$TAG onCreate")
        mWifiPermissionHelper = WifiPermissionHelper(this)
        // Bundle.getInt returns 0 for a missing key, so 255 applies only when there are no
        // arguments at all.
        mScanChannel = arguments?.getInt("scanChannel")
            ?: 255
        var pid =
            arguments?.getString("manualAddDeviceInfo")
        // The pid lookup runs on Dispatchers.Default, so onViewCreated and onResume can run before
        // mCurrentDeviceEntityInfo is set.
        lifecycleScope.launch(Dispatchers.Default) {
            pid?.apply {
                //				通过PID，获取设备信息详细
                mCurrentDeviceEntityInfo =
                    DeviceTypeHelper.getInstance()
                        .searchDeviceType(this)
            }
            savedInstanceState?.apply {
                val restoreScanChannel =
                    savedInstanceState.getInt("scanChannel")
                // Saved state is used for device info and channel only when the argument pid did
                // not resolve; the bind type is restored whenever saved state exists.
                if (mCurrentDeviceEntityInfo == null) {
//						恢复设备信息
                    pid = savedInstanceState.getString("manualAddDeviceInfo")
                    pid?.apply {
                        mCurrentDeviceEntityInfo =
                            DeviceTypeHelper.getInstance()
                                .searchDeviceType(this)
                    }
                    mScanChannel = restoreScanChannel
                }
                // BIND_DEVICE_TYPE is shared through the companion object, so each instance
                // restores its own value after recreation.
                BIND_DEVICE_TYPE =
                    savedInstanceState.getString(mBindDeviceTypeTag, "") ?: ""
            }
        }
    }

    override fun onDestroy() {
        getMSearchViewModel().showRetry.removeObservers(this)
        mDialogHelper?.onDestroy()
        // The filtered list is cleared so its observers stop seeing the last scan results.
        getMSearchViewModel().filteredDeviceList.postValue(null)
        lifecycleScope.launch {
            //停止扫描
            getMSearchViewModel().iDeviceManagerSpi.stopScan(false)
        }

        mDialogHelper = null
        mPermissionHelper?.destroy()
        mPermissionHelper = null
        mDeviceConnectDialog?.dismiss()
        mDeviceConnectDialog = null
        getMSearchViewModel().iDeviceManagerSpi.scanStateMutableLiveData.removeObservers(this)
        getMSearchViewModel().iDeviceManagerSpi.scannedDeviceListLiveData.removeObservers(this)
        getMSearchViewModel().iDeviceManagerSpi.observerBluetoothState().removeObservers(this)
        viewLifecycleOwnerLiveData.removeObservers(this)
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()

    }

    override fun onPause() {
        super.onPause()
        lifecycleScope.launch(Dispatchers.IO) {
            LogUtil.d("$TAG #onPause")
        }
    }

    override fun onResume() {
        super.onResume()
        mCurrentDeviceEntityInfo?.apply {
            var bundle = Bundle()
            bundle.putString("mod_id", displayName)
            val link_way =
                if (getWirelessChannel(pid) == 16) 2 else 3
            bundle.putInt("link_way", link_way)
            AthenaUtil.sendAthenaData(
                bundle,
                "wl_device_scan_show"
            )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the pid is saved; onCreate looks up the device info again from it.
        outState.putString(
            "manualAddDeviceInfo",
            mCurrentDeviceEntityInfo?.pid
        )
        outState.putInt("scanChannel", mScanChannel)
        outState.putString(mBindDeviceTypeTag, BIND_DEVICE_TYPE)
        outState.putBoolean(mSelectFamilyDialogIsShowTag,mSelectFamilyDialogIsShow)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The navigation bar is recoloured only with button navigation, not gesture navigation.
        if (!PhoneUtils.isGestureNavigationEnabled(view.context)) {
            requireActivity().window.navigationBarColor = resources.getColor(R.color.color_F7F7F7)
        }
        activity?.apply {
            if (mDialogHelper == null) {
                mDialogHelper = ScanProcessDialogHelper(this)
            }
        }
        getMSearchViewModel().observerScanState(
            this@SearchManualDevicesFragment.viewLifecycleOwner
        )
        val externalId =
            arguments?.getInt("manual_add_device_external") ?: 0
        getMSearchViewModel().observerScanState(this@SearchManualDevicesFragment.viewLifecycleOwner)
        // A positive external id means entry from an outside service. After recreation with the
        // family dialog not shown, the previous bind type is kept. Otherwise the external bind
        // type is set and the scan restarts.
        if (externalId > 0) {
            mSelectFamilyDialogIsShow =
                savedInstanceState?.getBoolean(mSelectFamilyDialogIsShowTag) ?: false
            //外部的服务用来直接进入扫描和连接模式
            if (savedInstanceState != null && !mSelectFamilyDialogIsShow) {
                BIND_DEVICE_TYPE = savedInstanceState.getString(mBindDeviceTypeTag) ?: ""
            } else {
                BIND_DEVICE_TYPE = "obrevo_launch_sybenex"
                handlerExternalBindDevice()
            }
        } else {
            BIND_DEVICE_TYPE = "";
            getMSearchViewModel().observerBleState(
                viewLifecycleOwner,
                mPermissionHelper,
                mCurrentDeviceEntityInfo?.pid
            )
            getMSearchViewModel().showRetry.observe(
                viewLifecycleOwner,
                observerRetryState()
            )
            // Any running scan is stopped first so startScan begins a fresh one.
            getMSearchViewModel().iDeviceManagerSpi.stopScan(false)
            getMSearchViewModel().startScan(
                mPermissionHelper,
                mCurrentDeviceEntityInfo?.pid
            )
            //            按pid过滤扫描到的设备
            mCurrentDeviceEntityInfo?.apply {
                val pid = mCurrentDeviceEntityInfo?.pid
                getMSearchViewModel().observerFilterScanDeviceList(
                    viewLifecycleOwner,
                    pid!!
                )
            }
        }
    }

    private fun handlerExternalBindDevice() {
        lifecycleScope.launch {
            stopScan()
            getMSearchViewModel().startScan(
                mPermissionHelper,
                mCurrentDeviceEntityInfo?.pid
            )
        }
    }

    private fun observerRetryState(): (Boolean) -> Unit = { showRetry ->
        LogUtil.i("$TAG showRetry: $showRetry")
    }

    private fun stopScan() {
        LogUtil.w("$TAG,stopScan")
        getMSearchViewModel().iDeviceManagerSpi.stopScan(false)
    }

    /**
     * 连接扫描到的设备
     * @param selectedScanDevice 选中的扫描设备
     */
    private suspend fun connectAndToDeviceControlPage(
        selectedScanDevice: ScanedDevice,
        device: SearchDeviceUIModel,
        TAG: String
    ) {
        mDeviceConnectDialog = DeviceConnectDialog(requireContext())
        mDeviceConnectDialog?.show()
        val spi = ServiceLoaderExt.loadFirstClass(IFamilyUserSpi::class.java)
        // When the current family type is not 1, switch to the default family; otherwise refresh
        // the current family detail before connecting.
        if (spi?.getCurrentFamilyType() != 1) {
            ServiceLoaderExt.loadFirstClass(IFamilyUserSpi::class.java)?.change2DefaultFamily()
        } else {
            ServiceLoaderExt.loadFirstClass(IFamilyDeviceSpi::class.java)
                ?.refreshCurrentFamilyDetail()
        }
        LogUtil.i("${this.TAG} 处理外部跳转到welife 开始准备连接")
        // connect() may return null, and then nothing is collected. Otherwise collectLatest
        // suspends until the flow ends or lifecycleScope is cancelled. The dialog shown above is
        // dismissed only in onDestroy.
        selectedScanDevice.connect()?.collectLatest { connectState ->
            LogUtil.i("${this@SearchManualDevicesFragment.TAG} $TAG connect $selectedScanDevice for $device: $connectState")
        }
    }

    companion object {
        /**
         * JvmField exposes this as a plain static field. It is shared by every instance and
         * outlives this fragment.
         */
        @JvmField
        var BIND_DEVICE_TYPE = ""
    }
}
