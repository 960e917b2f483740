/*
 * Drives the watch detail screen. It resolves which paired watch to show from router, intent or
 * IoT card extras, pushes the stored watch settings over BLE, and seeds ControlViewModel with the
 * connection status, battery level and name it holds. A summary tab and a settings tab are built
 * from FormFragment and SettingFragment. Bluetooth and notification permissions are requested, and
 * the notification monitor service is started. onCreate must run ARouter injection before the
 * coroutine that calls initData and then initView, because initView reads the device info that
 * initData settles. Status callbacks are registered in onResume and removed in onPause, and
 * listeners and observers are dropped in onDestroy.
 */
package com.syretro.nebula.devices.modulewatch.view.activity

import android.Manifest
import android.animation.ObjectAnimator
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.syretro.nebula.devices.modulewatch.utils.NotificationUtil
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.syretro.nebula.device.ARouterDeviceInfo
import com.syretro.nebula.device.BaseControlActivity
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.device.base.DeviceTypeIcon
import com.syretro.nebula.device.base.PairedDevice
import com.syretro.nebula.devices.moduletv.ui.ViewPagerAdapter
import com.syretro.nebula.devices.modulewatch.databinding.WatchActivityControlBinding
import com.syretro.nebula.devices.modulewatch.model.GlobalBean
import com.syretro.nebula.devices.modulewatch.service.AppNotificationManager
import com.syretro.nebula.devices.modulewatch.service.WatchConnectNotificationService
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import com.syretro.nebula.devices.modulewatch.utils.TelUtil
import com.syretro.nebula.devices.modulewatch.utils.WatchBleUtil
import com.syretro.nebula.devices.modulewatch.view.fragment.FormFragment
import com.syretro.nebula.devices.modulewatch.view.fragment.SettingFragment
import com.syretro.nebula.devices.modulewatch.viewmodel.ControlViewModel
import com.syretro.nebula.librarybase.db.WatchConfigEntity
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerIotCardSpi
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.family.IFamilyDeviceSpi
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.librarybase.utils.PermissionUtils
import com.syretro.nebula.librarybase.utils.PhoneUtils
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.permission.BlePermissionApplyHelper
import com.syretro.nebula.librarybase.utils.permission.BlePermissionUtil
import com.syretro.nebula.librarybase.utils.sybeNexShow
import com.transsion.widgetslib.dialog.PromptDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject

import java.lang.ref.WeakReference

import com.syretro.nebula.R

/**
 * 手表详情Activity
 */
@Route(path = "/ModuleWatch/ControlActivity")
class WatchControlActivity : BaseControlActivity() {
    /**
     * Filled by ARouter.inject in onCreate from the "deviceInfo" route extra; initData falls back
     * to intent extras only while this stays null.
     */
    @JvmField
    @Autowired(name = "deviceInfo")
    var mRouterDeviceInfo: ARouterDeviceInfo? = null
    /**
     * Final device info copied from mRouterDeviceInfo at the end of initData; every later read of
     * the current device goes through this field.
     */
    var mDeviceInfo: ARouterDeviceInfo? = null
    private var mBinding: WatchActivityControlBinding? = null
    private var mControlViewModel: ControlViewModel? = null
    /**
     * Set in onResume and onPause; their difference is reported as the page stay time.
     */
    private var mStartShowingTime: Long = 0
    private var mEndShowingTime: Long = 0
    /**
     * Title view inside the head view; showDeviceName writes the family name or the router name
     * into it.
     */
    internal var mTitleTextView: TextView? = null
    /**
     * Weak caches behind the settingFragment and formFragment getters; once a referent is
     * collected, the next getter call builds a new fragment.
     */
    private var mSettingFragmentWeak: WeakReference<SettingFragment>? = null
    private var mFormFragmentWeak: WeakReference<FormFragment>? = null
    /**
     * Rotation animator for the connecting icon, kept so it can be cancelled when the status
     * changes and in onDestroy.
     */
    private var animator: ObjectAnimator? = null

    /**
     * 蓝牙监听LiveData
     */
    private var mBleStateLiveData: MutableLiveData<Boolean>? = null

    /**
     * Tag
     */
    internal val TAG = "ControlActivity"

    /**
     * Filled by ARouter from "device_detail_reconnect"; it asks for one reconnect attempt after
     * initView, and only when permission and the Bluetooth switch allow it.
     */
    @JvmField
    @Autowired(name = "device_detail_reconnect")
    var mNeedReconnect = false

    /**
     * Resolved lazily through the Koin inject delegate and handed to the view model in initView.
     */
    private val manger: IDeviceManger by inject()

    /**
     * 蓝牙权限申请工具类
     */
    private var mBlePermissionApplyHelper: BlePermissionApplyHelper? = null

    /**
     * Sets up window colours and the data-binding layout, starts the permission flow, injects
     * route extras, loads data and views in a coroutine, and watches the Bluetooth state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Status bar and window background share one colour so the screen shows no seam behind the
        // layout.
        window.statusBarColor = getColor(R.color.background_FFF)
        window.setBackgroundDrawable(ContextCompat.getDrawable(applicationContext, R.color.background_FFF))
        mBinding =
            DataBindingUtil.setContentView(
                this,
                R.layout.watch_activity_control
            )
        // Permission request starts before the rest of setup; its callbacks later lead into
        // checkNotificationEnabled.
        requestNearbyDevicePermission()
        val isComponentEnabled: Boolean =
            WatchConnectNotificationService.isInitNotificationChannel
        // 禁用后重新启用通知监听服务组件
        val context = applicationContext
        val packageManager = context.packageManager
        // The notification service component is switched off and then on again, both with
        // DONT_KILL_APP, so the app process is not stopped by the change.
        packageManager.setComponentEnabledSetting(
            ComponentName(context, WatchConnectNotificationService::class.java),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
        packageManager.setComponentEnabledSetting(
            ComponentName(context, WatchConnectNotificationService::class.java),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
        // Must run before the log below and before initData, which both read the autowired fields.
        ARouter.getInstance().inject(this)
        LogUtil.d(TAG + ",mNeedReconnect:" + mNeedReconnect)
        mTitleTextView = mBinding?.headView?.findViewById(R.id.tv_title)
        // initData runs before initView because initView builds fragments and view model state
        // from mDeviceInfo.
        lifecycleScope.launch {
            initData()
            initView()
            // A reconnect needs the nearby devices permission, an open Bluetooth switch and the
            // route flag, all three.
            if (PermissionUtils.isNearbyDevicesPermissionAccpet(this@WatchControlActivity) &&
                BlePermissionUtil.checkBleSwitchIsOpen()
            ) {
                if (mNeedReconnect) {
                    mControlViewModel?.reConnect()
                }
            }
        }
        // Takes the Bluetooth state LiveData from the first IDeviceManagerSpi found; when no
        // implementation loads, nothing is observed.
        mBleStateLiveData = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
            ?.getBleState()
        mBleStateLiveData?.observe(
            this,
            Observer { aBoolean ->
                LogUtil.i(TAG + " 蓝牙状态变化监听： " + aBoolean)
                // Only a switch-off is handled: the status becomes Bluetooth-closed and the
                // settings fragment is disabled. A switch-on changes nothing here.
                if (!aBoolean) {
                    // When the view model is still null, the safe call skips the whole post, the
                    // !! argument included.
                    mControlViewModel?.mConnectStatus?.postValue(mControlViewModel!!.statusBleClose)
                    if (mSettingFragmentWeak != null) {
                        mSettingFragmentWeak?.get()?.isEnabled(false)
                    }
                }
            }
        )
        // Built with whichever settings fragment the getter returns at this point, either the
        // cached one or a new one.
        mBlePermissionApplyHelper = BlePermissionApplyHelper(settingFragment)
    }

    /**
     * Read-only access for other classes to the helper created in onCreate.
     */
    val blePermissionApplyHelper: BlePermissionApplyHelper?
        get() = mBlePermissionApplyHelper

    /**
     * 创建传参由[SettingFragment]接收
     */
    val settingFragment: SettingFragment
        get() {
            // A live cached fragment is reused; a missing or collected one falls through to a new
            // instance.
            if (null != mSettingFragmentWeak) {
                val fragment = mSettingFragmentWeak?.get()
                if (null != fragment) {
                    return fragment
                }
            }
            // Without device info the fragment gets an empty mac.
            val mac: String = mDeviceInfo?.mac ?: ""
            val fragment = SettingFragment()
            val bundle = Bundle()
            bundle.putString("mac", mac)
            fragment.arguments = bundle
            mSettingFragmentWeak = WeakReference(fragment)
            return fragment
        }

    /**
     * 创建传参由[FormFragment]接收
     */
    val formFragment: FormFragment
        get() {
            // Same reuse-or-create rule as settingFragment, with its own weak cache.
            if (null != mFormFragmentWeak) {
                val fragment = mFormFragmentWeak?.get()
                if (null != fragment) {
                    return fragment
                }
            }
            val mac: String = mDeviceInfo?.mac ?: ""
            val fragment = FormFragment()
            val bundle = Bundle()
            bundle.putString("mac", mac)
            fragment.arguments = bundle
            mFormFragmentWeak = WeakReference(fragment)
            return fragment
        }

    /**
     * Does nothing without device info. Otherwise it builds a did from pid and mac and asks the
     * first IFamilyDeviceSpi for the name.
     */
    fun showDeviceName() {
        val deviceInfo = mDeviceInfo ?: return
        lifecycleScope.launch {
            val did = DidUtil.creatDid(deviceInfo.pid, deviceInfo.mac)
            ServiceLoaderExt.loadFirstClass(IFamilyDeviceSpi::class.java)?.getDeviceNameByDid(
                did
            ) { name ->
                lifecycleScope.launch(Dispatchers.Main) {
                    // A null or blank family name, for example "  ", falls back to the router
                    // name.
                    if (name.isNullOrBlank()) {
                        mTitleTextView?.text = mDeviceInfo?.name
                    } else {
                        mTitleTextView?.text = name
                    }
                }
            }
        }
    }

    /**
     * Leaving this screen opens the main activity through ARouter, but only once a view model
     * exists.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        if (null != mControlViewModel) {
            ARouter.getInstance().build("/app/MainActivity").navigation()
        }
    }

    /**
     * 通知栏相关权限检查
     */
    private fun checkNotificationEnabled() {
        // Nothing is checked or shown until both the location and the nearby devices permissions
        // are granted.
        if (PermissionUtils.isLocationPermissionAccpet(this) && PermissionUtils.isNearbyDevicesPermissionAccpet(this)) {
            val notificationEnabled = NotificationUtil.isNotificationEnabled(this)
            val notificationsChannelEnabled =
                NotificationUtil.checkNotificationsChannelEnabled(this, getString(R.string.sybenex_app_name))
            // With notifications and the app channel both on, the monitor service starts with true
            // and the method ends.
            if (notificationEnabled && notificationsChannelEnabled) {
                AppNotificationManager.startWatchtNotificationMonitorService(this, true)
                return
            }
            LogUtil.d(
                TAG + ",notificationEnable:" + notificationEnabled +
                    ",notificationsChanneEnabled:" + notificationsChannelEnabled
            )
            // Any notifications-on case that reaches this line has the channel off. The service
            // then starts with false once the first prompt has been used up or the channel was
            // never initialised; otherwise the prompt below appears.
            if (notificationEnabled && (notificationsChannelEnabled || !isFirstCheckNoticationPermission ||
                    !WatchConnectNotificationService.isInitNotificationChannel)
            ) {
                AppNotificationManager.startWatchtNotificationMonitorService(this, false)
            } else {
                // Companion flag, so the prompt shows at most once per process across every
                // instance of this activity.
                isFirstCheckNoticationPermission = false
                val view = LayoutInflater.from(this).inflate(R.layout.watch_dialog_tips_view, null)
                LogUtil.w(TAG + ",Notification No Enabled ")
                val builder = PromptDialog.Builder(this, 0)
                builder.setView(view)
                builder.setNegativeButton(R.string.module_device_manger_cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                // On API 33 and up the runtime POST_NOTIFICATIONS request goes through the shared
                // launcher; older systems open the app's notification settings screen instead.
                builder.setPositiveButton(R.string.module_device_watch_zen_immediately) { _, _ ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        nearbyDevicePermissionLaunch.launch(arrayOf(Manifest.permission.POST_NOTIFICATIONS))
                    } else {
                        val intent = Intent()
                        intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                        // The settings screen reads the package from a different extra before and
                        // after API 26.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            intent.putExtra("android.provider.extra.APP_PACKAGE", this.packageName)
                        } else {
                            intent.putExtra("app_package", this.packageName)
                            intent.putExtra("app_uid", this.applicationInfo.uid)
                        }
                        intent.flags = 268435456
                        // The result returns to onActivityResult under REQUEST_CODE, where the
                        // service is restarted with the new notification state.
                        this.startActivityForResult(intent, REQUEST_CODE)
                    }
                }
                builder.sybeNexShow(getColor(R.color.module_family_dialog_cancel), getColor(R.color.primary_39F))
            }
        }
    }

    /**
     * 请求附近设备蓝牙权限
     */
    private fun requestNearbyDevicePermission() {
        // The monitor service starts once with false before any permission answer exists; later
        // checks start it again with the settled state.
        AppNotificationManager.startWatchtNotificationMonitorService(this, false)
        // When a rationale is due, meaning the user denied the permission before, a custom dialog
        // explains it and then runs the notification check; otherwise the system request runs
        // directly.
        if (shouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_CONNECT)) {
            PermissionUtils.showNearbyDevicesOpenPermissionDialog(this) {
                checkNotificationEnabled()
            }
        } else {
            nearbyDevicePermissionLaunch.launch(
                arrayOf(
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT
                )
            )
        }
    }

    /**
     * API >= 31 附近设备权限处理回调
     */
    private val nearbyDevicePermissionLaunch =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { map ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // A permission missing from the result map counts as denied.
                val bluetoothScanGrant =
                    map.getOrDefault(Manifest.permission.BLUETOOTH_SCAN, false)
                val bluetoothConnectGrant =
                    map.getOrDefault(Manifest.permission.BLUETOOTH_CONNECT, false)
                if (!bluetoothScanGrant || !bluetoothConnectGrant) {
                    LogUtil.w(TAG + ",need nearby devices permission")
                }
                // Runs after every result, granted or not, so a Bluetooth denial still leads to
                // the notification check.
                checkNotificationEnabled()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // The Bluetooth request's map has no POST_NOTIFICATIONS key, so the settings
                    // screen opens only after the notification request grants it.
                    val postNotificationTIRAMISUGrant =
                        map.getOrDefault(Manifest.permission.POST_NOTIFICATIONS, false)
                    if (postNotificationTIRAMISUGrant) {
                        val intent = Intent()
                        intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            intent.putExtra("android.provider.extra.APP_PACKAGE", this.packageName)
                        } else {
                            intent.putExtra("app_package", this.packageName)
                            intent.putExtra("app_uid", this.applicationInfo.uid)
                        }
                        intent.flags = 268435456
                        this.startActivityForResult(intent, REQUEST_CODE)
                    }
                }
            }
        }
    private val REQUEST_CODE = 1010
    /**
     * On return from the notification settings screen, the current notification state decides how
     * the monitor service restarts.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE) {
            var isEnabled = false
            try {
                // Any failure while reading the state counts as disabled, so the service starts
                // with false.
                isEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled()
            } catch (e: Exception) {
                LogUtil.e(e.message ?: "")
            }
            AppNotificationManager.startWatchtNotificationMonitorService(this, isEnabled)
        }
    }

    /**
     * 初始化数据
     */
    private suspend fun initData() {
        // A missing mac becomes an empty string, which the emptiness check below treats as no
        // device.
        val deviceAddress = intent.getStringExtra("device_control_mac") ?: ""
        val deviceName = intent.getStringExtra("device_control_name")
        val deviceIcon = intent.getParcelableExtra<DeviceTypeIcon>("device_control_icon")
        val needConnect = intent.getBooleanExtra("need_connect", false)
        val productId = intent.getStringExtra("device_control_pid")
        // First fallback: look up the paired device by the intent mac and build router info from
        // its name, icons and pid.
        if (mRouterDeviceInfo == null) {
            if (TextUtils.isEmpty(deviceAddress)) {
                LogUtil.e(TAG + ",no device mac")
            } else {
                val device: PairedDevice? =
                    ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
                        ?.getPairedDevice("", deviceAddress)
                if (device == null) {
                    LogUtil.e(TAG + ",no paird device deviceAddress:" + deviceAddress)
                } else {
                    mRouterDeviceInfo = ARouterDeviceInfo(
                        device.displayName,
                        deviceAddress,
                        device.icons,
                        device.pid
                    )
                    // Both fallback paths report a "launch_by" event with the same value.
                    val extraData = bundleOf("launch_by" to "3")
                    AthenaUtil.sendAthenaData(extraData, "launch_by")
                }
            }
        }
        // Second fallback, tried only when both earlier sources failed: the IoT card controlId is
        // mapped to a device address, then to the paired device.
        if (mRouterDeviceInfo == null && intent.hasExtra("controlId")) {
            val controlId: String? = intent.getStringExtra("controlId")
            LogUtil.e(TAG + ",iot card controlId:" + controlId)
            val deviceAddress: String? =
                ServiceLoaderExt.loadFirstClass(IDeviceManagerIotCardSpi::class.java)
                    ?.getDeviceAddressByControlId(controlId ?: "")
            val device: PairedDevice? =
                ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
                    ?.getPairedDevice("", deviceAddress ?: "")
            if (device == null) {
                LogUtil.e(TAG + ",no paird iot card device deviceAddress:" + deviceAddress)
            } else {
                // The second argument here is device.mDid, where the mac path above passes the
                // looked-up address.
                mRouterDeviceInfo = ARouterDeviceInfo(
                    device.displayName,
                    device.mDid,
                    device.icons,
                    device.pid
                )
                val extraData = bundleOf("launch_by" to "3")
                AthenaUtil.sendAthenaData(extraData, "launch_by")
            }
        }
        // mDeviceInfo stays null when no source resolved a device, and initView then skips all
        // device setup.
        mDeviceInfo = mRouterDeviceInfo
    }

    /**
     * Only one animator runs at a time: the previous one is cancelled before a new full turn every
     * 1000 ms, linear and repeated without end.
     */
    private fun startAnimation(view: View) {
        animator?.cancel()
        val animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f)
        animator.interpolator = LinearInterpolator()
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.duration = 1000
        animator.start()
        this.animator = animator
    }

    /**
     * 初始化View
     */
    private suspend fun initView() {
        // ViewModelProvider scoped to this activity hands back the same view model across
        // recreation.
        mControlViewModel =
            ViewModelProvider(this).get<ControlViewModel>(
                ControlViewModel::class.java
            )
        mControlViewModel?.manger = manger
        val deviceInfo = mDeviceInfo
        if (deviceInfo != null) {
            // Fresh fragments always replace any cached ones when device info exists, so the
            // getters return these from now on, the status read below included.
            val newSettingFragment = SettingFragment()
            val settingBundle = Bundle()
            settingBundle.putString("mac", deviceInfo.mac)
            newSettingFragment.arguments = settingBundle
            mSettingFragmentWeak = WeakReference(newSettingFragment)
            val newFormFragment = FormFragment()
            val formBundle = Bundle()
            formBundle.putString("mac", deviceInfo.mac)
            newFormFragment.arguments = formBundle
            mFormFragmentWeak = WeakReference(newFormFragment)
        }
        val pairedDevice = mDeviceInfo
        // Device setup needs both the device info and the view model; otherwise only the shared
        // views below are wired.
        if (pairedDevice != null && mControlViewModel != null) {
            LogUtil.d(
                mControlViewModel!!.TAG + ",init pid:" + pairedDevice.pid + ",name:" + pairedDevice.name
            )
            mControlViewModel!!.mDeviceInfo = pairedDevice
            // The view model keeps a weak reference, so it does not hold this activity alive.
            mControlViewModel!!.mWatchControlActivityWeak = WeakReference(this)
            mControlViewModel!!.mMac = pairedDevice.mac
            // modId is later sent as "mod_id" in tab and show events.
            GlobalBean.modId = pairedDevice.name
            // 设置蓝牙
            val watchConfigEntity: WatchConfigEntity =
                GlobalBean.getWatchConfigEntity(pairedDevice.mac)
            // The stored watch settings for this mac are pushed to the watch: the 24-hour rate
            // switch, the general config, the call-in listener with the reject setting, and each
            // stored alarm.
            WatchBleUtil.open24HourRate(watchConfigEntity.openRate)
            WatchBleUtil.setWatchConfigToBle(watchConfigEntity)
            if (watchConfigEntity.callIn) {
                TelUtil.callInListener(applicationContext, true)
                WatchBleUtil.setEndCall(watchConfigEntity.reject)
            } else {
                TelUtil.callInListener(applicationContext, false)
            }
            for (bean in watchConfigEntity.alarmList) {
                WatchBleUtil.setAlarm(
                    bean.whichClock,
                    bean.weekPeroid,
                    bean.hour,
                    bean.minute,
                    bean.isOpen
                )
            }
            // 设置蓝牙完毕
            if (pairedDevice.name.startsWith(" ")) {
                pairedDevice.name = pairedDevice.name.substring(1)
            }
            mControlViewModel!!.name!!.postValue(pairedDevice.name)
            val icon: DeviceTypeIcon? = pairedDevice.icon
            if (icon != null) {
                mControlViewModel!!.icon!!.postValue(icon)
            }
            // The cached connection status picks the initial UI state. Connecting and disconnected
            // show zero power with a placeholder battery icon and a disabled settings fragment; an
            // unknown status runs the disconnect handling.
            when (GlobalBean.getConnectStatus(pairedDevice.mac)) {
                "status_connected" -> {
                    mControlViewModel!!.mConnectStatus!!
                        .postValue(mControlViewModel!!.statusConnected)
                    settingFragment.isEnabled(true)
                }

                "status_connecting" -> {
                    mControlViewModel!!.mDisconnectClickable = true
                    mControlViewModel!!.mConnectStatus!!
                        .postValue(mControlViewModel!!.statusConnecting)
                    mControlViewModel!!.mPower!!.postValue(0)
                    mControlViewModel!!.batteryIcon!!.postValue(-0x1)
                    settingFragment.isEnabled(false)
                }

                "status_disconnected" -> if (mControlViewModel!!.mBluetoothAdapter
                        .isEnabled
                ) {
                    mControlViewModel!!.mConnectStatus!!
                        .postValue(mControlViewModel!!.statusDisconnect)
                    mControlViewModel!!.mPower!!.postValue(0)
                    mControlViewModel!!.batteryIcon!!.postValue(-0x1)
                    settingFragment.isEnabled(false)
                } else {
                    mControlViewModel!!.mConnectStatus!!
                        .postValue(mControlViewModel!!.statusBleClose)
                    mControlViewModel!!.mPower!!.postValue(0)
                    mControlViewModel!!.batteryIcon!!.postValue(-0x1)
                    settingFragment.isEnabled(false)
                    mControlViewModel!!.showBleDialog(this)
                }

                else -> {
                    mControlViewModel!!.disConnectDo(this)
                    if (!mControlViewModel!!.mBluetoothAdapter.isEnabled) {
                        mControlViewModel!!.showBleDialog(this)
                    }
                }
            }
            // Posted after the status branch, so the stored power and its icon are what observers
            // end up with, even after the zero posts above; the watch is then asked for a fresh
            // battery value.
            mControlViewModel!!.mPower!!
                .postValue(GlobalBean.getPower(pairedDevice.mac))
            mControlViewModel!!.batteryIcon!!.postValue(
                PhoneUtils.getBatteryIconResId(
                    GlobalBean.getPower(
                        pairedDevice.mac
                    )
                )
            )
            WatchBleUtil.getBatteryValue() // update power
        }
        // The binding needs this lifecycle owner so that its LiveData expressions update the
        // views.
        mBinding?.setMControlViewModel(mControlViewModel)
        mBinding?.lifecycleOwner = this
        LogUtil.i(TAG + ",mDeviceInfo name:" + mDeviceInfo?.name + ",address:" + mDeviceInfo?.mac)
        // The head-view left button behaves like back: it finishes and opens the main activity
        // when a view model exists.
        mBinding?.headView?.setOnLeftClick {
            finish()
            if (null != mControlViewModel) {
                ARouter.getInstance().build("/app/MainActivity").navigation()
            }
        }
        mBinding?.headView?.setOnRightClick {
            // The device detail page needs the pid and address from router info, so the click is
            // ignored when that info is null.
            if (mRouterDeviceInfo == null) {
                LogUtil.e(TAG + ",mRouterDeviceInfo is null")
                return@setOnRightClick
            }
            ARouter.getInstance().build("/family/device_detail_activity")
                .withString(
                    "bundle_key_device_pid",
                    mRouterDeviceInfo?.pid
                )
                .withString(
                    "bundle_key_device_address",
                    mRouterDeviceInfo?.mac
                ).navigation()
        }
        // titleList keeps the tab order; the tab listener compares tab text against index 0 for
        // the summary and index 1 for settings.
        val titles: MutableList<String> = ArrayList()
        titles.add(getString(R.string.module_device_watch_summary))
        titles.add(getString(R.string.module_device_watch_setting))
        titleList = titles
        mBinding?.vpFunction?.adapter =
            ViewPagerAdapter(this, supportFragmentManager)
        // setupWithViewPager creates the tabs from the pager adapter, so the tab listener and
        // long-click handling must come after it.
        mBinding?.tlFunction?.setupWithViewPager(mBinding!!.vpFunction)
        mBinding?.tlFunction?.addOnTabSelectedListener(mOnTabSelectedListener)
        for (i in titleList.indices) {
            val tab = mBinding?.tlFunction?.getTabAt(i)
            // Returning true consumes the long click, so a long press on a tab does nothing.
            tab?.view?.setOnLongClickListener {
                true
            }
        }
        // The icon spins only while the status equals the connecting value; any other status stops
        // it.
        mControlViewModel?.mConnectStatus?.observe(this) { showStatusText ->
            if (showStatusText == mControlViewModel?.statusConnecting) {
                mBinding?.ivConnecting?.let { startAnimation(it) }
            } else {
                animator?.cancel()
            }
        }
        mBinding?.ablControl?.addOnOffsetChangedListener(mOnOffsetChangedListener)
    }

    /**
     * AppBarLayout 折叠效果监听
     */
    private val mOnOffsetChangedListener =
        AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            mBinding?.svControl?.mAllowInterrupt = verticalOffset == 0
        }

    /**
     * TabLayout 事件回调
     */
    private val mOnTabSelectedListener: TabLayout.OnTabSelectedListener =
        object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                LogUtil.w(TAG + ",onTabUnselected")
            }

            // Each tab selection sends its own event with the current mod id. The settings
            // fragment is marked visible only while the second tab is selected.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                LogUtil.i(TAG + ",onTabSelected")
                val bundle = Bundle()
                bundle.putString("mod_id", GlobalBean.modId)
                if (tab?.text == titleList[0]) {
                    // Goes through the getter, so a collected settings fragment is replaced by a
                    // new one here.
                    settingFragment.setUserVisibleHint(false)
                    AthenaUtil.sendAthenaData(bundle, "wl_report_cl")
                } else if (tab?.text == titleList[1]) {
                    settingFragment.setUserVisibleHint(true)
                    AthenaUtil.sendAthenaData(bundle, "wl_wearable_device_cl")
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                LogUtil.i(TAG + ",onTabReselected")
            }
        }

    @JvmField
    var titleList: List<String> = ArrayList()
    /**
     * Starts the stay timer, refreshes the title, reports the page view and registers the view
     * model's status callback, paired with the removal in onPause.
     */
    override fun onResume() {
        super.onResume()
        LogUtil.i(TAG + ", onResume")
        mStartShowingTime = System.currentTimeMillis()
        showDeviceName()
        try {
            // 埋点
            val bundle = Bundle()
            bundle.putString("mod_id", GlobalBean.modId)
            AthenaUtil.sendAthenaData(bundle, "wl_wearable_device_show")
            // 注册手表状态回调
            if (null != mControlViewModel) {
                GlobalBean.addOnStatusChange(mControlViewModel!!.mOnStatusChange)
            }
        } catch (e: Exception) {
            // Any exception during reporting or registration closes the screen.
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        mEndShowingTime = System.currentTimeMillis()
        // Stay time in milliseconds as a float; for example, resumed at 10000 and paused at 13500
        // gives 3500.0.
        val showingTime = (mEndShowingTime - mStartShowingTime).toFloat()
        val bundle = Bundle()
        bundle.putString("pid", mDeviceInfo?.pid)
        bundle.putFloat("page_stay_time", showingTime)
        AthenaUtil.sendAthenaData(bundle, "wl_homepage_stay")
        // 反注册手表状态回调
        if (null != mControlViewModel) {
            GlobalBean.removeOnStatusChange(mControlViewModel!!.mOnStatusChange)
            // Any open view model dialog is dismissed and the reference cleared, so none outlives
            // the paused screen.
            if (null != mControlViewModel!!.mDialog) {
                mControlViewModel!!.mDialog!!.dismiss()
            }
            mControlViewModel!!.mDialog = null
        }
    }

    /**
     * Removes the listeners, the adapter, the binding, the animator and the observers this
     * activity attached.
     */
    override fun onDestroy() {
        super.onDestroy()
        mBinding?.tlFunction?.removeOnTabSelectedListener(mOnTabSelectedListener)
        mBinding?.ablControl?.removeOnOffsetChangedListener(mOnOffsetChangedListener)
        mBinding?.vpFunction?.adapter = null
        mBinding = null
        animator?.cancel()
        animator = null
        mBleStateLiveData?.removeObservers(this)
        mControlViewModel?.mConnectStatus?.removeObservers(this)
    }

    companion object {
        /**
         * Process-wide flag shared by all instances: the notification prompt is offered once per
         * process, until the process restarts.
         */
        private var isFirstCheckNoticationPermission = true
    }
}
