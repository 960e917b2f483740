/*
 * Drives the manual "search and add device" page and has two modes. In the first, a device pid
 * from the arguments filters a BLE scan. In the second, an external request skips scanning and
 * binds one device through ExternalBindDeviceHandler. Connecting flows from connectIfAllowed or
 * connectAndToDeviceControlPage, which shows DeviceConnectDialog, stops the BLE scan and collects
 * the device's connect flow into handleConnectResult. State 1 opens the device control page and
 * any other state opens ConnectFailedFragment. The companion field BIND_DEVICE_TYPE is shared by
 * every instance and is saved and restored across recreation, along with the scan channel and the
 * family-dialog flag.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment.search

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.transition.`Transition$1`
import com.google.gson.Gson
import com.syretro.nebula.R
import com.syretro.nebula.device.ARouterDeviceInfo
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.device.base.IDeviceType
import com.syretro.nebula.device.base.ScanedDevice
import com.syretro.nebula.devicemanager.ui.bean.SearchDeviceUIModel
import com.syretro.nebula.devicemanager.ui.view.fragment.ConnectFailedFragment
import com.syretro.nebula.family.ui.adapter.RoomDeviceAdapter
import com.syretro.nebula.family.ui.fragment.HeaderClick
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.extension.getDeviceSubType
import com.syretro.nebula.librarybase.extension.getWirelessChannel
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.family.IFamilyDeviceSpi
import com.syretro.nebula.librarybase.interfaces.family.IFamilyUserSpi
import com.syretro.nebula.librarybase.interfaces.tws.ITwsDeviceSpi
import com.syretro.nebula.librarybase.utils.ClickUtil
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.LogUtil
import com.syretro.nebula.librarybase.utils.PhoneUtils
import com.syretro.nebula.librarybase.utils.ScanProcessDialogHelper
import com.syretro.nebula.librarybase.utils.ToastUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.permission.BlePermissionUtil
import com.syretro.nebula.librarybase.utils.permission.WifiPermissionHelper
import com.syretro.nebula.librarybase.widget.DeviceConnectDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * 手动匹配添加设备
 */
class SearchManualDevicesFragment : BaseSeachFragment() {
    override val TAG = "SearchManualDevicesFragment"
    //    扫描的设备的Channel
    var mScanChannel: Int = 255

    //    通过pid找到的设备详细信息
    var mCurrentDeviceEntityInfo: IDeviceType? = null

    /**
     * A dialog that is non-null and showing marks a connect in progress; connectIfAllowed refuses
     * to start a second one while it shows.
     */
    var mDeviceConnectDialog: DeviceConnectDialog? = null

    /**
     * Created in onCreate and used only by onWifiSwitchChanged.
     */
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
            mSearchViewModel
        )
        // Binding variable 14 gets the header click handler, tagged as coming from the manual
        // search view model.
        dataBindingConfig.addBindingParam(14, HeaderClick(this, HeaderClick.INDEX_SEARCH_MANUAL_DEVICES_VIEW_MODEL))
        // Binding variable 2 gets the device list adapter, whose item clicks go back to this
        // fragment through SearchItemClickListener.
        dataBindingConfig.addBindingParam(2, RoomDeviceAdapter(requireContext(), SearchItemClickListener(this)))
        return dataBindingConfig

    }

    override fun initViewModel() {
        LogUtil.d("initViewModel")
    }


    fun manualAddBack() {
        val destinationType =
            arguments?.get("destinationType")
        // get() returns an untyped value, so it is compared with boxed ints. When there are no
        // arguments or no destinationType, the else branch finishes the whole activity.
        if (destinationType == 4) {
            FragmentUtil.removeFragment(this, this@SearchManualDevicesFragment, true)
        } else if (destinationType == 5) {
            // For type 5, the report runs only when device info has been resolved; the fragment
            // is removed either way.
            mCurrentDeviceEntityInfo?.apply {
                if (pid.getDeviceSubType() == IDeviceManger.DEVICE_SUB_TYPE_TV) {
                    //按设备子类型上报返回埋点
                    val bundle = Bundle()
                    bundle.putString("wl_device_bind_page", "scan_to_guide2")
                    bundle.putString("pid", pid)
                    AthenaUtil.sendAthenaData(bundle, "wl_bind_device_flow_tv_return")
                }
            }
            FragmentUtil.removeFragment(this@SearchManualDevicesFragment, this@SearchManualDevicesFragment, true)
        } else {
            requireActivity().finish()
        }
    }

    override fun onBackPressed(): Boolean {
        // Returning true consumes the back press, so manualAddBack alone decides whether to pop
        // this fragment or finish the activity.
        manualAddBack()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.i("$TAG onCreate")
        mWifiPermissionHelper = WifiPermissionHelper(this)
        // 255 is used only when arguments is null. If the bundle exists without the key, getInt
        // returns 0, and newInstance always writes the key.
        mScanChannel = arguments?.getInt("scanChannel")
            ?: 255
        // The pid goes into a mutable holder so onCreateCoroutine can read it and possibly replace
        // it.
        val pid = Ref.ObjectRef<String>()
        pid.element = arguments?.getString("manualAddDeviceInfo")
        // The pid lookup runs in a coroutine, so onViewCreated and onResume can run before
        // mCurrentDeviceEntityInfo is set.
        lifecycleScope.launch {
            // After onCreateCoroutine returns, BIND_DEVICE_TYPE is restored from the saved bundle.
            // A missing key yields an empty string.
            onCreateCoroutine(pid, savedInstanceState)
            savedInstanceState?.let {
                BIND_DEVICE_TYPE = it.getString(mBindDeviceTypeTag, "") ?: ""
            }
        }
    }

    override fun onDestroy() {
        mSearchViewModel.showRetry.removeObservers(this)
        mDialogHelper?.onDestroy()
        // Posting null clears the filtered list for any remaining observers of the shared view
        // model.
        mSearchViewModel.filteredDeviceList.postValue(null)
        // NonCancellable replaces the scope's job, so stopping the scan and onDestroyCoroutine
        // still run although the fragment's scope is being torn down.
        lifecycleScope.launch(NonCancellable) {
            //停止扫描
            mSearchViewModel.iDeviceManagerSpi.stopScan(false)
            onDestroyCoroutine()
        }

        mDialogHelper = null
        mPermissionHelper?.destroy()
        mPermissionHelper = null
        mDeviceConnectDialog?.dismiss()
        mDeviceConnectDialog = null
        mSearchViewModel.iDeviceManagerSpi.getScanStateMutableLiveData().removeObservers(this)
        mSearchViewModel.iDeviceManagerSpi.getScannedDeviceListLiveData().removeObservers(this)
        mSearchViewModel.iDeviceManagerSpi.observerBluetoothState().removeObservers(this)
        // The observers of viewLifecycleOwnerLiveData are removed before super.onDestroy.
        viewLifecycleOwnerLiveData.removeObservers(this)
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()

    }

    override fun onPause() {
        super.onPause()
        // The pause work runs on the IO dispatcher, off the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            LogUtil.d("$TAG #onPause")
            onPauseCoroutine()
        }
    }

    override fun onResume() {
        super.onResume()
        // The event is sent only once the pid lookup has filled mCurrentDeviceEntityInfo. A resume
        // that comes before that lookup reports nothing.
        mCurrentDeviceEntityInfo?.apply {
            var bundle = Bundle()
            bundle.putString("mod_id", displayName)
            val link_way =
                if (pid.getWirelessChannel() == IDeviceManger.WIRELESS_CHANNEL_WIFI) 2 else 3
            bundle.putInt("link_way", link_way)
            AthenaUtil.sendAthenaData(
                bundle,
                "wl_device_scan_show"
            )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The pid is saved under the same key that newInstance uses for the argument.
        outState.putString(
            "manualAddDeviceInfo",
            mCurrentDeviceEntityInfo?.pid
        )
        outState.putInt("scanChannel", mScanChannel)
        outState.putString(mBindDeviceTypeTag, BIND_DEVICE_TYPE)
        // The family-dialog flag is read back in onViewCreated to decide whether an external bind
        // must run again.
        outState.putBoolean(mSelectFamilyDialogIsShowTag,mSelectFamilyDialogIsShow)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The navigation bar is tinted only under button navigation and keeps its color under
        // gesture navigation.
        if (!PhoneUtils.isGestureNavigationEnabled(view.context)) {
            requireActivity().window.navigationBarColor = resources.getColor(R.color.color_F7F7F7)
        }
        activity?.apply {
            if (mDialogHelper == null) {
                mDialogHelper = ScanProcessDialogHelper(this)
            }
        }
        mSearchViewModel.observerScanState(
            this@SearchManualDevicesFragment.viewLifecycleOwner
        )
        val externalId =
            arguments?.getInt("manual_add_device_external") ?: 0
        mSearchViewModel.observerScanState(this@SearchManualDevicesFragment.viewLifecycleOwner)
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
            mSearchViewModel.observerBleState(
                viewLifecycleOwner,
                mPermissionHelper,
                mCurrentDeviceEntityInfo?.pid
            )
            val retryStateCallback = ObserverRetryStateCallback(this)
            mSearchViewModel.showRetry.observe(viewLifecycleOwner) { retryStateCallback(it) }
            // Any scan already running is stopped before a new one starts with the pid filter.
            mSearchViewModel.iDeviceManagerSpi.stopScan(false)
            mSearchViewModel.startScan(
                mPermissionHelper,
                mCurrentDeviceEntityInfo?.pid
            )
            //            按pid过滤扫描到的设备
            mCurrentDeviceEntityInfo?.apply {
                val pid = mCurrentDeviceEntityInfo?.pid
                mSearchViewModel.observerFilterScanDeviceList(
                    viewLifecycleOwner,
                    pid!!
                )
            }
        }
    }

    /**
     * An external app asked to bind one device: the pid and did come from the arguments.
     */
    fun handlerExternalBindDevice() {
        // The handler runs in lifecycleScope and stops with the fragment.
        lifecycleScope.launch {
            ExternalBindDeviceHandler(this@SearchManualDevicesFragment).run()
        }
    }

    /** Asked to turn Wi-Fi on from the item click when the phone is offline. */
    val manualWifiSwitchCallback: (Boolean) -> Unit = { isWifiOpen ->
        onWifiSwitchChanged(isWifiOpen)
    }

    /**
     * TWS devices (and a null view, from the manual list) check the pair mode before connecting.
     */
    fun performDeviceConnect(data: SearchDeviceUIModel, view: View?) {
        lifecycleScope.launch {
            // The view argument is not forwarded: the coroutine always receives null.
            performDeviceConnectCoroutine(data, null)
        }
    }

    fun stopScan() {
        LogUtil.w("$TAG,stopScan")
        // The false flag is passed unchanged to the device manager's stopScan, as onDestroy and
        // onViewCreated do.
        mSearchViewModel.iDeviceManagerSpi.stopScan(false)
    }

    private fun onWifiSwitchChanged(isWifiOpen: Boolean) {
        mWifiPermissionHelper?.let {
            if (isWifiOpen) {
                it.applyOpenWifiSwitch { granted: Boolean -> }
            }
        }
    }

    /**
     * 未在连接中且蓝牙已开启并有权限时 连接设备并跳到控制页
     */
    @SuppressLint("MissingPermission")
    private suspend fun connectIfAllowed(
        createDevice: ScanedDevice,
        deviceUiModel: SearchDeviceUIModel,
        extraGsonStr: String?
    ) {
        // A second connect request during an ongoing connect is logged and dropped.
        if (mDeviceConnectDialog != null && mDeviceConnectDialog!!.isShowing) {
            LogUtil.i("$TAG 正在连接中 不处理")
            return
        }
        // Without Bluetooth on and the BLE scan/connect permission, the method returns without
        // connecting or telling the user.
        if (BlePermissionUtil.checkBleSwitchIsOpen() && BlePermissionUtil.checkHasBleScanConnectPermission()) {
            connectAndToDeviceControlPage(createDevice, deviceUiModel, extraGsonStr)
        }
    }

    /**
     * @param createDevice 封装好配置信息的扫描设备
     */
    suspend fun connectAndToDeviceControlPage(
        createDevice: ScanedDevice,
        deviceUiModel: SearchDeviceUIModel,
        extraGsonStr: String?,
    ) {
        // The dialog is shown before any check below. It is dismissed on each early return, when
        // connect() yields null, or on the first result in handleConnectResult.
        mDeviceConnectDialog = DeviceConnectDialog(requireContext())
        mDeviceConnectDialog?.show()
        val spi = ServiceLoaderExt.loadFirstClass(IFamilyUserSpi::class.java)
        // Any family type other than 1, including a missing IFamilyUserSpi, switches to the
        // default family. Type 1 only refreshes the current family's details.
        if (spi?.getCurrentFamilyType() != 1) {
            ServiceLoaderExt.loadFirstClass(IFamilyUserSpi::class.java)?.change2DefaultFamily()
        } else {
            ServiceLoaderExt.loadFirstClass(IFamilyDeviceSpi::class.java)
                ?.refreshCurrentFamilyDetail()
        }
        LogUtil.i("$TAG 处理外部跳转到welife 开始准备连接")
        LogUtil.i(
            "$TAG 连接设备 deviceAddress：${deviceUiModel.scannedDeviceInfo.did}  deviceName: ${deviceUiModel.scannedDeviceInfo.deviceName}"
        )
        // The BLE scan stops before connecting; with Bluetooth off or the page gone nothing is
        // connected. (The scanned model here carries no dual-channel flag, so every device takes
        // this path.)
        if (!BlePermissionUtil.checkBleSwitchIsOpen() || !isAdded) {
            mDeviceConnectDialog?.dismiss()
            return
        }
        // Wireless type 1 is BLE, so only the BLE scan stops.
        ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)?.stopScan(1)
        // connect() may return null, and then the dialog is dismissed and nothing is collected. Otherwise each (address,
        // state) pair goes to handleConnectResult until the flow ends or lifecycleScope is
        // cancelled.
        createDevice.connect()?.collectLatest { connectState ->
            LogUtil.i("$TAG connect $createDevice for $deviceUiModel: $connectState")
            handleConnectResult(connectState, deviceUiModel, extraGsonStr, createDevice)
        } ?: mDeviceConnectDialog?.dismiss()
    }

    /**
     * 重新绑定用户 需要重新连接设备
     */
    @SuppressLint("MissingPermission")
    fun onRebindConfirmed(
        createDevice: ScanedDevice,
        deviceUiModel: SearchDeviceUIModel,
        extraGsonStr: String?,
        index: Int
    ) {
        // The index parameter is not read; the connect runs in lifecycleScope.
        lifecycleScope.launch {
            connectIfAllowed(createDevice, deviceUiModel, extraGsonStr)
        }
    }

    private suspend fun handleConnectResult(
        pair: Pair<String, Int>,
        deviceUiModel: SearchDeviceUIModel,
        extraGsonStr: String?,
        createDevice: ScanedDevice
    ) {
        // The flow emits pairs of a device address and a connect state.
        val deviceAddress = pair.first
        val newState = pair.second
        LogUtil.i("$TAG 处理外部跳转到welife 绑定结果 deviceAddress：$deviceAddress , newState: $newState")
        // The dialog is closed for every state, so an intermediate state also ends the progress
        // display.
        mDeviceConnectDialog?.dismiss()
        when (pair.second) {
            // Only state 1 counts as success; every other value is handled as a failure.
            1 -> {
                // The toast is shown only when ClickUtil.isFastClick(3000) returns false.
                if (!ClickUtil.isFastClick(3000)) {
                    ToastUtil.show(requireContext(), R.string.module_tws_bind_default_home)
                }
                ServiceLoaderExt.loadFirstClass(ITwsDeviceSpi::class.java)
                    ?.addTwsNewBindFlagDevice(deviceUiModel.scannedDeviceInfo.did)

                // 获取配对设备 为了获取不同pid不同的展示名称
                val pairedDevice =
                    ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)?.getPairedDevice(
                        deviceUiModel.scannedDeviceInfo.pid,
                        deviceUiModel.scannedDeviceInfo.did
                    )
                if (pairedDevice != null) {
                    // The control page opens at deviceUiModel.controlPagePath. Its deviceInfo
                    // takes display name, icons and pid from the paired record and the did from
                    // the scan, and the scanned device's extra object is passed as JSON.
                    `Transition$1`.getInstance().build(deviceUiModel.controlPagePath)
                        .withParcelable(
                            "deviceInfo",
                            ARouterDeviceInfo(
                                pairedDevice.displayName,
                                deviceUiModel.scannedDeviceInfo.did,
                                pairedDevice.icons,
                                pairedDevice.pid,
                                extraGsonStr
                            )
                        )
                        .withString(
                            "device_extra_object",
                            Gson().toJson(createDevice.mExtraObject)
                        )
                        .navigation()
                } else {
                    // Without a paired record there is no navigation: the failure is only logged
                    // and the user stays on this page.
                    LogUtil.e(TAG + " pairedDevice IS NULL")
                }
            }

            else -> {
                //连接失败跳入连接失败页面
                ToastUtil.showForce(
                    requireContext(),
                    getString(R.string.module_device_manger_connect_failed)
                )
                // The failure page gets the scanned device info, 0 and the "enternal_intent" tag.
                val fragment = ConnectFailedFragment.newInstance(
                    deviceUiModel.scannedDeviceInfo,
                    0,
                    "enternal_intent"
                )
                FragmentUtil.addFragment(
                    this@SearchManualDevicesFragment,
                    fragment,
                    R.id.fl_container
                )
            }
        }
        // Scanned device data is cleared after every handled state, success or failure.
        ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)?.clearScanedDeviceData()
    }

    companion object {
        /**
         * BIND_DEVICE_TYPE is a static field shared by all instances and visible to Java as a
         * plain field. This fragment sets it to an empty string for manual scans and to
         * "obrevo_launch_sybenex" for external binds.
         */
        @JvmField
        var BIND_DEVICE_TYPE = ""

        /**
         * destinationType 4 pops back to the caller, 5 also reports the TV guide return, anything
         * else finishes the activity (see manualAddBack). Null strings are still stored under
         * their keys.
         */
        @JvmStatic
        fun newInstance(
            destinationType: Int,
            scanChannel: Int = 255,
            pid: String?,
            deviceDid: String? = null,
            manualAddDeviceExternal: Int = 0,
            beforeBindHasLogin: String? = null,
            bleFirmwareVersion: String? = null,
            toAudioConnectManager: Boolean = false
        ): SearchManualDevicesFragment {
            val fragment = SearchManualDevicesFragment()
            val bundle = Bundle()
            bundle.putInt("destinationType", destinationType)
            // The default of 255 matches the fallback in onCreate.
            bundle.putInt("scanChannel", scanChannel)
            // onCreate reads this pid back to resolve the device details.
            bundle.putString("manualAddDeviceInfo", pid)
            bundle.putString("device_did", deviceDid)
            // The default of 0 keeps the manual scan path; any positive value starts the external
            // bind in onViewCreated.
            bundle.putInt("manual_add_device_external", manualAddDeviceExternal)
            bundle.putString("before_bind_has_login", beforeBindHasLogin)
            bundle.putString("bleFirmwareVersion", bleFirmwareVersion)
            bundle.putBoolean("to_audio_connect_manager", toAudioConnectManager)
            fragment.arguments = bundle
            return fragment
        }
    }
}
