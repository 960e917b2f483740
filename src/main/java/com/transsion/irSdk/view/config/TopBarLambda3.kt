/*
 * Draws a top bar's navigation icon, but only when hasReturn is true. The image resource is tinted
 * with mColor and faded by the current value of mAlpha, and a tap calls onMenuClicked. Because
 * mAlpha.value is read inside this lambda, an alpha change recomposes only this content. The tap
 * handler is kept in a replaceable group keyed on onMenuClicked, so recompositions reuse the same
 * gesture block. When hasReturn is false, the lambda emits nothing.
 */
package com.transsion.irSdk.view.config

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.cache
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import app.storage.painterResource
import com.transsion.irSdk.utils.detectTapGesturesWithCatch

internal class TopBarLambda3(
    private val hasReturn: Boolean,
    private val navigationImage: Int,
    private val dirty1: Int,
    private val mColor: Long,
    private val onMenuClicked: () -> Unit,
    private val mAlpha: MutableState<Float>
) : Function2<Composer?, Int, Unit> {
    override fun invoke(p1: Composer?, p2: Int) {
        val composer = p1
        val changed = p2
        // The content is skipped only when the changed bits equal 0b0010 (unchanged) and the
        // composer is skipping.
        if (changed and 0b1011 != 0b0010 || !composer?.skipping!!) {
            if (hasReturn) {
                val painterResource = painterResource(navigationImage, p1)
                val contentDescription = null
                // SrcIn keeps the icon's shape from its alpha and replaces its colours with
                // mColor. mColor is a packed Long that is reinterpreted as a ULong for Color.
                val mColorFilter = BlendModeColorFilter(
                    Color(mColor.toULong()),
                    BlendMode.SrcIn
                )
                val any = mAlpha.value
                // Tap handler is remembered and only recreated when onMenuClicked changes
                p1!!.startReplaceableGroup(1157296644)
                // cache builds a new handler only when changed(onMenuClicked) is true. Otherwise
                // it returns the one stored in the group.
                val tapHandler = p1.cache(p1.changed(onMenuClicked)) {
                    val handler: suspend PointerInputScope.() -> Unit = {
                        detectTapGesturesWithCatch { onMenuClicked.invoke() }
                    }
                    handler
                }
                p1.endReplaceableGroup()
                // pointerInput sits outside padding, so the tap area includes the 22 dp and 15 dp
                // of padding. The Unit key means the gesture block is never restarted by a key
                // change.
                val modifier = Modifier.Companion
                    .alpha(any)
                    .pointerInput(Unit, tapHandler)
                    .padding(start = 22.dp, end = 15.dp)
                Image(
                    painterResource, contentDescription,
                    modifier, null,
                    null, 0.0f,
                    mColorFilter, p1, 56, 56
                )
            }
        } else {
            composer!!.skipToGroupEnd()
        }
    }
}
