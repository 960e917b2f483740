/*
 * Holds a single PairedDeviceEntity; @Keep stops code shrinking from renaming or removing it.
 */
package com.syretro.nebula.devicemanager.data.bean

import androidx.annotation.Keep
import com.syretro.nebula.devicemanager.data.db.entity.PairedDeviceEntity

@Keep
class PairedDeviceBean(
    val pairedDeviceEntity: PairedDeviceEntity
)
