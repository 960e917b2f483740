/*
 * Immutable pair of a device object and an integer action code, with the device checked on
 * construction.
 */
package com.transsion.iotcard.event;

import oneid.Intrinsics;

public final class IotCardEvent {
    public final int action;
    public final Object device;

    public IotCardEvent(Object device, int action) {
        Intrinsics.checkNotNullParameter(device, "device");
        this.device = device;
        this.action = action;
    }
}
