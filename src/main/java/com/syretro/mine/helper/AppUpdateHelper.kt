/*
 * Asks the server whether a newer app version exists, decides whether to prompt, and shows an
 * update dialog on the main thread. checkAppVersion stores the server result in
 * mAppUpdateCheckBean, and showUpdateDialog reads it from there, so a check must run before any
 * dialog is built. A stored timestamp limits how often normal updates can prompt, and the negative
 * button is the only place that writes it. mUpdateDialog tracks the dialog on screen so that
 * repeat checks do not stack dialogs.
 */
package com.syretro.mine.helper

import android.content.Context
import android.content.DialogInterface
import com.syretro.mine.api.UserRepository
import com.syretro.mine.bean.AppUpdateCheckBean
import com.syretro.mine.util.LogUtil
import com.syretro.nebula.R
import com.syretro.nebula.librarybase.utils.AppUtils
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import com.syretro.nebula.librarybase.utils.ToastUtil
import com.syretro.nebula.librarybase.utils.WifiUtils
import com.syretro.nebula.librarybase.utils.sybeNexShow
import com.transsion.widgetslib.dialog.PromptDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AppUpdateHelper {

    private const val TAG = "AppUpdateHelper"

    /**
     * Latest server result, shared with showUpdateDialog and replaced on every check.
     */
    var mAppUpdateCheckBean: AppUpdateCheckBean? = null
    /**
     * Dialog currently shown, or null; the dismiss listener clears it.
     */
    var mUpdateDialog: PromptDialog? = null

    /**
     * Returns whether a new version exists even when no dialog appears, so showDialog false lets
     * callers query without prompting.
     */
    suspend fun checkAppVersion(extraIsCheck: Int, context: Context, showDialog: Boolean): Boolean {
        mAppUpdateCheckBean = UserRepository.checkAppVersion(extraIsCheck)
        val hasNewVersion = mAppUpdateCheckBean?.isHasNewVersion() ?: false
        val isGeneralUpdate = mAppUpdateCheckBean?.isGeneralUpdate() ?: false
        LogUtil.i("${TAG} hasNewVersion:${hasNewVersion} , isGeneralUpdate:${isGeneralUpdate} ")
        // General updates never prompt from here.
        if (hasNewVersion && !isGeneralUpdate) {
            // An update type of 2 or a caller passing 2 skips the 12-hour throttle.
            if (mAppUpdateCheckBean?.updateType == 2 || extraIsCheck == 2) {
                if (showDialog) {
                    showUpdateDialog(context, extraIsCheck)
                }
            } else {
                val lastShowTime =
                    DataStoreUtil.output(context, "lastShowUpdateDialogTime", 0L)
                        .toLong()
                //距离上次升级弹框超过12小时才进行弹框
                val nowTime = (System.currentTimeMillis() - lastShowTime)
                // 12*60*60*1000 = 43,200,000 ms; a dialog last declined 13 hours ago gives true,
                // and one declined 2 hours ago gives false.
                val needCheckUpdate = nowTime > 12 * 60 * 60 * 1000L
                LogUtil.i("${TAG} 时间差needCheckUpdate ： ${needCheckUpdate} ")
                if (needCheckUpdate) {
                    if (showDialog) {
                        showUpdateDialog(context, extraIsCheck)
                    }
                } else {
                    LogUtil.w("${TAG} 12小时内 不重复弹窗")
                }
            }
        }
        return hasNewVersion
    }

    private suspend fun showUpdateDialog(context: Context, extraIsCheck: Int) {
        // Runs on the caller's dispatcher before the switch to Main, so the check and the
        // assignment below are not atomic.
        if (mUpdateDialog != null && mUpdateDialog!!.isShowing) {
            LogUtil.w("${TAG} 升级弹窗已存在，不重复显示")
            return
        }
        // Dialog creation and display touch UI, so they run on the main thread.
        withContext(Dispatchers.Main) {
            val des = String.format(
                context.getString(R.string.mine_update_version),
                mAppUpdateCheckBean?.latestVer.toString()
            )
            val updateSize = String.format(
                context.getString(R.string.mine_update_size),
                mAppUpdateCheckBean?.fileSize + "MB"
            )
            val newDes = if (!mAppUpdateCheckBean?.des.isNullOrEmpty()) {
                mAppUpdateCheckBean?.des
            } else {
                ""
            }
            val isForceUpdate = mAppUpdateCheckBean?.isForceUpdate() ?: false
            // Label is cancel for an explicit check with 2, exit for a forced update, and ignore
            // otherwise.
            val cancel =
                if (extraIsCheck == 2) context.getString(R.string.module_device_manger_cancel)
                else if (isForceUpdate) context.getString(R.string.module_mine_exit_update) else context.getString(
                    R.string.module_mine_ignore
                )

            val dialog =
                PromptDialog.Builder(context).setTitle(R.string.module_device_watch_find_new_version)
                    .setMessage("$des $updateSize \n$newDes").setisCancelable(true)
                    .setCancelOutSide(false).setPositiveButton(
                        R.string.mine_update_now
                    ) { dialog, _ ->
                        if (!WifiUtils.checkNetOnLine(context)) {
                            ToastUtil.showForce(context, R.string.module_common_net_error)
                        } else {
                            dialog.dismiss()
                            AppUtils.gotoGpSybeNex()
                        }
                    }.setNegativeButton(cancel) { dialog: DialogInterface, which: Int ->
                        dialog.dismiss()
                        // Declining a forced update closes the app.
                        if (isForceUpdate) {
                            AppUtils.exitApp(context)
                        }
                        //记录上次弹出升级dialog的时间
                        DataStoreUtil.input(
                            context,
                            "lastShowUpdateDialogTime",
                            System.currentTimeMillis()
                        )
                    }.setOnDismissListener(DialogInterface.OnDismissListener {
                        // Clearing the field lets a later check show a new dialog.
                        mUpdateDialog = null
                        if (isForceUpdate) AppUtils.exitApp(context)
                    })
            // Keeps the returned dialog so the guard at the top of this method can detect it.
            mUpdateDialog = dialog.sybeNexShow(context.resources.getColor(R.color.module_family_dialog_cancel))
        }
    }
}
