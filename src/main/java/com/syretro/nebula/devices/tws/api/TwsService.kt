package com.syretro.nebula.devices.tws.api

import com.syretro.nebula.devices.tws.bean.TwsDialogBean
import com.syretro.nebula.devices.tws.bean.TwsDialogThemeBean
import com.syretro.nebula.devices.tws.bean.TwsRemoteFunBean
import com.syretro.nebula.devices.tws.bean.TwsUiResBean
import com.syretro.nebula.librarybase.net.BaseResult
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit service for the TWS backend. Paths are relative to the base URL of the Retrofit
 * instance that builds it. Every call is suspend and returns a BaseResult, as HttpRequest takes it;
 * a response without a body throws inside the request, which HttpRequest reports as an error, so
 * callers handle the result's own status and the error callback.
 */
interface TwsService {

    /**
     * 获取UI资源
     */
    @GET("manage/sys/function/view/{pid}")
    suspend fun getTwsDeviceUiRes(
        @Path("pid") pid: String,
        @Query("dataVersion") dataVersion: Int
    ): BaseResult<TwsUiResBean>

    /**
     * 获取产品说明书
     */
    @GET("appliance/obreVo/app/product/instruction/{pid}")
    suspend fun getTwsDeviceInstruction(
        @Path("pid") pid: String,
        @Query("otaVersion") otaVersion: String,
        @Query("language") language: String
    ): BaseResult<String>

    /**
     *  获取弹窗背景资源
     */
    @GET("appliance/obreVo/sys/custom/resource/{productCode}")
    suspend fun getTwsDialogBg(
        @Path("productCode") productCode: String,
    ): BaseResult<TwsDialogThemeBean>

    /**
     *  获取弹窗动效配置
     */
    @POST("appliance/obreVo/sys/dynamic/effect/popup")
    suspend fun getTwsDialogConfig(
        @Body requestBody: RequestBody,
    ): BaseResult<TwsDialogBean>

    /**
     * 上报OTA升级结果
     * @param type 当前版本号
     */
    @GET("appliance/obreVo/ota/upgrade/result/{pid}/{did}")
    suspend fun uploadOtaUpgradeResult(
        @Path("pid") pid: String?,
        @Path("did") did: String,
        @Query("curVer") type: String
    ): BaseResult<String>

    /**
     * 获取TWS远程功能配置
     */
    @GET("manage/sys/function/cloud/config/{pid}")
    suspend fun getFunCloudConfig(
        @Path("pid") pid: String,
        @Query("otaVersion") otaVersion: String,
        @Query("dataVersion") dataVersion: Int
    ): BaseResult<TwsRemoteFunBean>

}
