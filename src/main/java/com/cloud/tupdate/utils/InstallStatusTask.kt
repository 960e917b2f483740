/*
 * Reports an install_status event with value 1 through AthenaUtil.trackInNewThread, without the
 * common fields.
 */
package com.cloud.tupdate.utils

import android.os.Bundle

/**
 * 非阻塞发送 安装状态
 */
class InstallStatusTask : Runnable {
    override fun run() {
        val bundle = Bundle()
        bundle.putInt("install_status", 1)
        AthenaUtil.trackInNewThread {
            AthenaUtil.track("install_status", bundle)
        }
    }
}
