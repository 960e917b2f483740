/*
 * Relays Android network callbacks to each callback in the manager's mNetWorkCallbacksList, and
 * adds one reaction of its own: when a network becomes available, it reconnects the manager's
 * added devices. Each override forwards the event in list order, on the calling thread, and then
 * calls the base implementation. Only onAvailable does extra work.
 */
package com.syretro.nebula.devicemanager.data

import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NetworkChangeListener(private val manager: DeviceManager) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        // The reconnect is launched rather than run inline, so the forwarding loop below is not
        // held up. After the 100 ms delay, connectAddedDevices is called with 120.
        manager.mCoroutineScope.launch {
            delay(100)
            manager.connectAddedDevices(120)
        }
        for (callback in manager.mNetWorkCallbacksList) {
            callback.onAvailable(network)
        }
        super.onAvailable(network)
    }

    override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
        for (callback in manager.mNetWorkCallbacksList) {
            callback.onBlockedStatusChanged(network, blocked)
        }
        super.onBlockedStatusChanged(network, blocked)
    }

    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities
    ) {
        for (callback in manager.mNetWorkCallbacksList) {
            callback.onCapabilitiesChanged(network, networkCapabilities)
        }
        super.onCapabilitiesChanged(network, networkCapabilities)
    }

    override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
        for (callback in manager.mNetWorkCallbacksList) {
            callback.onLinkPropertiesChanged(network, linkProperties)
        }
        super.onLinkPropertiesChanged(network, linkProperties)
    }

    override fun onLosing(network: Network, maxMsToLive: Int) {
        for (callback in manager.mNetWorkCallbacksList) {
            callback.onLosing(network, maxMsToLive)
        }
        super.onLosing(network, maxMsToLive)
    }

    override fun onLost(network: Network) {
        // Losing a network only forwards the event. No device or connection state is changed here.
        for (callback in manager.mNetWorkCallbacksList) {
            callback.onLost(network)
        }
        super.onLost(network)
    }

    override fun onUnavailable() {
        for (callback in manager.mNetWorkCallbacksList) {
            callback.onUnavailable()
        }
        super.onUnavailable()
    }
}
