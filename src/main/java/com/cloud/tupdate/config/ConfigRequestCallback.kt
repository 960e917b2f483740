/*
 * Turns the string result of a config HTTP request into success or failure calls on the store's
 * result listener. A transport failure sets the AtomicBoolean reached through the store's request
 * state to false, then reports the error. A body first goes through substring checks. It is then
 * parsed with Gson into BaseResponse<SdkConfigInfo>, and its data is delivered only when code is
 * 0.
 */
package com.cloud.tupdate.config

import android.text.TextUtils
import com.cloud.tupdate.bean.BaseResponse
import com.cloud.tupdate.bean.SdkConfigInfo
import com.cloud.tupdate.utils.AdLogUtil
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.transsion.athena.hatnea.athena
import com.transsion.http.impl.StringCallback
import app.account.ui.ConfigStore
import java.util.concurrent.atomic.AtomicBoolean

class ConfigRequestCallback(
    private val store: ConfigStore
) : StringCallback() {
    override fun onFailure(errorCode: Int, error: String?, exception: Throwable?) {
        AdLogUtil.Log().log(4, "update", "-------- message = $error")
        ((store.requestState as athena).c as AtomicBoolean).set(false)
        store.resultListener?.onLoadDataFailure(errorCode, error)
    }

    override fun onSuccess(errorCode: Int, response: String) {
        AdLogUtil.Log().log(4, "update", "-------- response = $response")
        // These are plain substring tests on the raw body. A body that contains "error_code"
        // anywhere is rejected as 1002, even if it also holds "code" and "data".
        if (response.contains("error_code")
            || !response.contains("code")
            || !response.contains("data")
        ) {
            store.resultListener?.onLoadDataFailure(1002, "gateway failure")
        } else {
            // Only JsonParseException is mapped to null. Null then falls into the 1001 branch
            // below, while other exceptions from Gson propagate.
            val baseResponse: BaseResponse<SdkConfigInfo>? = try { Gson().fromJson(response, object : TypeToken<BaseResponse<SdkConfigInfo>>() {}.type) } catch (e: JsonParseException) { null }
            // A parsed response with a non-zero code is reported as 1001. Its message is used, or
            // "code isn't 0" when that message is null or empty.
            if (baseResponse == null || baseResponse.code != 0) {
                //failure
                store.resultListener?.onLoadDataFailure(
                    1001,
                    if (TextUtils.isEmpty(baseResponse?.message)) "code isn't 0" else baseResponse?.message
                )
            } else {
                store.resultListener?.onLoadDataSuccess(baseResponse.data)
            }
        }
    }
}
