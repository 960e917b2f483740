/*
 * Holds one connected client's name, IP, MAC, connection-time strings and an icon resource ID, and
 * derives the icon from the name. Both getName and getIconID first run updateDeviceIconByName,
 * which can rewrite the name and always reassigns iconID, so a value given to setIconID is
 * replaced on the next read of either. Two records are compared only by MAC, through isSameDevice.
 */
package com.transsion.dorrezo.bean;

import android.os.Parcel;
import android.text.TextUtils;

import com.syretro.nebula.R;

import java.io.Serializable;

public class ConnectDeviceInfo implements Serializable {
    private String name// 终端名字
            ;
    private String ip// IP地址
            ;
    private String mac// MAC 地址
            ;
    private String limitConnectDuration// 限制连接时长
            ;
    private String StartConnectionTime// 开始连接时间
            ;
    /**
     * Drawable ID from R.drawable, recomputed from the name on each read of the name or the icon.
     */
    private int iconID;
    public static final String UNKNOW_NAME = "Unknow";

    /**
     * The value returned is always the one derived from the current name, not the last one set.
     */
    public int getIconID() {
        updateDeviceIconByName();
        return iconID;
    }

    public String getIp() {
        return ip;
    }

    public String getLimitConnectDuration() {
        return limitConnectDuration;
    }

    public String getMac() {
        return mac;
    }

    /**
     * Reading can change the name: a null, empty or "*" name becomes UNKNOW_NAME here.
     */
    public String getName() {
        updateDeviceIconByName();
        return name;
    }

    public String getStartConnectionTime() {
        return StartConnectionTime;
    }

    /**
     * Matches by MAC only; TextUtils.equals treats two null MACs as equal, and a null argument
     * gives false.
     */
    public boolean isSameDevice(ConnectDeviceInfo connectDeviceInfo) {
        boolean result = false;

        if (connectDeviceInfo != null && TextUtils.equals(this.getMac(), connectDeviceInfo.getMac())) {
            result = true;
        }
        return result;
    }

    public void setIconID(int iconID) {
        this.iconID = iconID;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLimitConnectDuration(String limitConnectDuration) {
        this.limitConnectDuration = limitConnectDuration;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartConnectionTime(String startConnectionTime) {
        StartConnectionTime = startConnectionTime;
    }

    @Override
    public String toString() {
        return "ConnectDeviceInfo{"
                + "name='" + name + '\''
                + ", ip='" + ip + '\''
                + ", mac='" + mac + '\''
                + ", limitConnectDuration='" + limitConnectDuration + '\''
                + ", StartConnectionTime='" + StartConnectionTime + '\''
                + ", iconID=" + iconID
                + '}';
    }

    /**
     * Tests keywords as substrings of the upper-cased name, so matching ignores case; the first
     * matching branch wins, so a name holding keywords from two branches gets the earlier branch's
     * icon.
     */
    public void updateDeviceIconByName() {
        if (!TextUtils.isEmpty(name)) {
            if ("*".equals(name)){
                name = UNKNOW_NAME;
                iconID = R.drawable.tsl_device_icon_unknow;
            } else if (name.toUpperCase().contains("XIAOMI") || name.toUpperCase().contains("REDMI")) {
                iconID = R.drawable.tsl_device_icon_xiaomi;
            } else if (name.toUpperCase().contains("HUAWEI") || name.toUpperCase().contains("MATE")) {
                iconID = R.drawable.tsl_device_icon_huawei;
            } else if (name.toUpperCase().contains("GALAXY") || name.toUpperCase().contains("SAMSUNG")) {
                iconID = R.drawable.tsl_device_icon_samsung;
            } else if (name.toUpperCase().contains("IPHONE")) {
                iconID = R.drawable.tsl_device_icon_iphone;
            } else if (name.toUpperCase().contains("ITEL")) {
                iconID = R.drawable.tsl_device_icon_itel;
            } else if (name.toUpperCase().contains("TECNO")) {
                iconID = R.drawable.tsl_device_icon_tecno;
            } else if (name.toUpperCase().contains("INFINIX")) {
                iconID = R.drawable.tsl_device_icon_infinix;
            } else if (name.toUpperCase().contains("ANDROID")) {
                iconID = R.drawable.tsl_device_icon_unknow;
            } else {
                iconID = R.drawable.tsl_device_icon_unknow;
            }
        } else {
            name = UNKNOW_NAME;
            iconID = R.drawable.tsl_device_icon_unknow;
        }
    }

    /**
     * Every branch of updateDeviceIconByName assigns iconID, so the iconID argument is replaced
     * before this constructor returns.
     */
    public ConnectDeviceInfo(String mac, String name, int iconID) {
        this.mac = mac;
        this.name = name;
        this.iconID = iconID;
        updateDeviceIconByName();
    }

    public ConnectDeviceInfo() {

    }

    /**
     * Reads MAC, name and icon ID in that order; no icon recomputation runs here, but the next
     * getName or getIconID call performs it.
     */
    public  ConnectDeviceInfo(Parcel in) {
        mac = in.readString();
        name = in.readString();
        iconID = in.readInt();
    }
}
