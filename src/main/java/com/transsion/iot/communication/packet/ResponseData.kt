/*
 * Serializable generic response envelope carrying a status code, typed data, id, serviceId and an
 * optional message, all set through one constructor.
 */
package com.transsion.iot.communication.packet

import java.io.Serializable

class ResponseData<T> : Serializable {
    var code = 0
    var data: T
    var id: String
    var msg: String? = null
    var serviceId: String

    constructor(code: Int, data: T, id: String, serviceId: String, msg: String? = null) {
        this.code = code
        this.data = data
        this.id = id
        this.serviceId = serviceId
        this.msg = msg
    }

    override fun toString(): String {
        return "RequestData(id='$id', code ='$code', data='$data', serviceId='$serviceId', msg='$msg')"
    }

    /**
     * Success means exactly code 200; any other code, including the field's initial 0, gives
     * false.
     */
    val isSuccess: Boolean
        get() {
            return code == 200
        }
}
