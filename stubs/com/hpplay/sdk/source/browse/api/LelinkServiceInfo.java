// Stand-in for the Lelink (HPPlay) casting SDK's description of one receiver (a TV) on the LAN
// (Parcelable, so a scan result can carry it).
package com.hpplay.sdk.source.browse.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describes one receiver by name, address, port, mac and uid; writeToParcel and CREATOR use the
 * same field order, so both must change together, and toString leaves uid out.
 */
public class LelinkServiceInfo implements Parcelable {
    public static final Creator<LelinkServiceInfo> CREATOR = new Creator<LelinkServiceInfo>() {
        @Override
        public LelinkServiceInfo createFromParcel(Parcel in) {
            LelinkServiceInfo info = new LelinkServiceInfo(in.readString(), in.readString(), in.readInt(), in.readString());
            info.uid = in.readString();
            return info;
        }

        @Override
        public LelinkServiceInfo[] newArray(int size) {
            return new LelinkServiceInfo[size];
        }
    };

    private String name;
    private String ip;
    private int port;
    private String mac;
    private String uid;

    public LelinkServiceInfo() {
    }

    public LelinkServiceInfo(String name, String ip, int port, String mac) {
        this.name = name;
        this.ip = ip;
        this.port = port;
        this.mac = mac;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public int getPort() { return port; }
    public void setPort(int port) { this.port = port; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(ip);
        dest.writeInt(port);
        dest.writeString(mac);
        dest.writeString(uid);
    }

    @Override
    public String toString() {
        return "LelinkServiceInfo{name=" + name + ", ip=" + ip + ", port=" + port + ", mac=" + mac + "}";
    }
}
