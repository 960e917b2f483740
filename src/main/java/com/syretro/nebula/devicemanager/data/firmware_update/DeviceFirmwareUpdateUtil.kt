/*
 * Fetches a device's firmware version info from the upgrade repository and decides on the main
 * thread whether to show an upgrade prompt. deviceFirmwareUpdate runs the request on an IO
 * coroutine, then posts the result to Main and filters it through several checks before calling
 * showDialog. For non-forced upgrades, it skips the prompt when a JSON map stored under
 * "device_update_tag" already holds this did with the same latestVer. showDialog's ignore button
 * writes that entry. The object keeps the current dialog and mBackPressFlag as shared state across
 * calls.
 */
package com.syretro.nebula.devicemanager.data.firmware_update

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import com.syretro.nebula.R
import com.syretro.nebula.devicemanager.data.repository.DeviceUpgradeRepository
import com.syretro.nebula.librarybase.interfaces.family.bean.RouterVersionBean
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import com.syretro.nebula.librarybase.utils.LanguageUtil
import com.syretro.nebula.librarybase.utils.LogUtil
import com.syretro.nebula.librarybase.utils.sybeNexShow
import com.transsion.widgetslib.dialog.OSDateTimePickerDismissListener
import com.transsion.widgetslib.dialog.PromptDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.util.AbstractMap
import java.util.HashMap
import java.util.TreeMap

/**
 * 设备固件升级工具类
 * 用于处理设备的固件更新检查和提示功能
 *
 */
object DeviceFirmwareUpdateUtil {

    /**
     * 协程作用域
     */
    val mScope = MainScope()

    /**
     * 设备升级对话框
     */
    @JvmField
    var mDeviceUpgradeDialog: PromptDialog? = null

    /**
     * Set to true each time a prompt opens and when its negative button is clicked, and set to
     * false after the positive button; this object only writes it.
     */
    @JvmField
    var mBackPressFlag = true

    /**
     * 设备固件升级主方法
     * 检查设备固件更新，若有新版本则显示升级对话框
     *
     * @param context         上下文
     * @param pid             产品ID
     * @param did             设备ID
     * @param curVer          当前版本号
     * @param type            检查类型
     * @param negativeCallback 取消按钮回调（回调对话框和包含版本信息的数据bean）
     * @param positiveCallback 确认按钮回调（回调对话框和包含版本信息的数据bean）
     * @param dismissCallback  对话框关闭回调（true when a forced upgrade's prompt closed without a confirm）
     */
    fun deviceFirmwareUpdate(
        context: Context,
        pid: String,
        did: String,
        curVer: String?,
        type: Int?,
        negativeCallback: ((dialog: DialogInterface, bean: RouterVersionBean?) -> Unit)?,
        positiveCallback: ((dialog: DialogInterface, bean: RouterVersionBean?) -> Unit)?,
        dismissCallback: ((Boolean?) -> Unit)?
    ) {
        // The repository call runs off the main thread; its lambda receives the bean, which may be
        // null, and every dialog check and creation is posted back to Main because views must be
        // touched on the UI thread.
        mScope.launch(Dispatchers.IO) {
            //从服务器请求设备版本信息
            DeviceUpgradeRepository.getDeviceVersionFromRemote(
                pid,
                did,
                curVer,
                type,
                LanguageUtil.getLocalLanguage2Remote()
            ) { bean ->
                mScope.launch(Dispatchers.Main) {
                    LogUtil.i("DeviceFirmwareUpdateUtil showUpgradeDialog--------------------")
                    if (bean == null) {
                        LogUtil.e("DeviceFirmwareUpdateUtil routerVersionBean is null，不处理")
                        // return@launch ends only this Main coroutine; the outer IO coroutine is
                        // unaffected.
                        return@launch
                    }
                    // A bean reporting no newer version ends the flow with no callback invoked,
                    // not even dismissCallback.
                    if (!bean.hasNewVersion()) {
                        LogUtil.e("DeviceFirmwareUpdateUtil 没有新版本")
                        return@launch
                    }
                    // 防止重复对话框
                    if (mDeviceUpgradeDialog != null && mDeviceUpgradeDialog!!.isShowing) {
                        // Only a dialog that is still showing blocks a new one; a stale, dismissed
                        // reference does not.
                        LogUtil.e("DeviceFirmwareUpdateUtil 弹窗未消失，不继续弹窗")
                        return@launch
                    }
                    // Checked before isForceUpgrade, so a bean reporting both general and forced
                    // is never shown.
                    if (bean.isGeneralUpdate()) {
                        LogUtil.e("DeviceFirmwareUpdateUtil 普通升级不弹窗")
                        return@launch
                    }
                    if (bean.isForceUpgrade()) {
                        // Forced upgrades skip the stored-ignore lookup entirely, so an ignored
                        // version never suppresses them.
                        LogUtil.e("DeviceFirmwareUpdateUtil start 强制升级 ")
                        // 强制升级直接显示对话框
                        showDialog(context, bean, did, negativeCallback, positiveCallback, dismissCallback)
                    } else {
                        LogUtil.e("DeviceFirmwareUpdateUtil start 普通升级 ")
                        // 普通升级需要检查是否已被用户取消过
                        var outputUpdateFlag: String = DataStoreUtil.output(context, "device_update_tag", "")
                        LogUtil.e("DeviceFirmwareUpdateUtil outputUpdateFlag : $outputUpdateFlag")
                        var outputUpdateMap: TreeMap<String, String>? = null
                        var type = object : TypeToken<TreeMap<String?, String?>?>() {}.type
                        // When nothing has been stored yet the parse yields null and the else
                        // branch shows the prompt.
                        outputUpdateMap = Gson().fromJson<TreeMap<String, String>>(outputUpdateFlag, type)
                        LogUtil.e("DeviceFirmwareUpdateUtil outputUpdateMap : $outputUpdateMap ")
                        if (outputUpdateMap != null) {
                            var containsMac = outputUpdateMap.containsKey(did)
                            LogUtil.e("DeviceFirmwareUpdateUtil containsMac ")
                            if (containsMac) {
                                var version: String? = outputUpdateMap[did]
                                // Example: stored {"A1":"2.0"}, did "A1", latestVer "2.0" gives no
                                // prompt; a later latestVer "2.1" no longer matches, so the prompt
                                // returns.
                                if (version == bean.latestVer) {
                                    LogUtil.e("DeviceFirmwareUpdateUtil 该弹窗已被用户取消过，不再继续弹窗")
                                } else {
                                    // 显示升级对话框
                                    showDialog(context, bean, did, negativeCallback, positiveCallback, dismissCallback)
                                }
                            } else {
                                // 显示升级对话框
                                showDialog(context, bean, did, negativeCallback, positiveCallback, dismissCallback)
                            }
                        } else {
                            // 显示升级对话框
                            showDialog(context, bean, did, negativeCallback, positiveCallback, dismissCallback)
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示设备升级提示对话框
     *
     * @param context         上下文
     * @param bean            版本信息数据
     * @param did             设备ID
     * @param negativeCallback 取消按钮回调
     * @param positiveCallback 确认按钮回调
     * @param dismissCallback  对话框关闭回调
     */
    fun showDialog(
        context: Context,
        bean: RouterVersionBean,
        did: String,
        negativeCallback: ((dialog: DialogInterface, bean: RouterVersionBean?) -> Unit)?,
        positiveCallback: ((dialog: DialogInterface, bean: RouterVersionBean?) -> Unit)?,
        dismissCallback: ((Boolean?) -> Unit)?
    ) {
        LogUtil.i("DeviceFirmwareUpdateUtil showUpgradeDialog 开始弹窗")
        // Reset on every show so a confirm from an earlier prompt does not carry over to this one.
        mBackPressFlag = true
        // 构建提示文本
        var mgs = context.getString(R.string.mine_update_version)
        // The string resource is expected to hold one format slot, filled with latestVer.
        mgs = String.format(mgs, bean.latestVer)
        val isForceUpgrade = bean.isForceUpgrade()
        // 如果有更新描述，添加到提示文本
        if (!TextUtils.isEmpty(bean.des)) {
            // The release notes follow the version line after a blank line, only when des is
            // non-empty.
            mgs = mgs + "\n\n" + bean.des
        }

        // 构建并显示对话框
        val builder = PromptDialog.Builder(context, 0)
        // Fields set on P are read when the dialog is built and shown, so they must be assigned
        // before sybeNexShow.
        val params = builder.P
        params.mTitle = context.getString(R.string.module_device_watch_find_new_version)
        params.mMessage = mgs
        // The back key may cancel the prompt, but a tap outside it does not.
        params.mCancelable = true
        params.mCancelOutSide = false

        // 未更新
        builder.setNegativeButton(
            context.getString(
                if (isForceUpgrade) R.string.module_mine_exit_update else R.string.module_mine_ignore
            )
        ) { dialog, _ ->
            // 取消
            LogUtil.i("DeviceFirmwareUpdateUtil NegativeButton click")
            // Unlike the positive button, the negative button closes the dialog here itself before
            // running the callback.
            mBackPressFlag = true
            // 取消对话框
            dialog.dismiss()
            if (negativeCallback != null) {
                // The callback gets the dialog after dismiss has already been requested.
                negativeCallback(dialog, bean)
            }
            // Only an ignored non-forced version is recorded; exiting a forced prompt leaves
            // storage unchanged.
            if (!isForceUpgrade) {
                // 普通升级被取消，记录该版本，不再提醒
                var outputUpdateFlag: String = DataStoreUtil.output(
                    context, "device_update_tag",
                    ""
                )
                var outputUpdateMap: AbstractMap<String, String>? = null
                if (TextUtils.isEmpty(outputUpdateFlag)) {
                    // First write: a new map holding just this device's entry.
                    outputUpdateMap = HashMap()
                    outputUpdateMap[did] = bean.latestVer
                } else {
                    var type = object : TypeToken<TreeMap<String?, String?>?>() {}.type
                    outputUpdateMap = Gson().fromJson<TreeMap<String, String>>(outputUpdateFlag, type)
                    // Adds or overwrites this did's entry, so ignoring "2.1" after "2.0" replaces
                    // the old value and only the newest ignored version is remembered per device.
                    outputUpdateMap!![did] = bean.latestVer
                }
                // Written back as JSON under the same key that deviceFirmwareUpdate reads, so the
                // next check for this did and version skips the prompt.
                DataStoreUtil.input(
                    context,
                    "device_update_tag",
                    Gson().toJson(outputUpdateMap)
                )
            }
        }
        // The positive button does not dismiss the dialog in this code.
        builder.setPositiveButton(R.string.module_device_wifi_router_updata_button) { dialog, _ ->
            if (positiveCallback != null) {
                // The callback runs before the flag is cleared, so mBackPressFlag is still true
                // while it runs.
                positiveCallback(dialog, bean)
            }
            // The dismissal that follows a confirm does not count as leaving the prompt.
            mBackPressFlag = false
        }
        // On any dismissal the stored reference is cleared first, then dismissCallback receives
        // the listener's flag; the 1 and bean are passed through unchanged.
        params.mOnDismissListener = OSDateTimePickerDismissListener(1, { flag: Boolean? ->
            mDeviceUpgradeDialog = null
            // A null dismissCallback is skipped, but the reference is still cleared.
            dismissCallback?.invoke(flag)
        }, bean)
        // The reference is cleared when the dialog is dismissed. The duplicate check relies on
        // isShowing, not on null.
        mDeviceUpgradeDialog = builder.sybeNexShow(
            context.resources.getColor(
                R.color.module_family_dialog_cancel,
                null
            )
        )
    }
}
