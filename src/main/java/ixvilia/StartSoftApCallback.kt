/*
 * Starts a soft AP from a settings map: registers the manager's AP-state receiver, starts the
 * hotspot with the map's SSID and key, then stores the map on the manager.
 */
package ixvilia

import android.content.IntentFilter
import com.obrevo.protocol.utils.BroadcastRegisterHelper
import hotspot.WifihotSpotUtils

class StartSoftApCallback(val n : WifiLinkManager,val openApSSID10 : Boolean) : Function1<HashMap<String,String>, Unit> {
    override fun invoke(it: HashMap<String, String>) {
        // Registration is skipped when the manager has no context, but the AP still starts.
        n.context?.apply {
            BroadcastRegisterHelper.registerBroadcastReceiver(
                this,
                n.apStateReceiver,
                IntentFilter("android.net.wifi.WIFI_AP_STATE_CHANGED")
            )
        }
        WifihotSpotUtils.getInstance().startSoftAp(it["SSID"], it["PreSharedKey"], openApSSID10)
        // The map is stored only after startSoftAp returns.
        n.apConfig = it
    }
}
