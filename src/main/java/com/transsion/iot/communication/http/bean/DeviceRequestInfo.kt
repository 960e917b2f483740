/*
 * Mutable, serializable holder of a pid and did string pair.
 */
package com.transsion.iot.communication.http.bean

import java.io.Serializable

data class DeviceRequestInfo(var pid: String,var did:String
) : Serializable
