// Stand-in for the UTE watch SDK's UUIDUtils (the SDK is not served): GATT ids of the watch.
package com.yc.pedometer.utils;

import java.util.UUID;

public final class UUIDUtils {
    public static final UUID PASS_WORD_SERVICE_UUID = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");
    public static final UUID PASS_WORD_CHARACTERISTIC_UUID = UUID.fromString("0000fec9-0000-1000-8000-00805f9b34fb");

    private UUIDUtils() {
    }
}
