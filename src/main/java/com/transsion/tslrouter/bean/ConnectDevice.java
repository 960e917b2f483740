/*
 * A list of connected devices together with a count field.
 */
package com.transsion.tslrouter.bean;

import java.util.List;

public class ConnectDevice {

    public List<ConnectingDeviceBean> list;
    public int num;

    /**
     * Counts entries whose isOnline matches "online" ignoring case, so "ONLINE" counts too. The
     * num field is not used, and a null or empty list gives 0.
     */
    public int getDeviceNum() {
        int cnt = 0;
        if (list != null && list.size() > 0) {
            for (ConnectingDeviceBean item: list) {
                if (ConnectingDeviceBean.DEVICE_ONLINE.equalsIgnoreCase(item.isOnline)) {
                    cnt++;
                }
            }
        }
        return cnt;
    }

}
