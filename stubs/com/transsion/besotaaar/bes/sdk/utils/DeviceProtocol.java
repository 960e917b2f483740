// Stand-in for the BES OTA SDK's DeviceProtocol (not served): the link an upgrade runs over.
package com.transsion.besotaaar.bes.sdk.utils;

public enum DeviceProtocol {
    PROTOCOL_BLE, PROTOCOL_SPP
}
