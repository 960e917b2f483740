/*
 * Reports why the dialog was not shown, sending the given reason code as no_show_dialog_reason
 * through AthenaUtil.trackInNewThread.
 */
package com.cloud.tupdate.utils

import android.os.Bundle

/**
 * 非阻塞发送 不显示弹窗的原因
 */
class NoShowDialogReasonTask(private val reasonCode: Int) : Runnable {
    override fun run() {
        val bundle = Bundle()
        bundle.putInt("reason_code", reasonCode)
        AthenaUtil.trackInNewThread {
            AthenaUtil.track("no_show_dialog_reason", bundle)
        }
    }
}
