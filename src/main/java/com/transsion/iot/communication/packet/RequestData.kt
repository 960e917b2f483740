/*
 * Serializable generic request envelope that pairs an id and serviceId with typed params; version
 * defaults to "1.0" and method to "service".
 */
package com.transsion.iot.communication.packet

import java.io.Serializable

class RequestData<T>(
    var id: String,
    var version: String = "1.0",
    var params: T? = null,
    var serviceId: String,
    var method: String = "service"
) : Serializable {
    override fun toString(): String {
        return "RequestData(id=$id, version ='$version', params='$params', serviceId='$serviceId', method='$method')"
    }
}
