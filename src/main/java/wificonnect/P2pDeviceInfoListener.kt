/*
 * Stores the local peer-to-peer device from an asynchronous framework callback into a shared
 * reference holder, so the caller can read it afterwards.
 */
package wificonnect

import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pManager
import com.obrevo.protocol.utils.LogUtil
import kotlin.jvm.internal.Ref

class P2pDeviceInfoListener(private val wifiP2pDevice: Ref.ObjectRef<WifiP2pDevice>) :
    WifiP2pManager.DeviceInfoListener {

    override fun onDeviceInfoAvailable(device: WifiP2pDevice?) {
        // The held device is replaced when none is held yet (even by null) or when a non-null
        // device has a different address; a null report never clears a held device.
        if (wifiP2pDevice.element == null || device != null && device.deviceAddress != wifiP2pDevice.element!!.deviceAddress) {
            wifiP2pDevice.element = device
        }
        LogUtil.i("requestDeviceInfo wifiP2pDevice: $device")
    }

}
