/*
 * Once the Wi-Fi password is known, collects the phone's current connection details into a
 * protocol WifiInfo and sends them with the 5G and MAC flags over BLE. The IP is built from
 * WifiInfo, and the gateway comes from the DHCP info of the system WifiManager.
 */
package welbevio

import android.content.Context
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager

import com.obrevo.protocol.ble.spec.DeviceWifiWithBle
import com.obrevo.protocol.model.Support5GAndMac
import com.obrevo.protocol.utils.LogUtil
import com.obrevo.protocol.wifi.KolunPhoneUtil

class WifiPasswordCallback(
    private val ble: DeviceWifiWithBle,
    private val support5G: Boolean,
    private val mac: String,
    private val wifiInfo: WifiInfo
) : Function1<String, Unit> {

    override fun invoke(pwd: String) {
        LogUtil.i("getCurrentWifiConfigStoreInfo 获取到的密码 pwd :******")
        val support5GAndMac = Support5GAndMac(support5G, mac)
        // A null BSSID is replaced by the all-zero address, so the !! below always has a value.
        val bssid = if (wifiInfo.bssid != null) wifiInfo.bssid else "00:00:00:00:00:00"
        // rssi is later cut to a byte; typical values such as -60 fit unchanged.
        val rssi = wifiInfo.rssi
        val linkSpeed = wifiInfo.linkSpeed
        val frequency = wifiInfo.frequency
        val score = wifiInfo.score
        // The address is stored low byte first, so 0x0101A8C0 becomes 192.168.1.1. Each byte is
        // masked with 255, so the sign of a negative int does not reach the text.
        val unsignedLongIp = (wifiInfo.ipAddress and 0xFFFFFFFF.toInt()).toLong()
        val sb = StringBuilder()
        sb.append((unsignedLongIp and 255).toString()).append(".")
        sb.append(unsignedLongIp shr 8 and 255).append(".")
        sb.append(unsignedLongIp shr 16 and 255).append(".")
        sb.append(unsignedLongIp shr 24 and 255)
        val ipAddress = sb.toString()
        val dhcpInfo = (ble.mContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).dhcpInfo
        val gateway = KolunPhoneUtil.ipTransfer(dhcpInfo.gateway)
        ble.sendWifiInfoAndSupport5GAndMac(
            support5GAndMac,
            com.obrevo.protocol.model.WifiInfo(
                true, bssid!!, rssi.toByte(),
                linkSpeed, frequency, score, ipAddress, gateway, 0x03.toByte(),
                wifiInfo.ssid, pwd
            )
        )
    }
}
