/*
 * A Room row for one device in a family, also passed between Android components as a Parcelable.
 * Constructor properties are stored, while the @Ignore body properties are screen-only
 * ObservableFields. Under @Parcelize, only constructor properties are written to the parcel, so
 * body fields return to their defaults after unparcelling. Reading showNewFlag or switchState
 * first refreshes its value through a service lookup, and priority is worked out from pairedDevice
 * on each read.
 */
package com.syretro.nebula.family.bean

import android.os.Parcelable
import android.view.View
import androidx.annotation.Keep
import androidx.databinding.ObservableField
import androidx.room.Entity
import androidx.room.Ignore
import com.syretro.nebula.device.base.PairedDevice
import com.syretro.nebula.device.base.state.ConnectState
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.matter.IMatterInfoSpi
import com.syretro.nebula.librarybase.interfaces.tws.ITwsDeviceSpi
import com.syretro.nebula.librarybase.utils.DidUtil
import kotlinx.parcelize.Parcelize

/**
 * A row is unique per familyId and applianceId pair, so the same applianceId can appear again
 * under a different familyId.
 */
@Entity(primaryKeys = ["familyId", "applianceId"])
@Keep
@Parcelize
data class FamilyDeviceBean(
    var familyId: Long = 0,
    var pid: String = "",
    var did: String = "",
    var deviceName: String = "",
    var remoteUrl: String? = "",
    var localRes: Int? = 0,
    var deviceRoom: String? = "",
    var applianceId: Long = 0,
    @Ignore var isSelected: Boolean = false,
    var deviceJoinTime: Long = 0,
    var onlineStatus: Boolean? = false,
    var curDevConnectNum: Int? = 0,
    var mac: String? = "",
    var bleFirmwareVersion: String? = "",
    var extraGsonStr: String? = "",
) : Parcelable {
    /**
     * This stays null until something assigns it, and while it is null, priority gives 0.
     */
    @Ignore
    var pairedDevice: PairedDevice? = null

    //组网设备数量
    @Ignore
    var connectedCount: ObservableField<Int> = ObservableField(0)

    //联网设备电量
    @Ignore
    var batteryValue: ObservableField<Int> = ObservableField(0)

    @Ignore
    var batteryIcon: ObservableField<Int> = ObservableField(-1)

    //左右耳机电量
    @Ignore
    var leftBatteryValue: ObservableField<Int> = ObservableField(0)

    @Ignore
    var leftBatteryIcon: ObservableField<Int> = ObservableField(-1)

    @Ignore
    var rightBatteryValue: ObservableField<Int> = ObservableField(0)

    @Ignore
    var rightBatteryIcon: ObservableField<Int> = ObservableField(-1)

    //需要展示新消息红点标记
    @Ignore
    var showNewFlag: ObservableField<Boolean> = ObservableField(false)
        get() {
            // Each read repeats this lookup. If no ITwsDeviceSpi is found, the flag keeps its last
            // value. The callback sets the same field that is returned, so any binding observing
            // it sees the value whenever the callback runs.
            ServiceLoaderExt.loadFirstClass(ITwsDeviceSpi::class.java)?.apply {
                val parseDid = DidUtil.parseDid(did, pid)
                this.isNeedShowNewFlag(parseDid) { field.set(it) }
            }
            return field
        }

    @Ignore
    var showSwitch: ObservableField<Int> = ObservableField(View.INVISIBLE)

    // 不持久化相关数据
    @Ignore
    var switchState: ObservableField<Boolean?> = ObservableField()
        get() {
            val parseDid = DidUtil.parseDid(did, pid)

            // If no IMatterInfoSpi is found, or pid is not a Matter device, the state is forced to
            // false. Otherwise the local switch state is stored as given, which may be null.
            ServiceLoaderExt.loadFirstClass(IMatterInfoSpi::class.java)
                .let {
                    if (it?.isMatterDevice(pid) == true) {
                        val bool = it?.getMatterDeviceSwitchStateLocal(parseDid)
                        field.set(bool)
                    } else {
                        field.set(false)
                    }
                }
            return field
        }

    /**
     * Order of the card on the Home tab, higher first: 1 while the device is connected (connect
     * states 1 and 3), else 0. Read again on every sort.
     */
    val priority: Int
        get() {
            // A null pairedDevice makes state null, which matches neither constant, so the result
            // is 0.
            val state = pairedDevice?.connectState?.value
            return if (state == ConnectState.STATE_CONNECTED || state == ConnectState.STATE_ONLINE) 1 else 0
        }

    /**
     * This leaves out showNewFlag and switchState, so printing the bean never runs their lookups.
     * The ObservableFields are printed as objects, not just their values.
     */
    override fun toString(): String {
        return "FamilyDeviceBean(familyId=$familyId, pid='$pid', did='$did', deviceName='$deviceName', " +
            "remoteUrl=$remoteUrl, localRes=$localRes, deviceRoom=$deviceRoom, applianceId=$applianceId, " +
            "isSelected=$isSelected, deviceJoinTime=$deviceJoinTime, onlineStatus=$onlineStatus, " +
            "curDevConnectNum=$curDevConnectNum, mac=$mac,  pairedDevice=$pairedDevice, " +
            "connectedCount=$connectedCount, batteryValue=$batteryValue, batteryIcon=$batteryIcon, " +
            "leftBatteryValue=$leftBatteryValue, leftBatteryIcon=$leftBatteryIcon, " +
            "rightBatteryValue=$rightBatteryValue, rightBatteryIcon=$rightBatteryIcon," +
            "extraGsonStr:$extraGsonStr)"
    }
}
