/*
 * Serializable scan extras: strings default to empty and booleans to false, so only colorId starts
 * null.
 */
package com.syretro.nebula.devices.tws.bean

import java.io.Serializable

data class TwsScanExtraBean(
    var bleFirmwareVersion: String? = "",
    var pid: String? = "",
    var showNewFlag: Boolean = false,
    var isExternalJumpBind: Boolean = false,
    var colorId: Int? = null,
    var goAudioManager: Boolean = false
) : Serializable
