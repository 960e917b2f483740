package com.syretro.nebula.devices.matter.view.page

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import com.syretro.nebula.devices.matter.viewModel.LightViewModel
import com.syretro.nebula.librarybase.utils.ClickUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun PointerInputScope.bulbPageTapGestures(
    colorBgSure: MutableState<Boolean>,
    viewScope: CoroutineScope,
    viewModel: LightViewModel,
    dialogType: MutableState<DialogType>,
    dialogSelect: MutableState<String>,
) {
    // onPress fires on every touch-down, even when no tap follows; onTap fires only after release.
    detectTapGestures(
        onPress = { colorBgSureAction(colorBgSure) },
        onTap = {
            if (!ClickUtil.isFastClick(tag = "matter dialog confirm")) {
                // Taps that the fast-click check rejects never launch the confirm action.
                viewScope.launch { confirmMatterDialogAction(viewModel, dialogType, dialogSelect) }
            }
        },
    )
}
