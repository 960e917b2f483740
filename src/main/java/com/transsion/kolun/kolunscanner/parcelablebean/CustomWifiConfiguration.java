/*
 * Holds five Wi-Fi settings (SSID, BSSID, channel number, FQDN and pre-shared key) as an Android
 * Parcelable, so one value can be written into a Parcel and rebuilt from it. Fields are set once
 * by a constructor, or overwritten together by readFromParcel, and are read back through getters.
 * A Parcel carries values with no names, so writeToParcel, the Parcel constructor and
 * readFromParcel must all keep the same order: string, string, int, string, string.
 */
package com.transsion.kolun.kolunscanner.parcelablebean;

import android.os.Parcel;
import android.os.Parcelable;

/*
customwifi intend to store Wifi Configuration information in parcel mode
 */
public class CustomWifiConfiguration implements Parcelable {

    private String SSID;
    private String BSSID ;
    private int apChannel;
    private String FQDN;
    private String preSharedKey;


    public CustomWifiConfiguration(String SSID, String BSSID, int apChannel, String FQDN, String preSharedKey) {
        this.SSID = SSID;
        this.BSSID = BSSID;
        this.apChannel = apChannel;
        this.FQDN = FQDN;
        this.preSharedKey = preSharedKey;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Moving one read would shift every later
     * value, for example putting the BSSID into SSID.
     */
    public CustomWifiConfiguration(Parcel in) {
        SSID = in.readString();
        BSSID = in.readString();
        apChannel = in.readInt();
        FQDN = in.readString();
        preSharedKey = in.readString();
    }

    /**
     * Android finds this static field by name when it rebuilds the object, so it must stay public,
     * static and called CREATOR. createFromParcel hands off to the Parcel constructor.
     */
    public static final Creator<CustomWifiConfiguration> CREATOR = new Creator<CustomWifiConfiguration>() {
        @Override
        public CustomWifiConfiguration createFromParcel(Parcel in) {
            return new CustomWifiConfiguration(in);
        }

        @Override
        public CustomWifiConfiguration[] newArray(int size) {
            return new CustomWifiConfiguration[size];
        }
    };

    public int getApChannel() {
        return apChannel;
    }

    public String getBSSID() {
        return BSSID;
    }

    public String getFQDN() {
        return FQDN;
    }

    public String getPreSharedKey() {
        return preSharedKey;
    }

    public String getSSID() {
        return SSID;
    }

    /**
     * Overwrites all five fields of an existing object, reading in the same order as the Parcel
     * constructor.
     */
    public void readFromParcel(Parcel in) {
        SSID = in.readString();
        BSSID = in.readString();
        apChannel = in.readInt();
        FQDN = in.readString();
        preSharedKey = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any of the four strings may be null. Parcel.writeString accepts null and readString gives
     * null back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SSID);
        dest.writeString(BSSID);
        dest.writeInt(apChannel);
        dest.writeString(FQDN);
        dest.writeString(preSharedKey);
    }
}
