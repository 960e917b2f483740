/*
 * Draws a full-screen choice dialog whose content depends on two shared MutableState values. The
 * type state picks the title and which list of string ids is shown. The select state holds the
 * index of the checked row. Tapping a row or its radio button passes the row index and the select
 * state to SelectDialogItemAction. The backdrop and the cancel button pass the type state to their
 * handlers. The OK button hands both states, the coroutine scope and the LightViewModel to
 * bulbPageTapGestures.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syretro.nebula.R
import com.syretro.nebula.compose_base.config.BaseColor
import com.syretro.nebula.devices.matter.viewModel.LightViewModel
import com.syretro.nebula.librarybase.base.activity.BaseActivity
import kotlinx.coroutines.CoroutineScope

internal class BulbSceneModeDialog (private val mDialogTypeDelegate: MutableState<Int>,
                          private val mDialogSelectDelegate: MutableState<Int>,
                          private val mScope: CoroutineScope?,
                          private val mViewModel: LightViewModel?
) {
    @Composable
    operator fun invoke() {
        // The full-screen backdrop sends taps to CloseDialogAction. The handler is remembered once, so
        // recomposition does not rebuild it.
        Box(
            modifier = Modifier.fillMaxSize().clickable(onClick = remember { CloseDialogAction(mDialogTypeDelegate) }),
            contentAlignment = Alignment.TopStart
        ) {
            // On compact screens the card sits at the bottom, lifted 54dp; on other screen sizes
            // it is centred with no padding.
            Column(
                modifier = Modifier.align(if(BaseActivity.mScreenType==BaseActivity.TYPE_COMPACT) Alignment.BottomCenter else Alignment.Center)
                    .padding(bottom = if(BaseActivity.mScreenType==BaseActivity.TYPE_COMPACT) 54.dp else 0.dp)
                    .width(328.dp)
                    .background(color = Color.White, RoundedCornerShape(14.dp)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    stringResource(id = when(mDialogTypeDelegate.value){
                        // Type 2 shows the mode title, and every other value shows the scene
                        // title. The list below, by contrast, renders no rows for any value other
                        // than 1 or 2.
                        2->R.string.matter_light_mode
                        else->R.string.matter_light_scene
                    }),
                    modifier = Modifier.padding(start = 16.dp, top = 20.dp, bottom = 10.dp),
                    color = Color.Black,
                    fontSize = 18.sp
                )

                // Each element is a string resource id. For example, with type 2 and a select
                // value of 0, the rows come from mModeList and only the first row's radio button
                // is checked.
                when(mDialogTypeDelegate.value){
                    1 -> mSceneList
                    2 -> mModeList
                    else -> emptyList<Int>()
                }.forEachIndexed(action = { index, i ->
                    Box(
                        modifier = Modifier.fillMaxWidth().height(50.dp).padding(horizontal = 16.dp).clickable(onClick = remember(index) { SelectDialogItemAction(index, mDialogSelectDelegate) }),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Text(
                            stringResource(id = i),
                            modifier = Modifier.align(Alignment.CenterStart),
                            color = BaseColor.blackItem,
                            fontSize = 16.sp
                        )
                        // The 50dp row and its radio button both get a handler remembered per
                        // index, so tapping either one reaches SelectDialogItemAction with the
                        // same index.
                        RadioButton(
                            modifier = Modifier.align(Alignment.CenterEnd),
                            selected = index==mDialogSelectDelegate.value,
                            onClick = remember(index) { SelectDialogItemAction(index, mDialogSelectDelegate) },
                            colors = RadioButtonDefaults.colors(unselectedColor = BaseColor.grayRadio)
                        )
                    }
                })

                Divider(
                    modifier = Modifier.padding(top = 10.dp),
                    color = BaseColor.graySlider
                )
                Row(
                    modifier = Modifier.fillMaxWidth().height(54.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Each button keeps its own remembered background colour, starting
                    // transparent, and hands that state to its gesture handler.
                    val ackColor = remember { mutableStateOf(Color.Transparent) }
                    val okColor = remember { mutableStateOf(Color.Transparent) }
                    // Cancel takes half the row, and its bottom-left corner matches the card's
                    // 14dp radius. Padding comes after the background and pointerInput, so the
                    // tint and the touch area fill the whole cell. The Unit key means the gesture
                    // coroutine never restarts.
                    Text(
                        stringResource(id = R.string.module_device_manger_cancel),
                        modifier = Modifier.fillMaxHeight().fillMaxWidth(.5f).background(color = ackColor.value, RoundedCornerShape(bottomStart = 14.dp)).pointerInput(Unit) { detectDialogTaps(ackColor, mDialogTypeDelegate) }.padding(top = 16.dp), textAlign = TextAlign.Center,
                        color = BaseColor.blackDialogTitle,
                        fontSize = 16.sp
                    )
                    // OK fills the width left over and rounds only the bottom-right corner. Keying
                    // pointerInput on the selected index restarts the gesture coroutine each time
                    // the selection changes. The !! unwraps run at that start and throw if the
                    // scope or the view model is null.
                    Text(
                        stringResource(id = R.string.module_mine_ok),
                        modifier = Modifier.fillMaxHeight().fillMaxWidth().background(color = okColor.value, RoundedCornerShape(bottomStart = 0.dp, bottomEnd = 14.dp)).pointerInput(mDialogSelectDelegate.value) { bulbPageTapGestures(okColor, mScope!!, mViewModel!!, mDialogTypeDelegate, mDialogSelectDelegate) }.padding(top = 16.dp), textAlign = TextAlign.Center,
                        color = BaseColor.bluePrimary,
                        fontSize = 16.sp
                    )
                }
            }
        }
    }
}
