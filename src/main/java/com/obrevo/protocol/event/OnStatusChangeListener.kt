/*
 * Callback contract that repeats the SPP listener's status, command-result, progress and health
 * callbacks, and adds Wi-Fi info, port number, phone clone info and a port-info request. The
 * companion groups its Int codes into ranges. The 100s are link states. The 200s are phone-side
 * actions, with 218 for command failure. 300 to 311 are remote requests for local Wi-Fi and device
 * details, and 500 to 505 are remote session events. Codes 100 to 218 match
 * OnSppStatusChangeListener value for value.
 */
package com.obrevo.protocol.event

import com.obrevo.protocol.model.BloodOxygen
import com.obrevo.protocol.model.BloodPressure
import com.obrevo.protocol.model.PhoneCloneInfo
import com.obrevo.protocol.model.Support5GAndMac
import com.obrevo.protocol.model.WifiInfo

interface OnStatusChangeListener {

    fun statusChange(statusCode: Int)

    fun statusCommandExecuteResult(function: Byte, resultCode: Int)

    fun onHugeDataSendPercent(function: Byte, percent: Int)

    fun onRealtimeReportHeartRate(heartRate: Int)

    fun onRealtimeReportBloodPressure(bloodPressure: BloodPressure)

    fun onRealtimeReportBloodOxygen(bloodOxygen: BloodOxygen)

    fun onDail(dailNumber: String)

    fun onWifiEventChange(wifiInfo: WifiInfo)

    fun onPortNumber(portNumber: Int)

    /**
     * Star projections make both parameter types Nothing to the implementer, so invoking this
     * callback needs a cast to concrete argument types. Its Unit? return type also admits null.
     */
    fun onRequestPortInfo(callback: Function2<*, *, Unit?>)

    fun onWifiInfoAndSupport5GAndMac(support5GAndMac: Support5GAndMac, wifiInfo: WifiInfo)

    fun onPhoneCloneInfo(phoneCloneInfo: PhoneCloneInfo)

    companion object {

        const val STATUS_CONNECT = 100

        const val STATUS_DISCONNECT = 101

        const val STATUS_SERVICES_DISCOVERED_SUCCESS = 102

        const val STATUS_DESCRIPTOR_WRITE_SUCCESS = 103

        const val STATUS_CALL_IN_REJECT = 200

        const val STATUS_PHONE_SCREEN_ON = 201

        const val STATUS_PHONE_SCREEN_OFF = 202

        const val STATUS_CLOSE_FIND_PHONE = 203

        const val STATUS_TAKE_PHOTO = 204

        const val STATUS_EXIT_TAKE_PHOTO = 205

        const val STATUS_FIND_PHONE = 206

        const val STATUS_COMMAND_EXECUTE_FAIL = 218

        // Remote session codes run without gaps from 500 to 505, separate from the 300 range of
        // remote requests below.
        const val REMOTE_NOTIFY_EVENT = 500

        /**
         * 接受
         */
        const val REMOTE_ACCEPT_EVENT = 501

        /**
         * 拒绝
         */
        const val REMOTE_REJECT_EVENT = 502

        /**
         * 取消
         */
        const val REMOTE_CANCEL_EVENT = 503

        /**
         * 断开
         */
        const val REMOTE_DISCONNECT_EVENT = 504
        const val REMOTE_REQCON_EVENT = 505


        /**
         * 要求我们回复当前连接的WIFI信息
         */
        const val REMOTE_ASK_US_CURRENT_WIFI_CONNECT_INFO = 300
        const val REMOTE_ASK_US_THE_FOLLOWING_WIFI_CONNECT_TYPE = 301
        /**
         * 只请求Mac地址
         */
        const val REMOTE_ASK_US_MAC_ADDRESS = 302
        /**
         * 只请求本机IP
         */
        const val REMOTE_ASK_US_IP_ADDRESS = 303
        /**
         * 只请求是否支持5G
         */
        const val REMOTE_ASK_US_IS_SUPPORT_5G = 304
        /**
         * 只请求频段
         */
        const val REMOTE_ASK_US_FREQUENCY = 305
        /**
         * 只请求SSID
         */
        const val REMOTE_ASK_US_SSID_INFO = 306
        /**
         * 请求是否支持5G与MAC
         */
        const val REMOTE_ASK_US_SUPPORT5G_AND_MAC = 307
        /**
         * 请求WIFI热点信息
         */
        const val REMOTE_ASK_US_P2P_INFO = 308

        /**
         * 远程要求回复WIFI信息、是否支持5G、MAC地址
         */
        const val REMOTE_ASK_US_WIFI_INFO_AND_SUPPORT5G_AND_MAC = 309
        // 310 and 311 continue the gap-free 300 range. A new code must not reuse a value from this
        // range, the 500 range or the status codes above.
        const val REMOTE_ASK_US_PHONE_CLONE_INFO = 310
        const val REMOTE_ASK_US_PORT_NUMBER = 311

    }
}
