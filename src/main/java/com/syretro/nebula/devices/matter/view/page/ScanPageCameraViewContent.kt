/*
 * Composable wrapper that draws CameraView with the torch flag and the scan-result callback fixed
 * at construction.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.runtime.Composable

/**
 * 相机内容显示
 */
internal class ScanPageCameraViewContent(
    private val enableTorch : Boolean,
    private val scanRes: (masURL: Any?) -> Unit, ) {
    @Composable operator fun invoke() {
        // View content
        CameraView(enableTorch, scanRes)
    }

}
