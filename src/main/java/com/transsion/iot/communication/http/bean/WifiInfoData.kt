/*
 * Serializable wrapper around a Settings value; serializing it also requires Settings itself be
 * serializable.
 */
package com.transsion.iot.communication.http.bean

import com.transsion.iot.communication.packet.resp.Settings
import java.io.Serializable

data class WifiInfoData(
    var wifiInfo: Settings
) : Serializable
