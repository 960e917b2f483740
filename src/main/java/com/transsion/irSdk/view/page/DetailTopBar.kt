/*
 * Draws the detail screen's transparent top bar: a back button that pops the navigation back
 * stack, followed by the screen title. The bar sits below the status bar, and the title takes
 * whatever width the back button leaves.
 */
package com.transsion.irSdk.view.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.syretro.nebula.R

/**
 * 详情页面顶部栏
 * @param navController 导航控制器
 */
internal class DetailTopBar(private val navController: NavController) {
    @Composable
    operator fun invoke() {
        // statusBarsPadding comes before height, so the inset is added outside the 56dp. The bar
        // is therefore the status bar height plus 56dp tall.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .height(56.dp),
            color = Color.Transparent,
        ) {
            // The padding keeps the button and title 8dp from each side and 10dp below the bar's
            // top edge.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.dp, top = 10.dp, end = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The 48dp box gives the 24dp back icon a larger touch target. popBackStack leaves
                // this screen without passing back any result.
                Box(
                    modifier = Modifier
                        .size(48.dp)
                        .clickable {
                            navController.popBackStack()
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.logic_icon_back_dark),
                        contentDescription = stringResource(id = R.string.ir_back),
                        modifier = Modifier.size(24.dp),
                    )
                }

                // weight(1f) gives the title all remaining row width, and a long title is cut to
                // one line with an ellipsis.
                Text(
                    text = stringResource(id = R.string.ir_info),
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 6.dp),
                    color = Color.Black,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
    }
}
