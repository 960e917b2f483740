/*
 * Declares the Retrofit suspend calls that read device properties and invoke device services by
 * HTTP POST. Every call except the online-state query fills the pid and psn path segments. Several
 * calls share one URL, so the caller-built RequestBody alone decides what the server returns. Most
 * results come wrapped in BaseResult, while the client and mesh queries hand back a raw
 * ResponseBody for the caller to parse.
 */
package com.transsion.iot.communication.http.api

import com.transsion.iot.communication.http.bean.BaseInfoData
import com.transsion.iot.communication.http.bean.BaseResult
import com.transsion.iot.communication.http.bean.StateInfo
import com.transsion.iot.communication.http.bean.WifiInfoData
import com.transsion.iot.communication.packet.req.MeshSearchState
import com.transsion.iot.communication.packet.resp.NetworkSpeedInfo
import com.transsion.iot.communication.packet.resp.OnlineDeviceCount
import com.transsion.iot.communication.packet.resp.SearchedMeshNodes
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface DeviceControlService {

    /**
     * The four methods on this properties path differ only in how Retrofit converts the reply, so
     * the body must ask for the property set that matches the return type.
     */
    @POST("obreVo/app/properties/{pid}/{psn}")
    suspend fun getBaseInfo(
        @Path(value = "pid") pid: String,
        @Path(value = "psn") psn: String,
        @Body requestBody: RequestBody
    ): BaseResult<BaseInfoData>

    /**
     * Returns the unconverted body, so the caller must read it and close it.
     */
    @POST("obreVo/app/properties/{pid}/{psn}")
    suspend fun getClientInfo(
        @Path(value = "pid") pid: String,
        @Path(value = "psn") psn: String,
        @Body requestBody: RequestBody
    ): ResponseBody

    @POST("obreVo/app/properties/{pid}/{psn}")
    suspend fun getWifiInfo(
        @Path(value = "pid") pid: String,
        @Path(value = "psn") psn: String,
        @Body requestBody: RequestBody
    ): BaseResult<WifiInfoData>

    @POST("obreVo/app/properties/{pid}/{psn}")
    suspend fun getMeshInfo(
        @Path(value = "pid") pid: String,
        @Path(value = "psn") psn: String,
        @Body requestBody: RequestBody
    ): ResponseBody

    /**
     * Calls on the down path send a service command, and each declared return type must match what
     * the body asks for.
     */
    @POST("obreVo/app/service/{pid}/{psn}/down")
    suspend fun getOnlineDeviceCount(
        @Path(value = "pid") pid: String,
        @Path(value = "psn") psn: String,
        @Body requestBody: RequestBody
    ): BaseResult<OnlineDeviceCount>

    @POST("obreVo/app/service/{pid}/{psn}/down")
    suspend fun getCurDeviceNetworkSpeedInfo(
        @Path(value = "pid") pid: String,
        @Path(value = "psn") psn: String,
        @Body requestBody: RequestBody
    ): BaseResult<NetworkSpeedInfo>

    @POST("obreVo/app/service/{pid}/{psn}/down")
    suspend fun getSearchedMeshNodes(
        @Path(value = "pid") pid: String,
        @Path(value = "psn") psn: String,
        @Body requestBody: RequestBody
    ): BaseResult<SearchedMeshNodes>

    @POST("obreVo/app/service/{pid}/{psn}/down")
    suspend fun getWifiMeshMode(
        @Path(value = "pid") pid: String,
        @Path(value = "psn") psn: String,
        @Body requestBody: RequestBody
    ): BaseResult<MeshSearchState>

    /**
     * Typed as Any, so the reply data is not mapped to a bean, and callers can check only flag and
     * code.
     */
    @POST("obreVo/app/service/{pid}/{psn}/down")
    suspend fun serviceSet(
        @Path(value = "pid") pid: String,
        @Path(value = "psn") psn: String,
        @Body requestBody: RequestBody
    ): BaseResult<Any>

    /**
     * Takes no path segments, so the body alone names the devices, and the reply is a list of
     * StateInfo.
     */
    @POST("obreVo/app/online")
    suspend fun getDeviceState(@Body requestBody: RequestBody): BaseResult<List<StateInfo>>
}
