/*
 * Declares Retrofit suspend calls that mark messages read, delete messages and fetch a message
 * list, with each reply wrapped in BaseResult.
 */
package com.syretro.nebula.family.api

import com.syretro.nebula.family.bean.MessageList
import com.syretro.nebula.librarybase.net.BaseResult
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * For read and delete, the whole messageIds string goes into one path segment, and Retrofit
 * URL-encodes it. The list query sends a RequestBody that the caller builds.
 */
interface MessageService {
    /**
     * 消息已读
     */
    @GET("user/msg/read/{messageId}")
    suspend fun readMessages(
        @Path("messageId")
        messageIds: String,
    ): BaseResult<Boolean>

    /**
     * 删除消息
     */
    @GET("user/msg/remove/{messageId}")
    suspend fun deleteMessages(
        @Path("messageId")
        messageIds: String,
    ): BaseResult<Boolean>

    /**
     * 查询消息列表
     */
    @POST("user/msg/info")
    suspend fun queryMessageList(
        @Body requestBody:RequestBody
    ):BaseResult<MessageList>
}
