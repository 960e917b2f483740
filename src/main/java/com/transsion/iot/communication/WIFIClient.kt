package com.transsion.iot.communication

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.transsion.iot.communication.packet.RequestData
import com.transsion.iot.communication.packet.ResponseData
import com.transsion.iot.communication.packet.req.BaseParam
import com.transsion.iot.communication.packet.resp.BaseResult
import com.transsion.iot.communication.packet.resp.NetworkSpeedInfo
import com.transsion.iot.communication.tcp.TCPClient
import java.lang.reflect.Type

/**
 * Requests to the router over the local TCP link ([TCPClient]); each answer is null when the link is
 * down, the router does not answer in time or the answer does not parse.
 */
object WIFIClient {

    private const val TIMEOUT_MS = 5000L

    private val gson = Gson()

    private var lastId = 0L

    /** A request id from the clock, kept distinct from every earlier one. */
    @Synchronized
    fun nextId(): String {
        lastId = maxOf(lastId + 1, System.currentTimeMillis())
        return lastId.toString()
    }

    /** Connects to the router at [ip] (port 8889) unless a link is already up. */
    fun connect(ip: String) {
        TCPClient.ip = ip
        TCPClient.port = 8889
        TCPClient.connect()
    }

    fun <T> getData(data: RequestData<*>, type: Type): ResponseData<T>? {
        val answer = TCPClient.send(data.id, gson.toJson(data), TIMEOUT_MS) ?: return null
        return try {
            gson.fromJson<ResponseData<T>>(answer, type)
        } catch (e: Exception) {
            null
        }
    }

    /** A service call whose answer carries only its code. */
    fun getData(data: RequestData<*>): ResponseData<BaseResult>? =
        getData(data, object : TypeToken<ResponseData<BaseResult>>() {}.type)

    /** A read of [serviceId] with no params; [type] is the ResponseData type of its answer. */
    fun <T> getData(serviceId: String, type: Type): ResponseData<T>? =
        getData(RequestData(nextId(), params = BaseParam(), serviceId = serviceId), type)

    fun getCurDeviceNetworkSpeedInfo(): ResponseData<NetworkSpeedInfo>? =
        getData("getCurDeviceNetworkSpeedInfo", object : TypeToken<ResponseData<NetworkSpeedInfo>>() {}.type)
}
