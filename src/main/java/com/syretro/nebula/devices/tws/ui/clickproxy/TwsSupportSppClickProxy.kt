/*
 * Turns taps on the SPP earphone page into device commands, navigation and analytics events.
 * Setting handlers such as setEarFitMode and setSpatialAudioMode first check
 * TwsSupportSppViewModel.isConnected. They then look up the SPP client for
 * twsViewModel.mCurrentDeviceAddress in TwsDeviceManager.mTwsDeviceSppClientMap and send the new
 * value. Only when the send returns true do they copy that value into
 * TwsDeviceManager.mTwsDeviceInfoMap and hand it to updateTwsInfoBean. The long-press mode
 * checkboxes are packed into a bit mask by assembleDataAndSendCmd, and
 * setNoiseModeLongClickSelectClick keeps at least two of them checked before calling it. The
 * Bluetooth connect flow needs mBlePermissionApplyHelper to be set and the host fragment to be a
 * TwsSupportSppMainPageFragment.
 */
package com.syretro.nebula.devices.tws.ui.clickproxy

import android.Manifest.permission.READ_PHONE_STATE
import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.alibaba.android.arouter.launcher.ARouter
import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager
import com.syretro.nebula.devices.tws.ui.fragment.TwsAudioManagerFragment
import com.syretro.nebula.devices.tws.ui.fragment.TwsSupportSppMainPageFragment
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsSupportSppViewModel
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel
import com.syretro.nebula.devices.tws.util.AutoDialogPermissionUtil
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.base.fragment.BaseFragment
import com.syretro.nebula.librarybase.utils.ClickUtil
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.ToastUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.athena.FireBaseBuryPointUtil
import com.syretro.nebula.librarybase.utils.permission.BlePermissionApplyHelper
import com.syretro.nebula.librarybase.utils.permission.BlePermissionUtil
import com.syretro.nebula.librarybase.utils.permission.PermissionDialog
import com.obrevo.protocol.spp.spec.DeviceMultiSppTws

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent

/**
 * tws 操作相关 点击事件代理
 */
class TwsSupportSppClickProxy(
    fragment: BaseFragment, twsViewModel: TwsViewModel,
    val twsSupportSppViewModel: TwsSupportSppViewModel
) : TwsBaseClickProxy(fragment, twsViewModel, twsSupportSppViewModel), KoinComponent {
    override val TAG: String = "TwsSupportSppClickProxyLog"
    /**
     * Assigned from outside this class. While it is null, the safe calls in unConnectBtnClick skip
     * the permission and Bluetooth-switch requests, and no connection attempt follows.
     */
    var mBlePermissionApplyHelper: BlePermissionApplyHelper? = null


    /**
     * 拼装数据并下发指令
     */
    fun assembleDataAndSendCmd() {
        // Builds one character per long-press flag in list order, with true as 1 and false or null
        // as 0. A null list leaves the builder empty.
        val builder = StringBuilder()
        twsSupportSppViewModel.mLongPressModeList?.map {
            if (it.value == true) 1 else 0
        }?.forEach {
            builder.append(it)
        }
        // Reversing makes the first list entry the lowest bit before parsing in base 2. Flags
        // [true, false, true] give "101", reversed "101", value 5. Flags [false, true, true] give
        // "011", reversed "110", value 6.
        val res = builder.toString().reversed()
        val cmdValue = Integer.parseInt(res, 2)
        LogUtil.d("组装数据并下发指令 cmdValue : $cmdValue , builder: $builder")

        // This is null when no SPP client is registered for the current address, and the code
        // below treats that like a failed send. The mode argument is -1 and the packed flags go in
        // the second argument.
        val setResult =
            (TwsDeviceManager.mTwsDeviceSppClientMap[twsViewModel.mCurrentDeviceAddress] as DeviceMultiSppTws?)?.setSwitchDenoisingScheme(
                -1, cmdValue
            )
        TwsDeviceManager.run {
            LogUtil.i("$TAG 设置降噪模式setSwitchDenoisingScheme mode: -1 ,fastSwitch: $cmdValue ,设置结果:$setResult")
            // The cached device info changes only after the earphone accepted the value, so a
            // failed or missing send leaves the stored selection as it was.
            if (setResult == true) {
                var cmdStr = Integer.toBinaryString(cmdValue);
                // Only one leading zero is added. While setNoiseModeLongClickSelectClick keeps at
                // least two of three flags set, the value is at least 3 ("11"), so one pad reaches
                // three characters: 3 becomes "011".
                if (cmdStr.length < 3) {
                    cmdStr = "0$cmdStr";
                };
                LogUtil.i("$TAG 十进制转换为二进制后：$cmdStr");
                val length =
                    cmdStr.length
                // Here index 0 takes the lowest bit, the same order the value was packed in.
                // Flags [true, true, false] pack to 3 and are stored as [true, true, false].
                for (i in 0 until length) {
                    mTwsDeviceInfoMap[twsViewModel.mCurrentDeviceAddress]?.longPressModeSelectList?.set(
                        i, cmdStr[length - 1 - i].toString() == "1"
                    )
                }
                // denoisingFastSwitch stores the packed integer itself, next to the per-index
                // booleans written above.
                mTwsDeviceInfoMap[twsViewModel.mCurrentDeviceAddress]?.denoisingFastSwitch =
                    cmdValue
                updateTwsInfoBean(
                    twsViewModel.mCurrentDeviceAddress,
                    mTwsDeviceInfoMap[twsViewModel.mCurrentDeviceAddress]
                )
            }
        }

        // The analytics event is sent on every call, whether the send succeeded or not, with the
        // send result and the currently selected modes.
        fragment.lifecycleScope.launch {

            // Each name after the first selected one gets a "+" prefix, but so do off and
            // transparency when noise cancellation is unchecked. All three give
            // "noise_cancellation+off+transparency", while off and transparency alone give
            // "+off+transparency".
            val selectedModesStr = buildString {
                if (twsSupportSppViewModel.mNoiseSelected?.value == true) {
                    append("noise_cancellation")
                }
                if (twsSupportSppViewModel.mCloseNoiseSelected?.value == true) {
                    append("+off")
                }
                if (twsSupportSppViewModel.mBridgeSelected?.value == true) {
                    append("+transparency")
                }
            }

            val bundle = Bundle().apply {
                putString("pid", twsViewModel.mCurrentDevicePid)
                // A null send result, meaning no client was found, is reported as "false".
                putString("result", (setResult ?: false).toString())
                putString("selected_noise_cancellation_loop_modes", selectedModesStr)
            }
            AthenaUtil.sendAthenaData(bundle, "wl_earphone_set_noise_cancellation_loop_modes")
        }
    }

    /**
     * 跳转 音频管理页面
     */
    fun gotoAudioManagerFragment() {
        LogUtil.d("$TAG showAudioManager")
        // The connection check runs before the debounce, so taps while disconnected only log and
        // return.
        if (!twsSupportSppViewModel.isConnected()) {
            LogUtil.i("耳机处于未连接状态,点击不触发")
            return
        }
        if (ClickUtil.isFastClick(1500, "gotoAudioManagerFragment")) return
        FragmentUtil.addFragment(
            fragment,
            TwsAudioManagerFragment(),
            R.id.fl_container_tws, null, true
        )
    }

    /**
     * 跳转 当前设备的详情界面
     */
    fun gotoDeviceInfo() {
        // Uses the isFastClick overload without an explicit interval, keyed by this action's tag.
        if (ClickUtil.isFastClick(tag = "gotoDeviceInfo")) return
        fragment.lifecycleScope.launch {
            val data = twsViewModel.mTwsRemoteFunBean.value
            val supportFirmwareUpgrade = (data?.supportFirmwareUpgrade ?: 0) == 1
            val mDeviceFirmwareVersion =
                twsViewModel.mTwsInfoBeanLiveData.value?.twsFirmwareVersion
            LogUtil.d("supportFirmwareUpgrade: $supportFirmwareUpgrade , mDeviceFirmwareVersion: $mDeviceFirmwareVersion")
            // The detail route receives the pid and MAC from mARouterDeviceInfo. When that object
            // is null, both extras are null.
            ARouter.getInstance().build("/family/device_detail_activity")
                .withString(
                    "bundle_key_device_pid",
                    twsViewModel.mARouterDeviceInfo?.pid
                )
                .withString(
                    "bundle_key_device_address",
                    twsViewModel.mARouterDeviceInfo?.mac
                ).navigation()
        }
    }

    /**
     * 跳转寻找耳机页面
     */
    fun gotoFindEarphones(supportLookupSound: Int, macAddress: String, pid: String,
                          isSupportMseUwb: Boolean, isEnable: Boolean) {
        if (ClickUtil.isFastClick(1500)) return
        // The pid, and the did built from pid and MAC, go into every find-earphone analytics event
        // from either branch below.
        val bundle = Bundle().apply {
            putString("pid", pid)
            putString("did", DidUtil.creatDid(pid, macAddress))
        }
        fragment.apply {
            // Devices with isSupportMseUwb hand off to the system find screen through an implicit
            // intent that carries the headset MAC. No permission is requested on this path, and
            // on_or_off reports isEnable.
            if (isSupportMseUwb) {
                bundle.putString("is_support_os_find", "true")
                bundle.putString("on_or_off", if (isEnable) "on" else "off")
                AthenaUtil.sendAthenaData(bundle, "wl_earphone_find_tws_enter")
                FireBaseBuryPointUtil.sendFireBaseBuryPoint(bundle, "wl_earphone_find_tws_enter")
                val intent = Intent()
                intent.action = "tech.belraria.find.action.findPhone"
                intent.putExtra("source", 5)
                intent.putExtra("headset", macAddress)
                startActivity(intent)
            }
            else {
                // The permission request runs on Dispatchers.IO, and the analytics and fragment
                // transactions switch back to Main. When requestPermission returns false, nothing
                // further happens.
                lifecycleScope.launch(Dispatchers.IO) {
                    if (AutoDialogPermissionUtil.requestPermission(
                            fragment,
                            READ_PHONE_STATE
                        )
                    ) {
                        withContext(Dispatchers.Main) {
                            bundle.putString("on_or_off", "not_support")
                            // supportLookupSound 1 opens TwsFindDualEarphonesFragment with both
                            // battery levels, each 0 when no battery bean is present. A value of 2
                            // opens TwsFindSingleEarphonesFragment. Any other value sends no event
                            // and opens nothing, even after the permission was granted.
                            if (supportLookupSound == 1) {
                                bundle.putString("is_support_os_find", "support_sybenex_find_1ear")
                                AthenaUtil.sendAthenaData(bundle, "wl_earphone_find_tws_enter")
                                FireBaseBuryPointUtil.sendFireBaseBuryPoint(
                                    bundle,
                                    "wl_earphone_find_tws_enter"
                                )
                                FragmentUtil.addFragment(
                                    fragment,
                                    ARouter.getInstance()
                                        .build("/ModuleTws/TwsFindDualEarphonesFragment")
                                        .withString("findDevicesType", "isSppDevices")
                                        .withInt("leftBattery", twsSupportSppViewModel.mTwsBatteryBeanLiveData.value?.leftBattery ?: 0)
                                        .withInt("rightBattery", twsSupportSppViewModel.mTwsBatteryBeanLiveData.value?.rightBattery ?: 0)
                                        .navigation() as Fragment,
                                    R.id.fl_container_tws, null, true
                                )
                            } else if (supportLookupSound == 2) {
                                bundle.putString("is_support_os_find", "support_sybenex_find_2earsr")
                                AthenaUtil.sendAthenaData(bundle, "wl_earphone_find_tws_enter")
                                FireBaseBuryPointUtil.sendFireBaseBuryPoint(
                                    bundle,
                                    "wl_earphone_find_tws_enter"
                                )
                                FragmentUtil.addFragment(
                                    fragment,
                                    ARouter.getInstance()
                                        .build("/ModuleTws/TwsFindSingleEarphonesFragment")
                                        .withString("findDevicesType", "isSppDevices")
                                        .navigation() as Fragment,
                                    R.id.fl_container_tws, null, true
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 人声穿透模式设置
     */
    fun setEarFitMode() {
        if (!twsSupportSppViewModel.isConnected()) {
            LogUtil.i("耳机处于未连接状态,点击不触发")
            return
        }
        LogUtil.d("$TAG setEarFitMode")
        val twsInfoBean = twsViewModel.mTwsInfoBeanLiveData.value
        // Any stored value other than 1, including a missing bean, counts as off. The xor 1 then
        // flips it, so 1 becomes 0 and 0 or null becomes 1.
        var voiceMode = if (twsInfoBean?.enhanceVoiceMode == 1) 1 else 0
        voiceMode = voiceMode xor 1

        // This is null when no SPP client exists for the address, which leaves the cached bean
        // untouched.
        val res =
            (TwsDeviceManager.mTwsDeviceSppClientMap[twsViewModel.mCurrentDeviceAddress] as DeviceMultiSppTws?)?.setEnhanceVoiceMode(
                voiceMode, true
            )
        val mac = twsViewModel.mCurrentDeviceAddress
        if (res == true) {
            TwsDeviceManager.mTwsDeviceInfoMap[mac]?.enhanceVoiceMode = voiceMode
            TwsDeviceManager.updateTwsInfoBean(mac, TwsDeviceManager.mTwsDeviceInfoMap[mac])
        }
        LogUtil.i("${TwsDeviceManager.TAG} 设置人声透传检测：${voiceMode} , 设置结果result：$res")
    }

    /**
     * 降噪控制相关数据设置（策略）
     * @param noiseControlSelect 降噪控制选中：0,降噪、1,关闭降噪、2,通透模式
     */
    fun setNoiseControl(noiseControlSelect: Int) {
        LogUtil.i("$TAG setNoiseControlSelect : $noiseControlSelect")

        // Sending is delegated to TwsDeviceManager.setSwitchDemonisingScheme with the mode and
        // current address. This method adds only the analytics event; the connection, duplicate
        // and wear checks happen in setNoiseControlSelect.
        val result = TwsDeviceManager.setSwitchDemonisingScheme(
            noiseControlSelect,
            twsViewModel.mCurrentDeviceAddress
        )

        // Values outside 0 to 2 are still passed to the device call but are reported with an empty
        // mode name.
        val modeInfo = when (noiseControlSelect) {
            0 -> "noise_cancellation"
            1 -> "off"
            2 -> "transparency"
            else -> ""
        }

        AthenaUtil.sendAthenaData(
            Bundle().apply {
                putString("pid", twsViewModel.mCurrentDevicePid)
                putString("result", (result ?: false).toString())
                putString("noise_cancellation_mode", modeInfo)
            },
            "wl_earphone_switch_noise_cancellation_mode"
        )
    }


    /**
     * 降噪模式选择，已处于该模式时不重复设置
     * @param noiseControlSelect 选中的降噪模式
     * @param carType 为 1 时需佩戴耳机才能设置
     */
    fun setNoiseControlSelect(noiseControlSelect: Int, carType: Int) {
        if (!twsSupportSppViewModel.isConnected()) {
            LogUtil.i("耳机处于未连接状态,点击不触发")
            return
        }

        // The return inside run leaves setNoiseControlSelect itself, because run is inline. A null
        // info bean skips this duplicate check, and the mode is sent.
        twsViewModel.mTwsInfoBeanLiveData.value?.run {
            if (denoisingMode == noiseControlSelect) {
                LogUtil.i("$TAG 当前已处于${noiseControlSelect} 模式，无需重复设置")
                return
            }
        }
        // Wear status is read from TwsDeviceManager's bean for the current address, not from the
        // LiveData used for the duplicate check.
        val twsInfoBean = TwsDeviceManager.getTwsInfoBean(twsViewModel.mCurrentDeviceAddress)
        //耳机佩戴才能操作
        if (carType == 1) {
            // With carType 1, either ear reporting status 1 is enough. If the bean is null, both
            // comparisons are false and the wear toast is shown instead of sending.
            if ((twsInfoBean?.leftEarStatus == 1) || (twsInfoBean?.rightEarStatus == 1))  setNoiseControl(noiseControlSelect) else ToastUtil.show(
                fragment.requireContext(),
                R.string.tws_toast_wearing_headphones
            )
        } else {
            setNoiseControl(noiseControlSelect)
        }
    }


    /***
     * 长按模式勾选切换，至少保留两项勾选
     * @param checkItem 1：降噪、2：关闭降噪、3：通透模式
     */
    fun setNoiseModeLongClickSelectClick(checkItem: Int) {
        //勾选项多于两项时才允许取消勾选
        val moreThanTwoSelect =
            twsSupportSppViewModel.mLongPressModeList?.filter { it.value == true }?.size!! > 2
        // A checked mode can be unchecked only when more than two entries are checked, while
        // checking one is always allowed. With noise and off checked, tapping noise shows the
        // toast, and tapping transparency checks it and sends the new mask. The list and each flag
        // must be non-null, since the !! operators throw otherwise. checkItem values other than 1
        // to 3 do nothing.
        when (checkItem) {
            1 -> {
                if (twsSupportSppViewModel.mNoiseSelected!!.value!! && !moreThanTwoSelect) {
                    ToastUtil.showForce(CommonApplication.application, R.string.module_tws_at_least_two_select)
                } else {
                    twsSupportSppViewModel.mNoiseSelected!!.value = !twsSupportSppViewModel.mNoiseSelected!!.value!!
                    assembleDataAndSendCmd()
                }
            }

            2 -> {
                if (twsSupportSppViewModel.mCloseNoiseSelected!!.value!! && !moreThanTwoSelect) {
                    ToastUtil.showForce(CommonApplication.application, R.string.module_tws_at_least_two_select)
                } else {
                    twsSupportSppViewModel.mCloseNoiseSelected!!.value = !twsSupportSppViewModel.mCloseNoiseSelected!!.value!!
                    assembleDataAndSendCmd()
                }
            }

            3 -> {
                if (twsSupportSppViewModel.mBridgeSelected!!.value!! && !moreThanTwoSelect) {
                    ToastUtil.showForce(CommonApplication.application, R.string.module_tws_at_least_two_select)
                } else {
                    twsSupportSppViewModel.mBridgeSelected!!.value = !twsSupportSppViewModel.mBridgeSelected!!.value!!
                    assembleDataAndSendCmd()
                }
            }
        }
    }

    /**
     * 点击 不设置
     */
    fun setOnLongPressNONClick() {
        // The noise mode selector is hidden at once, before either command result is known.
        fragment.lifecycleScope.launch {
            twsSupportSppViewModel?.mNoiseSelectModeVisible?.set(false)
            // The two button-function writes differ only in the third argument, 4 then 5, with a
            // 100 ms suspending delay between them. The gesture counts as success only if both
            // return true, and the event is sent either way.
            val data3 = TwsDeviceManager.setDeviceBtnFun(
                2,
                0,
                4,
                twsViewModel.mCurrentDeviceAddress
            )
            delay(100L)
            val data4 = TwsDeviceManager.setDeviceBtnFun(
                2,
                0,
                5,
                twsViewModel.mCurrentDeviceAddress
            )
            val result = data3 == true && data4 == true

            AthenaUtil.sendAthenaData(
                Bundle().apply {
                    putString("pid", twsViewModel.mCurrentDevicePid)
                    putString("result", if (result) "success" else "fail")
                    putString("anytime_scene_long_press", "none")
                },
                "wl_earphone_customize_gesture"
            )
        }
    }

    /**
     * 点击 设置长按为降噪切换
     */
    fun setOnLongPressNoiseControlClick() {
        fragment.lifecycleScope.launch {
            // Same sequence as setOnLongPressNONClick, except that the selector is shown and the
            // second argument is 7 instead of 0.
            twsSupportSppViewModel?.mNoiseSelectModeVisible?.set(true)
            LogUtil.i("$TAG twsSupportSppViewModel IS NULL : ${twsSupportSppViewModel == null} , mNoiseSelectModeVisible: ${twsSupportSppViewModel?.mNoiseSelectModeVisible?.get()}")
            val data3 = TwsDeviceManager.setDeviceBtnFun(
                2,
                7,
                4,
                twsViewModel.mCurrentDeviceAddress
            )
            delay(100L)
            val data4 = TwsDeviceManager.setDeviceBtnFun(
                2,
                7,
                5,
                twsViewModel.mCurrentDeviceAddress
            )
            val result = data3 == true && data4 == true

            AthenaUtil.sendAthenaData(
                Bundle().apply {
                    putString("pid", twsViewModel.mCurrentDevicePid)
                    putString("result", if (result) "success" else "fail")
                    putString("anytime_scene_long_press", "noise_cancellation_switch")
                },
                "wl_earphone_customize_gesture"
            )
        }
    }

    /**
     * 空间音效设置
     */
    fun setSpatialAudioMode() {
        if (!twsSupportSppViewModel.isConnected()) {
            LogUtil.i("耳机处于未连接状态,点击不触发")
            return
        }
        LogUtil.d("$TAG setSpatialAudioMode")
        val twsInfoBean = twsViewModel.mTwsInfoBeanLiveData.value
        // Spatial audio is switched on unless the stored mode is exactly 1, so a missing bean also
        // switches it on.
        val spatialAudio = !(twsInfoBean?.spatialAudioMode == 1)
        val mac = twsViewModel.mCurrentDeviceAddress
        val res =
            (TwsDeviceManager.mTwsDeviceSppClientMap[mac] as DeviceMultiSppTws?)?.setSpatialAudioMode(
                spatialAudio
            )
        if (res == true) {
            // compareTo(false) stores true as 1 and false as 0.
            TwsDeviceManager.mTwsDeviceInfoMap[mac]?.spatialAudioMode = spatialAudio.compareTo(false)
            TwsDeviceManager.updateTwsInfoBean(mac, TwsDeviceManager.mTwsDeviceInfoMap[mac])
        }
        LogUtil.i("${TwsDeviceManager.TAG} 设置空间音频：$spatialAudio , 设置结果result：$res")

    }

    /**
     * 连接按钮事件
     */
    fun unConnectBtnClick() {
        // The whole flow runs on Main because it shows dialogs and calls into the fragment.
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            // Location is requested as well below Android 12 (API 31), where Bluetooth scanning is
            // tied to location permission.
            val needApplyLocation = (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
            // The permission state is sampled before the Bluetooth switch check and is used only
            // when the switch is already on.
            val checkHasBleScanConnectPermission = BlePermissionUtil.checkHasBleScanConnectPermission()
            // If Bluetooth is off, consent in the dialog leads to applyOpenBleSwitch. On success,
            // a disconnect tip is set and the connection starts after a 500 ms delay; a refusal at
            // either step only logs.
            if (!BlePermissionUtil.checkBleSwitchIsOpen()) {
                PermissionDialog.getBleDialog(fragment.requireContext()) {
                    if (it) {
                        mBlePermissionApplyHelper?.applyOpenBleSwitch(
                            needApplyLocation
                        ) { result ->
                            LogUtil.i("$TAG 申请打开蓝牙开关result ： $result ,  checkBleSwitchIsOpen : ${BlePermissionUtil.checkBleSwitchIsOpen()}")
                            if (!result) {
                                //开蓝牙时：仅需要返回不通过 即不处理任何事项
                                LogUtil.i("$TAG 申请权限未通过")
                                return@applyOpenBleSwitch
                            }
                            twsSupportSppViewModel.setDisConnectTip(CommonApplication.application)
                            delay(500)
                            (fragment as TwsSupportSppMainPageFragment).connectDevice(twsViewModel.mCurrentDeviceAddress)
                        }
                    } else {
                        //用户不同意打开蓝牙：仅需要返回不通过 即不处理任何事项
                        LogUtil.i("$TAG 用户不同意打开蓝牙")
                        return@getBleDialog
                    }
                }
            } else {
                // With the switch on, an existing scan and connect permission connects right away.
                // Otherwise the permission is requested first, and the connection follows only on
                // a granted result. Each connect path casts fragment to
                // TwsSupportSppMainPageFragment, so this proxy must be built with that fragment.
                if (checkHasBleScanConnectPermission) {
                    //已经申请权限 则直接连接
                    (fragment as TwsSupportSppMainPageFragment).connectDevice(twsViewModel.mCurrentDeviceAddress)
                } else {
                    //未申请  则需先申请
                    mBlePermissionApplyHelper?.applyBleConnectPermission(needApplyLocation) { result ->
                        if (!result) {
                            //开启权限时：仅需要返回不通过 即不处理任何事项
                            LogUtil.i("$TAG 申请权限未通过")
                            return@applyBleConnectPermission
                        }
                        (fragment as TwsSupportSppMainPageFragment).connectDevice(twsViewModel.mCurrentDeviceAddress)
                    }
                }
            }
        }
    }


}
