package com.obrevo.protocol

import com.obrevo.protocol.utils.LogUtil

/**
 * Settings shared by the whole protocol module.
 */
object CommonConstant {
    /**
     * Log level of the protocol module, compared against the LogUtil.LEVEL_* constants: a message
     * prints when DEBUG is at least its level. Starts at LEVEL_NONE, so nothing prints until the
     * app's log switch sets it.
     */
    var DEBUG: Int = LogUtil.LEVEL_NONE
}
