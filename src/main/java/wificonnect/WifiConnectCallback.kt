/*
 * Network callback that runs caller-supplied actions when the requested Wi-Fi network becomes
 * available or cannot be found, and logs the current connection info after success.
 */
package wificonnect

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import com.obrevo.protocol.utils.LogUtil

class WifiConnectCallback(
    private val onAvailableAction: () -> Unit,
    private val context: Context,
    private val onUnavailableAction: () -> Unit
) : ConnectivityManager.NetworkCallback() {
    // wifi 连接成功后回调
    override fun onAvailable(network: Network) {
        // The caller's action runs first; the WifiManager lookup below only serves the log line.
        onAvailableAction()
        val mWifiManager=context.getSystemService(Context.WIFI_SERVICE) as WifiManager

        val connectionInfo = mWifiManager.getConnectionInfo()
        LogUtil.i("connectWifiOver29 connectionInfo------$connectionInfo")
    }

    // 当无法找到或者连接指定SSID失败时，NetworkCallback会回调onUnavailable方法
    override fun onUnavailable() {
        // The caller's failure action runs before the log line.
        onUnavailableAction()
        LogUtil.i("connectWifiOver29 onUnavailable------")
    }

}
