package router

import android.content.Context
import android.net.wifi.WifiManager
import com.obrevo.protocol.CommonConstant
import com.obrevo.protocol.utils.LogUtil

/** The protocol library's Wi-Fi switch, on the context that InitProtocol stores. */
object WifiHelper {
    /** Turns Wi-Fi on when it is off and waits for it as the P2P service does; true when it is on. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun openWifi(): Boolean {
        val context = CommonConstant.mContext ?: return false
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (wifiManager.isWifiEnabled) return true
        LogUtil.i("openWifi: wifi is off, turning it on")
        wifiManager.setWifiEnabled(true)
        return WindowHelper.waitWifiEnabled()
    }
}
