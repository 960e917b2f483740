/*
 * If saved soft AP settings can't be read, logs this and opens the default hotspot using the
 * stored flag.
 */
package ixvilia

import com.obrevo.protocol.utils.LogUtil

class SoftApConfigErrorCallback(val n : WifiLinkManager,val openApSSID10 : Boolean) : Function1<Exception, Unit> {
    override fun invoke(it: Exception) {
        LogUtil.i("没有读取到读取WifiConfigStoreSoftAp中的热点信息信息 手机根据默认的ssid pwd打开2.4g热点")
        n.openDefaultHotspot(openApSSID10)
    }
}
