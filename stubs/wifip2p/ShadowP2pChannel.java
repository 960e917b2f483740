// Stand-in: the framework side of a Wi-Fi P2P channel (WifiP2pManager.Channel.close), as a Robolectric shadow.
package wifip2p;

import android.net.wifi.p2p.WifiP2pManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * On a device a P2P channel holds a connection to the system's Wi-Fi P2P service, which close() ends. Robolectric,
 * the app's host here, makes its channels without that connection (its WifiP2pManager answers in-process), so the
 * framework's close() finds nothing to end and fails. This shadow ends what the host's channel holds: nothing.
 * robolectric.properties names it, so the start and every test run with it.
 */
@Implements(WifiP2pManager.Channel.class)
public class ShadowP2pChannel {
    @Implementation
    protected void close() {
    }
}
