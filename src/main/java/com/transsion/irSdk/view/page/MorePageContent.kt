/*
 * Draws the body of the More page as a white rounded card: an optional shortcut row, then a fixed
 * powered-by row. The shortcut row's action runs on the caller's coroutine scope, checks for an
 * existing shortcut, and either shows a toast or creates one and records the source.
 */
package com.transsion.irSdk.view.page

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.syretro.nebula.R
import com.transsion.irSdk.utils.IRAthenaUtil
import com.transsion.irSdk.utils.IRSdkUtil
import com.transsion.irSdk.utils.ToolUtil
import com.transsion.irSdk.view.config.DetailItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds the scope and context that the shortcut action needs; the page is drawn by calling the
 * instance with the scaffold's inner padding.
 */
class MorePageContent(
    private val scope: CoroutineScope,
    private val context: Context,
    private val versionName: MutableState<String>,
) {
    @Composable
    operator fun invoke(it: PaddingValues) {
        // The scaffold padding is applied first, then a 16dp margin on three sides with none at
        // the bottom; because background comes after both paddings, only the inner area is painted
        // white with 14dp corners.
        Column(
            modifier = Modifier
                .padding(it)
                .padding(
                    start = 16.dp, top = 16.dp, end = 16.dp
                )
                .background(
                    Color.White,
                    RoundedCornerShape(14.dp),
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // This flag is read at composition; when it is false the card holds only the
            // powered-by row.
            if (IRSdkUtil.mNeedShortCut) {
                DetailItem(
                    title = stringResource(R.string.ir_create_shortcut),
                ) {
                    scope.launch {
                        // Only create the shortcut if it does not exist yet
                        if (ToolUtil.hasShortcut(context)) {
                            // With no interface set, the safe call skips the toast and the tap
                            // shows nothing.
                            IRSdkUtil.mIRInterface?.showToast(
                                R.string.ir_has_shortcut,
                                context
                            )
                        } else {
                            ToolUtil.createShortcut(context)
                            IRAthenaUtil.pointShortcutSource("cl_show")
                        }
                    }

                }
            }
            DetailItem(
                title = stringResource(R.string.ir_power_by),
                content = stringResource(R.string.ir_power_by_subtitle),
            )
        }
    }
}
