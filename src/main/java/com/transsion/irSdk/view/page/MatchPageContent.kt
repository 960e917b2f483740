/*
 * Draws the body of the remote-matching page from MatchViewModel's mState and turns taps into
 * small action objects that post intents or edit shared state. When askPowerOn is true it shows a
 * prompt with two buttons whose gestures go to tap handler classes; when false it shows the
 * location hint, the try counter with previous, test and next controls, the key name and a hidden
 * RID. The name dialog, toast and back navigation at the end run on every composition, whichever
 * branch is drawn. State is shared through the view model, the MutableState holders passed in
 * (click count, ask-response flag, busy flag) and the coroutine scope used to launch work.
 */
package com.transsion.irSdk.view.page

import android.content.Context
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.syretro.nebula.R
import com.transsion.irSdk.utils.IRAthenaUtil
import com.transsion.irSdk.utils.IRSdkUtil
import com.transsion.irSdk.utils.LogUtil
import com.transsion.irSdk.utils.ToolUtil
import com.transsion.irSdk.view.config.BaseColor
import com.transsion.irSdk.view.config.InputDialog
import com.transsion.irSdk.view.config.OneButton
import com.transsion.irSdk.view.config.visible
import com.transsion.irSdk.viewmodel.MatchViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * irTypeName is a Ref whose element is read only when a save runs, so a value set into it after
 * construction still reaches SaveRemoteContentAction.
 */
class MatchPageContent(
    private val mViewModel: MatchViewModel,
    private val brandName: String,
    private val mClickTime: MutableState<Int>,
    private val deviceType: Int,
    private val brandId: Int,
    private val mScope: CoroutineScope,
    private val mShowAskResponse: MutableState<Boolean>,
    private val irTypeName: Ref.ObjectRef<String>,
    private val navController: NavController,
    private val mContext: Context,
    private val mIsBusy: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // askPowerOn picks the panel: true shows the power prompt, false the matching panel, and
        // any other value draws neither while the dialog and toast handling below still run.
        val askPowerOn = mViewModel.mState.askPowerOn
        if (askPowerOn == true) {
            // Both backgrounds are remembered so that writes to these states, which are handed to
            // the tap handlers, persist across recomposition; the left box starts grey and the
            // right one blue.
            val mEnableBg = remember { mutableStateOf(BaseColor.grayNo) }
            val mDisableBg = remember { mutableStateOf(BaseColor.bluePrimary) }
            Column(
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.ir_is_open),
                    modifier = Modifier.padding(top = 175.dp),
                    fontSize = 16.sp,
                    color = BaseColor.blackText,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 22.dp, vertical = 30.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Box(
                        modifier = Modifier
                            .size(150.dp, 35.dp)
                            .background(
                                color = mEnableBg.value,
                                RoundedCornerShape(50)
                            )
                            .pointerInput(deviceType, brandId) {
                                MatchYesTapGestureHandler(mEnableBg, mScope, mViewModel, deviceType, brandId)(this)
                            },
                        contentAlignment = Alignment.TopStart
                    ) {
                        Text(
                            text = stringResource(R.string.ir_disable),
                            modifier = Modifier.align(Alignment.Center),
                            fontSize = 14.sp,
                            color = BaseColor.bluePrimary,
                            textAlign = TextAlign.Center
                        )
                    }
                    // The right box uses mDisableBg, starting bluePrimary, behind white ir_enable
                    // text, and feeds MatchTapGestureHandler instead of the Yes handler.
                    Box(
                        modifier = Modifier
                            .size(150.dp, 35.dp)
                            .background(
                                color = mDisableBg.value,
                                RoundedCornerShape(50)
                            )
                            .pointerInput(deviceType, brandId) {
                                MatchTapGestureHandler(mDisableBg, mScope, mViewModel, deviceType, brandId)(this)
                            },
                        contentAlignment = Alignment.TopStart
                    ) {
                        Text(
                            text = stringResource(R.string.ir_enable),
                            modifier = Modifier.align(Alignment.Center),
                            fontSize = 14.sp,
                            color = Color.White,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        } else if (askPowerOn == false) {
            LogUtil.i("text# deviceNameStr:${mViewModel.mState.deviceNameStr}")
            Column(
                modifier = Modifier
                    .padding(padding)
                    .padding(16.dp)
                    .background(
                        color = BaseColor.blueBg,
                        shape = RoundedCornerShape(10.dp)
                    )
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // ToolUtil.irInBack chooses which location phrase gets highlighted: the back
                // phrase when it returns true, otherwise the top phrase.
                val textToHighlight = if (ToolUtil.irInBack()) {
                    stringResource(R.string.ir_loc_back)
                } else {
                    stringResource(R.string.ir_loc_top)
                }
                // The phrase is the format argument of ir_aim_click, so indexOf finds the inserted
                // phrase unless the template text already contains the same words earlier.
                val text = stringResource(id = R.string.ir_aim_click, textToHighlight)
                // Precondition: the formatted text must contain the phrase, since indexOf returns
                // -1 otherwise and substring(0, -1) below would throw. Example: a 4-character
                // phrase found at index 10 in a 30-character text gives spans [0,10), [10,14) and
                // [14,30).
                val startIdx = text.indexOf(textToHighlight, 0)
                val endIdx = startIdx + textToHighlight.length
                // Only the middle span is coloured bluePrimary; the text before and after it stays
                // blackText, and all three use Medium weight.
                val annotatedString = buildAnnotatedString {
                    withStyle(
                        style = SpanStyle(
                            color = BaseColor.blackText,
                            fontWeight = FontWeight.Medium
                        )
                    ) {
                        append(text.substring(0, startIdx))
                    }
                    withStyle(
                        style = SpanStyle(
                            color = BaseColor.bluePrimary,
                            fontWeight = FontWeight.Medium
                        )
                    ) {
                        append(text.substring(startIdx, endIdx))
                    }
                    withStyle(
                        style = SpanStyle(
                            color = BaseColor.blackText,
                            fontWeight = FontWeight.Medium
                        )
                    ) {
                        append(text.substring(endIdx))
                    }
                }
                // Span styles take precedence over the Text's own color and fontWeight, so the
                // Medium weight set on every span wins over Bold here.
                Text(
                    text = annotatedString,
                    modifier = Modifier.fillMaxWidth(),
                    fontSize = 16.sp,
                    color = BaseColor.blackText,
                    fontWeight = FontWeight.Bold,
                    maxLines = 4
                )
                Text(
                    text = stringResource(R.string.ir_close_device),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 10.dp),
                    fontSize = 14.sp,
                    color = BaseColor.grayText,
                    maxLines = 4
                )
            }
            // A tap anywhere on this column increments mClickTime, which gates the RID line below;
            // nothing in this file resets the count.
            Column(
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize()
                    .padding(start = 15.dp, top = 15.dp, end = 15.dp, bottom = 30.dp)
                    .clickable {
                        mClickTime.value++
                    },
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // ir_trying is formatted with current as the first argument and total as the
                // second, for example 3 and 12.
                Text(
                    text = stringResource(
                        R.string.ir_trying,
                        mViewModel.mState.current,
                        mViewModel.mState.total
                    ),
                    modifier = Modifier.padding(top = 260.dp),
                    fontSize = 14.sp,
                    color = BaseColor.blackText
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 17.dp, top = 30.dp, end = 17.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The drawable switches to its disabled look when current is 1, but the click
                    // handler is attached in both cases, so MatchAskResponseDismiss runs even on
                    // the first code.
                    Image(
                        painter = painterResource(
                            if (mViewModel.mState.current == 1) {
                                R.drawable.ir_ic_left_disable
                            } else {
                                R.drawable.ir_ic_left_enable
                            }
                        ), contentDescription = null, modifier = Modifier.clickable {
                            MatchAskResponseDismiss(mScope, mViewModel, mShowAskResponse)()
                        }
                    )
                    // OneButton's callback is not suspending, so it launches a coroutine to call
                    // the suspend AskResponseAction, which in turn launches its own send.
                    OneButton(mViewModel.mState.keyImage) {
                        mScope.launch { AskResponseAction(mScope, mViewModel, mShowAskResponse)() }
                    }
                    // Same pattern on the right: the disabled look appears when current equals
                    // total, yet MoveOtherAction still runs on tap.
                    Image(
                        painter = painterResource(
                            if (mViewModel.mState.current == mViewModel.mState.total) {
                                R.drawable.ir_ic_right_disable
                            } else {
                                R.drawable.ir_ic_right_enable
                            }
                        ), contentDescription = null, modifier = Modifier.clickable {
                            MoveOtherAction(mScope, mViewModel, mShowAskResponse)()
                        }
                    )
                }

                LogUtil.i("text# keyName:${mViewModel.mState.keyName}")
                // keyName is passed to stringResource as a resource id, so it must hold a valid
                // string resource.
                Text(
                    text = stringResource(mViewModel.mState.keyName),
                    modifier = Modifier.padding(top = 12.dp),
                    fontSize = 12.sp,
                    color = BaseColor.grayText
                )
                // The RID only shows after more than four taps on the panel
                Text(
                    text = "RID:${mViewModel.mState.rid}",
                    modifier = Modifier
                        .padding(top = 2.dp)
                        .visible(mClickTime.value > 4),
                    fontSize = 12.sp,
                    color = BaseColor.grayText
                )
            }
        }
        // The dialog is visible exactly while mState.irData is non-null; both the confirm and the
        // cancel path clear irData, which hides it.
        InputDialog(
            show = mViewModel.mState.irData != null,
            title = stringResource(R.string.ir_set_remote_name),
            hint = if (mViewModel.mState.deviceNameStr == 0) {
                ""
            } else {
                stringResource(mViewModel.mState.deviceNameStr, brandName)
            },
            onConfirm = SaveRemoteContentAction(mScope, mViewModel, deviceType, brandId, irTypeName, brandName, navController, mContext),
            onCancel = ResetBusyAction(mViewModel, mIsBusy)
        )
        // This runs during composition: showToast is cleared before the toast so a later
        // recomposition does not show it again, and back is cleared before popping for the same
        // reason.
        if (mViewModel.mState.showToast) {
            mViewModel.mState.showToast = false
            IRSdkUtil.mIRInterface?.showToast(mViewModel.mState.toastId, mContext)
            if (mViewModel.mState.back) {
                mViewModel.mState.back = false
                navController.popBackStack()
                // The failure report passes total, while the success report in
                // SaveRemoteContentAction passes current.
                IRAthenaUtil.pointAddRemoteRes(
                    deviceType,
                    mViewModel.mState.total,
                    brandName,
                    "fail"
                )
            }
        }
    }

}
