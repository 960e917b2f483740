/*
 * Observable group of Wi-Fi settings: three SingleWifiConfig objects created with the instance,
 * plus switches for the 5G network, hardware NAT and dual band. The setters here send
 * notifications only for these switches; changes inside the nested configs are notified by those
 * objects themselves.
 */
package com.transsion.tslrouter.bean;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

public class WifiConfigs extends BaseObservable {
    private boolean wifi5Switch;
    /**
     * Created eagerly, so readers get a non-null config unless the field is reassigned.
     */
    public SingleWifiConfig wifi =new SingleWifiConfig();
    public SingleWifiConfig wifi2P4=new SingleWifiConfig();
    public SingleWifiConfig wifi5=new SingleWifiConfig();
    private boolean natHardware;
    private boolean dualBandEnabled;


    @Bindable
    public boolean isDualBandEnabled() {
        return dualBandEnabled;
    }

    public void setDualBandEnabled(boolean dualBandEnabled) {
        this.dualBandEnabled = dualBandEnabled;
        notifyPropertyChanged(16);
    }

    @Bindable
    public boolean isWifi5Switch() {
        return wifi5Switch;
    }

    public void setWifi5Switch(boolean wifi5Switch) {
        this.wifi5Switch = wifi5Switch;
        notifyPropertyChanged(50);
    }

    @Bindable
    public boolean isNatHardware() {
        return natHardware;
    }

    public void setNatHardware(boolean natHardware) {
        this.natHardware = natHardware;
        notifyPropertyChanged(35);
    }

}
