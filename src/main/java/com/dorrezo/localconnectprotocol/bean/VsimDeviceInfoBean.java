/*
 * Parcelable holder of the device's status fields: Wi-Fi credentials, versions, signal, power,
 * SIM, order and traffic. MbbDeviceInfo.initDevice fills it with fastjson from the 1.99.99 reply
 * and keeps it as a static singleton. Most String getters turn null into "", while a few return
 * the raw field. writeToParcel and the Parcel constructor must handle the fields in the same
 * order, and toString builds an org.json object of them all. getRemainFlow and getTotalFlow derive
 * traffic numbers from totalTraffic and hotUsedFlow.
 */
package com.dorrezo.localconnectprotocol.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class VsimDeviceInfoBean implements Parcelable {

    private String ssid;
    private String password;

    //0:Virtual
    //1：entity
    //2:auto
    public static final String SIM_CARD_VIRTUAL = "0";

    public static final String SIM_CARD_PHYSICAL = "1";

    public static final String SIM_CARD_AUTO = "2";

    /**
     * 软件版本
     */
    private String AppVersion;

    private String Version;

    private String newVersion;

    private String newAppVersion;

    private String Signal1;

    private String Signal2;

    private String Power;

    private String realModem;

    /**
     * Carried through a Parcel as one byte, 1 for true and 0 for false.
     */
    private boolean isRealSim;

    //0: has order  1:no order
    private String orderStatus;

    private String tcInfo;

    private String sn;

    private String CurrSim;

    private String CurrConnections;

    private String currentTimeDevice;

    private String imei1;

    private boolean changeBattery;

    private boolean USBTethering;

    private String SimState0;

    private String dayUsedTraffic;

    private String hotUsedFlow;

    private String totalTraffic;

    /**
     * Rebuilds instances through the Parcel constructor, so it shares that constructor's field
     * order.
     */
    public static final Creator<VsimDeviceInfoBean> CREATOR = new Creator<VsimDeviceInfoBean>() {
        @Override
        public VsimDeviceInfoBean createFromParcel(Parcel in) {
            return new VsimDeviceInfoBean(in);
        }

        @Override
        public VsimDeviceInfoBean[] newArray(int size) {
            return new VsimDeviceInfoBean[size];
        }
    };

    public VsimDeviceInfoBean() {
    }

    /**
     * Stays null until initDevice parses a non-empty 1.99.99 value; MbbDeviceInfo's success check
     * tests it for null.
     */
    private static VsimDeviceInfoBean instance;

    public static VsimDeviceInfoBean getInstance() {
        return instance;
    }

    public static void setInstance(VsimDeviceInfoBean instance) {
        VsimDeviceInfoBean.instance = instance;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added or moved in only
     * one of the two shifts every later value. Booleans come back true for any non-zero byte.
     */
    public VsimDeviceInfoBean(Parcel in) {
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
        imei1 = in.readString();
    }


    /**
     * This getter and most of the String getters below return "" for a null field, so callers can
     * use them without a null check.
     */
    public String getSsid() {
        return ssid == null ? "" : ssid;
    }

    public String getPassword() {
        return password == null ? "" : password;
    }

    public String getAppVersion() {
        return AppVersion == null ? "" : AppVersion;
    }

    public String getTcInfo() {
        return tcInfo == null ? "" : tcInfo;
    }

    public String getCurrConnections() {
        return CurrConnections == null ? "" : CurrConnections;
    }

    public String getPower() {
        return Power == null ? "" : Power;
    }

    public String getCurrentTimeDevice() {
        return currentTimeDevice == null ? "" : currentTimeDevice;
    }

    public String getSignal1() {
        return Signal1 == null ? "" : Signal1;
    }

    public String getSignal2() {
        return Signal2 == null ? "" : Signal2;
    }

    public String getRealModem() {
        return realModem == null ? "" : realModem;
    }

    /**
     * Unlike its neighbours, returns the raw field, which may be null.
     */
    public String getCurrSim() {
        return CurrSim;
    }

    public boolean getRealSim() {
        return isRealSim;
    }

    public String getSn() {
        return sn == null ? "" : sn;
    }

    /**
     * True only when SimState0 contains "ABSENT" with exactly that case; null gives false.
     */
    public boolean isSimAbsent(){
        return SimState0!= null && SimState0.contains("ABSENT");
    }

    public String getVersion() {
        return Version == null ? "" : Version;
    }

    public String getNewVersion() {
        return newVersion == null ? "" : newVersion;
    }

    public String getNewAppVersion() {
        return newAppVersion == null ? "" : newAppVersion;
    }

    public String getOrderStatus() {
        return orderStatus == null ? "" : orderStatus;
    }

    /**
     * True only for exactly "0"; null, "" or "1" all give false.
     */
    public boolean hasOrder() {
        return "0".equals(orderStatus);
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }

    public void setTcInfo(String tcInfo) {
        this.tcInfo = tcInfo;
    }

    public void setCurrConnections(String currConnections) {
        CurrConnections = currConnections;
    }

    public void setPower(String power) {
        Power = power;
    }

    public void setCurrentTimeDevice(String currentTimeDevice) {
        this.currentTimeDevice = currentTimeDevice;
    }

    public void setSignal1(String signal1) {
        Signal1 = signal1;
    }

    public void setSignal2(String signal2) {
        Signal2 = signal2;
    }

    public void setRealModem(String realModem) {
        this.realModem = realModem;
    }

    public void setCurrSim(String currSim) {
        CurrSim = currSim;
    }

    public void setRealSim(boolean realSim) {
        isRealSim = realSim;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public void setNewAppVersion(String newAppVersion) {
        this.newAppVersion = newAppVersion;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public boolean isChangeBattery() {
        return changeBattery;
    }

    public void setChangeBattery(boolean changeBattery) {
        this.changeBattery = changeBattery;
    }

    /**
     * Returns the raw field, which may be null; the same holds for hotUsedFlow, imei1, SimState0
     * and totalTraffic.
     */
    public String getDayUsedTraffic() {
        return dayUsedTraffic;
    }

    public void setDayUsedTraffic(String dayUsedTraffic) {
        this.dayUsedTraffic = dayUsedTraffic;
    }

    public boolean isUSBTethering() {
        return USBTethering;
    }

    public void setUSBTethering(boolean USBTethering) {
        this.USBTethering = USBTethering;
    }

    public String getHotUsedFlow() {
        return hotUsedFlow;
    }

    public void setHotUsedFlow(String hotUsedFlow) {
        this.hotUsedFlow = hotUsedFlow;
    }


    /**
     * 总流量除以 1024 等于 9999 时直接返回总流量，否则返回总流量减去已用流量
     */
    public String getRemainFlow() {
        // A null or empty total gives "0" without reading the used flow.
        if (TextUtils.isEmpty(totalTraffic)) {
            return "0";
        }
        // Non-numeric text makes new BigDecimal throw NumberFormatException, which this method
        // does not catch, unlike getTotalFlow.
        BigDecimal total = new BigDecimal(totalTraffic);
        // Only totals above 1024 are checked; dividing by 1024, a power of two, always gives an
        // exact BigDecimal.
        if (total.compareTo(BigDecimal.valueOf(1024)) > 0) {
            BigDecimal scaledTotal = total.divide(BigDecimal.valueOf(1024));
            // intValue truncates, so "10238976" (9999 × 1024) and "10239000" (about 9999.02) both
            // return the total unchanged.
            if (scaledTotal.intValue() == 9999) {
                return totalTraffic;
            }
        }
        // A missing used value counts as zero. Example: total "2048" with used "512" gives "1536";
        // used above the total gives a negative string.
        BigDecimal used = TextUtils.isEmpty(hotUsedFlow) ? BigDecimal.ZERO : new BigDecimal(hotUsedFlow);
        return total.subtract(used).toString();
    }

    public String getImei1() {
        return imei1;
    }

    public void setImei1(String imei1) {
        this.imei1 = imei1;
    }

    public String getSimState0() {
        return SimState0;
    }

    public void setSimState0(String simState0) {
        SimState0 = simState0;
    }

    public String getTotalTraffic() {
        return totalTraffic;
    }

    public void setTotalTraffic(String totalTraffic) {
        this.totalTraffic = totalTraffic;
    }

    /**
     * Gives 0 for an empty total and, after printing the stack trace, for text that does not
     * parse.
     */
    public float getTotalFlow() {
        float totalFlow = 0;
        if (!TextUtils.isEmpty(totalTraffic)) {
            try {
                totalFlow = Float.parseFloat(totalTraffic);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return totalFlow;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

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
        dest.writeString(imei1);
    }

    @Override
    public String toString() {
        // org.json's put removes the key when the value is null, so null fields are missing from
        // the output, while the three booleans are always present.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("password", password);
            jsonObject.put("AppVersion", AppVersion);
            jsonObject.put("ssid", ssid);
            jsonObject.put("tcInfo", tcInfo);
            jsonObject.put("CurrConnections", CurrConnections);
            jsonObject.put("Power", Power);
            jsonObject.put("currentTimeDevice", currentTimeDevice);
            jsonObject.put("Signal1", Signal1);
            jsonObject.put("Signal2", Signal2);
            jsonObject.put("realModem", realModem);
            jsonObject.put("CurrSim", CurrSim);
            jsonObject.put("isRealSim", isRealSim);
            jsonObject.put("sn", sn);
            jsonObject.put("Version", Version);
            jsonObject.put("newVersion", newVersion);
            jsonObject.put("newAppVersion", newAppVersion);
            jsonObject.put("orderStatus", orderStatus);
            jsonObject.put("changeBattery", changeBattery);
            jsonObject.put("dayUsedTraffic", dayUsedTraffic);
            jsonObject.put("USBTethering", USBTethering);
            jsonObject.put("hotUsedFlow", hotUsedFlow);
            jsonObject.put("totalTraffic", totalTraffic);
            jsonObject.put("SimState0", SimState0);
            jsonObject.put("imei1", imei1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
