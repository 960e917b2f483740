/*
 * Listens for connectivity changes and resets the static OfflineDataSource.networkState to -1
 * after the base class handles each of the three events shown here: available, capabilities
 * changed and lost.
 */
package com.transsion.athena.taaneh;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import mifi.logging.OfflineDataSource;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    @Override
    public final void onAvailable(Network network) {
        super.onAvailable(network);
        OfflineDataSource.networkState = -1;
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities);
        // Capability changes can be reported repeatedly for the same network, so this reset may
        // run many times while connected.
        OfflineDataSource.networkState = -1;
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onLost(Network network) {
        super.onLost(network);
        OfflineDataSource.networkState = -1;
    }
}
