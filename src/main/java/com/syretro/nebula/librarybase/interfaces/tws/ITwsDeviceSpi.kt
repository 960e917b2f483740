/*
 * Declares the contract for a TWS earbud device service. It covers lookups by pid and MAC address
 * for binding, battery, in-ear, noise and equalizer state, as well as OTA upgrade, pairing scans,
 * dialogs and connect listeners. Methods marked suspend must be called from a coroutine, while the
 * others are plain calls that deliver later results through Flow or callback parameters. Many
 * parameters and results are nullable, so callers must handle a missing pid, address or answer.
 */
package com.syretro.nebula.librarybase.interfaces.tws

import android.content.Context

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

interface ITwsDeviceSpi {

    suspend fun isSupportSpp(pid:String?,deviceAddress: String?):Boolean

    suspend fun getPidByShortPid(shortPid:String): String?

    suspend fun getTwsDeviceIsBind(macAddress: String?, pid: String?):Boolean?

    suspend fun twsDeviceBind(macAddress: String?, pid: String?):Boolean

    /**
     * The nullable Boolean lets an implementation report a third, unknown state besides true and
     * false; getTwsDeviceIsBind and getTwsPairMode return the same shape.
     */
    suspend fun getTwsConfig(macAddress: String, pid: String):Boolean?

    fun addTwsNewBindFlagDevice(deviceAddress: String)

    fun removeTwsNewBindFlagDevice(deviceAddress: String)

    fun resetUserGideFlag(deviceAddress: String?)

    fun getTwsIsIntoEar(macAddress: String):Boolean

    fun getTwsRightBattery(macAddress: String):Int

    suspend fun getTwsLeftBattery(pid: String?, macAddress: String):Int

    fun getTwsBoxBattery(macAddress: String):Int

    fun getTwsCurrentDenoisingMode(macAddress: String):Int

    fun localSupportUpgrade(macAddress: String,pid:String?):Boolean

    /**
     * Both the Flow and its items are nullable, so a caller may get no stream at all, or null
     * readings within it.
     */
    fun getTwsRightBatteryFlow(macAddress: String): Flow<Int?>?

    fun getTwsLeftBatteryFlow(macAddress: String): Flow<Int?>?

    fun getSupportTwsEQSound(macAddress: String,pid:String):Boolean

    fun getTwsCurrentEqualizer(macAddress: String):Int

    fun getSupportTwsIsFinding(macAddress: String):Boolean

    suspend fun getTwsDeviceName(pid: String):String?

    fun getTwsDeviceConnectState(macAddress: String):Boolean

    suspend fun getTwsPairMode(pid: String, isScanFindDevice: Boolean, macAddress: String):Boolean?

    fun setSwitchDemonisingScheme(macAddress: String, mode: Int)

    fun checkBluetoothDeviceIsConnected(macAddress: String): Boolean

    fun setSingleEarRingerFindMode(macAddress: String, isLeftRing: Boolean, isRightRing: Boolean)

    fun getSupportTwsReduceNoiseSwitch(macAddress: String, pid: String):Boolean

    fun setEqEqualizerMode(macAddress: String, mode: Int):Boolean

    fun getCurrentTwsInsideFind(macAddress: String,pid:String):Int

    fun getCurrentTwsEqs(macAddress: String): ArrayList<Int>?

    fun startTwsScanAndUpdatePairedMode(context: Context, scope: CoroutineScope, macAddress: String)

    /**
     * Listeners are keyed by tag, and removeTwsConnectListener takes only that tag, so the same
     * tag must be reused to detach a listener.
     */
    fun addTwsConnectListener(tag:String, deviceAddress:String,onTwsDeviceConnectChange: (Boolean) -> Unit)

    fun removeTwsConnectListener(tag:String)

    fun getTwsIsSupportInEarDetectionToogle(macAddress: String,pid:String):Boolean

    fun uploadOtaUpgradeResult(pid:String?, deviceAddress: String, curVer: String)

    /**
     * Reports through two callbacks, one taking an Int and the other a Boolean result, while
     * stopOtaUpgrade needs only the device address.
     */
    fun startOtaUpgrade(
        context: Context,
        macAddress: String,
        otaFilePath: String,
        pid: String?,
        curVersion: String?,
        latestVer: String?,
        callback: (Int) -> Unit, resultCallback: (Boolean) -> Unit
    )

    /**
     * 暂停升级
     */
    fun stopOtaUpgrade(deviceAddress: String)


    /**
     * Both flags default to false, so callers may pass only pid and firmware version.
     */
    fun getTwsScanExtraObjBeanJsonStr(pid:String?,bleFirmwareVersion:String?,
                                      isExternalJumpBind:Boolean = false,
                                      goAudioManager:Boolean = false):String?

    fun checkIsExternalLaunch(): Boolean

    /**
     * 获取tws设备的familyId
     */
    suspend fun getTwsDeviceBindFamilyId(extraObject: String?): Long?

    fun checkMultipleFirmwareIsSupportSpp(deviceAddress: String?): Boolean

    fun getBleFirmwareVersionByExtraObj(jsonStr:String?):String?
    fun showPairedModeDialog(context: Context, disMissCallback:()->Unit)
    fun bindSysConnectDevice(scope: CoroutineScope)
    fun releaseDialog()
    fun isNeedShowNewFlag(deviceAddress: String,result: (Boolean?) -> Unit)

}
