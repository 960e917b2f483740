/*
 * Room row per pid: a UI resource, its version and a download-success flag.
 */
package com.syretro.nebula.librarybase.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class TwsUiEntity(@PrimaryKey val pid: String, var uiRes: String, var uiResVersion: Int, var downloadSuccess: Boolean)
