/*
 * Wraps the main page's top bar in a transparent surface. It counts the checked entries in the
 * view model's check list and hands that count, with the shared edit flag and navigation objects,
 * to the row content.
 */
package com.transsion.irSdk.view.page

import android.app.Activity
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.transsion.irSdk.viewmodel.MainViewModel

internal class MainPageSurfaceContent(
    private val model: MainViewModel,
    private val mInEdit: MutableState<Boolean>,
    private val activity: Activity?,
    private val controller: NavController
) {
    @Composable
    operator fun invoke() {
        // Counts true entries, so [true, false, true] gives 2.
        val count = model.mCheckList.count { it }
        // The status bar inset is applied first, so the 56dp height sits below it.
        val mm = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .height(56.dp)
        TopBarSurface(mm, count)
    }

    @Composable
    fun TopBarSurface(mm: Modifier, count: Int) {
        Surface(modifier = mm, color = Color.Transparent) {
            MainPageRowContent(
                count,
                mInEdit,
                activity,
                model,
                controller
            ).invoke()
        }
    }
}
