/*
 * Draws the brand list page's top bar and switches between two layouts on inSearchState. While it
 * is true, the bar hosts BrandListSearchBar with the search text state, view model, focus
 * requester and scope. Otherwise it shows a back button, a one-line title and a search button. The
 * back button runs NavigateBackAction on navController, and the search button runs
 * OpenSearchAction with contentState and inSearchState.
 */
package com.transsion.irSdk.view.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.syretro.nebula.R
import com.transsion.irSdk.viewmodel.BrandListViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * 品牌列表页面顶栏组件，
 * @param inSearchState 搜索状态，true 表示处于搜索状态
 * @param focusRequester 焦点请求器，用于控制搜索输入框的焦点
 * @param scope 协程作用域，用于启动异步任务
 * @param contentState 内容状态，用于存储搜索关键字等信息
 * @param viewModel 品牌列表视图模型，处理业务逻辑
 * @param navController 导航控制器，用于页面导航
 */
@Composable
fun BrandListTopBar(
    inSearchState: MutableState<Boolean>,
    focusRequester: FocusRequester,
    scope: CoroutineScope,
    contentState: MutableState<String>,
    viewModel:BrandListViewModel,
    navController: NavController
){

    // Reading .value during composition subscribes this composable, so any write to inSearchState
    // swaps the branch on the next recomposition.
    if (inSearchState.value) {
        // Both branches use the same transparent, full-width container, 56 dp tall (60 − 4) and
        // below the status bar, so switching modes keeps the bar height unchanged.
        Surface(
            color = Color.Transparent,
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .height(60.dp - 4.dp)
        ) {
            // Search mode passes the shared states and scope on; only this branch uses the focus
            // requester.
            BrandListSearchBar(contentState, viewModel, inSearchState, focusRequester, scope)
        }
    } else {

        Surface(
            color = Color.Transparent,
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .height(60.dp - 4.dp)
        ) {



            // Both buttons are fixed 48 dp touch targets, and weight(1f) gives the title whatever
            // width remains. Long titles are cut with an ellipsis rather than pushing the search
            // button out.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.dp, end = 8.dp, top = 10.dp),

                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {

                // 返回按钮
                Box(
                    modifier = Modifier
                        .size(48.dp)
                        .clickable {

                            // A NavigateBackAction is built from the nav controller and invoked at
                            // once, so each click creates a new instance.
                            NavigateBackAction(navController)()

                        },
                    contentAlignment = Alignment.Center
                ) {
                    // The 24 dp icon is centered in the 48 dp box, and the content description
                    // gives screen readers the back label.
                    Image(
                        painter = painterResource(id = R.drawable.logic_icon_back_dark),
                        contentDescription = stringResource(id = R.string.ir_back),
                        modifier = Modifier
                            .size(24.dp)
                    )
                }

                // 标题
                Text(
                    text = stringResource(id = R.string.ir_select_brand),
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 6.dp),
                    color = Color.Black,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,

                    )

                // 搜索按钮
                Box(
                    modifier = Modifier
                        .size(48.dp)
                        .clickable(onClick = remember(contentState, inSearchState) {
                            {
                                // The click lambda is remembered with contentState and
                                // inSearchState as keys, so the same handler is reused across
                                // recompositions until either state object changes.
                                OpenSearchAction(contentState, inSearchState)()
                            }
                        }),
                    contentAlignment = Alignment.Center
                ) {
                    // Uses the same 24 dp icon in a 48 dp box as the back button.
                    Image(
                        painter = painterResource(id = R.drawable.ir_ic_search_black),
                        contentDescription = stringResource(id = R.string.ir_search_brand),
                        modifier = Modifier
                            .size(24.dp)
                    )
                }
            }
        }
    }

}
