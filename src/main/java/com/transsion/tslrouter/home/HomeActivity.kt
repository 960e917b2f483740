/*
 * Hosts the router home screen: it builds a device record from intent extras, sets up networking
 * and connection listeners, and picks a navigation destination on each resume. onCreate
 * initialises the HTTP client and repository token, joins the static TCPClient and UDPClient
 * listener lists and registers a Wi-Fi receiver, and onDestroy undoes each of these, so the two
 * must stay paired. Device fields are copied into RequestHelper, whose readyState LiveData drives
 * reconnects and EventBus connect or disconnect events. getRouterIp chooses the address that
 * WIFIClient connects to. Page stay time and launch source are reported through AthenaUtil.
 */
package com.transsion.tslrouter.home

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import androidx.transition.`Transition$1`
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.syretro.nebula.R
import com.syretro.nebula.device.ARouterDeviceInfo
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.base.activity.BaseActivity
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerIotCardSpi
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.family.IFamilyDeviceSpi
import com.syretro.nebula.librarybase.interfaces.user.IUserInfoSpi
import com.syretro.nebula.librarybase.net.URLConstants
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.librarybase.utils.LogUtil
import com.syretro.nebula.librarybase.utils.PhoneUtils
import com.syretro.nebula.librarybase.utils.WifiUtils
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.transsion.iot.communication.ConnectListener
import com.transsion.iot.communication.WIFIClient
import com.transsion.iot.communication.http.IRetrofitClientSpi
import com.transsion.iot.communication.http.repository.DeviceControlRepository
import com.transsion.iot.communication.packet.resp.BasicInfo
import com.transsion.iot.communication.tcp.TCPClient
import com.transsion.iot.communication.udp.IUDPMessageReceiver
import com.transsion.iot.communication.udp.UDPClient
import com.transsion.tslrouter.helper.RequestHelper
import com.transsion.tslrouter.receiver.WifiStateChangeBroadcastReceive
import router.WifiConnectEvent
import router.WifiDisconnectEvent
import router.ValueHolder
import java.net.InetAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

@Route(path = "/router/home")
class HomeActivity : BaseActivity(), IUDPMessageReceiver, ConnectListener {

    companion object {
        @JvmStatic
        fun getTag(activity: HomeActivity): String = activity.TAG

        /**
         * Gives outside code the main-thread handler; anything queued on it is dropped by
         * onDestroy.
         */
        @JvmStatic
        fun getHandler(activity: HomeActivity): Handler = activity.mainHandler
    }

    /**
     * Set in onResume and onPause; their difference is the stay time reported in onPause.
     */
    var resumeTimeMillis:Long = 0
    var pauseTimeMillis:Long = 0
    // 引入设备信息
    @Autowired(name = "deviceInfo")
    @JvmField
    var deviceInfo: ARouterDeviceInfo?=null

    /**
     * Created in registerWifiReceiver, then unregistered and cleared in onDestroy.
     */
    var wifiStateReceiver: WifiStateChangeBroadcastReceive? =null;

    /**
     * Loaded in handleIntent before loadDeviceByControlId reads it; while it is null, no paired
     * device can be found.
     */
    var deviceManagerSpi: IDeviceManagerSpi? =null;

    private val TAG: String = "HomeActivity"

    /**
     * The only secondName values onResume acts on; any other value opens just the home screen.
     */
    private val managementTarget = "managment"
    private val settingsTarget = "settings"
    private val unbindTarget = "unbind"

    /**
     * Carries the delayed name event from onResume; onDestroy removes all its callbacks, so
     * nothing is posted after the activity is gone.
     */
    private  val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Set by handleIntent and consumed by the next onResume that finds a deviceInfo.
     */
    var secondName:String = ""

    override fun onConnectStateChanged(connectState: Int) {
        LogUtil.d("$TAG connectState=$connectState")
        // 2 为已连接，3 为未连接
        when (connectState) {
            2 -> {
                RequestHelper.connectedState.postValue(true)
            }

            3 -> {
                RequestHelper.connectedState.postValue(false)
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 大屏设备不锁定方向，其余锁定竖屏
        if (PhoneUtils.isLargeScreen(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        };
        super.onCreate( savedInstanceState)
        LogUtil.d("$TAG ,onCreate intent:$intent")
        window.statusBarColor = getColor(R.color.color_F7F7F7)
        `Transition$1`.getInstance().inject(this)
        handleIntent(intent)
        setContentView(R.layout.router_activity_home)
        initNetwork()
        // mConnectListeners is static and shared by every instance, so the contains check stops a
        // recreated activity from being added twice; onDestroy removes it again.
        if (!TCPClient.mConnectListeners.contains(this)) {
            TCPClient.mConnectListeners.add(this)
        }
        initDevice()
        LogUtil.i("$TAG  mDeviceInfo=$deviceInfo")
        registerWifiReceiver()
        // The same guard applies to the static UDP receiver list; receiving is then started, and
        // onDestroy stops it.
        if (!UDPClient.mMessageReceivers.contains(this)) UDPClient.mMessageReceivers.add(this)
        UDPClient.startReceive()


    }

    override fun onDestroy() {
        // Cancels the pending ValueHolder post from onResume along with any other queued work.
        mainHandler.removeCallbacksAndMessages(null)
        unregisterReceiver(wifiStateReceiver)
        wifiStateReceiver = null;
        // readyState outlives this activity, and initDevice only observes when there is no
        // observer, so removing this one lets a new instance register its own.
        RequestHelper.readyState.removeObservers(this)
        UDPClient.stopReceive()
        if (UDPClient.mMessageReceivers.contains(this)) {
            UDPClient.mMessageReceivers.remove(this)
        }
        if (TCPClient.mConnectListeners.contains(this)) {
            TCPClient.mConnectListeners.remove(this)
        }
        TCPClient.disconnect()
        // Clears the context and token that initNetwork set.
        DeviceControlRepository.context = null
        DeviceControlRepository.token = null
        super.onDestroy()
    }

    override fun onError(errMsg: String, errorCode: Int) {
        LogUtil.e("$TAG RouterDevice connect onError errMsg=$errMsg, errorCode=$errorCode")
    }
    override fun onErrorReceived(errMsg: String?) {
        LogUtil.e("$TAG errMsg:$errMsg" )
        // An error clears the target id; onMessageReceived sets it again from psn, and a null
        // message leaves it unchanged.
        RequestHelper.targetDeviceId = ""

    }

    override fun onMessageReceived(basicInfo: BasicInfo?) {
        if (basicInfo != null) {
            RequestHelper.targetDeviceId = basicInfo.psn;
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogUtil.d("$TAG ,onNewIntent intent:$intent")
        // Re-reads the new intent and re-runs initDevice so RequestHelper picks up any new device;
        // the onResume that follows navigates by secondName.
        handleIntent(intent)
        initDevice()
    }

    override fun onPause() {
        super.onPause()
        pauseTimeMillis = System.currentTimeMillis()
        // Example: resumed at 10000 ms and paused at 13500 ms gives a stay of 3500.0 ms.
        val stayDuration = (pauseTimeMillis - resumeTimeMillis).toFloat()
        AthenaUtil.sendAthenaData(bundleOf("pid" to  RequestHelper.deviceId,"did" to RequestHelper.connectedDeviceId,"page_stay_time" to stayDuration),"wl_homepage_stay");
    }

    override fun onResume() {
        super.onResume()
        resumeTimeMillis = System.currentTimeMillis()
        // The whole block, navigation included, runs only when deviceInfo is set; otherwise
        // secondName stays pending until a later resume.
        deviceInfo?.let { info ->
            lifecycleScope.launch{
                val did = DidUtil.creatDid(info.pid, info.mac)
                // 在 IO 线程执行耗时操作
                val deviceName = withContext(Dispatchers.IO) {
                    // nameResult is only filled if getDeviceNameByDid calls back before it
                    // returns; a later callback is lost and deviceName stays null, as it does when
                    // no IFamilyDeviceSpi is found.
                    var nameResult: String? = null
                    // 使用 ServiceLoaderExt 获取服务实例
                    val spi = ServiceLoaderExt.loadFirstClass(IFamilyDeviceSpi::class.java)
                    spi?.getDeviceNameByDid(did) { result ->
                        nameResult = result
                    }
                    nameResult
                }

                // 切换回 Main 线程更新 UI/事件
                withContext(Dispatchers.Main) {
                    // The lookup can finish while the activity is closing, so the name update and
                    // the event are skipped then; the 200 ms post checks the same condition again
                    // when it runs.
                    if (!isFinishing && !isDestroyed) {
                        deviceName?.let { name ->
                            deviceInfo?.name = name
                            // 延迟发送事件
                            mainHandler.postDelayed({
                                if (!isFinishing && !isDestroyed) {
                                    EventBus.getDefault().post(ValueHolder(name))
                                }
                            }, 200)
                        }
                    }
                }
            }
            val navHost = supportFragmentManager.findFragmentById(R.id.nav_host)
            if (navHost is NavHostFragment) {
                val navController = navHost.navController
                // This runs on every resume. deviceName is read now, before the asynchronous name
                // lookup above has finished. Single-top, so a dashboard on top is replaced, not kept
                // below a second one (still subscribed to the router's online events).
                navController.navigate(R.id.HomeFragment,bundleOf("deviceName" to deviceInfo?.name), navOptions { launchSingleTop = true })
                // secondName is used once and then cleared, so later resumes stay on the home screen.
                if (secondName == managementTarget) {
                    navController.navigate(R.id.connectingDeivesFragment, null)
                } else if (secondName == settingsTarget) {
                    navController.navigate(R.id.NetworkSettingFragment, null)

                } else if (secondName == unbindTarget) {
                    // Opens an activity in another package by explicit component, passing the
                    // device pid and MAC; any exception from startActivity, such as the target not
                    // existing, is caught and printed so the resume carries on.
                    try {
                        val componentName =
                            ComponentName(
                                "com.syretro.nebula",
                                "com.syretro.nebula.family.ui.activity.DeviceDetailActivity"
                            )
                        val intentadd = Intent()
                        intentadd.putExtra("bundle_key_device_pid", info.pid)
                        intentadd.putExtra(
                            "bundle_key_device_address",
                            info.mac
                        )
                        intentadd.setComponent(componentName)
                        startActivity(intentadd)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                secondName = ""
            }
        }
    }

    override fun onSensorChanged(event: SensorEvent?) {
        // 横竖屏切换（传感器处理）
        if (event != null) {
            // A value above 30 on a large screen frees the orientation; every other reading, and
            // any reading on a small screen, forces portrait. Example: 45 on a tablet gives
            // unspecified, while 45 on a phone gives portrait.
            if (event.values[0] > 30 && (PhoneUtils.isLargeScreen(this))
            ) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        };
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }
    fun initDevice(){
        // The observer is added only when readyState has none. true reconnects if needed and then
        // posts WifiConnectEvent; false posts WifiDisconnectEvent.
        if (!RequestHelper.readyState.hasObservers()) {
            RequestHelper.readyState.observe(this) { ready ->
                if (ready) {
                    lifecycleScope.launch {
                        // State 3 means not connected, so a reconnect is started before the
                        // connect event is posted; connect runs only after getRouterIp has chosen
                        // the address.
                        if (TCPClient.mConnectState == 3) {
                            val localIp = getRouterIp()
                            WIFIClient.connect(localIp)
                        }
                        EventBus.getDefault().post(WifiConnectEvent())
                    }
                } else {
                    EventBus.getDefault().post(WifiDisconnectEvent())

                }
            }
        }

        // Publishes the current TCP state at once instead of waiting for the next
        // onConnectStateChanged.
        val connectedState: Boolean = TCPClient.mConnectState == 2

        RequestHelper.connectedState.postValue(connectedState)
        // Also tries a reconnect now, whatever readyState holds.
        lifecycleScope.launch {
            if (TCPClient.mConnectState == 3) {
                val localIp = getRouterIp()
                WIFIClient.connect(localIp)
            }
        }
        LogUtil.e(TAG +" mDeviceInfo:"+ this.deviceInfo)
        // Copies pid, mac and routerMac into RequestHelper, with a null routerMac stored as "". A
        // non-null onlineStatus is posted to readyState, which fires the observer above; a null
        // one posts nothing.
        this.deviceInfo?.let {
            RequestHelper.deviceId = it.pid
            RequestHelper.connectedDeviceId = it.mac
            RequestHelper.requestKey = it.routerMac ?: ""
            it.onlineStatus?.let {
                 LogUtil.e(TAG + " default isOnline:" + it)
                 RequestHelper.readyState.postValue(it)
            }

        }
    }

    fun initNetwork(){
        // The token stays empty when no IUserInfoSpi exists or it returns null. Retrofit setup is
        // skipped when no IRetrofitClientSpi is found, but the repository still gets the context
        // and token.
        var accessToken = ""
        val userInfoSpi =  ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)
        if(null != userInfoSpi){
            accessToken = userInfoSpi.getToken()?:""
        }

        ServiceLoaderExt.loadFirstClass(IRetrofitClientSpi::class.java)
            ?.initRetrofit(CommonApplication.application,accessToken, URLConstants.getHttpBaseUrl())

        DeviceControlRepository.context = CommonApplication.application
        DeviceControlRepository.token = accessToken
    }

    fun registerWifiReceiver() {
        val filter = IntentFilter()
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        // The receiver is given this activity so it can reach getRouterIp and the lifecycle scope;
        // it listens only for network state changes.
        wifiStateReceiver = HomeWifiStateReceiver(this)
        registerReceiver(wifiStateReceiver, filter)
    }

    private fun handleIntent(intent: Intent?) {
        LogUtil.d("$TAG ,init intent:$intent")
        // Runs in lifecycleScope so the suspend lookup can be called and is cancelled along with
        // the activity.
        lifecycleScope.launch {
            deviceManagerSpi =
                ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
            // Both branches can run for the same intent, and each can replace deviceInfo.
            if (intent?.hasExtra("controlId")==true){
                LogUtil.d("$TAG ,iot card controlId")
                val controlId = intent.getStringExtra("controlId")
                val connectStatus = intent.getBooleanExtra("$TAG deviceConnectedStatus",true)
                LogUtil.d("$TAG ,iot card controlId:$controlId")
                LogUtil.d("$TAG, iot card deviceConnectedStatus=$connectStatus")
                LogUtil.d("$TAG, intent=${intent.extras}")
                loadDeviceByControlId(controlId,connectStatus)
            }

            if (intent?.action == ("com.transsion.tslrouter.MAIN_PAGE") ){
                LogUtil.d("$TAG ,tcircle com.transsion.tslrouter.MAIN_PAGE")
                // toString turns a missing extra into "null", which matches none of the targets.
                secondName = intent.getStringExtra("secondName").toString()

                val macAddress = intent.getStringExtra("macAddress")
                val pid = intent.getStringExtra("pid")
                LogUtil.d("$TAG ,tcircle secondName:$secondName")
                LogUtil.d("$TAG ,tcircle macAddress:$macAddress")
                LogUtil.d("$TAG ,tcircle pid:$pid")
                LogUtil.d("$TAG, intent=${intent.extras}")
                // The MAC address is passed as the control id, with the connect status fixed to
                // true.
                loadDeviceByControlId(macAddress,true)
            }

        }
    }

    private suspend fun loadDeviceByControlId(controlId:String?, connectStatus:Boolean){
        LogUtil.e(TAG + " getData controlId:" + controlId + "，connectStatus:" + connectStatus)
        //找到控制器
        val deviceManagerIotCardSpi = ServiceLoaderExt.loadFirstClass(
            IDeviceManagerIotCardSpi::class.java
        )
        // 设备地址
        val deviceAddress = deviceManagerIotCardSpi?.getDeviceAddressByControlId(controlId?:"")
        // 设备信息
        val pairedDevice = deviceManagerSpi?.getPairedDevice("",deviceAddress?:"")
        LogUtil.e(TAG + " getData pairedDevice:" + pairedDevice)

        // When nothing is paired, deviceInfo keeps its earlier value and no launch event is sent.
        if (pairedDevice == null) {
            LogUtil.e(TAG + " AAA,no paird iot card device deviceAddress:" + deviceAddress)
        } else {
            deviceInfo = ARouterDeviceInfo(
                pairedDevice.displayName,
                pairedDevice.mDid,
                pairedDevice.icons,
                pairedDevice.pid,
                connectStatus
            )

            // Only a successful lookup replaces deviceInfo and reports a launch_by event with the
            // value "3".
            val bundle = bundleOf("launch_by" to "3")
            AthenaUtil.sendAthenaData(bundle,"launch_by")

        }
    }

    /**
     * Returns the default at once if the current IP already equals it. Otherwise a valid current
     * IP replaces the default, and a successful DNS lookup overrides both. Example: a valid
     * current IP with a failed lookup returns the current IP; an invalid IP with a failed lookup
     * returns the default; a resolved lookup returns the resolved address.
     */
    internal suspend fun getRouterIp(): String {
        val default: String = "192.168.188.1"
        var ip: String = default
        val curIp = WifiUtils.getCurrentIp(this)
        LogUtil.d("$TAG curIp:" + curIp)
        if (default == curIp) {
            return ip
        }

        if (WifiUtils.isValidIP(curIp)) {
            ip = curIp
        }
        // 在 IO 调度器中执行 DNS 查询
        withContext(Dispatchers.IO) {
            try {
                val address = InetAddress.getByName("homegateway.example")
                LogUtil.d("$TAG ping ip:" + address.hostAddress)
                if (address.hostAddress == curIp) {
                    ip = curIp
                } else {
                    // 注意检查 hostAddress 是否为 null
                    address.hostAddress?.let { ip = it }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return ip
    }

}

/**
 * The Wi-Fi receiver HomeActivity registers, the type its base class casts itself to.
 */
class HomeWifiStateReceiver(@JvmField val homeActivity: HomeActivity) : WifiStateChangeBroadcastReceive() {
    /**
     * Does the same reconnect as initDevice, in the given activity's lifecycleScope, so it is
     * cancelled when that activity is destroyed.
     */
    fun launchWifiConnect(home: HomeActivity) {
        home.lifecycleScope.launch {
            if (TCPClient.mConnectState == 3) {
                val localIp = home.getRouterIp()
                WIFIClient.connect(localIp)
            }
        }
    }
}
