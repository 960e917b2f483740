/*
 * Suspending effect that saves the not-remind flag to DataStore only when it is set, then reports
 * two shortcut events through IRAthenaUtil.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import com.transsion.irSdk.utils.IRAthenaUtil
import com.transsion.irSdk.utils.IRSdkUtil

class MainPage6Effect(private val mNotRemind: MutableState<Boolean>) {

    suspend operator fun invoke() {
        if (this.mNotRemind.value) {
            // When mIRInterface is null the flag is not saved, but both events are still reported.
            IRSdkUtil.mIRInterface?.let {
                DataStoreUtil.input(it.getApplication(), "KEY_NOT_REMIND", true)
            }
        }
        IRAthenaUtil.pointShortcutDialog("add")
        IRAthenaUtil.pointShortcutSource("auto_show")
    }

}
