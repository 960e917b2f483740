/*
 * Serializable wrapper pairing a nullable FunBean with version and update fields.
 */
package com.syretro.nebula.devices.tws.bean

import java.io.Serializable

data class TwsRemoteFunBean(
    var data: FunBean? = null,
    var dataVersion: Int? = null,
    var update: Boolean? = null
) : Serializable
