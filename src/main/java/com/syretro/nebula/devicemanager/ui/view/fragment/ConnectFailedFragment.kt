/*
 * Shows the screen that appears after a device connection fails, and lets the user go back, return
 * home, retry, or turn on the Bluetooth or Wi-Fi the device needs. The device info and scanChannel
 * come from the arguments on first creation and from the saved state after recreation, and
 * mCurrentScannedDeviceInfo is the state every handler reads. Retry and the hardware prompts all
 * lead to reconnectDevice, which chooses a path by the device's wireless channel. Some of these
 * paths go through the system Wi-Fi settings and come back through onActivityResult. For
 * Bluetooth, a prompt the user accepts registers bleStateObserver, which reruns reconnectDevice
 * once the Bluetooth state emits true.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.transition.`Transition$1`
import com.syretro.nebula.R
import com.syretro.nebula.device.ARouterDeviceInfo
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.devicemanager.ui.view.fragment.search.SearchManualDevicesFragment
import com.syretro.nebula.devicemanager.ui.viewmodel.ConnectFailedViewModel
import com.syretro.nebula.librarybase.base.ClickProxy
import com.syretro.nebula.librarybase.base.fragment.BaseFragment
import com.syretro.nebula.librarybase.base.fragment.DataBindingConfig
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.extension.getDeviceSubType
import com.syretro.nebula.librarybase.extension.getWirelessChannel
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.tws.ITwsDeviceSpi
import com.syretro.nebula.librarybase.interfaces.user.IUserInfoSpi
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.LogUtil
import com.syretro.nebula.librarybase.utils.ScanModel
import com.syretro.nebula.librarybase.utils.ScanProcessDialogHelper
import com.syretro.nebula.librarybase.utils.ToastUtil
import com.syretro.nebula.librarybase.utils.WifiUtils
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.permission.BlePermissionApplyHelper
import com.syretro.nebula.librarybase.utils.permission.BlePermissionUtil
import com.syretro.nebula.librarybase.utils.permission.PermissionDialog
import com.syretro.nebula.librarybase.utils.permission.WifiPermissionHelper
import com.syretro.nebula.librarybase.widget.DeviceConnectDialog
import com.syretro.nebula.librarybase.widget.TwoButtonView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject

/**
 * Fragment for a failed connection; the nested click proxy receives the layout's clicks and calls
 * back into the fragment's private state.
 */
class ConnectFailedFragment : BaseFragment() {
    /**
     * Koin-injected manager, used for Bluetooth state and connect calls; reconnectDevice
     * separately loads its own IDeviceManagerSpi through ServiceLoaderExt.
     */
    val mDeviceRequest by inject<IDeviceManagerSpi>()
    lateinit var mViewModel: ConnectFailedViewModel
    /**
     * Device being reconnected; null makes onResume, updateHardwareText and the reconnect paths do
     * nothing.
     */
    var mCurrentScannedDeviceInfo: SybenexDevice.IScannedDeviceInfo? = null
    private var twv_back_retry: TwoButtonView? = null
    private var mScanProcessDialogHelper: ScanProcessDialogHelper? = null
    private var mBlePermissionApplyHelper: BlePermissionApplyHelper? = null
    private var mWifiPermissionHelper: WifiPermissionHelper? = null
    /**
     * 255 is the default when no channel was passed, and onCreate treats any other value as
     * hardware needing to be opened.
     */
    private var mScanChannel: Int = 255
    /**
     * Request codes that tell apart the two trips to the Wi-Fi settings screen in
     * onActivityResult.
     */
    private val REQUEST_ENABLE_WIFI_NEED_CALLBACK = 11111
    private val REQUEST_CONNECT_MIFI = 11112
    /**
     * mViewModel must already be assigned by initViewModel here, since reading an unset lateinit
     * property throws.
     */
    override fun getDataBindingConfig(): DataBindingConfig {
        val config = DataBindingConfig(R.layout.fragment_connect_failed, 93, mViewModel)
        config.addBindingParam(14, ConnectFailedClickProxy(this))
        return config
    }

    override fun initViewModel() {
        mViewModel = getFragmentScopeViewModel(ConnectFailedViewModel::class.java)
    }

    override
    /**
     * Handles the return from the Wi-Fi settings screen opened by openHardWare or retry.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Return from openHardWare's Wi-Fi prompt: reconnects only if Wi-Fi is now on, otherwise
        // the user stays on this screen.
        if (requestCode == REQUEST_ENABLE_WIFI_NEED_CALLBACK) {
            if (null == activity) {
                //可能页面退出了。
                return
            }
            if (WifiUtils.isWifiOpen()) {
                //这里开启了wifi，给设备配网
                reconnectDevice()
            }
        } else if (requestCode == REQUEST_CONNECT_MIFI) {
            // Return from retry's MiFi branch: proceeds only when the phone is now joined to the
            // network whose SSID equals the device's extraString.
            val currentActivity = activity
            if (null == currentActivity) return
            val ssid: String = WifiUtils.getCurrentSSID(requireContext())
            if (!TextUtils.isEmpty(ssid)) {
                val deviceInfo = mCurrentScannedDeviceInfo ?: return
                if (ssid == deviceInfo.extraString) {
                    lifecycleScope.launch {
                        // A null supported-device entry still counts as connectable; only an entry
                        // whose supportConnect() is false shows the update dialog.
                        val supportedDevice = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)?.getSupportDevice(deviceInfo.pid)
                        // For example, a known device with supportConnect() true goes to
                        // ConnectViewHelper.go2Connect, while false shows showUpdateDialog on the
                        // main dispatcher.
                        if (supportedDevice==null || supportedDevice.supportConnect()) {
                            val helper = ConnectViewHelper()
                            helper.go2Connect(
                                viewLifecycleOwner,
                                currentActivity,
                                deviceInfo,
                                this@ConnectFailedFragment,
                                mDeviceRequest
                            )
                        } else {
                            withContext(Dispatchers.Main) {
                                showUpdateDialog()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Consumes the back press by returning true, after starting an asynchronous clear of the
     * scanned-device data and removing this fragment with a slide-out-right animation.
     */
    override fun onBackPressed(): Boolean {
        lifecycleScope.launch {
            ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)?.clearScanedDeviceData()
        }
        FragmentUtil.removeFragment(this, this,
            0, R.anim.slide_out_right)
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The permission helpers are built here so they exist before any click handler or
        // reconnect path uses them.
        mBlePermissionApplyHelper = BlePermissionApplyHelper(this@ConnectFailedFragment)
        mWifiPermissionHelper = WifiPermissionHelper(this@ConnectFailedFragment)
        activity?.window?.statusBarColor = resources.getColor(android.R.color.transparent)
        // Saved state wins over arguments, so after recreation the device comes from
        // onSaveInstanceState's "deviceInfo" key and not from "connectDeviceInfo".
        mCurrentScannedDeviceInfo =
            if (null != savedInstanceState) savedInstanceState.getParcelable("deviceInfo")
            else arguments?.getParcelable("connectDeviceInfo")
        // A missing arguments bundle falls back to 255.
        mScanChannel = if (null != savedInstanceState) savedInstanceState.getInt("scanChannel")
        else arguments?.getInt("scanChannel") ?: 255
        // Flag is true whenever scanChannel differs from 255; for example, 130 gives true and 255
        // gives false.
        mViewModel.isNeedOpenHardware.value = if (null != savedInstanceState) savedInstanceState.getInt("scanChannel") != 255
        else if (arguments?.getInt("scanChannel") == 255) false else true
        updateHardwareText(mScanChannel)
    }

    override fun onDestroy() {
        super.onDestroy()
        mScanProcessDialogHelper?.onDestroy()
        // Unregisters the observer that openHardWare may have added, so a later Bluetooth change
        // cannot call reconnectDevice on a destroyed fragment.
        mDeviceRequest.observerBluetoothState()
            .removeObserver(bleStateObserver)
    }

    override fun onResume() {
        super.onResume()
        // Re-enables the top button each time the screen returns to the foreground.
        if (twv_back_retry != null) {
            twv_back_retry!!.setTopBtnEnable(true)
        }
        val deviceInfo = mCurrentScannedDeviceInfo
        if (deviceInfo != null) {
            //连接失败页面埋点
            val map = Bundle()
            map.putString("mod_id", deviceInfo.deviceName)
            val channel = deviceInfo.pid.getWirelessChannel()
            // Analytics link_way is 2 for channel 16 and 3 for every other channel.
            map.putInt("link_way", if (channel == 16) 2 else 3)
            AthenaUtil.sendAthenaData(map, "wl_link_fail_show")
            //投屏失败页面埋点
            val pid = deviceInfo.pid.getWirelessChannel()
            // Channel 1 re-checks Bluetooth on every resume, so the open-hardware prompt hides
            // once the user has turned Bluetooth on elsewhere.
            when (pid) {
                1 -> {
                    //检测蓝牙
                    if (!mDeviceRequest.isBleEnabled()) {
                        //蓝牙未开启
                        mViewModel.isNeedOpenHardware.value = true
                        mViewModel.hardwareName.value = getString(R.string.module_device_watch_bluetooth)
                    } else {
                        mViewModel.isNeedOpenHardware.value = false
                    }
                }

                // Channel 49 sends an extra analytics event with the device sub-type and name.
                49 -> {
                    // 电视无线投屏页面埋点
                    val map = Bundle()
                    map.putString("pro_id", mCurrentScannedDeviceInfo?.pid?.getDeviceSubType().toString())
                    map.putString("mod_id", mCurrentScannedDeviceInfo?.deviceName)
                    AthenaUtil.sendAthenaData(map, "wl_tv_wecast_link_failure")
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("deviceInfo", mCurrentScannedDeviceInfo)
        // The stored scanChannel is taken from the arguments, not from mScanChannel, and is 255
        // when there are no arguments.
        outState.putInt(
            "scanChannel",
            if (arguments != null) arguments?.getInt("scanChannel") ?: 255
            else 255
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        twv_back_retry = view.findViewById(R.id.twv_back_retry)
    }

    /**
     * Restarts the connection. It needs network access first, then picks a path by wireless
     * channel: 0, 1 and 3 need Bluetooth on, while 49, 16, 17 and 18 go straight to
     * ConnectViewHelper.
     */
    private fun reconnectDevice() {
        // When offline, it only asks to open Wi-Fi and stops; the empty callback means nothing
        // reruns automatically afterwards.
        if (!WifiUtils.checkNetOnLine(requireContext())) {
            //重新链接，去设置显示，  提示用户打开wifi
            if (mWifiPermissionHelper != null) {
                mWifiPermissionHelper?.applyOpenWifiSwitch {

                }
            }
            return
        }
        val context = activity
        if (null != context) {
            // Drops any pending Bluetooth observer so a later state change does not start a
            // second, overlapping reconnect.
            mDeviceRequest.observerBluetoothState().removeObserver(bleStateObserver)
            val info = mCurrentScannedDeviceInfo ?: return
            val spi = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
            when (info.pid.getWirelessChannel()) {
                0,
                1,
                3 -> {
                    // With Bluetooth off, it shows the Bluetooth dialog and returns; if the user
                    // agrees and the switch turns on, the callback calls reconnectDevice again to
                    // resume from the start.
                    if (!BlePermissionUtil.checkBleSwitchIsOpen()) {
                        //需要打开蓝牙

                        //蓝牙未打开，提示用户打开蓝牙
                        PermissionDialog.getBleDialog(requireContext()) { isApplyBle ->
                            if (isApplyBle) {
                                mBlePermissionApplyHelper?.applyOpenBleSwitch(true) { isOpen ->
                                    if (BlePermissionUtil.checkBleSwitchIsOpen()) {
                                        //需要，连接的地方.如果蓝牙打开了走蓝牙连接。
                                        reconnectDevice()
                                    }
                                }
                            }
                        }
                        return
                    }
                    // Runs in the activity's lifecycleScope, so the work is tied to the activity
                    // rather than to this fragment's view.
                    context.lifecycleScope.launch {
                        // An empty or missing pageFlag takes the normal ConnectViewHelper path
                        // with fromFailed = true; a non-empty pageFlag builds and connects a
                        // scanned device directly below.
                        if (TextUtils.isEmpty(arguments?.getString("pageFlag"))) {
                            val supportedDevice = spi?.getSupportDevice(info.pid)
                            if (supportedDevice == null || supportedDevice.supportConnect()) {
                                //蓝牙连接，且蓝牙打开.走普通连接处理
                                val helper = ConnectViewHelper()
                                helper.go2Connect(
                                    viewLifecycleOwner,
                                    context, info, this@ConnectFailedFragment, mDeviceRequest, fromFailed = true
                                )
                            } else {
                                withContext(Dispatchers.Main) {
                                    showUpdateDialog()
                                }
                            }
                            return@launch
                        }

                        val pid = info.pid
                        val did = info.did
                        LogUtil.i(" pid:$pid , did: $did")
                        // The device address comes from parsing did together with pid, and it is
                        // used only to look up the scanned device's extra object.
                        val deviceAddress = DidUtil.parseDid(did, pid)
                        var extraObject = spi?.getScanedDevice(deviceAddress)?.mExtraObject
                        LogUtil.d("reConnect macAddress: $deviceAddress , extraObject: $extraObject ")

                        // With no cached scan entry, a TWS extra-object JSON string is generated
                        // for this pid as the fallback.
                        if (extraObject==null){
                            extraObject = ServiceLoaderExt.loadFirstClass(ITwsDeviceSpi::class.java)
                                ?.getTwsScanExtraObjBeanJsonStr(pid,"1.0.0.0",true,false)
                            LogUtil.d("reConnect new extraObject: $extraObject ")
                        }

                        // The scanned device is created with the raw did as its address and the
                        // BLE scan model.
                        val mifiDeviceRequest = spi
                            ?.creatScanedDevice(
                                pid = pid, deviceAddress = did, extraObject = extraObject, scanModel = ScanModel.getBleScanModel()
                            )
                        //弹出连接中
                        val connectDialog =
                            DeviceConnectDialog(requireContext())
                        // The connecting dialog is shown before the null check, so a null request
                        // dismisses it again right away.
                        connectDialog.show()
                        if (mifiDeviceRequest == null) {
                            connectDialog.dismiss()
                            return@launch
                        }
                        //开始连接
                        mifiDeviceRequest.connect()?.collectLatest {
                            LogUtil.i("处理外部跳转到welife 绑定结果 deviceAddress：${it.first} , newState: ${it.second}")
                            connectDialog.dismiss()
                            // Each emitted pair carries the address first and the state second;
                            // only a state of 1 counts as success, and any other value shows the
                            // failure toast.
                            if (it.second != 1) {
                                //连接失败
                                ToastUtil.showForce(context, context.getString(R.string.module_device_manger_connect_failed))
                            } else {
                                //连接成功
                                ToastUtil.showForce(context, context.getString(R.string.module_device_manger_connect_success))
                                //跳转控制页面
                                val pairedDevice = spi!!.getPairedDevice(
                                    pid,
                                    did
                                )
                                // On success, the paired device found by pid and did is wrapped in
                                // an ARouterDeviceInfo and passed as "deviceInfo" to the request's
                                // control-page path.
                                if (pairedDevice != null) {
                                    val deviceInfo = ARouterDeviceInfo(
                                        pairedDevice.displayName,
                                        pairedDevice.mDid,
                                        pairedDevice.icons,
                                        pairedDevice.pid,
                                        pairedDevice.extraObject.toString()
                                    )
                                    `Transition$1`.getInstance()
                                    `Transition$1`.build(mifiDeviceRequest.aRouterControlPagePath)
                                        .withParcelable("deviceInfo", deviceInfo).navigation()
                                } else {
                                    LogUtil.e(" pairedDevice IS NULL")
                                }
                            }
                            // Scanned data is cleared after every emission, whether it reported
                            // success or failure.
                            spi?.clearScanedDeviceData()
                        }
                    }
                }

                // These channels need no Bluetooth check and use the same supported-device test as
                // the other paths; any channel not listed does nothing.
                49,
                16,
                17,
                18 -> {
                    context.lifecycleScope.launch {
                        val supportedDevice = spi?.getSupportDevice(info.pid)
                        if (supportedDevice == null || supportedDevice.supportConnect()) {
                            val helper = ConnectViewHelper()
                            helper.go2Connect(
                                viewLifecycleOwner,
                                context, info, this@ConnectFailedFragment, mDeviceRequest, fromFailed = true
                            )
                        } else {
                            withContext(Dispatchers.Main) {
                                showUpdateDialog()
                            }
                        }
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Bluetooth turned on restarts the reconnect; openHardWare registers this after the user agrees
     * to turn on Bluetooth. One instance, so removeObserver finds it.
     */
    private val bleStateObserver = Observer<Boolean> {
        if (it == true) {
            reconnectDevice()
        }
    }

    /**
     * Sets the hardware label from the device's wireless channel. Channel 1 always shows
     * Bluetooth. Channel 16 shows hotspot for scanChannel 130 and Wi-Fi for 120, and any other
     * combination leaves the label unchanged.
     */
    fun updateHardwareText(scanChannel: Int) {
        val deviceInfo = mCurrentScannedDeviceInfo
        if (deviceInfo != null) {
            val pid = deviceInfo.pid.getWirelessChannel()
            when (pid) {
                1 -> {
                    mViewModel.hardwareName.value = getString(R.string.module_device_watch_bluetooth)
                }

                16 -> when (scanChannel) {
                    130 -> mViewModel.hardwareName.value = getString(R.string.hotspot)
                    120 -> mViewModel.hardwareName.value = getString(R.string.wifi)
                    else -> {}
                }
            }
        }
    }

    override fun isDarkMode(): Boolean = false

    /**
     * Receives the layout's click callbacks; it holds the fragment so it can reach the fragment's
     * private helpers and request codes.
     */
    class ConnectFailedClickProxy(private val fragment: ConnectFailedFragment) : ClickProxy() {

        override fun onNavigationClick() {
            fragment.onBackPressed()
        }

        /**
         * Clears scanned data asynchronously, removes this fragment, and navigates to the
         * "/app/MainActivity" route.
         */
        override fun back2Home() {
            //跳转到首页
            fragment.lifecycleScope.launch {
                ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)?.clearScanedDeviceData()
            }
            FragmentUtil.removeFragment(fragment, fragment, true)
            `Transition$1`.getInstance()
            `Transition$1`.build("/app/MainActivity").navigation()
        }

        /**
         * Retries the connection and then sends an analytics event with pid, did and the current
         * user id.
         */
        override fun retry() {
            if (fragment.twv_back_retry != null) {
                fragment.twv_back_retry!!.setTopBtnEnable(!ConnectingFragment.newInstance(false).isVisible)
            }
            val deviceInfo = fragment.mCurrentScannedDeviceInfo
            val pid = deviceInfo?.pid
            // A MiFi sub-type device needs the phone on the device's own network first: if the
            // current SSID already equals extraString it reconnects now, otherwise it opens the
            // Wi-Fi settings screen.
            if (pid != null && pid.getDeviceSubType() == IDeviceManger.DEVICE_SUB_TYPE_MIFI) {
                if (WifiUtils.isWifiConnected(fragment.requireContext())
                    && WifiUtils.getCurrentSSID(fragment.requireContext()) == fragment.mCurrentScannedDeviceInfo?.extraString
                ) {
                    //说明用户已经连接上配网wifi，我们可以执行连接操作
                    fragment.reconnectDevice()
                } else {
                    //需要跳转到配网wifi重新去检测是否连接上了，
                    val connectionIntent = Intent(Settings.ACTION_WIFI_SETTINGS)
                    // On return, onActivityResult checks the SSID again and calls go2Connect
                    // directly instead of reconnectDevice.
                    fragment.startActivityForResult(connectionIntent, fragment.REQUEST_CONNECT_MIFI)
                }
            } else {
                fragment.reconnectDevice()
            }
            val userInfoSpi = ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)
            val userId = userInfoSpi?.getUserId()
            //重试埋点
            val bundle = Bundle()
            // bind_way is "manual_add" when SearchManualDevicesFragment.BIND_DEVICE_TYPE is blank,
            // and "external_launch_bind" otherwise.
            bundle.putString(
                "bind_way", if (SearchManualDevicesFragment.BIND_DEVICE_TYPE.isBlank()) {
                    "manual_add"
                } else {
                    "external_launch_bind"
                }
            )
            bundle.putString("pid", fragment.mCurrentScannedDeviceInfo?.pid)
            bundle.putString("did", fragment.mCurrentScannedDeviceInfo?.did)
            bundle.putString("account_id", userId.toString())
            AthenaUtil.sendAthenaData(bundle, "wl_retry_bind_device")
        }

        /**
         * Asks the user to turn on the hardware that the device's channel needs: Bluetooth for 0,
         * 1 and 3, and Wi-Fi for 16.
         */
        override fun openHardWare() {
            val deviceInfo = fragment.mCurrentScannedDeviceInfo
            when (deviceInfo?.pid?.getWirelessChannel()) {
                1,
                0,
                3 -> {
                    // Once the switch reports open, it observes Bluetooth state with the fragment
                    // as lifecycle owner, so bleStateObserver can start the reconnect.
                    fragment.mBlePermissionApplyHelper?.applyOpenBleSwitch(true) { isOpen ->
                        if (isOpen) {
                            fragment.mDeviceRequest.observerBluetoothState()
                                .observe(fragment, fragment.bleStateObserver)
                        }
                    }

                }
                // Keeps the dialog helper in a field so onDestroy can release it.
                16 -> {
                    val context = fragment.activity
                    if (null != context) {
                        //              wifi开启以后给设备配网吧
                        fragment.mScanProcessDialogHelper = ScanProcessDialogHelper(context)
                        // A choice of 1 opens Wi-Fi settings for the result handled in
                        // onActivityResult; any other choice just re-enables the top button.
                        fragment.mScanProcessDialogHelper!!.showWifiDialog{
                            if (it == 1) {
                                //去开启wifi
                                val intent = Intent()
                                intent.action = Settings.ACTION_WIFI_SETTINGS
                                fragment.startActivityForResult(intent, fragment.REQUEST_ENABLE_WIFI_NEED_CALLBACK)
                            } else {
                                fragment.twv_back_retry?.setTopBtnEnable(true)
                            }
                        }
                    }
                }
                else -> {}
            }
        }
    }

    companion object {
        /**
         * Packs the device, scanChannel and pageFlag into the arguments; a null pageFlag makes
         * reconnectDevice take the ConnectViewHelper path for channels 0, 1 and 3.
         */
        fun newInstance(
            connectDeviceInfo: SybenexDevice.IScannedDeviceInfo, scanChannel: Int = 255, pageFlag: String? = null
        ): ConnectFailedFragment {
            val args = Bundle().apply {
                putParcelable("connectDeviceInfo", connectDeviceInfo)
                putInt("scanChannel", scanChannel)
                putString("pageFlag", pageFlag)
            }
            return ConnectFailedFragment().apply {
                arguments = args
            }
        }
    }
}
