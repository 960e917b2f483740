/*
 * Shared Wi-Fi constants: error and network-type codes, default 2.4 and 5 GHz channels with their
 * frequencies, default static addressing, hotspot credentials, config keys, and system file paths.
 */
package com.obrevo.protocol.wifi

object WifiConstant {
    /**
     * 手机连接wifi失败
     */
    const val PHONE_CONNECT_WIFI_ERROR = 101

    /**
     * 读取/proc/net/arp信息失败
     */
    const val READ_ARP_FILE_ERROR = 102

    /**
     * 默认共享热点
     */
    const val BUILD_AREA_NET_TYPE_AP = 103

    /**
     * 从其他热点共享产生的热点网络
     */
    const val BUILD_AREA_NET_TYPE_WLAN = 104
    const val BUILD_AREA_NET_TYPE_SELF = 104
    /**
     * 默认信道
     */
    const val DEFAULT_2_4G_CHANNEL = 6
    const val DEFAULT_5G_CHANNEL = 149

    /**
     * 默认信道对应频率
     */
    const val DEFAULT_2_4G_FREQUENCY = 2437
    /**
     * Both default frequencies match the mapping in connectWithSsidPwd: channel 6 gives 2407 + 6 ×
     * 5 = 2437, and channel 149 gives 5000 + 149 × 5 = 5745.
     */
    const val DEFAULT_5G_FREQUENCY = 5745

    /**
     * 默认静态ip字段
     */
    const val DEFAULT_PHONE_GATEWAY = "192.168.33.1"
    const val DEFAULT_DEVICE_STATIC_IP = "192.168.33.36"
    const val STATIC_IP_SUFFIX: Int = 249
    const val DEFAULT_DNS = "8.8.8.8"
    /**
     * 当前连接类型
     */
    var CURRENT_CONNECT_TYPE: Int = BUILD_AREA_NET_TYPE_WLAN

    /**
     * 默认热点ssid
     */
    const val DEFAULT_SSID: String = "sample_hotspot"
    /**
     * 默认热点密码
     */
    const val DEFAULT_PRESHAREDKEY: String = "123456789"
    const val DEFAULT_BSSID: String = "00:00:00:00:00:00"
    const val PWD_KEY: String = "PreSharedKey"
    const val SSID_KEY: String = "SSID"
    const val PHONE_OPEN_HOT_SPOT_ERROR: Int = 100
    const val SYSTEM_ARP_PATH: String = "/proc/net/arp"
    const val SYSTEM_WIFI_CONFIG_PATH: String = "/data/misc/apexdata/com.android.wifi/WifiConfigStore.xml"
    const val SYSTEM_AP_CONFIG_PATH: String = "/data/misc/apexdata/com.android.wifi/WifiConfigStoreSoftAp.xml"
    const val HOT_SPOT_CLOSE: Int = 11
    const val HOT_SPOT_OPEN: Int = 13
}
