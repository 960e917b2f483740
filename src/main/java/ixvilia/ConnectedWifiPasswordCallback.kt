/*
 * Once the current Wi-Fi password is known, reads the DHCP gateway from WifiManager and sends it
 * with the network's SSID, password and frequency through the manager's sendConnectInfo.
 */
package ixvilia

import android.content.Context
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import com.obrevo.protocol.utils.LogUtil
import com.obrevo.protocol.wifi.KolunPhoneUtil

/**
 * 拿到密码后 以网关ip发送当前wifi的连接信息
 */
class ConnectedWifiPasswordCallback(val context: Context, val n : WifiLinkManager,val connectionInfo: WifiInfo) : Function1<String,Unit> {
    override fun invoke(pwd: String) {
        val manager =
            context.getSystemService(Context.WIFI_SERVICE) as WifiManager

        // The gateway arrives as an int from dhcpInfo; ipTransfer converts it for logging and
        // sending.
        LogUtil.i("当前网关ip是：" + KolunPhoneUtil.ipTransfer(manager.dhcpInfo.gateway))
        // Passes false here, where the hotspot path in ApConfigCallback passes true.
        n.sendConnectInfo(
            false,
            KolunPhoneUtil.ipTransfer(manager.dhcpInfo.gateway),
            connectionInfo.ssid,
            pwd,
            connectionInfo.frequency
        )
    }
}
