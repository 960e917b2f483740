/*
 * Adapts true-wireless earbuds to the shared device-card framework. Binding sends a feature report
 * to analytics, connect picks one of three link routes, and card show, card hide and unbind set up
 * or tear down per-address listeners and jobs. The routes report link state through
 * onConnectStateChange, with 1 when linked and 2 when not, and when linked they push battery
 * values through onUiStateChange. SPP earbuds get listeners from
 * observerDeviceConnectAndDataChange, while classic-only earbuds get one battery value and a
 * classic-link listener. Work runs on a shared IO coroutine scope, and per-address jobs are kept
 * in two maps so that later calls can find them.
 */
package com.syretro.nebula.devices.tws.device

import android.os.Bundle
import android.text.TextUtils
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.device.base.DeviceType
import com.syretro.nebula.devices.tws.bean.FunBean
import com.syretro.nebula.devices.tws.bean.TwsScanExtraBean
import com.syretro.nebula.devices.tws.connect.TwsAidlHelper
import com.syretro.nebula.devices.tws.repository.ITwsConnectListener
import com.syretro.nebula.devices.tws.repository.TwsConnectManager
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager
import com.syretro.nebula.devices.tws.repository.TwsRepository
import com.syretro.nebula.devices.tws.ui.activity.TwsControlActivity
import com.syretro.nebula.devices.tws.util.BluetoothUtil
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.devices.tws.util.PhoneStateUtil
import com.syretro.nebula.devices.tws.util.SysGameUtil
import com.syretro.nebula.devices.tws.util.TwsDataUtil
import com.syretro.nebula.devices.tws.util.TwsDialogUtil
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.db.DbUtils
import com.syretro.nebula.librarybase.db.TwsEntity
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.librarybase.utils.JsonUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.athena.FireBaseBuryPointUtil
import com.syretro.nebula.librarybase.utils.permission.BlePermissionUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import java.lang.reflect.Type
import java.util.TreeMap

abstract class TwsBaseDevice : DeviceType() {
    /**
     * Prefix for log lines. Joined with an address, it also forms the key under which this class
     * registers and removes its listeners.
     */
    private val TAG = "TwsBaseDevice"
    /**
     * Jobs launched here run on the IO dispatcher and are not children of the calling coroutine. A
     * caller's timeout or cancellation therefore does not reach them, and they keep running after
     * the launching method returns.
     */
    private val mScope = CoroutineScope(Dispatchers.IO)
    /**
     * Looked up once when the object is built and may be null. When no implementation is found and
     * the scan gave no pid, connect goes on with a null pid.
     */
    private val mIDeviceManagerSpi = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
    /**
     * Holds the battery-flow collection job for each address. Every read and write happens inside
     * synchronized(mDeviceDataChangeJobMap), here and in unbind, so a new observer and an unbind
     * do not race on the same entry.
     */
    private val mDeviceDataChangeJobMap: TreeMap<String, Job> = TreeMap()
    /**
     * Holds the card-show job for each address. onCardShow checks it to skip a new show while the
     * previous one is still active.
     */
    private val mCardShowJobMap: TreeMap<String, Job> = TreeMap()
    /**
     * Class name of the control screen opened from the card.
     */
    override val iotCardControlPageClassName: String
        get() = TwsControlActivity::class.java.getName()

    /**
     * Route path of the control screen. It is the same constant for every address and pid.
     */
    override fun getARouterControlPagePath(): String {
        return "/ModuleTws/ControlActivity"
    }

    /**
     * Sends a one-off analytics record after binding. The record is built from the earbud's local
     * feature bean and its stored dialog settings. Most bean flags count as supported only when
     * they equal 1, while supportLookupSound counts as supported when it is nonzero. The same
     * Bundle goes out under the same event name to both analytics back ends.
     */
    override fun afterBindSuccess(macAddress: String, pid: String) {
        val funBean: FunBean = TwsDataUtil.getLocalFunBean(macAddress, pid)
        val twsEntity: TwsEntity? = DbUtils.getDb().twsDao()?.getTwsEntity(macAddress)
        // supportOsPopupShow is the inverse of showSetDialog. With no stored entity it is true,
        // while supportSybenexPopupsSwitch is false.
        val supportTwsAuto: Boolean = SysGameUtil.isSupportTwsAuto()
        // 是否支持多设备连接
        val supportDualConnection = funBean.supportMultiDeviceTorsion == 1
        // 查找设备的支持方式
        var supportFindTws = "false"
        //显示重置弹窗  如果不显示就是  true
        val supportOsPopupShow: Boolean = !(twsEntity?.showSetDialog ?: false)
        //连接手机历史
        val supportManageHistoryDevices = funBean.supportDeviceListDisplayed == 1
        //Talk-Aware
        val supportTalkAware: Boolean = funBean.supportIntelligentRemovable == 1
        //是否弹引导窗
        val supportSybenexPopupsSwitch = twsEntity?.showSetDialog ?: false
        //是否支持用户更换弹窗样式
        val supportSybenexChangeThem = twsEntity?.showDialogBg ?: false
        // OS find takes precedence over the earbud's own sound find. supportLookup 1 together with
        // phone support gives "support_os_find". Otherwise any nonzero supportLookupSound gives
        // "support_sybenex_find", and with neither the value stays "false".
        if (funBean.supportLookup == 1 && PhoneStateUtil.getIsSupportFindEarphones()) {
            supportFindTws = "support_os_find"
        } else if (funBean.supportLookupSound != 0) {
            supportFindTws = "support_sybenex_find"
        }
        val did = DidUtil.creatDid(pid, macAddress)

        // 如果支持查找设备，并且系统支持OS查找设备，则根据OS查找设备的开关状态上报数据
        var supportOsFind = "" // 默认不支持
        // os_find_toggle_state is "on" or "off" only on the OS-find path. On the other two paths
        // it is sent as an empty string.
        if (supportFindTws == "support_os_find") {
            supportOsFind = if (PhoneStateUtil.getIsFindEarphonesSwitchOn()) "on" else "off"
        }
        //是否支持 语音透传
        val supportVoicePassthroughOnly: Boolean = funBean.supportVocalTransmission == 1
        //是否支持 降噪强度
        val supportNoiseCancelStrength: Boolean = funBean.supportDenoise == 1
        //是否支持 拟合测试
        val supportFitTest: Boolean = funBean.supportFitDetection == 1

        // Every flag is sent as the string "true" or "false". The exceptions are support_find_tws
        // with its three values and os_find_toggle_state.
        val params = Bundle()
        params.putString("pid", pid)
        params.putString("did", did)
        params.putString("support_os_popups", if (supportOsPopupShow) "true" else "false")
        params.putString("support_auto_game_mode", if (supportTwsAuto) "true" else "false")
        params.putString("support_dual_connection", if (supportDualConnection) "true" else "false")
        params.putString("support_manage_history_devices", if (supportManageHistoryDevices) "true" else "false")
        params.putString("support_talk_aware", if (supportTalkAware) "true" else "false")
        params.putString("show_sybenex_popups_switch", if (supportSybenexPopupsSwitch) "true" else "false")
        params.putString("support_sybenex_change_theme", if (supportSybenexChangeThem) "true" else "false")
        params.putString("support_find_tws", supportFindTws)
        params.putString("os_find_toggle_state", supportOsFind)
        params.putString("support_voice_passthrough_only", if (supportVoicePassthroughOnly) "true" else "false")
        params.putString("support_noise_cancel_strength", if (supportNoiseCancelStrength) "true" else "false")
        params.putString("support_fit_test", if (supportFitTest) "true" else "false")
        AthenaUtil.sendAthenaData(params, "wl_device_info_report_after_bind")
        FireBaseBuryPointUtil.sendFireBaseBuryPoint(params, "wl_device_info_report_after_bind")
    }

    /**
     * Card clicks are not handled here: every option returns 0 without touching the earbud.
     */
    override suspend fun clickCardFunction(deviceAddress: String, option: Int): Int? {
        return 0
    }


    /**
     * Chooses a link route from the scan extras. SPP-capable earbuds connect over SPP. Earbuds
     * with a missing or "1.0" BLE firmware version try SPP first and fall back to classic. Any
     * other version goes straight to classic.
     */
    override fun connect(deviceAddress: String, extras: String?) {
        LogUtil.d("【设备连接step】4. TWS 业务方自己实现的connect方法 deviceAddress:$deviceAddress,  extras:$extras")

        mScope.launch {
            try {

                withTimeout(60000) {

                    //获取广播扫描时，用户返回的数据
                    val twsScanExtraBean = JsonUtil.json2Bean(
                        extras.toString(),
                        TwsScanExtraBean::class.java
                    )
                    LogUtil.i("$TAG connect twsScanExtraBean : $twsScanExtraBean")

                    // 如果连接参数为空，则返回结果
                    if (twsScanExtraBean == null) {
                        LogUtil.i("$TAG twsScanExtraBean 为null ,认为连接失败")
                        onConnectStateChange(deviceAddress, 2)
                        return@withTimeout
                    }

                    val bleFirmwareVersion: String? = twsScanExtraBean.bleFirmwareVersion
                    val scanPid: String? = twsScanExtraBean.pid

                    val isSupportSpp = TwsDeviceManager.isDeviceSupportSpp(
                        scanPid, deviceAddress,
                        bleFirmwareVersion, "connect"
                    )

                    LogUtil.i("$TAG 该设备是否支持SPP : $isSupportSpp")

                    //scanPid 为空时从已配对设备列表中获取 pid
                    val deviceCompletedPid = if (scanPid.isNullOrEmpty()) {
                        // A scan pid takes precedence. Only when it is null or empty is the paired
                        // list searched for an entry whose mDid equals the address. If neither
                        // source gives a pid, no resource download starts, but the connect still
                        // goes on.
                        val firstOrNull =
                            mIDeviceManagerSpi?.getPairedDeviceList()
                                ?.firstOrNull { it.mDid == deviceAddress }
                        LogUtil.i("$TAG 该设备是否支持SPP firstOrNull : $firstOrNull")
                        firstOrNull?.pid
                    } else {
                        scanPid
                    }
                    LogUtil.i("$TAG deviceCompletedPid :$deviceCompletedPid")

                    deviceCompletedPid?.let { pid ->
                        TwsDataUtil.downloadResource(pid, null)
                    }

                    //支持spp的设备通过spp去管理连接
                    if (isSupportSpp) {
                        connectTwsDevice(deviceAddress)
                        //版本号为空或为 1.0 时按双版本管理连接，否则按不支持spp的设备直接连接
                    } else if (bleFirmwareVersion.isNullOrEmpty() || bleFirmwareVersion == "1.0") {
                        //双版本管理连接
                        connectDoubleVersionDevice(deviceAddress)
                    } else {
                        //直接连接经典蓝牙后更新数据
                        connectUnSupportSppDevice(deviceAddress)
                    }
                }
            } catch (e: TimeoutCancellationException) {
                LogUtil.i("$TAG connect 已经超时了 认为连接失败")
                // The 60000 ms limit has run out. State 2 is reported only when SPP did not come
                // up in the meantime, so a late success is not overwritten. Work that
                // connectUnSupportSppDevice started on mScope is not bounded by that limit.
                if (!TwsConnectManager.isTwsSppConnected(deviceAddress)) {
                    onConnectStateChange(deviceAddress, 2)
                }
            }

        }
    }

    /**
     * Runs in its own mScope job, so callers return before it finishes. The result always comes
     * from updateUnSupportSppDeviceData, which checks the classic link itself, so a failed
     * connectClassBle ends as state 2.
     */
    private fun connectUnSupportSppDevice(deviceAddress: String) {
        LogUtil.i("$TAG start 不支持spp的设备的连接实现")
        mScope.launch {
            val classConnected = BluetoothUtil.bluetoothDeviceIsConnected((deviceAddress))
            LogUtil.d("$TAG 不支持spp的耳机经典蓝牙是否连接 bluetoothDeviceIsConnected：$classConnected")
            if (classConnected) {
                updateUnSupportSppDeviceData(deviceAddress)
                return@launch
            }
            TwsDeviceManager.connectClassBle(deviceAddress)
            updateUnSupportSppDeviceData(deviceAddress)
        }
    }

    /**
     * SPP is tried first, and classic only if SPP fails. On SPP success the address is added to a
     * JSON map of addresses that spoke SPP, stored under "tws_multi_firmware_support_spp_key". For
     * example, a stored {"A":true} becomes {"A":true,"B":true} after connecting B, and an empty
     * store becomes {"B":true}.
     */
    private suspend fun connectDoubleVersionDevice(deviceAddress: String) {
        LogUtil.i("$TAG " + "开始连接多个版本的设备 先连接spp spp连接失败再连接经典蓝牙")
        val isConnect = TwsDeviceManager.connectSppTwsDevice(deviceAddress)
        LogUtil.d("$TAG connectDoubleVersionDevice connectState: $isConnect")
        if (isConnect) {
            onConnectStateChange(deviceAddress, 1)
            observerDeviceConnectAndDataChange(deviceAddress)
            var mMultiFirmwareSupportSppMap: TreeMap<String, Boolean> = TreeMap()
            val multiFirmwareSupportSppStr: String =
                DataStoreUtil.output(
                    CommonApplication.getApplication(),
                    "tws_multi_firmware_support_spp_key",
                    ""
                )
            if (TextUtils.isEmpty(multiFirmwareSupportSppStr)) {
                mMultiFirmwareSupportSppMap[deviceAddress] = true
            } else {
                val treemapType: Type =
                    object : TypeToken<TreeMap<String, Boolean>>() {}.type
                mMultiFirmwareSupportSppMap = Gson().fromJson(multiFirmwareSupportSppStr, treemapType)
                mMultiFirmwareSupportSppMap[deviceAddress] = true
            }

            DataStoreUtil.input(
                CommonApplication.getApplication(),
                "tws_multi_firmware_support_spp_key",
                Gson().toJson(mMultiFirmwareSupportSppMap)
            )
            updateSupportSppDeviceData(deviceAddress)
            LogUtil.i(TwsDeviceManager.TAG + " 清空当前保存的配对状态")
            // Clears the pair-mode entries of every address, not only this one.
            TwsDeviceManager.mTwsPairModeMap.clear()

        } else {
            connectUnSupportSppDevice(deviceAddress)
        }
    }

    /**
     * Reports 1 on SPP success and 2 on failure. Listeners and battery observation start only on
     * success, but the pair-mode map is cleared in both cases.
     */
    private suspend fun connectTwsDevice(deviceAddress: String) {
        LogUtil.i("$TAG  connectTwsDevice 开始支持spp的设备的连接实现")
        val isConnected = TwsDeviceManager.connectSppTwsDevice(deviceAddress)
        val pairState =
            if (!isConnected) 2 else 1
        LogUtil.i("$TAG connectTwsDevice connect $deviceAddress 将连接结果${isConnected}回传给DeviceManager")
        onConnectStateChange(deviceAddress, pairState)
        if (isConnected) {
            observerDeviceConnectAndDataChange(deviceAddress)
        }
        LogUtil.i(TwsDeviceManager.TAG + " 清空当前保存的配对状态")
        TwsDeviceManager.mTwsPairModeMap.clear()
    }

    /**
     * Stops the SPP client first and only then reports state 2. No classic link is touched here.
     */
    override fun disconnect(deviceAddress: String) {
        mScope.launch {
            LogUtil.i(" $TAG disconnect deviceAddress : $deviceAddress")
            TwsDeviceManager.stopSppClient(deviceAddress, "$TAG disconnect")
            onConnectStateChange(deviceAddress, 2)
        }
    }

    /**
     * Returns the Boolean from TwsDataUtil.syncTwsData unchanged.
     */
    override suspend fun getDeviceConfig(pid: String, did: String): Boolean {
        return TwsDataUtil.syncTwsData(pid, did)
    }

    /**
     * Re-checks the link each time a card is shown. With Bluetooth off it reports state 2 and
     * stops. Earbuds that are SPP-capable, or that checkMultipleFirmwareIsSupportSpp accepts, take
     * the SPP path. All others take the classic path through updateUnSupportSppDeviceData.
     */
    override fun onCardShow(deviceAddress: String) {
        LogUtil.i(" $TAG onCardShow deviceAddress:" + deviceAddress)
        // Only one card-show job per address may run. A card shown again while its last job runs
        // leaves that job to finish: cancelled, it could drop its SPP link while the socket is
        // connecting, and the next caller would make a second client for the earbud.
        if (mCardShowJobMap[deviceAddress] != null && mCardShowJobMap[deviceAddress]?.isActive == true) {
            return
        }
        mCardShowJobMap[deviceAddress] = mScope.launch {
            if (!BlePermissionUtil.checkBleSwitchIsOpen()) {
                LogUtil.i(" $TAG onCardShow 蓝牙未打开")
                onConnectStateChange(deviceAddress, 2)
                return@launch
            }
            // Loads the SPI again instead of using mIDeviceManagerSpi. If no implementation is
            // found, or the address is not in the paired list, extraPid is null when SPP support
            // is decided.
            val firstOrNull =
                ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
                    ?.getPairedDeviceList()
                    ?.firstOrNull { it.mDid == deviceAddress }
            //获取广播扫描时，用户返回的数据
            val twsScanExtraBean = JsonUtil.json2Bean(
                firstOrNull?.extraObject.toString(),
                TwsScanExtraBean::class.java
            )
            LogUtil.i(" $TAG onCardShow , scanExtraBean: $twsScanExtraBean")
            val extraPid: String? = firstOrNull?.pid
            val extraBleFirmwareVersion: String? = twsScanExtraBean?.bleFirmwareVersion

            val isSupportSpp = TwsDeviceManager.isDeviceSupportSpp(
                extraPid, deviceAddress,
                extraBleFirmwareVersion, "onCardShow"
            )

            LogUtil.i(" $TAG onCardShow , isSupportSpp: $isSupportSpp")

            /**
             * 确定是否是需要双版本管理连接的设备
             */
            if (!isSupportSpp) {
                val isSupportDoubleVersion: Boolean =
                    TwsDeviceManager.checkMultipleFirmwareIsSupportSpp(deviceAddress)
                if (isSupportDoubleVersion) {
                    TwsDeviceManager.initTwsMap(deviceAddress)
                    //判断是否连接了spp
                    var connectState = TwsConnectManager.isTwsSppConnected(deviceAddress)
                    LogUtil.i("$TAG 先更新一次连接状态 deviceAddress：$deviceAddress , connectState：$connectState")
                    // When classic is up but SPP is not, one SPP connect is tried before
                    // reporting. When classic is down, nothing is tried and state 2 is reported.
                    // The classic listener set up next will start SPP if classic comes back later.
                    if (!connectState && TwsConnectManager.isTwsClassConnected(deviceAddress)) {
                        connectState = TwsDeviceManager.connectSppTwsDevice(deviceAddress)
                    }
                    onConnectStateChange(
                        deviceAddress,
                        if (!connectState) 2 else 1
                    )
                    observerDeviceConnectAndDataChange(deviceAddress)
                } else {
                    updateUnSupportSppDeviceData(deviceAddress)
                }
            } else {
                // Follows the same steps as the double-version branch above: set up the state
                // maps, try SPP once if only classic is up, report the state, then observe.
                TwsDeviceManager.initTwsMap(deviceAddress)
                //判断是否连接了spp
                var connectState = TwsConnectManager.isTwsSppConnected(deviceAddress)
                LogUtil.i("$TAG 先更新一次连接状态 deviceAddress：$deviceAddress , connectState：$connectState")
                if (!connectState && TwsConnectManager.isTwsClassConnected(deviceAddress)) {
                    connectState = TwsDeviceManager.connectSppTwsDevice(deviceAddress)
                }
                onConnectStateChange(
                    deviceAddress,
                    if (!connectState) 2 else 1
                )
                observerDeviceConnectAndDataChange(deviceAddress)
            }
        }
    }

    /**
     * Removes the entries keyed TAG_<address> from the SPP listener map and the Bluetooth state
     * callback map. The battery job in mDeviceDataChangeJobMap is not touched here.
     */
    override fun onCardHide(deviceAddress: String) {
        LogUtil.i(" $TAG onCardHide : $deviceAddress")
        TwsConnectManager.mTwsSppConnectListenerMap.remove("${TAG}_$deviceAddress")
        TwsRepository.mBluetoothStateCallBack.remove("${TAG}_$deviceAddress")
    }

    override fun unbind(deviceAddress: String) {
        mScope.launch {
            LogUtil.i(" $TAG unbind deviceAddress : $deviceAddress")
            // The job is removed and returned while the lock is held, and cancel runs after the
            // lock is released. When no job was stored, remove gives null and the call does
            // nothing.
            synchronized(mDeviceDataChangeJobMap) { mDeviceDataChangeJobMap.remove(deviceAddress) }?.cancel()
            TwsAidlHelper.sybeNexDisConnectSpp2Wls(deviceAddress)
            //设置当前设备的主动解绑标志
            DataStoreUtil.input(CommonApplication.getApplication(), "actively_unbinds_flag_" + deviceAddress, true)
            TwsDeviceManager.stopSppClient(deviceAddress, "unbind-----")
            TwsDeviceManager.removeAllStateMap(deviceAddress)
            LogUtil.e("TwsFastBindDevice mFastBindCancelTag : false , 快速绑定标志位被重置了")
            TwsDialogUtil.unbindTws(deviceAddress)
        }
    }

    /**
     * A classic-only earbud reports one combined value under CARD_DATA_TYPE_BATTERY_VALUE, not the
     * left and right pair used for SPP. The listener registered at the end reports only connection
     * changes; it does not refresh the battery.
     */
    private suspend fun updateUnSupportSppDeviceData(deviceAddress: String) {
        if (!TwsConnectManager.isTwsClassConnected(deviceAddress)) {
            onConnectStateChange(deviceAddress, 2)
            return
        }
        onConnectStateChange(deviceAddress, 1)
        val battery: Int =
            BluetoothUtil.getClassicBluetoothBattery(deviceAddress).toInt()
        val dataMap = HashMap<Int, Int>()
        dataMap[SybenexDevice.CardDataType.CARD_DATA_TYPE_BATTERY_VALUE.ordinal] = battery
        onUiStateChange(deviceAddress, dataMap)
        TwsConnectManager.addTwsClassConnectListener("${TAG}_$deviceAddress", deviceAddress,
            object : ITwsConnectListener {
                override fun onTwsDeviceConnectChange(connectState2: Boolean) {
                    onConnectStateChange(
                        deviceAddress,
                        if (connectState2) 1 else 2
                    )
                }
            })
    }

    /**
     * Always returns a one-entry map holding an empty status content. The address and the create
     * flag only affect the log.
     */
    override fun getCardContents(create: Boolean, deviceAddress: String): HashMap<Int, Any> {
        LogUtil.i(" $TAG getCardContents : $deviceAddress")
        val hashMap: HashMap<Int, Any> = HashMap()
        hashMap[SybenexDevice.CardDataType.CARD_DATA_TYPE_STATUS_CONTENT.ordinal] = ""
        return hashMap
    }

    /**
     * Every call returns null for every card data type.
     */
    override fun getCardContent(create: Boolean, deviceAddress: String, cardDataType: SybenexDevice.CardDataType): Any? {
        LogUtil.i("$TAG getCardContent : $deviceAddress")
        return null
    }

    /**
     * Called after each SPP success and from onCardShow, so these listeners are registered again
     * under the same key each time. The battery value is refreshed once right away, whether or not
     * a flow collector is started below.
     */
    private fun observerDeviceConnectAndDataChange(deviceAddress: String) {

        TwsConnectManager.addTwsClassConnectListener("${TAG}_$deviceAddress", deviceAddress,
            object : ITwsConnectListener {
                override fun onTwsDeviceConnectChange(connected: Boolean) {
                    //经典已连接并且没有进行spp连接
                    if (connected && !TwsConnectManager.isTwsSppConnected(deviceAddress)) {
                        mScope.launch {
                            TwsDeviceManager.startSppClient(deviceAddress)
                        }
                    }
                }
            })


        TwsConnectManager.addTwsSppConnectListener("${TAG}_$deviceAddress", deviceAddress,
            object : ITwsConnectListener {
                override fun onTwsDeviceConnectChange(connectB: Boolean) {
                    // On connect, battery is pushed before state 1 is reported. On disconnect,
                    // only state 2 is reported.
                    var pairState = 2
                    if (connectB) {
                        updateSupportSppDeviceData(deviceAddress)
                        pairState = 1
                    }
                    onConnectStateChange(deviceAddress, pairState)
                }
            })

        updateSupportSppDeviceData(deviceAddress)

        // The battery flow is collected only if SPP is linked at the time of this call: the flag, or
        // the earbud's client with its socket up (the status listener sets the flag on another
        // thread after the link is up, and the battery answer comes after that). A later SPP
        // connect updates data through the listener above instead.
        if (TwsConnectManager.isTwsSppConnected(deviceAddress) || TwsDeviceManager.mTwsDeviceSppClientMap[deviceAddress]?.getSocketConnected() == true) {
            synchronized(mDeviceDataChangeJobMap) {
                //取消前一个电量数据监听
                if (mDeviceDataChangeJobMap[deviceAddress] != null && mDeviceDataChangeJobMap[deviceAddress]?.isActive == true) {
                    mDeviceDataChangeJobMap[deviceAddress]?.cancel()
                }
                //电量数据
                mDeviceDataChangeJobMap[deviceAddress] = mScope.launch {
                    // Each emission only triggers a re-read. The values sent to the card come from
                    // getTwsBatteryBean inside updateSupportSppDeviceData, not from the emitted
                    // item.
                    TwsDeviceManager.getTwsBatteryFlow(deviceAddress).collect {
                        LogUtil.d(" $TAG  observerDeviceData 监听数据变化 deviceAddress : $deviceAddress , leftBattery:${it.leftBattery}, rightBattery:${it.rightBattery}")
                        //更新电量数据
                        updateSupportSppDeviceData(deviceAddress)
                    }
                }
            }
        }
    }

    /**
     * Pushes left and right battery values only while SPP is linked. A missing bean or side
     * becomes -1. The update is skipped only when both sides are negative, so left 80 with right
     * -1 still reaches the card as 80 and -1.
     */
    private fun updateSupportSppDeviceData(deviceAddress: String) {
        val isSppConnect = TwsConnectManager.isTwsSppConnected(deviceAddress)
        if (!isSppConnect) {
            LogUtil.d("$TAG  updateSupportSppDeviceData deviceAddress:$deviceAddress , 设备处于未连接状态，不更新")
            return
        }

        val parsedTwsResult = TwsDeviceManager.getTwsBatteryBean(deviceAddress)

        val dataMap = HashMap<Int, Int>()
        val leftBattery = parsedTwsResult?.leftBattery ?: -1
        val rightBattery = parsedTwsResult?.rightBattery ?: -1

        if (leftBattery < 0 && rightBattery < 0) {
            LogUtil.d("$TAG  左右耳电量都小于0 不更新数据")
            return
        }

        dataMap[SybenexDevice.CardDataType.CARD_DATA_TYPE_LEFT_BATTERY_VALUE.ordinal] = leftBattery
        dataMap[SybenexDevice.CardDataType.CARD_DATA_TYPE_RIGHT_BATTERY_VALUE.ordinal] = rightBattery
        LogUtil.i("$TAG updateSupportSppDeviceData 将电量数据回调给DeviceManager :" + parsedTwsResult)
        onUiStateChange(deviceAddress, dataMap) //将电量数据回调给DeviceManager
    }
}
