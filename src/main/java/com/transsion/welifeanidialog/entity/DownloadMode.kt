/*
 * Parcelable wrapper for an integer download mode, with two predefined modes in its companion.
 */
package com.transsion.welifeanidialog.entity

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class DownloadMode(val value: Int): Parcelable {
    companion object {
        /**
         * Download everything, including connected and mini.
         */
        private val MODE_FULL = DownloadMode(0)

        /**
         * Its value is 0 + 1 = 1.
         */
        @JvmField
        val MODE_CONNECTED_AND_MINI = DownloadMode(MODE_FULL.value + 1)
    }
}
