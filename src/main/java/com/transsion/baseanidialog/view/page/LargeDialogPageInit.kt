/*
 * Prepares the large dialog page: it picks a dark or light color set, loads the optional
 * background bitmap, and publishes both in pageState. After that it installs a
 * LargeDialogStateChangeListener on the handle, so later state changes reach state and
 * animationState.
 */
package com.transsion.baseanidialog.view.page

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import com.transsion.baseanidialog.entity.AnimationState
import com.transsion.baseanidialog.entity.BaseState
import com.transsion.baseanidialog.entity.LargeConfigEntity
import com.transsion.baseanidialog.entity.LargePageState
import com.transsion.baseanidialog.utils.ImageUtil
import com.transsion.baseanidialog.view.theme.ColorsKt.mDarkColors
import com.transsion.baseanidialog.view.theme.ColorsKt.mLightColors
import kotlinx.coroutines.CoroutineScope
import mifi.logging.CoroutineScopeFactory

suspend fun CoroutineScope.initLargeDialogPage(
    largeConfigEntity: LargeConfigEntity,
    darkTheme: Boolean,
    pageState: MutableState<LargePageState>,
    state: MutableState<BaseState>,
    animationState: MutableState<AnimationState>
) {
    //是否为暗色
    var isDarkTheme = if (largeConfigEntity.initEntity.supportDarkTheme) {
        // The caller's darkTheme counts only when supportDarkTheme is set; otherwise the page
        // starts light.
        darkTheme
    } else {
        false
    }
    var bitmap: ImageBitmap? = null
    if (!largeConfigEntity.initEntity.bgLocalPath.isNullOrEmpty()) {
        try {
            // decodeFile returns null for a file it cannot decode; the !! turns that into an
            // exception, caught below, so bitmap stays null.
            val mBitmap: Bitmap = BitmapFactory.decodeFile(largeConfigEntity.initEntity.bgLocalPath)!!
            bitmap = mBitmap.asImageBitmap()
            CoroutineScopeFactory.i(null,"mBitmap:$bitmap")

            // A decoded background decides the theme by its brightness, even when supportDarkTheme
            // is false.
            isDarkTheme = ImageUtil.imageIsDark(mBitmap)
        } catch (e: Exception) {
            // On failure the page has no background and keeps the theme chosen above.
            e.printStackTrace()
        }
    }
    val themeColor = if (isDarkTheme) mDarkColors else mLightColors
    pageState.value = LargePageState(bitmap, themeColor)

    // This is installed after pageState is published; from then on, state changes sent through the
    // handle go to this listener.
    largeConfigEntity.handle.mStateChange =
        LargeDialogStateChangeListener(state, animationState)
}
