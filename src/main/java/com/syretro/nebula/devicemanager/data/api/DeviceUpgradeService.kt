/*
 * Retrofit GET endpoints for a device identified by pid and psn. They check for newer firmware,
 * ask whether the router is online, start an upgrade and read the upgrade result. Each is a
 * suspend function that returns the server reply wrapped in BaseResult.
 */
package com.syretro.nebula.devicemanager.data.api

import com.syretro.nebula.librarybase.interfaces.family.bean.RouterVersionBean
import com.syretro.nebula.librarybase.interfaces.family.bean.UpgradeBean
import com.syretro.nebula.librarybase.interfaces.family.bean.UpgradeResultBean
import com.syretro.nebula.librarybase.net.BaseResult
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The pid and psn values fill the {pid}/{psn} path segments, and Retrofit throws on a null path
 * value. A null query value such as curVer or type is simply left out of the URL.
 */
interface DeviceUpgradeService {

    /**
     *
     * @param psn String 设备唯一标识id
     * @param curVer String 当前固件版本，用来检测最新的版本
     * @param type Int 描述类型
     * @param language String 描述语言
     * @return BaseResult<RouterVersionBean>
     */
    @GET("appliance/obreVo/ota/check/{pid}/{psn}")
    suspend fun getDeviceVersionFromRemote(
        @Path("pid") pid: String?, @Path("psn") psn: String?,
        @Query("curVer") curVer: String?,
        @Query("type") type: Int?,
        @Query("language") language: String?
    ): BaseResult<RouterVersionBean>


    /**
     * 判断路由器是否在线
     */
    @GET("appliance/obreVo/app/online/{pid}/{psn}")
    suspend fun getRouterState(
        @Path("pid") pid: String?,
        @Path("psn") psn: String?,
    ): BaseResult<String>


    /**
     * 开始升级
     * @param pid String
     * @param psn String
     * @param type Int
     * @return BaseResult<UpgradeBean>
     */
    @GET("appliance/obreVo/ota/upgrade/{pid}/{psn}")
    suspend fun upgradeRouter(
        @Path("pid") pid: String?,
        @Path("psn") psn: String?,
        @Query("type") type: Int?
    ): BaseResult<UpgradeBean>

    @GET("appliance/obreVo/ota/result/{pid}/{psn}")
    suspend fun getUpgradeResult(
        @Path("pid") pid: String?,
        @Path("psn") psn: String?
    ): BaseResult<UpgradeResultBean>
}
