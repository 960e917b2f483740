/*
 * Parcelable holder for a media source given as an asset path, a file or a resource id, all
 * optional.
 */
package com.transsion.baseanidialog.entity

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize
import java.io.File

@Parcelize
@Keep
data class VideoSource(
    val assetPathSource: String? = null,
    val fileSource: File? = null,
    val imageRes: Int? = null,
) : Parcelable
