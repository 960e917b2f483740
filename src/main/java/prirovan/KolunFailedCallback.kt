package prirovan

import android.bluetooth.le.ScanResult
import com.obrevo.protocol.ble.BleScanTool
import com.obrevo.protocol.ble.EBleConnectStatus
import com.obrevo.protocol.ble.EWifiConnectStatus
import com.obrevo.protocol.utils.LogUtil

/**
 * Run with a failure code when the phone and the remote could not be put on one network: reports
 * the failed Wi-Fi link to the tool's Wi-Fi connect callback, then to the auto-connect's failure
 * callback (the BLE link itself is up; there is no scan result).
 */
class KolunFailedCallback(
    private val failCallback: Function3<*, *, *, *>,
    private val tool: BleScanTool,
) : (Int) -> Unit {
    override fun invoke(code: Int) {
        LogUtil.e("wifi link failed, code $code")
        tool.mWifiConnectEventCallback?.invoke(EWifiConnectStatus.CONNECT_FAILED_STATE)
        @Suppress("UNCHECKED_CAST")
        (failCallback as (EBleConnectStatus?, EWifiConnectStatus?, ScanResult?) -> Unit)
            .invoke(EBleConnectStatus.POWER_ON_STATE, EWifiConnectStatus.CONNECT_FAILED_STATE, null)
    }
}
