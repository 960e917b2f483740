/*
 * Builds the screen where the user picks a device category. A transparent top bar holds a back
 * button and a title, and below it a three-column grid lists the entries of the view model's
 * mDeviceList. Pressing a tile tints it gray until the finger lifts. A debounced tap opens the
 * brand list route for that device type, then sends an event carrying the category name through
 * the SDK interface, if one is set.
 */
package com.transsion.irSdk.view.page

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.syretro.nebula.R
import com.transsion.irSdk.utils.ClickUtil
import com.transsion.irSdk.utils.IRAthenaUtil
import com.transsion.irSdk.utils.IRSdkUtil
import com.transsion.irSdk.utils.detectTapGesturesWithCatch
import com.transsion.irSdk.view.config.BaseColor
import com.transsion.irSdk.viewmodel.DeviceListViewModel

/**
 * 遥控器类别选择界面
 */
@Composable
fun DeviceListPage(navController: NavController) {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so the same list
    // survives recomposition instead of being rebuilt.
    val mViewModel = viewModel<DeviceListViewModel>()
    // In the top bar, statusBarsPadding comes before height(56.dp), so the bar is the status bar
    // inset plus 56 dp tall rather than 56 dp in total.
    Scaffold(
        topBar = {
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .statusBarsPadding()
                    .height(56.dp),
                color = Color.Transparent,
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 8.dp, end = 8.dp, top = 10.dp, bottom = 0.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The 48 dp box gives the 24 dp back icon a larger touch target. The whole
                    // box, not just the icon, pops the back stack.
                    Box(
                        modifier = Modifier.size(48.dp).clickable {
                            navController.popBackStack()
                        },
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painter = painterResource(R.drawable.logic_icon_back_dark),
                            contentDescription = stringResource(R.string.ir_back), modifier = Modifier.size(24.dp)
                        )
                    }
                    // weight(1f) lets the title take whatever width the back button leaves, cut to
                    // one line with an ellipsis.
                    Text(
                        text = stringResource(R.string.ir_select_type),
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
    ) {
        // padding(it) applies the Scaffold's inner padding so the first row starts below the top
        // bar, and the extra 10 dp insets the grid from the edges.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier.padding(it).padding(10.dp)
        ) {
            items(mViewModel.mDeviceList) { item ->
                var colorBg by remember { mutableStateOf(Color.White) }
                // The resolved name serves as both the visible label and the tile's accessibility
                // description, so the two always match.
                val contentDescription = stringResource(item.deviceNameStr, "")
                // pointerInput sits before padding, so the touch area covers the 4 dp margin,
                // while the rounded background is drawn inside it and leaves a gap between tiles.
                Column(
                    modifier = Modifier
                        .pointerInput(item) {
                            // Keying pointerInput on item restarts the gesture handler when a grid
                            // slot is reused for another item, so a tap never acts on a stale
                            // item. onPress resets the color after tryAwaitRelease, which returns
                            // on release or cancel.
                            detectTapGesturesWithCatch(
                                onPress = {
                                    colorBg = BaseColor.grayClick
                                    tryAwaitRelease()
                                    colorBg = Color.White
                                },
                                onTap = {
                                    if (!ClickUtil.isFastClick(800, "ir device item click")) {
                                        // Navigation runs only when ClickUtil.isFastClick(800,
                                        // ...) returns false. For example, a deviceType of 2 opens
                                        // "route_brand_list/2".
                                        navController.navigate("route_brand_list/" + item.deviceType)
                                        // When mIRInterface is null the event is skipped, but
                                        // navigation has already happened.
                                        IRSdkUtil.mIRInterface?.let { irInterface ->
                                            val bundle = Bundle()
                                            // The category name comes from mDeviceNameMap by
                                            // deviceType, so a type missing from the map puts a
                                            // null string into the bundle.
                                            bundle.putString("wl_category", IRAthenaUtil.mDeviceNameMap[item.deviceType])
                                            irInterface.sendAthenaData("ir_add_choose_category_cl", bundle)
                                        }
                                    }
                                }
                            )
                        }
                        .padding(4.dp)
                        .background(colorBg, RoundedCornerShape(5.dp))
                        .semantics { this.contentDescription = contentDescription },
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {
                    // The icon has no description of its own because the tile's semantics already
                    // give the name.
                    Image(
                        painter = painterResource(item.imageRes),
                        contentDescription = null,
                        modifier = Modifier.padding(top = 11.dp)
                    )
                    // The label fills the cell width so centering works across the whole column,
                    // and long names are cut to one line.
                    Text(
                        text = contentDescription,
                        modifier = Modifier.padding(top = 3.dp, bottom = 12.dp).fillMaxWidth(),
                        color = BaseColor.blackText,
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
        }
    }
}
