/*
 * Once the phone's hotspot settings are read, stores the map on the manager and passes the hotspot
 * IP, SSID, key and channel-based frequency to sendConnectInfo with true.
 */
package ixvilia

import com.obrevo.protocol.utils.LogUtil
import com.obrevo.protocol.wifi.KolunPhoneUtil

class ApConfigCallback(val n : WifiLinkManager) : Function1<HashMap<String,String>, Unit> {
    override fun invoke(it: HashMap<String, String>) {
        n.apConfig = it
        LogUtil.i("热点本身就是开着的  获取ip ： " + KolunPhoneUtil.getApIpAddress())
        // SSID and key are read from the "SSID" and "PreSharedKey" entries, so a missing entry
        // gives null.
        n.sendConnectInfo(
            true,
            KolunPhoneUtil.getApIpAddress(),
            it["SSID"],
            it["PreSharedKey"],
            KolunPhoneUtil.getFrequencyByChannel(n.apChannel)
        )
    }
}
