/*
 * Shows the home screen for one device and watches Wi-Fi for a link to that device. init works out
 * deviceInfo from ARouter injection or from intent extras. If a controlId extra is present, a
 * coroutine may later replace it with a paired device found through the IoT card service. onStart
 * and Wi-Fi connect events start a scan filtered to the device pid. A scan hit, or a confirmed
 * link to the device, stops scanning and posts EventBus events, and a confirmed link also loads
 * the function list and then requests a version property. The receiver, mainHandler callbacks,
 * pending client requests and the scan are all released in onDestroy.
 */
package com.transsion.dorrezo.home

import android.content.IntentFilter
import android.content.res.Configuration
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PersistableBundle
import android.text.TextUtils
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.syretro.nebula.R
import com.syretro.nebula.device.ARouterDeviceInfo
import com.syretro.nebula.device.base.DeviceTypeIcon
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerIotCardSpi
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.utils.LogUtil
import com.syretro.nebula.librarybase.utils.ScanModel
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo
import com.transsion.dorrezo.base.BaseActivity
import com.transsion.dorrezo.receiver.WifiStateChangeBroadcastReceive
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mifi.auth.AccountProviderImpl
import mifi.auth.BoolValue
import mifi.callback.DeviceChecker
import mifi.callback.ResponseCallback
import mifi.localconnect.LocalConnectClient
import oneid.OneIdUtils
import oneid.PreferenceHelper
import org.greenrobot.eventbus.EventBus

@Route(path = "/device/mifi")
class HomeActivity : BaseActivity() {

    @JvmField

    @Autowired(name = "deviceInfo")
    var deviceInfo: ARouterDeviceInfo? = null

    /**
     * Assigned only when onCreate runs without saved state; being lateinit, reading it before that
     * assignment throws.
     */
    lateinit var myRouteFragment: HomeFragment

    /**
     * Built in init; sendVersionRequest and onDestroy both use it, so it must exist before either
     * runs.
     */
    private lateinit var localConnectProtocolRequest: LocalConnectClient

    /**
     * True between onStart and onStop; the Wi-Fi callback starts a scan only while this is set.
     */
    @JvmField
    var started = false
    /**
     * A failure posts BoolValue(false) only when it follows a started or completed state, so
     * back-to-back failures post once.
     */
    private var scanning = false

    private var wifiReceiver: WifiStateChangeBroadcastReceive? = null
    /**
     * Assigned in the init coroutine; every use goes through ?., so calls made before it is set,
     * or when no implementation loads, do nothing.
     */
    private var deviceManager: IDeviceManagerSpi? = null
    /**
     * Runs the delayed Wi-Fi check; onDestroy removes all its pending callbacks.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    override fun getLayoutId(): Int {
        return R.layout.tsl_activity_home
    }

    /**
     * Empty string when deviceInfo is null, so pid comparisons then fail instead of throwing.
     */
    val devicePid: String
        get() = deviceInfo?.pid ?: ""

    override fun getToolbarTitle(): String {
        return deviceInfo?.let {
            DeviceChecker.getDeviceName(this, it.pid)
        } ?: ""
    }

    /**
     * True only for the pid below, and only when needPhoneNetToActivate is non-empty and equals
     * binded_device. For example, stored values A and A give true, while A and empty give false.
     */
    private fun isPhoneNetActivationNeeded(): Boolean {
        return if (TextUtils.equals(
                devicePid, "0x050800030011000000"
            )
        ) {
            val needActivationPhoneNum: String? = PreferenceHelper.getString(
                this,
                "needPhoneNetToActivate"
            )
            var activationPhoneNum: String? = null
            if (!TextUtils.isEmpty(needActivationPhoneNum)) {
                activationPhoneNum = PreferenceHelper.getString(
                    this,
                    "binded_device"
                )
            }

            !TextUtils.isEmpty(activationPhoneNum) && needActivationPhoneNum == activationPhoneNum
        } else {
            false
        }
    }

    override fun init() {
        // Must come first, because it fills deviceInfo before the null check.
        ARouter.getInstance().inject(this)
        // Missing string extras become empty strings, and the icon may stay null.
        if (deviceInfo == null) {
            val deviceControlMac = intent.getStringExtra("device_control_mac")
            val deviceControlName =
                intent.getStringExtra("device_control_name")
            val deviceControlPid =
                intent.getStringExtra("device_control_pid")
            val deviceControlIcon: DeviceTypeIcon? =
                intent.getParcelableExtra("device_control_icon")
            deviceInfo = ARouterDeviceInfo(
                deviceControlName ?: "",
                deviceControlMac ?: "",
                deviceControlIcon,
                deviceControlPid ?: ""
            )
        }

        // deviceManager is loaded on every launch; the rest of this block runs only for launches
        // carrying controlId.
        lifecycleScope.launch {
            deviceManager = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
            if (!intent.hasExtra("controlId")) return@launch
            val controlId = intent.getStringExtra("controlId")
            LogUtil.e("${tag},iot card controlId:$controlId")
            // This local shadows the deviceManager field, which is reached through
            // this@HomeActivity below.
            val deviceManager =
                ServiceLoaderExt.loadFirstClass(IDeviceManagerIotCardSpi::class.java)
            // A null controlId and a null address are both passed on as empty strings.
            val iotCardDeviceAddress = deviceManager?.getDeviceAddressByControlId(controlId ?: "")
            val getPairedDevice =
                this@HomeActivity.deviceManager?.getPairedDevice("", iotCardDeviceAddress ?: "")
            // With no paired match, deviceInfo keeps its earlier value.
            if (getPairedDevice == null) {
                LogUtil.e("${tag},no paird iot card device deviceAddress:${iotCardDeviceAddress}")
            } else {
                deviceInfo = ARouterDeviceInfo(
                    getPairedDevice.displayName,
                    getPairedDevice.mDid,
                    getPairedDevice.icons,
                    getPairedDevice.pid
                )
                // Records analytics with launch_by set to 3 for launches resolved through
                // controlId.
                AthenaUtil.sendAthenaData(
                    Bundle().apply { putString("launch_by", "3") },
                    "launch_by"
                )
            }
        }
        localConnectProtocolRequest = LocalConnectClient(ResponseCallback(this, 3))
        registerWifiReceiver()

        if (isPhoneNetActivationNeeded()) {
            OneIdUtils.checkDeviceBinding(this)
        }
    }

    /**
     * Fetches the function list only when it is empty and sends the version request only when that
     * fetch reports success. A failed fetch sends nothing. If a list is already held, the request
     * goes out at once.
     */
    private fun loadFunList() {
        if (MbbDeviceInfo.isSuuportFunListEmpty()) {
            LogUtil.d("${tag},doInitDevice")
            MbbDeviceInfo.initDevice(object : MbbDeviceInfo.GetFunListCallback {
                override fun onGetFunListStart() {
                }

                override fun onGetFunListFinish(ret: Boolean) {
                    if (ret) {
                        sendVersionRequest()
                    }
                }

            })
        } else {
            sendVersionRequest()
        }
    }

    /**
     * Does nothing unless DeviceChecker reports the device connected. The property requested
     * depends on whether the device type is 1, and the binding check from init runs again
     * afterwards.
     */
    private fun sendVersionRequest() {
        if (!DeviceChecker.isDeviceConnected(this, deviceInfo)) {
            return
        }
        if (MbbDeviceInfo.getMBB_DEVICE_TYPE() == 1) {
            localConnectProtocolRequest.getProperty("1.99.99")
        } else {
            localConnectProtocolRequest.getProperty("1.7.1")
        }

        if (isPhoneNetActivationNeeded()) {
            OneIdUtils.checkDeviceBinding(this)
        }
    }

    private fun registerWifiReceiver() {
        val filter = IntentFilter()
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        wifiReceiver = object : WifiStateChangeBroadcastReceive() {
            override fun wifiConnected() {
                // The check runs 1000 ms after the connect callback. It returns at once once a
                // connection is recorded, so the connect steps run only for the first confirmed
                // link.
                mainHandler.postDelayed({
                    if (MbbDeviceInfo.isHasConnected()) {
                        return@postDelayed
                    }

                    when (MbbDeviceInfo.checkWifiIsConnectedDevice(this@HomeActivity)) {
                        MbbDeviceInfo.DEVICE_CONNECT_STATUS_INIT -> {
                            // A scan starts only while the activity is started, so Wi-Fi events
                            // during onStop are ignored.
                            if (started) {
                                startScan()
                            }
                        }
                        MbbDeviceInfo.DEVICE_CONNECT_STATUS_CONNECTED -> {
                            // Set first so later callbacks and startScan return early, then device
                            // info is read, the function list is loaded, scanning stops and the
                            // state event is posted.
                            MbbDeviceInfo.setHasConnected(true)
                            MbbDeviceInfo.readDeviceInfo()
                            loadFunList()
                            stopScanning()
                            postStateEvent()
                        }
                        MbbDeviceInfo.DEVICE_CONNECT_STATUS_DISCONNECTED -> {}
                        MbbDeviceInfo.DEVICE_CONNECT_STATUS_LOADING -> {}
                        else -> {}
                    }
                }, 1000)
            }
        }
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(wifiReceiver, filter)
    }

    private fun startScan() {
        LogUtil.d("$tag,startScan")
        // No scan once a connection is recorded or while Wi-Fi is off.
        if (MbbDeviceInfo.isHasConnected()) return
        val wifiManager = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
        if (!wifiManager.isWifiEnabled) return

        // The filter keeps only scanned devices whose pid matches deviceInfo's pid.
        deviceManager?.startScan(ScanModel.getWifScanModel()) {
            LogUtil.d("${tag},scanning ${it.pid},deviceInfo?.pid=${deviceInfo?.pid}")
            it.pid == deviceInfo?.pid
        }

        // startScan runs on each onStart and on Wi-Fi callbacks. Old observers are removed first
        // so repeated calls do not stack duplicate observers.
        deviceManager?.getScannedDeviceListLiveData()?.removeObservers(this@HomeActivity)
        deviceManager?.getScannedDeviceListLiveData()?.observe(this@HomeActivity) { list ->
            lifecycleScope.launch(Dispatchers.Default) {
                LogUtil.d("${tag},scannedDeviceListLiveData,list=${list}")
                if (list?.isNotEmpty() == true) {
                    LogUtil.d("${tag},scannedDeviceListLiveData is not empty")
                    stopScanning()
                    EventBus.getDefault().post(BoolValue(true))
                }
            }
        }

        // Scan states: 0 = started, 1 = failed, 2 = completed
        deviceManager?.getScanStateLiveData()?.removeObservers(this)
        // Observed with this activity as owner, so delivery follows its lifecycle.
        deviceManager?.getScanStateLiveData()?.observe(this) {
            when (it) {
                0 -> {
                    LogUtil.d("$tag,start to scan")
                    scanning = true
                }
                1 -> {
                    LogUtil.d("$tag,scan failed")
                    if (scanning) {
                        EventBus.getDefault().post(BoolValue(false))
                    }
                    scanning = false
                }
                2 -> {
                    LogUtil.d("$tag,scan success")
                    scanning = true
                }
                else -> {}
            }
        }
    }

    private fun postStateEvent() {
        // Posts AccountProviderImpl(0, 0) with quirkPresent set, for EventBus subscribers.
        EventBus.getDefault().post(AccountProviderImpl(0, 0).also {
            it.quirkPresent = true
        })
    }

    private fun stopScanning() {
        LogUtil.d("${tag},stopScanning")
        deviceManager?.stopScan(true)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // After the default back handling, the main route is also opened.
        navigateToMain()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtil.d("${tag},onConfigurationChanged:$newConfig")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d("${tag},onCreate:${savedInstanceState}")
        // The fragment is added only on a fresh start. It receives deviceInfo as it stands at this
        // point.
        if (savedInstanceState == null) {
            myRouteFragment = HomeFragment()
            val bundle = Bundle()
            bundle.putParcelable("deviceInfo", deviceInfo)
            myRouteFragment.arguments = bundle
            supportFragmentManager.commit {
                replace(R.id.tsl_cl_home_container, myRouteFragment)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs before the handler and client cleanup. Clearing pending callbacks means no delayed
        // Wi-Fi check runs after destruction.
        unregisterReceiver(wifiReceiver)
        mainHandler.removeCallbacksAndMessages(null)
        localConnectProtocolRequest.cancelPendingRequests()
        stopScanning()
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        LogUtil.d("$tag,onSaveInstanceState")
    }

    override fun onStart() {
        super.onStart()
        // Set before startScan so Wi-Fi callbacks that arrive during the scan may start further
        // scans.
        started = true
        startScan()
    }

    override fun onStop() {
        super.onStop()
        // Cleared here so the Wi-Fi callback stops starting scans while the activity is not
        // visible.
        started = false
    }

    override fun navigateToMain() {
        ARouter.getInstance().build("/app/MainActivity").navigation()
    }
}
