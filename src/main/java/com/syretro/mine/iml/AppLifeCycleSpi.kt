/*
 * Hooks into activity lifecycle events through the IAppLifeCycleSpi service registration. It saves
 * whether the app-update dialog is showing and tears down update and PalmIdHelper state on
 * destroy.
 */
package com.syretro.mine.iml

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.google.auto.service.AutoService
import com.syretro.mine.helper.AppUpdateHelper
import com.syretro.mine.helper.PalmIdHelper
import com.syretro.nebula.librarybase.interfaces.common.IAppLifeCycleSpi
import com.syretro.nebula.librarybase.utils.LogUtil

@AutoService(IAppLifeCycleSpi::class)
class AppLifeCycleSpi: IAppLifeCycleSpi {

    private val mAppUpdateDialogShowFlag: String = "AppUpdateDialogShowFlag"


    override fun onSaveInstanceState(outState: Bundle) {
        // 获取当前Dialog的状态,  保存 Dialog 的状态
        val isDialogVisible =
            AppUpdateHelper.mUpdateDialog?.isShowing == true
        // Stores true only when a dialog exists and is currently showing; a null dialog yields
        // false.
        outState.putBoolean(mAppUpdateDialogShowFlag, isDialogVisible)
    }

    override fun onResume(activity: AppCompatActivity) {
    }

    override fun onDestroy() {
        // Dismissing and then nulling the shared dialog drops the static reference, so it is not
        // held after the activity is destroyed.
        AppUpdateHelper.mUpdateDialog?.dismiss()
        AppUpdateHelper.mUpdateDialog = null

        PalmIdHelper.release()

    }

    override fun onCreate(activity: AppCompatActivity, savedInstanceState: Bundle?) {

    }

    override fun onNewIntent(activity: AppCompatActivity, intent: Intent?) {
        LogUtil.d("onNewIntent")
    }

}
