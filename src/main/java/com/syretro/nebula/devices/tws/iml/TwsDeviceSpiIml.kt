/*
 * Implements the TWS earbud service interface by forwarding each call to the connection, device,
 * repository, data and Bluetooth helpers, turning null inputs into empty strings and cache misses
 * into -1, 0 or false. Battery, in-ear, EQ and denoising reads come from beans that
 * TwsDeviceManager caches per MAC address, and feature flags come from the local function bean
 * looked up by address and pid. Firmware upgrades are routed by that bean's upgrade type string to
 * one of several OTA helpers, and stopping an upgrade uses the same lookup. The only state the
 * class holds is the paired-mode dialog, which is built once and cleared when dismissed.
 */
package com.syretro.nebula.devices.tws.iml

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import com.google.auto.service.AutoService
import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.bean.TwsScanExtraBean
import com.syretro.nebula.devices.tws.connect.TwsFastBindDevice
import com.syretro.nebula.devices.tws.connect.TwsFastBindDeviceResult
import com.syretro.nebula.devices.tws.constant.TwsConstance
import com.syretro.nebula.devices.tws.device.TwsJL01OtaHelper
import com.syretro.nebula.devices.tws.device.TwsJL02OtaHelper
import com.syretro.nebula.devices.tws.device.TwsOtaHelper
// import com.syretro.nebula.devices.tws.device.TwsWQ01OtaHelper
import com.syretro.nebula.devices.tws.repository.TwsConnectManager
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager
import com.syretro.nebula.devices.tws.repository.TwsRepository
import com.syretro.nebula.devices.tws.util.BluetoothUtil
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.devices.tws.util.TwsAthenUtil
import com.syretro.nebula.devices.tws.util.TwsDataUtil
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.family.IFamilyDeviceSpi
import com.syretro.nebula.librarybase.interfaces.family.IFamilyUserSpi
import com.syretro.nebula.librarybase.interfaces.tws.ITwsDeviceSpi
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.librarybase.utils.JsonUtil
import com.syretro.nebula.librarybase.utils.sybeNexShow
import com.syretro.nebula.librarybase.utils.LogUtil as BaseLogUtil
import com.tencent.qgame.animplayer.AnimView
import com.transsion.widgetslib.dialog.PromptDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Registered through AutoService as an ITwsDeviceSpi implementation, so ServiceLoader-based
 * lookups elsewhere can find it without a direct reference.
 */
@AutoService(ITwsDeviceSpi::class)
class TwsDeviceSpiIml : ITwsDeviceSpi {

    val TAG: String = "TwsDeviceSpiIml"

    /**
     * Holds the open paired-mode dialog. It is non-null only between a successful
     * showPairedModeDialog and either the dialog's button click or releaseDialog.
     */
    var mPairedDialog: PromptDialog? = null

    override fun bindSysConnectDevice(scope: CoroutineScope) {
        TwsFastBindDevice.bindSysConnectDevice(scope)
    }


    /**
     * Removes by tag alone, so callers must pass the same tag they gave addTwsConnectListener, or
     * the listener stays registered in the shared map.
     */
    override fun removeTwsConnectListener(tag: String) {
        TwsConnectManager.mTwsSppConnectListenerMap.remove(tag)
    }

    /**
     * The caller's callback is wrapped in a lambda that forwards the connection flag unchanged.
     * Registering twice with one tag goes to TwsConnectManager, which decides whether the second
     * replaces the first.
     */
    override fun addTwsConnectListener(tag: String, deviceAddress: String, onTwsDeviceConnectChange: (Boolean) -> Unit) {
        TwsConnectManager.addTwsSppConnectListener(tag, deviceAddress) { isConnected ->
            onTwsDeviceConnectChange.invoke(isConnected)
        }
    }


    override fun addTwsNewBindFlagDevice(deviceAddress: String) {
        TwsDeviceManager.addTwsNewBindFlagDevice(deviceAddress)
    }

    override fun removeTwsNewBindFlagDevice(deviceAddress: String) {
        TwsDeviceManager.removeTwsNewBindFlagDevice(deviceAddress)
    }

    override fun isNeedShowNewFlag(deviceAddress:String, result: (Boolean?) -> Unit) {
        TwsDeviceManager.isNeedShowNewFlag(deviceAddress, result)
    }

    override fun resetUserGideFlag(deviceAddress: String?) {
        // A null address is passed on as an empty string, and the flag argument is always false
        // here.
        TwsRepository.resetUserGideFlag(CommonApplication.Companion.application, deviceAddress ?: "", false)
    }


    override fun getCurrentTwsEqs(macAddress: String): ArrayList<Int> {
        return arrayListOf(0, 1, 2, 3)
    }

    /**
     * Runs in TwsDeviceManager's own coroutine scope rather than a scope from the caller, so the
     * call returns immediately. A null pid is sent as an empty string.
     */
    override fun uploadOtaUpgradeResult(pid: String?, deviceAddress: String, curVer: String) {
        TwsDeviceManager.mScope.launch {
            TwsRepository.uploadOtaUpgradeResult(pid ?: "", deviceAddress, curVer)
        }
    }

    override fun startTwsScanAndUpdatePairedMode(context: Context, scope: CoroutineScope, macAddress: String) {
        // Launches in the caller's scope and hands off to the two-argument
        // startTwsScanAndUpdatePairedMode. The context parameter is not passed on.
        scope.launch {
            LogUtil.d("$TAG startTwsScanAndUpdatePairedMode: macAddress: $macAddress")
            startTwsScanAndUpdatePairedMode(scope, macAddress)
        }
    }

    override fun checkMultipleFirmwareIsSupportSpp(deviceAddress: String?): Boolean {
        return TwsDeviceManager.checkMultipleFirmwareIsSupportSpp(deviceAddress ?: "")
    }

    /**
     * Both SPP paths return -1 when no battery data is cached.
     */
    override suspend fun getTwsLeftBattery(pid: String?, macAddress: String): Int {
        // Three sources are tried in order. If SPP is supported, the cached battery bean is used.
        // Otherwise the multiple-firmware SPP check decides between that same cache and the
        // classic Bluetooth battery reading.
        val supportSpp = isSupportSpp(pid, macAddress)
        LogUtil.i("$TAG getTwsLeftBattery supportSpp: $supportSpp")
        if (supportSpp) {
            return (TwsDeviceManager.getTwsBatteryBean(macAddress)?.leftBattery ?: -1)
                .also {
                    LogUtil.d("iotcard pairedDevice  leftBattery : $it")
                }

        } else {
            return if (checkMultipleFirmwareIsSupportSpp(macAddress)) {
                TwsDeviceManager.getTwsBatteryBean(macAddress)?.leftBattery ?: -1
            } else {
                BluetoothUtil.getClassicBluetoothBattery(macAddress)
            }
        }
    }

    override suspend fun getTwsConfig(macAddress: String, pid: String): Boolean? {
        // Calls updateTwsFun with true and null as its last two arguments, and returns whatever
        // Boolean or null it yields.
        return TwsDataUtil.updateTwsFun(macAddress, pid, true, null)
    }

    override fun getTwsRightBattery(macAddress: String): Int {
        // Unlike the left side, this reads only the SPP battery cache, with no classic Bluetooth
        // fallback.
        return (TwsDeviceManager.getTwsBatteryBean(macAddress)?.rightBattery ?: -1)
            .also {
                LogUtil.d("iotcard pairedDevice  rightBattery : $it")
            }
    }

    override fun getTwsBoxBattery(macAddress: String): Int {
        return (TwsDeviceManager.getTwsBatteryBean(macAddress)?.boxBattery ?: -1)
            .also {
                LogUtil.d("iotcard pairedDevice  boxBattery : $it")
            }
    }

    override fun getTwsLeftBatteryFlow(macAddress: String): Flow<Int?> {
        // Each cached battery update is mapped to its left value, so the flow emits whenever the
        // bean flow for this address emits, even if only another field changed.
        return TwsDeviceManager.getTwsBatteryFlow(macAddress).map { it.leftBattery }
    }

    override fun getTwsRightBatteryFlow(macAddress: String): Flow<Int?> {
        return TwsDeviceManager.getTwsBatteryFlow(macAddress).map { it.rightBattery }
    }

    override fun getTwsIsSupportInEarDetectionToogle(macAddress: String, pid: String): Boolean {
        val funBean = TwsDataUtil.getLocalFunBean(macAddress, pid)
        LogUtil.i("$TAG getTwsSupportInEarDetectionToogle macAddress: $macAddress，pid: $pid，funBean:$funBean")
        // Only a flag value of exactly 1 counts as supported. Any other value, such as 0, means
        // unsupported.
        return funBean.supportInEarDetectionToogle == 1
    }

    override fun getTwsIsIntoEar(macAddress: String): Boolean {
        val twsInfoBean = TwsDeviceManager.getTwsInfoBean(macAddress)
        // Requires both ears to report status 1. A missing bean gives false through the safe call,
        // and one ear worn alone also gives false.
        return twsInfoBean?.leftEarStatus == 1 && twsInfoBean.rightEarStatus == 1
    }

    override fun getSupportTwsEQSound(macAddress: String, pid: String): Boolean {
        val funBean = TwsDataUtil.getLocalFunBean(macAddress, pid)
        LogUtil.i("$TAG getSupportTwsEQSound macAddress: $macAddress，pid: $pid，funBean:$funBean")
        return funBean.supportEQSound == 1
    }

    override fun getSupportTwsIsFinding(macAddress: String): Boolean {
        val twsInfoBean = TwsDeviceManager.getTwsInfoBean(macAddress)
        // True if either ear is in ringer find mode 1, so a single ringing earbud is enough. A
        // missing bean gives false.
        return (twsInfoBean?.leftEarRingerFindMode == 1) || (twsInfoBean?.rightEarRingerFindMode == 1)
    }


    override fun getTwsCurrentEqualizer(macAddress: String): Int {
        val twsInfoBean = TwsDeviceManager.getTwsInfoBean(macAddress)
        LogUtil.i("$TAG getTwsCurrentEqualizer macAddress: $macAddress，twsInfoBean:$twsInfoBean")
        // Falls back to 0 when no info bean is cached, which cannot be told apart from a real
        // equalizer value of 0.
        return twsInfoBean?.eqEqualizerValue ?: 0
    }

    override fun getBleFirmwareVersionByExtraObj(jsonStr: String?): String? {
        // Non-JSON input, including null, returns null before parsing. Valid JSON without the
        // field also ends in null.
        if (!JsonUtil.isJsonString(jsonStr)) {
            return null
        }
        val twsScanExtraBean: TwsScanExtraBean? =
            JsonUtil.json2Bean(jsonStr, TwsScanExtraBean::class.java)
        return twsScanExtraBean?.bleFirmwareVersion
    }

    override fun setSingleEarRingerFindMode(macAddress: String, isLeftRing: Boolean, isRightRing: Boolean) {
        TwsDeviceManager.setEarRingerFindMode(macAddress, isLeftRing, isRightRing)
    }


    override fun getTwsCurrentDenoisingMode(macAddress: String): Int {
        // Returns -1 when either the info bean or its denoising mode is missing.
        return TwsDeviceManager.getTwsInfoBean(macAddress)?.denoisingMode?:-1
    }

    override fun setEqEqualizerMode(macAddress: String, mode: Int): Boolean {
        // The manager takes the mode first and the address second, which is the reverse of this
        // method's order. A null result is reported as false.
        return TwsDeviceManager.setEqEqualizerMode(mode, macAddress) ?: false
    }

    override fun setSwitchDemonisingScheme(macAddress: String, mode: Int) {
        TwsDeviceManager.setSwitchDemonisingScheme(mode, macAddress)
    }

    override fun checkBluetoothDeviceIsConnected(macAddress: String): Boolean {
        return BluetoothUtil.bluetoothDeviceIsConnected(macAddress)
    }

    override suspend fun getTwsDeviceIsBind(macAddress: String?, pid: String?): Boolean {
        var result = false
        LogUtil.d("$TAG getTwsDeviceIsBind: macAddress: $macAddress，pid:$pid")
        // Both the pid and the address are needed to build the did, so if either is null the
        // result stays false without a lookup.
        if (pid != null && macAddress != null) {
            val did = DidUtil.creatDid(pid = pid, deviceAddress = macAddress)
            LogUtil.d("$TAG getTwsDeviceIsBind: get did=${did}")
            // Compared with == true, so a missing IFamilyDeviceSpi or a null answer both count as
            // not bound.
            result = ServiceLoaderExt.loadFirstClass(IFamilyDeviceSpi::class.java)?.getFamilyDeviceByDid(did) == true
        }
        LogUtil.d("$TAG getTwsDeviceIsBind: result $result")
        return result
    }

    override suspend fun twsDeviceBind(macAddress: String?, pid: String?): Boolean {
        var result = false
        LogUtil.d("$TAG getTwsDeviceIsBind: macAddress: $macAddress")
        if (macAddress != null && pid != null) {
            // Binding runs only when both the address and the pid are present, and the result is
            // false otherwise.
            result = TwsFastBindDeviceResult.bindDeviceToCard(macAddress, pid)
        }
        LogUtil.d("$TAG twsDeviceBind: result $result")
        return result
    }

    override fun getTwsDeviceConnectState(macAddress: String): Boolean {
        return TwsConnectManager.isTwsSppConnected(macAddress)
    }

    override suspend fun getTwsDeviceName(pid: String): String? {
        // findLast means that if several supported devices share a pid, the display name of the
        // last one in the list is returned.
        return ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)?.getSupportDeviceList()
            ?.findLast { it.deviceType.pid == pid }?.deviceType?.displayName
    }

    override fun getSupportTwsReduceNoiseSwitch(macAddress: String, pid: String): Boolean {
        val funBean = TwsDataUtil.getLocalFunBean(macAddress, pid)
        LogUtil.i("$TAG getSupportTwsReduceNoiseSwitch macAddress: $macAddress，pid: $pid，funBean:$funBean")
        return funBean.supportReduceNoiseSwitch == 1
    }

    override fun getCurrentTwsInsideFind(macAddress: String, pid: String): Int {
        val funBean = TwsDataUtil.getLocalFunBean(macAddress, pid)
        LogUtil.i("$TAG getSupportTwsInsideFind macAddress: $macAddress，pid: $pid，funBean:$funBean")
        return funBean.supportLookupSound
    }

    override fun checkIsExternalLaunch():Boolean {
        // An external launch is detected only by the shared action constant being non-blank.
        // Nothing passed to this method affects the result.
        return !TwsConstance.EXTERNAL_INTENT_ACTION.isNullOrBlank()
    }

    override suspend fun getTwsDeviceBindFamilyId(extraObject: String?): Long? {
        LogUtil.d("getTwsDeviceBindFamilyId extraObject:$extraObject")
        // The extra JSON is parsed before the emptiness check. The default family id is fetched
        // only for a non-empty extra whose showNewFlag or isExternalJumpBind is true, and every
        // other case returns null.
        val extra = JsonUtil.json2Bean(extraObject, TwsScanExtraBean::class.java)
        var familyId: Long? = null
        if (!extraObject.isNullOrEmpty()) {
            if (extra?.showNewFlag == true || extra?.isExternalJumpBind == true) {
                familyId = ServiceLoaderExt.loadFirstClass(IFamilyUserSpi::class.java)?.getDefaultFamilyId()
            }
        }
        LogUtil.d("getTwsDeviceBindFamilyId familyId:$familyId")

        return familyId
    }

    override fun startOtaUpgrade(
        context: Context, macAddress: String, otaFilePath: String,
        pid: String?, curVersion: String?, latestVer: String?,
        callback: (Int) -> Unit,
        resultCallback: (Boolean) -> Unit,
    ) {
        // The upgrade type string from the local function bean selects the OTA helper. A type
        // matching no branch calls neither callback, so callers should gate this with
        // localSupportUpgrade.
        val supportUpgradeType =
            TwsDataUtil.getLocalFunBean(macAddress, pid ?: "").supportUpgradeType
        when (supportUpgradeType) {
            "BES01" -> {
                // Unlike the other helpers, this one also receives the pid and the current and
                // latest versions.
                TwsOtaHelper.startOtaUpgrade(context, otaFilePath, macAddress, pid, curVersion, latestVer, callback, resultCallback)
            }

            //杰理固件
            "JL01" -> {
                TwsJL01OtaHelper.startUpdate(context, macAddress, otaFilePath, callback, resultCallback)
            }

            "JL02" -> {
                TwsJL02OtaHelper.startUpdate(context, macAddress, otaFilePath, callback, resultCallback)
            }
            //物奇升级
            "WQ01" -> {
                // The WuQi OTA engine (org/beldetec, TwsWQ01OtaHelper) is left out of the build: the upgrade fails.
                // TwsWQ01OtaHelper.startUpdate(context, macAddress, otaFilePath, callback, resultCallback)
                resultCallback.invoke(false)
            }
        }
    }

    override fun stopOtaUpgrade(deviceAddress: String) {
        // The type is looked up with an empty pid, unlike startOtaUpgrade. An unmatched type does
        // nothing.
        val supportUpgradeType =
            TwsDataUtil.getLocalFunBean(deviceAddress, "").supportUpgradeType
        when (supportUpgradeType) {
            "BES01" -> {
                TwsOtaHelper.stopOtaUpgrade(deviceAddress)
            }
            //杰理固件
            "JL01" -> {
                BaseLogUtil.i(TwsJL01OtaHelper.TAG + " stopUpdate")
                // Cancel is called before release. Any exception from either call is swallowed, so
                // the manager reference below is still cleared.
                try {
                    TwsJL01OtaHelper.mjlOtaManager?.cancel()
                    TwsJL01OtaHelper.mjlOtaManager?.release()
                } catch (e: Exception) {
                    // errors while releasing are ignored
                }
                TwsJL01OtaHelper.mjlOtaManager = null
            }

            "JL02" -> {
                BaseLogUtil.i(TwsJL02OtaHelper.TAG + " stopUpdate")
                // Same teardown order as the JL01 branch, applied to the JL02 helper's manager.
                try {
                    TwsJL02OtaHelper.mjlOtaManager?.cancel()
                    TwsJL02OtaHelper.mjlOtaManager?.release()
                } catch (e: Exception) {
                    // errors while releasing are ignored
                }
                TwsJL02OtaHelper.mjlOtaManager = null
            }
            //物奇升级
            "WQ01" -> {
                // The WuQi OTA engine is left out of the build (see startOtaUpgrade): no upgrade runs to stop.
                // BaseLogUtil.i(TwsWQ01OtaHelper.TAG + " stopUpdate")
                // try {
                //     TwsWQ01OtaHelper.bluetoothOTAManager?._cancel()
                //     TwsWQ01OtaHelper.bluetoothOTAManager?.release()
                // } catch (e: Exception) {
                //     BaseLogUtil.e("${TwsWQ01OtaHelper.TAG} stopUpdate error,$e")
                // }
                // TwsWQ01OtaHelper.bluetoothOTAManager = null
            }
        }
    }

    /**
     * Null or unknown types return false. These four strings are the same set that startOtaUpgrade
     * and stopOtaUpgrade branch on, so a new type must be added in all three places.
     */
    override fun localSupportUpgrade(macAddress: String, pid: String?): Boolean {
         //如果type为空，直接拦截升级流程
        return listOf("BES01", "JL01", "JL02", "WQ01").contains(
            TwsDataUtil.getLocalFunBean(macAddress, pid ?: "").supportUpgradeType
        )
    }

    override suspend fun getPidByShortPid(shortPid: String): String {
        var reqPid = shortPid
        // Keeps the first two characters and upper-cases the rest. For example, "ab12cdef" becomes
        // "ab12CDEF", while inputs of two characters or fewer are left as they are.
        if (reqPid.length > 2) {
            val prefix = reqPid.substring(0, 2)
            val suffix = reqPid.substring(2).uppercase(Locale.ROOT)
            reqPid = "$prefix$suffix"
        }
        // Inputs of exactly 20 characters, or of 4 or fewer, skip the repository lookup. Otherwise
        // the last four characters are used as the key: "ab12CDEF" queries with "CDEF" and keeps
        // "ab12CDEF" if the repository returns null.
        if (reqPid.length != 20 && reqPid.length > 4) {
            val tail = reqPid.takeLast(4)
            reqPid = TwsRepository.getPidByShortPid(tail) ?: reqPid
        }
        return reqPid
    }


    override suspend fun isSupportSpp(pid: String?, deviceAddress: String?): Boolean {
        // toString on a missing extraObject gives the string "null" rather than a null reference.
        // The parsed bean only supplies the BLE firmware version passed to the support check.
        val extra = JsonUtil.json2Bean(
            ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
                ?.getPairedDevice(pid ?: "", deviceAddress ?: "")?.extraObject.toString(), TwsScanExtraBean::class.java)
        return TwsDeviceManager.isDeviceSupportSpp(pid, deviceAddress, extra?.bleFirmwareVersion, "TwsDeviceSpiIml isSupportSpp")
    }

    override suspend fun getTwsPairMode(
        pid: String,
        isScanFindDevice: Boolean,
        macAddress: String
    ): Boolean? {
        // The reset capability of the supported device for this pid decides the branch. A missing
        // device manager or device counts as unsupported.
        val supportEarphoneReset =
            ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)?.getSupportDevice(pid)
                ?.supportEarphoneReset()
        return if (supportEarphoneReset == true) {
            val manyModeInfo =
                if (BluetoothUtil.getSystemConnectDevice()?.any { it.address == macAddress } == true) {
                    true
                } else {
                    TwsDeviceManager.mTwsPairModeMap[macAddress] as Boolean?
                }
            // The bind choice receives the same pair-mode value that is returned, including null.
            TwsAthenUtil.bindDeviceChoose(isScanFindDevice, pid, macAddress, manyModeInfo)
            manyModeInfo
        } else {
            // Without reset support, no pair-mode value is passed to the bind choice, yet the
            // method still reports true.
            TwsAthenUtil.bindDeviceChoose(isScanFindDevice, pid, macAddress, null)
            true
        }

    }

    override fun getTwsScanExtraObjBeanJsonStr(
        pid: String?,
        bleFirmwareVersion: String?,
        isExternalJumpBind: Boolean,
        goAudioManager: Boolean
    ): String {
        return TwsDeviceManager.getTwsScanExtraObjBeanJsonStr(
            pid, bleFirmwareVersion, isExternalJumpBind, goAudioManager
        )
    }

    override fun showPairedModeDialog(context: Context, disMissCallback: () -> Unit) {
        // Builds a new dialog only when none is held or the held one is not showing. While it is
        // visible, repeated calls do nothing and this call's callback is never registered.
        if (mPairedDialog == null || mPairedDialog?.isShowing != true) {
            val inflate: View =
                LayoutInflater.from(context).inflate(R.layout.tws_dialog_pired_mode, null)
            val btGet = inflate.findViewById<Button>(R.id.btn_bottom_get)
            val animView = inflate.findViewById<AnimView>(R.id.lav_paired_anim)
            // The animation loops from the app assets and stays on screen, because auto-dismiss is
            // turned off.
            animView.startPlayLoop(context.assets, "tws_paired_mode.mp4", true)
            animView.setAutoDismiss(false)

            // The button is the only way the user can close the dialog, since cancelling and
            // outside touches are disabled below. It clears the field before calling the callback,
            // so the callback may open a new dialog.
            btGet.setOnClickListener {
                mPairedDialog?.dismiss()
                mPairedDialog = null
                disMissCallback.invoke()
            }

            val mDialogBuilder = PromptDialog.Builder(context, 0)
            mDialogBuilder.setTitle(R.string.module_tws_open_paired_mode)
            mDialogBuilder.setMessage(R.string.module_tws_paired_mode_tip)
            mDialogBuilder.P.apply {
                mCancelable = false
                mCancelOutSide = false
            }
            mDialogBuilder.setView(inflate)
            // Shows the dialog and keeps the returned instance for the showing check and for
            // releaseDialog.
            mPairedDialog = mDialogBuilder.sybeNexShow()
        }
    }

    override fun releaseDialog() {
        // Dismisses without calling the dismiss callback from showPairedModeDialog, and clears the
        // field so the next show builds a new dialog.
        mPairedDialog?.dismiss()
        mPairedDialog = null
    }


}
