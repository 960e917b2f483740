/*
 * Process-wide holder for the device currently being controlled and a connected flag, reached
 * through the eagerly created getInstance singleton; both values live in static fields.
 * setCurDeviceInfo derives the flag from the device's SSID, and cleanCurDeviceInfo resets to an
 * empty bean rather than null.
 */
package com.transsion.dorrezo.bean;

public class CurrentControlDeviceInfo {
    private static TugeDeviceInfoBean curDeviceInfo;
    private static boolean haveConnected = false;
    private static CurrentControlDeviceInfo instance = new CurrentControlDeviceInfo();

    public void cleanCurDeviceInfo() {
        curDeviceInfo = new TugeDeviceInfoBean();
        haveConnected = false;
    }

    public TugeDeviceInfoBean getCurDeviceInfo() {
        return curDeviceInfo;
    }

    public String getCurrentDeviceSn() {
        if (curDeviceInfo == null) {
            return "";
        }
        return curDeviceInfo.getSn();
    }

    public static CurrentControlDeviceInfo getInstance() {
        return instance;
    }

    public boolean getHaveConnected() {
        return haveConnected;
    }

    public String getSsid() {
        String result = "";
        if (curDeviceInfo != null && curDeviceInfo.getSsid() != null) {
            result = curDeviceInfo.getSsid();
        }
        return result;
    }

    public void setCurDeviceInfo(TugeDeviceInfoBean tugeDeviceInfoBean) {
        curDeviceInfo = tugeDeviceInfoBean;
        // The bean's getSsid returns "" for a null SSID, so a device without one counts as not
        // connected.
        if (tugeDeviceInfoBean != null && tugeDeviceInfoBean.getSsid().length() >= 1) {
            haveConnected = true;
        } else {
            haveConnected = false;
        }
    }

    public void setHaveConnected(boolean value) {
        haveConnected = value;
    }

    private CurrentControlDeviceInfo() {

    }
}
