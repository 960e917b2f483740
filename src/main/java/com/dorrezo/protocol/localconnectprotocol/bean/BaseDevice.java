/*
 * Holds the identity and connection fields of a device and derives facts from them: whether it can
 * be reached remotely, whether its record is complete, a did built from pid and mac, and a display
 * name. Several setters drop null or empty strings, so a value once set is kept unless a non-empty
 * one replaces it; convertType relies on this when copying into another instance. The feature and
 * online-status methods here return fixed values or do nothing, and subclasses may override them.
 */
package com.dorrezo.protocol.localconnectprotocol.bean;

import app.support.ValueHelpers;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * <p>
 * 描述：设备基类，各产品在该类的基础上去实现
 */
public class BaseDevice
{
    @NonNull protected String psn;

    protected String pid;

    protected String mac;
    /**设备最后一次成功绑定成功的时间*/
    protected long lastConnectTime;

    protected int connectType;

    protected String ssid;

    protected String did;

    protected boolean supportRemote;

    protected int deviceType;

    protected String deviceName;

    public boolean canRemoteAccess() {
        // True only when remote support is flagged and both pid and did are non-empty; a device
        // with supportRemote set but no did still returns false.
        return  ((supportRemote && !TextUtils.isEmpty(pid) && !TextUtils.isEmpty(did)));
    }

    /**
     * 将设备抽象成基类
     * */
    public <T extends BaseDevice> T convertType(T ret) {
        // Copies every field through the target's setters, so the target keeps its own pid, did,
        // ssid and deviceName wherever this instance holds an empty one, while psn and mac are
        // always overwritten. Returns the same object it was given.
        ret.setPsn(this.psn);
        ret.setPid(this.pid);
        ret.setDid(this.did);
        ret.setLastConnectTime(this.lastConnectTime);
        ret.setSsid(this.ssid);
        ret.setMac(this.mac);
        ret.setConnectType(this.connectType);
        ret.setDeviceType(this.deviceType);
        ret.setDeviceName(this.deviceName);
        ret.setSupportRemote(this.supportRemote);
        return ret;
    }



    public String generateDid() {

        // A pid needs more than four characters, since the next step keeps its last four. Example:
        // pid "P0012345" and mac "AA:BB:CC:DD:EE:FF" give "2345" and "AABBCCDDEEFF", which are
        // passed to ValueHelpers.combine.
        if (TextUtils.isEmpty(this.mac) || TextUtils.isEmpty(pid) || pid.length() <= 4) {
            return  "";
        }

        String comSuffix = pid.substring(pid.length() - 4);

        String macNoSeparator  = mac.replace(":","");

        return ValueHelpers.combine(comSuffix,macNoSeparator);
    }


    public int getConnectType() {
        return connectType;
    }

    public String getDeviceDisplayName() {

        // Falls back to psn when ssid is null or empty.
        return TextUtils.isEmpty(ssid) ? psn : ssid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getDid() {
        return did;
    }


    public long getLastConnectTime() {
        return lastConnectTime;
    }

    public String getMac() {
        return mac;
    }

    public String getPid() {
        return pid;
    }

    @NonNull public String getPsn() {
        return psn;
    }

    public String getSsid() {
        return ssid;
    }
    
    public boolean getIsSupportFunByKey(String key,int funType) {
        //DO nothing
        return false;
    }
    public ArrayList<String> getSupportProPerFunList() {
        return null;
    }   
    public ArrayList<String> getSupportActionFunList() {
        return null;
    }

    public boolean isSuuportFunListEmpty() {
        //DO nothing
        return false;
    }

    public boolean isDeviceInfoMissing() {

        // Connect type 0 counts as missing; type 1 needs only psn, a non-zero deviceType and ssid;
        // any other type also needs pid, mac and did.
        if (connectType == 0) {
            return true;
        }

        if (connectType == 1) {

            return ((TextUtils.isEmpty(psn) || deviceType == 0) || TextUtils.isEmpty(ssid));
        }

        return  ((TextUtils.isEmpty(psn) || TextUtils.isEmpty(pid) || TextUtils.isEmpty(mac) || TextUtils.isEmpty(did))
                || (deviceType == 0)
                || TextUtils.isEmpty(ssid));
    }

    public boolean isSameDevice(BaseDevice item) {

        if (item == null) {
            return false;
        }
        // Devices match on psn alone, and two null psn values count as equal.
        return (TextUtils.equals(this.getPsn(), item.getPsn()));
    }

    public boolean isSupportRemote() {
        return supportRemote;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }

    /**
     * Null or empty names are ignored and the current value is kept; setDid, setPid and setSsid
     * follow the same rule.
     */
    public void setDeviceName(String deviceName) {

        if (!TextUtils.isEmpty(deviceName)) {
            this.deviceName = deviceName;
        }

    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setDid(String did) {
        if (!TextUtils.isEmpty(did)) {
            this.did = did;
        }

    }

    public void setLastConnectTime(long lastConnectTime) {
        this.lastConnectTime = lastConnectTime;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setPid(String pid) {
        if (!TextUtils.isEmpty(pid)) {
            this.pid = pid;
        }

    }

    public void setPsn(@NonNull String psn) {
        this.psn = psn;
    }

    public void setSsid(String ssid) {
        if (!TextUtils.isEmpty(ssid)) {
            this.ssid = ssid;
        }
    }

    public void setSupportRemote(boolean supportRemote) {
        this.supportRemote = supportRemote;
    }

    public void setIsRemoteDeviceOnline(boolean value) {
    }


    public void setIsRemoteDeviceOnlineNotify(boolean value) {
    }


    public boolean isRemoteDeviceOnline() {
        return false;
    }

    @Override
    public String toString() {
        return "BaseDevice{" + "psn='" + psn + '\'' + ", pid='" + pid + '\'' + ", mac='" + mac + '\'' + ", lastBindTime=" + lastConnectTime + ", connectType=" + connectType + ", ssid='" + ssid + '\'' + ", did='" + did + '\'' + ", supportRemote=" + supportRemote + ", deviceType=" + deviceType + ", deviceName='" + deviceName + '\'' + '}';
    }

}
