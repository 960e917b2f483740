/*
 * Carries one scan result of thirteen fields and moves it between Android Parcels. writeToParcel
 * writes five int and string fields, then eight nested Parcelables, in a fixed order. The Parcel
 * constructor, reached through CREATOR, and readFromParcel read them back in that same order, so
 * all three must change together. equals and hashCode both cover all thirteen fields, so two
 * results are equal only when every field matches.
 */
package com.transsion.kolun.kolunscanner.parcelablebean;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class TwsBleScanResult implements Parcelable {
    private int rssi;
    private String mac;
    private int productSubType;
    private int brandName;
    private String productNameCode;
    private TwsBleScanBroadcastAndPairState broadcastAndPairState;
    private TwsBleScanBoxAndEarbudsStatus boxAndEarbudsStatus;
    private TwsBleScanBatteryInfo batteryInfo;
    private TwsBleScanColorInfo colorInfo;
    private TwsBleScanBLEAudioSupport bLEAudioSupport;
    private TwsBleScanOtherEarbudBTMac otherEarbudBTMac;
    private TwsBleScanFirmwareVersion firmwareVersion;
    /**
     * Travels as a nested Parcelable and takes part in equals and hashCode through
     * ContentValues.equals, which compares the stored key-value pairs.
     */
    private ContentValues reserveMap;

    private TwsBleScanResult() {
    }

    /**
     * Stores every argument by reference, with no copying and no null checks, so the caller's
     * nested objects are shared with this result.
     */
    private TwsBleScanResult(int rssi, String mac, int productSubType, int brandName, String productNameCode, TwsBleScanBroadcastAndPairState broadcastAndPairState, TwsBleScanBoxAndEarbudsStatus boxAndEarbudsStatus, TwsBleScanBatteryInfo batteryInfo, TwsBleScanColorInfo colorInfo, TwsBleScanBLEAudioSupport bLEAudioSupport, TwsBleScanOtherEarbudBTMac otherEarbudBTMac, TwsBleScanFirmwareVersion firmwareVersion, ContentValues reserveMap) {
        this.rssi = rssi;
        this.mac = mac;
        this.productSubType = productSubType;
        this.brandName = brandName;
        this.productNameCode = productNameCode;
        this.broadcastAndPairState = broadcastAndPairState;
        this.boxAndEarbudsStatus = boxAndEarbudsStatus;
        this.batteryInfo = batteryInfo;
        this.colorInfo = colorInfo;
        this.bLEAudioSupport = bLEAudioSupport;
        this.otherEarbudBTMac = otherEarbudBTMac;
        this.firmwareVersion = firmwareVersion;
        this.reserveMap = reserveMap;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used instead of instanceof, so an instance of a subclass never equals a
        // plain TwsBleScanResult, and equality stays symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        TwsBleScanResult that = (TwsBleScanResult) o;
        // The three ints are compared with ==, and the rest go through Objects.equals, so a null
        // field matches only another null field.
        return rssi == that.rssi && productSubType == that.productSubType && brandName == that.brandName && Objects.equals(mac, that.mac) && Objects.equals(productNameCode, that.productNameCode) && Objects.equals(broadcastAndPairState, that.broadcastAndPairState) && Objects.equals(boxAndEarbudsStatus, that.boxAndEarbudsStatus) && Objects.equals(batteryInfo, that.batteryInfo) && Objects.equals(colorInfo, that.colorInfo) && Objects.equals(bLEAudioSupport, that.bLEAudioSupport) && Objects.equals(otherEarbudBTMac, that.otherEarbudBTMac) && Objects.equals(firmwareVersion, that.firmwareVersion) && Objects.equals(reserveMap, that.reserveMap);
    }

    @Override
    public int hashCode() {
        // Hashes the same thirteen fields that equals compares, so equal results give equal
        // hashes. A field added to one method must be added to the other.
        return Objects.hash(rssi, mac, productSubType, brandName, productNameCode, broadcastAndPairState, boxAndEarbudsStatus, batteryInfo, colorInfo, bLEAudioSupport, otherEarbudBTMac, firmwareVersion, reserveMap);
    }

    public int getRssi() {
        return rssi;
    }

    public String getMac() {
        return mac;
    }

    public int getProductSubType() {
        return productSubType;
    }

    public int getBrandName() {
        return brandName;
    }

    public String getProductNameCode() {
        return productNameCode;
    }

    public TwsBleScanBroadcastAndPairState getBroadcastAndPairState() {
        return broadcastAndPairState;
    }

    public TwsBleScanBoxAndEarbudsStatus getBoxAndEarbudsStatus() {
        return boxAndEarbudsStatus;
    }

    public TwsBleScanBatteryInfo getBatteryInfo() {
        return batteryInfo;
    }

    public TwsBleScanColorInfo getColorInfo() {
        return colorInfo;
    }

    public TwsBleScanBLEAudioSupport getbLEAudioSupport() {
        return bLEAudioSupport;
    }

    public TwsBleScanOtherEarbudBTMac getOtherEarbudBTMac() {
        return otherEarbudBTMac;
    }

    public TwsBleScanFirmwareVersion getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * Returns the held map itself, so keys put into it change what equals and hashCode see. Don't
     * change it while this result is stored in a hash-based collection.
     */
    public ContentValues getReserveMap() {
        return reserveMap;
    }

    /**
     * The reads must follow writeToParcel exactly. If productSubType and brandName were swapped,
     * both ints would read without error but hold each other's values. If a string and an int were
     * swapped, every later read would be misaligned. Each nested read passes that class's loader
     * so the matching CREATOR can be found.
     */
    public TwsBleScanResult(Parcel in) {
        rssi = in.readInt();
        mac = in.readString();
        productSubType = in.readInt();
        brandName = in.readInt();
        productNameCode = in.readString();
        broadcastAndPairState = in.readParcelable(TwsBleScanBroadcastAndPairState.class.getClassLoader());
        boxAndEarbudsStatus = in.readParcelable(TwsBleScanBoxAndEarbudsStatus.class.getClassLoader());
        batteryInfo = in.readParcelable(TwsBleScanBatteryInfo.class.getClassLoader());
        colorInfo = in.readParcelable(TwsBleScanColorInfo.class.getClassLoader());
        bLEAudioSupport = in.readParcelable(TwsBleScanBLEAudioSupport.class.getClassLoader());
        otherEarbudBTMac = in.readParcelable(TwsBleScanOtherEarbudBTMac.class.getClassLoader());
        firmwareVersion = in.readParcelable(TwsBleScanFirmwareVersion.class.getClassLoader());
        reserveMap = in.readParcelable(ContentValues.class.getClassLoader());
    }

    /**
     * Parcelable requires this field for unmarshalling. newArray returns an array of the given
     * size with every slot null.
     */
    public static final Creator<TwsBleScanResult> CREATOR = new Creator<TwsBleScanResult>() {
        @Override
        public TwsBleScanResult createFromParcel(Parcel in) {
            return new TwsBleScanResult(in);
        }

        @Override
        public TwsBleScanResult[] newArray(int size) {
            return new TwsBleScanResult[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the layout that both readers depend on.
        dest.writeInt(rssi);
        dest.writeString(mac);
        dest.writeInt(productSubType);
        dest.writeInt(brandName);
        dest.writeString(productNameCode);
        // writeParcelable writes the object's class name before its data, so a null field is
        // written as a null marker and reads back as null.
        dest.writeParcelable(broadcastAndPairState,flags);
        dest.writeParcelable(boxAndEarbudsStatus,flags);
        dest.writeParcelable(batteryInfo,flags);
        dest.writeParcelable(colorInfo,flags);
        dest.writeParcelable(bLEAudioSupport,flags);
        dest.writeParcelable(otherEarbudBTMac,flags);
        dest.writeParcelable(firmwareVersion,flags);
        dest.writeParcelable(reserveMap,flags);
    }

    /**
     * Refills an existing instance in place and overwrites every field, using the same order as
     * the Parcel constructor.
     */
    public void readFromParcel(Parcel in){
        rssi = in.readInt();
        mac = in.readString();
        productSubType = in.readInt();
        brandName = in.readInt();
        productNameCode = in.readString();
        broadcastAndPairState = in.readParcelable(TwsBleScanBroadcastAndPairState.class.getClassLoader());
        boxAndEarbudsStatus = in.readParcelable(TwsBleScanBoxAndEarbudsStatus.class.getClassLoader());
        batteryInfo = in.readParcelable(TwsBleScanBatteryInfo.class.getClassLoader());
        colorInfo = in.readParcelable(TwsBleScanColorInfo.class.getClassLoader());
        bLEAudioSupport = in.readParcelable(TwsBleScanBLEAudioSupport.class.getClassLoader());
        otherEarbudBTMac = in.readParcelable(TwsBleScanOtherEarbudBTMac.class.getClassLoader());
        firmwareVersion = in.readParcelable(TwsBleScanFirmwareVersion.class.getClassLoader());
        reserveMap = in.readParcelable(ContentValues.class.getClassLoader());
    }


}
