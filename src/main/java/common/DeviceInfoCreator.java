/*
 * Rebuilds DeviceInfo objects from a Parcel for Android's Parcelable machinery. createFromParcel
 * rejects a null parcel and hands it to the DeviceInfo constructor, and newArray allocates an
 * array of the requested size filled with nulls.
 */
package common;

import android.os.Parcel;
import android.os.Parcelable;

import com.obrevo.protocol.utils.DeviceInfo;

import oneid.Intrinsics;

public final class DeviceInfoCreator implements Parcelable.Creator<DeviceInfo> {
    public DeviceInfoCreator() {
    }

    @Override
    public final DeviceInfo createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        return new DeviceInfo(parcel);
    }

    @Override
    public final DeviceInfo[] newArray(int size) {
        return new DeviceInfo[size];
    }
}
