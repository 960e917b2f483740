/*
 * Fetches the searched mesh nodes through WIFIClient. On the main thread, it then reports either a
 * Properties JSON of node names or an error through RequestHelper.callback. Either way, it ends
 * with onStateChanged, passing false as the second argument of each callback.
 */
package com.transsion.tslrouter.helper

import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.google.gson.reflect.TypeToken
import com.transsion.iot.communication.WIFIClient
import com.transsion.iot.communication.packet.ResponseData
import com.transsion.iot.communication.packet.resp.SearchedMeshNodes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun searchedMeshNodesRequest(pid: String) {
    // The fetch runs on the caller's dispatcher, and only the reporting below switches to Main.
    val response = WIFIClient.getData<SearchedMeshNodes>(
        "getSearchedMeshNodes",
        object : TypeToken<ResponseData<SearchedMeshNodes>>() {}.type)
    withContext(Dispatchers.Main) {
        Log.d("RequestHelper","getSearchedMeshNodes responseData:"+response)
        // A null response or isSuccess false both go to the error branch.
        if (response!=null&&response.isSuccess){
            val nodes: MutableList<Any> = ArrayList()
            response.data.list.forEach {
                // Entries whose meshnode is null or empty are dropped, so nodes "A", "", "B" give
                // MeshNode ["A","B"].
                if (!TextUtils.isEmpty(it.meshnode)) {
                    nodes.add(it.meshnode)
                }
            }
            // {"Properties":[{"Pid":pid,"Direction":"Read","ParamOut":{"MeshNode":[...]}}]}
            val paramOut = JSONObject()
            // If no names remain, this is still a success, with an empty MeshNode array.
            paramOut.put("MeshNode", JSONArray(nodes))
            val property = JSONObject()
            property.put("Pid", pid)
            property.put("Direction", "Read")
            property.put("ParamOut", paramOut)
            val properties = JSONArray()
            properties.add(property)
            val json = JSONObject()
            json.put("Properties", properties)
            val data = json.toString()

            Log.d("RequestHelper","getSearchedMeshNodes onSuccess:"+data)
            RequestHelper.deviceId
            RequestHelper.callback?.onSuccess(data,false)

        }else{
            Log.d("RequestHelper","getSearchedMeshNodes onError")
            RequestHelper.deviceId
            RequestHelper.callback?.onError(Exception(),false)

        }

        RequestHelper.deviceId
        Log.d("RequestHelper","getSearchedMeshNodes onComplete mCallback="+RequestHelper.callback)
        // The flag repeats the success test, so it matches whichever of onSuccess or onError was
        // sent.
        RequestHelper.callback?.onStateChanged(response != null&&response.isSuccess,false)
    }
}
