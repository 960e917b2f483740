/*
 * Declares the Retrofit calls that check, bind, unbind, rename and move a family device, query
 * online state and report a bind result. Each call is a suspend function, so it must run inside a
 * coroutine. The POST calls send a RequestBody the caller has already built, so the JSON fields
 * the server expects are set by the caller. Every reply comes wrapped in BaseResult.
 */
package com.syretro.nebula.family.api

import com.syretro.nebula.family.bean.FamilyDeviceBean
import com.syretro.nebula.librarybase.net.BaseResult
import com.transsion.iot.communication.http.bean.StateInfo
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * In reportBindDeviceResult, pid and did fill two path segments, and curVer is a query parameter.
 * When curVer is null, Retrofit leaves it out of the URL.
 */
interface FamilyDeviceService {
    /**
     * 查询设备是否被绑定
     */
    @POST("user/family/appliance/have/bound")
    suspend fun checkDeviceIsBind(
        @Body requestBody: RequestBody
    ): BaseResult<Int>

    /**
     * 设备绑定
     */
    @POST("user/family/appliance/bind")
    suspend fun bindDeviceToFamily(
        @Body requestBody: RequestBody
    ): BaseResult<FamilyDeviceBean>

    /**
     * 设备解绑
     */
    @POST("user/family/appliance/unbind")
    suspend fun unbindDevice(
        @Body requestBody: RequestBody
    ): BaseResult<Boolean>

    /**
     * 修改设备名
     */
    @POST("user/family/appliance/modify/name")
    suspend fun modifyDeviceName(
        @Body requestBody: RequestBody
    ): BaseResult<Any>

    /**
     * 移动设备房间
     */
    @POST("user/family/appliance/switching/room")
    suspend fun modifyDeviceRoom(
        @Body requestBody: RequestBody
    ): BaseResult<Any>

    /**
     * 查询设备在线状态
     */
    @POST("appliance/obreVo/app/online")
    suspend fun getDeviceState(
        @Body requestBody: RequestBody
    ): BaseResult<MutableList<StateInfo>>

    /**
     * 上报绑定设备结果
     * curVer 当前版本
     */
    @GET("appliance/obreVo/ota/bind/{pid}/{did}")
    suspend fun reportBindDeviceResult(
        @Path("pid") pid:String,
        @Path("did")  did:String,
        @Query("curVer") curVer:String?,
    ):BaseResult<Boolean>
}
