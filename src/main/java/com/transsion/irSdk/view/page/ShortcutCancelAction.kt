/*
 * Cancel handler for the shortcut dialog: it hides the dialog at once, then reports a cancel event
 * in a coroutine, first storing the do-not-remind choice when that box is set.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import com.transsion.irSdk.utils.IRAthenaUtil
import com.transsion.irSdk.utils.IRSdkUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ShortcutCancelAction(
    private val scope: CoroutineScope,
    private val showShortcutDialog: MutableState<Boolean>,
    private val notRemind: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showShortcutDialog.value = false
        scope.launch {
            if (!notRemind.value) {
                IRAthenaUtil.pointShortcutDialog("cancel")
                return@launch
            }
            // Persist the "don't remind again" choice before reporting it
            IRSdkUtil.mIRInterface?.let {
                DataStoreUtil.input(it.application, "KEY_NOT_REMIND", true)
            }
            IRAthenaUtil.pointShortcutDialog("cancel_no_reminder")
        }
    }
}
