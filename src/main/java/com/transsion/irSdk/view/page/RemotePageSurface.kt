/*
 * Places the remote's top bar in a transparent surface below the status bar and draws the class
 * RemotePageContent inside it, passing its six inputs through unchanged.
 */
package com.transsion.irSdk.view.page

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.transsion.irSdk.viewmodel.RemoteViewModel

internal class RemotePageSurface(
    private val viewModel: RemoteViewModel,
    private val fromMatch: Boolean,
    private val activity: ComponentActivity,
    private val navController: NavController,
    private val openDialog: MutableState<Boolean>,
    private val deviceId: Long,
) {
    @Composable
    operator fun invoke() {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .height(56.dp),
            color = Color.Transparent
        ) {
            // Six arguments pick the class constructor, not the composable body of the same name;
            // the trailing () draws the row.
            RemotePageContent(
                viewModel,
                fromMatch,
                activity,
                navController,
                openDialog,
                deviceId
            )()
        }
    }
}
