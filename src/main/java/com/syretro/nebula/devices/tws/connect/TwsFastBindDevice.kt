/*
 * Tries to bind the classic Bluetooth headset the system is currently connected to into the
 * logged-in user's device list, once per call. bindSysConnectDevice first checks that there is no
 * external bind action, that a user is logged in and that Bluetooth permission is granted. It then
 * asks TwsClassicBluetoothConnect for the A2DP proxy and hands the proxy's first connected device
 * to a listener. The listener runs a chain of checks inside nested coroutines on the caller's
 * scope: already paired locally, previously removed by the user, supported and not blacklisted
 * name, SPP connection, pid read, network, and server-side bind state. On success it creates and
 * connects a scanned device through IDeviceManagerSpi; most exits release the A2DP proxy, and some
 * also stop the SPP client opened for the device.
 */
package com.syretro.nebula.devices.tws.connect

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import com.syretro.nebula.R
import com.syretro.nebula.device.base.PairedDevice
import com.syretro.nebula.devices.tws.bean.TwsScanExtraBean
import com.syretro.nebula.devices.tws.constant.TwsConstance
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager
import com.syretro.nebula.devices.tws.repository.TwsRepository
import com.syretro.nebula.devices.tws.util.BluetoothUtil
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.family.IFamilyDeviceSpi
import com.syretro.nebula.librarybase.interfaces.family.IFamilyUserSpi
import com.syretro.nebula.librarybase.interfaces.user.IUserInfoSpi
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.librarybase.utils.JsonUtil
import com.syretro.nebula.librarybase.utils.ScanModel
import com.syretro.nebula.librarybase.utils.ToastUtil
import com.syretro.nebula.librarybase.utils.WifiUtils
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.athena.FireBaseBuryPointUtil
import com.syretro.nebula.librarybase.utils.permission.BasePermissionUtil
import com.syretro.nebula.librarybase.utils.permission.BlePermissionUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Holds no fields; all working state lives in locals and in lambdas captured by the coroutines
 * launched on the caller's scope.
 */
object TwsFastBindDevice {
    /**
     * Every coroutine in the flow, including the nested ones, is launched on scope, so cancelling
     * it abandons the bind at whatever step it has reached. The method body only runs the gates
     * and requests the proxy; the bind work runs inside the proxy callback and the coroutines.
     */
    fun bindSysConnectDevice(scope: CoroutineScope) {
        // A non-empty external intent action means the bind is being handled through an external
        // launch, so this automatic path stops here; nothing has been acquired yet, so no cleanup
        // is needed.
        if (!TwsConstance.EXTERNAL_INTENT_ACTION.isNullOrEmpty()) {
            LogUtil.d("TwsFastBindDevice EXTERNAL_INTENT_ACTION: ${TwsConstance.EXTERNAL_INTENT_ACTION},不为NULL 说明是外部跳转绑定")
            return
        }
        LogUtil.d("TwsFastBindDevice 开始快速绑定流程")
        val context = CommonApplication.application
        // Login is the gate: a missing SPI and a logged-out user both end the flow, because the
        // safe call yields null and null is not equal to true.
        val spi = ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)
        if (spi?.isUserLogin() == true) {
            // True when either of the two settings reads 1; both default to 0 when absent. The
            // value is written to the log and does not decide whether the flow continues.
            val isUserExperienceOn: Boolean =
                (Settings.System.getInt(
                    context.contentResolver,
                    "user_experience", 0
                )
                        == 1
                        || Settings.Global.getInt(
                    context.contentResolver,
                    "itel_user_analysis_enable", 0
                ) == 1)
            LogUtil.i("TwsFastBindDevice 用户体验计划开关状态isUserExperienceOn ： ${isUserExperienceOn}")
        } else {
            LogUtil.e("TwsFastBindDevice 没有登录 不处理")
            LogUtil.e("TwsFastBindDevice checkConnectedDeviceCondition 条件检查不通过")
            return
        }
        // From Android 12 (S) the runtime BLUETOOTH_CONNECT permission is needed to read connected
        // devices and their names; earlier versions have no such permission, so the Bluetooth
        // switch state is checked instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!BasePermissionUtil.checkHasPermission(Manifest.permission.BLUETOOTH_CONNECT)) {
                LogUtil.e("TwsFastBindDevice 没有权限 不处理")
                LogUtil.e("TwsFastBindDevice checkConnectedDeviceCondition 条件检查不通过")
                return
            }
        } else {
            if (!BlePermissionUtil.checkBleSwitchIsOpen()) {
                LogUtil.e("TwsFastBindDevice 没有权限 不处理")
                LogUtil.e("TwsFastBindDevice checkConnectedDeviceCondition 条件检查不通过")
                return
            }
        }
        // The flow goes on only when BluetoothUtil reports at least one system-connected device; a
        // null result and an empty result both skip it.
        if (!BluetoothUtil.getSystemConnectDevice().isNullOrEmpty()) {
            // Receives the candidate headset, or null when the proxy has no connected device or
            // the proxy request threw; this lambda owns the rest of the flow.
            val connectListener: (BluetoothDevice?) -> Unit = {
                LogUtil.d("TwsFastBindDevice 获取当前系统activeDevice : $it")
                if (it != null) {
                    // The check chain runs as a coroutine on the caller's scope; each
                    // return@launch below ends only this coroutine, not the listener.
                    scope.launch {
                        //查找当前登录用户的绑定设备列表中是否已经绑定该设备
                        val currentFamilyDeviceList = ServiceLoaderExt.loadFirstClass(
                            IDeviceManagerSpi::class.java
                        )?.getPairedDeviceList()
                        // Linear search that matches each paired entry's mDid against the
                        // Bluetooth MAC address; a missing SPI or an empty list leaves bindDevice
                        // null, which counts as not yet bound.
                        var bindDevice: PairedDevice? = null
                        if (currentFamilyDeviceList != null) {
                            for (item in currentFamilyDeviceList) {
                                if (item.mDid == it.address) {
                                    bindDevice = item
                                    break
                                }
                            }
                        }
                        // Already in the local paired list, so there is nothing to bind: release
                        // the proxy and stop.
                        if (bindDevice != null) {
                            LogUtil.e("TwsFastBindDevice 该设备本地已绑定,快速绑定流程结束")
                            TwsClassicBluetoothConnect.releaseBluetoothA2dp()
                            return@launch
                        } else {
                            // A per-address flag in the data store, keyed as
                            // actively_unbinds_flag_ followed by the MAC. It defaults to false
                            // when never written, so a headset is skipped here only after the flag
                            // was stored for that exact address.
                            val isActivelyUnbinds = DataStoreUtil.output(
                                context,
                                "actively_unbinds_flag_${it.address}",
                                false
                            )//是否已经被手动删除过
                            LogUtil.i("TwsFastBindDevice 本地是否有删除记录，$isActivelyUnbinds")
                            if (isActivelyUnbinds) {
                                LogUtil.e("TwsFastBindDevice 该耳机被手动删除过,快速绑定流程结束")
                                // The deleted_before event carries an empty pid because no
                                // connection has yet been made to read one; the same bundle goes
                                // to both analytics sinks under one event name.
                                val bundle = Bundle()
                                bundle.putString("pid", "")
                                bundle.putString("did", it.address)
                                bundle.putString("whether_to_bind", "deleted_before")
                                AthenaUtil.sendAthenaData(
                                    bundle,
                                    "wl_auto_bind_device_find_new"
                                )
                                FireBaseBuryPointUtil.sendFireBaseBuryPoint(
                                    bundle,
                                    "wl_auto_bind_device_find_new"
                                )
                                TwsClassicBluetoothConnect.releaseBluetoothA2dp()
                            } else {
                                //判断是否是weLife支持的耳机
                                val isSybeNexSupportTwsDevice =
                                    TwsRepository.isSybeNexSupportTwsDevice(it.name)
                                // The blacklist is checked by exact device name, and only for
                                // supported headsets; for unsupported ones inBlackList stays
                                // false, which is harmless because the branch below needs both
                                // conditions.
                                var inBlackList = false
                                if (isSybeNexSupportTwsDevice) {
                                    inBlackList = FastBindBlackListUtil.blackList.contains(it.name)
                                    LogUtil.i("isInBlackList:name:${it.name} blackList:${FastBindBlackListUtil.blackList} inBlackList:$inBlackList")
                                }
                                // Both conditions must hold. For example, a supported name that
                                // also appears in FastBindBlackListUtil.blackList falls to the
                                // final else and ends the flow.
                                if (isSybeNexSupportTwsDevice && !inBlackList) {
                                    //连接到spp SPP连接
                                    val isConnectDevice =
                                        TwsDeviceManager.connectSppTwsDevice(it.address)
                                    LogUtil.i("TwsFastBindDevice 连接设备结果connectTwsDevice：$isConnectDevice")
                                    // A failed SPP connect stops the SPP client for that address
                                    // before the proxy is released.
                                    if (!isConnectDevice) {
                                        LogUtil.e("TwsFastBindDevice 连接设备失败,快速绑定流程结束")
                                        TwsDeviceManager.stopSppClient(
                                            it.address,
                                            "连接设备失败,快速绑定流程结束"
                                        )
                                        TwsClassicBluetoothConnect.releaseBluetoothA2dp()
                                    } else {
                                        // Runs only after a successful connectSppTwsDevice for the
                                        // same address; a null bean or a null pid leads to the
                                        // empty-pid branch below.
                                        val bean = TwsDeviceManager.getDeviceCompletedPid(
                                            it.address
                                        )
                                        //获取pid
                                        val twsDevicePid = bean?.twsDevicePid?.uppercase(Locale.getDefault())
                                        LogUtil.i("TwsFastBindDevice 从设备端读取到的pid:${twsDevicePid}")
                                        // A null bean, a null pid and an empty string all fail
                                        // this check.
                                        if (!TextUtils.isEmpty(twsDevicePid)) {
                                            // Worked example: a device pid of a1b2 is upper-cased
                                            // with the default locale to A1B2 and becomes 0xA1B2,
                                            // which is used for the did, the scan extra and
                                            // analytics.
                                            val pid = "0x${twsDevicePid}"
                                            val macAddress = it.address
                                            // A second coroutine reads the paired list again just
                                            // before binding, so a device that became paired
                                            // during the SPP connect and pid read is caught here.
                                            scope.launch {
                                                val currentFamilyDeviceList1 = ServiceLoaderExt.loadFirstClass(
                                                    IDeviceManagerSpi::class.java
                                                )?.getPairedDeviceList()
                                                var bindDevice1: PairedDevice? = null
                                                if (currentFamilyDeviceList1 != null) {
                                                    for (item in currentFamilyDeviceList1) {
                                                        if (item.mDid == macAddress) {
                                                            bindDevice1 = item
                                                            break
                                                        }
                                                    }
                                                }
                                                // Same lookup as before, compared against the
                                                // captured macAddress.
                                                if (bindDevice1 == null) {
                                                    // The did is derived from the 0x-prefixed pid and
                                                    // the MAC; an empty result is treated as a failure
                                                    // below.
                                                    val did: String =
                                                        DidUtil.creatDid(pid, macAddress)
                                                    LogUtil.i("TwsFastBindDevice pid: $pid , macAddress:$macAddress , did:$did")
                                                    if (did.isNotEmpty()) {
                                                        val deviceName = it.name
                                                        // Connectivity is checked before any server call;
                                                        // when offline, the else branch stops the SPP client
                                                        // and releases the proxy.
                                                        if (WifiUtils.checkNetOnLine(context)) {

                                                            // A further coroutine wraps the server-side bind
                                                            // check; nothing more happens when the family-device
                                                            // SPI cannot be loaded.
                                                            scope.launch {
                                                                val deviceSpi =
                                                                    ServiceLoaderExt.loadFirstClass(
                                                                        IFamilyDeviceSpi::class.java
                                                                    )
                                                                if (deviceSpi != null) {
                                                                    // Asynchronously checks whether this pid and did are
                                                                    // already bound; the lambda receives true when they
                                                                    // are, which leads to the others_already_bound
                                                                    // event.
                                                                    deviceSpi.checkDeviceIsBind(
                                                                        pid,
                                                                        did,
                                                                        {

                                                                            LogUtil.d("TwsFastBindDevice 当前设备是否被其他账号绑定 ： $it")
                                                                            // Inside this callback `it` is the Boolean result,
                                                                            // while macAddress and deviceName were captured
                                                                            // earlier from the Bluetooth device that `it` used
                                                                            // to name.
                                                                            if (!it) {
                                                                                scope.launch {
                                                                                    // Extra scan data, serialized to JSON below and
                                                                                    // passed to creatScanedDevice together with the pid.
                                                                                    val scanDeviceExtBean = TwsScanExtraBean(
                                                                                        "1.0",
                                                                                        pid, true)
                                                                                    val deviceManagerSpi =
                                                                                        ServiceLoaderExt.loadFirstClass(
                                                                                            IDeviceManagerSpi::class.java
                                                                                        )
                                                                                    // Builds a scanned-device object from the pid, the
                                                                                    // MAC and the JSON extra under the BLE scan model. A
                                                                                    // missing SPI or a null device makes scanedDevice
                                                                                    // null and skips straight to the analytics event.
                                                                                    val device =
                                                                                        deviceManagerSpi?.creatScanedDevice(
                                                                                            pid,
                                                                                            macAddress,
                                                                                            JsonUtil.obj2JsonStr(scanDeviceExtBean),
                                                                                            ScanModel.getBleScanModel()
                                                                                        )
                                                                                    // connect() yields a flow of pairs whose first
                                                                                    // element is logged as the device address and whose
                                                                                    // second is the new state.
                                                                                    val scanedDevice =
                                                                                        device?.connect()
                                                                                    if (scanedDevice != null) {
                                                                                        // collectLatest suspends until the flow completes,
                                                                                        // so the can_bind analytics below are sent only
                                                                                        // after the connection flow ends; a newer emission
                                                                                        // cancels unfinished handling of the previous one.
                                                                                        scanedDevice.collectLatest {
                                                                                            LogUtil.i("TwsFastBindDevice 绑定结果 deviceAddress：${it.first} , newState: ${it.second}")
                                                                                            // State 1 is the only value that goes on to the
                                                                                            // local-bind check; any other state is only logged
                                                                                            // before the proxy release.
                                                                                            if (it.second == 1) {
                                                                                                // Checks the local store for this did; true means it
                                                                                                // is already bound there, so only a log is written.
                                                                                                deviceSpi.twsDeviceHasBoundLocal(did) {
                                                                                                    if (it) {//已绑定
                                                                                                        LogUtil.e("TwsFastBindDevice 此设备已被绑定")
                                                                                                    } else {//没绑定上
                                                                                                        // Not yet bound locally: record the MAC through
                                                                                                        // addTwsNewBindFlagDevice, refresh the current
                                                                                                        // family details when needed, and show the
                                                                                                        // default-home toast.
                                                                                                        TwsDeviceManager.addTwsNewBindFlagDevice(
                                                                                                            macAddress)
                                                                                                        val familySpi =
                                                                                                            ServiceLoaderExt.loadFirstClass(
                                                                                                                IFamilyUserSpi::class.java
                                                                                                            )
                                                                                                        // A null family type, from a missing SPI or no
                                                                                                        // current family, skips the refresh, and so does any
                                                                                                        // type other than 1.
                                                                                                        val familyType =
                                                                                                            familySpi?.getCurrentFamilyType()
                                                                                                        if (familyType != null) {
                                                                                                            if (familyType == 1) {
                                                                                                                deviceSpi.refreshCurrentFamilyDetail()
                                                                                                            }
                                                                                                        }
                                                                                                        ToastUtil.show(
                                                                                                            context,
                                                                                                            R.string.module_tws_bind_default_home
                                                                                                        )
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                            // Runs for every emission, whatever its state, so
                                                                                            // the proxy is released even when the state is not
                                                                                            // 1.
                                                                                            TwsClassicBluetoothConnect.releaseBluetoothA2dp()
                                                                                        }
                                                                                    }
                                                                                    // Reached once collection finishes, or at once when
                                                                                    // no device was created; it records that the headset
                                                                                    // was found free to bind.
                                                                                    val bundle =
                                                                                        Bundle().apply {
                                                                                            putString(
                                                                                                "pid",
                                                                                                pid
                                                                                            )
                                                                                            putString(
                                                                                                "did",
                                                                                                did
                                                                                            )
                                                                                            putString(
                                                                                                "whether_to_bind",
                                                                                                "can_bind"
                                                                                            )
                                                                                        }
                                                                                    AthenaUtil.sendAthenaData(
                                                                                        bundle,
                                                                                        "wl_auto_bind_device_find_new"
                                                                                    )
                                                                                    FireBaseBuryPointUtil.sendFireBaseBuryPoint(
                                                                                        bundle,
                                                                                        "wl_auto_bind_device_find_new"
                                                                                    )
                                                                                }
                                                                            } else {
                                                                                // Already bound: send the others_already_bound event
                                                                                // to both sinks and release the proxy.
                                                                                LogUtil.e("TwsFastBindDevice 该耳机已经被绑定")
                                                                                val bundle =
                                                                                    Bundle().apply {
                                                                                        putString(
                                                                                            "pid",
                                                                                            pid
                                                                                        )
                                                                                        putString(
                                                                                            "did",
                                                                                            did
                                                                                        )
                                                                                        putString(
                                                                                            "whether_to_bind",
                                                                                            "others_already_bound"
                                                                                        )
                                                                                    }
                                                                                AthenaUtil.sendAthenaData(
                                                                                    bundle,
                                                                                    "wl_auto_bind_device_find_new"
                                                                                )
                                                                                FireBaseBuryPointUtil.sendFireBaseBuryPoint(
                                                                                    bundle,
                                                                                    "wl_auto_bind_device_find_new"
                                                                                )
                                                                                TwsClassicBluetoothConnect.releaseBluetoothA2dp()
                                                                            }
                                                                        }
                                                                    )
                                                                }
                                                            }
                                                        } else {
                                                            // Offline: stop the SPP client opened earlier for
                                                            // this MAC and release the proxy.
                                                            TwsDeviceManager.stopSppClient(
                                                                macAddress,
                                                                "网络不可用,快速绑定流程结束"
                                                            )
                                                            TwsClassicBluetoothConnect.releaseBluetoothA2dp()
                                                        }
                                                    } else {
                                                        // Empty did: only the proxy is released here.
                                                        LogUtil.e("TwsFastBindDevice 获取did失败")
                                                        TwsClassicBluetoothConnect.releaseBluetoothA2dp()
                                                    }
                                                } else {
                                                    // The device was paired while the SPP connect and
                                                    // pid read were running; release the proxy and stop.
                                                    LogUtil.e("TwsFastBindDevice 本地DeviceManager配对列表已有该设备")
                                                    TwsClassicBluetoothConnect.releaseBluetoothA2dp()
                                                }
                                            }
                                        } else {
                                            // Missing or empty pid: stop the SPP client for the
                                            // address and release the proxy.
                                            LogUtil.e("TwsFastBindDevice 获取did或者pid失败")
                                            TwsDeviceManager.stopSppClient(
                                                it.address,
                                                "获取pid失败,快速绑定流程结束"
                                            )
                                            TwsClassicBluetoothConnect.releaseBluetoothA2dp()
                                        }
                                    }
                                } else {
                                    // The name is unsupported or blacklisted; no SPP connection
                                    // was opened, so only the proxy is released.
                                    LogUtil.e("TwsFastBindDevice 不是weLife支持的耳机,快速绑定流程结束")
                                    TwsClassicBluetoothConnect.releaseBluetoothA2dp()
                                }
                            }
                        }
                    }
                } else {
                    // The proxy reported no connected device, or the request threw and the catch
                    // below passed null.
                    LogUtil.e("TwsFastBindDevice 系统中没有activeDevice")
                    TwsClassicBluetoothConnect.releaseBluetoothA2dp()
                }
            }
            // The callback's own argument is ignored; the device comes from
            // TwsClassicBluetoothConnect.mBluetoothA2dp, taking the first connected device when
            // there are several and null when there are none.
            try {
                // hands the device reported by the A2DP proxy to the listener
                TwsClassicBluetoothConnect.getBluetoothA2dp { _ ->
                    connectListener(TwsClassicBluetoothConnect.mBluetoothA2dp?.connectedDevices?.firstOrNull())
                }
            } catch (e: Exception) {
                LogUtil.e("error:${e.message}")
                // On an exception the listener runs with null, and its null branch releases the
                // proxy, so the release at the end of this catch is a second call after the
                // listener's.
                connectListener(null)
                LogUtil.e("TwsClassicBluetoothConnect getActiveDevice Exception : ${e.message}")
                TwsClassicBluetoothConnect.releaseBluetoothA2dp()
            }
        } else {
            // No system-connected device: nothing was requested from the proxy, so only a log is
            // written.
            LogUtil.e("TwsFastBindDevice 系统中没有已绑定的蓝牙设备")
        }
    }
}
