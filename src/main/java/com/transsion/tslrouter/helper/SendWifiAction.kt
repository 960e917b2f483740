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
    // The request id comes from the send time, kept distinct from every earlier request.
    val data = RequestData(WIFIClient.nextId(), params = param, serviceId = actionId)
    val responseData = WIFIClient.getData(data)
    // The response is handled on the main thread
    withContext(Dispatchers.Main, {
        ActionResultReporter(responseData, aid).run()
    })
}
