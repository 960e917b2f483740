/*
 * Click action for the settings link: it starts the system Wi-Fi settings screen from the given
 * activity, and the page stays on the back stack underneath it.
 */
package com.syretro.nebula.devices.matter.view.page

import android.app.Activity
import android.content.Intent
import android.provider.Settings

internal class WifiPageOpenSettings(
    private val activity: Activity,
) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
    }
}
