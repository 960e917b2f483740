/*
 * Adapts a DeviceItemBeanOnline record to the DeviceType contract so that the device it describes
 * can be listed. Each call reads the name, pid, icon URL, minimum app version, SPP minimum version
 * and earphone-reset support from the record. Everything tied to a live connection does nothing:
 * connect, disconnect, unbind and card show or hide only log the address, card content is empty or
 * null, and supportConnect returns false.
 */
package com.syretro.nebula.devicemanager.data.device;

import com.syretro.nebula.device.SybenexDevice;
import com.syretro.nebula.device.base.DeviceType;
import com.syretro.nebula.device.base.DeviceTypeIcon;
import com.syretro.nebula.devicemanager.data.model.DeviceItemBeanOnline;
import com.syretro.nebula.devicemanager.data.utils.LogUtil;

import java.util.HashMap;

import oneid.Intrinsics;

public final class OnlineDeviceType extends DeviceType {
    /**
     * Set once in the constructor. The getters read it on every call instead of caching values, so
     * later changes to the bean show through.
     */
    public final DeviceItemBeanOnline mOnlineDevice;

    public OnlineDeviceType(DeviceItemBeanOnline deviceItemBeanOnline) {
        this.mOnlineDevice = deviceItemBeanOnline;
    }

    @Override
    public String getARouterControlPagePath() {
        // An empty route, meaning this type has no control page.
        return "";
    }

    @Override
    public HashMap getCardContents(boolean flag, String deviceAddress) {
        Intrinsics.checkNotNullParameter(deviceAddress, "deviceAddress");
        // The address is checked for null first. Each call then returns a new, empty map.
        return new HashMap();
    }

    @Override
    public Object getCardContent(boolean flag, String deviceAddress, SybenexDevice.CardDataType cardDataType) {
        Intrinsics.checkNotNullParameter(deviceAddress, "deviceAddress");
        Intrinsics.checkNotNullParameter(cardDataType, "cardDataType");
        return null;
    }

    @Override
    public String getDisplayName() {
        return this.mOnlineDevice.getName();
    }

    @Override
    public DeviceTypeIcon getIcons() {
        // The icon comes from the record's URL with 0 as its second argument. getLocalResIcon
        // likewise returns 0.
        return new DeviceTypeIcon(this.mOnlineDevice.getUrl(), 0);
    }

    @Override
    public String getIotCardControlPageClassName() {
        return "";
    }

    @Override
    public int getLocalResIcon() {
        return 0;
    }

    @Override
    public String getPid() {
        return this.mOnlineDevice.getPid();
    }

    @Override
    public boolean supportConnect() {
        return false;
    }

    @Override
    public String supportDeviceMinSybenexVersion() {
        return this.mOnlineDevice.getMinAppVersion();
    }

    @Override
    public boolean supportEarphoneReset() {
        // Only the value 1 means supported; 0, 2 or any other value gives false.
        return this.mOnlineDevice.getSupportEarphoneReset() == 1;
    }

    @Override
    public String supportSppMinVersion() {
        return this.mOnlineDevice.getSupportSppMinVersion();
    }

    @Override
    public boolean isVisibleInLocalSupportList() {
        // Always listed in the local support list, even though it cannot connect.
        return true;
    }

    @Override
    public void connect(String deviceAddress, String deviceProductId) {
        Intrinsics.checkNotNullParameter(deviceAddress, "deviceAddress");
        // Only logs; no link is opened, which matches supportConnect returning false.
        LogUtil.INSTANCE.i("connect deviceAddress :" + deviceAddress);
    }

    @Override
    public void disconnect(String deviceAddress) {
        Intrinsics.checkNotNullParameter(deviceAddress, "deviceAddress");
        LogUtil.INSTANCE.i("disconnect deviceAddress :" + deviceAddress);
    }

    @Override
    public void afterBindSuccess(String macAddress, String pid) {
        // Both arguments are checked for null, and nothing else is done after binding.
        Intrinsics.checkNotNullParameter(macAddress, "macAddress");
        Intrinsics.checkNotNullParameter(pid, "pid");
    }

    @Override
    public void onCardHide(String deviceAddress) {
        Intrinsics.checkNotNullParameter(deviceAddress, "deviceAddress");
        LogUtil.INSTANCE.i("onCardHide deviceAddress :" + deviceAddress);
    }

    @Override
    public void onCardShow(String deviceAddress) {
        Intrinsics.checkNotNullParameter(deviceAddress, "deviceAddress");
        LogUtil.INSTANCE.i("onCardShow deviceAddress :" + deviceAddress);
    }

    @Override
    public void unbind(String deviceAddress) {
        Intrinsics.checkNotNullParameter(deviceAddress, "deviceAddress");
        LogUtil.INSTANCE.i("unbind deviceAddress :" + deviceAddress);
    }
}
