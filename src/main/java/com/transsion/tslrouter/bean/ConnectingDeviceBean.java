/*
 * One connected device as read from JSON, with helpers that turn its string codes into an icon, a
 * network type label and status checks. The wifi type codes and device type codes reuse the same
 * strings, so "1" means main 5G for a wifi type but Windows for a device type; which meaning
 * applies depends on the field being compared. The isOnline field holds the status code and is
 * compared with both the online and the block codes.
 */
package com.transsion.tslrouter.bean;

import android.content.Context;

import com.alibaba.fastjson.annotation.JSONField;
import com.syretro.nebula.R;

import java.io.Serializable;

public class ConnectingDeviceBean implements Serializable {
    public static final String TYPE_WIFI_MIAN_5G = "1";
    public static final String TYPE_WIFI_VISITOR_5G = "2";
    public static final String TYPE_WIFI_2P4G = "3";
    public static final String TYPE_WIFI_VISITOR_2P4G = "4";
    public static final String TYPE_WIRED = "5";
    public static final String TYPE_WIFI_MESH = "6";
    public static final String TYPE_DEVICE_WINDOWS = "1";
    public static final String TYPE_DEVICE_IOS = "2";
    public static final String TYPE_DEVICE_ANDROID = "3";
    public static final String DEVICE_ONLINE = "online";
    public static final String DEVICE_OFFLINE = "offline";
    public static final String DEVICE_BLOCKED = "block";
    /**
     * Fastjson maps these JSON keys to the fields, so renaming a field does not change parsing,
     * but changing a key name does.
     */
    @JSONField(name = "device_type")
    public String deviceType;
    public String name;
    public String mac;
    @JSONField(name = "IP")
    public String ip;
    @JSONField(name = "Alias")
    public String alias;
    @JSONField(name = "wifi_type")
    public String wifiType;
    @JSONField(name = "isonline")
    public String isOnline;


    /**
     * Compares the passed type, not a field, with the device type codes; any other value,
     * including null, gives the unknown icon.
     */
    public int getDeviceIcon(String type) {
        if (TYPE_DEVICE_WINDOWS.equals(type)) {
            return R.drawable.router_connect_windows;
        } else if (TYPE_DEVICE_IOS.equals(type)) {
            return R.drawable.router_connect_ios;
        } else if (TYPE_DEVICE_ANDROID.equals(type)) {
            return R.drawable.router_connect_android;
        } else {
            return R.drawable.router_connect_unknown;
        }
    }
    /**
     * The main and visitor codes of the same band share one label. A null context or an unknown
     * code gives an empty string.
     */
    public String getNetworkType(Context context, String type) {
        if (context==null){
            return "";
        }
        if (TYPE_WIFI_MIAN_5G.equals(type) || TYPE_WIFI_VISITOR_5G.equals(type)) {
            return context.getString(R.string.router_connect_net_type_5g);
        } else if (TYPE_WIFI_2P4G.equals(type) || TYPE_WIFI_VISITOR_2P4G.equals(type)) {
            return context.getString(R.string.router_connect_net_type_2p4g);
        } else if (TYPE_WIFI_MESH.equals(type)) {
            return context.getString(R.string.router_connect_net_type_mesh);
        } else if (TYPE_WIRED.equals(type)) {
            return context.getString(R.string.router_connect_net_type_wired);
        } else {
            return "";
        }
    }

    /**
     * Uses an exact, case-sensitive match, unlike ConnectDevice.getDeviceNum, which ignores case.
     */
    public boolean isBlocked(String status) {
        if (DEVICE_BLOCKED.equals(status)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isOnline(String status) {
        if (DEVICE_ONLINE.equals(status)) {
            return true;
        } else {
            return false;
        }
    }
    
    public boolean isWiredDevice() {
        return TYPE_WIRED.equals(wifiType);
    }

    public boolean isDeviceOnline() {
        return DEVICE_ONLINE.equals(isOnline);
    }

    /**
     * Reads isOnline, because the blocked status is stored in the same field as online.
     */
    public boolean isDeviceBlocked() {
        return DEVICE_BLOCKED.equals(isOnline);
    }

    public ConnectingDeviceBean() {
    }

    public ConnectingDeviceBean(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

}
