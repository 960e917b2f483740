/*
 * Hosts the Matter screens in Compose and picks the first screen from whatever its intent carries.
 * onCreate injects the extras, then starts a coroutine that fills mDeviceInfo, mMatterExtraEntity
 * and mMatterEntity from one of three sources: the device info's JSON, an IoT card scan result, or
 * a paired-device lookup by controlId. The coroutine copies the extra entity into MatterUtil. It
 * then opens the scan route when no MatterEntity was resolved, or the device route otherwise. A
 * PermissionHelper is built from a result fragment in onCreate and released in onDestroy.
 */
package com.syretro.nebula.devices.matter.view

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.gms.internal.mlkit_vision_barcode.ScanStrHolder
import com.google.android.gms.internal.mlkit_vision_barcode.ScanPermissionChecker
import com.syretro.nebula.compose_base.config.MainTheme
import com.syretro.nebula.compose_base.utils.GlobalValue
import com.syretro.nebula.compose_base.view.BaseComposeActivity
import com.syretro.nebula.device.ARouterDeviceInfo
import com.syretro.nebula.devices.matter.utils.LogUtil
import com.syretro.nebula.devices.matter.utils.MatterUtil
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerIotCardSpi
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.family.IFamilyDeviceSpi
import com.syretro.nebula.librarybase.interfaces.matter.MatterEntity
import com.syretro.nebula.librarybase.interfaces.matter.MatterExtraEntity
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.librarybase.utils.JsonUtil
import com.syretro.nebula.librarybase.utils.MultiWindowUtil
import com.syretro.nebula.librarybase.utils.NoResult
import com.syretro.nebula.librarybase.utils.PhoneUtils
import com.syretro.nebula.librarybase.utils.ResultFragment
import com.syretro.nebula.librarybase.utils.permission.PermissionHelper
import kotlinx.coroutines.delay
import kotlin.jvm.JvmField
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Route(path = "/ModuleMatter/MatterActivity")
class MatterActivity : BaseComposeActivity() {
    companion object {
        /**
         * Lives in the companion, so one value is shared by every instance; it is refreshed in
         * onCreate and on each configuration change.
         */
        var mIsMiniWindow = false
    }

    /**
     * Stays null when no result fragment is available, in which case no permission dialog is
     * shown.
     */
    private var mPermissionHelper: PermissionHelper? = null

    /**
     * When this is set, onCreate replaces mMatterExtraEntity with the parsed extraGsonStr, and
     * finish also opens the main activity.
     */
    @Autowired(name = "deviceInfo")
    @JvmField
    var mDeviceInfo: ARouterDeviceInfo? = null

    /**
     * Keeps its injected value only when there is no deviceInfo and either no controlId or a
     * qr_scan_result is present; every other branch in onCreate overwrites it.
     */
    @Autowired(name = "key_matter_entity")
    @JvmField
    var mMatterExtraEntity: MatterExtraEntity? = null

    /**
     * Set only in the deviceInfo branch and the controlId lookup branch; a null value leads to the
     * scan route, a non-null value to the device route.
     */
    internal var mMatterEntity: MatterEntity? = null

    override fun finish() {
        super.finish()
        // This also covers a controlId lookup that found a paired device, because that branch
        // assigns mDeviceInfo.
        if (mDeviceInfo != null)
            ARouter.getInstance().build("/app/MainActivity").navigation()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mIsMiniWindow = MultiWindowUtil.isInMultiWindowMode(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before the coroutine, which reads the injected fields.
        ARouter.getInstance().inject(this)

        mIsMiniWindow = MultiWindowUtil.isInMultiWindowMode(this)

        // An already attached result fragment is reused; otherwise NoResult is asked to provide
        // one.
        val onResultFragment: ResultFragment? = if (NoResult.findOnResultFragment(this) == null) {
            NoResult.getOnResultFragment(this)
        } else {
            NoResult.findOnResultFragment(this)
        }
        mPermissionHelper = onResultFragment?.let { PermissionHelper(it) }

        LogUtil.i("currentState:${(lifecycle as LifecycleRegistry).currentState}")

        // Launched on lifecycleScope, so the work is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            LogUtil.i("matter# mDeviceInfo:${mDeviceInfo}")
            if (mDeviceInfo != null) {
                // If the parse returns null, mMatterEntity also becomes null and the scan route is
                // chosen.
                mMatterExtraEntity = JsonUtil.json2Bean(
                    mDeviceInfo!!.extraGsonStr,
                    MatterExtraEntity::class.java
                )
                LogUtil.i("matter# mMatterExtraEntity:${mMatterExtraEntity}")
                mMatterEntity = mMatterExtraEntity?.matterEntity
            } else if (intent.hasExtra("controlId")) {
                // Opened from an IoT card: use its scan result, or resolve the paired device by controlId
                if (intent.hasExtra("qr_scan_result")) {
                    val iotCardScanStr = intent.getStringExtra("qr_scan_result")
                    LogUtil.d("matter# iotCardScanStr: $iotCardScanStr")
                    // A null or empty scan result leaves ScanStrHolder.mScanStr unchanged.
                    if (iotCardScanStr?.isNotEmpty() == true) {
                        ScanStrHolder.mScanStr = iotCardScanStr
                    }
                } else {
                    // This suspends; when no paired device is found, mDeviceInfo is set to null.
                    val pair = buildIotCardIntentARouterDeviceInfo(intent)
                    mDeviceInfo = pair?.first
                    mMatterExtraEntity = JsonUtil.json2Bean(
                        pair?.second.toString(),
                        MatterExtraEntity::class.java
                    )
                    mMatterEntity = mMatterExtraEntity?.matterEntity
                }
            }

            // Without device info, both parts are passed as empty strings. The name callback
            // changes mMatterEntity only if it is non-null when the callback runs, and nothing
            // here waits for the callback.
            val did = DidUtil.creatDid(mDeviceInfo?.pid ?: "", mDeviceInfo?.mac ?: "")
            ServiceLoaderExt.loadFirstClass(IFamilyDeviceSpi::class.java)
                ?.getDeviceNameByDid(did) {
                    mMatterEntity?.deviceName = it
                }

            LogUtil.i("matter# matterExtraEntity: $mMatterExtraEntity , \n mMatterEntity :$mMatterEntity ")

            // Written even when null, so MatterUtil always holds the result of this launch.
            MatterUtil.mExtraEntity = mMatterExtraEntity

            // setContent is called only after switching to GlobalValue.mDispatcherMain.
            withContext(GlobalValue.mDispatcherMain) {
                if (mMatterEntity == null) {
                    if (ScanPermissionChecker.checkAllPermission()) {
                        setContentView("route_scan")
                    } else {
                        // The scan screen is shown before the dialogs, so they appear over it. The
                        // callback sets the scan screen again if all permissions are now granted,
                        // or closes the activity otherwise.
                        setContentView("route_scan")
                        mPermissionHelper?.showPermissionDialogs(
                            mDeviceInfo?.pid,
                            true
                        ) {
                            if (ScanPermissionChecker.checkAllPermission()) {
                                //扫一扫页面
                                setContentView("route_scan")
                            } else {
                                finish()
                            }
                        }
                    }
                } else {
                    setContentView("route_device")
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called after super.onDestroy; the helper is null if no result fragment was available.
        mPermissionHelper?.destroy()
    }

    /**
     * Resolves the controlId extra in two service lookups: controlId to device address, then
     * address to paired device. Returns null when either service is missing or no device matches.
     * A missing id or address is passed on as an empty string.
     */
    private suspend fun buildIotCardIntentARouterDeviceInfo(intent: Intent): Pair<ARouterDeviceInfo, Any?>? {
        val controlId = intent.getStringExtra("controlId")
        LogUtil.d("iot card controlId:${controlId}")
        delay(500)
        val deviceAddress = ServiceLoaderExt.loadFirstClass(IDeviceManagerIotCardSpi::class.java)
            ?.getDeviceAddressByControlId(controlId ?: "")
        val pairedDevice = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
            ?.getPairedDevice("", deviceAddress ?: "")
        LogUtil.i(" pairedDevice: $pairedDevice")
        if (pairedDevice != null) {
            // extraGsonStr is left null here; the caller instead parses the text form of the
            // paired device's extraObject.
            return Pair(
                ARouterDeviceInfo(
                    pairedDevice.displayName,
                    pairedDevice.mDid,
                    pairedDevice.icons,
                    pairedDevice.pid,
                    extraGsonStr = null,
                ), pairedDevice.extraObject
            )
        }
        LogUtil.e("no paird iot card device deviceAddress:$deviceAddress")
        return null
    }

    /**
     * Each call replaces all of the Compose content, so navigation starts over at
     * startDestination, using the mMatterEntity and pid current at that moment.
     */
    private fun setContentView(startDestination: String) {
        setContent {
            MainTheme {
                // Runs once when this content first composes, making the navigation bar
                // transparent only under gesture navigation.
                LaunchedEffect(Unit) {
                    if (PhoneUtils.isGestureNavigationEnabled(this@MatterActivity)) {
                        window.navigationBarColor = Color.Transparent.toArgb()
                    }
                }
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background,
                ) {
                    NavHostConfig(startDestination, mMatterEntity, mDeviceInfo?.pid)
                }
            }
        }
    }
}
