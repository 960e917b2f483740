/*
 * Holds the router's Wi-Fi settings for the network settings screen and writes changes back one
 * property at a time. Each save method first stores the new value in originSettings.
 * saveWifiSettings then builds the payload from originSettings with getParams and gives
 * SaveSettingsCallback the earlier value, which handleErrorData puts back if the router rejects
 * the write. Turning a signal off goes through checkMeshState and MeshStateCallback first. The
 * dual-band flag uses DualBandCallback, which reloads everything with requestNetworkSettings on
 * success.
 */
package com.transsion.tslrouter.home.network;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syretro.nebula.R;
import com.transsion.tslrouter.base.BaseViewModel;
import com.transsion.tslrouter.bean.WifiConfigs;
import com.transsion.tslrouter.helper.RequestHelper;
import com.transsion.tslrouter.home.viewmodel.AddMeshCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import router.AthenaEvent;

public class NetworkSettingsViewModel extends BaseViewModel {
    /**
     * This class only reads these option fields, so the bandwidth getters can return null and the
     * channel getters then return an empty list.
     */
    public String[] bandwithList2P4G;
    public String[] bandwithList5G;
    public List<String> channelList2P4G;
    public List<String> channelList5G;
    /**
     * Dual-band state for observers. It starts false, and a failed 1.5.14 write posts the earlier
     * value here.
     */
    public MutableLiveData dualBandOn = new MutableLiveData(false);

    /**
     * Local mirror of the router configuration. Save methods change it before the request is sent,
     * and handleErrorData restores fields on failure, so for a while it can hold a value the
     * router does not have.
     */
    public WifiConfigs originSettings = new WifiConfigs();
    /**
     * 当前设置项是否可关闭 确保至少有一个信号频率开启
     */
    MutableLiveData<String> canDisableWifi;

    /**
     * canDisableWifi starts with no value, so observers see nothing until a disable is refused.
     */
    public NetworkSettingsViewModel(Application application) {
        super(application);
        this.canDisableWifi = new MutableLiveData<>();
    }

    /**
     * Wraps the values in a fixed-size list backed by the array. A call with no arguments gets an
     * empty varargs array, so the getParams fallback is an empty list; only an explicit null array
     * takes the ArrayList branch.
     */
    private List<String> generateParamList(String... params) {
        return params != null ? Arrays.asList(params) : new ArrayList<>();
    }

    /**
     * Sends a success analytics event for the six name and password ids and does nothing for any
     * other id. SaveSettingsCallback calls it only after a SUCCESS write result.
     */
    final void handleSuccessData(String propertyId) {
        if (propertyId.equals("1.5.0")) {
            AthenaEvent.sendAthena("wl_router_network_conbine_rename", "choose", "yes", "result", "success");
        } else if (propertyId.equals("1.5.1")) {
            AthenaEvent.sendAthena("wl_router_network_conbine_re_psd", "choose", "yes", "result", "success");
        } else if (propertyId.equals("1.5.10")) {
            AthenaEvent.sendAthena("wl_router_network_24G_rename", "choose", "yes", "result", "success");
        } else if (propertyId.equals("1.5.11")) {
            AthenaEvent.sendAthena("wl_router_network_24G_re_psd", "choose", "yes", "result", "success");
        } else if (propertyId.equals("1.5.12")) {
            AthenaEvent.sendAthena("wl_router_network_5G_rename", "choose", "yes", "result", "success");
        } else if (propertyId.equals("1.5.13")) {
            AthenaEvent.sendAthena("wl_router_network_5G_re_psd", "choose", "yes", "result", "success");
        }
    }

    /**
     * Only the exact string "1" counts as open; null or any other value counts as closed.
     */
    final boolean isMeshOpen(String meshState) {
        return "1".equals(meshState);
    }

    /**
     * Assumes the earlier state is the opposite of enable, so 1.5.15 with enable false saves with
     * rollback "1". Ids other than 1.5.31, 1.5.15 and 1.5.16 are ignored.
     */
    final void saveWifiEnabledSetting(String propertyId, boolean enable) {
        if (TextUtils.equals(propertyId, "1.5.31")) {
            saveWifiEnabled(!enable, enable);
        } else if (TextUtils.equals(propertyId, "1.5.15")) {
            saveWifi2P4Enabled(!enable, enable);
        } else if (TextUtils.equals(propertyId, "1.5.16")) {
            saveWifi5Enabled(!enable, enable);
        }
    }

    //关闭信号前先查询mesh状态
    public void checkMeshState(String propertyId, boolean enable) {
        // Only turning a signal off needs the mesh check, and enabling saves at once. The read
        // result goes to MeshStateCallback, which decides whether to save.
        if (!enable) {
            String watchId = RequestHelper.deviceId;
            RequestHelper.getProperty("1.7.14", new MeshStateCallback(this, propertyId, enable));
        } else {
            saveWifiEnabledSetting(propertyId, enable);
        }
    }

    /**
     * Expects JSON with isAuto and channel keys. For example, {"isAuto":"1","channel":"6"} gives
     * "0" and {"isAuto":"0","channel":"6"} gives "6". Empty input or a parse failure returns "",
     * and a missing channel key returns null unless isAuto is "1".
     */
    public final String getChannel(String result) {
        String pro = "";
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject json = JSON.parseObject(result);
                String isAuto = json.getString("isAuto");
                pro = json.getString("channel");
                if ("1".equals(isAuto)) {
                    pro = "0";//0代表自动
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pro;

    }

    public String getAutoText() {
        return this.getApplication().getString(R.string.router_net_channel_auto);
    }

    public String[] getBandwithList2P4G() {
        return bandwithList2P4G;
    }

    public String[] getBandwithList5G() {
        return bandwithList5G;
    }

    public MutableLiveData<String> getCanDisableWifi() {
        return canDisableWifi;
    }

    /**
     * Builds a new display list on each call: "0" becomes the localized auto label and every other
     * entry is trimmed.
     */
    public List<String> getChannelList2P4G() {
        List<String> tmp = new ArrayList<>();
        if (channelList2P4G != null) {
            for (String s : channelList2P4G) {
                if ("0".equals(s)) {
                    tmp.add(getAutoText());
                } else {
                    tmp.add(s.trim());
                }
            }
        }
        return tmp;
    }

    /**
     * Also drops channel 165 while the stored 5 GHz bandwidth is "40" or "80". For example,
     * ["0","36 ","165"] at "80" gives [auto label, "36"], while at "20" the 165 entry is kept.
     */
    public List<String> getChannelList5G() {
        List<String> tmp = new ArrayList<>();
        if (channelList5G != null) {
            for (String s : channelList5G) {
                if ("0".equals(s)) {
                    tmp.add(getAutoText());
                } else if ("165".equals(s) && (TextUtils.equals(originSettings.wifi5.getBandWidth(), "40") || TextUtils.equals(originSettings.wifi5.getBandWidth(), "80"))) {
                    //40/80频宽下不显示165信道
                } else {
                    tmp.add(s.trim());
                }
            }
        }
        return tmp;
    }

    /**
     * Builds the one-value write payload from originSettings, so it must run after the caller
     * stores the new value. Booleans become "1" or "0" and strings pass through as held. An id
     * with no case here, such as 1.5.25, yields an empty list.
     */
    private List<String> getParams(String propertyId) {
        //1.5.14
        if (propertyId.equals("1.5.14")) {
            return generateParamList(originSettings.isDualBandEnabled() ? "1" : "0");//双频属性id
        }
        //1.5.31
        if (propertyId.equals("1.5.31")) {
            return generateParamList(originSettings.wifi.isWifiEnabled() ? "1" : "0");//WIFI开关属性id
        }
        //1.5.0
        if (propertyId.equals("1.5.0")) {
            return generateParamList(originSettings.wifi.getSsid());// WIFI名称属性id
        }
        //1.5.1
        if (propertyId.equals("1.5.1")) {
            return generateParamList(originSettings.wifi.getPassword()); // WIFI密码属性id
        }
        //1.5.8
        if (propertyId.equals("1.5.8")) {
            return generateParamList(originSettings.wifi.isHiddenNetwork() ? "1" : "0");// 隐藏网络属性id
        }
        //1.5.15
        if (propertyId.equals("1.5.15")) {
            return generateParamList(originSettings.wifi2P4.isWifiEnabled() ? "1" : "0");// 2.4Ghz信号开关属性id
        }
        //1.5.10
        if (propertyId.equals("1.5.10")) {
            return generateParamList(originSettings.wifi2P4.getSsid());//  2.4Ghz的WIFI名称属性id
        }
        //1.5.11
        if (propertyId.equals("1.5.11")) {
            return generateParamList(originSettings.wifi2P4.getPassword());// 2.4Ghz的WIFI密码属性id
        }
        //1.5.23
        if (propertyId.equals("1.5.23")) {
            return generateParamList(originSettings.wifi2P4.isHiddenNetwork() ? "1" : "0");//2.4Ghz 隐藏网络属性ID
        }
        //1.7.12
        if (propertyId.equals("1.7.12")) {
            return generateParamList(originSettings.wifi2P4.getChannel());//  2.4Ghz 信道id
        }
        //1.7.10
        if (propertyId.equals("1.7.10")) {
            return generateParamList(originSettings.wifi2P4.getBandWidth());//   2.4Ghz 频宽属性ID
        }
        //1.5.16
        if (propertyId.equals("1.5.16")) {
            return generateParamList(originSettings.wifi5.isWifiEnabled() ? "1" : "0");//   5Ghz 开关属性ID
        }
        //1.5.12
        if (propertyId.equals("1.5.12")) {
            return generateParamList(originSettings.wifi5.getSsid());//   5Ghz 的WIFI名称属性id
        }
        //1.5.13
        if (propertyId.equals("1.5.13")) {
            return generateParamList(originSettings.wifi5.getPassword());//5Ghz 的WIFI密码属性id
        }
        //1.5.24
        if (propertyId.equals("1.5.24")) {
            return generateParamList(originSettings.wifi5.isHiddenNetwork() ? "1" : "0");//5Ghz 隐藏网络属性id
        }
        //1.7.13
        if (propertyId.equals("1.7.13")) {
            return generateParamList(originSettings.wifi5.getChannel());//  5Ghz 信道id
        }
        //1.7.11
        if (propertyId.equals("1.7.11")) {
            return generateParamList(originSettings.wifi5.getBandWidth());//   5Ghz  频宽属性ID
        }
        //1.5.21
        if (propertyId.equals("1.5.21")) {
            return generateParamList(originSettings.isWifi5Switch() ? "1" : "0");//  5Ghz  副路是否开启
        }
        //1.5.29
        if (propertyId.equals("1.5.29")) {
            return generateParamList(originSettings.isNatHardware() ? "1" : "0");//  聚合网关 硬件id
        }
        //1.5.22
        if (propertyId.equals("1.5.22")) {
            return generateParamList(originSettings.wifi.getSingalIntensity());
        }
        return generateParamList();
    }

    public WifiConfigs getWifiSettings() {
        return originSettings;
    }

    /**
     * Restores the earlier value after a failed write and sends the matching fail analytics event
     * for the six name and password ids. Boolean ids treat only "1" as true. For 1.5.14 the value
     * is posted to dualBandOn instead of being stored in originSettings, and unknown ids change
     * nothing.
     */
    public void handleErrorData(String propertyId, String value) {
        if (propertyId.equals("1.5.14")) {
            dualBandOn.postValue("1".equals(value));
        } else if (propertyId.equals("1.5.31")) {
            originSettings.wifi.setWifiEnabled("1".equals(value));//WIFI开关属性id
        } else if (propertyId.equals("1.5.0")) {
            originSettings.wifi.setSsid(value);// WIFI名称属性id
            AthenaEvent.sendAthena("wl_router_network_conbine_rename", "choose", "yes", "result", "fail");
        } else if (propertyId.equals("1.5.1")) {
            originSettings.wifi.setPassword(value); // WIFI密码属性id
            AthenaEvent.sendAthena("wl_router_network_conbine_re_psd", "choose", "yes", "result", "fail");
        } else if (propertyId.equals("1.5.8")) {
            originSettings.wifi.setHiddenNetwork("1".equals(value)); //隐藏网络属性id
        } else if (propertyId.equals("1.5.15")) {
            originSettings.wifi2P4.setWifiEnabled("1".equals(value)); // 2.4Ghz信号开关属性id
        } else if (propertyId.equals("1.5.10")) {
            originSettings.wifi2P4.setSsid(value);//  2.4Ghz的WIFI名称属性id
            AthenaEvent.sendAthena("wl_router_network_24G_rename", "choose", "yes", "result", "fail");
        } else if (propertyId.equals("1.5.11")) {
            originSettings.wifi2P4.setPassword(value);// 2.4Ghz的WIFI密码属性id
            AthenaEvent.sendAthena("wl_router_network_24G_re_psd", "choose", "yes", "result", "fail");
        } else if (propertyId.equals("1.5.23")) {
            originSettings.wifi2P4.setHiddenNetwork("1".equals(value));//2.4Ghz 隐藏网络属性ID
        } else if (propertyId.equals("1.7.12")) {
            originSettings.wifi2P4.setChannel(value);// 2.4Ghz 信道id
        } else if (propertyId.equals("1.7.10")) {
            originSettings.wifi2P4.setBandWidth(value);//   2.4Ghz 频宽属性ID
        } else if (propertyId.equals("1.5.16")) {
            originSettings.wifi5.setWifiEnabled("1".equals(value));//   5Ghz 开关属性ID
        } else if (propertyId.equals("1.5.12")) {
            originSettings.wifi5.setSsid(value);//   5Ghz 的WIFI名称属性id
            AthenaEvent.sendAthena("wl_router_network_5G_rename", "choose", "yes", "result", "fail");
        } else if (propertyId.equals("1.5.13")) {
            originSettings.wifi5.setPassword(value);//5Ghz 的WIFI密码属性id
            AthenaEvent.sendAthena("wl_router_network_5G_re_psd", "choose", "yes", "result", "fail");
        } else if (propertyId.equals("1.5.24")) {
            originSettings.wifi5.setHiddenNetwork("1".equals(value));//5Ghz 隐藏网络属性id
        } else if (propertyId.equals("1.7.13")) {
            originSettings.wifi5.setChannel(value);//  5Ghz 信道id
        } else if (propertyId.equals("1.7.11")) {
            originSettings.wifi5.setBandWidth(value);//   5Ghz  频宽属性ID
        } else if (propertyId.equals("1.5.21")) {
            originSettings.setWifi5Switch("1".equals(value));//  5Ghz  副路是否开启
        } else if (propertyId.equals("1.5.29")) {
            originSettings.setNatHardware("1".equals(value));//  聚合网关 硬件id
        } else if (propertyId.equals("1.5.22")) {
            originSettings.wifi.setSingalIntensity(value);
        }
    }

    //判断是否只剩一个 可用信号
    public boolean isOneWifi() {
        // True when the dual-band flag is set or when either the 2.4 GHz or the 5 GHz signal is
        // already off. For example, dual-band off, 2.4 GHz on and 5 GHz off gives true.
        // MeshStateCallback combines this with an open mesh to refuse a disable.
        return originSettings.isDualBandEnabled() || !originSettings.wifi5.isWifiEnabled() || !originSettings.wifi2P4.isWifiEnabled();
    }

    public void requestNetworkSettings() {
        // LinkedHashMap keeps the ids in insertion order for the batched request. Every value is
        // null, and the reply goes to AddMeshCallback with argument 1.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("1.5.14", null);//双频属性id
        params.put("1.5.31", null);//WIFI开关属性id
        params.put("1.5.0", null);// WIFI名称属性id
        params.put("1.5.1", null);// WIFI密码属性id
        params.put("1.5.8", null);// 隐藏网络属性id
        params.put("1.5.15", null);// 2.4Ghz信号开关属性id
        params.put("1.5.10", null);//  2.4Ghz的WIFI名称属性id
        params.put("1.5.11", null);// 2.4Ghz的WIFI密码属性id
        params.put("1.5.23", null);//2.4Ghz 隐藏网络属性ID
        params.put("1.5.25", null);//2.4Ghz 是否监听 //暂时用不到
        params.put("1.7.12", null);//  2.4Ghz 信道id
        params.put("1.5.27", null);//2.4Ghz 信道是否可设置  //暂时用不到
        params.put("1.7.10", null);//   2.4Ghz 频宽属性ID
        params.put("1.5.16", null);//   5Ghz 开关属性ID
        params.put("1.5.12", null);//   5Ghz 的WIFI名称属性id
        params.put("1.5.13", null);//5Ghz 的WIFI密码属性id
        params.put("1.5.24", null);//5Ghz 隐藏网络属性id
        params.put("1.5.26", null);//5Ghz 是否监听 //暂时用不到
        params.put("1.7.13", null);//  5Ghz 信道id
        params.put("1.5.28", null);//暂时用不到
        params.put("1.7.11", null);//   5Ghz  频宽属性ID
        params.put("1.5.22", null);//   信号强度
        params.put("1.5.21", null);//  5Ghz  副路是否开启
        params.put("1.5.29", null);//  聚合网关 硬件id
        String watchId = RequestHelper.deviceId;
        RequestHelper.multiPropertyActionRequest(params, new AddMeshCallback(this, 1));
    }

    /**
     * Hidden-network flags use 1.5.23 for 2.4 GHz, 1.5.24 for 5 GHz and 1.5.8 for the combined
     * network, matching the getParams cases.
     */
    public void save2P4HideNetwork(boolean lastPro, boolean checked) {
        originSettings.wifi2P4.setHiddenNetwork(checked);
        saveWifiSettings("1.5.23", lastPro ? "1" : "0");

    }

    public void save5HideNetwork(boolean lastPro, boolean checked) {
        originSettings.wifi5.setHiddenNetwork(checked);
        saveWifiSettings("1.5.24", lastPro ? "1" : "0");
    }


    /**
     * Uses DualBandCallback rather than saveWifiSettings and hands it lastPro as a boolean.
     * getParams reads the flag just set, so enable true sends ["1"].
     */
    public void saveDualBandSetting(boolean lastPro, boolean enable) {
        originSettings.setDualBandEnabled(enable);
        String watchId = RequestHelper.deviceId;
        RequestHelper.setProperty("1.5.14", getParams("1.5.14"), new DualBandCallback(this, lastPro));
    }

    public void saveHideNetwork(boolean lastPro, boolean checked) {
        originSettings.wifi.setHiddenNetwork(checked);
        saveWifiSettings("1.5.8", lastPro ? "1" : "0");
    }


    /**
     * Writes only when the value changes. Since check differs from the stored value, the earlier
     * value is !check, which becomes the rollback string; for example, check true sends ["1"] with
     * rollback "0".
     */
    public void saveNatHwEnabled(boolean check) {
        //当前状态不同时才 保存
        if (check != originSettings.isNatHardware()) {
            originSettings.setNatHardware(check);
            saveWifiSettings("1.5.29", !check ? "1" : "0");
        }

    }

    public void saveWifi2P4Enabled(boolean lastPro, boolean enable) {
        originSettings.wifi2P4.setWifiEnabled(enable);
        saveWifiSettings("1.5.15", lastPro ? "1" : "0");

    }

    public void saveWifi5BackupEnabled(boolean lastPro, boolean checked) {
        originSettings.setWifi5Switch(checked);
        saveWifiSettings("1.5.21", lastPro ? "1" : "0");
    }

    public void saveWifi5Enabled(boolean lastPro, boolean enable) {
        originSettings.wifi5.setWifiEnabled(enable);
        saveWifiSettings("1.5.16", lastPro ? "1" : "0");
    }

    /**
     * Typical save: store the new value, then send it with the earlier one as rollback. For
     * example, saveWifiEnabled(true, false) sends ["0"] for 1.5.31 and restores "1" if the write
     * fails.
     */
    public void saveWifiEnabled(boolean lastPro, boolean enable) {
        originSettings.wifi.setWifiEnabled(enable);
        saveWifiSettings("1.5.31", lastPro ? "1" : "0");
    }

    /**
     * The password, SSID, bandwidth, channel and signal setters pass their earlier string
     * unchanged as the rollback value.
     */
    public void saveWifiPassword(String lastPsw, String password) {
        originSettings.wifi.setPassword(password);
        saveWifiSettings("1.5.1", lastPsw);

    }

    public void saveWifiPassword2p4(String lastPsw, String password) {
        originSettings.wifi2P4.setPassword(password);
        saveWifiSettings("1.5.11", lastPsw);
    }

    public void saveWifiPassword5(String lastPsw, String password) {
        originSettings.wifi5.setPassword(password);
        saveWifiSettings("1.5.13", lastPsw);

    }

    /**
     * Shared write path. The payload comes from getParams, so originSettings must already hold the
     * new value, and SaveSettingsCallback keeps finalValue only for rollback.
     */
    public void saveWifiSettings(final String propertyId, String finalValue) {
        String watchId = RequestHelper.deviceId;
        RequestHelper.setProperty(propertyId, getParams(propertyId), new SaveSettingsCallback(this, propertyId, finalValue));
    }

    public void saveWifiSsid(String lastName, String ssid) {
        originSettings.wifi.setSsid(ssid);
        saveWifiSettings("1.5.0", lastName);
    }

    public void saveWifiSsid2p4(String lastName, String ssid) {
        originSettings.wifi2P4.setSsid(ssid);
        saveWifiSettings("1.5.10", lastName);
    }

    public void saveWifiSsid5(String lastName, String ssid) {
        originSettings.wifi5.setSsid(ssid);
        saveWifiSettings("1.5.12", lastName);
    }


    public void setBandWidth2P4(String lastBandwidth, String bandwidth) {
        originSettings.wifi2P4.setBandWidth(bandwidth);
        saveWifiSettings("1.7.10", lastBandwidth);

    }

    public void setBandWidth5(String lastBandwidth, String bandwidth) {
        originSettings.wifi5.setBandWidth(bandwidth);
        saveWifiSettings("1.7.11", lastBandwidth);
    }

    public void setChannel2P4(String lastChannel, String channel) {
        originSettings.wifi2P4.setChannel(channel);
        saveWifiSettings("1.7.12", lastChannel);
    }

    public void setChannel5(String lastChannel, String channel) {
        originSettings.wifi5.setChannel(channel);
        saveWifiSettings("1.7.13", lastChannel);
    }

    /**
     * Posts "disconnect" to the failLiveData inherited from BaseViewModel; nothing else in this
     * class posts to it.
     */
    public void setLoadingFail() {
        failLiveData.postValue("disconnect");
    }

    /**
     * Signal intensity is stored and sent under 1.5.22 with the earlier string as rollback, like
     * the other string settings.
     */
    public void setSignal(String lastSignal, String signal) {
        originSettings.wifi.setSingalIntensity(signal);
        saveWifiSettings("1.5.22", lastSignal);
    }

}
