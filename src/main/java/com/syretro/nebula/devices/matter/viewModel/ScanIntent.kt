package com.syretro.nebula.devices.matter.viewModel

/** What the scan page asks ScanViewModel to do. */
sealed class ScanIntent {
    /** The page started: begin handling scanned codes. */
    object InitData : ScanIntent()

    /** Texts read from QR codes, to look for a Matter setup payload. */
    data class OperateRaw(val rawList: List<String>) : ScanIntent()

    /** The user agreed to turn Bluetooth on: do so, then scan for the device. */
    object OpenBle : ScanIntent()
}
