/*
 * Suspending start-up work for the main page. It logs once, then runs a new MainPageInitTask on
 * Dispatchers.IO. The caller is suspended until that task's run completes.
 */
package com.transsion.irSdk.view.page

import android.app.Activity
import androidx.compose.runtime.MutableState
import com.transsion.irSdk.utils.LogUtil
import com.transsion.irSdk.viewmodel.MainViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MainPageInitEffect(mViewModel: MainViewModel, mActivity: Activity, mShowShortcutDialog: MutableState<Boolean>) {
    private val mViewModel = mViewModel
    private val mActivity = mActivity
    private val mShowShortcutDialog = mShowShortcutDialog

    public suspend operator fun invoke() {
        LogUtil.i("MainPage LaunchedEffect")

        // The channel send, the data store read and the shortcut check all run on the IO
        // dispatcher, off the main thread.
        withContext(Dispatchers.IO) {
            MainPageInitTask(mViewModel, mActivity, mShowShortcutDialog).run()
        }
    }
}
