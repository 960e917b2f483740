/*
 * Thin wrappers over platform Wi-Fi, peer-to-peer, paint and TLS APIs: two return new builders,
 * one clears a paint's blend mode, and one turns on session tickets for a socket.
 */
package wificonnect

import android.graphics.Paint
import android.net.ssl.SSLSockets
import android.net.wifi.WifiNetworkSpecifier
import android.net.wifi.p2p.WifiP2pConfig
import javax.net.ssl.SSLSocket

object ApiModelHelper {
    fun newWifiNetworkSpecifierBuilder(): WifiNetworkSpecifier.Builder {
        return WifiNetworkSpecifier.Builder()
    }

    fun newWifiP2pConfigBuilder(): WifiP2pConfig.Builder {
        return WifiP2pConfig.Builder()
    }

    fun clearBlendMode(paint: Paint) {
        paint.blendMode = null
    }

    fun setUseSessionTickets(socket: SSLSocket) {
        SSLSockets.setUseSessionTickets(socket, true)
    }
}
