/*
 * Mutable serializable record of pid, did, online flag and current connection count.
 */
package com.transsion.iot.communication.http.bean

import java.io.Serializable

data class StateInfo(
    var pid: String,
    var did: String,
    var onlineStatus: Boolean,
    var curDevConnectNum: Int
) : Serializable
