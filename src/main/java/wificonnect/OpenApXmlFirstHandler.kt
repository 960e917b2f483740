package wificonnect

import com.obrevo.protocol.utils.LogUtil
import com.obrevo.protocol.wifi.KolunPhoneUtil
import com.obrevo.protocol.wifi.WifiConstant

/**
 * The phone's hotspot is already on and its settings were read: they are kept as apConfig and
 * sent to the TV with the hotspot's address (the TV then joins the phone's hotspot, type 103).
 */
class OpenApXmlFirstHandler(val connector: TvWifiConnector) : Function1<HashMap<String, String>, Unit> {
    override fun invoke(it: HashMap<String, String>) {
        connector.apConfig = it
        val frequency = KolunPhoneUtil.getFrequencyByChannel(it["Channel"]?.toIntOrNull() ?: 0)
        LogUtil.i("hotspot already open, ap ip: " + KolunPhoneUtil.getApIpAddress())
        connector.sendSsidInfo(
            connector.needSetStaticIp,
            KolunPhoneUtil.getApIpAddress() ?: WifiConstant.DEFAULT_PHONE_GATEWAY,
            it[WifiConstant.SSID_KEY],
            it[WifiConstant.PWD_KEY],
            frequency.takeIf { it > 0 } ?: WifiConstant.DEFAULT_2_4G_FREQUENCY
        )
        WifiConstant.CURRENT_CONNECT_TYPE = 103
    }
}
