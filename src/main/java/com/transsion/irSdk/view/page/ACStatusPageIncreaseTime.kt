/*
 * Click handler that only forwards RemoteIntent.ACIncreaseTime to operate and holds no state of
 * its own.
 */
package com.transsion.irSdk.view.page

import com.transsion.irSdk.viewmodel.RemoteIntent

internal class ACStatusPageIncreaseTime(
    private val operate: (RemoteIntent) -> Unit
) : () -> Unit {
    override fun invoke() {
        operate(RemoteIntent.ACIncreaseTime)
    }
}
