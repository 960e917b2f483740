package com.syretro.mine.viewmodel

import com.transsion.palmsdk.PalmID

/**
 * Listener of PalmID.callOpenApi. A reply goes to successCallBack with the reply JSON as data; the
 * method argument stays null because callOpenApi reports no method name. A failure goes to
 * failedCallBack with its error code.
 */
class OpenApiCallback(
    private val successCallBack: (String?, String?) -> Unit,
    private val failedCallBack: (Int) -> Unit
) : PalmID.IPalmApiListener<String> {

    override fun onSuccess(result: String?) {
        successCallBack(null, result)
    }

    override fun onFailure(errorCode: Int, errorMessage: String?) {
        failedCallBack(errorCode)
    }
}
