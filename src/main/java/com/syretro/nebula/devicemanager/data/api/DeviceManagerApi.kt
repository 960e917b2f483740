/*
 * Declares the Retrofit endpoint that posts a caller-built request body and returns the supported
 * device types wrapped in BaseResult.
 */
package com.syretro.nebula.devicemanager.data.api

import com.syretro.nebula.devicemanager.data.model.DeviceTypeBeanOnline
import com.syretro.nebula.librarybase.net.BaseResult
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface DeviceManagerApi {

    @POST("appliance/index/list")
    suspend fun getSupportDeviceList(@Body requestBody: RequestBody): BaseResult<List<DeviceTypeBeanOnline>>

}
