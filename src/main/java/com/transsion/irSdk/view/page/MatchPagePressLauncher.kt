/*
 * Turns a tap into a coroutine that sends a test-switch request for the stored device type and
 * brand id. The tap offset is not read.
 */
package com.transsion.irSdk.view.page

import androidx.compose.ui.geometry.Offset
import com.transsion.irSdk.viewmodel.MatchViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MatchPagePressLauncher(private val scope:CoroutineScope, private val viewModel:MatchViewModel, private val deviceType:Int, private val brandId:Int) {
    operator fun invoke(it:Offset) {

                                        // launch returns at once, so the gesture callback never
                                        // waits on the send.
                                        scope.launch {
                                            MatchPageTestSwitchSender(viewModel, deviceType, brandId)(scope)
                                        }
    }
}
