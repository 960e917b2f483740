package obrevo_listeners

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothProfile
import com.syretro.nebula.devices.tws.connect.TwsClassicBluetoothConnect

/**
 * Receives a Bluetooth profile proxy. Kind 3 is the TWS A2DP proxy: it is kept in
 * TwsClassicBluetoothConnect.mBluetoothA2dp and the callback hears true; when the service goes
 * away the proxy is dropped. The callback hears false if the proxy is of another type.
 */
class ProfileServiceListener(
    private val callback: (Boolean) -> Unit,
    private val kind: Int
) : BluetoothProfile.ServiceListener {

    override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
        if (kind == 3 && profile == BluetoothProfile.A2DP && proxy is BluetoothA2dp) {
            TwsClassicBluetoothConnect.mBluetoothA2dp = proxy
            callback.invoke(true)
        } else {
            callback.invoke(false)
        }
    }

    override fun onServiceDisconnected(profile: Int) {
        if (kind == 3 && profile == BluetoothProfile.A2DP) {
            TwsClassicBluetoothConnect.mBluetoothA2dp = null
        }
    }
}
