/*
 * Builds one of two events from two strings. classId 0 sends need_update with the user and update
 * versions directly. Any other value sends a score click through TrackTask, which adds the common
 * fields.
 */
package com.cloud.tupdate.utils

import android.os.Bundle

/**
 * 非阻塞发送 是否需要升级 或 评分点击事件
 */
class ScoreTask(
    private val first: String?,
    private val second: String?,
    private val classId: Int
) : Runnable {
    override fun run() {
        when (classId) {
            0 -> {
                val bundle = Bundle()
                bundle.putString("user_version", first)
                bundle.putString("update_version", second)
                AthenaUtil.trackInNewThread {
                    AthenaUtil.track("need_update", bundle)
                }
            }
            else -> {
                val bundle = Bundle()
                bundle.putString("page", "score")
                bundle.putString("action", "score_click")
                bundle.putString("button_type", first)
                bundle.putString("action_url", second)
                // TrackTask 1 sends this bundle as a click event.
                AthenaUtil.trackInNewThread(TrackTask(1, bundle))
            }
        }
    }
}
