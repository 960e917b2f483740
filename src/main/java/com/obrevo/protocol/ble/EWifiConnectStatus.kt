package com.obrevo.protocol.ble

/**
 * State of the Wi-Fi link between the phone and a BLE-connected phone or TV, reported with its BLE
 * status; BleScanTool hands it on to its Wi-Fi connect callback.
 */
enum class EWifiConnectStatus {
    /** Both are on one network (the connect type is in WifiConstant.CURRENT_CONNECT_TYPE). */
    CONNECTED_STATE,

    /** Putting them on one network failed. */
    CONNECT_FAILED_STATE,
}
