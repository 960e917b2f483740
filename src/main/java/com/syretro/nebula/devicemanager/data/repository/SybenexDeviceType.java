/*
 * Bridges one SybenexDevice into the DeviceType API. Calls that take an address check it and then
 * hand it straight to the device, while the display name, pid, icon and control-page path are read
 * from the device's config on every call. initDeviceType is the only place that sets the
 * room-support flag and the control-page class name, so isSupportRoomProperty and
 * getIotCardControlPageClassName reflect only what the last initDeviceType call stored.
 * getLocalResIcon resolves the configured icon name through the base-class context and gives 0
 * when that context is absent.
 */
package com.syretro.nebula.devicemanager.data.repository;

import android.content.Context;
import android.content.res.Resources;

import com.syretro.nebula.device.SybenexDevice;
import com.syretro.nebula.device.base.DeviceType;
import com.syretro.nebula.device.base.callback.IDeviceConnectStateCallback;
import com.syretro.nebula.device.base.callback.IDeviceUiStateCallback;
import com.syretro.nebula.librarybase.extension.StringExKt;

import java.util.HashMap;

import oneid.Intrinsics;

/**
 * Adapts a SybenexDevice to the DeviceType contract: every call is forwarded to the device or read
 * from its device config.
 */
public final class SybenexDeviceType extends DeviceType {
    /**
     * The single device this adapter forwards to. It is fixed at construction, and every config
     * lookup reads its current device config.
     */
    public final SybenexDevice sybenexDevice;

    public SybenexDeviceType(SybenexDevice sybenexDevice) {
        this.sybenexDevice = sybenexDevice;
    }

    @Override
    public final void connect(String deviceAddress, String extra) {
        Intrinsics.checkNotNullParameter(deviceAddress, "deviceAddress");
        this.sybenexDevice.connect(deviceAddress, extra);
    }

    @Override
    public final void disconnect(String deviceAddress) {
        Intrinsics.checkNotNullParameter(deviceAddress, "deviceAddress");
        this.sybenexDevice.disconnect(deviceAddress);
    }

    @Override
    public final String getARouterControlPagePath() {
        return this.sybenexDevice.getDeviceConfig().getControlPagePath();
    }

    @Override
    public final Object getCardContent(boolean flag, String deviceAddress, SybenexDevice.CardDataType cardDataType) {
        Intrinsics.checkNotNullParameter(deviceAddress, "deviceAddress");
        Intrinsics.checkNotNullParameter(cardDataType, "cardDataType");
        return this.sybenexDevice.getCardContent(flag, deviceAddress, cardDataType);
    }

    @Override
    public final HashMap getCardContents(boolean flag, String deviceAddress) {
        Intrinsics.checkNotNullParameter(deviceAddress, "deviceAddress");
        return this.sybenexDevice.getCardContents(flag, deviceAddress);
    }

    @Override
    public final String getDisplayName() {
        return this.sybenexDevice.getDeviceConfig().getDisplayName();
    }

    @Override
    public final String getIotCardControlPageClassName() {
        // Returns the cached class name that initDeviceType copied from the device config, not a
        // fresh config read.
        return getMIotCardControlPageClassName();
    }

    /**
     * Treats the config icon string as a drawable resource name in the app's own package. With no
     * context it returns 0 early, and Resources.getIdentifier also returns 0 when no drawable of
     * that name exists, so callers must handle 0 as "no icon".
     */
    @Override
    public final int getLocalResIcon() {
        Context mContext = getMContext();
        String packageName = null;
        Resources resources = mContext != null ? mContext.getResources() : null;
        if (resources == null) {
            return 0;
        }
        String icon = this.sybenexDevice.getDeviceConfig().getIcon();
        Context mContext2 = getMContext();
        if (mContext2 != null) {
            packageName = mContext2.getPackageName();
        }
        return resources.getIdentifier(icon, "drawable", packageName);
    }

    @Override
    public final String getPid() {
        return this.sybenexDevice.getDeviceConfig().getPid();
    }

    @Override
    public final void initDeviceType(Context context, IDeviceConnectStateCallback iDeviceConnectStateCallback, IDeviceUiStateCallback iDeviceUiStateCallback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(iDeviceConnectStateCallback, "iDeviceConnectStateCallback");
        Intrinsics.checkNotNullParameter(iDeviceUiStateCallback, "iDeviceUiStateCallback");
        super.initDeviceType(context, iDeviceConnectStateCallback, iDeviceUiStateCallback);
        boolean supportsRoom = false;
        // Both values are derived from the pid. For example, a pid whose device type is 0 gives
        // false whatever its subtype, a subtype of 8 gives false whatever its type, and any other
        // combination gives true.
        if (StringExKt.getDeviceSubType(getPid()) != 8 && StringExKt.getDeviceType(getPid()) != 0) {
            supportsRoom = true;
        }
        // Both values are cached in base-class state here and read back by isSupportRoomProperty
        // and getIotCardControlPageClassName.
        setMIsSupportRoomProperty(supportsRoom);
        setMIotCardControlPageClassName(this.sybenexDevice.getDeviceConfig().getControlPageClassName());
    }

    @Override
    public final boolean isSupportRoomProperty() {
        return getMIsSupportRoomProperty();
    }

    @Override
    public final boolean isVisibleInLocalSupportList() {
        return this.sybenexDevice.isVisibleInLocalSupportList();
    }

    @Override
    public final void onCardHide(String deviceAddress) {
        Intrinsics.checkNotNullParameter(deviceAddress, "deviceAddress");
        this.sybenexDevice.onCardHide(deviceAddress);
    }

    @Override
    public final void onCardShow(String deviceAddress) {
        Intrinsics.checkNotNullParameter(deviceAddress, "deviceAddress");
        this.sybenexDevice.onCardShow(deviceAddress);
    }

    @Override
    public final void unbind(String deviceAddress) {
        Intrinsics.checkNotNullParameter(deviceAddress, "deviceAddress");
        // Unbinding maps to the device's remove call for that address; no other cleanup happens in
        // this class.
        this.sybenexDevice.remove(deviceAddress);
    }
}
