/*
 * Acts as the Parcelable.Creator for seventeen types, picking one by the typeId fixed at
 * construction. createFromParcel and newArray switch on the same ids, so an id yields an object
 * and an array of matching type. Ids 0–8 and 14–15 use each type's Parcel constructor, 9–12 read
 * fields inline, 13 uses a two-argument constructor, and every other id falls to IQRParameter.
 * Each type's CREATOR must pass its own id, as KolunTrackingEvent does with 0.
 */
package com.transsion.kolun.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.transsion.kolun.kolunscanner.parcelablebean.CustomWifiConfiguration;
import com.transsion.kolun.kolunscanner.parcelablebean.TwsBleScanBLEAudioSupport;
import com.transsion.kolun.kolunscanner.parcelablebean.TwsBleScanBatteryInfo;
import com.transsion.kolun.kolunscanner.parcelablebean.TwsBleScanBoxAndEarbudsStatus;
import com.transsion.kolun.kolunscanner.parcelablebean.TwsBleScanBroadcastAndPairState;
import com.transsion.kolun.kolunscanner.parcelablebean.TwsBleScanColorInfo;
import com.transsion.kolun.kolunscanner.parcelablebean.TwsBleScanFirmwareVersion;
import com.transsion.kolun.kolunscanner.parcelablebean.TwsBleScanOtherEarbudBTMac;
import com.transsion.welifeanidialog.entity.AirPowerEntity;
import com.transsion.welifeanidialog.entity.AirState;
import com.transsion.welifeanidialog.entity.AnimationEntity;
import com.transsion.welifeanidialog.entity.DownloadMode;
import com.transsion.widgetslib.view.indicator.OSWatchPageIndicator$SaveState;

import org.bradarex.transsion.aiot.aidl.IBluetoothBean;
import org.bradarex.transsion.aiot.aidl.IProxiInterDevice;
import org.bradarex.transsion.aiot.aidl.IQRParameter;

/**
 * One creator shared by several Parcelable types; typeId selects the type.
 */
public final class SharedParcelableCreator implements Parcelable.Creator {
    /**
     * Set once per CREATOR; 0 through 15 pick a listed type and any other value, negatives
     * included, selects IQRParameter.
     */
    public final int typeId;

    public SharedParcelableCreator(int typeId) {
        this.typeId = typeId;
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // Inline reads must follow the exact order the matching writer used, since a Parcel
        // carries no field names or types.
        switch (typeId) {
            case 0:
                return new KolunTrackingEvent(parcel);
            case 1:
                return new CustomWifiConfiguration(parcel);
            case 2:
                return new TwsBleScanBLEAudioSupport(parcel);
            case 3:
                return new TwsBleScanBatteryInfo(parcel);
            case 4:
                return new TwsBleScanBoxAndEarbudsStatus(parcel);
            case 5:
                return new TwsBleScanBroadcastAndPairState(parcel);
            case 6:
                return new TwsBleScanColorInfo(parcel);
            case 7:
                return new TwsBleScanFirmwareVersion(parcel);
            case 8:
                return new TwsBleScanOtherEarbudBTMac(parcel);
            // Java evaluates arguments left to right, so the parcel must hold an optional Integer,
            // a boolean as int, an optional Integer, a boolean, then an optional Integer; ints 1,
            // 80, 0, 0, 1, 1, 5 decode to 80, false, null, true, 5.
            case 9:
                // nullable Integer fields are preceded by a presence flag
                return new AirPowerEntity(parcel.readInt() == 0 ? null : Integer.valueOf(parcel.readInt()),
                        parcel.readInt() != 0,
                        parcel.readInt() == 0 ? null : Integer.valueOf(parcel.readInt()),
                        parcel.readInt() != 0,
                        parcel.readInt() == 0 ? null : Integer.valueOf(parcel.readInt()));
            // Reads exactly one int for the constructor; the writer must have written one int and
            // nothing more for this type.
            case 10:
                return new AirState(parcel.readInt());
            // Expects one int followed by ten strings, written in the same order as the
            // constructor arguments.
            case 11:
                return new AnimationEntity(parcel.readInt(), parcel.readString(), parcel.readString(),
                        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
            case 12:
                return new DownloadMode(parcel.readInt());
            // Passes the parcel together with the fixed second argument 0.
            case 13:
                return new OSWatchPageIndicator$SaveState(parcel, 0);
            case 14:
                return new IBluetoothBean(parcel);
            case 15:
                return new IProxiInterDevice(parcel);
            // Catch-all: an id outside 0–15 builds an IQRParameter instead of failing, so a wrong
            // id decodes silently as that type.
            default:
                return new IQRParameter(parcel);
        }
    }

    /**
     * Mirrors createFromParcel's mapping so the array's component type matches the objects
     * created; size goes straight to allocation, so a negative size throws
     * NegativeArraySizeException.
     */
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        switch (typeId) {
            case 0:
                return new KolunTrackingEvent[size];
            case 1:
                return new CustomWifiConfiguration[size];
            case 2:
                return new TwsBleScanBLEAudioSupport[size];
            case 3:
                return new TwsBleScanBatteryInfo[size];
            case 4:
                return new TwsBleScanBoxAndEarbudsStatus[size];
            case 5:
                return new TwsBleScanBroadcastAndPairState[size];
            case 6:
                return new TwsBleScanColorInfo[size];
            case 7:
                return new TwsBleScanFirmwareVersion[size];
            case 8:
                return new TwsBleScanOtherEarbudBTMac[size];
            case 9:
                return new AirPowerEntity[size];
            case 10:
                return new AirState[size];
            case 11:
                return new AnimationEntity[size];
            case 12:
                return new DownloadMode[size];
            case 13:
                return new OSWatchPageIndicator$SaveState[size];
            case 14:
                return new IBluetoothBean[size];
            case 15:
                return new IProxiInterDevice[size];
            default:
                return new IQRParameter[size];
        }
    }
}
