package prirovan

import com.obrevo.protocol.ble.BleScanTool
import com.obrevo.protocol.ble.EBleConnectStatus
import com.obrevo.protocol.ble.EWifiConnectStatus

/**
 * Run once the phone and the remote are on one network: reports the Wi-Fi link to the tool's
 * Wi-Fi connect callback, then to the auto-connect's success callback with the BLE link up, in the
 * order BleScanTool's own status listener uses.
 */
class KolunConnectedCallback(
    private val successCallback: Function2<*, *, *>,
    private val tool: BleScanTool,
) : () -> Unit {
    override fun invoke() {
        tool.mWifiConnectEventCallback?.invoke(EWifiConnectStatus.CONNECTED_STATE)
        @Suppress("UNCHECKED_CAST")
        (successCallback as (EBleConnectStatus?, EWifiConnectStatus?) -> Unit)
            .invoke(EBleConnectStatus.POWER_ON_STATE, EWifiConnectStatus.CONNECTED_STATE)
    }
}
