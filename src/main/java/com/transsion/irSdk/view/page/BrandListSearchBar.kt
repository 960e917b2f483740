/*
 * Draws a one-row search bar for the brand list: a back tap target, a text field bound to the
 * shared content state, and a trailing clear icon. The caller owns content, inSearch, the focus
 * requester and the coroutine scope. This composable reads content.value and passes these objects
 * to action instances that receive clicks and edits. The placeholder and the clear icon both
 * depend on content.value, so any write to that state swaps them on the next recomposition.
 */
package com.transsion.irSdk.view.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syretro.nebula.R
import com.transsion.irSdk.view.config.BaseColor
import com.transsion.irSdk.view.config.PaddingCornerShape
import com.transsion.irSdk.viewmodel.BrandListViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Brand search toolbar: back button, input field, and clear button.
 */
@Composable
internal fun BrandListSearchBar(
    content: MutableState<String>,
    viewModel: BrandListViewModel,
    inSearch: MutableState<Boolean>,
    focusRequester: FocusRequester,
    scope: CoroutineScope
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp, top = 10.dp, end = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 48dp box gives the 24dp back icon a larger touch area. Its click goes to a
        // ClearSearchAction that holds scope, content, viewModel and inSearch.
        Box(
            modifier = Modifier
                .size(48.dp)
                .clickable(onClick = ClearSearchAction(scope, content, viewModel, inSearch)),
            contentAlignment = Alignment.Center
        ) {
            Image(painterResource(R.drawable.logic_icon_back_dark),stringResource(R.string.ir_back), modifier = Modifier.size(24.dp))
        }

        // The field is controlled: it shows content.value, and edits reach that state only through
        // the OnSearchChange handler, so typed text appears only if the handler writes content.
        // weight(1f) lets the field take all width left after the back box.
        BasicTextField(
            value = content.value,
            onValueChange = OnSearchChange(scope, content, viewModel),
            modifier = Modifier
                .weight(1f)
                .padding(end = 18.dp)
                .focusRequester(focusRequester),
            singleLine = true,
            textStyle = TextStyle(fontSize = 14.sp, color = BaseColor.blackText, fontWeight = FontWeight.Normal),
            cursorBrush = SolidColor(BaseColor.bluePrimary),
            decorationBox = { innerTextField ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .background(BaseColor.graySearchBg, PaddingCornerShape(0f, 8f, 12f))
                        .padding(horizontal = 12.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // Inside the gray 56dp rounded background, this row holds the search icon, the
                    // text slot and the optional clear icon.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(painterResource(R.drawable.ir_ic_search), stringResource(R.string.ir_search_brand), modifier = Modifier.padding(end = 8.dp))
                        // weight(1f) stretches the text slot over the space between the search
                        // icon and the clear icon.
                        Box(
                            modifier = Modifier.weight(1f),
                            contentAlignment = Alignment.CenterStart
                        ) {
                            // The placeholder sits in the same box, beneath the real field, and
                            // shows only while content is empty, for example before the first
                            // keystroke.
                            if (content.value.isEmpty()) {
                                Text(
                                    text = stringResource(R.string.ir_search_brand),
                                    color = BaseColor.grayHide,
                                    fontSize = 14.sp,
                                    maxLines = 1
                                )
                            }
                            // The decoration box must call innerTextField for the editable text
                            // and the cursor to render.
                            innerTextField()
                        }

                        // The clear icon appears for any non-empty text. Its handler gets scope,
                        // content and viewModel, but not inSearch.
                        if (content.value.isNotEmpty()) {
                            Image(
                                painterResource(R.drawable.ir_ic_input_clear),stringResource(R.string.ir_delete),
                                modifier = Modifier
                                    .padding(start = 8.dp)
                                    .clickable(onClick = ClearSearchOnDismiss(scope, content, viewModel))
                            )
                        }
                    }
                }
            }
        )

        // Keyed on Unit, this effect runs once when the bar enters composition, not on each
        // recomposition. The delay lets the focusRequester modifier attach before requestFocus is
        // called.
        LaunchedEffect(Unit) {
            delay(200L)
            focusRequester.requestFocus()
        }
    }
}
