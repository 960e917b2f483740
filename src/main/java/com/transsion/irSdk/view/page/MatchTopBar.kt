/*
 * Renders a transparent top bar with a back button and a single-line title. The class implements
 * the composable function type, so an instance can be passed wherever a composable lambda is
 * expected. Tapping back pops the navigation stack, then cancels and clears the view model's job,
 * the same job that matchLoadingEffect stores.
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
import com.transsion.irSdk.viewmodel.MatchViewModel
import com.syretro.nebula.R

internal class MatchTopBar(
    private val navController: NavController,
    private val mViewModel: MatchViewModel
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // statusBarsPadding comes before height, so the 56dp applies to the area below the status
        // bar inset and does not include it.
        Surface(
            modifier = Modifier.fillMaxWidth().statusBarsPadding().height(56.dp),
            color = Color.Transparent
        ) {
            // The title's weight(1f) gives it the width left after the 48dp back button. A long
            // title is cut to one line with an ellipsis.
            Row(
                modifier = Modifier.fillMaxWidth()
                    .padding(start = 8.dp, top = 10.dp, end = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 返回按钮
                Box(
                    modifier = Modifier.size(48.dp).clickable {
                        // Pops the page first, then cancels the pending job so it stops along with
                        // the page being left.
                        navController.popBackStack()
                        mViewModel.mJob?.cancel()
                        // Nulling the reference turns later mJob?.cancel() calls into no-ops until
                        // a new job is stored.
                        mViewModel.mJob = null
                    },
                    contentAlignment = Alignment.Center
                ) {
                    // The 24dp icon sits centred in a 48dp touch target.
                    Image(
                        painter = painterResource(R.drawable.logic_icon_back_dark),
                        contentDescription = stringResource(R.string.ir_back),
                        modifier = Modifier.size(24.dp)
                    )
                }

                // 标题文字
                Text(
                    text = stringResource(R.string.ir_add_remote),
                    modifier = Modifier.weight(1f).padding(horizontal = 6.dp),
                    color = Color.Black,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}
