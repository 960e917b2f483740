package com.obrevo.protocol.ble

/**
 * State of the Wi-Fi link that a BLE-connected phone or TV reports with its BLE status; BleScanTool
 * hands it on to its Wi-Fi connect callback.
 */
enum class EWifiConnectStatus
