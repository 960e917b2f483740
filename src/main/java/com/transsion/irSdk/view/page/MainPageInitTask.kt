/*
 * Main-page start-up step. It sends MainIntent.InitData to the view model, then decides whether to
 * ask the user to add a home-screen shortcut.
 */
package com.transsion.irSdk.view.page

import android.app.Activity
import androidx.compose.runtime.MutableState
import com.syretro.nebula.devices.ir.utils.IRCallbacks
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import com.transsion.irSdk.global.GlobalValue
import com.transsion.irSdk.utils.IRSdkUtil
import com.transsion.irSdk.utils.ToolUtil
import com.transsion.irSdk.viewmodel.MainIntent
import com.transsion.irSdk.viewmodel.MainViewModel

internal class MainPageInitTask(mViewModel: MainViewModel, mActivity: Activity, mShowShortcutDialog: MutableState<Boolean>) {
    private val mViewModel = mViewModel
    private val mActivity = mActivity
    private val mShowShortcutDialog = mShowShortcutDialog

    public suspend fun run() {
        mViewModel.mChannel.send(MainIntent.InitData)

        // The value comes from DataStoreUtil.output for KEY_NOT_REMIND with default false, read
        // through the IRCallbacks application. It falls back to false when IRSdkUtil.mIRInterface
        // is null.
        val needNotRemind = IRSdkUtil.mIRInterface?.let { notNullParam ->
            DataStoreUtil.output((notNullParam as IRCallbacks).application, "KEY_NOT_REMIND", false) as Boolean
        } ?: false

        // The dialog opens only when four things hold: no shortcut exists, the reminder is not
        // turned off, the global flag is set and mNeedShortCut is true.
        if (!ToolUtil.hasShortcut(mActivity) && !needNotRemind) {
            if (GlobalValue.mShowShortcutDialog) {
                if (IRSdkUtil.mNeedShortCut) {
                    mShowShortcutDialog.value = true
                    // Clearing the global flag keeps later runs from opening the dialog again
                    // until something sets it back to true.
                    GlobalValue.mShowShortcutDialog = false
                }
            }
        }
    }
}
