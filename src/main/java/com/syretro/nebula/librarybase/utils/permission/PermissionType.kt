package com.syretro.nebula.librarybase.utils.permission

/**
 * gps,
 * find location
 * cross location,
 * Wifi switch
 * bluetooth connection
 * bluetooth switch
 * bluetooth scan
 * ap switch
 * nearby wifi devices
 */
enum class PermissionType(val byteValue: Int) {
    /**
     * Each value is one distinct bit, so values can be OR'ed into a mask, e.g. GPS_SWITCH |
     * WIFI_SWITCH = 0x09.
     */
    GPS_SWITCH(0x01),
    FIND_LOCATION(0x02),
    CROSS_LOCATION(0x04),
    WIFI_SWITCH(0x08),
    BLUETOOTH_CONNECT(0x10),
    BLUETOOTH_SWITCH(0x20),
    BLUETOOTH_SCAN(0x40),
    AP_SWITCH(0x80),
    /**
     * 0x100 is a ninth bit and does not fit in one byte.
     */
    NEARBY_WIFI_DEVICES(0x100)
}
