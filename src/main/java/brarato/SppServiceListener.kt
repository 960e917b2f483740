package brarato

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothProfile

/**
 * Keeps the A2DP proxy SppControl.startClient asks for, so a dropped socket can tell whether the earbuds are still
 * connected; earbuds the proxy lists as connected already get their socket (their ACL link came up before the receiver).
 */
internal class SppServiceListener(private val spp: SppControl) : BluetoothProfile.ServiceListener {

    override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
        if (profile == BluetoothProfile.A2DP && proxy is BluetoothA2dp) {
            spp.mBluetoothA2dp = proxy
            if (proxy.connectedDevices.any { it.address == spp.address }) spp.connectSppDevice(spp.mContext.cacheDir.toString())
        }
    }

    override fun onServiceDisconnected(profile: Int) {
        if (profile == BluetoothProfile.A2DP) {
            spp.mBluetoothA2dp = null
        }
    }
}
