/*
 * Declares one suspending Retrofit GET that fetches Matter data for a vid and productId, wrapped
 * in BaseResult<MatterDataBean>.
 */
package com.syretro.nebula.devices.matter.api

import com.syretro.nebula.devices.matter.bean.MatterDataBean
import com.syretro.nebula.librarybase.net.BaseResult
import retrofit2.http.GET
import retrofit2.http.Query

interface MatterApiService {
    /**
     * iot平台获取matter相关数据信息
     */
    @GET("appliance/obreVo/app/product/matter/info")
    suspend fun getMatterInfo(@Query("vid") vid: String, @Query("productId") productId: String): BaseResult<MatterDataBean>


}
