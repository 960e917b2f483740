/*
 * Declares the Retrofit suspend calls that list, read, create, delete, rename and leave families.
 * Reads and exits are GET requests with the family id in the path. Changes are POST requests with
 * a RequestBody the caller has built. Each reply comes wrapped in BaseResult.
 */
package com.syretro.nebula.family.api

import com.syretro.nebula.family.bean.FamilyBean
import com.syretro.nebula.family.bean.FamilyDetailData
import com.syretro.nebula.librarybase.net.BaseResult
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * getFamilyList declares its data as a nullable list, so callers must handle a result with no
 * list. The family id is a Long in getFamilyDetail but a String in exitFamily, and either way it
 * ends up as text in the path.
 */
interface FamilyService {
    /**
     * 获取家庭列表信息
     */
    @GET("user/family/all/info")
    suspend fun getFamilyList(

    ): BaseResult<List<FamilyBean>?>

    /**
     * 获取家庭详情
     */
    @GET("user/family/info/{familyId}")
    suspend fun getFamilyDetail(
        @Path("familyId")
        familyId: Long
    ): BaseResult<FamilyDetailData>

    /**
     * 创建家庭
     */
    @POST("user/family/info")
    suspend fun addFamily(
        @Body
        requestBody: RequestBody,
    ):BaseResult<FamilyBean>

    /**
     * 删除家庭
     */
    @POST("user/family/remove/info")
    suspend fun deleteFamily(
        @Body
        requestBody: RequestBody,
    ): BaseResult<Any>

    /**
     * 退出家庭
     */
    @GET("user/family/member/exit/{familyId}")
    suspend fun exitFamily(
        @Path("familyId")
        familyId: String
    ): BaseResult<Any>

    /**
     * 修改家庭名称
     */
    @POST("user/family/modify/info")
    suspend fun modifyFamilyName(
        @Body
        requestBody: RequestBody,
    ): BaseResult<Any>

}
