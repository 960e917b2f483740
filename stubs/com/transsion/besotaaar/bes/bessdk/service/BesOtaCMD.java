// Stand-in for the BES OTA SDK's BesOtaCMD (not served): the OTA command builder's state (the
// fields the caller sets) and the user settings it takes.
package com.transsion.besotaaar.bes.bessdk.service;

public class BesOtaCMD {
    public int USER_FLAG;
    public boolean isWithoutResponse;
    public boolean isTotaConnect;
    public boolean useTotaV2;
    public int ll;
    public byte[] magicCode;
    public byte[] emptyByte;
    public int deviceType;
    public byte[] imageSideSelection;
    public String curVersionLeft;
    public String curVersionRight;
    public String versionMsg;
    public int mMtu;
    public String mSwVersion;
    public String mHwVersion;
    public int packetPayload;
    public int checkBytesLength;
    public int curSendLength;
    public int curConfirmLength;
    public int beforeSendLength;
    public int curSendPacketLength;
    public int crcConfirmTimes;
    public boolean crcConfirm;
    public String roleSwitchRandomID;
    public boolean isSppConnect;
    public byte[] totaOP;
    public String address;

    public void setOtaUser(int userFlag, boolean isSpp, boolean withoutResponse, boolean totaConnect,
                           boolean useTotaV2, String address) {
        this.USER_FLAG = userFlag;
        this.isSppConnect = isSpp;
        this.isWithoutResponse = withoutResponse;
        this.isTotaConnect = totaConnect;
        this.useTotaV2 = useTotaV2;
        this.address = address;
    }
}
