/*
 * Builds the main page's top bar row: a back or cancel button, a one-line title and a more or
 * select-all button, each switching on the shared edit-mode flag. The surface wrapper passes in
 * the checked count, so the title and icons recompose whenever that flag or the view model's check
 * list changes. Click handling is delegated to separate action objects, which receive the same
 * edit flag, activity, model and navigation controller that this class holds.
 */
package com.transsion.irSdk.view.page

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.material3.Text
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.syretro.nebula.R
import com.transsion.irSdk.viewmodel.MainViewModel

/**
 * count is the number of checked entries, computed by the caller; activity may be null and is only
 * passed on to the back action.
 */
internal class MainPageRowContent(
    private val count: Int,
    private val mInEdit: MutableState<Boolean>,
    private val activity: Activity?,
    private val model: MainViewModel,
    private val controller: NavController
) {
    @Composable
    operator fun invoke() {
        val mm = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp, top = 10.dp, end = 8.dp, bottom = 0.dp)
        // Alpha holder for the back button, starting fully opaque; it is remembered so it survives
        // recomposition.
        val start = remember { mutableStateOf(1.0f) }
        TopBarRow(mm, start)
    }

    @Composable
    fun TopBarRow(size: Modifier, start: MutableState<Float>) {
        Row(
            modifier = size,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            BackButton(start)
            // Takes weight 1 so it fills the space between the two 48dp buttons, which pushes the
            // more button to the row's end; long titles are cut with an ellipsis.
            Text(
                text = if (mInEdit.value) {
                    stringResource(
                        if (count > 1) {
                            R.string.ir_multiple_has_choose
                        } else {
                            R.string.ir_has_choose
                        }, count
                    )
                } else {
                    stringResource(R.string.ir_remote)
                },
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 6.dp),
                color = Color.Black,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // A separate remembered alpha for the more button, so the two buttons can fade
            // independently.
            val start2 = remember { mutableStateOf(1.0f) }
            MoreButton(start2)
        }
    }

    @Composable
    internal fun BackButton(start: MutableState<Float>) {
        // A 48dp touch target around a 24dp icon.
        Box(
            modifier = Modifier
                .size(48.dp)
                .alpha(start.value)
                .clickable(onClick = MainPageBackButtonAction(mInEdit, activity)),
            contentAlignment = Alignment.Center
        ) {
            // Shows the cancel icon and description in edit mode, and the back arrow otherwise.
            Image(
                painter = painterResource(
                    if (mInEdit.value) {
                        R.drawable.ir_ic_cancel
                    } else {
                        R.drawable.logic_icon_back_dark
                    }
                ),
                contentDescription = if (!mInEdit.value) stringResource(R.string.ir_back) else stringResource(
                    R.string.ir_cancel
                ),
                modifier = Modifier.size(24.dp)
            )
        }
    }

    @Composable
    internal fun MoreButton(start: MutableState<Float>) {
        Box(
            modifier = Modifier
                .size(48.dp)
                .alpha(start.value)
                .clickable(onClick = MainPageMoreButtonAction(mInEdit, model, controller)),
            contentAlignment = Alignment.Center
        ) {
            val list = model.mCheckList
            // True while at least one entry is unchecked; an empty list yields false, so the
            // select icon shows.
            val some = list.contains(false)
            Image(
                painter = painterResource(
                    if (!mInEdit.value) {
                        R.drawable.ir_ic_more
                    } else {
                        if (some) {
                            R.drawable.ir_ic_no_select
                        } else {
                            R.drawable.ir_ic_select
                        }
                    }
                ),
                contentDescription =
                    if (mInEdit.value) {
                        // Checks the list again for the description, which keeps it in step with
                        // the icon chosen from some.
                        if (model.mCheckList.contains(false)) {
                            "全选"
                        } else {
                            "取消全选"
                        }
                    } else {
                        "更多"
                    },
                modifier = Modifier.size(24.dp)
            )
        }
    }
}
