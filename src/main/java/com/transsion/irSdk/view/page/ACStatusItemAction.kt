/*
 * Suspending wrapper that passes the one RemoteIntent given at construction to the operate
 * callback on every call.
 */
package com.transsion.irSdk.view.page

import com.transsion.irSdk.viewmodel.RemoteIntent

/**
 * 空调状态页，选项点击事件（在协程中执行）
 */
internal class ACStatusItemAction(val operate:(RemoteIntent) -> Unit, private val intent: RemoteIntent){

    suspend operator fun invoke(){
        operate(intent)
    }
}
