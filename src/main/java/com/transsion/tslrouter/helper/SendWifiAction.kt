package com.transsion.tslrouter.helper

import com.transsion.iot.communication.WIFIClient
import com.transsion.iot.communication.packet.RequestData
import com.transsion.iot.communication.packet.req.BaseParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun sendWifiAction(actionId: String, param: BaseParam, aid: String) {
    if (actionId == "networkOptimization") {
        // Only "networkOptimization" waits 3000 ms before the request is built and sent.
        delay(3000)
    }
    // The request id is the send time in epoch milliseconds as a string.
    val data = RequestData(System.currentTimeMillis().toString(), params = param, serviceId = actionId)
    val responseData = WIFIClient.getData(data)
    // The response is handled on the main thread
    withContext(Dispatchers.Main, {
        DoActionReportLambda(responseData, aid).run()
    })
}
