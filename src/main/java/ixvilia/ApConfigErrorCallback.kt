/*
 * If reading the hotspot's SSID and password fails, opens the default hotspot with the stored
 * flag, then logs the error.
 */
package ixvilia

import com.obrevo.protocol.utils.LogUtil

class ApConfigErrorCallback(val n : WifiLinkManager,val openApSSID10 : Boolean) : Function1<Exception, Unit> {
    override fun invoke(it: Exception) {
        n.openDefaultHotspot(openApSSID10)
        LogUtil.i("获取当前手机热点ssid 和密码 失败 error ： $it")
    }
}
