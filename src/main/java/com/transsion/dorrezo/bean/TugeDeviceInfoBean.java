/*
 * Snapshot of a device's reported status (versions, connections, battery, signal, SIM, SSID,
 * password, order state and traffic figures) kept mostly as strings and passed between components
 * as a Parcelable. Most string getters turn null into "" (Power into "0") so callers can use the
 * result without null checks, while CurrSim, dayUsedTraffic, hotUsedFlow, totalTraffic and
 * SimState0 are returned as stored. Traffic figures become numbers only in getTotalFlow and
 * getRemainFlow. writeToParcel and the Parcel constructor must list the fields in the same order
 * and with the same types.
 */
package com.transsion.dorrezo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import mifi.logging.AppLog;

/**
 * CurrentControlDeviceInfo keeps one instance of this as the current device.
 */
public class TugeDeviceInfoBean implements Parcelable {
    private String AppVersion// 应用版本
            ;
    private String tcInfo// 访问码
            ;
    private String CurrConnections// 当前连接数
            ;
    private String Power// 当前电量
            ;
    private String currentTimeDevice// 当前系统时间
            ;
    private String Signal1// 信号 信号1
            ;
    private String Signal2// 信号 信号2
            ;
    private String realModem// 实际所使用的Modem
            ;
    private String CurrSim// 当前网络类型
            ;
    private boolean isRealSim// 是否为真sim卡
            ;
    /**
     * Returned as "" when unset, the same value CurrentControlDeviceInfo.getCurrentDeviceSn gives
     * when no device is held.
     */
    private String sn;// sn序列
    private String ssid;
    private String Version// 固件版本
            ;
    private String newVersion// 最新固件版本
            ;
    private String newAppVersion// 最新App版本
            ;
    private String orderStatus// 订单状态
            ;
    private boolean changeBattery;// 是否更换电池
    private String dayUsedTraffic// 当天使用的流量
            ;
    /**
     * False until set or read from a Parcel.
     */
    private boolean USBTethering = false;// USB共享
    /**
     * Used-traffic string, subtracted from totalTraffic in getRemainFlow.
     */
    private String hotUsedFlow;
    /**
     * Total-traffic string, converted with AppLog.toFloat in getTotalFlow and getRemainFlow.
     */
    private String totalTraffic;
    /**
     * Checked for the substring "ABSENT" by isSimAbsent.
     */
    private String SimState0;
    private String password;

    /**
     * Returns "" when the field is unset.
     */
    public String getAppVersion() {
        return AppVersion == null ? ""  : AppVersion;
    }

    public String getCurrConnections() {
        return CurrConnections == null ? ""  : CurrConnections;
    }

    /**
     * Unlike most getters here, may return null.
     */
    public String getCurrSim() {
        return CurrSim;
    }

    public String getCurrentTimeDevice() {
        return currentTimeDevice == null ? "" : currentTimeDevice;
    }

    public String getDayUsedTraffic() {
        return dayUsedTraffic;
    }

    public String getHotUsedFlow() {
        return hotUsedFlow;
    }

    public String getNewAppVersion() {
        return newAppVersion == null ? "" : newAppVersion;
    }

    public String getNewVersion() {
        return newVersion == null ? "" : newVersion;
    }

    public String getOrderStatus() {
        return orderStatus == null ? "" : orderStatus;
    }

    /**
     * A missing battery level reads as "0" rather than "".
     */
    public String getPower() {
        return Power == null ? "0" : Power;
    }

    public String getRealModem() {
        return realModem == null ? ""  : realModem;
    }

    public boolean getRealSim() {
        return isRealSim;
    }

    public String getSignal1() {
        return Signal1 == null ? ""  : Signal1;
    }

    public String getSignal2() {
        return Signal2 == null ? ""  : Signal2;
    }

    public String getSn() {
        return sn == null ? ""  : sn;
    }

    /**
     * Numeric total via AppLog.toFloat; the stored string is not changed.
     */
    public float getTotalFlow() {
        return AppLog.toFloat(totalTraffic);
    }

    public String getTotalTraffic() {
        return totalTraffic;
    }

    /**
     * Total minus used, both via AppLog.toFloat; "10" and "3.5" read as 10 and 3.5 give 6.5. A
     * used figure above the total gives a negative result.
     */
    public float getRemainFlow() {
        return AppLog.toFloat(totalTraffic) - AppLog.toFloat(hotUsedFlow);
    }

    public String getVersion() {
        return Version  == null ? ""  : Version;
    }

    /**
     * True only for the exact string "0"; null or any other value gives false.
     */
    public boolean hasOrder() {
        return "0".equals(orderStatus);
    }

    public boolean isChangeBattery() {
        return changeBattery;
    }

    public boolean isUSBTethering() {
        return USBTethering;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }

    public void setChangeBattery(boolean changeBattery) {
        this.changeBattery = changeBattery;
    }

    public void setCurrConnections(String currConnections) {
        CurrConnections = currConnections;
    }

    public void setCurrSim(String currSim) {
        CurrSim = currSim;
    }

    public void setCurrentTimeDevice(String currentTimeDevice) {
        this.currentTimeDevice = currentTimeDevice;
    }

    public void setDayUsedTraffic(String dayUsedTraffic) {
        this.dayUsedTraffic = dayUsedTraffic;
    }

    public void setHotUsedFlow(String hotUsedFlow) {
        this.hotUsedFlow = hotUsedFlow;
    }

    public void setNewAppVersion(String newAppVersion) {
        this.newAppVersion = newAppVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setSimState0(String simState0) {
        SimState0 = simState0;
    }

    public String getSimState0() {
        return SimState0;
    }

    /**
     * A null state means not absent; any state containing "ABSENT", matched case-sensitively,
     * means absent.
     */
    public boolean isSimAbsent() {
        return SimState0 != null && SimState0.contains("ABSENT");
    }

    public void setPower(String power) {
        Power = power;
    }

    public void setRealModem(String realModem) {
        this.realModem = realModem;
    }

    public void setRealSim(boolean realSim) {
        isRealSim = realSim;
    }

    public void setSignal1(String signal1) {
        Signal1 = signal1;
    }

    public void setSignal2(String signal2) {
        Signal2 = signal2;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * Never null, which lets CurrentControlDeviceInfo.setCurDeviceInfo call length() on it
     * directly.
     */
    public String getSsid() {
        return ssid == null ? "" : ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setTotalTraffic(String totalTraffic) {
        this.totalTraffic = totalTraffic;
    }

    /**
     * Empty string when unset.
     */
    public String getPassword() {
        return password == null ? "" : password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTcInfo() {
        return tcInfo == null ? "" : tcInfo;
    }

    public void setTcInfo(String tcInfo) {
        this.tcInfo = tcInfo;
    }

    public void setUSBTethering(boolean USBTethering) {
        this.USBTethering = USBTethering;
    }

    public void setVersion(String version) {
        Version = version;
    }

    /**
     * Prints every field, the password among them, raw rather than through the null-safe getters.
     */
    @Override
    public String toString() {
        return "TugeDeviceInfo{" +
                "password='" + password + '\'' +
                ", AppVersion='" + AppVersion + '\'' +
                ", ssid='" + ssid + '\'' +
                ", tcInfo='" + tcInfo + '\'' +
                ", CurrConnections='" + CurrConnections + '\'' +
                ", Power='" + Power + '\'' +
                ", currentTimeDevice='" + currentTimeDevice + '\'' +
                ", Signal1='" + Signal1 + '\'' +
                ", Signal2='" + Signal2 + '\'' +
                ", realModem='" + realModem + '\'' +
                ", CurrSim='" + CurrSim + '\'' +
                ", isRealSim='" + isRealSim + '\'' +
                ", sn='" + sn + '\'' +
                ", Version='" + Version + '\'' +
                ", newVersion='" + newVersion + '\'' +
                ", newAppVersion='" + newAppVersion + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", changeBattery='" + changeBattery + '\'' +
                ", dayUsedTraffic='" + dayUsedTraffic + '\'' +
                ", USBTethering='" + USBTethering + '\'' +
                ", hotUsedFlow='" + hotUsedFlow + '\'' +
                ", totalTraffic='" + totalTraffic + '\'' +
                ", SimState0='" + SimState0 + '\'' +
                '}';
    }

    /**
     * Used by callers that build the bean field by field, alongside the Parcel constructor.
     */
    public TugeDeviceInfoBean() {
    }

    /**
     * Lets the platform rebuild instances through the Parcel constructor.
     */
    public static final Creator<TugeDeviceInfoBean> CREATOR = new Creator<TugeDeviceInfoBean>() {
        @Override
        public TugeDeviceInfoBean createFromParcel(Parcel in) {
            return new TugeDeviceInfoBean(in);
        }

        @Override
        public TugeDeviceInfoBean[] newArray(int size) {
            return new TugeDeviceInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format read back by the Parcel constructor; adding, removing or
     * reordering a field in only one of the two shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(password);
        dest.writeString(AppVersion);
        dest.writeString(ssid);
        dest.writeString(tcInfo);
        dest.writeString(CurrConnections);
        dest.writeString(Power);
        dest.writeString(currentTimeDevice);
        dest.writeString(Signal1);
        dest.writeString(Signal2);
        dest.writeString(realModem);
        dest.writeString(CurrSim);
        dest.writeString(sn);
        // Booleans go out as one byte, 1 or 0.
        dest.writeByte((byte) (isRealSim ? 1 : 0));
        dest.writeString(Version);
        dest.writeString(newVersion);
        dest.writeString(newAppVersion);
        dest.writeString(orderStatus);
        dest.writeByte((byte) (changeBattery ? 1 : 0));
        dest.writeString(dayUsedTraffic);
        dest.writeByte((byte) (USBTethering ? 1 : 0));
        dest.writeString(hotUsedFlow);
        dest.writeString(totalTraffic);
        dest.writeString(SimState0);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; strings written as null come back as null.
     */
    public TugeDeviceInfoBean(Parcel in) {
        password = in.readString();
        AppVersion = in.readString();
        ssid = in.readString();
        tcInfo = in.readString();
        CurrConnections = in.readString();
        Power = in.readString();
        currentTimeDevice = in.readString();
        Signal1 = in.readString();
        Signal2 = in.readString();
        realModem = in.readString();
        CurrSim = in.readString();
        sn = in.readString();
        // Any nonzero byte reads back as true.
        isRealSim = in.readByte() != 0;
        Version = in.readString();
        newVersion = in.readString();
        newAppVersion = in.readString();
        orderStatus = in.readString();
        changeBattery = in.readByte() != 0;
        dayUsedTraffic = in.readString();
        USBTethering = in.readByte() != 0;
        hotUsedFlow = in.readString();
        totalTraffic = in.readString();
        SimState0 = in.readString();
    }

}
