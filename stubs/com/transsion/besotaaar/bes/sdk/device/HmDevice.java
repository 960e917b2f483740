// Stand-in for the BES OTA SDK's HmDevice (not served): the device an upgrade goes to.
package com.transsion.besotaaar.bes.sdk.device;

import com.transsion.besotaaar.bes.sdk.utils.DeviceProtocol;

public class HmDevice {
    public String deviceMAC;
    public String deviceName;
    public String bleAddress;
    public DeviceProtocol preferredProtocol;
}
