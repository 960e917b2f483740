/*
 * Builds one TestSwitch intent from the stored device type and brand id, always with true as the
 * third argument, and puts it on the view model's mChannel.
 */
package com.transsion.irSdk.view.page

import com.transsion.irSdk.viewmodel.MatchIntent.TestSwitch
import com.transsion.irSdk.viewmodel.MatchViewModel
import kotlinx.coroutines.CoroutineScope

internal class MatchPageTestSwitchSender(private val viewModel:MatchViewModel, private val deviceType:Int, private val brandId:Int) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // send suspends the caller until the channel takes the intent, so this function must be
        // called from a coroutine.
        viewModel.mChannel.send(
                                                TestSwitch(
                                                    deviceType = deviceType,
                                                    brandId,
                                                    true
                                                )
                                            )
    }
}
