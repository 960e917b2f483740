/*
 * Serializable wrapper pairing a nullable UiResBean with version fields.
 */
package com.syretro.nebula.devices.tws.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class TwsUiResBean(
    var data: UiResBean? = null,
    var dataVersion: Int? = null,
    var update: Boolean? = null
) : Serializable
