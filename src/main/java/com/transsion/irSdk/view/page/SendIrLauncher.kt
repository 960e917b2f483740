/*
 * Integer callback that launches one coroutine per call in the given scope to send that id as a
 * SendIr intent.
 */
package com.transsion.irSdk.view.page

import com.transsion.irSdk.viewmodel.RemoteViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SendIrLauncher(
    private val scope: CoroutineScope,
    private val viewModel: RemoteViewModel,
) : (Int) -> Unit {
    override fun invoke(fid: Int) {
        scope.launch { sendIr(viewModel, fid) }
    }
}
