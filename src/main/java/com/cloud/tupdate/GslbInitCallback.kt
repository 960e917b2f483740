package com.cloud.tupdate

import android.os.Bundle
import com.cloud.tupdate.net.utils.LogUtil
import com.cloud.tupdate.utils.AthenaUtil
import com.transsion.gslb.GslbSdk
import oneid.OneIdUtils

/** The update SDK's GSLB init: tracks the resolved update url ("gslb_init"), logs a failure. */
class GslbInitCallback(private val url: String) : GslbSdk.InitListener {

    override fun onInitSuccess(uidMap: Map<String, String>) {
        val bundle = Bundle()
        bundle.putString("gslb_init_url", OneIdUtils.getDomain(url, true))
        AthenaUtil.trackInNewThread { AthenaUtil.track("gslb_init", bundle) }
    }

    override fun onInitFail() {
        LogUtil.e(Throwable("gslb is fail"))
    }
}
