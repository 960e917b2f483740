/*
 * Fetches the terminal's client list after a three-second delay and turns it into a Properties
 * JSON string for the shared callback, which is what calls RequestHelper.callback. The
 * repository's callback hands the list to a coroutine on the main dispatcher. That coroutine
 * splits devices into regular and blacklisted entries and wraps each group as a read result for
 * its own Pid. It then reports onSuccess, or onError when no list arrives, and always follows with
 * onStateChanged.
 */
package com.transsion.tslrouter.helper

import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.transsion.iot.communication.http.repository.DeviceControlRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun multiPropertyRequest() {
    delay(3000)
    DeviceControlRepository.getTerminalInfo(
        RequestHelper.deviceId,
        RequestHelper.connectedDeviceId,
    ) { clientInfo ->
        RequestHelper.multiPropertyAuxJob = RequestHelper.globalScope.launch(Dispatchers.Main) {
            if (clientInfo == null) {
                // A null client list is reported as a failure with a bare Exception and no
                // message.
                RequestHelper.callback?.onError(Exception(), commandRequest = true)
            } else {
                Log.d("RequestHelper", "clientInfo:$clientInfo")
                RequestHelper.callback?.onSuccess(
                    json = with(clientInfo) {
                        val blacklist = JSONArray()
                        val regularClients = JSONArray()
                        forEach { device ->
                            val jsonObject = JSONObject().apply {
                                put("Alias", device.deviceName)
                                put("name", device.deviceName)
                                // Insert colons into a bare MAC string ("aabbcc..." -> "aa:bb:cc...")
                                put("mac", with(device.deviceMac) {
                                    if (!TextUtils.isEmpty(this) && !contains(':'))
                                        // Each pair gains a trailing colon, so "aabbccddeeff"
                                        // becomes "aa:bb:cc:dd:ee:ff:"; cutting to 17 characters
                                        // drops the final colon.
                                        replace("(.{2})".toRegex(), "$1:").substring(0, 17)
                                    else this
                                })
                                // Only state 1 counts as online, so blacklisted devices (state 2
                                // or more) are always listed as offline.
                                put("isonline", if (device.deviceState == 1) "online" else "offline")
                                put("wifi_type", device.clientType)
                                put("device_type", device.deviceType)
                                put("IP", device.ip)
                            }
                            // States below 2 (0 and 1) are regular clients; any higher state goes
                            // to the blacklist.
                            if (device.deviceState < 2) regularClients.add(jsonObject)
                            else blacklist.add(jsonObject)
                        }
                        val deviceList = JSONObject().apply {
                            // The count covers regular clients only, not blacklisted ones.
                            put("num", regularClients.size)
                            put("list", regularClients)
                        }
                        val properties = JSONArray()
                        properties.add(JSONObject().apply {
                            put("Pid", "1.5.32")
                            put("Direction", "Read")
                            // ParamOut carries the nested object as a JSON string rather than as
                            // an embedded object.
                            put("ParamOut", deviceList.toString())
                        })
                        val blacklistObject = JSONObject().apply {
                            put("blacklist", blacklist)
                        }
                        properties.add(JSONObject().apply {
                            put("Pid", "1.4.0")
                            put("Direction", "Read")
                            put("ParamOut", blacklistObject.toString())
                        })
                        // The result looks like
                        // {"Properties":[{"Pid":"1.5.32",...},{"Pid":"1.4.0",...}]}.
                        JSONObject().apply { put("Properties", properties) }.toString()
                    },
                    commandRequest = true
                )
            }
            // This runs after either branch, so listeners always get onSuccess or onError first
            // and then the availability change.
            RequestHelper.callback?.onStateChanged(
                deviceAvailable = clientInfo != null,
                commandRequest = true
            )
        }
    }
}
