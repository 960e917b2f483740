/*
 * Coroutine body that first closes the fragment's loading dialog and then opens the device detail
 * page.
 */
package com.syretro.nebula.family.ui.fragment

import kotlinx.coroutines.CoroutineScope

internal class DeviceDetailNavigation(
  private val fragment: AddDeviceRoomFragment
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    fragment.hideLoadingDialog()
    fragment.go2DeviceDetailPage()
  }
}
