/*
 * Settings for one Wi-Fi network that data binding can observe. Every setter stores its value and
 * then notifies listeners for that property, so bound views update. Besides full equality, it
 * offers equalsCheckPassword, which ignores the password when this side's own password is too
 * short to use, plus helpers for the automatic channel and the minimum password length.
 */
package com.transsion.tslrouter.bean;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import java.util.Objects;

public class SingleWifiConfig extends BaseObservable {
    /**
     * A channel of "0" means automatic, as isAutoChannel checks.
     */
    public static final String CHANNEL_AUTO_VALUE = "0";
    public static final int PASSWORD_MIN_LENGTH = 8;
    private boolean wifiEnabled;//功能开关
    private String ssid;//wifi名字
    private String password;//密码
    private String singalIntensity;//漫游信号强度
    private String channel;//信道 ; 自动的时候是0
    private String bandWidth;//带宽
    private boolean hiddenNetwork;//隐藏网络


    @Bindable
    public boolean isWifiEnabled() {
        return wifiEnabled;
    }

    /**
     * Each setter passes a fixed property id to notifyPropertyChanged. A mismatched id would
     * refresh the wrong bound views, so keep each id paired with its property.
     */
    public void setWifiEnabled(boolean wifiEnabled) {
        this.wifiEnabled = wifiEnabled;
        notifyPropertyChanged(51);
    }

    @Bindable
    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
        notifyPropertyChanged(46);
    }

    @Bindable
    public String getPassword() {
        return password;
    }


    public void setPassword(String password) {
        this.password = password;
        notifyPropertyChanged(41);
    }
    /**
     * Null, or fewer than 8 characters, is invalid: "1234567" fails and "12345678" passes.
     */
    public boolean isPasswordValidate(){
        return password!=null&&password.length()>=PASSWORD_MIN_LENGTH;
    }

    @Bindable
    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
        notifyPropertyChanged(7);
    }

    @Bindable
    public String getBandWidth() {
        return bandWidth;
    }

    public void setBandWidth(String bandWidth) {
        this.bandWidth = bandWidth;
        notifyPropertyChanged(3);
    }

    @Bindable
    public String getSingalIntensity() {
        return singalIntensity;
    }

    public void setSingalIntensity(String singalIntensity) {
        this.singalIntensity = singalIntensity;
        notifyPropertyChanged(45);
    }

    @Bindable
    public boolean isHiddenNetwork() {
        return hiddenNetwork;
    }

    public void setHiddenNetwork(boolean hiddenNetwork) {
        this.hiddenNetwork = hiddenNetwork;
        notifyPropertyChanged(23);
    }

    /**
     * A null channel does not count as automatic.
     */
    public boolean isAutoChannel() {
        return CHANNEL_AUTO_VALUE.equals(channel);
    }

    @Override
    public String toString() {
        return "SingleWifiConfig{" +
                "wifiEnabled=" + wifiEnabled +
                ", ssid='" + ssid + '\'' +
                ", password='" + password + '\'' +
                ", singalIntensity='" + singalIntensity + '\'' +
                ", channel='" + channel + '\'' +
                ", bandWidth='" + bandWidth + '\'' +
                ", hiddenNetwork=" + hiddenNetwork +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // Compares all seven fields, password included, the same fields hashCode uses.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SingleWifiConfig that = (SingleWifiConfig) o;
        return wifiEnabled == that.wifiEnabled && hiddenNetwork == that.hiddenNetwork && Objects.equals(ssid, that.ssid) && Objects.equals(password, that.password) && Objects.equals(singalIntensity, that.singalIntensity) && Objects.equals(channel, that.channel) && Objects.equals(bandWidth, that.bandWidth);
    }

    /**
     * Works like equals except for the password, which counts as matching when both passwords are
     * equal or when this object's own password is invalid. For example, "abc" against "secret123"
     * still matches if everything else is equal, while "password1" against "secret123" does not.
     */
    public boolean equalsCheckPassword(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SingleWifiConfig that = (SingleWifiConfig) o;
        boolean isPasswordNew = Objects.equals(password, that.password)||! isPasswordValidate();
        return wifiEnabled == that.wifiEnabled && hiddenNetwork == that.hiddenNetwork && Objects.equals(ssid, that.ssid) && isPasswordNew && Objects.equals(singalIntensity, that.singalIntensity) && Objects.equals(channel, that.channel) && Objects.equals(bandWidth, that.bandWidth);
    }

    @Override
    public int hashCode() {
        return Objects.hash(wifiEnabled, ssid, password, singalIntensity, channel, bandWidth, hiddenNetwork);
    }
}
