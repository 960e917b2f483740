/*
 * Declares Retrofit suspend POST calls that add, delete, rename and reorder rooms, each sending a
 * RequestBody the caller builds.
 */
package com.syretro.nebula.family.api

import com.syretro.nebula.librarybase.net.BaseResult
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Add, delete and rename reply with BaseResult<String>. Reorder replies with BaseResult<Any>, so
 * callers can only check its status.
 */
interface RoomService {
    /**
     * 新增房间
     */
    @POST("user/room/info")
    suspend fun addRoom(
        @Body
        requestBody: RequestBody,
    ): BaseResult<String>

    /**
     * 删除房间
     */
    @POST("user/room/remove/info")
    suspend fun deleteRoom(
        @Body
        requestBody: RequestBody,
    ): BaseResult<String>

    /**
     * 修改房间名称
     */
    @POST("user/room/modify/info")
    suspend fun modifyRoomName(
        @Body
        requestBody: RequestBody,
    ): BaseResult<String>


    /**
     * 修改房间顺序
     */
    @POST("user/room/modify/sort")
    suspend fun modifyRoomOrder(
        @Body
        requestBody: RequestBody,
    ): BaseResult<Any>


}
