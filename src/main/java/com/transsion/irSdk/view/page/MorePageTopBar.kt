/*
 * Draws the More page's header: a back button that pops the navigation stack and a single-line
 * title. The owner passes in the NavController and calls the instance inside the page layout. No
 * state is kept between calls, so each composition reads only resources and the controller.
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
import com.syretro.nebula.R

class MorePageTopBar(private val navController: NavController) {

    @Composable
    operator fun invoke() {
        // statusBarsPadding comes before height, so the 56dp is measured below the inset: with a
        // 24dp status bar the bar is 80dp tall in all. Swapping the two would let the inset eat
        // into the 56dp.
        Surface(
            color = Color.Transparent,
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .height(56.dp)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 8.dp,
                        top = 10.dp,
                        end = 8.dp
                    )
            ) {
                // clickable is applied after size, so the whole box takes the tap, not just the
                // 24dp icon centred in it.
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .size(48.dp)
                        .clickable {
                            // If nothing is left on the back stack, the call returns false and the
                            // tap has no effect.
                            navController.popBackStack()
                        },
                ) {
                    Image(
                        painter = painterResource(R.drawable.logic_icon_back_dark),
                        contentDescription = stringResource(R.string.ir_back),
                        modifier = Modifier.size(24.dp)
                    )
                }

                // weight(1f) gives the title all the width left after the back button, and one
                // line with an ellipsis keeps long text from making the row taller.
                Text(
                    text = stringResource(R.string.ir_more),
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 6.dp),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                    color = Color.Black,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}
