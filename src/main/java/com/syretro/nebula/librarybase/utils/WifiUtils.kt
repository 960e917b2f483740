/*
 * Answers network questions for the app by reading Android's ConnectivityManager and WifiManager,
 * walking the device's network interfaces, or in one case asking a public web service for the
 * outward-facing IP. Most methods are stateless and fetch a system service from the given Context
 * on every call. The one shared state is a pair of cached flags for Wi-Fi and hotspot. The init
 * methods fill these from the system, the refresh methods overwrite them with values the caller
 * supplies, and the two getters return whatever was stored last. Hidden platform APIs are reached
 * through reflection, and any failure there falls back to false.
 */
package com.syretro.nebula.librarybase.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.system.Os
import android.text.TextUtils

import java.io.BufferedReader
import java.io.InputStreamReader
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.net.NetworkInterface
import java.net.URL
import java.util.Collections
import java.util.Locale

object WifiUtils {

    private const val TAG = "WifiUtils"

    const val defaultIP = "192.168.188.1"

    const val defaultPort = 8889

    const val defaultDomain = "gateway.example"

    @SuppressLint("MissingPermission")
    fun isMobile(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.type == ConnectivityManager.TYPE_MOBILE
    }

    @SuppressLint("MissingPermission")
    fun isWifi(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.type == ConnectivityManager.TYPE_WIFI
    }


    /**
     * 获取连接设备表示
     */
    fun getNewMac(): String? {
        // Only the interface named wlan0 is read, in any letter case; if it has no hardware
        // address, or no such interface exists, the result is null.
        try {
            // Loop through available interfaces
            val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (intf in interfaces) {
                if (intf.name.lowercase(Locale.ROOT) != "wlan0") continue
                val arrayOfByte = intf.hardwareAddress ?: return null

                val buf = StringBuilder()
                // Each byte becomes two uppercase hex digits and a colon; the trailing colon is
                // dropped below, so six bytes give AA:BB:CC:DD:EE:FF.
                for (b in arrayOfByte) buf.append(String.format("%02X:", b))
                if (buf.isNotEmpty()) buf.deleteCharAt(buf.length - 1)
                return buf.toString()
            }
        } catch (ignored: Exception) {
            LogUtil.e("error:${ignored.message}")
        }

        return null
    }

    fun getMobileIPAddress(): String {
        // Returns the first address that is not loopback and has no colon in its text, meaning an
        // IPv4 address. It scans every interface in enumeration order, not only mobile ones, so a
        // Wi-Fi address can be returned. It gives an empty string when nothing matches or the
        // lookup throws.
        try {
            val en = NetworkInterface.getNetworkInterfaces()//网络接口
            Collections.list(en).forEach { intf ->
                val enumIpAddr = intf.inetAddresses //InetAddress地址
                Collections.list(enumIpAddr).forEach { inetAddress ->
                    if (!inetAddress.isLoopbackAddress) {
                        val hostAddress = inetAddress.hostAddress
                        val isIPv4 =hostAddress.indexOf(':')<0
                        if (isIPv4){
                            return hostAddress
                        }
                    }
                }
            }
        } catch (ex: Exception) {
        }
        return ""
    }

    /**
     * Reads the first line of the response from api.ipify.org as the public IP. The connect
     * timeout is 5000 ms, and any exception gives null.
     */
    fun getExternalNetworkIP(): String? {
        var result: String? = null
        try {
            val url = URL("https://api.ipify.org")
            val connection = url.openConnection()
            connection.connectTimeout = 5000
            val inputStreamReader = InputStreamReader(connection.getInputStream())
            val bufferedReader = BufferedReader(inputStreamReader)
            result = bufferedReader.use { it.readLine() }
        } catch (e: Exception) {
            result = null
        }
        return result
    }


    /**
     * Cached flags, false until initWifiApEnable or initWifiEnable runs. After that only the
     * refresh methods change them, so the getters can lag behind the real radio state.
     */
    private var isWifiApEnabled: Boolean = false
    private var isWifiEnabled: Boolean = false

    fun isWifiOpen(): Boolean {
        return isWifiEnabled
    }

    fun isWifiApOpen(): Boolean {
        return isWifiApEnabled
    }

    fun initWifiEnable(context: Context) {
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        isWifiEnabled = wifi.isWifiEnabled
        LogUtil.i("WifiUtils,initWifiEnable:$isWifiEnabled")
    }

    fun refreshWifiState(wifiEnable:Boolean) {
        this.isWifiEnabled=wifiEnable
    }

    fun initWifiApEnable(context: Context) {
        isWifiApEnabled = initWifiApOpen(context)
        LogUtil.i("WifiUtils,initWifiApEnable:$isWifiApEnabled")
    }

    fun refreshWifiApState(wifiApEnable:Boolean) {
        this.isWifiApEnabled=wifiApEnable
    }

    @Suppress("DEPRECATION")
    fun getCurrentSSID(context: Context): String {
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // The platform returns the SSID wrapped in double quotes, so a raw "Home" comes back as
        // Home.
        val ssid = wifi.connectionInfo.ssid
        return ssid.replace("\"", "")
    }

    fun isValidIP(ipStr:String):Boolean{
        return if (TextUtils.isEmpty(ipStr))false
         else ipStr.startsWith("192.168")
    }

    fun getCurrentWifiInfo(context: Context): WifiInfo {
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return wifi.connectionInfo
    }
    fun getCurrentIp(context: Context): String {
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Converts the Wi-Fi connection's packed int address into dotted form through intToIp.
        return intToIp(wifi.connectionInfo.ipAddress)
    }
    fun currentWifiIs24G(context: Context): Boolean {
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo: WifiInfo = wifi.connectionInfo
        LogUtil.d("wifiInfo.frequency : " + wifiInfo.frequency)
        // Frequency is in MHz, and the range 2401 to 2499 counts as 2.4 GHz. For example 2437 is
        // true and 5180 is false.
        return wifiInfo.frequency >= 2401 && wifiInfo.frequency < 2500
    }

    fun checkNetOnLine(context: Context): Boolean {
        val connectivityManager =
            context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network or a missing capabilities object takes the reflective fallback
        // below.
        val nc = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        var isNetUsable = false
        if (null != nc) {
            LogUtil.i("WifiUtils,checkNetOnLine networkCapabilities is not null")
            // Validated means the system has confirmed real internet access, not just a link.
            isNetUsable = nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            LogUtil.i("WifiUtils,checkNetOnLine isNetUsable:$isNetUsable")
        } else {
            LogUtil.i("WifiUtils,checkNetOnLine networkCapabilities is null")
            try {
                // 创建方法对象
                val method: Method = connectivityManager.javaClass.getDeclaredMethod(
                    "getDefaultNetworkCapabilitiesForUser",
                    Int::class.javaPrimitiveType
                )
                // 调用此方法对象
                // Os.getuid() 为当前进程的 uid
                val result = method.invoke(connectivityManager, Os.getuid())

                if (result != null) {
                    val networkCapabilitiesArr: Array<NetworkCapabilities> =
                        result as Array<NetworkCapabilities>
                    // 遍历全部网络能力，获取是否联网信息
                    for (capabilities in networkCapabilitiesArr) {
                        // Any single validated entry is enough to report online.
                        if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                            LogUtil.i("checkNetOnLine getDefaultNetworkCapabilitiesForUser isNetUsable == true")
                            return true
                        }
                    }
                }
            } catch (ignored: Exception) {
                LogUtil.e("checkNetOnLine getDefaultNetworkCapabilitiesForUser error:$ignored")
            }
            // Reached when the array is null, has no validated entry, or reflection threw.
            // isNetUsable is still false here.
            LogUtil.e("checkNetOnLine getDefaultNetworkCapabilitiesForUser isNetUsable == false")
        }
        return isNetUsable

    }

    /**
     * 该设备是否通过wfi连接
     */
    fun isDeviceConnectedByWifi(context: Context, deviceIp: String): Boolean {
        val currentIp: String = getCurrentIp(context)
        val deviceStartIp = deviceIp.substring(
            0,
            deviceIp.lastIndexOf(".")
        )
        val currentStartIp: String = currentIp.substring(
            0,
            currentIp.lastIndexOf(".")
        )
        LogUtil.i(
            TAG + ",isDeviceConnectedByWifi-->deviceIp:" + deviceIp
                    + " deviceStartIp:" + deviceStartIp
                    + " currentStartIp:" + currentStartIp
        )
        return currentStartIp == deviceStartIp
    }


    @SuppressLint("PrivateApi")
    fun initWifiApOpen(context: Context): Boolean {
        return try {
            val manager = context.applicationContext
                .getSystemService(Context.WIFI_SERVICE) as WifiManager
            // Both the state getter and the enabled constant come from WifiManager through
            // reflection, so the comparison uses the platform's own value.
            val method = manager.javaClass.getDeclaredMethod("getWifiApState")
            val state = method.invoke(manager) as Int
            val field = manager.javaClass.getDeclaredField("WIFI_AP_STATE_ENABLED")
            val value = field.get(manager) as Int
            return state == value
        } catch (e: NoSuchMethodException) {
            LogUtil.e("error:${e.message}")
            false
        } catch (e: IllegalAccessException) {
            LogUtil.e("error:${e.message}")
            false
        } catch (e: InvocationTargetException) {
            LogUtil.e("error:${e.message}")
            false
        } catch (e: NoSuchFieldException) {
            LogUtil.e("error:${e.message}")
            false
        }
    }

    /**
     * The packed int holds the first octet in its lowest byte. For example 0x0101A8C0 gives 192,
     * then 168, then 1 and 1, which is 192.168.1.1.
     */
    private fun intToIp(ipInt: Int): String {
        val sb = StringBuilder()
        sb.append(ipInt and 0xFF).append(".")
        sb.append(ipInt shr 8 and 0xFF).append(".")
        sb.append(ipInt shr 16 and 0xFF).append(".")
        sb.append(ipInt shr 24 and 0xFF)
        return sb.toString()
    }

    private fun isConnected(context: Context): Boolean {
        var isConnected: Boolean
        try {
            val connectionManager = context.applicationContext
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectionManager.activeNetworkInfo
            // Needs an active network that is both available and connected. Any exception while
            // querying counts as not connected.
            isConnected = (networkInfo != null && networkInfo.isAvailable
                    && networkInfo.isConnected)
        } catch (e: Exception) {
            LogUtil.e(TAG + ", Connectivity Exception = " + e.message)
            isConnected = false
        }
        return isConnected
    }

    fun isWifiConnected(context: Context): Boolean {
        val connectivityManager =
            context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Uses the legacy per-type lookup, so it reflects the Wi-Fi network even when another
        // network is the active one. If no Wi-Fi info exists, it returns false.
        val mWiFiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        if (mWiFiNetworkInfo != null) {
            //wifi连接
            return mWiFiNetworkInfo.isConnected
        }
        return false
    }
}
