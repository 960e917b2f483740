/*
 * Packs the Wi-Fi link mode and the phone's role into a two-byte command.
 */
package com.obrevo.protocol.model

data class WifiConnectType(
    val connectType: Byte,
    val role: Byte
) {
    companion object{
        const val WIFI_CONNECT_MODE_P2P: Byte = 1  //p2p
        const val WIFI_CONNECT_MODE_AP_STA: Byte = 0  //ap-sta

        const val WIFI_CONNECT_ROLE_AP_OR_GO: Byte = 0 //Android手机做AP或者GO
        const val WIFI_CONNECT_ROLE_STA_OR_GC: Byte = 1  //Android手机做STA或GC
    }

    /**
     * connectType comes first and role second; for example, P2P with the phone as client encodes
     * as [1, 1].
     */
    fun toSendCommand():ByteArray{
        val commandBytes = ArrayList<Byte>()

        commandBytes.apply {
            add(connectType)
            add(role)
        }
        return commandBytes.toByteArray()
    }
}
