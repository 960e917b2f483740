package welbevio

/** The BLE transport whose shared large-transfer state the watch's resume callback sets: BaseBleDevice. */
typealias BleDataTransfer = quavivik.BaseBleDevice
