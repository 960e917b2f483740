/*
 * Turns an online-device-count response into an Int for the caller; a missing response gives null.
 */
package com.transsion.iot.communication.http.repository

import com.transsion.iot.communication.packet.resp.OnlineDeviceCount

/**
 * Передаёт количество онлайн-устройств
 */
internal class OnlineDeviceCountCallback(private val result: (Int?) -> Unit) :
    (OnlineDeviceCount?) -> Unit {
    override fun invoke(count: OnlineDeviceCount?) {
        if (null == count) {
            result.invoke(null)
        } else {
            // Non-numeric count text, such as "abc", also yields null.
            result.invoke(count.count.toIntOrNull())
        }
    }
}
