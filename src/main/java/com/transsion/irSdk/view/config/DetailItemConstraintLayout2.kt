/*
 * Builds the body that DetailItem's constraint layout runs. It resets the scope and creates three
 * references, then places a title column, an arrow image and a right-aligned content text. The
 * arrow appears only when there is a click callback, and the content text only when content is
 * non-null. The title and content constraints come from DetailItemContentConstraint and
 * DetailItemTitleConstraint, and the arrow uses DetailItemEndConstraint.
 */
package com.transsion.irSdk.view.config

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.syretro.nebula.R

// Content of the DetailItem constraint layout: title column, optional arrow and optional content text.
internal fun DetailItemConstraintLayout2(
    scope: ConstraintLayoutScope,
    changed: Int,
    onHelpersChanged: () -> Unit,
    content: String?,
    clickCallback: (() -> Unit)?,
    dirty: Int,
    title: String,
    subtitle: String?,
): @Composable () -> Unit = {
    scope.reset()
    val (titleWidget, contentWidget, clickWidget) = scope.createRefs()
    with(scope) {
        // The right padding is 16 dp only when content follows. This leaves a gap between the
        // title and the content text.
        Column(
            modifier = Modifier
                .constrainAs(titleWidget, remember(content, clickCallback, clickWidget) {
                    // Remembered with content, callback and arrow reference as keys, so a new
                    // constraint object is built only when one of them changes.
                    DetailItemContentConstraint(content, clickCallback, clickWidget)
                })
                .padding(end = if (content != null) 16.dp else 0.dp)
        ) {
            Text(title, Modifier, Color.Black, 16.sp)
            if (subtitle != null) {
                // The subtitle sits 2 dp under the title in gray at 12 sp. With a null subtitle
                // the column holds only the title.
                Text(subtitle, Modifier.padding(top = 2.dp), BaseColor.grayText, 12.sp)
            }
        }
        // createRefs still makes clickWidget when there is no callback. That reference then has no
        // composable, and both constraint classes link to the parent's end instead of it.
        if (clickCallback != null) {
            Image(
                painterResource(R.drawable.ir_ic_arrow),
                null,
                Modifier.constrainAs(clickWidget, DetailItemEndConstraint).padding(top = 2.dp)
            )
        }
        if (content != null) {
            Text(
                content,
                Modifier.constrainAs(contentWidget, remember(titleWidget, clickCallback, clickWidget) {
                    // Keyed on the title reference and the arrow inputs, so the content constraint
                    // is rebuilt only when they change.
                    DetailItemTitleConstraint(titleWidget, clickCallback, clickWidget)
                }),
                BaseColor.grayText,
                12.sp,
                textAlign = TextAlign.End
            )
        }
    }
}
