/*
 * Reports either the update request itself or a tap on the upgrade prompt, chosen by classId.
 * third is stored as update_request_type in both cases.
 */
package com.cloud.tupdate.utils

import android.os.Bundle

/**
 * 非阻塞发送 升级接口请求 或 升级控景点击事件
 */
class UpgradeTask(
    private val classId: Int,
    private val first: String?,
    private val second: String?,
    private val third: String,
) : Runnable {

    override fun run() {
        when (classId) {
            // Sends the request headers and params as given, without the common fields.
            0 -> {//请求升级接口
                val bundle = Bundle()
                bundle.putString("headers", first)
                bundle.putString("params", second)
                bundle.putString("update_request_type", third)
                AthenaUtil.trackInNewThread {
                    AthenaUtil.track("update_request", bundle)
                }
            }
            else -> {
                val bundle = Bundle()
                bundle.putString("page", "upgrade")
                bundle.putString("action", "upgrade_click")
                bundle.putString("button_type", first)
                bundle.putString("action_url", second)
                bundle.putString("update_request_type", third)
                // Any non-zero classId becomes a click event, and TrackTask 1 adds the common
                // fields before sending.
                AthenaUtil.trackInNewThread(TrackTask(1, bundle))
            }
        }
    }
}
