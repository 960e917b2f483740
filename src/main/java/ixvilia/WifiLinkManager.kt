package ixvilia

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import com.obrevo.protocol.CommonConstant
import com.obrevo.protocol.model.SsidInfo
import com.obrevo.protocol.model.WifiInfo
import com.obrevo.protocol.utils.LogUtil
import com.obrevo.protocol.wifi.KolunPhoneUtil
import com.obrevo.protocol.wifi.WifiConstant
import hotspot.WifihotSpotUtils

/**
 * Puts the phone and a TV on one network. The TV is told over its BLE link (sender) which network
 * to join: the Wi-Fi the phone is on (gateway address, SSID, password) or the phone's hotspot.
 * onConnectType reports the way chosen (102: phone hotspot), onConnected the end of the linking.
 */
class WifiLinkManager(var context: Context?, private val sender: (SsidInfo) -> Unit) {
    /** SSID and PreSharedKey of the phone's hotspot, once known. */
    var apConfig: HashMap<String, String>? = null

    /** Channel of the phone's hotspot; 0 when unknown. */
    var apChannel = 0

    var onConnected: (() -> Unit)? = null
    var onConnectType: ((Int) -> Unit)? = null

    private var needSetStaticIp = false

    /** Sends the hotspot's details to the TV once the phone's soft AP is up. */
    val apStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val state = intent.getIntExtra("wifi_state", 0)
            LogUtil.i("hotspot state: $state")
            if (state != WifiConstant.HOT_SPOT_OPEN) return
            context.unregisterReceiver(this)
            val config = apConfig ?: return
            sendConnectInfo(
                true,
                KolunPhoneUtil.getApIpAddress() ?: WifiConstant.DEFAULT_PHONE_GATEWAY,
                config[WifiConstant.SSID_KEY],
                config[WifiConstant.PWD_KEY],
                KolunPhoneUtil.getFrequencyByChannel(apChannel)
                    .takeIf { it > 0 } ?: WifiConstant.DEFAULT_2_4G_FREQUENCY
            )
            WifiConstant.CURRENT_CONNECT_TYPE = 103
            onConnected?.invoke()
        }
    }

    /**
     * Tells the TV which network to join. The TV's address is taken in the gateway's subnet at
     * .249 (.239 when that is the gateway) and kept in CommonConstant.mRemoteIpAddress. A null
     * SSID or password is sent as an empty string.
     */
    fun sendConnectInfo(isAp: Boolean, gatewayIp: String?, ssid: String?, pwd: String?, frequency: Int) {
        val ip = gatewayIp ?: WifiConstant.DEFAULT_PHONE_GATEWAY
        LogUtil.i("sendConnectInfo isAp:$isAp gateway:$ip ssid:$ssid frequency:$frequency")
        val subnet = ip.substring(0, ip.lastIndexOf('.'))
        CommonConstant.mRemoteIpAddress = "$subnet.${WifiConstant.STATIC_IP_SUFFIX}"
        if (ip == CommonConstant.mRemoteIpAddress) {
            CommonConstant.mRemoteIpAddress = "$subnet.239"
        }
        sender(
            SsidInfo(
                isAp || needSetStaticIp,
                ip,
                frequency,
                SsidInfo.WIFI_INFO_ENCRYPTION_TYPE_WPA_PSK.toByte(),
                ssid?.removeSurrounding("\"") ?: "",
                pwd ?: ""
            )
        )
    }

    /**
     * Opens the phone's 2.4 GHz hotspot with the default SSID and key; apStateReceiver sends it
     * to the TV when it is up.
     */
    fun openDefaultHotspot(openApSSID10: Boolean) {
        needSetStaticIp = openApSSID10
        apConfig = hashMapOf(
            WifiConstant.SSID_KEY to WifiConstant.DEFAULT_SSID,
            WifiConstant.PWD_KEY to WifiConstant.DEFAULT_PRESHAREDKEY
        )
        apChannel = 6
        onConnectType?.invoke(102)
        context?.registerReceiver(
            apStateReceiver,
            android.content.IntentFilter("android.net.wifi.WIFI_AP_STATE_CHANGED")
        )
        if (!WifihotSpotUtils.getInstance()
                .startSoftAp(WifiConstant.DEFAULT_SSID, WifiConstant.DEFAULT_PRESHAREDKEY, openApSSID10)
        ) {
            LogUtil.i("openDefaultHotspot: the hotspot could not be started")
            // The receiver may have unregistered itself already, on a sticky "AP on" broadcast.
            runCatching { context?.unregisterReceiver(apStateReceiver) }
        }
    }

    /**
     * Links with the Wi-Fi the TV reported: when the phone is already on that network the TV is
     * sent the phone's gateway; otherwise (or with no report) the phone's hotspot is used.
     */
    fun connect(context: Context, wifiInfo: WifiInfo?) {
        this.context = context
        val manager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val phoneSsid = manager.connectionInfo?.ssid?.removeSurrounding("\"")
        if (wifiInfo != null && wifiInfo.isWifiConnected && phoneSsid == wifiInfo.ssid) {
            sendConnectInfo(
                false,
                KolunPhoneUtil.ipTransfer(manager.dhcpInfo.gateway),
                wifiInfo.ssid,
                wifiInfo.password,
                wifiInfo.wifiFrequency
            )
            WifiConstant.CURRENT_CONNECT_TYPE = 104
            onConnected?.invoke()
        } else {
            openDefaultHotspot(false)
        }
    }
}
