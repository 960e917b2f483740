package router

import android.content.Context
import android.net.wifi.WifiManager
import com.obrevo.protocol.CommonConstant
import com.obrevo.protocol.utils.LogUtil

/** The protocol library's Wi-Fi switch, on the context that InitProtocol stores. */
object WifiHelper {
    private const val WIFI_ENABLE_TIMEOUT = 6
    private const val WIFI_ENABLE_DELAY_INTERVAL = 100L

    /** Turns Wi-Fi on when it is off and waits up to 6 s for it; true when it is on. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun openWifi(): Boolean {
        val context = CommonConstant.mContext ?: return false
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (wifiManager.isWifiEnabled) return true
        LogUtil.i("openWifi: wifi is off, turning it on")
        wifiManager.setWifiEnabled(true)
        val deadline = System.currentTimeMillis() + WIFI_ENABLE_TIMEOUT * 1000L
        while (!wifiManager.isWifiEnabled && System.currentTimeMillis() < deadline) {
            Thread.sleep(WIFI_ENABLE_DELAY_INTERVAL)
        }
        return wifiManager.isWifiEnabled
    }
}
