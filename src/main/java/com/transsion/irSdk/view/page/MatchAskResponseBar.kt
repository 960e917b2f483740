/*
 * Shows a card asking whether the device responded, with a "no response" box and a "has response"
 * box, while the caller's showAskResponse flag is true. The caller supplies the card's states and
 * coroutine scope, and they pass unchanged to the two tap handlers: matchPageTapInput for the left
 * box and matchPageTapGesture for the right. Each handler also receives the colour state of its
 * own box. Each box keeps its background colour in remembered state so a handler's write can
 * recolour it.
 */
package com.transsion.irSdk.view.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syretro.nebula.R
import com.transsion.irSdk.view.config.BaseColor
import com.transsion.irSdk.viewmodel.MatchViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Draws the ask-response card with two 140×35 dp boxes. The whole card leaves the composition
 * while showAskResponse is false.
 */
internal class MatchAskResponseBar(
    private val showAskResponse:MutableState<Boolean>,
    private val isBusy:MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val viewModel: MatchViewModel,
    ) {
    /**
     * remember works by position in the composition, so the box colours belong to the place where
     * invoke is called, not to this object; two calls from different places keep separate colours.
     */
    @Composable
    operator fun invoke() {
    // Reading showAskResponse.value here makes this block recompose when the value flips. While it
    // is false, the remembered box colours below are dropped, so they start again from grayNo and
    // bluePrimary next time.
    if (showAskResponse.value) {
                        // Modifier order matters here. The 15 dp side padding comes before the
                        // shadow and background, so it stays an uncoloured margin outside the
                        // card. The last 16 dp padding sits inside the white rounded background
                        // and insets the content. The shadow and background share the 14 dp shape,
                        // so the shadow outline follows the card edge.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth(1f)
                                .padding(horizontal = 15.dp)
                                .shadow(
                                    elevation = 10.dp,
                                    shape = RoundedCornerShape(14.dp),
                                    ambientColor = BaseColor.mainAmbientColor,    // 阴影颜色
                                    spotColor = BaseColor.mainSpotColor          // 高光区域颜色
                                )
                                .background(
                                    Color.White,
                                    shape = RoundedCornerShape(14.dp)
                                ).padding(16.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The 4 dp top padding adds to the card's 16 dp inner padding, so the
                            // title starts 20 dp below the card's top edge.
                            Text(
                                stringResource(R.string.ir_ask_response),
                                modifier = Modifier.padding(top = 4.dp),
                                color = BaseColor.blackDialogTitle,
                                fontSize = 14.sp
                            )
                            // SpaceBetween pushes the two fixed 140 dp boxes to opposite edges. A
                            // row narrower than 280 dp cannot hold them side by side.
                            Row(
                                Modifier.fillMaxWidth(1f).padding(top = 30.dp),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.Top
                            ) {


                                // remember keeps each colour across recompositions, so the press
                                // handler's writes survive. Each write recomposes only the readers
                                // of that state's value.
                                var colorBgNo = remember{androidx.compose.runtime.mutableStateOf(BaseColor.grayNo)}
                                // The right box starts bluePrimary and the left starts grayNo. The
                                // two states are separate objects, and each handler receives only
                                // its own box's state.
                                var colorBgYes = remember{androidx.compose.runtime.mutableStateOf(BaseColor.bluePrimary)}
                                // The left box is 140×35 dp with square corners. Its background
                                // reads colorBgNo.value, so a write to that state redraws only
                                // this box. The TopStart content alignment does not place the
                                // label, because the label sets its own align(Center).
                                Box(

                                    modifier = androidx.compose.ui.Modifier
                                        .size(140.dp, 35.dp)
                                        .background(
                                            colorBgNo.value,
                                            shape = RoundedCornerShape(0.dp)
                                        )
                                        .pointerInput(isBusy.value) {
                                            // pointerInput is keyed on isBusy.value, so the tap
                                            // detector is cancelled and restarted whenever that
                                            // value changes. A tap answers "no response".
                                            matchPageTapInput(colorBgNo, scope, isBusy, viewModel, showAskResponse)
                                        },

                                    contentAlignment = Alignment.TopStart
                                ) {

                                            // The label stays bluePrimary whatever background
                                            // colour the press handler sets.
                                            Text(
                                                stringResource(R.string.ir_no_response),
                                                modifier = Modifier.align(Alignment.Center),
                                                color = BaseColor.bluePrimary,
                                                fontSize = 14.sp,
                                                textAlign = TextAlign.Center
                                            )
                                }

                                // The right box has the same size and shape as the left one, but
                                // it reads colorBgYes and hands taps to matchPageTapGesture
                                // instead of matchPageTapInput.
                                Box(

                                    modifier = androidx.compose.ui.Modifier
                                        .size(140.dp, 35.dp)
                                        .background(
                                            colorBgYes.value,
                                            shape = RoundedCornerShape(0.dp)
                                        )
                                        .pointerInput(isBusy.value) {
                                            // This detector is also keyed on isBusy.value, so a
                                            // busy change restarts it as well. It receives
                                            // colorBgYes, the only colour state this box draws
                                            // from.
                                            matchPageTapGesture(colorBgYes, scope, isBusy, viewModel, showAskResponse)
                                        },

                                    contentAlignment = Alignment.TopStart
                                ) {

                                            // The label is white, unlike the left box's
                                            // bluePrimary label, so it contrasts with the
                                            // bluePrimary background this box starts with.
                                            Text(
                                                stringResource(R.string.ir_has_response),
                                                modifier = Modifier.align(Alignment.Center),
                                                color = Color.White,
                                                fontSize = 14.sp,
                                                textAlign = TextAlign.Center
                                            )
                                }
                            }
                        }
                    }
    }
}
