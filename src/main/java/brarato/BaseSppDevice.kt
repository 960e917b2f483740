package brarato

/** The SPP device base DeviceSppWatch extends: the transport SppControl, DeviceSppTws's base. */
typealias BaseSppDevice = SppControl
