package wificonnect

import com.obrevo.protocol.utils.LogUtil

/** No saved hotspot settings could be read: the hotspot opens with the default SSID and key. */
class NotOpenApXmlSecondHandler(val connector: TvWifiConnector, val isNeedSetStaticIp: Boolean) : Function1<Exception, Unit> {
    override fun invoke(it: Exception) {
        LogUtil.i("no saved hotspot settings, opening the default 2.4g hotspot: $it")
        connector.startHotspot(isNeedSetStaticIp)
    }
}
