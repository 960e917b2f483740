/*
 * Turns find-earphone taps into Bluetooth connection requests or ring start/stop commands on
 * TwsFindEarphonesViewModel, using 0 for left, 1 for right and 2 for both ears. A left or right
 * tap is debounced, then either goes through the Bluetooth switch and permission checks to
 * connect, or toggles ringing for that ear. Ringing state comes from the view model's isLeftRing,
 * isRightRing and isRing values, and each ear's find mode comes from the TwsInfoBean cached for
 * the MAC address. Starting a ring may first show a volume warning, and accepting it sets
 * isShowWarnDialog in the view model. mBlePermissionApplyHelper must be assigned before
 * connecting, or the switch and permission requests are skipped.
 */
package com.syretro.nebula.devices.tws.ui.clickproxy

import android.content.DialogInterface
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.bean.TwsInfoBean
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsFindEarphonesViewModel
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.librarybase.base.ClickProxy
import com.syretro.nebula.librarybase.base.fragment.BaseFragment
import com.syretro.nebula.librarybase.utils.ClickUtil
import com.syretro.nebula.librarybase.utils.ToastUtil
import com.syretro.nebula.librarybase.utils.permission.BlePermissionApplyHelper
import com.syretro.nebula.librarybase.utils.permission.BlePermissionUtil
import com.syretro.nebula.librarybase.utils.permission.PermissionDialog
import com.syretro.nebula.librarybase.utils.sybeNexShow
import com.transsion.widgetslib.dialog.PromptDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

/**
 * Holds no ring state of its own: every decision reads the view models or the per-address cached
 * bean at call time.
 */
class TwsFindEarphonesClickProxy(
    val fragment: BaseFragment,
    private val twsViewModel: TwsViewModel,
    val twsFindEarphonesViewModel: TwsFindEarphonesViewModel
) : ClickProxy(), KoinComponent {


    private val TAG = "TwsFindEarphonesClickProxy"
    /**
     * Ear code 1; 0 stands for the left ear and is written as a literal throughout.
     */
    private val EARPHONE_RIGHT = 1 //右耳
    val EARPHONE_BINAURAL = 2 //双耳

    /**
     * Nullable and set from outside; while null, the ?.run calls in checkBluetoothStatus do
     * nothing, so no switch or permission request is made and no connection starts.
     */
    var mBlePermissionApplyHelper: BlePermissionApplyHelper? = null

    /**
     * 查找左耳机
     */
    fun findByLeftEarphones(macAddress: String,earphoneType: Int, pid: String, notFastClick: Boolean){
        //对点击控件的时间做限制，在500毫秒内不可以重复点击
        if (ClickUtil.isFastClick(500) && notFastClick) {
            // Reached only when notFastClick is true and the previous click was within 500 ms;
            // passing false skips the debounce.
            LogUtil.d(TAG + " 开始查找左耳机500毫秒内连续点击了")
            return
        }
        LogUtil.d(TAG + " 开始查找左耳机")
        //无连接，检查蓝牙状态
        if (!twsFindEarphonesViewModel.isConnected()) {
            // With no connection the tap only asks to connect the left ear (code 0); this method
            // does not start ringing here.
            checkBluetoothStatus(0, macAddress)
        } else {
            // A connected view model with earphoneType 0 is reported as a connection failure by
            // toast, and nothing rings.
            if (earphoneType == 0) {
                ToastUtil.show(
                    fragment.requireContext(),
                    fragment.getString(R.string.tws_text_internal_find_earphones_status_connect_fail)
                )
                return
            }
            //有连接，开启查找左耳机
            setEarRingerFindMode(0, macAddress, pid)
        }
    }

    /**
     * 查找右耳机
     */
    fun findByRightEarphones(macAddress: String, earphoneType: Int, pid: String, notFastClick: Boolean) {
        if (ClickUtil.isFastClick(500) && notFastClick) {
            LogUtil.d(TAG + " 开始查找右耳机500毫秒内连续点击了")
            return
        }
        LogUtil.d(TAG + " 开始查找右耳机")
        //无连接，检查蓝牙状态
        val connected = twsFindEarphonesViewModel.isConnected()
        when {
            !connected -> {
                // Same path as the left ear, with code 1 passed on to the connection request.
                checkBluetoothStatus(EARPHONE_RIGHT, macAddress)
            }
            else -> {
                if (earphoneType == 0) {
                    ToastUtil.show(
                        fragment.requireContext(),
                        fragment.getString(R.string.tws_text_internal_find_earphones_status_connect_fail)
                    )
                    return
                }
                //有连接，开启查找右耳机
                setEarRingerFindMode(EARPHONE_RIGHT, macAddress, pid)
            }
        }
    }

    /**
     * 检查蓝牙状态，检查耳机状态
     */
    fun checkBluetoothStatus(earphoneType: Int, macAddress: String) {
        // Runs on the main thread inside the fragment's lifecycle scope, so dialogs can be shown
        // and the work is cancelled if the fragment is destroyed.
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            var needApplyLocation = false
            // Before Android 12 the BLE request also asks for location permission, which scanning
            // needs on those versions.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                needApplyLocation = true //申请位置权限
            }
            //判断用户是否开启了蓝牙权限
            val isOpenBluetoot = BlePermissionUtil.checkHasBleScanConnectPermission()
            //判断用户是否打开蓝牙开关
            val isOpenBluetooth = BlePermissionUtil.checkBleSwitchIsOpen()
            //打开蓝牙开关
            if (!isOpenBluetooth) {
                // A closed Bluetooth switch is handled first: after the user agrees, the helper
                // tries to open it and connects only if it reports success.
                PermissionDialog.getBleDialog(
                    fragment.requireContext()
                ) { canOpen ->
                    if (canOpen) {
                        mBlePermissionApplyHelper?.run {
                            applyOpenBleSwitch(needApplyLocation) {
                                LogUtil.i("$TAG 申请打开蓝牙开关result ： $it ,  checkBleSwitchIsOpen : ${BlePermissionUtil.checkBleSwitchIsOpen()}")
                                if (it) twsFindEarphonesViewModel.connectDevice(earphoneType, macAddress)
                                else LogUtil.d("$TAG 申请权限未通过")
                            }
                        }
                    } else {
                        LogUtil.d("$TAG 用户不同意打开蓝牙")
                    }
                }
                // Ends here so the permission branch below does not run while the switch dialog is
                // open.
                return@launch
            }
            //授予权限
            if (isOpenBluetoot) {
                twsFindEarphonesViewModel.connectDevice(earphoneType, macAddress)
            } else {
                //没有权限去申请权限
                mBlePermissionApplyHelper?.run {
                    applyBleConnectPermission(needApplyLocation) {
                        if (it) twsFindEarphonesViewModel.connectDevice(earphoneType, macAddress)
                        else LogUtil.d("$TAG 申请权限未通过")
                    }
                }
            }
        }
    }

    /**
     * 设置耳机响铃模式
     * 已连接 开启铃声
     */
    fun setEarRingerFindMode(
        earphoneType: Int,
        macAddress: String,
        pid: String
    ) {
        // May be null; each ear's find mode then counts as off.
        val localEarphoneBean = TwsViewModel.getTwsInfoBean(macAddress)
        when(earphoneType) {
            //左耳机
            0 -> {
                // Acts as a toggle: if the left ear is ringing it is stopped and the right ear
                // keeps its current mode, e.g. a right mode of 1 gives stopRing(0, mac,
                // "user_click_stop", false, true).
                if (twsFindEarphonesViewModel.isLeftRing.value == true) {
                        //关闭左耳机响铃
                        setRingStatus(
                            macAddress,
                            false,
                            localEarphoneBean != null && localEarphoneBean.rightEarRingerFindMode == 1,
                            pid,
                            false,
                            0
                        )
                    } else {
                        // Not ringing, so the start goes through the warning check.
                        getEarStatus(0, macAddress, pid)
                    }
            }
            //右耳机
            EARPHONE_RIGHT -> {
                if (twsFindEarphonesViewModel.isRightRing.value == true) {
                        // Mirror of the left case: right is set off and left keeps its cached find
                        // mode.
                        setRingStatus(
                            macAddress,
                            localEarphoneBean != null && localEarphoneBean.leftEarRingerFindMode == 1,
                            false,
                            pid,
                            false,
                            EARPHONE_RIGHT
                        )
                    } else {
                        getEarStatus(EARPHONE_RIGHT, macAddress, pid)
                    }
            }
            //双耳机
            EARPHONE_BINAURAL -> {
                if (twsFindEarphonesViewModel.isRing.value == true) {
                        // Stops both ears together.
                        setRingStatus(
                            macAddress,
                            false,
                            false,
                            pid,
                            false,
                            EARPHONE_BINAURAL
                        )
                    } else {
                        getEarStatus(EARPHONE_BINAURAL, macAddress, pid)
                    }
            }
        }

    }

    /**
     * 检查耳机状态
     * @param earphoneType 0:left 1:right 2:binaural
     */
    private fun getEarStatus(
        earphoneType: Int,
        macAddress: String,
        pid: String
    ) {
        // Same cached bean as in setEarRingerFindMode, looked up again by MAC address.
        val localEarphoneBean: TwsInfoBean? = TwsViewModel.getTwsInfoBean(macAddress)
        //满足以下条件时先弹出音量警告
        when {
            // A status of 1 on the chosen ear always brings up the warning, even if it was
            // accepted before.
            earphoneType == 0 && localEarphoneBean != null && localEarphoneBean.leftEarStatus == 1 -> {
                showWarnDialog(earphoneType, macAddress, localEarphoneBean, pid)
                return
            }
            earphoneType == EARPHONE_RIGHT && localEarphoneBean != null && localEarphoneBean.rightEarStatus == 1 -> {
                showWarnDialog(earphoneType, macAddress, localEarphoneBean, pid)
                return
            }
            // Matches only an explicit false; a null value skips the dialog. Both-ear starts (code
            // 2) are warned only through this branch.
            twsFindEarphonesViewModel.isShowWarnDialog.value == false -> {
                showWarnDialog(earphoneType, macAddress, localEarphoneBean, pid)
                return
            }
        }
        // No warning needed, so ringing starts at once.
        checkEarphoneType(earphoneType, macAddress, localEarphoneBean, pid)
    }

    private fun checkEarphoneType(earphoneType: Int, macAddress: String, localEarphoneBean: TwsInfoBean?, pid: String) {
        when {
            // The chosen ear is set on and the other keeps its cached mode, e.g. right with left
            // mode 1 gives startRing(1, mac, pid, true, true); both-ear starts set both on, and
            // any other code does nothing.
            earphoneType == 0 -> setRingStatus(macAddress,true, localEarphoneBean?.rightEarRingerFindMode == 1, pid, true, 0)
            earphoneType == EARPHONE_RIGHT ->  setRingStatus(macAddress,localEarphoneBean?.leftEarRingerFindMode == 1, true, pid, true, EARPHONE_RIGHT)
            earphoneType == EARPHONE_BINAURAL -> setRingStatus(macAddress,true, true, pid, true, EARPHONE_BINAURAL)
        }
    }

    /**
     * isStart picks startRing, which takes pid, or stopRing, which takes a fixed "user_click_stop"
     * reason in its place.
     */
    private fun setRingStatus(
        macAddress: String,
        leftMode: Boolean,
        rightMode: Boolean,
        pid: String,
        isStart: Boolean,
        earphoneType: Int
    ) {
        when {
            isStart -> {
                twsFindEarphonesViewModel.startRing(
                    earphoneType,
                    macAddress,
                    pid,
                    leftMode,
                    rightMode
                )
            }else -> {
                twsFindEarphonesViewModel.stopRing(
                    earphoneType,
                    macAddress,
                    "user_click_stop",
                    leftMode,
                    rightMode
                )
            }
        }
    }


    /**
     * Back dismisses the dialog but a touch outside does not; Cancel only closes it, so nothing
     * rings.
     */
    private fun showWarnDialog(
        earphoneType: Int,
        macAddress: String,
        localEarphoneBean: TwsInfoBean?,
        pid: String
    ) {
        val viewDialogWarn: View = LayoutInflater.from(fragment.requireContext())
            .inflate(R.layout.tws_dialog_volume_warn, null)
        fragment.requireContext().run {
            PromptDialog.Builder(this).
            setTitle(getString(R.string.tws_text_volume_warn)).
            setView(viewDialogWarn).
            setCancelable(true).
            setCancelOutside(false).
            setNegativeButton(R.string.tws_text_volume_cancel) { dialog: DialogInterface, which: Int -> }.
            setPositiveButton(R.string.tws_text_volume_continue) { dialog: DialogInterface, _ ->
                twsFindEarphonesViewModel.isShowWarnDialog.postValue(true)
                // Accepting records the warning as seen through postValue, which updates the value
                // asynchronously, and then starts ringing with the bean captured before the dialog
                // opened.
                dialog.dismiss()
                checkEarphoneType(earphoneType, macAddress, localEarphoneBean, pid)
            }.
            sybeNexShow(resources.getColor(R.color.module_family_dialog_cancel))
        }
    }

}
