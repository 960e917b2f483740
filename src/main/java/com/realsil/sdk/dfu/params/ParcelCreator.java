/*
 * Rebuilds a fixed set of Parcelable types from a Parcel, with one creator instance per type: the
 * int given at construction picks a branch in createFromParcel and the matching array type in
 * newArray. Each branch reads fields in one fixed order, which must be the order in which the
 * type's writer put them, because a Parcel carries no field names. Several branches share
 * conventions: a boolean is an int tested for non-zero, a nullable value is an int presence flag
 * followed by the value only when the flag is non-zero, and a list is an int count followed by its
 * items.
 */
package com.realsil.sdk.dfu.params;

import android.bluetooth.le.ScanResult;
import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.syretro.nebula.devices.tws.bean.TwsBatteryBean;
import com.syretro.nebula.devices.tws.bean.TwsInfoBean;
import com.syretro.nebula.devices.tws.bean.TwsMasterBean;
import com.syretro.nebula.family.bean.CountryCodeData;
import com.syretro.nebula.family.bean.DefaultRoomBean;
import com.syretro.nebula.family.bean.FamilyBean;
import com.syretro.nebula.family.bean.FamilyDetailData;
import com.syretro.nebula.family.bean.FamilyDeviceBean;
import com.syretro.nebula.family.bean.FamilyMemberBean;
import com.syretro.nebula.family.bean.MessageBean;
import com.syretro.nebula.family.bean.MessageList;
import com.syretro.nebula.family.bean.RoomBean;
import com.transsion.athena.data.AppIdData;
import com.transsion.athena.data.TrackData;
import com.transsion.athena.data.TrackDataWrapper;
import com.transsion.baseanidialog.entity.AnimationState;
import com.transsion.baseanidialog.entity.BasePowerEntity;
import com.transsion.baseanidialog.entity.BaseState;
import com.transsion.baseanidialog.entity.ClickEvent;
import com.transsion.baseanidialog.entity.LargeInitEntity;
import com.transsion.baseanidialog.entity.LargeSourceEntity;
import com.transsion.baseanidialog.entity.ScreenDirection;
import com.transsion.baseanidialog.entity.ScreenType;
import com.transsion.baseanidialog.entity.VideoSource;
import com.transsion.iotservice.basesdk.aidl.bean.WlsBluetoothDevice;
import com.transsion.iotservice.sdk.ble.internal.ability.bean.TransTwsBleScanBroadcastAndPairState;
import com.transsion.iotservice.sdk.ble.internal.ability.bean.TransTwsBleScanResult;
import com.transsion.iotservice.sdk.ble.internal.base.scan.BaseScanResult;
import com.transsion.iotservice.sdk.ble.internal.base.scan.impl.system.TwsProtocolScanResult;
import com.transsion.kolun.kolunscanner.parcelablebean.TwsBleScanBLEAudioSupport;
import com.transsion.kolun.kolunscanner.parcelablebean.TwsBleScanBatteryInfo;
import com.transsion.kolun.kolunscanner.parcelablebean.TwsBleScanBoxAndEarbudsStatus;
import com.transsion.kolun.kolunscanner.parcelablebean.TwsBleScanColorInfo;
import com.transsion.kolun.kolunscanner.parcelablebean.TwsBleScanFirmwareVersion;
import com.transsion.kolun.kolunscanner.parcelablebean.TwsBleScanOtherEarbudBTMac;

import java.io.File;
import java.util.ArrayList;

import oneid.Intrinsics;

/**
 * Shared creator for several parcelable classes; the class id selects which type is built.
 */
public final class ParcelCreator implements Parcelable.Creator {

    /**
     * Set once at construction and never changed; ids 0 to 28 each map to one type, and any other
     * value falls through to TwsProtocolScanResult in both methods.
     */
    public final int classId;

    public ParcelCreator(int classId) {
        this.classId = classId;
    }

    /**
     * Each branch consumes exactly the values its type wrote, leaving the parcel positioned at
     * whatever follows, so the nested reads in case 21, case 27 and the default can hand the same
     * parcel to another creator mid-stream.
     */
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int type = this.classId;
        // Shared slot for the one nullable value a branch reads by hand; it starts null, so when
        // the presence flag is zero the constructor receives null with no further assignment.
        Object nullableValue = null;
        switch (type) {
            case 0:
                // Ids 0, 13, 14 and 15 hand the whole parcel to the type's own Parcel constructor,
                // which alone defines their read order.
                return new QcConfig(parcel);
            case 1: {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                // Presence flag then value: a parcel holding 1, 42 gives 42 and consumes two ints,
                // while 0 gives null and consumes one; the flag read sits in the condition, so it
                // always comes before the value.
                Integer optInt1 = parcel.readInt() == 0 ? null : Integer.valueOf(parcel.readInt());
                Integer optInt2 = parcel.readInt() == 0 ? null : Integer.valueOf(parcel.readInt());
                if (parcel.readInt() != 0) {
                    nullableValue = Integer.valueOf(parcel.readInt());
                }
                return new TwsBatteryBean(optInt1, optInt2, (Integer) nullableValue);
            }
            case 2: {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                String string1 = parcel.readString();
                Integer optInt1 = parcel.readInt() == 0 ? null : Integer.valueOf(parcel.readInt());
                Integer optInt2 = parcel.readInt() == 0 ? null : Integer.valueOf(parcel.readInt());
                Integer optInt3 = parcel.readInt() == 0 ? null : Integer.valueOf(parcel.readInt());
                // The int is tested for non-zero, so any value other than 0, not only 1, reads as
                // true.
                boolean flag1 = parcel.readInt() != 0;
                Integer optInt4 = parcel.readInt() == 0 ? null : Integer.valueOf(parcel.readInt());
                // These ints have no presence flag, so each always consumes exactly one int from
                // the parcel whatever its value.
                int int1 = parcel.readInt();
                int int2 = parcel.readInt();
                int int3 = parcel.readInt();
                int int4 = parcel.readInt();
                // flagCount prefixes the list; a count of 0 yields an empty list and reads nothing
                // more, while a negative count makes the ArrayList constructor throw
                // IllegalArgumentException before the loop runs.
                int flagCount = parcel.readInt();
                ArrayList flags = new ArrayList(flagCount);
                for (int i = 0; i != flagCount; i++) {
                    flags.add(Boolean.valueOf(parcel.readInt() != 0));
                }
                String string2 = parcel.readString();
                String string3 = parcel.readString();
                int int5 = parcel.readInt();
                int int6 = parcel.readInt();
                int int7 = parcel.readInt();
                boolean flag2 = parcel.readInt() != 0;
                // This optional int lands in nullableValue and reaches the constructor as its
                // eighteenth argument.
                if (parcel.readInt() != 0) {
                    nullableValue = Integer.valueOf(parcel.readInt());
                }
                int int8 = parcel.readInt();
                int int9 = parcel.readInt();
                int int10 = parcel.readInt();
                int int11 = parcel.readInt();
                int int12 = parcel.readInt();
                int int13 = parcel.readInt();
                int int14 = parcel.readInt();
                int int15 = parcel.readInt();
                int int16 = parcel.readInt();
                int int17 = parcel.readInt();
                int int18 = parcel.readInt();
                int int19 = parcel.readInt();
                // Both lists use the count-then-items layout, each item read through
                // readParcelable with TwsInfoBean's class loader, so every item is preceded by its
                // class name in the parcel.
                int firstListSize = parcel.readInt();
                ArrayList firstList = new ArrayList(firstListSize);
                for (int i = 0; i != firstListSize; i++) {
                    firstList.add(parcel.readParcelable(TwsInfoBean.class.getClassLoader()));
                }
                int secondListSize = parcel.readInt();
                ArrayList secondList = new ArrayList(secondListSize);
                for (int i = 0; i != secondListSize; i++) {
                    secondList.add(parcel.readParcelable(TwsInfoBean.class.getClassLoader()));
                }
                int int20 = parcel.readInt();
                int int21 = parcel.readInt();
                int int22 = parcel.readInt();
                int int23 = parcel.readInt();
                int int24 = parcel.readInt();
                int int25 = parcel.readInt();
                int int26 = parcel.readInt();
                int int27 = parcel.readInt();
                int int28 = parcel.readInt();
                int int29 = parcel.readInt();
                int int30 = parcel.readInt();
                int int31 = parcel.readInt();
                int int32 = parcel.readInt();
                int int33 = parcel.readInt();
                int int34 = parcel.readInt();
                int int35 = parcel.readInt();
                // Forty-eight arguments in the exact order read above; inserting or moving a field
                // here means changing the writer in the same way, or every later read is shifted.
                return new TwsInfoBean(string1, optInt1, optInt2, optInt3, flag1, optInt4, int1, int2, int3, int4, flags, string2, string3, int5, int6, int7, flag2, (Integer) nullableValue, int8, int9, int10, int11, int12, int13, int14, int15, int16, int17, int18, int19, firstList, secondList, int20, int21, int22, int23, int24, int25, int26, int27, int28, int29, int30, int31, int32, int33, int34, int35);
            }
            case 3:
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                // Reads happen inside the argument list, which Java evaluates left to right, so
                // the argument order is the wire order: int, two strings, boolean, int, boolean.
                return new TwsMasterBean(parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readInt() != 0, parcel.readInt(), parcel.readInt() != 0);
            case 4: {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                int int1 = parcel.readInt();
                String string1 = parcel.readString();
                String string2 = parcel.readString();
                // The last int is read inline after the locals, so it is the fourth field on the
                // wire.
                return new CountryCodeData(int1, string1, string2, parcel.readInt());
            }
            case 5:
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                return new DefaultRoomBean(parcel.readString(), parcel.readInt() != 0, parcel.readInt() != 0);
            case 6: {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                long long1 = parcel.readLong();
                long long2 = parcel.readLong();
                long long3 = parcel.readLong();
                String string1 = parcel.readString();
                int int1 = parcel.readInt();
                int int2 = parcel.readInt();
                boolean flag1 = parcel.readInt() != 0;
                boolean flag2 = parcel.readInt() != 0;
                return new FamilyBean(long1, long2, long3, string1, int1, int2, flag1, flag2, parcel.readString());
            }
            case 7:
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                // Wire order is two longs, a string and a boolean, matching the argument order.
                return new FamilyDetailData(parcel.readLong(), parcel.readLong(), parcel.readString(), parcel.readInt() != 0);
            case 8: {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                long long1 = parcel.readLong();
                String string1 = parcel.readString();
                String string2 = parcel.readString();
                String string3 = parcel.readString();
                String string4 = parcel.readString();
                // optInt and optBool both use a presence flag; optBool then needs a second int
                // tested for non-zero, so a present false is written as 1, 0 and an absent one as
                // a single 0.
                Integer optInt = parcel.readInt() == 0 ? null : Integer.valueOf(parcel.readInt());
                String string5 = parcel.readString();
                long long2 = parcel.readLong();
                boolean flag1 = parcel.readInt() != 0;
                long long3 = parcel.readLong();
                Boolean optBool = parcel.readInt() == 0 ? null : Boolean.valueOf(parcel.readInt() != 0);
                if (parcel.readInt() != 0) {
                    nullableValue = Integer.valueOf(parcel.readInt());
                }
                // The three trailing strings are read inline after nullableValue, so they are the
                // last three fields on the wire.
                return new FamilyDeviceBean(long1, string1, string2, string3, string4, optInt, string5, long2, flag1, long3, optBool, (Integer) nullableValue, parcel.readString(), parcel.readString(), parcel.readString());
            }
            case 9: {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                long long1 = parcel.readLong();
                long long2 = parcel.readLong();
                String string1 = parcel.readString();
                int int1 = parcel.readInt();
                String string2 = parcel.readString();
                long long3 = parcel.readLong();
                boolean flag1 = parcel.readInt() != 0;
                boolean flag2 = parcel.readInt() != 0;
                return new FamilyMemberBean(long1, long2, string1, int1, string2, long3, flag1, flag2);
            }
            case 10: {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                long long1 = parcel.readLong();
                long long2 = parcel.readLong();
                String string1 = parcel.readString();
                String string2 = parcel.readString();
                boolean flag1 = parcel.readInt() != 0;
                String string3 = parcel.readString();
                long long3 = parcel.readLong();
                int int1 = parcel.readInt();
                int int2 = parcel.readInt();
                String string4 = parcel.readString();
                String string5 = parcel.readString();
                // Two nullable longs: each is an int presence flag followed by a long read with
                // readLong only when the flag is non-zero, so an absent value takes one int and a
                // present one an int plus a long.
                Long optLong = parcel.readInt() == 0 ? null : Long.valueOf(parcel.readLong());
                if (parcel.readInt() != 0) {
                    nullableValue = Long.valueOf(parcel.readLong());
                }
                return new MessageBean(long1, long2, string1, string2, flag1, string3, long3, int1, int2, string4, string5, optLong, (Long) nullableValue, parcel.readString());
            }
            case 11: {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                int int1 = parcel.readInt();
                // The first int is taken into a local and the rest read inline, giving the wire
                // order int, boolean, int, int.
                return new MessageList(int1, parcel.readInt() != 0, parcel.readInt(), parcel.readInt());
            }
            case 12: {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                long long1 = parcel.readLong();
                String string1 = parcel.readString();
                boolean flag1 = parcel.readInt() != 0;
                boolean flag2 = parcel.readInt() != 0;
                int int1 = parcel.readInt();
                long long2 = parcel.readLong();
                return new RoomBean(long1, string1, flag1, flag2, int1, long2);
            }
            case 13:
                return new AppIdData(parcel);
            case 14:
                return new TrackData(parcel);
            case 15:
                return new TrackDataWrapper(parcel);
            case 16: {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                // Cases 16, 18, 19, 22 and 23 each read one int and pass it to a single-argument
                // constructor.
                int state = parcel.readInt();
                return new AnimationState(state);
            }
            case 17:
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                // The optional int comes before the boolean on the wire, so the flag and value
                // must be consumed first.
                if (parcel.readInt() != 0) {
                    nullableValue = Integer.valueOf(parcel.readInt());
                }
                return new BasePowerEntity((Integer) nullableValue, parcel.readInt() != 0);
            case 18: {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                int state = parcel.readInt();
                return new BaseState(state);
            }
            case 19: {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                int event = parcel.readInt();
                return new ClickEvent(event);
            }
            case 20:
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                // The nested BaseState goes through readParcelable with LargeInitEntity's class
                // loader, so it is preceded by its class name rather than by a presence flag.
                return new LargeInitEntity((BaseState) parcel.readParcelable(LargeInitEntity.class.getClassLoader()), parcel.readString(), parcel.readInt() != 0, parcel.readInt() != 0);
            case 21: {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                String string1 = parcel.readString();
                String string2 = parcel.readString();
                String string3 = parcel.readString();
                boolean flag1 = parcel.readInt() != 0;
                boolean flag2 = parcel.readInt() != 0;
                // The nested VideoSource is stored inline: a presence flag, then its fields read
                // directly by its CREATOR with no class name, which leaves the parcel at the final
                // boolean.
                if (parcel.readInt() != 0) {
                    nullableValue = VideoSource.CREATOR.createFromParcel(parcel);
                }
                return new LargeSourceEntity(string1, string2, string3, flag1, flag2, (VideoSource) nullableValue, parcel.readInt() != 0);
            }
            case 22: {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                int direction = parcel.readInt();
                return new ScreenDirection(direction);
            }
            case 23: {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                int screenType = parcel.readInt();
                return new ScreenType(screenType);
            }
            case 24: {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                String string1 = parcel.readString();
                // The value comes from readSerializable and is cast to File, so a parcel holding
                // another serialized type fails here with a ClassCastException.
                File file = (File) parcel.readSerializable();
                if (parcel.readInt() != 0) {
                    nullableValue = Integer.valueOf(parcel.readInt());
                }
                return new VideoSource(string1, file, (Integer) nullableValue);
            }
            case 25:
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                // Three strings, five ints and a boolean, read in argument order.
                return new WlsBluetoothDevice(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt() != 0);
            case 26:
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                // Four booleans, each an int tested for non-zero.
                return new TransTwsBleScanBroadcastAndPairState(parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0);
            case 27:
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                // The broadcast-and-pair state is read inline through its CREATOR with no presence
                // flag, unlike the seven readParcelable values after it, each of which carries its
                // own class name and is loaded with TransTwsBleScanResult's class loader.
                return new TransTwsBleScanResult(parcel.readInt(), parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readString(), (TransTwsBleScanBroadcastAndPairState) TransTwsBleScanBroadcastAndPairState.CREATOR.createFromParcel(parcel), (TwsBleScanBoxAndEarbudsStatus) parcel.readParcelable(TransTwsBleScanResult.class.getClassLoader()), (TwsBleScanBatteryInfo) parcel.readParcelable(TransTwsBleScanResult.class.getClassLoader()), (TwsBleScanColorInfo) parcel.readParcelable(TransTwsBleScanResult.class.getClassLoader()), (TwsBleScanBLEAudioSupport) parcel.readParcelable(TransTwsBleScanResult.class.getClassLoader()), (TwsBleScanOtherEarbudBTMac) parcel.readParcelable(TransTwsBleScanResult.class.getClassLoader()), (TwsBleScanFirmwareVersion) parcel.readParcelable(TransTwsBleScanResult.class.getClassLoader()), (ContentValues) parcel.readParcelable(TransTwsBleScanResult.class.getClassLoader()));
            case 28:
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                // Case 28 and the default both start with an int and a platform ScanResult loaded
                // through readParcelable.
                return new BaseScanResult(parcel.readInt(), (ScanResult) parcel.readParcelable(BaseScanResult.class.getClassLoader()));
            default:
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                // Any classId not matched above lands here; the trailing TransTwsBleScanResult is
                // read inline through its CREATOR, so its fields follow the ScanResult directly on
                // the wire.
                return new TwsProtocolScanResult(parcel.readInt(), (ScanResult) parcel.readParcelable(TwsProtocolScanResult.class.getClassLoader()), (TransTwsBleScanResult) TransTwsBleScanResult.CREATOR.createFromParcel(parcel));
        }
    }

    /**
     * Must map each classId to the same type as createFromParcel so typed array reads get arrays
     * of the right element class; size 0 gives an empty array and a negative size throws
     * NegativeArraySizeException.
     */
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        switch (this.classId) {
            case 0:
                return new QcConfig[size];
            case 1:
                return new TwsBatteryBean[size];
            case 2:
                return new TwsInfoBean[size];
            case 3:
                return new TwsMasterBean[size];
            case 4:
                return new CountryCodeData[size];
            case 5:
                return new DefaultRoomBean[size];
            case 6:
                return new FamilyBean[size];
            case 7:
                return new FamilyDetailData[size];
            case 8:
                return new FamilyDeviceBean[size];
            case 9:
                return new FamilyMemberBean[size];
            case 10:
                return new MessageBean[size];
            case 11:
                return new MessageList[size];
            case 12:
                return new RoomBean[size];
            case 13:
                return new AppIdData[size];
            case 14:
                return new TrackData[size];
            case 15:
                return new TrackDataWrapper[size];
            case 16:
                return new AnimationState[size];
            case 17:
                return new BasePowerEntity[size];
            case 18:
                return new BaseState[size];
            case 19:
                return new ClickEvent[size];
            case 20:
                return new LargeInitEntity[size];
            case 21:
                return new LargeSourceEntity[size];
            case 22:
                return new ScreenDirection[size];
            case 23:
                return new ScreenType[size];
            case 24:
                return new VideoSource[size];
            case 25:
                return new WlsBluetoothDevice[size];
            case 26:
                return new TransTwsBleScanBroadcastAndPairState[size];
            case 27:
                return new TransTwsBleScanResult[size];
            case 28:
                return new BaseScanResult[size];
            // Unmatched ids again map to TwsProtocolScanResult, matching the default branch of
            // createFromParcel.
            default:
                return new TwsProtocolScanResult[size];
        }
    }
}
