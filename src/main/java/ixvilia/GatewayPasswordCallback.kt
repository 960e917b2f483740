/*
 * Runs the same steps as ConnectedWifiPasswordCallback: once the password is known, the DHCP
 * gateway address plus the network's SSID, password and frequency go to the manager's
 * sendConnectInfo.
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
class GatewayPasswordCallback(val context: Context, val n : WifiLinkManager,val connectionInfo: WifiInfo) : Function1<String,Unit> {
    override fun invoke(pwd: String) {
        val manager =
            context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // The gateway is read twice, once for this log and once for the send.
        LogUtil.i("当前网关ip是：" + KolunPhoneUtil.ipTransfer(manager.dhcpInfo.gateway))
        // The first argument is false, unlike ApConfigCallback, which passes true.
        n.sendConnectInfo(
            false,
            KolunPhoneUtil.ipTransfer(manager.dhcpInfo.gateway),
            connectionInfo.ssid,
            pwd,
            connectionInfo.frequency
        )
    }
}
