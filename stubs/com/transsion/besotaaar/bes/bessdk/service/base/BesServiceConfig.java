// Stand-in for the BES OTA SDK's BesServiceConfig (not served): the settings of one upgrade.
package com.transsion.besotaaar.bes.bessdk.service.base;

import com.transsion.besotaaar.bes.sdk.device.HmDevice;
import com.transsion.besotaaar.bes.sdk.utils.DeviceProtocol;

import java.util.UUID;

public class BesServiceConfig {
    private HmDevice device;
    private DeviceProtocol deviceProtocol;
    private UUID serviceUUID;
    private UUID characteristicsUUID;
    private UUID descriptorUUID;
    private boolean totaConnect;
    private boolean useTotaV2;
    private int userFlag;
    private int curUser;
    private int curUpgateType;
    private boolean curAckType;
    private int imageSideSelection;
    private boolean isWithoutResponse;

    public HmDevice getDevice() { return device; }
    public void setDevice(HmDevice device) { this.device = device; }
    public DeviceProtocol getDeviceProtocol() { return deviceProtocol; }
    public void setDeviceProtocol(DeviceProtocol deviceProtocol) { this.deviceProtocol = deviceProtocol; }
    public UUID getServiceUUID() { return serviceUUID; }
    public void setServiceUUID(UUID uuid) { this.serviceUUID = uuid; }
    public void setCharacteristicsUUID(UUID uuid) { this.characteristicsUUID = uuid; }
    public void setDescriptorUUID(UUID uuid) { this.descriptorUUID = uuid; }
    public boolean getTotaConnect() { return totaConnect; }
    public void setTotaConnect(boolean totaConnect) { this.totaConnect = totaConnect; }
    public boolean getUseTotaV2() { return useTotaV2; }
    public void setUseTotaV2(boolean useTotaV2) { this.useTotaV2 = useTotaV2; }
    public int getUSER_FLAG() { return userFlag; }
    public void setUSER_FLAG(int userFlag) { this.userFlag = userFlag; }
    public int getCurUser() { return curUser; }
    public void setCurUser(int curUser) { this.curUser = curUser; }
    public int getCurUpgateType() { return curUpgateType; }
    public void setCurUpgateType(int curUpgateType) { this.curUpgateType = curUpgateType; }
    public boolean getCurAckType() { return curAckType; }
    public void setCurAckType(boolean curAckType) { this.curAckType = curAckType; }
    public int getImageSideSelection() { return imageSideSelection; }
    public void setImageSideSelection(int side) { this.imageSideSelection = side; }
    public boolean getIsWithoutResponse() { return isWithoutResponse; }
    public void setIsWithoutResponse(boolean withoutResponse) { this.isWithoutResponse = withoutResponse; }
}
