/*
 * Reads this app's own version name from the package manager into the shared mutable state.
 */
package com.transsion.irSdk.view.page

import android.content.Context
import androidx.compose.runtime.MutableState

internal class MorePageVersionLoader(
    private val context: Context,
    private val versionName: MutableState<String>,
) {

    suspend operator fun invoke() {
        try {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            versionName.value = info.versionName.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
