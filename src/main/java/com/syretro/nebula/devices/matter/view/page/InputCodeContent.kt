/*
 * Builds the pair-code entry page: a white card with a label, a numeric single-line field and a
 * divider, then a tip line and a pill-shaped next button pinned to the bottom. Field edits go
 * through inputCodeValueChange, which filters the text and sets colorBtn. That color paints the
 * button and also serves as its enabled flag for the press and tap handlers. The caller owns all
 * state and passes it in as MutableState holders.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syretro.nebula.R
import com.syretro.nebula.compose_base.config.BaseColor
import com.syretro.nebula.devices.matter.view.config.WidgetSize
import com.syretro.nebula.devices.matter.viewModel.InputCodeViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * 页面主内容区
 */
@Composable
fun InputCodeContent(focusRequester: FocusRequester, isLtr: Boolean, content: MutableState<TextFieldValue>, colorBtn: MutableState<Color>, scope: CoroutineScope, viewModel: InputCodeViewModel, padding: PaddingValues) {
    // The caller's padding comes first so everything sits inside the area it leaves free.
    Box(modifier = Modifier
        .padding(padding)
        .fillMaxSize()) {
        // Padding is applied before background, so the white rounded card is inset from the page
        // edges.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = WidgetSize.textHorizontalPadding, vertical = 16.dp)
                .background(
                    Color.White, RoundedCornerShape(14.dp)
                )) {
            Text(
                stringResource(R.string.matter_pair_code),
                modifier = Modifier.padding(16.dp),
                color = BaseColor.blackDialogTitle,
                fontSize = 14.sp
            )
            // The change handler is remembered with content as its only key, so it keeps the first
            // colorBtn holder it captured. textAlign follows isLtr while textDirection stays Ltr,
            // so in right-to-left layouts the digits are right-aligned but still read left to
            // right.
            BasicTextField(
                content.value, onValueChange = remember(content) { inputCodeValueChange(content, colorBtn) },
                modifier = Modifier
                    .focusRequester(focusRequester)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp), textStyle = TextStyle(
                    color = BaseColor.blackText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = if (isLtr) TextAlign.Left else TextAlign.Right,
                    textDirection = TextDirection.Ltr
                ), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), singleLine = true, visualTransformation = VisualTransformation {
                    // Shows the text unchanged, with identity offset mapping between typed and
                    // shown positions.
                    TransformedText(it, OffsetMapping.Identity)
                }, cursorBrush = SolidColor(BaseColor.bluePrimary), decorationBox = {
                    InputCodeDecoration(content, it)
                }
            )
            // Line under the field, inset by the same 16dp as the field.
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 16.dp), 1.dp, BaseColor.grayLine
            )
        }
        // Shares the Box with the card and is pushed down by 150dp of padding instead of sitting
        // in the Column.
        Text(
            stringResource(R.string.matter_input_tip),
            modifier = Modifier.padding(horizontal = WidgetSize.textHorizontalPadding, vertical = 150.dp),
            color = BaseColor.grayText,
            fontSize = 16.sp
        )
        // The button is a Text with a 35dp pill background in colorBtn; the 6dp top padding,
        // applied after background, lowers the label inside the pill.
        Text(
            stringResource(R.string.module_device_manger_connect_guide_next_step),
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 30.dp)
                .size(
                    width = WidgetSize.btnWidth,
                    height = 35.dp
                )
                .background(
                    colorBtn.value, RoundedCornerShape(50)
                )
                .padding(top = 6.dp)
                .pointerInput(Unit) {
                    // With Unit as its key, pointerInput starts this loop once, so the handlers
                    // read the passed state holders when each event arrives.
                    inputCodeTapGestures(
                        colorBtn, scope, viewModel, content
                    )
                },
            color = Color.White,
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
    }
}
