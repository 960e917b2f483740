/*
 * Lays out the body of the Wi-Fi credentials page as a composable that takes the content padding
 * supplied by its caller. Every input is a Compose state owned by the caller and shared with the
 * small handler classes built here. SSID and password edits go through WifiPageSsidChange and
 * WifiPagePasswordChange, which also recompute colorBtn. That color also serves as the enabled
 * flag that the next-step button's press and tap handlers check before doing anything.
 * passwordHidden drives both the password masking and the eye icon. showTip reveals a hint with a
 * link to the system Wi-Fi settings.
 */
package com.syretro.nebula.devices.matter.view.page

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syretro.nebula.R
import com.syretro.nebula.compose_base.config.BaseColor
import com.syretro.nebula.devices.matter.view.config.WidgetSize
import com.syretro.nebula.devices.matter.viewModel.WifiViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * isLtr only chooses left or right text alignment; both fields keep TextDirection.Ltr either way,
 * so typed names and passwords are always laid out left to right.
 */
internal class WifiPageContent(
    private val isLtr: Boolean,
    private val ssid: MutableState<String>,
    private val password: MutableState<String>,
    private val is24G: MutableState<Boolean>,
    private val colorBtn: MutableState<Color>,
    private val passwordHidden: MutableState<Boolean>,
    private val showTip: MutableState<Boolean>,
    private val activity: Activity,
    private val scope: CoroutineScope,
    private val model: WifiViewModel,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(it: PaddingValues) {
        // The Box stacks its children in order. The scrolling column is drawn first, and the 82 dp
        // bottom bar, aligned to BottomCenter, is drawn over it.
        Box(
            modifier =
                Modifier
                    .padding(it)
                    .fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // Only this column scrolls. rememberScrollState keeps the scroll offset across
            // recompositions, for example when showTip changes or a character is typed.
            Column(
                modifier =
                    Modifier
                        .verticalScroll(state = rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Section heading above the white card, using the shared horizontal text padding
                // so it lines up with the card and the tip below.
                Text(
                    text = stringResource(id = R.string.matter_select_wifi),
                    color = BaseColor.grayText,
                    fontSize = 16.sp,
                    modifier =
                        Modifier
                            .padding(
                                horizontal = WidgetSize.textHorizontalPadding,
                                vertical = 7.dp,
                            ),
                )
                // Padding comes before background in the modifier chain, so the white rounded card
                // is drawn inside the padded area, inset from the screen edges, not under the
                // padding.
                Column(
                    modifier =
                        Modifier
                            .padding(
                                horizontal = WidgetSize.textHorizontalPadding,
                                vertical = 16.dp,
                            )
                            .background(
                                color = Color.White,
                                shape = RoundedCornerShape(size = 14.dp),
                            ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Row label for the SSID field; its 16 dp padding on all sides gives the gap
                    // above the input.
                    Text(
                        text = stringResource(id = R.string.matter_wifi_ssid),
                        color = BaseColor.blackDialogTitle,
                        fontSize = 14.sp,
                        modifier = Modifier.padding(all = 16.dp),
                    )
                    // The change handler is remembered keyed on the ssid and password state
                    // objects, so a new WifiPageSsidChange is built only when one of those objects
                    // is replaced. is24G and colorBtn are captured at that moment too. The handler
                    // drops any edit of 33 or more characters. The identity transformation shows
                    // the text unchanged. The decoration box draws the placeholder while ssid is
                    // empty.
                    BasicTextField(
                        value = ssid.value,
                        onValueChange = remember(ssid, password) { WifiPageSsidChange(is24G, ssid, password, colorBtn) },
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp),
                        singleLine = true,
                        textStyle =
                            TextStyle(
                                color = BaseColor.blackText,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Normal,
                                textAlign = if (isLtr) TextAlign.Left else TextAlign.Right,
                                textDirection = TextDirection.Ltr,
                            ),
                        visualTransformation = VisualTransformation { text -> TransformedText(text, OffsetMapping.Identity) },
                        cursorBrush = SolidColor(BaseColor.bluePrimary),
                        decorationBox = { WifiPageSsidPlaceholder(ssid)(it) },
                    )
                    // Separates the SSID row from the password row inside the card; the vertical
                    // padding adds 16 dp of space on each side of the line.
                    Divider(
                        color = BaseColor.grayLine,
                        thickness = 1.dp,
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp, vertical = 16.dp),
                    )
                    // Row label for the password field, padded the same way as the SSID label so
                    // the two rows match.
                    Text(
                        text = stringResource(id = R.string.mine_paw),
                        color = BaseColor.blackDialogTitle,
                        fontSize = 14.sp,
                        modifier = Modifier.padding(all = 16.dp),
                    )
                    // Built the same way as the SSID field, but with the password handler. That
                    // handler also requires is24G before it enables the button. For example, if
                    // startup reads a network that is not 2.4 GHz, typing a 10-character password
                    // leaves the button disabled until an SSID edit resets is24G to true.
                    // KeyboardType.Password only affects the soft keyboard; masking comes from
                    // passwordHidden.
                    BasicTextField(
                        value = password.value,
                        onValueChange = remember(password, ssid) { WifiPagePasswordChange(password, is24G, ssid, colorBtn) },
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp),
                        singleLine = true,
                        textStyle =
                            TextStyle(
                                color = BaseColor.blackText,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Normal,
                                textAlign = if (isLtr) TextAlign.Left else TextAlign.Right,
                                textDirection = TextDirection.Ltr,
                            ),
                        keyboardOptions =
                            KeyboardOptions(
                                keyboardType = KeyboardType.Password,
                            ),
                        cursorBrush = SolidColor(BaseColor.bluePrimary),
                        visualTransformation =
                            if (passwordHidden.value) {
                                // Reading passwordHidden.value here subscribes this field to it,
                                // so a click on the eye icon recomposes the field and switches it
                                // to masked, which replaces every character with a mask symbol.
                                PasswordVisualTransformation()
                            } else {
                                // With passwordHidden false the password is shown exactly as
                                // typed.
                                VisualTransformation.None
                            },
                        decorationBox = { WifiPagePasswordField(password, passwordHidden)(it) },
                    )
                    // Closes the card under the password row, with the same spacing as the divider
                    // between the two rows.
                    Divider(
                        color = BaseColor.grayLine,
                        thickness = 1.dp,
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp, vertical = 16.dp),
                    )
                }
                // showTip is set by WifiPageInitEffect. It is true either when the SSID cannot be
                // read and WifiPermissionUtil.insureWifiOpen returns false, or when the current
                // network is not reported as 2.4 GHz.
                if (showTip.value) {
                    // The tip uses separate start, top, end and bottom padding, so only 9 dp sit
                    // between it and the settings link below.
                    Text(
                        text = stringResource(id = R.string.matter_translate_tip),
                        color = BaseColor.grayText,
                        fontSize = 16.sp,
                        modifier =
                            Modifier.padding(
                                start = WidgetSize.textHorizontalPadding,
                                top = 16.dp,
                                end = WidgetSize.textHorizontalPadding,
                                bottom = 9.dp,
                            ),
                    )
                    // The 82 dp bottom padding equals the bottom bar's height, so the settings
                    // link can scroll clear of the bar drawn over the column. WifiPageOpenSettings
                    // is not remembered, so a new instance is created on each recomposition.
                    Row(
                        modifier =
                            Modifier
                                .padding(bottom = 82.dp)
                                .clickable(
                                    onClick = WifiPageOpenSettings(activity),
                                ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The link text is blue so it reads as tappable; the whole Row is the
                        // click target, not just this text.
                        Text(
                            text = stringResource(id = R.string.module_device_wifi_router_to_setting),
                            color = BaseColor.bluePrimary,
                            fontSize = 16.sp,
                            modifier = Modifier.padding(start = WidgetSize.textHorizontalPadding, bottom = 3.dp),
                        )
                        // Arrow image after the link text; a null contentDescription keeps it out
                        // of accessibility output.
                        Image(
                            painter = painterResource(id = R.drawable.matter_ic_right),
                            contentDescription = null,
                        )
                    }
                }
            }
            // A fixed 82 dp white bar pinned to the bottom edge and drawn over the scrolling
            // column, so the next-step button stays visible however far the content scrolls.
            Box(
                modifier =
                    Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .height(82.dp)
                        .background(
                            color = BaseColor.whiteBg,
                            shape = RectangleShape,
                        ),
                contentAlignment = Alignment.TopStart,
            ) {
                // The next-step button is a styled Text. Its background is read from colorBtn, and
                // all press feedback and taps come from WifiPageTapDetector. The 6 dp top padding
                // is applied after the background, so it pushes the label down inside the 35 dp
                // pill. pointerInput is keyed on Unit, so the detector block started first keeps
                // running across recompositions with the objects it captured then.
                Text(
                    modifier =
                        Modifier
                            .align(alignment = Alignment.Center)
                            .size(width = WidgetSize.btnWidth, height = 35.dp)
                            .background(
                                color = colorBtn.value,
                                shape = RoundedCornerShape(50),
                            )
                            .padding(top = 6.dp)
                            .pointerInput(
                                Unit,
                                WifiPageTapDetector(colorBtn, scope, model, ssid, password),
                            ),
                    text = stringResource(id = R.string.module_device_manger_connect_guide_next_step),
                    color = Color.White,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}
