/*
 * Hosts the control screen for a TWS device and picks its main page fragment. onCreate and
 * onNewIntent both launch a coroutine that runs checkSameControlId, which calls initTwsDeviceInfo
 * unless the intent repeats the last seen controlId. initTwsDeviceInfo takes the device info
 * either from the ARouter-injected extra or, when a "controlId" extra is present, from a paired
 * device looked up by buildIotCardIntentARouterDeviceInfo. It then pushes the mac and pid into
 * TwsViewModel. On a fresh start only, it waits for RESUMED and places either the SPP or the
 * non-SPP main page in fl_container_tws. mControlId is the only state carried between intents.
 */
package com.syretro.nebula.devices.tws.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.syretro.nebula.R
import com.syretro.nebula.device.ARouterDeviceInfo
import com.syretro.nebula.devices.tws.back.PhoneStateReceiver
import com.syretro.nebula.devices.tws.bean.TwsScanExtraBean
import com.syretro.nebula.devices.tws.connect.TwsAidlHelper
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager
import com.syretro.nebula.devices.tws.ui.fragment.TwsSupportSppMainPageFragment
import com.syretro.nebula.devices.tws.ui.fragment.TwsUnSupportSppMainPageFragment
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.devices.tws.util.TwsAthenUtil
import com.syretro.nebula.librarybase.base.activity.BaseActivity
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerIotCardSpi
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.tws.ITwsDeviceSpi
import com.syretro.nebula.librarybase.utils.BackHandlerHelper
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.JsonUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

@Route(path = "/ModuleTws/ControlActivity")
class TwsControlActivity : BaseActivity() {
    private val TAG = "TwsControlActivityLog"

    @JvmField
    @Autowired(name = "deviceInfo")
    var mTwsDeviceInfo: ARouterDeviceInfo? = null

    /**
     * controlId of the last intent handled. checkSameControlId compares against it to skip
     * re-initialising for the same card.
     */
    private var mControlId: String? = null
    private val mTwsViewModel by viewModel<TwsViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d(TAG + " onCreate---------------")
        setContentView(R.layout.tws_activity_control)
        // Runs before the coroutine below, so the injected deviceInfo is already in place when
        // initTwsDeviceInfo reads it for intents without a controlId.
        ARouter.getInstance().inject(this)
        window.statusBarColor = Color.TRANSPARENT
        // A coroutine is needed because building device info from a card suspends (see the delay
        // in buildIotCardIntentARouterDeviceInfo).
        lifecycleScope.launch {
            checkSameControlId(intent, savedInstanceState)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogUtil.d(TAG + " onNewIntent---------------")
        lifecycleScope.launch {
            // A new intent carries no saved state, so null is passed and the main page fragment
            // is replaced for the new device.
            checkSameControlId(intent ?: return@launch, null)
        }
    }

    /**
     * 检测当intent的controlId 是否相同，如果不相同重新初始化mTwsDeviceInfo
     */
    private suspend fun TwsControlActivity.checkSameControlId(intent: Intent, savedInstanceState: Bundle?) {
        val currentControlId = intent.getStringExtra("controlId")
        // Skips only when both ids are non-null and equal. For example, stored "A" and new "A"
        // returns here, while a new intent with no controlId always re-initialises.
        if (currentControlId != null && mControlId == currentControlId) return
        initTwsDeviceInfo(intent,savedInstanceState)
        // Recorded only after initialisation completes, so a coroutine cancelled midway leaves the
        // old id in place.
        mControlId = currentControlId
    }

    private suspend fun initTwsDeviceInfo(intent: Intent, savedInstanceState: Bundle?) {
        // Without a controlId, whatever ARouter injected from "deviceInfo" is used as is, possibly
        // null.
        if (!intent.hasExtra("controlId")) {
            LogUtil.d(TAG + " mTwsDeviceInfo null")
        } else {
            /**
             * 从蓝牙卡片跳转过来，组装一个mTwsDeviceInfo
             */
            mTwsDeviceInfo = buildIotCardIntentARouterDeviceInfo(intent)
        }
        LogUtil.i("$TAG 组装后的ARouterDeviceInfo : $mTwsDeviceInfo")

        val deviceMac = mTwsDeviceInfo?.mac ?: ""
        mTwsViewModel.getIsSupportSmartBroadCast(deviceMac);
        // loadFirstClass may return null; in that case no bind flag is removed.
        ServiceLoaderExt.loadFirstClass(ITwsDeviceSpi::class.java)?.apply {
            removeTwsNewBindFlagDevice(deviceMac)
        }

        mTwsViewModel.mARouterDeviceInfo = mTwsDeviceInfo
        val devicePid = mTwsDeviceInfo?.pid ?: ""
        with(mTwsViewModel){
            mCurrentDeviceAddress = deviceMac
            mCurrentDevicePid = devicePid
            // Only updates the pid if a stored info bean exists for this mac.
            TwsViewModel.getTwsInfoBean(deviceMac)?.twsDevicePid = devicePid
        }
        val mCurrentDevicePid = mTwsDeviceInfo?.pid ?: ""
        mTwsViewModel.init(deviceMac, mCurrentDevicePid)

        LogUtil.i("$TAG savedInstanceState is null : ${savedInstanceState == null}")
        // When state is saved, no new fragment is placed; only the view model setup above is
        // redone.
        if (savedInstanceState != null) return
        val enterType = intent.getStringExtra("device_control_enter_type")
        val iotCardInfo: String? = intent.getStringExtra("controlId")
        LogUtil.d(TAG + " TwsDeviceManager extraGsonStr :" + mTwsDeviceInfo?.extraGsonStr)
        val scanExtraBean = JsonUtil.json2Bean(mTwsDeviceInfo?.extraGsonStr, TwsScanExtraBean::class.java)
        LogUtil.d(TAG + " TwsDeviceManager scanExtraBean :" + scanExtraBean)
        // SPP support is decided from the pid, the mac and the BLE firmware version parsed out of
        // extraGsonStr.
        val isSupportSpp = TwsDeviceManager.isDeviceSupportSpp(mTwsDeviceInfo?.pid, mTwsDeviceInfo?.mac, scanExtraBean?.bleFirmwareVersion, TAG)
        // colorId defaults to -1 when extraGsonStr is missing or fails to parse.
        val colorId = scanExtraBean?.colorId ?: -1
        LogUtil.d("$TAG deviceSupportSpp:$isSupportSpp")
        val goAudioManager = scanExtraBean?.goAudioManager ?: false
        lifecycleScope.launch {
            // Suspends until the activity is at least RESUMED, so the fragment replacement runs
            // only in that state.
            lifecycle.whenStateAtLeast(Lifecycle.State.RESUMED) {
                val fragment :Fragment
                if (isSupportSpp) {
                    fragment = TwsSupportSppMainPageFragment.newInstance(enterType, colorId, iotCardInfo, goAudioManager)
                } else {
                    // Second chance: even if the first check says no SPP, this multi-firmware
                    // check on the mac can still select the SPP page.
                    if (TwsDeviceManager.checkMultipleFirmwareIsSupportSpp(mTwsDeviceInfo?.mac.orEmpty())) {
                        fragment = TwsSupportSppMainPageFragment.newInstance(enterType, colorId, iotCardInfo, goAudioManager)
                    } else {
                        fragment = TwsUnSupportSppMainPageFragment()
                        // The non-SPP page takes its arguments through a Bundle; color_id is added
                        // separately with putInt.
                        fragment.arguments = bundleOf(
                            "device_control_enter_type" to enterType,
                            "iot_card_info" to iotCardInfo
                        ).apply {
                            putInt("color_id", colorId)
                        }
                    }
                }
                with(FragmentUtil) {
                    this@TwsControlActivity.replaceFragment(
                        fragment,
                        R.id.fl_container_tws
                    )
                }
            }
        }


    }

    /**
     * 获取蓝牙卡片信息，组装一个ARouterDeviceInfo对象
     */
    private suspend fun buildIotCardIntentARouterDeviceInfo(intent: Intent): ARouterDeviceInfo? {
        val controlId = intent.getStringExtra("controlId")
        LogUtil.d("$TAG,iot card controlId:$controlId")
        // Waits 500 ms before querying the device managers. This suspending call is why callers
        // run inside lifecycleScope.
        delay(500)
        // The chain is controlId to device address to paired device. A missing service or id
        // yields empty strings, which are passed to the next lookup.
        val deviceAddress = ServiceLoaderExt.loadFirstClass(IDeviceManagerIotCardSpi::class.java)
            ?.getDeviceAddressByControlId(controlId.orEmpty())
        val pairedDevice = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
            ?.getPairedDevice("", deviceAddress.orEmpty())
        LogUtil.i("$TAG pairedDevice: $pairedDevice")
        if (pairedDevice == null) {
            LogUtil.e("$TAG,no paird iot card device deviceAddress:$deviceAddress")
            // Returning null leaves mTwsDeviceInfo null in initTwsDeviceInfo.
            return null
        }
        val properties = bundleOf(
            "launch_by" to "3"
        )
        // Reports this card launch with launch_by set to "3".
        AthenaUtil.sendAthenaData(properties, "launch_by")
        TwsAthenUtil.externalLaunchSybeNex(this@TwsControlActivity, pairedDevice.pid, pairedDevice.mDid, true)
        // Without an extra object, a default TwsScanExtraBean built from the device pid is
        // serialised, so extraGsonStr is never null for a card launch.
        val extraObject = if (pairedDevice.extraObject != null) {
            pairedDevice.extraObject //json对象
        } else {
            val twsScanExtraBean = TwsScanExtraBean("1.0", pairedDevice.pid, false, false)
            Gson().toJson(twsScanExtraBean);//创建对象
        }
        // The mac field is filled from mDid, which is the value later used as deviceMac.
        return ARouterDeviceInfo(
            name = pairedDevice.displayName,
            mac = pairedDevice.mDid,
            icon = pairedDevice.icons,
            pid = pairedDevice.pid,
            extraGsonStr = extraObject
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the static callback fields so they no longer hold references after this activity
        // is destroyed.
        TwsAidlHelper.mReceiveCallback = null
        PhoneStateReceiver.callbackFlow = null
    }

    /**
     * super is not called: fragments get the back press first, and if none handles it the activity
     * finishes and opens /app/MainActivity.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        if (!BackHandlerHelper().handleBackPress(this)) {
            finish()
            ARouter.getInstance().build("/app/MainActivity").navigation()
        }
    }

    override fun onRestart() {
        super.onRestart()
        LogUtil.i(TAG + " TwsControlActivity onRestart ------------")
    }

}
