/*
 * Click handler used as a no-argument function; each call sends the ACIncreaseTime intent to the
 * supplied operate callback.
 */
package com.transsion.irSdk.view.page

import com.transsion.irSdk.viewmodel.RemoteIntent

/**
 * 空调状态页，时间增加项的点击事件
 */
internal class ACStatusChangeTimeIncrease(val operate:(RemoteIntent) -> Unit) : () -> Unit {

    override fun invoke() {
        increaseTime()
    }

    private fun increaseTime(){
        operate(RemoteIntent.ACIncreaseTime)
    }

}
