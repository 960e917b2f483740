/*
 * Passes a speed-test result, or null, straight to a generic result callback.
 */
package com.transsion.iot.communication.http.repository

import com.transsion.iot.communication.packet.resp.NetworkSpeedInfo

class NetworkSpeedCallback(private val result: (Any?) -> Unit):(NetworkSpeedInfo?)->Unit {
        override fun invoke(info: NetworkSpeedInfo?) {
            result(info)
        }
    }
