package router

import java.net.NetworkInterface

/**
 * This device's own system facts that it reports to a remote over BLE.
 */
object SystemInfoUtils {

    /** The Wi-Fi interface's MAC address (aa:bb:cc:dd:ee:ff), or all zeros when it has none. */
    fun getMacAddr(): String {
        try {
            val wlan = NetworkInterface.getNetworkInterfaces()?.toList()
                ?.firstOrNull { it.name.equals("wlan0", ignoreCase = true) }
            val mac = wlan?.hardwareAddress
            if (mac != null && mac.isNotEmpty()) {
                return mac.joinToString(":") { "%02x".format(it) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "00:00:00:00:00:00"
    }
}
