/*
 * Same forwarding as DeviceStateCallback: a non-null state list, empty included, goes to result as
 * is, otherwise result gets null.
 */
package com.transsion.iot.communication.http.repository

import com.transsion.iot.communication.http.bean.StateInfo

class DeviceStateListCallback(private val result: (Any?) -> Unit) :(List<StateInfo>?)->Unit {
        override fun invoke(list: List<StateInfo>?) {
            list?.let {
                result(list)
            }
            if (list == null) {
                result(null)
            }
        }
    }
