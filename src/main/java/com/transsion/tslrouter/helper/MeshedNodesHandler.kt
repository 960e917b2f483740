/*
 * Turns a meshed-nodes response into a success or error event on the callback, followed by a state
 * change, with false as each call's second argument.
 */
package com.transsion.tslrouter.helper

import android.util.Log
import com.transsion.iot.communication.packet.ResponseData
import com.transsion.iot.communication.packet.resp.MeshedNodes
import router.MeshJsonBuilder

internal fun handleMeshedNodes(
    responseData: ResponseData<MeshedNodes>?,
    pid: String
) {
    Log.d("RequestHelper","responseData:"+responseData)
    // A null response and one whose isSuccess is false both take the error branch.
    if (responseData!=null&&responseData.isSuccess){
        val nodeList = responseData.data.list

        // MeshJsonBuilder builds the JSON text from the pid, the response mode and the node list.
        val data = MeshJsonBuilder.buildRouterStatusJson(pid, responseData.data.mode, nodeList)
        RequestHelper.callback?.onSuccess(data,false)
    }else{
        RequestHelper.callback?.onError(Exception(),false)
    }
    RequestHelper.callback?.onStateChanged(responseData != null&&responseData.isSuccess,false)
}
