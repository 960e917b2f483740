/*
 * Runs when login succeeds. It logs, then shows the fragment's loading dialog in a coroutine on
 * the main dispatcher.
 */
package com.syretro.nebula.family.ui.fragment

import androidx.lifecycle.lifecycleScope
import com.syretro.nebula.family.utils.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FamilyMainClickProxyLoginSuccess(private val fragment: FamilyMainFragment) : () -> Unit {
    override fun invoke() {
        LogUtil.d("${fragment.TAG},login success")
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            // The coroutine can run after the fragment has been detached. In that case it skips
            // the dialog, because showing it needs an attached fragment.
            if (!fragment.isAdded) {
                LogUtil.i("${fragment.TAG} 第1028行 FamilyMainFragment is not attached to a context")
                return@launch
            }
            fragment.showLoadingDialog()
        }
    }
}
