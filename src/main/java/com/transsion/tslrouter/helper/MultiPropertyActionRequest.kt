package com.transsion.tslrouter.helper

import com.google.gson.reflect.TypeToken
import com.transsion.iot.communication.WIFIClient
import com.transsion.iot.communication.packet.ResponseData
import com.transsion.iot.communication.packet.resp.NetworkSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import router.MeshJsonBuilder
import java.util.HashMap

/**
 * get multi properties feature actionRequest data
 */
internal suspend fun CoroutineScope.multiPropertyActionRequest(actionMap: HashMap<String, MutableList<String>>) {
    val getNetworkSettingsAsync = async {
        // Gson needs the full generic type, and the anonymous TypeToken keeps it despite erasure.
        val type = object : TypeToken<ResponseData<NetworkSettings>>() {}.type
        WIFIClient.getData<NetworkSettings>("getNetworkSettings", type)
    }

    val dataValue = getNetworkSettingsAsync.await()
    withContext(Dispatchers.Main) {
        // A null response and one whose isSuccess is false both go to onError.
        if (dataValue != null && dataValue.isSuccess) {
            // The returned settings are mapped onto the properties listed in actionMap before
            // being built into JSON.
            val message = MeshJsonBuilder.buildReadPropsJson(
                RequestHelper.mapSettingsToProperties(
                    actionMap,
                    dataValue.data.settings
                )
            )
            RequestHelper.callback?.onSuccess(message, true)
        } else {
            RequestHelper.callback?.onError(Exception(), false)
        }
        // Runs after onSuccess or onError with the same success test, so the two never disagree.
        RequestHelper.callback?.onStateChanged(dataValue != null && dataValue.isSuccess, false)
    }
}
