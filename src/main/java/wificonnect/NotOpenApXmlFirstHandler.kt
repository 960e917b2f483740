package wificonnect

import android.content.IntentFilter
import com.obrevo.protocol.utils.BroadcastRegisterHelper
import prirovan.KolunScannerManager

/**
 * The hotspot is off but its saved settings were read: the hotspot is opened with them; the
 * receiver (kind 25) sends them to the TV once the hotspot is up.
 */
class NotOpenApXmlFirstHandler(val connector: TvWifiConnector, val isNeedSetStaticIp: Boolean) : Function1<HashMap<String, String>, Unit> {
    override fun invoke(it: HashMap<String, String>) {
        connector.apConfig = it
        // Registered before the AP starts, so the state change is not missed.
        connector.context?.let { context ->
            BroadcastRegisterHelper.registerBroadcastReceiver(
                context,
                connector.receiver,
                IntentFilter("android.net.wifi.WIFI_AP_STATE_CHANGED")
            )
        }
        KolunScannerManager.getInstance().startSoftAp(it["SSID"], it["PreSharedKey"], isNeedSetStaticIp)
    }
}
