/*
 * Routes router property reads, property writes and device actions either to a local path or to a
 * remote path, choosing by isLocalConnection. Public entry points translate a dotted pid code into
 * a service id and a request parameter, store the caller's RequestCallback in the shared callback
 * field, report onLoading and launch the work on Dispatchers.IO in GlobalScope. Each Job is kept
 * in a per-request field so the cancel methods can stop it. Because callback is one field, a newer
 * request replaces the listener of an older one still in flight. Router device state is watched
 * through LiveData and polled every five seconds while any router is known.
 */
package com.transsion.tslrouter.helper

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.syretro.nebula.family.utils.LogUtil
import com.transsion.iot.communication.http.bean.DeviceRequestInfo
import com.transsion.iot.communication.http.bean.StateInfo
import com.transsion.iot.communication.http.repository.DeviceControlRepository
import com.transsion.iot.communication.packet.req.BaseParam
import com.transsion.iot.communication.packet.req.DisableDeviceParam
import com.transsion.iot.communication.packet.req.MeshSearchState
import com.transsion.iot.communication.packet.req.SendWIFIMeshParam
import com.transsion.iot.communication.packet.req.SetBandWidthParam
import com.transsion.iot.communication.packet.req.SetChannelParam
import com.transsion.iot.communication.packet.req.SetPasswordParam
import com.transsion.iot.communication.packet.req.SetSSIDParam
import com.transsion.iot.communication.packet.req.SetSignalPowerParam
import com.transsion.iot.communication.packet.req.SetVisibleParam
import com.transsion.iot.communication.packet.req.SetWIFICombineParam
import com.transsion.iot.communication.packet.req.SetWIFIStateParam
import com.transsion.iot.communication.packet.req.SwitchStateParam
import com.transsion.iot.communication.packet.resp.Settings
import com.transsion.tslrouter.home.viewmodel.AddMeshCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import router.RequestCallback

object RequestHelper {

    /**
     * Source device id passed as the first argument to DeviceControlRepository.serviceWrite by the
     * remote setProperty path, ahead of connectedDeviceId.
     */
    @JvmField
    var deviceId = ""

    //已经连接的设备id
    @JvmField
    var connectedDeviceId = ""

    //当前传入的设备id
    @JvmField
    var targetDeviceId = ""
    /**
     * Each Job field holds only the most recent launch of its request kind; assigning a new job
     * does not cancel the one it replaces, so only the latest can be stopped through these fields.
     */
    @JvmField
    var pendingJob: Job? = null
    @JvmField
    var getMeshJob: Job? = null
    @JvmField
    var getPropertyJob: Job? = null
    @JvmField
    var auxJob: Job? = null
    @JvmField
    var getSearchModeJob: Job? = null
    @JvmField
    var propertyJob: Job? = null
    @JvmField
    var getWifiJob: Job? = null
    @JvmField
    var setPropertyJob: Job? = null
    @JvmField
    var setPropertyFallbackJob: Job? = null
    @JvmField
    var actionJob: Job? = null
    @JvmField
    var actionFallbackJob: Job? = null
    @JvmField
    var multiPropertyJob: Job? = null
    @JvmField
    var multiPropertyAuxJob: Job? = null
    @JvmField
    var multiActionJob: Job? = null
    @JvmField
    var multiActionAuxJob: Job? = null
    @JvmField
    var deviceStateJob: Job? = null
    @JvmField
    var deviceStateAuxJob: Job? = null
    @JvmField
    var basicInfoJob: Job? = null
    /**
     * Polling loop started by observeRouterDeviceState; it is cancelled before every relaunch, so
     * only one loop is tracked at a time.
     */
    @JvmField
    var scheduledJob: Job? = null

    /**
     * Single listener shared by every request method; each call overwrites it, and the cancel
     * methods set it to null so that later results are dropped by the safe calls.
     */
    @JvmField
    var callback: RequestCallback? = null
    /**
     * Receives the StateInfo result of requestDeviceStateRemote; each call replaces it.
     */
    @JvmField
    var deviceStateCallback: ((StateInfo?) -> Unit)? = null

    /**
     * Starts false, so isLocalConnection returns false until the connection is marked live, even
     * though both device ids start as equal empty strings.
     */
    @JvmField
    val connectedState: MutableLiveData<Boolean> = MutableLiveData(false)

    @JvmField
    val readyState: MutableLiveData<Boolean> = MutableLiveData(true)

    @JvmField
    var requestKey = ""

    /**
     * Starts with no value, so observers added through updateRouterDeviceState are first called
     * only once a map is set.
     */
    @JvmField
    val routerDeviceState: MutableLiveData<HashMap<String, DeviceRequestInfo>> = MutableLiveData()

    /**
     * Jobs launched here belong to no lifecycle; they run until they finish or are cancelled
     * through the Job fields.
     */
    @JvmField
    val globalScope: GlobalScope = GlobalScope

    /**
     * Maps an action code to a service id; an unknown code leaves serviceId empty, so nothing is
     * launched and the callback gets no call at all.
     */
    @JvmStatic
    fun doAction(codePid: String, args: ArrayList<String>?, callback: RequestCallback?) {
        RequestHelper.callback = callback

        var serviceId = ""
        var param: BaseParam = BaseParam()

        when (codePid) {
            "1.7.1" -> {
                serviceId = "rebootDevice"
            }

            "1.7.0" -> {
                serviceId = "resetFactory"
            }

            "1.4.0" -> {
                serviceId = "enableDevice"
                // The first argument has its colons removed, e.g. "AA:BB:CC" becomes "AABBCC";
                // with null args the plain BaseParam is sent instead, and an empty list would
                // throw here.
                args?.let { param = DisableDeviceParam(it[0].replace(":", "")) }
            }

            "1.7.6" -> {
                serviceId = "networkOptimization"
            }
        }

        if (serviceId.isNotEmpty()) {
            // Local requests report onLoading(false) and remote ones onLoading(true); the early
            // return keeps the remote branch from also running.
            if (isLocalConnection()) {
                callback?.onLoading(false)
                actionJob = globalScope.launch(Dispatchers.IO) {
                    sendWifiAction(serviceId, param, codePid)
                }
                return
            }
            callback?.onLoading(true)
            this.actionJob = globalScope.launch(Dispatchers.IO) {
                writeDeviceAction(serviceId, param, codePid)
            }
        }
    }

    @JvmStatic
    fun cancelAction() {
        // After callback is cleared, any result arriving later reaches nobody, since every
        // delivery goes through a safe call on this field.
        actionJob?.cancel()
        actionFallbackJob?.cancel()
        callback = null
    }

    /**
     * Only four pids are handled; any other pid stores the callback but launches nothing. Unlike
     * the other branches, "1.3.2" never calls onLoading.
     */
    @JvmStatic
    fun getProperty(pid: String, callback: RequestCallback?) {
        this.callback = callback
        if (pid == "1.3.2") {
            if (isLocalConnection()) {
                getPropertyJob = globalScope.launch(Dispatchers.IO) {
                    readSpeedProperty(pid)
                }
            } else {
                getPropertyJob = globalScope.launch(Dispatchers.IO) {
                    readCurrentSpeed(pid)
                }
            }
        } else if (pid == "1.7.14") {
            if (isLocalConnection()) {
                callback?.onLoading(false)
                getSearchModeJob = globalScope.launch(Dispatchers.IO) {
                    wifiMeshModeRequest(pid)
                }
            } else {
                callback?.onLoading(true)
                getSearchModeJob = globalScope.launch(Dispatchers.IO) {
                    deviceControlWifiMeshRequest(pid)
                }
            }
        } else if (pid == "1.5.30") {
            // Searched mesh nodes are fetched only over a local connection; when remote, nothing
            // is launched and no loading state is reported.
            if (isLocalConnection()) {
                callback?.onLoading(false)
                getMeshJob = globalScope.launch(Dispatchers.IO) {
                    searchedMeshNodesRequest(pid)
                }
            }
        } else if (pid == "1.5.19") {
            if (isLocalConnection()) {
                callback?.onLoading(false)
                getWifiJob = globalScope.launch(Dispatchers.IO) {
                    getWifiMeshInfo(pid)
                }
            } else {
                callback?.onLoading(true)
                getWifiJob = globalScope.launch(Dispatchers.IO) {
                    getMeshProperty(pid)
                }
            }
        }
    }


    /**
     * Builds the write parameter from para[0], so para must hold at least one element; numeric
     * codes go through toInt, which throws NumberFormatException on the calling thread before any
     * job starts.
     */
    @JvmStatic
    fun setProperty(codePid: String, para: List<String>, callback: RequestCallback?) {
        this.callback = callback
        var serviceId = ""
        var param: BaseParam = BaseParam()
        when (codePid) {
            "1.5.14" -> {
                param = SetWIFICombineParam(para[0].toInt())
                serviceId = "setWIFICombineState"
            }

            "1.5.31" -> {
                serviceId = "setWIFIState"
                // The first argument of SetWIFIStateParam, SetSSIDParam, SetPasswordParam and
                // SetVisibleParam picks a group: 0 for codes that settingsToProperties reads from
                // the wifiCombine and wifiXG fields, 1 for the wifi2P4G ones and 2 for the wifi5G
                // ones.
                param = SetWIFIStateParam(0, para[0].toInt())
            }

            "1.5.0" -> {
                serviceId = "setSSID"
                param = SetSSIDParam(0, para[0])
            }

            "1.5.1" -> {
                serviceId = "setPassword"
                param = SetPasswordParam(0, para[0])
            }

            "1.5.8" -> {
                serviceId = "setWIFIVisibility"
                // The visibility flag is inverted: para "1" sends 0, and any other value, "0"
                // included, sends 1.
                param = SetVisibleParam(0, if (para[0] == "1") 0 else 1)
            }

            "1.5.22" -> {
                serviceId = "setCurSignalPower"
                param = SetSignalPowerParam(para[0].toInt())
            }

            "1.5.15" -> {
                serviceId = "setWIFIState"
                param = SetWIFIStateParam(1, para[0].toInt())
            }

            "1.5.10" -> {
                serviceId = "setSSID"
                param = SetSSIDParam(1, para[0])
            }

            "1.5.11" -> {
                serviceId = "setPassword"
                param = SetPasswordParam(1, para[0])
            }

            "1.5.23" -> {
                serviceId = "setWIFIVisibility"
                param = SetVisibleParam(1, if (para[0] == "1") 0 else 1)
            }

            "1.7.12" -> {
                serviceId = "setCurChannel"
                // Trimmed before parsing, so " 6 " becomes 6; the bandwidth codes pass the trimmed
                // string without parsing.
                param = SetChannelParam(1, para[0].trim().toInt())
            }

            "1.7.10" -> {
                serviceId = "setCurBandwidth"
                param = SetBandWidthParam(1, para[0].trim())
            }

            "1.5.16" -> {
                serviceId = "setWIFIState"
                param = SetWIFIStateParam(2, para[0].toInt())
            }

            "1.5.12" -> {
                serviceId = "setSSID"
                param = SetSSIDParam(2, para[0])
            }

            "1.5.13" -> {
                serviceId = "setPassword"
                param = SetPasswordParam(2, para[0])
            }

            "1.5.24" -> {
                serviceId = "setWIFIVisibility"
                param = SetVisibleParam(2, if (para[0] == "1") 0 else 1)
            }

            "1.7.13" -> {
                serviceId = "setCurChannel"
                param = SetChannelParam(2, para[0].trim().toInt())
            }

            "1.7.11" -> {
                serviceId = "setCurBandwidth"
                param = SetBandWidthParam(2, para[0].trim())
            }

            "1.5.21" -> {
                serviceId = "setWIFI5State"
                param = SwitchStateParam(para[0].toInt())
            }

            "1.5.29" -> {
                serviceId = "setHwNATState"
                param = SwitchStateParam(para[0].toInt())
            }

            "1.4.0" -> {
                serviceId = "disableDevice"
                param = DisableDeviceParam(para[0].replace(":", ""))
            }

            "1.5.30" -> {
                serviceId = "sendWIFIMesh"
                param = SendWIFIMeshParam(para[0])
            }

            "1.7.14" -> {
                serviceId = "setSearchedMeshMode"
                param = MeshSearchState(para[0].toInt())
            }
        }
        if (serviceId.isNotEmpty()) {
            // setWIFICombineState always takes the remote path, even over a local connection.
            if (isLocalConnection() && serviceId != "setWIFICombineState") {
                callback?.onLoading(false)
                setPropertyJob = globalScope.launch(Dispatchers.IO) {
                    // The package-qualified name selects the top-level setProperty function, not a
                    // member of this object.
                    com.transsion.tslrouter.helper.setProperty(serviceId, param, codePid)
                }
                return
            }
            callback?.onLoading(true)
            setPropertyJob = globalScope.launch(Dispatchers.IO) {
                // Resolves to the member overload at the end of this object, which writes through
                // DeviceControlRepository and reports through callback.
                setProperty(codePid, serviceId, param)
            }
        }
    }


    /**
     * Stops both the launch job and the Main-thread reporting job that the remote write stores in
     * setPropertyFallbackJob, then drops the callback.
     */
    @JvmStatic
    fun cancelSetProperty() {
        setPropertyJob?.cancel()
        setPropertyFallbackJob?.cancel()
        callback = null
    }

    /**
     * Takes no callback, so this method reports no result through callback.
     */
    @JvmStatic
    fun getDeviceBasicInfo() {
        if (isLocalConnection()) {
            this.basicInfoJob = globalScope.launch(Dispatchers.IO) {
                fetchDeviceBasicInfo()
            }
        } else {
            basicInfoJob = globalScope.launch(Dispatchers.IO) {
                requestBaseInfo()
            }
        }
    }

    @JvmStatic
    fun isLocalConnection(): Boolean {
        // Both conditions are needed: matching ids alone would also hold for the initial empty
        // strings.
        return connectedDeviceId == targetDeviceId && connectedState.value == true
    }

    /**
     * No local branch: this always reports onLoading(true). The AddMeshCallback is stored in
     * callback, so it must be a RequestCallback.
     */
    @JvmStatic
    fun multiPropertyRequest(callback: AddMeshCallback) {
        this.callback = callback
        callback.onLoading(true)
        multiPropertyJob = globalScope.launch(Dispatchers.IO) {
            multiPropertyRequest()
        }
    }

    @JvmStatic
    fun multiPropertyActionRequest(
        properties: LinkedHashMap<String, Any>,
        callback: AddMeshCallback
    ) {
        this.callback = callback
        if (isLocalConnection()) {
            callback.onLoading(false)
            multiActionJob = globalScope.launch(Dispatchers.IO) {
                this.multiPropertyActionRequest(properties)
            }
            return
        }
        callback.onLoading(true)
        this.multiActionJob = globalScope.launch(Dispatchers.IO) {
            // The qualified name selects the package-level function of the same name, not this
            // method.
            com.transsion.tslrouter.helper.multiPropertyActionRequest(properties)
        }
    }

    @JvmStatic
    fun updateRouterDeviceState(function: (HashMap<String, DeviceRequestInfo>?) -> Unit) {
        // observeForever adds an observer that is never removed here, so every call adds another
        // one and each state change runs all of them; LiveData requires this call on the main
        // thread.
        routerDeviceState.observeForever { function(it) }
    }

    /**
     * Maps each requested property id in [map] to its current value in [settings].
     */
    @JvmStatic
    fun settingsToProperties(map: HashMap<String, *>, settings: Settings): HashMap<String, Any> {
        // Only the keys of map are used and its values are ignored; keys with no case below are
        // left out of the result.
        val result = HashMap<String, Any>()
        for (key in map.keys) {
            // Password codes give an empty string when the auth mode is "OPEN"; channel codes give
            // a JSONObject holding isAuto and channel as strings.
            when (key) {
                "1.5.14" -> result[key] = settings.wifiCombineMode.toString()

                "1.5.31" -> result[key] = settings.wifiCombineRfOnOff.toString()

                "1.5.0" -> result[key] = settings.wifiXGSsid

                "1.5.1" -> result[key] =
                    if (settings.wifiXGAuthMode == "OPEN") "" else settings.wifiXGPasswd

                "1.5.8" -> result[key] = settings.wifiXGHideSSIDState.toString()

                "1.5.22" -> result[key] = settings.wifiSigPower.toString()

                "1.5.15" -> result[key] = settings.wifi2P4GWorkMode.toString()

                "1.5.10" -> result[key] = settings.wifi2P4GSsid

                "1.5.11" -> result[key] =
                    if (settings.wifi2GAuthMode == "OPEN") "" else settings.wifi2P4GPasswd

                "1.5.23" -> result[key] = settings.wifi2P4GHideSSIDState.toString()

                "1.7.12" -> {
                    val channel = JSONObject()
                    channel["isAuto"] = settings.wifi2P4GChannelSelAuto.toString()
                    channel["channel"] = settings.wifi2P4GCurChannel.toString()
                    result[key] = channel
                }

                "1.7.10" -> result[key] = settings.wifi2P4GChannelBroadBand

                "1.5.16" -> result[key] = settings.wifi5GWorkMode.toString()

                "1.5.12" -> result[key] = settings.wifi5GSsid

                "1.5.13" -> result[key] =
                    if (settings.wifi5GAuthMode == "OPEN") "" else settings.wifi5GPasswd

                "1.5.24" -> result[key] = settings.wifi5GHideSSIDState.toString()

                "1.7.13" -> {
                    val channel = JSONObject()
                    channel["isAuto"] = settings.wifi5GChannelSelAuto.toString()
                    channel["channel"] = settings.wifi5GCurChannel.toString()
                    result[key] = channel
                }

                "1.7.11" -> result[key] = settings.wifi5GChannelBroadBand

                "1.5.21" -> result[key] = settings.wifi5GWifi5BackMode.toString()

                "1.5.29" -> result[key] = settings.natHwAcc.toString()

                "1.5.25" -> {
                    if (!TextUtils.isEmpty(settings.wifi2GChannelList)) {
                        // A leading "0" goes before the split channels, e.g. "1,6,11" gives
                        // ["0","1","6","11"]; an empty list string gives "" instead of a list.
                        val list = arrayListOf("0")
                        list.addAll(settings.wifi2GChannelList.split(","))
                        result[key] = list
                    } else {
                        result[key] = ""
                    }
                }

                "1.5.27" -> {
                    // Bandwidth lists are passed on as the raw string, without splitting.
                    if (!TextUtils.isEmpty(settings.wifi2P4GChannelBroadBandList)) {
                        result[key] = settings.wifi2P4GChannelBroadBandList
                    } else {
                        result[key] = ""
                    }
                }

                "1.5.26" -> {
                    if (!TextUtils.isEmpty(settings.wifi5GChannelList)) {
                        val list = arrayListOf("0")
                        list.addAll(settings.wifi5GChannelList.split(","))
                        result[key] = list
                    } else {
                        result[key] = ""
                    }
                }

                "1.5.28" -> {
                    if (!TextUtils.isEmpty(settings.wifi5GChannelBroadBandList)) {
                        result[key] = settings.wifi5GChannelBroadBandList
                    } else {
                        result[key] = ""
                    }
                }
            }
        }
        return result
    }

    /**
     * Launches fetchDeviceState on IO; the result is delivered through deviceStateCallback, which
     * the next call replaces.
     */
    @JvmStatic
    fun requestDeviceStateRemote(callback: (StateInfo?) -> Unit) {
        this.deviceStateCallback = callback
        this.deviceStateJob = globalScope.launch(Dispatchers.IO) { fetchDeviceState() }
    }


    /**
     * Each non-empty router map restarts a single polling loop over a snapshot of the map's
     * values; an empty map stops polling.
     */
    fun observeRouterDeviceState(callback: (List<StateInfo>?) -> Unit) {
        updateRouterDeviceState { map: HashMap<String, DeviceRequestInfo>? ->
            val routerList = ArrayList<DeviceRequestInfo>()
            // map!! throws if the LiveData ever holds null.
            if (map!!.isNotEmpty()) {
                routerList.addAll(map.values)
                // Cancelling first keeps one loop per map update instead of stacking them.
                scheduledJob?.cancel()
                // Polls the state of the router devices every 5 seconds
                scheduledJob = globalScope.launch(Dispatchers.IO) {
                    // Int.MAX_VALUE repeats make the polling effectively endless; delay is a
                    // suspension point where cancelling scheduledJob takes effect.
                    repeat(Int.MAX_VALUE) {
                        LogUtil.d("RequestHelper, getDeviceStateInfo routerList=$routerList")
                        DeviceControlRepository.getDeviceStateInfo(routerList) { stateList: List<StateInfo>? ->
                            LogUtil.d("RequestHelper, getDeviceStateInfo stateList=$stateList")
                            callback(stateList)
                        }
                        delay(5000)
                    }
                }
            } else {
                scheduledJob?.cancel()
            }
        }
    }

    /**
     * Remote write: sends param under proxyId with deviceId and connectedDeviceId, then switches
     * to Main to report. On failure the callback gets onError; on success it gets a JSON string
     * such as {"Properties":[{"Pid":"1.5.0","Direction":"Write","ParamOut":"SUCCESS"}]}.
     * onStateChanged(success, true) runs in both cases.
     */
    fun setProperty(pid: String, proxyId: String, param: BaseParam) {
        var serviceProxyId = proxyId
        var baseParam = param
        globalScope.launch(Dispatchers.IO) {
            DeviceControlRepository.serviceWrite(
                deviceId, connectedDeviceId, serviceProxyId, baseParam
            ) { success: Boolean ->
                setPropertyFallbackJob = globalScope.launch(Dispatchers.Main) {
                    if (!success) {
                        callback?.onError(Exception(), true)
                    } else {
                        // Result of the write in the properties format
                        val property = JSONObject()
                        property["Pid"] = pid
                        property["Direction"] = "Write"
                        property["ParamOut"] = "SUCCESS"
                        val properties = JSONArray()
                        properties.add(property)
                        val result = JSONObject()
                        result["Properties"] = properties
                        callback?.onSuccess(result.toString(), true)
                    }
                    callback?.onStateChanged(success, true)
                }
            }
        }
    }
}
