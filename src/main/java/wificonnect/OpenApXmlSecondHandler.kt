package wificonnect

import com.obrevo.protocol.utils.LogUtil

/** The open hotspot's settings could not be read: the default hotspot is started instead. */
class OpenApXmlSecondHandler(val connector: TvWifiConnector, val isNeedSetStaticIp: Boolean) : Function1<Exception, Unit> {
    override fun invoke(it: Exception) {
        LogUtil.i("reading the open hotspot's ssid and password failed: $it")
        connector.startHotspot(isNeedSetStaticIp)
    }
}
