/*
 * Holds a response's Wi-Fi settings (SSIDs, passwords, auth modes, channels, channel lists, band
 * and mode flags) as one mutable record that can pass through Java serialization.
 */
package com.transsion.iot.communication.packet.resp

import java.io.Serializable

/**
 * No property has a default, so every value must be supplied at construction; equals, hashCode and
 * copy compare and copy all of them.
 */
data class Settings(
    /**
     * wiffi相关设置
     */
    var wifi2P4GSsid: String,
    var wifi2P4GPasswd: String,
    var wifi5GSsid: String,
    var wifi5GPasswd: String,
    var wifiXGSsid: String,
    var wifiXGPasswd: String,

    var wifiCombineMode: Int,
    var wifiCombineRfOnOff: Int,
    var wifi2P4GWorkMode: Int,
    var wifi5GWorkMode: Int,
    var wifiSigPower: Int,
    var wifi2P4GHideSSIDState: Int,
    var wifi5GHideSSIDState: Int,
    var wifiXGHideSSIDState: Int,
    var wifi2P4GChannelSelAuto: Int,
    var wifi5GChannelSelAuto: Int,
    var wifi2P4GCurChannel: Int,
    var wifi5GCurChannel: Int,
    var wifi2P4GChannelBroadBand: String,
    var wifi5GChannelBroadBand: String,
    var wifi5GWifi5BackMode: Int,
    var natHwAcc: Int,
    var wifi5GChannelList: String,
    var wifi2GChannelList: String,
    var wifi5GChannelBroadBandList: String,
    var wifi2P4GChannelBroadBandList: String,

    var wifi2GAuthMode: String,
    var wifi5GAuthMode: String,
    var wifiXGAuthMode: String
) : Serializable
