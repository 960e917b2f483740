/*
 * Builds the list of smart-home cards the card SDK shows, and handles taps on those cards.
 * getIotCardList syncs family data, turns each paired device into a card through
 * getIotCardTemplateBean, then appends infrared entries. Each device card is either a Matter
 * switch template or a display template, and the choice rests on IMatterInfoSpi. A display card's
 * battery texts, icons, icon PNG bytes and feature map come from the getExtraInfo*, battery-icon
 * and getDeviceServiceMap helpers, which all branch on the card type from getDeviceType. Earbud
 * data comes from the shared lazily loaded mTwsDeviceSpi, and the isHeadphonesFindPlaying flag is
 * also shared.
 */
package com.transsion.iotcard.utils

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.drawable.Icon
import android.os.Bundle
import android.text.TextUtils

import androidx.core.graphics.drawable.toBitmap

import com.syretro.nebula.R
import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.device.base.PairedDevice
import com.syretro.nebula.device.base.state.ConnectState
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.extension.getDeviceSubType
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.family.IFamilyDeviceSpi
import com.syretro.nebula.librarybase.interfaces.family.IFamilyUserSpi
import com.syretro.nebula.librarybase.interfaces.ir.IIrDeviceInfoSpi
import com.syretro.nebula.librarybase.interfaces.matter.IMatterInfoSpi
import com.syretro.nebula.librarybase.interfaces.tws.ITwsDeviceSpi
import com.syretro.nebula.librarybase.utils.DidUtil
import com.transsion.baseanidialog.utils.PhoneUtils
import com.transsion.iotcard.service.toSwitchTemplateBean
import com.transsion.iotcardsdk.SdkInit
import com.transsion.iotcardsdk.bean.DisplayTemplateBean
import com.transsion.iotcardsdk.bean.IotCardTemplateBean
import com.transsion.iotcardsdk.bean.SwitchTemplateBean
import com.transsion.iotcardsdk.constant.IotCardConstance

import java.io.ByteArrayOutputStream
import java.io.Serializable

object IotCardUtil {
    /**
     * Loaded once, on first access. Kotlin's lazy caches a null result too, so without a provider
     * it stays null for the process, and every earbud helper then falls back to -1, false or null.
     */
    @JvmStatic
    val mTwsDeviceSpi: ITwsDeviceSpi? by lazy { ServiceLoaderExt.loadFirstClass(ITwsDeviceSpi::class.java) }

    /**
     * Steps run in a fixed order: family sync, paired devices, then IR entries. Devices whose card
     * comes back null are dropped, so paired-device cards always come before IR cards. If the
     * device-manager or IR service is missing, that part adds nothing, and the list can be empty.
     */
    suspend fun getIotCardList(): List<IotCardTemplateBean> {
        val tempIotCardList = mutableListOf<IotCardTemplateBean>()
        //设备们
        val deviceService = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
        LogUtil.i("IotCardUtil# IDeviceManagerSpi:$deviceService")
        // Runs before the paired list is read and before any per-device name or room lookup below.
        ServiceLoaderExt.loadFirstClass(IFamilyUserSpi::class.java)
            ?.initFamilyLocalDeviceList()//同步家庭信息
        val deviceList = deviceService?.getPairedDeviceList()
        LogUtil.i("IotCardUtil# pairedDeviceList:$deviceList")
        // getIotCardTemplateBean returns null when the device has no name, and apply on null skips
        // the add.
        deviceList?.forEach {
            getIotCardTemplateBean(CommonApplication.application, it)?.apply {
                tempIotCardList.add(this)
            }
        }
        // 红外设备们
        val irService = ServiceLoaderExt.loadFirstClass(IIrDeviceInfoSpi::class.java)
        val irList = irService?.getIotCardTemplateBeanList()
        LogUtil.i("IotCardUtil# irList:$irList")
        // Each IR entry is converted to a switch template, so IR devices always get switch cards,
        // never display cards.
        irList?.forEach {
            tempIotCardList.add(it.toSwitchTemplateBean())
        }
        return tempIotCardList
    }


    @JvmStatic
    suspend fun irSwitchClick(nodeIds: String) {
        // Strips the prefix that keyId carries, e.g. "sybenex-42" becomes 42. A non-numeric rest
        // makes toLongOrNull return null, and the call returns without doing anything.
        val irDeviceId = getDeviceAddress(nodeIds).toLongOrNull() ?: return
        ServiceLoaderExt.loadFirstClass(IIrDeviceInfoSpi::class.java)?.operateIr(irDeviceId)
    }


    /**
     * 处理正常设备的相关数据
     */
    suspend fun getIotCardTemplateBean(context: ContextWrapper, device: PairedDevice): IotCardTemplateBean? {
        // All descriptions, icons and the feature map are computed up front, before the name
        // check, so their provider calls run even for devices that end up skipped.
        val deviceSubType = getDeviceType(device.pid)
        val emptyDesc: String? = getExtraInfoOneDesc(device)
        val leftBatteryDesc: String? = getExtraInfoTwoDesc(device)
        val boxBatteryDesc: String? = getExtraInfoThreeDesc(device)
        // The cast holds because getDeviceServiceMap builds and returns a HashMap, even though its
        // declared type is Serializable.
        val deviceServiceMap: HashMap<String, Any> = getDeviceServiceMap(device) as HashMap<String, Any>
        // An icon is built only when its text is non-empty. An offline device gives a null text,
        // and an out-of-range earbud reading gives "", so both get no icon.
        val extraInfoOneIcon: Icon? = if (TextUtils.isEmpty(emptyDesc)) null else getExtraInfoOneIcon(context, device)
        val extraInfoTwoIcon: Icon? = if (!TextUtils.isEmpty(leftBatteryDesc)) getExtraInfoTwoIcon(context, device) else null
        var defaultName = ""
        // defaultName changes only if this callback runs before the blank check below, and a null
        // name becomes "". No provider leaves it "", and the card is then skipped.
        ServiceLoaderExt.loadFirstClass(IFamilyDeviceSpi::class.java)?.getDeviceNameByDid(DidUtil.creatDid(device.pid, device.mDid)) {
            defaultName = it ?: ""
        }
        LogUtil.d("matterSwitchTemplateBean isSupportRoomProperty : ${device.isSupportRoomProperty} ")
        // This room is used only by the display branch. The Matter branch looks its room up again
        // whether or not the device supports room properties.
        val defaultRoom = if (device.isSupportRoomProperty) {
            ServiceLoaderExt.loadFirstClass(IFamilyDeviceSpi::class.java)?.getDeviceRoomByDid(DidUtil.creatDid(device.pid, device.mDid))
        } else {
            ""
        }

        LogUtil.d("SybenexIotCardProviderService " + device.mDid)
        // isBlank already covers the empty case. A blank name returns null, which getIotCardList
        // drops.
        if (defaultName.isBlank() || defaultName.isEmpty()) return null
        //是否为matter设备
        val matterInfoSpi = ServiceLoaderExt.loadFirstClass(IMatterInfoSpi::class.java)
        // A missing Matter service counts as not Matter, so every card is then a display card.
        val isMatterDevice = matterInfoSpi?.isMatterDevice(device.pid) ?: false
        return if (isMatterDevice) {
            //matter设备
            val room = ServiceLoaderExt.loadFirstClass(IFamilyDeviceSpi::class.java)?.getDeviceRoomByDid(DidUtil.creatDid(device.pid, device.mDid))
            // Uses the locally stored switch state, with false when there is no provider or value.
            // matterSwitchClick reads the state through a different call.
            val isOn = ServiceLoaderExt.loadFirstClass(IMatterInfoSpi::class.java)?.getMatterDeviceSwitchStateLocal(device.mDid) ?:false
            // For mDid "AB12" this is "sybenex-AB12". getDeviceAddress removes the prefix again
            // when a tap arrives.
            val controlId = "sybenex-${device.mDid}"
            val switchTemplateBean = SwitchTemplateBean(
                keyId = controlId,
                packageName = context.packageName,
                name = defaultName,
                displayRoom = room,
                type = deviceSubType,
                pid = device.pid,
                isViewShow = device.connectState.value == ConnectState.STATE_ONLINE || device.connectState.value == ConnectState.STATE_CONNECTED,
                messageShow = when (device.connectState.value) {
                    ConnectState.STATE_CONNECTED -> {
                        context.getString(R.string.module_device_watch_connected)
                    }

                    ConnectState.STATE_DISCONNECT -> {
                        context.getString(R.string.module_device_watch_not_connect)
                    }

                    ConnectState.STATE_ONLINE -> {
                        context.getString(R.string.module_common_device_state_online)
                    }

                    // Named ConnectState constants sit alongside the literal 4. Any other state
                    // shows an empty message.
                    4 -> {
                        context.getString(R.string.module_common_device_state_offline)
                    }

                    else -> ""
                },
                lastCardActiveTime = device.mLastConnectTime,
                pkgName = context.packageName,
                activityClassName = device.iotCardControlPageClassName,
                isCanControl = isOn,
                extra = if (com.syretro.nebula.librarybase.utils.PhoneUtils.getOsVersion() >= 16.1)null else Bundle().apply {
                    // The bundle is sent only when the OS version is below 16.1; at 16.1 and above
                    // extra is null. It carries the pid, while keyId carries "sybenex-" plus mDid.
                    putString("controlId", device.pid)
                },
                firmwareType = 1, // 1、matter；
                profileId = device.mDid,
                profileIdType = 1
            )
            // At this point switchTemplateBean is complete and becomes the function's result.
            LogUtil.d("IotCardUtil matterSwitchTemplateBean: $switchTemplateBean")
            switchTemplateBean
        } else {
            //displayWithName
            val displayTemplateBean = DisplayTemplateBean(
                keyId = "sybenex-${device.mDid}",
                packageName = context.packageName,
                name = defaultName,
                displayRoom = defaultRoom,
                type = deviceSubType,
                pid = device.pid,
                isViewShow = device.connectState.value == ConnectState.STATE_ONLINE || device.connectState.value == ConnectState.STATE_CONNECTED,
                messageShow = when (device.connectState.value) {
                    // This branch matches the raw state values 1 to 4, not the ConnectState
                    // constants used by the Matter branch.
                    1 -> {
                        context.getString(R.string.module_device_watch_connected)
                    }

                    2 -> {
                        context.getString(R.string.module_device_watch_not_connect)
                    }

                    3 -> {
                        context.getString(R.string.module_common_device_state_online)
                    }

                    4 -> {
                        context.getString(R.string.module_common_device_state_offline)
                    }
                    else -> ""
                },
                leftImageIcon = extraInfoOneIcon,
                leftImageIconByte = iconToByteArray(extraInfoOneIcon),
                leftDesc = emptyDesc,
                rightImageIcon = extraInfoTwoIcon,
                rightImageIconByte = iconToByteArray(extraInfoTwoIcon),
                rightDesc = leftBatteryDesc,
                lastCardActiveTime = device.mLastConnectTime,
                pkgName = context.packageName,
                activityClassName = device.iotCardControlPageClassName,
                nodeId = device.mDid,
                deviceConnectMode = if (device.connectState.value == ConnectState.STATE_CONNECTED) 4 else 1,
                batteryDesc = getMinBatteryDesc(emptyDesc, leftBatteryDesc),
                boxBatteryDesc = boxBatteryDesc,
                deviceServiceMap = deviceServiceMap
            )
            // The display card carries both Icon objects and their PNG bytes from iconToByteArray.
            // Both are null when the icon is null.
            LogUtil.d("IotCardUtil displayTemplateBean : $displayTemplateBean")
            displayTemplateBean
        }
    }

    /**
     * 获取板卡上两个设备的比对，取最低的电量
     */
    private fun getMinBatteryDesc(vararg desc: String?): String? {
        // Needs at least one argument, since desc[0] is read directly. Its caller passes exactly
        // two.
        val emptyDesc1 = desc[0]
        val emptyDesc2 = desc.getOrNull(1)

        // When only one text exists, it is returned unchanged, with no "%" added.
        if (emptyDesc1 == null) return emptyDesc2
        if (emptyDesc2 == null) return emptyDesc1

        // 提取数字
        val number1 = emptyDesc1.replace("[^0-9]".toRegex(), "").toIntOrNull()
        // Every non-digit is dropped before parsing. "35%" gives 35, and "" or text with no digits
        // gives null.
        val number2 = emptyDesc2.replace("[^0-9]".toRegex(), "").toIntOrNull()

        // 比较并返回较小的字段
        return if (number1 != null && number2 != null) {
            // "35%" against "80%" gives "35%". When the numbers are equal, number2 is used, which
            // has the same value. The result is always rebuilt as digits plus "%".
            if (number1 < number2) "$number1%" else "$number2%"
        } else {
            // If either text has no parsable number, the first text is returned as it is.
            emptyDesc1
        }

    }

    /**
     * Maps the sub-type parsed from the pid to the card type that every helper here branches on.
     * For example, sub-type 2 gives 1 and sub-type 11 gives 8. Unlisted sub-types give -1, for
     * which all getExtraInfo* helpers return null.
     */
    @JvmStatic
    fun getDeviceType(pid: String): Int {
        //设备类型（wifi, ble, classic）
        when (pid.getDeviceSubType()) {
            0 -> {
                return 2
            }

            1 -> {
                return 3
            }

            2 -> {
                return 1
            }

            4 -> {
                return 9
            }

            11 -> {
                return 8
            }

            16 -> {
                return 11
            }

            7 -> {
                return 5
            }

            8 -> {
                return 12
            }

            else -> {
                return -1
            }
        }
    }


    /**
     * For example, "sybenex-42" becomes "42". This undoes the keyId prefix built in
     * getIotCardTemplateBean.
     */
    @JvmStatic
    fun getDeviceAddress(iotCardControlProfileId: String): String {
        // Removes every "sybenex-" occurrence, not only a leading one. Input without it is returned
        // unchanged.
        return iotCardControlProfileId.replace("sybenex-", "")
    }

    /**
     * Gives the charging-box battery text. It is null when the device is offline or not card type
     * 1, "" when the reading is outside 1..100 (including the -1 used when there is no earbud
     * provider), and a formatted percentage otherwise.
     */
    private suspend fun getExtraInfoThreeDesc(device: PairedDevice): String? {
        val isOnline = device.connectState.value == ConnectState.STATE_ONLINE || device.connectState.value == ConnectState.STATE_CONNECTED
        var boxBatteryValue : String? = null
        if (isOnline) {
            when(getDeviceType(device.pid)){
                1 -> { // 双模耳机
                    // Unlike getTwsLeftBattery, this box reading and the right-earbud reading are
                    // looked up by mDid alone.
                    val boxBatteryInt = mTwsDeviceSpi?.getTwsBoxBattery(device.mDid) ?: -1
                    boxBatteryValue = if (boxBatteryInt in 1..100) {
                        PhoneUtils.getFormatPercentage(boxBatteryInt)
                    } else {
                        ""
                    }
                }
            }
        }
        LogUtil.i(" getExtraInfoTwoDesc boxBatteryValue : $boxBatteryValue ")
        return boxBatteryValue
    }

    /**
     * Right-earbud text, with the same three outcomes as the box text. getIotCardTemplateBean
     * builds the right icon only when this text is non-empty, so "" also suppresses that icon.
     */
    private suspend fun getExtraInfoTwoDesc(device: PairedDevice): String? {
        val isOnline = device.connectState.value == ConnectState.STATE_ONLINE || device.connectState.value == ConnectState.STATE_CONNECTED
        var rightBatteryValue : String? = null
        if (isOnline) {
            when(getDeviceType(device.pid)){
                1 -> { // 双模耳机
                    val rightBatteryInt = mTwsDeviceSpi?.getTwsRightBattery(device.mDid) ?: -1
                    rightBatteryValue = if (rightBatteryInt in 1..100) {
                        PhoneUtils.getFormatPercentage(rightBatteryInt)
                    } else {
                        ""
                    }
                }
            }
        }
        LogUtil.i(" getExtraInfoTwoDesc batteryValue : $rightBatteryValue ")
        return rightBatteryValue
    }

     /**
      * Left-side text for the card. Type 1 uses the left earbud value, types 2 and 3 use the
      * battery value in uiState, and types 8 and 12 use the first expanded-text value. It is null
      * when offline, for other types, or when the uiState entry is missing.
      */
     suspend fun getExtraInfoOneDesc(device: PairedDevice): String? {
         val isOnline = device.connectState.value == ConnectState.STATE_ONLINE || device.connectState.value == ConnectState.STATE_CONNECTED
        var batteryValue : String? = null
        if (isOnline) {
            when(getDeviceType(device.pid)){
                1 -> { // 双模耳机
                    batteryValue = getTwsOneBatteryValue(device)
                }
                2, 3 -> {
                    val map: Map<Int, Any>? = device.uiState.value
                    if (map != null) {
                        // uiState entries are keyed by the enum's ordinal, not its name. The "as
                        // Int" cast throws if the stored value is not an Int.
                        if (map.containsKey(SybenexDevice.CardDataType.CARD_DATA_TYPE_BATTERY_VALUE.ordinal)) {
                            val batteryValueInt = map[SybenexDevice.CardDataType.CARD_DATA_TYPE_BATTERY_VALUE.ordinal] as Int
                            // No range check here, unlike the earbud paths, so a stored 0 or a
                            // value over 100 is still formatted.
                            batteryValue = PhoneUtils.getFormatPercentage(batteryValueInt)
                        }
                    }
                }
                8, 12 -> {
                    val map: Map<Int, Any>? = device.uiState.value
                    if (map != null) {
                        if (map.containsKey(SybenexDevice.CardDataType.CARD_TYPE_EXPENDED_TEXT_FIRST.ordinal)) {
                            val expendText1 = map[SybenexDevice.CardDataType.CARD_TYPE_EXPENDED_TEXT_FIRST.ordinal] as Int
                            // Shown as a bare count without "%". For example, 3 gives "3", while 0
                            // or below gives null, and the icon is then skipped too.
                            batteryValue = if (expendText1 > 0) {
                                "$expendText1"
                            } else {
                                null
                            }
                        }
                    }
                }
                else -> {}
            }
        }
        LogUtil.i(" getExtraInfoOneDesc batteryValue : $batteryValue ")
        return batteryValue
    }


    /**
     * Icon for the left-side text, picked by card type. It is null when offline or for types
     * without a branch. Types 8 and 12 always get one fixed resource, whatever the count.
     */
    suspend fun getExtraInfoOneIcon(context: Context, device: PairedDevice): Icon? {
        val isOnline = device.connectState.value == ConnectState.STATE_ONLINE || device.connectState.value == ConnectState.STATE_CONNECTED
        var extraInfoIcon : Icon? = null
        if (isOnline) {
            when(getDeviceType(device.pid)){
                1 -> { // 双模耳机
                    val supportSpp = mTwsDeviceSpi?.isSupportSpp(device.pid, device.mDid)
                    LogUtil.i("IotCardUtil device : " + device.mDid + " , supportSpp : " + supportSpp)
                    val multipleFirmware = mTwsDeviceSpi?.checkMultipleFirmwareIsSupportSpp(device.mDid)
                    // A null answer from a missing provider counts as "no". Only when both checks
                    // fail is the generic uiState battery icon used, and that icon is null if
                    // uiState has no battery entry.
                    if (supportSpp != true && multipleFirmware != true) {
                        extraInfoIcon = getBatteryIcon(context, device)
                    } else {
                        extraInfoIcon = getLeftBatteryIcon(context, device)
                    }
                }

                2, 3 -> {
                    extraInfoIcon = getBatteryIcon(context, device)
                }

                8, 12 -> {
                    extraInfoIcon = Icon.createWithResource(context , R.drawable.module_iotcard_ic_mifi_connect_count)
                }

                else -> {}
            }
        }
        return extraInfoIcon
    }

    /**
     * Only card type 1 gets a right-side icon. Every other type, and any offline device, gets
     * null.
     */
    private suspend fun getExtraInfoTwoIcon(context: Context, device: PairedDevice): Icon? {
        val isOnline = device.connectState.value == ConnectState.STATE_ONLINE || device.connectState.value == ConnectState.STATE_CONNECTED
        var extraInfoIcon : Icon? = null
        if (isOnline) {
            when(getDeviceType(device.pid)){
                1 -> { // 双模耳机
                    extraInfoIcon = getRightBatteryIcon(context, device)
                }
                else -> {}
            }
        }
        return extraInfoIcon
    }

    /**
     * The left earbud reading is formatted only when it is in 1..100. Any other value, including
     * the -1 used without a provider, gives "".
     */
    suspend fun getTwsOneBatteryValue(device: PairedDevice):String{
        val batteryInt = mTwsDeviceSpi?.getTwsLeftBattery(device.pid,device.mDid) ?: -1
        LogUtil.d("getTwsOneBatteryValue batteryInt: $batteryInt ")
        var batteryValue = ""
        batteryValue = if (batteryInt in 1..100) {
            PhoneUtils.getFormatPercentage(batteryInt)
        } else {
            ""
        }
        return batteryValue
    }

    //==================TWS ICON=============================================================================================================

    suspend fun getLeftBatteryIcon(context: Context, device: PairedDevice): Icon? {
        // Buckets of ten choose the resource. For example, 37 gives left_30 and 5 gives left_1.
        // The else branch catches 0, negatives (-1 without a provider) and anything from 90 up, so
        // all of them show left_90, and the result is never null.
        val batteryInt = mTwsDeviceSpi?.getTwsLeftBattery(device.pid,device.mDid) ?: -1

        LogUtil.i("getLeftBatteryIcon  battery: $batteryInt")
        return when(batteryInt){
            in 1..9-> Icon.createWithResource(context , R.drawable.module_iotcard_left_1)
            in 10..19-> Icon.createWithResource(context , R.drawable.module_iotcard_left_10)
            in 20..29-> Icon.createWithResource(context , R.drawable.module_iotcard_left_20)
            in 30..39-> Icon.createWithResource(context , R.drawable.module_iotcard_left_30)
            in 40..49-> Icon.createWithResource(context , R.drawable.module_iotcard_left_40)
            in 50..59-> Icon.createWithResource(context , R.drawable.module_iotcard_left_50)
            in 60..69-> Icon.createWithResource(context , R.drawable.module_iotcard_left_60)
            in 70..79-> Icon.createWithResource(context , R.drawable.module_iotcard_left_70)
            in 80..89-> Icon.createWithResource(context , R.drawable.module_iotcard_left_80)
            else-> Icon.createWithResource(context , R.drawable.module_iotcard_left_90)
        }
    }

    private fun getRightBatteryIcon(context: Context, device: PairedDevice): Icon? {
        // Same buckets as the left icon, using the right earbud reading looked up by mDid only.
        // For example, 62 gives right_60, and -1 gives right_90.
        val battery = mTwsDeviceSpi?.getTwsRightBattery(device.mDid) ?: -1
        LogUtil.i("getRightBatteryIcon  battery: $battery")
        return when(battery){
            in 1..9-> Icon.createWithResource(context , R.drawable.module_iotcard_right_1)
            in 10..19-> Icon.createWithResource(context , R.drawable.module_iotcard_right_10)
            in 20..29-> Icon.createWithResource(context , R.drawable.module_iotcard_right_20)
            in 30..39-> Icon.createWithResource(context , R.drawable.module_iotcard_right_30)
            in 40..49-> Icon.createWithResource(context , R.drawable.module_iotcard_right_40)
            in 50..59-> Icon.createWithResource(context , R.drawable.module_iotcard_right_50)
            in 60..69-> Icon.createWithResource(context , R.drawable.module_iotcard_right_60)
            in 70..79-> Icon.createWithResource(context , R.drawable.module_iotcard_right_70)
            in 80..89-> Icon.createWithResource(context , R.drawable.module_iotcard_right_80)
            else-> Icon.createWithResource(context , R.drawable.module_iotcard_right_90)
        }

    }

    @JvmStatic
    fun getBatteryIcon(context: Context, device: PairedDevice): Icon? {
        // Returns null only when uiState is null or has no battery entry. Otherwise an icon is
        // always returned.
        val map: Map<Int, Any>? = device.uiState.value
        if (map != null) {
            if (map.containsKey(SybenexDevice.CardDataType.CARD_DATA_TYPE_BATTERY_VALUE.ordinal)) {
                val batteryValue = map[SybenexDevice.CardDataType.CARD_DATA_TYPE_BATTERY_VALUE.ordinal] as Int
                // Here each bucket maps to the next level up. For example, 37 gives battery_40 and
                // 95 gives battery_100, while 0, negatives and values over 100 fall back to
                // battery_10.
                return when(batteryValue){
                    in 1..9-> Icon.createWithResource(context, R.drawable.module_iotcard_ic_battery_10)
                    in 10..19-> Icon.createWithResource(context, R.drawable.module_iotcard_ic_battery_20)
                    in 20..29-> Icon.createWithResource(context, R.drawable.module_iotcard_ic_battery_30)
                    in 30..39-> Icon.createWithResource(context, R.drawable.module_iotcard_ic_battery_40)
                    in 40..49-> Icon.createWithResource(context, R.drawable.module_iotcard_ic_battery_50)
                    in 50..59-> Icon.createWithResource(context, R.drawable.module_iotcard_ic_battery_60)
                    in 60..69-> Icon.createWithResource(context, R.drawable.module_iotcard_ic_battery_70)
                    in 70..79-> Icon.createWithResource(context, R.drawable.module_iotcard_ic_battery_80)
                    in 80..89-> Icon.createWithResource(context, R.drawable.module_iotcard_ic_battery_90)
                    in 90..100->Icon.createWithResource(context, R.drawable.module_iotcard_ic_battery_100)
                    else->Icon.createWithResource(context, R.drawable.module_iotcard_ic_battery_10)
                }
            }
        }
        return null
    }

    //=========================================================================================================================

    @JvmStatic
    fun iconToByteArray(icon: Icon?): ByteArray? {
        // Only a null icon gives null. Each call decodes and compresses again, with no caching.
        if (icon == null) return null

        // 直接从 Icon 获取 Drawable
        val drawable = icon.loadDrawable(CommonApplication.application)

        // 转换 Drawable 为 Bitmap
        val bitmap = drawable?.toBitmap()

        // If loadDrawable returns null, nothing is written, and an empty array is returned rather
        // than null.
        val byteArrayOutputStream = ByteArrayOutputStream()
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bitmap?.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
        return byteArrayOutputStream.toByteArray()
    }

    //====================================================================================

    /**
     * 获取设备支持的服务功能
     */
    suspend fun getDeviceServiceMap(device: PairedDevice): Serializable {
        // Switches on the raw sub-type from the pid, not on getDeviceType's card type. Sub-type 2
        // with SPP support gets earbud feature maps, and sub-type 11 gets two empty router
        // entries. Every other case, or SPP support that is false or unknown, returns an empty
        // map.
        val serviceMap: HashMap<String, Any> = HashMap()
        when (device.pid.getDeviceSubType()) {
            2 -> { //双模蓝牙
                val deviceSupportSpp = mTwsDeviceSpi?.isSupportSpp(device.pid, device.mDid)
                if (deviceSupportSpp == true) {
                    val getSupportTwsEQSound = mTwsDeviceSpi?.getSupportTwsEQSound(device.mDid, device.pid)
                    if (getSupportTwsEQSound == true) {
                        //生成listMap
                        val currentTwsEqs= mTwsDeviceSpi?.getCurrentTwsEqs(device.mDid)
                        if (currentTwsEqs != null) { //生成数据
                            val eqMap: LinkedHashMap<String,String> = LinkedHashMap()
                            val currentEqEntity: Int? = mTwsDeviceSpi?.getTwsCurrentEqualizer(device.mDid)
                            // List position picks the EQ key, and only positions 0 to 3 are used,
                            // so extra entries are ignored. For example, with entries [4, 7, 9]
                            // and current 7, only the bass key is enabled. LinkedHashMap keeps
                            // this order for the consumer.
                            currentTwsEqs.forEachIndexed { index, value ->
                                val select = if (value == currentEqEntity) IotCardConstance.FEATURE_ENABLE else {IotCardConstance.FEATURE_DISABLE}
                                when(index){
                                    0-> eqMap[IotCardConstance.EQ_DEFAULT] = select
                                    1-> eqMap[IotCardConstance.EQ_BASS_BOOST] = select
                                    2-> eqMap[IotCardConstance.EQ_TREBLE_BOOST] = select
                                    3-> eqMap[IotCardConstance.EQ_HUMAN_VOICE_BOOST] = select
                                }
                            }
                            serviceMap[IotCardConstance.FEATURE_EQ_VOICE] = eqMap
                        }

                    }
                    val getSupportTwsReduceNoiseSwitch = mTwsDeviceSpi?.getSupportTwsReduceNoiseSwitch(device.mDid, device.pid)
                    if (getSupportTwsReduceNoiseSwitch == true) {
                        //生成listMap
                        val currentNoiseEntity: Int = mTwsDeviceSpi?.getTwsCurrentDenoisingMode(device.mDid) ?: -1
                        val switchIsOpen: Boolean = mTwsDeviceSpi?.getTwsIsSupportInEarDetectionToogle(device.mDid, device.pid) ?: false
                        val isOpened: Boolean = mTwsDeviceSpi?.getTwsIsIntoEar(device.mDid) ?: false
                        // With in-ear detection available, the noise feature is enabled only while
                        // the earbuds report being in the ear. Without it, the feature is always
                        // enabled.
                        val isDisable = if (switchIsOpen){
                            if (isOpened){ IotCardConstance.FEATURE_ENABLE }else{IotCardConstance.FEATURE_DISABLE}
                        }else{
                            IotCardConstance.FEATURE_ENABLE
                        }
                        val noiseMap: LinkedHashMap<String,String> = LinkedHashMap()
                        // Modes 0, 1 and 2 each enable exactly one of the three noise keys. Any
                        // other mode writes none of them, leaving only the enable flag in the map.
                        when(currentNoiseEntity){
                            2->{ //环境音
                                noiseMap[IotCardConstance.NOISE_CANCELLATION] = IotCardConstance.FEATURE_DISABLE
                                noiseMap[IotCardConstance.NOISE_CLOSE] = IotCardConstance.FEATURE_DISABLE
                                noiseMap[IotCardConstance.NOISE_TRANSPARENT] = IotCardConstance.FEATURE_ENABLE
                            }

                            1->{
                                noiseMap[IotCardConstance.NOISE_CANCELLATION] = IotCardConstance.FEATURE_DISABLE
                                noiseMap[IotCardConstance.NOISE_CLOSE] = IotCardConstance.FEATURE_ENABLE
                                noiseMap[IotCardConstance.NOISE_TRANSPARENT] = IotCardConstance.FEATURE_DISABLE
                            }
                            0->{

                                noiseMap[IotCardConstance.NOISE_CANCELLATION] = IotCardConstance.FEATURE_ENABLE
                                noiseMap[IotCardConstance.NOISE_CLOSE] = IotCardConstance.FEATURE_DISABLE
                                noiseMap[IotCardConstance.NOISE_TRANSPARENT] = IotCardConstance.FEATURE_DISABLE
                            }
                            else->{}
                        }
                        noiseMap[IotCardConstance.KEY_IS_FEATURE_ENABLE] = isDisable

                        serviceMap[IotCardConstance.FEATURE_NOISE_CANCELLATION_MODE] = noiseMap
                    }

                    // State 0, or a missing provider, adds no find entry. State 1 asks the
                    // provider, state 2 uses the shared isHeadphonesFindPlaying flag, and any
                    // other state is reported as disabled.
                    val insideFindState:Int = mTwsDeviceSpi?.getCurrentTwsInsideFind(device.mDid, device.pid) ?: 0
                    if (insideFindState != 0){
                        val isSupportRing: Boolean? = when(insideFindState){
                            1->{
                                mTwsDeviceSpi?.getSupportTwsIsFinding(device.mDid)
                            }
                            2->{
                                isHeadphonesFindPlaying
                            }
                            else->false
                        }
                        val ringMap:LinkedHashMap<String ,String> = LinkedHashMap()
                        // A null answer from the provider also counts as disabled.
                        if(isSupportRing == true){
                            ringMap[IotCardConstance.FIND_EARPHONE] = IotCardConstance.FEATURE_ENABLE
                        }else{
                            ringMap[IotCardConstance.FIND_EARPHONE] = IotCardConstance.FEATURE_DISABLE
                        }
                        serviceMap[IotCardConstance.FIND_EARPHONE] = ringMap
                    }


                }
            }

            // Both router features are listed with empty maps, so only the presence of their keys
            // carries meaning.
            11 -> { // mifi
                serviceMap[IotCardConstance.FEATURE_ROUTER_CONNECT_MANAGE] = LinkedHashMap<String, Any>()
                serviceMap[IotCardConstance.FEATURE_ROUTER_NET_SETTING] = LinkedHashMap<String, Any>()
            }
        }
        return serviceMap
    }

    @JvmField
    var isHeadphonesFindPlaying: Boolean = false

    /**
     * Returns "" when no IR service is available.
     */
    @JvmStatic
    fun getIrPid() = ServiceLoaderExt.loadFirstClass(IIrDeviceInfoSpi::class.java)?.getIrPid() ?: ""

    @JvmStatic
    fun setClick(application: Application) {
        // The click is reported to the SDK with this application's package name and a callback
        // that does nothing.
        val packageName = application.packageName
        SdkInit.clickCardSwitch(packageName) { }
    }

    suspend fun matterSwitchClick(deviceId: String) {
        //点击点闪开关
        val matterInfoSpi = ServiceLoaderExt.loadFirstClass(IMatterInfoSpi::class.java)
        // Reads the switch state through getMatterDeviceSwitchState, not the local variant used
        // when building the card, and then requests the opposite state.
        val isOn = matterInfoSpi?.getMatterDeviceSwitchState(deviceId) ?: false
        matterInfoSpi?.fastSwitchMatterDevice(deviceId, !isOn)
    }
}
