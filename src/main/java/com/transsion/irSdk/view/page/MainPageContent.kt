/*
 * Draws the main device screen from MainViewModel state, below the top padding it is given. The
 * content is an empty-state picture with a hint, or a two-column grid of devices built by
 * deviceGridContent. Over it sits a bottom control chosen by mInEdit. In edit mode that control is
 * a delete bar whose click handler comes from deleteDialogAction with mShowDeleteDialog. Otherwise
 * it is an add-remote button whose gestures detectAddButtonTaps handles with the navController.
 * Because the constructor holds MutableState values that are read during composition, changing
 * mInEdit redraws this screen.
 */
package com.transsion.irSdk.view.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.syretro.nebula.R
import com.transsion.irSdk.view.config.BaseColor
import com.transsion.irSdk.viewmodel.MainViewModel

class MainPageContent(
    private val mViewModel: MainViewModel,
    private val mInEdit: MutableState<Boolean>,
    private val navController: NavController,
    private val mShowDeleteDialog: MutableState<Boolean>
) {

    @Composable
    operator fun invoke(it: PaddingValues) {
        // The lambdas and helper calls below use these locals, so they capture the values
        // themselves rather than the enclosing instance.
        val mViewModel = this.mViewModel
        val mInEdit = this.mInEdit
        val navController = this.navController
        val mShowDeleteDialog = this.mShowDeleteDialog
        Box(
            modifier = Modifier
                .padding(top = it.calculateTopPadding())
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            val list = mViewModel.mState.deviceList
            // A null list draws neither the empty state nor the grid, so only the bottom control
            // appears.
            if (list != null) {
                // An empty but non-null list is the only case that shows the no-device picture and
                // the add-remote hint.
                if (list.isEmpty()) {
                    Column(
                        modifier = Modifier.fillMaxWidth(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ir_pic_no_device),
                            contentDescription = null,
                            modifier = Modifier.padding(top = 170.dp)
                        )
                        Text(
                            stringResource(R.string.ir_add_remote_tip),
                            modifier = Modifier.padding(32.dp,10.dp),
                            fontSize = 15.sp,
                            color = BaseColor.grayText,
                            textAlign = TextAlign.Center,
                        )
                    }
                } else {
                    // Two fixed columns, with 10 dp of horizontal padding around the whole grid.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        modifier = Modifier.padding(horizontal = 10.dp)
                    ) {
                        // deviceGridContent returns a function that takes the grid scope; calling
                        // it right away with this adds its items to this grid.
                        deviceGridContent(list, mViewModel, mInEdit, navController)(this)
                    }
                }
            }
            // This control is declared after the content inside the Box, so it is drawn on top of
            // the grid and aligned to the bottom centre in both branches.
            if (mInEdit.value) {
                // Delete bar is dimmed until at least one device is checked
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .background(BaseColor.whiteBg)
                        .navigationBarsPadding()
                        .padding(vertical = 11.dp)
                        .alpha(if (mViewModel.mCheckList.contains(true)) 0.99f else 0.4f)
                        .clickable(onClick = deleteDialogAction(mViewModel, mShowDeleteDialog)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(R.drawable.ir_ic_delete),
                        contentDescription = null,
                        modifier = Modifier.padding(horizontal = 6.dp)
                    )
                    Text(
                        text = stringResource(R.string.ir_delete),
                        color = BaseColor.blackText,
                        fontSize = 10.sp
                    )
                }
            } else {
                // The icon is kept as state so detectAddButtonTaps can change it. Because it is
                // remembered inside this branch, entering and leaving edit mode resets it to the
                // default drawable.
                val addRemoteIcon =
                    remember { mutableStateOf(R.drawable.ir_ic_add_device) }
                Image(
                    painter = painterResource(addRemoteIcon.value),
                    contentDescription = stringResource(R.string.ir_add_remote),
                    modifier = Modifier
                        .padding(bottom = 20.dp)
                        .align(Alignment.BottomCenter)
                        .size(75.dp)
                        .pointerInput(Unit) {
                            // pointerInput(Unit) starts this handler once and keeps it across
                            // recompositions, so it keeps using the addRemoteIcon and
                            // navController captured when it started.
                            detectAddButtonTaps(addRemoteIcon, navController)
                        }
                )
            }
        }
    }

}
