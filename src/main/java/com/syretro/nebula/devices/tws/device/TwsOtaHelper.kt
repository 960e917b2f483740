/*
 * Builds, starts and tears down a firmware OTA upgrade over SPP for a TWS device, using the BES
 * OTA service. startOtaUpgrade works on the main dispatcher: it fills a BesServiceConfig and
 * HmDevice from the MAC and pid, builds a BesOtaService, resets its fields and a fresh BesOtaCMD,
 * and picks the send delay from protocol, user flag and stored preferences. It then starts the
 * connection and records the service in mOTATaskMap under the MAC. On a success message the
 * callback reports true, stores the new firmware version, closes the SPP link and calls
 * stopOtaUpgrade, which cancels and discards that MAC's service. The map is the only state both
 * entry points share.
 */
package com.syretro.nebula.devices.tws.device

import android.content.Context
import com.syretro.nebula.devices.tws.bean.TwsInfoBean
import com.syretro.nebula.devices.tws.repository.TwsConnectManager
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager
import com.syretro.nebula.devices.tws.repository.TwsRepository
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.tws.ITwsDeviceSpi
import com.realsil.sdk.core.b.d
import app.handler.DispatchHandler
import com.transsion.besotaaar.bes.bessdk.BesSdkConstants
import com.transsion.besotaaar.bes.bessdk.service.BesOtaCMD
import com.transsion.besotaaar.bes.bessdk.service.BesOtaService
import com.transsion.besotaaar.bes.bessdk.service.base.BesServiceConfig
import com.transsion.besotaaar.bes.sdk.device.HmDevice
import com.transsion.besotaaar.bes.sdk.utils.DeviceProtocol
import com.transsion.besotaaar.bes.sdk.utils.OTAStatus
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import mifi.coroutines.getBluetoothAdapter
import kotlinx.coroutines.launch
import mifi.prefs.PreferenceHelper
import org.koin.core.component.KoinComponent
import android.util.Log

/**
 * Singleton, so mITwsDeviceSpi and mOTATaskMap are shared by every upgrade started in the process.
 */
object TwsOtaHelper : KoinComponent {

    /**
     * Reassigned from ServiceLoaderExt on every startOtaUpgrade call, so it holds whichever
     * implementation was loaded last.
     */
    var mITwsDeviceSpi: ITwsDeviceSpi? = null
    /**
     * Running OTA services keyed by the deviceMac string passed to startOtaUpgrade; stopOtaUpgrade
     * must be given that same string to find and remove an entry.
     */
    val mOTATaskMap = TreeMap<String, BesOtaService>()

    fun startOtaUpgrade(
        context: Context,
        otaFilePath: String,
        deviceMac: String,
        pid: String?,
        curVersion: String?,
        latestVer: String?,
        callback: (Int) -> Unit,
        resultCallback: (Boolean) -> Unit
    ) {
        LogUtil.i("TwsOtaHelper startOtaUpgrade-----------------")
        // The work is launched, so startOtaUpgrade returns before the service exists; results
        // arrive only through resultCallback.
        TwsDeviceManager.mScope.launch(Dispatchers.Main) {
            // With no entry for pid, the name falls back to an empty string.
            var deviceName = TwsRepository.mSybeNexSupportTwsDevice[pid].orEmpty()

            val mBesOtaTask = mOTATaskMap
            this@TwsOtaHelper.mITwsDeviceSpi = ServiceLoaderExt.loadFirstClass(ITwsDeviceSpi::class.java)
            val mConfig = BesServiceConfig()
            LogUtil.i("TwsOtaHelper buildHmDevice, deviceMac: ${deviceMac} , deviceName: ${deviceName}")

            val mHmDevice = HmDevice()
            mHmDevice.deviceMAC = deviceMac
            mHmDevice.deviceName = deviceName
            val mPreferredProtocol = DeviceProtocol.PROTOCOL_SPP
            mHmDevice.preferredProtocol = mPreferredProtocol
            mConfig.setDevice(mHmDevice)
            mConfig.deviceProtocol = mPreferredProtocol

            mConfig.setServiceUUID(BesSdkConstants.BES_OTA_SERVICE_OTA_UUID)
            mConfig.setCharacteristicsUUID(null)
            mConfig.setDescriptorUUID(null)
            mConfig.setTotaConnect(false)
            mConfig.setUseTotaV2(false)
            mConfig.setUSER_FLAG(0)
            mConfig.setCurUser(1)
            mConfig.setCurUpgateType(1)
            mConfig.setCurAckType(true)
            mConfig.setImageSideSelection(0)
            mConfig.setIsWithoutResponse(false)
            // Only the success message is handled here; the other BesOTACallBack members keep
            // their interface behaviour.
            val mBesOtaCallBack: BesOTACallBack = object : BesOTACallBack {
                override fun onSuccessMessage(msg: Int, hmDevice: HmDevice) {
                    // Launched on mScope without a dispatcher, so the cleanup runs apart from the
                    // main-dispatcher setup block.
                    TwsDeviceManager.mScope.launch {
                        LogUtil.i("TwsOtaHelper onSuccessMessage msg: $msg ,  curVersion:$curVersion, latestVer:$latestVer ")

                        // The caller hears of success before the device state is updated and the
                        // service is stopped.
                        resultCallback.invoke(true)

                        val deviceMAC = hmDevice.deviceMAC
                        // The MAC is taken from the reported HmDevice, and the !! throws if it is
                        // null.
                        val twsInfoBean: TwsInfoBean? = TwsDeviceManager.getTwsInfoBean(deviceMAC!!)
                        // A null latestVer is stored as an empty version string; if no bean is
                        // found, nothing is set and updateTwsInfoBean receives null.
                        twsInfoBean?.twsFirmwareVersion = latestVer ?: ""
                        TwsConnectManager.setSppTwsConnected(deviceMAC, false)
                        TwsDeviceManager.updateTwsInfoBean(deviceMAC, twsInfoBean)
                        TwsDeviceManager.stopSppClient(deviceMAC, "ota onSuccessMessage")
                        // These two calls use the deviceMac argument, not the MAC from hmDevice,
                        // so they match the key the service was stored under.
                        TwsDeviceManager.removeAllStateMap(deviceMac)
                        TwsOtaHelper.stopOtaUpgrade(deviceMac)
                    }
                }
            }
            // The config and callback built above are handed to the service, which later reads
            // them back through mConfig.
            val mBesOtaService = BesOtaService(mConfig, mBesOtaCallBack, context)

            // Service defaults
            val mContext = mBesOtaService.mContext
            mBesOtaService.mOtaLock = Any()
            mBesOtaService.mOTAStatus = OTAStatus.STATUS_UNKNOWN
            mBesOtaService.progress = "0.00"
            mBesOtaService.curOtaResult = 0
            mBesOtaService.notifyRetryTimes = 0
            mBesOtaService.connectRetryTimes = 0
            mBesOtaService.getVersionRetryTimes = 0
            mBesOtaService.getCrcConfirmRetryTimes = 0
            mBesOtaService.getProtocolRetryTimes = 0
            mBesOtaService.setUserRetryTimes = 0
            mBesOtaService.sendPackageWithAck = false
            mBesOtaService.crcPackageRetryTimes = 0
            mBesOtaService.USER_FLAG = 1
            mBesOtaService.currentOrLegacy = true
            mBesOtaService.curUpgateType = 1
            mBesOtaService.curUser = 1
            mBesOtaService.sppSendDataDelay = 10L
            mBesOtaService.imageSideSelection = 0
            mBesOtaService.isWithoutResponse = false
            mBesOtaService.roleSwitchRandomID = ""
            mBesOtaService.roleSwitchDisconnect = false
            mBesOtaService.scanSuccess = false
            mBesOtaService.mCallback = d.a(mBesOtaService, 3)
            mBesOtaService.besOtaMsgHandler = DispatchHandler(mBesOtaService, 4)
            mBesOtaService.sppRoleSwitchTimes = 0
            val tag = mBesOtaService.TAG
            mBesOtaService.LOG(tag, "init")
            // Picks the address the service will connect to: the BLE address for BLE devices,
            // otherwise the classic MAC, which is the case here because the protocol is set to
            // SPP.
            val bleAddress = if (mBesOtaService.mConfig.deviceProtocol == DeviceProtocol.PROTOCOL_BLE) {
                mBesOtaService.mConfig.device.bleAddress
            } else {
                mBesOtaService.mConfig.device.deviceMAC
            }
            getBluetoothAdapter(mContext).getRemoteDevice(bleAddress)
            val userFlag: Int = mConfig.getUSER_FLAG()
            mBesOtaService.USER_FLAG = userFlag
            val withoutResponse: Boolean = mConfig.getIsWithoutResponse()
            mBesOtaService.isWithoutResponse = withoutResponse

            // OTA command defaults
            val otaCmd = BesOtaCMD()
            otaCmd.USER_FLAG = 0
            otaCmd.isWithoutResponse = false
            otaCmd.isTotaConnect = false
            otaCmd.useTotaV2 = false
            otaCmd.ll = 0
            // "BEST" magic code
            otaCmd.magicCode = byteArrayOf(66, 69, 83, 84)
            otaCmd.emptyByte = ByteArray(0)
            otaCmd.deviceType = 0
            otaCmd.imageSideSelection = ByteArray(1)
            otaCmd.curVersionLeft = ""
            otaCmd.curVersionRight = ""
            otaCmd.versionMsg = ""
            otaCmd.mMtu = 512
            otaCmd.mSwVersion = ""
            otaCmd.mHwVersion = ""
            otaCmd.packetPayload = 0
            otaCmd.checkBytesLength = 16384
            otaCmd.curSendLength = 0
            otaCmd.curConfirmLength = 0
            otaCmd.beforeSendLength = 0
            otaCmd.curSendPacketLength = 0
            otaCmd.crcConfirmTimes = 0
            otaCmd.crcConfirm = false
            otaCmd.roleSwitchRandomID = ""
            otaCmd.isSppConnect = false
            otaCmd.totaOP = byteArrayOf(0, -112)
            mBesOtaService.mOtaCMD = otaCmd
            // The second argument is true when the config's protocol is SPP, so the command is
            // prepared for an SPP link.
            otaCmd.setOtaUser(
                userFlag,
                mConfig.deviceProtocol == mPreferredProtocol,
                withoutResponse,
                mBesOtaService.mConfig.totaConnect,
                mConfig.useTotaV2,
                bleAddress
            )

            // Send intervals, possibly overridden by stored preferences
            val useDefaultInterval = PreferenceHelper.getPreference(mContext, "BES_default_INTERVAL", true) as Boolean
            // Stored intervals are strings parsed with toLong, so a non-numeric stored value
            // throws NumberFormatException; the defaults are 50 and 30.
            val bleInterval = (PreferenceHelper.getPreference(mContext, "BES_BLE_INTERVAL", "50") as String).toLong()
            Log.i(tag, "BesOtaService: +++" + useDefaultInterval)
            Log.i(tag, "BesOtaService: +++" + bleInterval)
            val sppInterval = (PreferenceHelper.getPreference(mContext, "BES_SPP_INTERVAL", "30") as String).toLong()
            Log.i(tag, "BesOtaService: +++" + sppInterval)
            // Example with this config: SPP and totaConnect false give 15, user flag 0 raises it
            // to 30, and only if the default-interval preference is false does the stored SPP
            // interval replace it.
            if (mConfig.deviceProtocol == mPreferredProtocol) {
                if (mBesOtaService.mConfig.totaConnect) {
                    mBesOtaService.sppSendDataDelay = 20L
                } else {
                    mBesOtaService.sppSendDataDelay = 15L
                }
                if (userFlag == 0) {
                    mBesOtaService.sppSendDataDelay = 30L
                }
                if (!useDefaultInterval) {
                    Log.i(tag, "BesOtaService: 1111    " + sppInterval)
                    mBesOtaService.sppSendDataDelay = sppInterval
                }
            } else {
                mBesOtaService.sppSendDataDelay = 50L
                if (!useDefaultInterval) {
                    Log.i(tag, "BesOtaService: 1111     " + bleInterval)
                    mBesOtaService.sppSendDataDelay = bleInterval
                }
            }
            // Flags of 0 or below take the ack setting from the config, which was set to true
            // above.
            if (userFlag < 1) {
                mBesOtaService.sendPackageWithAck = mConfig.curAckType
            }
            // The side byte is written only for flag -1; sides other than 0 to 3 after the 4-to-1
            // mapping leave the byte at its initial 0.
            if (userFlag == -1) {
                var imageSide: Int = mConfig.imageSideSelection
                mBesOtaService.imageSideSelection = imageSide
                val serviceOtaCmd = mBesOtaService.mOtaCMD
                if (serviceOtaCmd != null) {
                    // Side 4 is sent like side 1
                    if (imageSide == 4) {
                        imageSide = 1
                    }
                    val sideSelection = serviceOtaCmd.imageSideSelection
                    when (imageSide) {
                        0 -> sideSelection[0] = 0
                        1 -> sideSelection[0] = 1
                        2 -> sideSelection[0] = 16
                        3 -> sideSelection[0] = 17
                    }
                }
            }
            // Copied from the config after the other settings so the service carries the user and
            // upgrade type chosen there.
            mBesOtaService.curUser = mConfig.curUser
            mBesOtaService.curUpgateType = mConfig.curUpgateType
            mBesOtaService.LOG(tag, "BesOtaService Protocol: --------" + mConfig.deviceProtocol)
            // The map entry is added only after startConnect returns.
            mBesOtaService.startConnect(mConfig)
            mBesOtaTask[deviceMac] = mBesOtaService
        }
    }

    /**
     * Also called from the success callback, so a finished upgrade reports STATUS_CANCELED to its
     * status listener too.
     */
    fun stopOtaUpgrade(deviceAddress: String) {
        // An unknown address skips cleanup; the remove below is then harmless.
        mOTATaskMap[deviceAddress]?.let {
            it.LOG(it.TAG, "stopDataTransfer")
            it.mOTAStatus = OTAStatus.STATUS_CANCELED
            it.callBackOTAStatusChanged(it.mOTAStatus)
            // The LE scan is stopped only when a scanner exists, and nulling it keeps a second
            // stop from reaching it.
            it.mLeScanner?.stopScan(it.mCallback)
            it.mLeScanner = null
            it.destoryVariable()
        }
        mOTATaskMap.remove(deviceAddress)
    }
}
