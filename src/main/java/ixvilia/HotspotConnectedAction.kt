/*
 * Records connect type 103, then fires onConnected if the manager has one.
 */
package ixvilia

import com.obrevo.protocol.wifi.WifiConstant

class HotspotConnectedAction(val n : WifiLinkManager) : Function0<Unit> {
    override fun invoke() {
        WifiConstant.CURRENT_CONNECT_TYPE = 103
        n.onConnected?.invoke()
    }
}
