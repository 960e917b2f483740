/*
 * Draws the brand list screen from the view model's state, or a failure message with a retry
 * button when loading did not succeed. The list itself is a RecyclerView wrapper embedded through
 * AndroidView, and its adapter's callbacks navigate to board scan or to a brand's device page. A
 * vertical index column on the right edge turns drags and taps into a selected group (selectIndex)
 * and a target adapter position (scrollTo). The view's update block scrolls to that position while
 * firstVisibleItem is -1. A floating bubble shows the selected group's title while visible is
 * true, and viewModel.mJob hides it 1500 ms after the gesture ends.
 */
package com.transsion.irSdk.view.page

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.spring
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.syretro.nebula.R
import com.transsion.irSdk.view.config.BaseColor
import com.transsion.irSdk.viewmodel.BrandListViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The MutableState arguments are owned by the caller and shared with the RecyclerView wrapper, so
 * both the Compose index and the list read and write the same values; it is the padding supplied
 * by the enclosing layout.
 */
@Composable
fun BrandListPageContent(
    it: PaddingValues,
    viewModel: BrandListViewModel,
    scope: CoroutineScope,
    deviceType: Int,
    isLtr: Boolean,
    navController: NavController,
    firstVisibleItem: MutableState<Int>,
    selectIndex: MutableState<Int>,
    scrollTo: MutableState<Int>,
    visible: MutableState<Boolean>,
) {
    // While brandList is null nothing at all is drawn, neither the list nor the failure layout.
    viewModel.mState.brandList?.let { brandList ->
        if (viewModel.mState.loadSuccess) {
            Box(Modifier.padding(it).padding(top = 15.dp).fillMaxSize(), contentAlignment = Alignment.TopStart) {
                // factory runs once to build the view; update runs on later recompositions, pushes
                // the current brandList into the existing adapter and scrolls to scrollTo only
                // while firstVisibleItem holds -1.
                AndroidView(
                    factory = {
                        // 创建一个 RecyclerView 实例
                        BrandListWrapInScroll(context = it).apply {
                            // reverseLayout is true when the layout is not left-to-right.
                            this.layoutManager = LinearLayoutManager(it, LinearLayoutManager.VERTICAL, if (isLtr) false else true)
                            this.adapter = BrandListAdapter(viewModel.mState.initialList, viewModel.mState.hotBrandList, this.layoutManager as LinearLayoutManager).apply {
                                this.onBoardScan = {
                                    // 跳转到板子扫描页
                                    ViewRouterUtil.navigateWithSingleTop(navController, Routes.BOARDSCAN, mapOf(Pair("deviceType", deviceType)))
                                }
                                // The callback's argument is used as an index into initialList,
                                // and that group's title is passed on as brandUrl.
                                this.onBrandClick = {
                                    val brandTitle = viewModel.mState.initialList[it].first
                                    Log("brandTitle $brandTitle")
                                    // 跳转到具体品牌的其中一个型号的详情页面
                                    ViewRouterUtil.navigateWithSingleTop(navController, Routes.DEVICEMODE, mapOf(Pair("deviceType", deviceType), Pair("brandUrl", brandTitle)))
                                }
                                // Reports the list's first visible position back into the shared
                                // state that the update block checks.
                                this.onScroll = { firstVisibleItem.value = it }
                            }
                            this.firstVisibleItem = firstVisibleItem
                        }
                    },
                    modifier = Modifier.fillMaxSize(),
                    update = {wrap ->
                        (wrap.adapter as BrandListAdapter).brandList = brandList
                        if (firstVisibleItem.value == -1) {
                            // 滚动到第scrollTo.value个索引处(顶部)
                            (wrap.layoutManager as LinearLayoutManager).scrollToPosition(scrollTo.value)
                        }
                    }
                )
                // Height is the intrinsic minimum of the stacked titles, and pointerInput is keyed
                // on Unit so the drag detector survives recomposition.
                Column(Modifier.height(IntrinsicSize.Min).align(Alignment.CenterEnd).pointerInput(Unit) {
                    detectVerticalDragGestures(
                        onDragStart = {
                            // 拖动开始
                            visible.value = true
                            viewModel.mJob?.let {
                                // Cancelling the pending hide job keeps the bubble visible for the
                                // whole drag.
                                if (it.isActive) {
                                    it.cancel()
                                }
                            }
                        },
                        onDragEnd = {
                            // 拖动结束
                            viewModel.mJob = scope.launch {
                                // The new job is stored in viewModel.mJob so the next drag or tap
                                // can cancel it before it hides the bubble.
                                delay(1500)
                                visible.value = false
                            }
                        },
                        onDragCancel = {
                            // 取消拖动
                            viewModel.mJob?.let {
                                // Here the check is on completion rather than activity, then a
                                // fresh 1500 ms hide timer replaces the old one.
                                if (!it.isCompleted) {
                                    it.cancel()
                                }
                            }
                            viewModel.mJob = scope.launch {
                                delay(1500)
                                visible.value = false
                            }
                        },
                        onVerticalDrag = {change, dragAmount ->
                            val y = (change.position.y / 14.dp.toPx()).toInt()
                            if (y in (viewModel.mState.initialList.size - 1 downTo 0) && y != selectIndex.value) {
                                // The row under the finger is the pointer's y in pixels divided by
                                // the 14 dp row height, truncated; for example, with 3 px per dp,
                                // y = 90 px gives 90 / 42 = row 2. The row is only accepted when
                                // it is a valid initialList index and differs from the current
                                // selection, so small moves within one row do nothing.
                                selectIndex.value = y
                                // For row 0 the target is 0; otherwise it sums the item counts of
                                // the groups in subList(0, y - 1), then adds y, the hot brand
                                // count and 1. With group sizes [3, 5, ...] and 4 hot brands, y =
                                // 2 gives 3 + 2 + 4 + 1 = 10, and y = 1 gives 0 + 1 + 4 + 1 = 6.
                                scrollTo.value = if (y == 0) 0 else viewModel.mState.initialList.subList(0, y - 1).sumOf { it.second.size } + y + viewModel.mState.hotBrandList.size + 1
                                Log("change.position.y ${selectIndex.value} ${viewModel.mState.initialList[y].first} ${scrollTo.value}")
                            }
                        }
                    )
                }, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                    // Each group title gets a 14 dp row, matching the divisor used in the drag
                    // math; the selected row is drawn in blue.
                    viewModel.mState.initialList.forEachIndexed { index, pair ->
                        Text(pair.first, Modifier.height(14.dp).padding(horizontal = 12.dp).pointerInput(index, pair, viewModel.mJob) {
                            // The pointerInput keys include index, pair and mJob, so the tap
                            // detector is rebuilt when any of them change; a tap computes scrollTo
                            // with the same formula as a drag.
                            detectTapGestures(
                                onTap = {
                                    selectIndex.value = index
                                    scrollTo.value = if (index == 0) 0 else viewModel.mState.initialList.subList(0, index - 1).sumOf { it.second.size } + index + viewModel.mState.hotBrandList.size + 1

                                    Log("change.position.y ${selectIndex.value} ${viewModel.mState.initialList[index].first} ${scrollTo.value}")
                                    visible.value = false
                                    viewModel.mJob?.let {
                                        if (it.isActive) {
                                            it.cancel()
                                        }
                                    }
                                    viewModel.mJob = scope.launch {
                                        delay(1500)
                                        visible.value = false
                                    }
                                },
                                onLongPress = {},
                                onPress = {},
                            )
                        }, color = if (selectIndex.value == index) BaseColor.bluePrimary else BaseColor.blackDialogTitle, fontSize = 10.sp)
                    }
                }
                // The column is vertically centred, so its top lies size × 7 dp above centre;
                // offsetting by index × 14 − size × 7 places the bubble level with the selected
                // row. For example, with 26 groups, index 0 gives −182 dp and index 13 gives 0.
                // The 55 dp end padding keeps the bubble clear of the index column.
                AnimatedVisibility(modifier = Modifier.padding(end = 55.dp).offset(y = (selectIndex.value * 14 - (viewModel.mState.initialList.size * 7)).dp).align(Alignment.CenterEnd), visible = visible.value, enter = scaleIn(), exit = scaleOut(animationSpec = spring(stiffness = 400f))) {
                    Box(Modifier.background(Color.Black, RoundedCornerShape(100.dp)).padding(start = 8.dp, top = 3.dp, end = 8.dp, bottom = 6.dp).height(23.dp), contentAlignment = Alignment.Center) {
                        // getOrNull keeps an out-of-range selectIndex from throwing; in that case
                        // the bubble shows no title.
                        Text(viewModel.mState.initialList.getOrNull(selectIndex.value)?.first ?: "", color = BaseColor.white, fontSize = 12.sp, modifier = Modifier.wrapContentHeight())
                    }
                }
            }
        } else {
            // The retry button's background colour is remembered across recompositions; it turns
            // grey while a retry is pending.
            val buttonStateMRetr = remember { mutableStateOf(BaseColor.bluePrimary) }
            Box(Modifier.padding(it).fillMaxSize(), contentAlignment = Alignment.TopStart) {
                Image(
                    painter = painterResource(R.drawable.ir_pic_no_device),
                    contentDescription = null,
                    modifier = Modifier.padding(top = 170.dp).align(Alignment.TopCenter)
                )
                // The failure text sits at 320 dp, below the image placed at 170 dp.
                Text(text = stringResource(R.string.ir_brand_fail), modifier = Modifier.padding(top = 320.dp).align(Alignment.TopCenter), color = BaseColor.grayText, fontSize = 15.sp)
                Text(text = stringResource(R.string.ir_retry), modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 30.dp).size(216.dp, 35.dp).background(buttonStateMRetr.value, RoundedCornerShape(0.dp)).padding(top = 6.dp).pointerInput(Unit) {
                    detectTapGestures(
                        onLongPress = {},
                        onTap = {
                            // 改变状态为灰色
                            buttonStateMRetr.value = BaseColor.grayTextbutton
                            // 延迟后重新请求并恢复蓝色状态
                            scope.launch {
                                // The request is only issued after the 1000 ms delay, so the grey
                                // state is visible before it runs.
                                delay(1000)
                                viewModel.requestDataList(deviceType)
                                // Blue is restored as soon as requestDataList returns inside this
                                // coroutine.
                                buttonStateMRetr.value = BaseColor.bluePrimary
                            }
                        },
                        onPress = {},
                    )
                }, color = Color.White, fontSize = 14.sp, textAlign = TextAlign.Center)
            }
        }
    }
}
