/*
 * Suspending effect that acts on the view model's connection result once there is one. A false
 * result closes the activity with RESULT_OK. A true result first copies the typed SSID and
 * password into the shared MatterUtil.mExtraEntity and puts it on the activity's intent. It then
 * looks up a product id and a converted device address and opens the room route through
 * `Transition$1`. Last, it finishes the activity.
 */
package com.syretro.nebula.devices.matter.view.page

import android.app.Activity
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.transition.`Transition$1`
import com.syretro.nebula.devices.matter.utils.MatterUtil
import com.syretro.nebula.devices.matter.viewModel.WifiViewModel
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.matter.IMatterInfoSpi
import com.syretro.nebula.librarybase.interfaces.matter.toDidStr
import com.syretro.nebula.librarybase.utils.DidUtil
import kotlinx.coroutines.CoroutineScope

internal class WifiPageConnectEffect(
    private val model: WifiViewModel,
    private val activity: Activity,
    private val ssid: MutableState<String>,
    private val password: MutableState<String>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // connectStates is nullable, and null means there is no result yet, so the effect returns
        // without touching the activity.
        val states = model.mState.connectStates ?: return
        if (!states) {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
            return
        }
        val intent: Intent = activity.intent
        MatterUtil.mExtraEntity?.ssid = ssid.value
        MatterUtil.mExtraEntity?.password = password.value
        intent.putExtra("key_matter_entity", MatterUtil.mExtraEntity)
        val spi = ServiceLoaderExt.loadFirstClass(IMatterInfoSpi::class.java)
        // If no IMatterInfoSpi implementation is found, or the lookup returns null, the pid passed
        // on is empty. A missing vendor or product id is passed to the lookup as 0.
        val pid = if (spi == null) {
            ""
        } else {
            spi.getPidByVendorIdAndProductId(
                MatterUtil.mExtraEntity?.matterEntity?.vendorId ?: 0,
                MatterUtil.mExtraEntity?.matterEntity?.productId ?: 0,
            ) ?: ""
        }
        // A null entity or matterEntity gives an empty string to the converter, not a null.
        val mac = DidUtil.convertToMacAddress(MatterUtil.mExtraEntity?.matterEntity?.run { deviceId.toDidStr() } ?: "")
        // Open the room selection page for the new device
        `Transition$1`.getInstance()
        `Transition$1`.build("/family/add_device_room_activity")
            .withString("bundle_key_device_pid", pid)
            .withString("bundle_key_device_address", mac)
            .navigation()
        activity.finish()
    }
}
