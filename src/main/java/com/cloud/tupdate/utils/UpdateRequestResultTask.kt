/*
 * Reports the result of the update request as update_request_result. It turns the optional entity
 * into two 0/1 flags next to the raw state, code, message and request type.
 */
package com.cloud.tupdate.utils

import android.os.Bundle

import com.cloud.tupdate.bean.UpdateEntity

/**
 * 非阻塞发送 升级接口请求结果
 *
 * @param responseCode   接口返回的状态码
 * @param responseMessage 接口返回的提示信息
 */
class UpdateRequestResultTask(
    private val responseState: Int,
    private val entity: UpdateEntity?,
    private val responseCode: String?,
    private val responseMessage: String?,
    private val updateRequestType: String
) : Runnable {
    override fun run() {
        val bundle = Bundle()
        bundle.putInt("response_state", responseState)
        bundle.putString("response_code", responseCode)
        bundle.putString("response_message", responseMessage)
        bundle.putString("update_request_type", updateRequestType)
        // Each flag is 1 only when its value is true. A null entity or updateContent gives 0, so a
        // failed request with no entity reports 0 and 0.
        val isUpdate = if (entity?.updateContent?.showDialog == true) 1 else 0
        bundle.putInt("is_update", isUpdate)
        val isForce = if (entity?.updateContent?.force == true) 1 else 0
        bundle.putInt("is_force", isForce)

        AthenaUtil.trackInNewThread {
            AthenaUtil.track("update_request_result", bundle)
        }
    }
}
