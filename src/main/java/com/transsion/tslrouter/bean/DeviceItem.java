/*
 * Row model for a device list that holds either a section title or a device. The title constructor
 * leaves data null, and the device constructor leaves titleRes 0.
 */
package com.transsion.tslrouter.bean;

import java.io.Serializable;

public class DeviceItem implements Serializable {
    public static final int ITEM_TITLE = 3;
    public static final int ITEM_DEVICE = 4;
    public int type;
    public int titleRes;
    public ConnectingDeviceBean data;

    public DeviceItem(int type, int titleRes) {
        this.type = type;
        this.titleRes = titleRes;
    }
    public DeviceItem(int type, ConnectingDeviceBean data) {
        this.type = type;
        this.data = data;
    }
}
