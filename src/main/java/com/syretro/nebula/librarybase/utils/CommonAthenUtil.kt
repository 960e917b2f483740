/*
 * Builds analytics events as Bundles for device binding, permission prompts, device connection and
 * login, and sends them through AthenaUtil; the bind result also goes to FireBaseBuryPointUtil.
 * Each method reads current state, such as network, Bluetooth switch, permissions, user id and
 * launch source, at call time to fill the event fields.
 */
package com.syretro.nebula.librarybase.utils

import android.content.Context
import android.os.Bundle
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.extension.getDeviceSubType
import com.syretro.nebula.librarybase.interfaces.tws.ITwsDeviceSpi
import com.syretro.nebula.librarybase.interfaces.user.IUserInfoSpi
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.athena.FireBaseBuryPointUtil
import com.syretro.nebula.librarybase.utils.permission.BlePermissionUtil
import com.syretro.nebula.librarybase.utils.permission.LocationPermissionUtil

object CommonAthenUtil {

    fun bindDeviceResult(
        pid: String?,
        did: String,
        isSelectDefaultFamily: Boolean,
        bindResult: Boolean
    ) {
        //埋点
        if (bindResult && !WifiUtils.checkNetOnLine(CommonApplication.application)) {
            // A successful bind while offline sends no event at all; a failed bind is always
            // reported.
            return
        }

        // Both services are optional: without the user service userId is null and is sent as the
        // text null, and without the device service the bind counts as manual_add.
        val userId = ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)?.getUserId()
        val isExternalLaunch =
            ServiceLoaderExt.loadFirstClass(ITwsDeviceSpi::class.java)?.checkIsExternalLaunch()
                ?: false

        // Checks run in order, so Bluetooth off takes precedence over network trouble; Bluetooth
        // on while offline gives network_problem, and anything else is failed_to_connect_device.
        val failReason: String? = if (!bindResult) {
            when {
                !BlePermissionUtil.checkBleSwitchIsOpen() -> {
                    "bluetooth_disabled" //蓝牙未开启
                }

                !WifiUtils.checkNetOnLine(CommonApplication.application) -> {
                    "network_problem" //网络异常
                }

                else -> {
                    "failed_to_connect_device" //其他异常
                }
            }
        } else {
            null
        }

        val bundle = Bundle()
        bundle.putString(
            "bind_way",
            if (isExternalLaunch) {
                "external_launch_bind"
            } else {
                "manual_add"
            }
        )
        bundle.putString(
            "chosen_house_type",
            if (isSelectDefaultFamily) {
                "default_house"
            } else {
                "my_created_house"
            }
        )


        bundle.putString("pid", pid)
        bundle.putString("did", did)
        bundle.putString("account_id", userId.toString())
        bundle.putString("wl_device_bind_result", bindResult.toString())
        // Added only for failures, where failReason is always set.
        if (!bindResult) {
            bundle.putString("fail_reason", failReason.toString())
        }

        // The same bundle and event name go to both senders.
        AthenaUtil.sendAthenaData(bundle, "wl_device_bind_result")
        FireBaseBuryPointUtil.sendFireBaseBuryPoint(bundle, "wl_device_bind_result")
    }


    /**
     * 蓝牙权限
     *
     * @param entry 发起权限申请的入口
     * @param type 权限的类型，蓝牙权限传 bluetooth_scan
     */
    fun blePermissionAthen(context: Context, entry: String, type: String) {
        val athena = AthenaUtil
        val bundle = Bundle()
        //权限检查
        val checkBleScanConnectPermission = BlePermissionUtil.checkHasBleScanConnectPermission()
        //跨定位
        val checkCrossLocationPermission = LocationPermissionUtil.checkHasCrossLocationPermission()
        bundle.putString("entry", entry)
        // Only bluetooth_scan reports the scan and connect check; any other type reports the
        // cross-location check, though both checks run on every call.
        if (type == "bluetooth_scan") {
            bundle.putString(
                "is_allow", if (checkBleScanConnectPermission) {
                    "allow"
                } else {
                    "reject"
                }
            )

        } else {
            bundle.putString(
                "is_allow", if (checkCrossLocationPermission) {
                    "allow"
                } else {
                    "reject"
                }
            )
        }
        bundle.putString(
            "permission_type", type
        )

        athena.sendAthenaData(bundle, "wl_device_find_permission_result")

    }

    /**
     * 连接设备类型
     */
    fun connectTypeBuriedPoint(pid: String?, mac: String?, findWay: String) {
        // A null pid gives a null subtype, sent as the text null.
        val deviceType = pid?.getDeviceSubType()
        val bundle = Bundle()
        bundle.putString("device_type", deviceType.toString())
        bundle.putString("did", mac)

        val athena = AthenaUtil
        athena.sendAthenaData(bundle, "wl_device_link_cl")

        // A second event records how the device was found, keyed by the same pid and mac.
        val findWayBundle = Bundle()
        findWayBundle.putString(
            "wl_device_bind_find_way", findWay
        )
        findWayBundle.putString("pid", pid)
        findWayBundle.putString("did", mac)
        athena.sendAthenaData(findWayBundle, "wl_bind_device_choose")
    }

    /**
     * 登录入口
     */
    fun loginAthen(entry: String, result: Boolean) {
        val athena = AthenaUtil
        val bundle = Bundle()
        bundle.putString("entry", entry)
        bundle.putString("result", result.toString())
        // Fixed to login, so this path never reports a registration.
        bundle.putString("login_or_register", "login")
        athena.sendAthenaData(bundle, "wl_login_or_register_result")
    }
}
