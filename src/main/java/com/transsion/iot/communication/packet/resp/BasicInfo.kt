/*
 * Response model extending BaseResult, filled by Gson from JSON.
 */
package com.transsion.iot.communication.packet.resp

import com.google.gson.annotations.SerializedName

data class BasicInfo(
    var mac: String,
    @SerializedName("24Gssid") var ssid_2_4g: String,
    @SerializedName("5Gssid") var ssid_5g: String,
    @SerializedName("XGssid") var ssid_xg: String,
    var pid: String,
    var psn: String,
    var userInit: Int,
    @SerializedName("v24Gssid") var ssid_v_2_4g: String,
    @SerializedName("v5Gssid") var ssid_v_5g:String
) : BaseResult()
