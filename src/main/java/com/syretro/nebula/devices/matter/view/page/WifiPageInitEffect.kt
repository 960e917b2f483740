/*
 * Startup effect that reads the current Wi-Fi network and seeds the page state from it. When the
 * SSID is readable, it fills ssid and is24G and shows the tip only for a network that is not 2.4
 * GHz. In every case it then sets the button color from the current field values.
 */
package com.syretro.nebula.devices.matter.view.page

import android.app.Activity
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.syretro.nebula.compose_base.config.BaseColor
import com.syretro.nebula.devices.matter.utils.LogUtil
import com.syretro.nebula.librarybase.utils.WifiUtils
import com.syretro.nebula.librarybase.utils.permission.WifiPermissionUtil
import kotlinx.coroutines.CoroutineScope

internal class WifiPageInitEffect(
    private val activity: Activity,
    private val showTip: MutableState<Boolean>,
    private val ssid: MutableState<String>,
    private val is24G: MutableState<Boolean>,
    private val password: MutableState<String>,
    private val colorBtn: MutableState<Color>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val ssidNow: String = WifiUtils.getCurrentSSID(activity)
        LogUtil.i("ssid:$ssidNow")
        // When the reported SSID is the literal "<unknown ssid>", ssid and is24G keep their
        // existing values, and the tip shows only if WifiPermissionUtil.insureWifiOpen returns
        // false.
        if (ssidNow == "<unknown ssid>") {
            showTip.value = !WifiPermissionUtil.insureWifiOpen(activity)
        } else {
            ssid.value = ssidNow
            is24G.value = WifiUtils.currentWifiIs24G(activity)
            LogUtil.i("mIs24G:${is24G.value}")
            showTip.value = !is24G.value
        }
        // The password needs at least 8 characters (length > 7). This check ignores is24G, unlike
        // the password handler. Since the password state starts empty, the button normally starts
        // as blueDisable.
        val canNext = ssid.value.isNotEmpty() && password.value.length > 7
        colorBtn.value = if (canNext) BaseColor.bluePrimary else BaseColor.blueDisable
    }
}
