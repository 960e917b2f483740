/*
 * Decides whether to switch a connected earphone's game mode on or off so that it follows the
 * phone's system game-mode setting. startHandlerAutoGameMode is the entry point: it waits for app
 * init, then requires a "1" trigger and a logged-in user. It picks a connected earphone through
 * sysHasSybeNexSupportDevice and hasBindCurrentFamily, making sure an SPP link exists and
 * connecting first if needed. openGameMode or closeGameMode then sends the change, guided by the
 * earphone's manual game-mode state and a stored per-address auto flag, and an analytics event is
 * sent.
 */
package com.syretro.nebula.devices.tws.repository

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import com.syretro.nebula.device.base.PairedDevice
import com.syretro.nebula.devices.tws.util.BluetoothUtil
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.devices.tws.util.TwsDataUtil
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.user.IUserInfoSpi
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.permission.BlePermissionUtil
import kotlinx.coroutines.delay
import java.util.TreeMap

class TwsAutoGameMode {
    suspend fun startHandlerAutoGameMode(context: Context, isSysGameModeOpen: String?) {
        LogUtil.i("TwsAutoGameMode startHandlerAutoGameMode isSysGameModeOpen:$isSysGameModeOpen")

        // Polls every 100 ms for at most 100 rounds (about 10 s) and then goes on even if init
        // never finished.
        var waitCount = 100
        //每100ms查询app是否可用
        while (CommonApplication.isInit == false && waitCount > 0) {
            delay(100)
            waitCount--
        }

        // The wait runs before this check, so a null or non-"1" value still delays the return by
        // up to 10 s.
        if (isSysGameModeOpen != "1") {
            return
        }


        val userInfoSpi = ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)
        if (userInfoSpi == null || userInfoSpi.isUserLogin() == false) {
            LogUtil.e("TwsAutoGameMode 未登录，不处理")
            return
        }


        val supportDevice = sysHasSybeNexSupportDevice()
        if (supportDevice == null) {
            LogUtil.e("TwsAutoGameMode  系统没有Welife支持的蓝牙设备，不处理")
            return
        }
        supportDevice.run {
            val deviceAddress = this.address


            LogUtil.d("TwsAutoGameMode deviceAddress : $deviceAddress")


            // A device counts as bound only if a paired device's mDid equals this Bluetooth
            // address; otherwise nothing is done.
            val pairedDevice = hasBindCurrentFamily(deviceAddress)
            LogUtil.d("TwsAutoGameMode pairedDevice : $pairedDevice")
            if (pairedDevice == null) {
                LogUtil.e("TwsAutoGameMode  耳机没有绑定在当前家庭，不处理")
                return
            }


            // With an SPP link the logic runs at once; without one, the same steps run in the
            // connect callback, and only on success.
            val isTwsSppConnected = TwsConnectManager.isTwsSppConnected(deviceAddress)
            if (isTwsSppConnected) {
                LogUtil.e("TwsAutoGameMode  耳机已连接，开始处理游戏模式")
                // gameModeB == 1 is read as the manual game-mode switch being on; a missing info
                // bean gives false.
                val gameModeIsOpen = TwsDeviceManager.getTwsInfoBean(deviceAddress)?.gameModeB == 1
                val autoGameModeIsOpen = isAutoGameModeIsOpen(context, deviceAddress)

                // The global setting defaults to 0 when absent, which leads to the close path.
                val sysInGameMode = Settings.Global.getInt(
                    context.contentResolver, "transsion_game_mode", 0) == 1

                LogUtil.i("TwsAutoGameMode gameModeIsOpen : $gameModeIsOpen , autoGameModeIsOpen : $autoGameModeIsOpen ,sysInGameMode:$sysInGameMode")
                if (sysInGameMode == true) {
                    openGameMode(deviceAddress, gameModeIsOpen, autoGameModeIsOpen)
                } else {
                    closeGameMode(deviceAddress)
                }

                // The event reports the stored auto flag whether or not a mode command was
                // actually sent.
                val isWorking = autoGameModeIsOpen
                val pid = pairedDevice.pid
                val mDid = pairedDevice.mDid
                val bundle = Bundle()
                bundle.putString("pid", pid)
                bundle.putString("is_auto_gamemode_work", isWorking.toString())
                // A null pid is passed to creatDid as an empty string.
                bundle.putString("did", DidUtil.creatDid(pid ?: "", mDid))
                AthenaUtil.sendAthenaData(bundle, "wl_earphone_phone_game_mode_changed")
            } else {
                LogUtil.e("TwsAutoGameMode  耳机未连接，开始连接")

                // connectDevice suspends until the connect attempt finishes and then calls this
                // lambda once with its result.
                connectDevice(deviceAddress) { result ->
                    if (result == false) {
                        LogUtil.e("TwsAutoGameMode 设备" + deviceAddress + "连接失败，不处理")
                    } else {
                        val gameModeIsOpen = TwsDeviceManager.getTwsInfoBean(deviceAddress)?.gameModeB == 1
                        val autoGameModeIsOpen =
                            isAutoGameModeIsOpen(context, deviceAddress)

                        val sysInGameMode = Settings.Global.getInt(
                            context.contentResolver, "transsion_game_mode", 0
                        ) == 1

                        LogUtil.i("TwsAutoGameMode gameModeIsOpen : $gameModeIsOpen , autoGameModeIsOpen : $autoGameModeIsOpen ,sysInGameMode:$sysInGameMode")
                        if (sysInGameMode == true) {
                            openGameMode(deviceAddress, gameModeIsOpen, autoGameModeIsOpen)
                        } else {
                            closeGameMode(deviceAddress)
                        }

                        val isWorking = autoGameModeIsOpen
                        val pid = pairedDevice.pid
                        val mDid = pairedDevice.mDid
                        val bundle = Bundle()
                        bundle.putString("pid", pid)
                        bundle.putString("is_auto_gamemode_work", isWorking.toString())
                        bundle.putString("did", DidUtil.creatDid(pid ?: "", mDid))
                        AthenaUtil.sendAthenaData(bundle, "wl_earphone_phone_game_mode_changed")
                    }
                }
            }
        }

    }

    /**
     * 检测系统蓝牙当前连接的设备里， 是否有 与welife SDK支持的设备 -蓝牙名称匹配的。
     * 返回Device对象，方便获取地址与蓝牙名称
     */
    suspend fun sysHasSybeNexSupportDevice(): BluetoothDevice? {
        // Without the scan/connect permission no device can be returned.
        if (BlePermissionUtil.checkHasBleScanConnectPermission() == false) {
            LogUtil.e("TwsAutoGameMode sysHasSybeNexSupportDevice checkHasBluetoothConnectPermission 权限校验未通过")
            return null
        }

        val connectDevices = BluetoothUtil.getSystemConnectDevice()
        if (connectDevices.isNullOrEmpty()) {
            LogUtil.e("TwsAutoGameMode sysHasSybeNexSupportDevice 系统未绑定任何蓝牙设备")
            return null
        }
        LogUtil.i("TwsAutoGameMode sysHasSybeNexSupportDevice: ${
            connectDevices.joinToString {
                val name = it.name
                "$name"
            }
        }")

        val hasSupportBtDevies = mutableListOf<BluetoothDevice>()
        connectDevices.forEach {
            //这里的判定是根据 蓝牙名称是否在配置表中 存在判定
            val btName = it.name
            // A device is supported when its name maps to a non-empty pid in the repository's name
            // table.
            val pidByName = TwsRepository.getDevicePidByName(btName)
            if (TextUtils.isEmpty(pidByName) == false) {
                hasSupportBtDevies.add(it)
            }
        }
        LogUtil.e("TwsAutoGameMode sysHasSybeNexSupportDevice bluetoothDevice size:$hasSupportBtDevies")

        // find checks devices in order and stops at the first one that supports game mode, so at
        // most one device is handled even when several match.
        var device = hasSupportBtDevies.find {
            //检测到蓝牙名称支持后，还要检测是否支持游戏模式
            isSupportAutoGameMode(it.address)
        }

        LogUtil.d("TwsAutoGameMode sysHasSybeNexSupportDevice 返回的设备：$device")
        return device
    }


    /**
     * 当前连接的耳机，是否支持游戏模式切换。
     */
    suspend fun isSupportAutoGameMode(deviceAddress: String): Boolean {
        // The looked-up device only appears in the log; the answer depends only on supportGameMode
        // == 1 in the locally stored function bean.
        val device = hasBindCurrentFamily(deviceAddress)
        val functionBean = TwsDataUtil.getLocalFunBean(deviceAddress, "not pid")
        val isSupport = functionBean.supportGameMode == 1
        LogUtil.i("TwsAutoGameMode 是否支持自动游戏模式: device: $device , $isSupport")
        return isSupport
    }

    /**
     * 当前连接的耳机是否绑定在当前家庭中 ，即耳机属于当前家
     */
    suspend fun hasBindCurrentFamily(deviceAddress: String): PairedDevice? {
        // Returns null when no device-manager service is loaded, the paired list is null, or no
        // entry matches.
        val deviceManager = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
            ?: return null
        return deviceManager.getPairedDeviceList()
            ?.firstOrNull {
                it.mDid == deviceAddress
            }
    }


    private fun closeGameMode(deviceAddress:String) {
        val gameModeA = TwsDeviceManager.getTwsInfoBean(deviceAddress)?.gameModeA
        val gameModeB = TwsDeviceManager.getTwsInfoBean(deviceAddress)?.gameModeB
        LogUtil.i("TwsAutoGameMode closeGameMode gameModeA : $gameModeA , gameModeB : $gameModeB ")


        // Manual game mode being on wins, so it is left untouched; gameModeA == 0 means the mode
        // is already off. When the info bean is missing, both values are null, so the else branch
        // sends the close command.
        if (gameModeB == 1) {
            LogUtil.e("TwsAutoGameMode 游戏模式本身是开着的 不处理")
        } else if (gameModeA == 0) {
            LogUtil.e("TwsAutoGameMode 说明游戏模式已经是关闭状态,不处理")
        } else {
            LogUtil.i("TwsAutoGameMode 设置游戏模式gameMode：false")
            TwsDeviceManager.setGameMode(0, deviceAddress, false)
        }
    }

    private fun openGameMode(
        deviceAddress: String,
        gameModeIsOpen: Boolean,
        autoGameModeIsOpen: Boolean
    ) {
        // Game mode is switched on only when the manual switch is off and the user's auto flag for
        // this address is true; a manual "on" is never overridden here.
        if (gameModeIsOpen == true) {
            LogUtil.i("TwsAutoGameMode 说明手动游戏模式已打开，说明耳机已处于游戏模式状态,不处理")
        }else if (autoGameModeIsOpen.not()) {
            LogUtil.i("TwsAutoGameMode 耳机自动游戏模式开关未开启  不处理")
        } else {
            LogUtil.i("TwsAutoGameMode 游戏手动开关关闭，自动游戏模式打开，去打开耳机的游戏模式")
            LogUtil.i("TwsAutoGameMode 设置游戏模式gameMode：true")
            TwsDeviceManager.setGameMode(1, deviceAddress, false)
        }
    }

    private fun isAutoGameModeIsOpen(context: Context, deviceAddress: String): Boolean {

        // The flag is stored as a JSON object mapping device address to Boolean, with an empty
        // string as the default when nothing is saved.
        val jsonStr = DataStoreUtil.output(
            context,
            "tws_auto_game_mode_flag",
            ""
        ) as? String
        val type = object : TypeToken<TreeMap<String,Boolean>>() {}.type
        // Gson returns null for empty or null input, so an unset store gives false; for example
        // {"X":true} gives true for address "X" and false for any other address.
        val map =  Gson().fromJson<TreeMap<String, Boolean>>(jsonStr, type)
        if(map == null) {
            return false
        }else{
            val containsKey = map.containsKey(deviceAddress)
            if(containsKey){
                val booleanV = map[deviceAddress]
                if(booleanV == true){
                    return true
                }
            }
        }
        return false
    }

    suspend fun connectDevice(mDid: String, function: (result:Boolean) -> Unit) {
        // The SPP connect result is passed straight to the callback, which then runs in this
        // coroutine after the connect returns.
        val connectResult = TwsDeviceManager.connectSppTwsDevice(mDid)
        function.invoke(connectResult)
    }


}
