/*
 * Sends JSON requests to a cloud device-control service for routers and turns the replies into
 * model objects. Each request is a TreeMap holding an id (current time in milliseconds as a
 * string), version "1.0", params, a method and sometimes a serviceId. The map is converted with
 * getRequestBody and sent through the DeviceControlService returned by getDeviceControlService,
 * which builds a Retrofit client once under mMutex and rebuilds it when token changes. Replies
 * come back three ways: as suspend return values that are null on failure, through callbacks
 * invoked directly, or through HttpRequest with a success and an error callback. Raw bodies are
 * read by getResponseInfo and parsed by parseMeshInfo or parseTerminalInfo.
 */
package com.transsion.iot.communication.http.repository

import android.app.Application
import android.text.TextUtils
import android.util.Log
import com.transsion.iot.communication.http.HttpRequest
import com.transsion.iot.communication.http.IRetrofitClientSpi
import com.transsion.iot.communication.http.RetrofitClient
import com.transsion.iot.communication.http.api.DeviceControlService
import com.transsion.iot.communication.http.bean.BaseInfo
import com.transsion.iot.communication.http.bean.BaseInfoData
import com.transsion.iot.communication.http.bean.DeviceRequestInfo
import com.transsion.iot.communication.http.bean.StateInfo
import com.transsion.iot.communication.http.bean.WifiInfoData
import com.transsion.iot.communication.packet.req.BaseParam
import com.transsion.iot.communication.packet.req.MeshSearchState
import com.transsion.iot.communication.packet.resp.ConnectedDevice
import com.transsion.iot.communication.packet.resp.MeshNode
import com.transsion.iot.communication.packet.resp.NetworkSpeedInfo
import com.transsion.iot.communication.packet.resp.Settings
import java.io.IOException
import java.nio.charset.Charset
import java.util.ServiceLoader
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.Mutex
import mifi.http.getRequestBody
import okhttp3.ResponseBody
import okio.Buffer
import org.json.JSONException
import org.json.JSONObject

object DeviceControlRepository {

    /**
     * Guards the check-and-build of mClient and mClientToken in getDeviceControlService, so two
     * coroutines never build clients at the same time.
     */
    val mMutex = Mutex()

    private const val TAG = "DeviceControlRepository"

    /**
     * Cached service, null until getDeviceControlService first runs with both context and token
     * set.
     */
    var mClient: DeviceControlService? = null

    // The token mClient was built with.
    private var mClientToken: String? = null

    /**
     * Passed to getRetrofit; while it is null no client can be built, so the first call to
     * getDeviceControlService fails at mClient!!.
     */
    var context: Application? = null

    /**
     * The token the next client is built with; setting it to a new non-null value makes the next
     * getDeviceControlService build a fresh client.
     */
    var token: String? = null

    /**
     * Returns the whole body as UTF-8 text, or "" when contentLength is 0; an unknown length (-1)
     * still reads whatever the source holds.
     */
    fun getResponseInfo(responseBody: ResponseBody): String {
        var responseInfo = ""
        val contentLength = responseBody.contentLength()
        val source = responseBody.source()
        try {
            // Asks the source to buffer the entire body; on IOException the trace is printed and
            // the buffer keeps whatever bytes had arrived.
            source.request(Long.MAX_VALUE)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        val buffer: Buffer = source.buffer()
        val charset = Charset.forName("utf-8")
        if (contentLength != 0L) {
            // Reads from a clone, so the bytes stay in the source buffer and the body is not
            // consumed by this read.
            responseInfo = buffer.clone().readString(charset)
        }
        return responseInfo
    }


    /**
     * Runs a service of the router pid/psn with the given params; function gets true once the
     * cloud accepts the call and false on any error.
     */
    suspend fun serviceWrite(
        pid: String,
        psn: String,
        service: String,
        properties: Any,
        function: (Boolean) -> Unit
    ) {
        // On success ServiceWriteCallback ignores the returned value and passes true, so
        // function(true); on error ServiceWriteErrorCallback passes false, so function(false).
        HttpRequest(
            {
                val info = TreeMap<String, Any>()
                // Two calls in the same millisecond send the same id.
                info["id"] = System.currentTimeMillis().toString()
                info["version"] = "1.0"
                info["params"] = properties
                info["method"] = "service"
                info["serviceId"] = service
                getDeviceControlService().serviceSet(pid, psn, info.getRequestBody())
            },
            ServiceWriteCallback { function(it == true) },
            ServiceWriteErrorCallback { function(it == true) }
        )
    }

    /**
     * Any caller that needs the service goes through here, so the client is built lazily on first
     * use. If no IRetrofitClientSpi provider is found, first() throws NoSuchElementException; if
     * the provider is not a RetrofitClient, the cast throws ClassCastException.
     */
    suspend fun getDeviceControlService(): DeviceControlService {
        mMutex.lock()
        try {
        // Example: a client built for token "a" is rebuilt once token becomes "b"; if token is
        // later set to null, the old client is kept and reused.
        if ((mClient == null || mClientToken != token) && context != null && token != null) {
            val retrofitClientLoad = ServiceLoader.load(IRetrofitClientSpi::class.java).first()
            val retrofitClientSpi = retrofitClientLoad as RetrofitClient
            val retrofit = retrofitClientSpi.getRetrofit(context!!, token!!)
            Log.d(TAG, "getDeviceControlService retrofit=$retrofit")
            Log.d(TAG, "getDeviceControlService baseUrl=${retrofit.baseUrl()}")
            // Built under the mutex, so concurrent callers share one client. A new token builds a
            // new one, so later calls carry it.
            mClient = retrofit.create(DeviceControlService::class.java)
            mClientToken = token
        }
        } finally {
            // Unlocked in finally, so a failed build does not leave the mutex held for later
            // callers.
            mMutex.unlock()
        }
        Log.d(TAG, "getDeviceControlService client=$mClient")
        // Throws NullPointerException when no client was ever built, for example when context was
        // still null.
        return mClient!!
    }

    /**
     * The token argument, not the object's token field, goes to getMeshInfo; the field only
     * decides which client is used.
     */
    suspend fun getMeshInfoSync(token: String, pid: String): ArrayList<MeshNode>? {
        return try {
            var meshNodes: ArrayList<MeshNode>? = null
            val info = TreeMap<String, Any>()
            info["id"] = System.currentTimeMillis().toString()
            info["version"] = "1.0"
            info["params"] = arrayOf("meshInf")
            info["method"] = "app.property.get"

            getDeviceControlService().also {
                val body = info.getRequestBody()
                val data = it.getMeshInfo(token, pid, body)
                // A null body leaves meshNodes null, so the method returns null.
                data?.let { responseBody ->
                    val responseInfo = getResponseInfo(responseBody)
                    Log.d(TAG, "responseInfo:$responseInfo")
                    meshNodes = parseMeshInfo(responseInfo)
                }
            }
            // Returns from getMeshInfoSync directly, inside the try, so a parse result of null
            // also comes out as null.
            return meshNodes
        } catch (e: Throwable) {
            // Cancellation is not logged, and it is rethrown so the cancelled caller stops; any
            // other failure is turned into null.
            if (e is CancellationException) throw e
            Log.e("HttpRequest", "errorCallBack : ${e.message}")
            null
        }
    }

    /**
     * Returns null on empty input, on flag below 1, on a missing ret or meshInf object, or on
     * JSONException; otherwise returns a list that may be empty.
     */
    fun parseMeshInfo(json: String?): ArrayList<MeshNode>? {
        if (TextUtils.isEmpty(json)) return null
        try {
            val jsonObject = JSONObject(json)
            val flag = jsonObject.optInt("flag")
            // A missing flag reads as 0 through optInt, so the reply counts as failed.
            if (flag < 1) return null
            val jsonRet = jsonObject.optJSONObject("ret") ?: return null
            val meshInf: JSONObject? = jsonRet.optJSONObject("meshInf")
            Log.d(TAG, "meshInf:$meshInf")
            if (meshInf == null) return null
            val nodeMap: HashMap<String, MeshNode> = HashMap()
            val iterator = meshInf.keys()
            // Keys have three "_"-separated parts; the middle one groups the fields of a node
            while (iterator.hasNext()) {
                // Example: "node_2_MAC" splits into "node", "2", "MAC" and sets mac of the node
                // grouped under "2"; "a_b" or "a_b_c_d" is skipped.
                val key = iterator.next() as String
                val name = key.split("_")
                if (name.size != 3) continue
                val realName = name[1]
                if (!nodeMap.containsKey(realName)) {
                    // A new node starts with empty mac and ssid and role 0; unknown suffixes leave
                    // it unchanged.
                    nodeMap[realName] = MeshNode("", "", 0)
                }
                val node: MeshNode = nodeMap[realName]!!
                when (name[2]) {
                    "MAC" -> node.mac = meshInf.optString(key)
                    "SSID" -> node.ssid = meshInf.optString(key)
                    "Role" -> node.role = meshInf.optInt(key)
                }
            }
            val nodes: ArrayList<MeshNode> = ArrayList()
            // Result order follows the HashMap, not the key order of the reply.
            nodeMap.values.forEach {
                // Nodes that only got a Role, with neither MAC nor SSID, are dropped.
                if (!TextUtils.isEmpty(it.mac) || !TextUtils.isEmpty(it.ssid)) {
                    nodes.add(it)
                }
            }
            return nodes
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * function gets null when the body is null, when the reply cannot be parsed, or when any
     * exception is thrown, cancellation included; in that case the cancellation is swallowed, not
     * rethrown.
     */
    suspend fun getTerminalInfo(
        token: String,
        pid: String,
        function: (ArrayList<ConnectedDevice>?) -> Unit
    ) {
        try {
            val info = TreeMap<String, Any>()
            info["id"] = System.currentTimeMillis().toString()
            info["version"] = "1.0"
            info["params"] = arrayOf("clientInf")
            info["method"] = "app.property.get"

            getDeviceControlService().also {
                val body = info.getRequestBody()
                val data = it.getClientInfo(token, pid, body)
                Log.d(TAG, "data:$data")
                if (data == null) {
                    function.invoke(null)
                    // Returns from getTerminalInfo itself, so parsing is skipped.
                    return
                }
                val responseInfo = getResponseInfo(data)
                Log.d(TAG, "responseInfo:$responseInfo")
                function.invoke(parseTerminalInfo(responseInfo))
            }
        } catch (e: Throwable) {
            if (e !is CancellationException) {
                Log.e("HttpRequest", "errorCallBack : ${e.message}")
            }
            function.invoke(null)
        }
    }

    /**
     * Same grouping as parseMeshInfo over clientInf. Example: "c_7_IPv4" sets ip of device "7" and
     * "c_7_deviceState" sets its deviceState; only devices with a MAC or a name are returned.
     */
    fun parseTerminalInfo(json: String?): ArrayList<ConnectedDevice>? {
        if (TextUtils.isEmpty(json)) return null
        try {
            val jsonObject = JSONObject(json)
            val flag = jsonObject.optInt("flag")
            if (flag < 1) return null
            val jsonRet = jsonObject.optJSONObject("ret") ?: return null
            val clientInf: JSONObject? = jsonRet.optJSONObject("clientInf")
            Log.d(TAG, "clientInf:$clientInf")
            if (clientInf == null) return null
            val deviceMap: HashMap<String, ConnectedDevice> = HashMap()
            val iterator = clientInf.keys()
            // Keys have three "_"-separated parts; the middle one groups the fields of a device
            while (iterator.hasNext()) {
                val key = iterator.next() as String
                val name = key.split("_")
                if (name.size != 3) continue
                val realName = name[1]
                if (!deviceMap.containsKey(realName)) {
                    // New devices start with empty strings and zero numbers until their fields are
                    // seen.
                    deviceMap[realName] = ConnectedDevice("", "", 0, 0, 0, "")
                }
                val device: ConnectedDevice = deviceMap[realName]!!
                when (name[2]) {
                    "IPv4" -> device.ip = clientInf.optString(key)
                    "clientType" -> device.clientType = clientInf.optInt(key)
                    "deviceMac" -> device.deviceMac = clientInf.optString(key)
                    "deviceName" -> device.deviceName = clientInf.optString(key)
                    "deviceState" -> device.deviceState = clientInf.optInt(key)
                    "deviceType" -> device.deviceType = clientInf.optInt(key)
                }
            }
            val nodes: ArrayList<ConnectedDevice> = ArrayList()
            deviceMap.values.forEach {
                if (!TextUtils.isEmpty(it.deviceMac) || !TextUtils.isEmpty(it.deviceName)) {
                    nodes.add(it)
                }
            }
            return nodes
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * The mode is taken from ret, or from data when ret is null; a payload of another type throws
     * ClassCastException, which is caught and turned into null.
     */
    suspend fun getWifiMeshModeSync(pid: String, psn: String): Int? {
        return try {
            var mode: Int? = null
            val info = TreeMap<String, Any>()
            info["id"] = System.currentTimeMillis().toString()
            info["version"] = "1.0"
            info["params"] = BaseParam()
            info["method"] = "service"
            info["serviceId"] = "getWifiMeshMode"
            // Builds the body once for the log; the body actually sent is built again below.
            Log.d(
                TAG,
                "pid=$pid, psn=$psn," +
                    " body=${info.getRequestBody()}"
            )

            getDeviceControlService().also {
                val body = info.getRequestBody()
                val data = it.getWifiMeshMode(pid, psn, body)
                // A reply without isSuccess leaves mode null.
                if (data.isSuccess) {
                    val meshSearchState: MeshSearchState? =
                        (data.ret ?: data.data) as MeshSearchState?
                    meshSearchState?.mode?.let {
                        mode = it
                    }
                }
            }
            mode
        } catch (e: Throwable) {
            if (e !is CancellationException) {
                Log.e("HttpRequest", "errorCallBack : ${e.message}")
            }
            null
        }
    }


    /**
     * Unlike getTerminalInfo, sends pid and psn to getClientInfo and returns the list instead of
     * calling back.
     */
    suspend fun getTerminalInfoSync(pid: String, psn: String): ArrayList<ConnectedDevice>? {
        return runCatching {
            val map = TreeMap<String, Any>()
            map["id"] = System.currentTimeMillis().toString()
            map["version"] = "1.0"
            map["params"] = arrayOf("clientInf")
            map["method"] = "app.property.get"
            val response = getDeviceControlService()
                .getClientInfo(pid, psn, map.getRequestBody())
            Log.d("DeviceControlRepository", "data:$response")
            // Returns from getTerminalInfoSync itself, since runCatching's lambda is inlined.
            if (response == null) return null
            val responseInfo = getResponseInfo(response)
            Log.d("DeviceControlRepository", "responseInfo:$responseInfo")
            parseTerminalInfo(responseInfo)
        }.getOrElse {
            // Cancellation is not reported, but still yields null
            if (it !is CancellationException) {
                Log.e("HttpRequest", "errorCallBack : ${it.message}")
            }
            null
        }
    }

    /**
     * Builds the wifiInfo property request for HttpRequest; the service call's result is what the
     * success callback receives.
     */
    private suspend fun getWifiInfoRequest(pid: String, psn: String) = TreeMap<String, Any>().let { map ->
        map["id"] = System.currentTimeMillis().toString()
        map["version"] = "1.0"
        map["params"] = arrayOf("wifiInfo")
        map["method"] = "app.property.get"
        getDeviceControlService().getWifiInfo(pid, psn, map.getRequestBody())
    }

    /**
     * Same request as getWifiMeshModeSync, but its result is left to HttpRequest instead of being
     * read here.
     */
    private suspend fun getWifiMeshModeRequest(pid: String, psn: String) = TreeMap<String, Any>().let { map ->
        map["id"] = System.currentTimeMillis().toString()
        map["version"] = "1.0"
        map["params"] = BaseParam()
        map["method"] = "service"
        map["serviceId"] = "getWifiMeshMode"
        Log.d("DeviceControlRepository", "pid=$pid, psn=$psn, body=${map.getRequestBody()}")
        getDeviceControlService().getWifiMeshMode(pid, psn, map.getRequestBody())
    }

    /**
     * Generic service call with the given params and serviceId, in the same shape as serviceWrite.
     */
    private suspend fun serviceWriteRequest(params: Any, serviceId: String, pid: String, psn: String) = TreeMap<String, Any>().let { map ->
        map["id"] = System.currentTimeMillis().toString()
        map["version"] = "1.0"
        map["params"] = params
        map["method"] = "service"
        map["serviceId"] = serviceId
        Log.d("DeviceControlRepository", "pid=$pid, psn=$psn, body=${map.getRequestBody()}")
        getDeviceControlService().serviceSet(pid, psn, map.getRequestBody())
    }

    /** Base info (MAC, version, speeds) of the router pid/psn; null on failure. */
    suspend fun getBaseInfo(pid: String, psn: String, result: (BaseInfo?) -> Unit) {
        HttpRequest(
            { requestBaseInfo(pid, psn) },
            { result((it as? BaseInfoData)?.baseInf) },
            BaseInfoError { result(null) }
        )
    }

    /** Current up and down speed of the router pid/psn; null on failure. */
    suspend fun getCurDeviceNetworkSpeedInfo(pid: String, psn: String, result: (NetworkSpeedInfo?) -> Unit) {
        HttpRequest(
            { requestNetworkSpeedInfo(pid, psn) },
            { result(it as? NetworkSpeedInfo) },
            NetworkSpeedError { result(null) }
        )
    }

    /** Online state of the router pid/psn; null on failure. */
    suspend fun getDeviceStateInfo(pid: String, psn: String, result: (List<StateInfo>?) -> Unit) {
        HttpRequest(
            { requestDeviceState(pid, psn) },
            { result((it as? List<*>)?.filterIsInstance<StateInfo>()) },
            DeviceStateError { result(null) }
        )
    }

    /** Online state of each router of the list; null on failure. */
    suspend fun getDeviceStateInfo(routerList: MutableList<DeviceRequestInfo>, result: (List<StateInfo>?) -> Unit) {
        HttpRequest(
            { requestDeviceStateList(routerList) },
            { result((it as? List<*>)?.filterIsInstance<StateInfo>()) },
            DeviceStateError { result(null) }
        )
    }

    /** Wi-Fi settings of the router; null on failure. */
    suspend fun getWifiInfo(deviceId: String, connectedDeviceId: String, result: (Settings?) -> Unit) {
        HttpRequest(
            { getWifiInfoRequest(deviceId, connectedDeviceId) },
            { result((it as? WifiInfoData)?.wifiInfo) },
            WifiInfoErrorCallback { result(null) }
        )
    }

    /** Mesh search mode of the router pid/psn; null on failure. */
    suspend fun getWifiMeshMode(pid: String, psn: String, result: (Int?) -> Unit) {
        HttpRequest(
            { getWifiMeshModeRequest(pid, psn) },
            { result((it as? MeshSearchState)?.mode) },
            WifiMeshModeErrorCallback { result(null) }
        )
    }
}
