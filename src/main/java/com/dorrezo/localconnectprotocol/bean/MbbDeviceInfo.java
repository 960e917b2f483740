/*
 * Holds, as static state, what the app knows about the current device: its local-connect type,
 * serial number, model type, name and the lists of supported property and action keys. initDevice
 * sends three requests through one LocalConnectClient, and its listener fills the two lists, the
 * VsimDeviceInfoBean singleton and the SN. It then reports through GetFunListCallback and, on
 * success, chains requestDeviceBasicInfo to fill type and name. Feature checks such as
 * getIsSupportFunByKey and canManageDevice read the lists. The local-connect type can be saved per
 * SN in shared preferences and restored with readDeviceInfo, and cleanMbbDeviceInfo resets most of
 * this state.
 */
package com.dorrezo.localconnectprotocol.bean;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

import mifi.coroutines.JsonUtils;
import mifi.coroutines.LogUtil2;
import mifi.localconnect.LocalConnectClient;
import mifi.mapping.CommandMap;
import mifi.mapping.UrnVersionMap;
import mifi.request.JsonStringRequestListener;

import router.JsonPropertyUtils;

public class MbbDeviceInfo {

    public static final String TAG = "MbbDeviceInfo";

    public static final int PH_MCC = 515;//菲律宾MCC

    /**
     * Supported property keys; filled only on initDevice's success path and emptied by
     * cleanMbbDeviceInfo.
     */
    static final ArrayList<String> supportProPerFunList = new ArrayList<>();

    /**
     * Supported action keys, filled and emptied the same way as the property list.
     */
    static final ArrayList<String> supportActionFunList = new ArrayList<>();
    /**
     * 取值: UNDEF_DEVICE / TUGE_DEVICE / MBB_LOCAL_CONNECT_DEVICE
     */
    static int MBB_DEVICE_TYPE;

    /**
     * Device serial number; getMBB_DEVICE_SN hands out "" instead of null.
     */
    private static String MBB_DEVICE_SN;

    public static final int UNDEF_DEVICE = 0;

    public static final int TUGE_DEVICE = 1;

    public static final int MBB_LOCAL_CONNECT_DEVICE = 2;

    private static MbbDeviceInfo instance = new MbbDeviceInfo();

    // 方法类型，用于区分设置查询
    public static final int FUN_PROPERTY = 0;

    public static final int FUN_ACTION = 1;

    public static final int DEVICE_MIFI = 1;

    public static final int DEVICE_CPE = 2;

    public static final int DEVICE_ROUTER = 3;

    /**
     * Model class (DEVICE_MIFI, DEVICE_CPE or DEVICE_ROUTER) taken from the "type" field of the
     * 1.7.5 reply; the reset value 0 matches none of them.
     */
    private static int type;
    private static String pid;


    /**
     * While true, canManageDevice returns false whatever the lists hold.
     */
    private static boolean isSubRouter;

    private static String name;
    private static boolean isConfig;
    /**
     * cleanMbbDeviceInfo leaves this flag unchanged.
     */
    private static boolean hasConnected;

    public static boolean isHasConnected() {
        return hasConnected;
    }

    public static void setHasConnected(boolean hasConnected) {
        MbbDeviceInfo.hasConnected = hasConnected;
    }

    public static int getType() {
        return type;
    }

    public static void setType(int type) {
        MbbDeviceInfo.type = type;
    }

    public static String getPid() {
        return pid;
    }

    public static void setPid(String pid) {
        MbbDeviceInfo.pid = pid;
    }

    /**
     * Returns true in every case, whatever the stored state.
     */
    public static boolean isMbb(){
        return true;
    }

    public static boolean isRouter(){
        return type == DEVICE_ROUTER ;
    }

    public static boolean isSubRouter() {
        return isSubRouter;
    }

    public static void setIsSubRouter(boolean isSubRouter) {
        MbbDeviceInfo.isSubRouter = isSubRouter;
    }

    public static String getName() {
        return name;
    }

    public static void setName(String name) {
        MbbDeviceInfo.name = name;
    }

    public static MbbDeviceInfo getInstance() {
        return instance;
    }

    public static void setInstance(MbbDeviceInfo instance) {
        MbbDeviceInfo.instance = instance;
    }

    /**
     * Needs both lists non-empty and a non-sub-router device; for example, filled actions with an
     * empty property list give false.
     */
    public static boolean canManageDevice() {
        return !isSuuportFunListEmpty() && !isSubRouter;
    }

    /**
     * Any value other than FUN_PROPERTY, not only FUN_ACTION, gets the action list. The shared
     * list object itself is returned, not a copy.
     */
    public static ArrayList<String> getSupportFunList(int type) {
        switch (type) {
            case FUN_PROPERTY:
                return supportProPerFunList;
            default: //  FUN_ACTION
                return supportActionFunList;
        }

    }

    /**
     * hasConnected and the VsimDeviceInfoBean singleton are not reset here.
     */
    public static void cleanMbbDeviceInfo() {
        supportProPerFunList.clear();
        supportActionFunList.clear();
        MBB_DEVICE_TYPE = UNDEF_DEVICE;
        MBB_DEVICE_SN = "";
        pid = "";
        type = 0;
        isSubRouter = false;
        isConfig = false;
        name = "";
    }

    /**
     * Unlike getSupportFunList, a type other than the two constants gives false. The log line
     * appends the result straight after the key.
     */
    public static boolean getIsSupportFunByKey(String key, int supportFunType) {
        if (supportFunType == FUN_ACTION && supportActionFunList != null) {
            boolean sp = supportActionFunList.contains(key);
            LogUtil2.log(TAG, "getIsSupportFunByKey FUN_ACTION = " + key + sp);
            return sp;
        }

        if (supportFunType == FUN_PROPERTY && supportProPerFunList != null) {
            boolean sp = supportProPerFunList.contains(key);
            LogUtil2.log(TAG, "getIsSupportFunByKey FUN_PROPTERTY = " + key + sp);
            return sp;
        }
        LogUtil2.log(TAG, "getIsSupportFunByKey all is null");
        return false;
    }

    /**
     * True when either list is empty, not only when both are.
     */
    public static boolean isSuuportFunListEmpty() {
        return supportActionFunList.isEmpty() || supportProPerFunList.isEmpty();
    }

    public static String getMBB_DEVICE_SN() {
        if (TextUtils.isEmpty(MBB_DEVICE_SN)) {
            MBB_DEVICE_SN = "";
        }
        return MBB_DEVICE_SN;
    }

    public static void setMbbDeviceSn(String MBB_DEVICE_SN) {
        MbbDeviceInfo.MBB_DEVICE_SN = MBB_DEVICE_SN;
    }

    public static int getMBB_DEVICE_TYPE() {
        return MBB_DEVICE_TYPE;
    }

    public static void setMbbDeviceType(int mbb_device_type) {
        LogUtil2.log(TAG, "setMbbDeviceType = " + mbb_device_type);
        MBB_DEVICE_TYPE = mbb_device_type;
    }

    public static boolean isTugeDeviceType() {
        return MBB_DEVICE_TYPE == TUGE_DEVICE;
    }

    public static boolean isLocalConnectDevice() {
        return MBB_DEVICE_TYPE == MBB_LOCAL_CONNECT_DEVICE;
    }

    public static boolean isConfig() {
        return isConfig;
    }

    public static void setIsConfig(boolean isConfig) {
        MbbDeviceInfo.isConfig = isConfig;
    }

    /**
     * Saves the current MBB_DEVICE_TYPE, not a parameter, with the SN as key, so setMbbDeviceType
     * must run first. An empty sn still updates the field but saves nothing.
     */
    public static void setMbbDeviceSnAndSave(Context context, String sn) {
        MBB_DEVICE_SN = sn;
        int typeTMP = MBB_DEVICE_TYPE;
        if (!TextUtils.isEmpty(sn)) {
            // 按 SN 保存设备类型
            if (JsonUtils.prefs == null) {
                JsonUtils.prefs = context.getSharedPreferences("com.transsion.localconnectprotocol", Context.MODE_PRIVATE);
            }
            JsonUtils.prefs.edit().putInt(sn, typeTMP).apply();
        }
    }
    // Results of checkWifiIsConnectedDevice.
    public static final int DEVICE_CONNECT_STATUS_INIT = 0;

    public static final int DEVICE_CONNECT_STATUS_CONNECTED = 1;

    public static final int DEVICE_CONNECT_STATUS_DISCONNECTED = 2;

    public static final int DEVICE_CONNECT_STATUS_LOADING = 3;

    /**
     * DISCONNECTED while Wi-Fi has no network, CONNECTED when the network is the device last
     * connected (its BSSID, the did, saved under "connected_device" in "sp_dorrezo"), and INIT for
     * any other network, which a scan has to identify.
     */
    public static int checkWifiIsConnectedDevice(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        // Android reports networkId -1 when Wi-Fi is not on a configured network.
        if (info == null || info.getNetworkId() == -1) {
            return DEVICE_CONNECT_STATUS_DISCONNECTED;
        }
        String did = context.getSharedPreferences("sp_dorrezo", Context.MODE_PRIVATE).getString("connected_device", "");
        // The stored id and the BSSID are compared ignoring letter case.
        if (!TextUtils.isEmpty(did) && did.equalsIgnoreCase(info.getBSSID())) {
            return DEVICE_CONNECT_STATUS_CONNECTED;
        }
        return DEVICE_CONNECT_STATUS_INIT;
    }

    /**
     * Restores the device type saved for the current SN (setMbbDeviceSnAndSave), so requests take
     * that device's path before its function list is loaded again.
     */
    public static void readDeviceInfo() {
        String sn = getMBB_DEVICE_SN();
        // For example, SN "A" saved earlier with type 2 sets MBB_DEVICE_TYPE back to 2; a missing
        // entry or empty SN leaves it as is.
        if (!TextUtils.isEmpty(sn) && JsonUtils.prefs != null && JsonUtils.prefs.contains(sn)) {
            setMbbDeviceType(JsonUtils.prefs.getInt(sn, MBB_DEVICE_TYPE));
        }
    }

    /**
     * onGetFunListStart is never called from this class; only onGetFunListFinish is.
     */
    public interface GetFunListCallback {
        void onGetFunListStart();

        void onGetFunListFinish(boolean isSuccess);
    }

    /**
     * Sends the function-list action and two property reads. Every reply is checked for all three
     * results, and the callback is told true only when the combined state is complete.
     */
    public static void initDevice(GetFunListCallback callback) {
        LocalConnectClient request = new LocalConnectClient(new JsonStringRequestListener() {
            @Override
            public void onRequestFail(Exception e) {
                // Failure is reported only while a list is still empty, so a failed request after
                // the lists were filled gives no callback.
                if (isSuuportFunListEmpty()) {
                    if (callback != null)
                        callback.onGetFunListFinish(false);
                }
            }

            @Override
            public void onRequestSuccess(String response) {
                LogUtil2.log(TAG, response);
                // An empty 1.99.99 value leaves the earlier VsimDeviceInfoBean instance in place.
                String sdkInfoJson = JsonPropertyUtils.getReadValue("1.99.99",response);
                if (!TextUtils.isEmpty(sdkInfoJson)) {
                    VsimDeviceInfoBean msg = JSON.parseObject(sdkInfoJson,VsimDeviceInfoBean.class);
                    VsimDeviceInfoBean.setInstance(msg);
                }

                String functionListStr = JsonPropertyUtils.getActionParamOut("1.7.7", response);
                // The lists are cleared only when a function-list value is present, so replies
                // without it keep the previous lists.
                if (!TextUtils.isEmpty(functionListStr)) {
                    supportProPerFunList.clear();
                    supportActionFunList.clear();
                    // For this type the reply's content is not read: get and set command keys
                    // become properties, and misc command keys become actions.
                    if (getMBB_DEVICE_TYPE() == TUGE_DEVICE) {
                        supportProPerFunList.addAll(CommandMap.getCommands.keySet());
                        supportProPerFunList.addAll(CommandMap.setCommands.keySet());
                        supportActionFunList.addAll(CommandMap.miscCommands.keySet());
                    } else {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = JSON.parseObject(functionListStr);
                            LogUtil2.log("AAA", jsonObject.toJSONString());
                            Iterator<String> iterator = jsonObject.keySet().iterator();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                String isValidStr = jsonObject.getString(key);
                                // Only a "true" string in any letter case counts. A key found in
                                // both UrnVersionMap maps lands in both lists, and a key in
                                // neither is dropped. Example: {"a":"true","b":"false"} with "a"
                                // only in propertyUrns adds propertyUrns.get("a") to the property
                                // list alone.
                                if (isValidStr.equalsIgnoreCase("true")) {        //是否支持
                                    if (UrnVersionMap.propertyUrns.containsKey(key)) {
                                        supportProPerFunList.add(UrnVersionMap.propertyUrns.get(key));
                                    }
                                    if (UrnVersionMap.actionUrns.containsKey(key)) {
                                        supportActionFunList.add(UrnVersionMap.actionUrns.get(key));
                                    }
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        LogUtil2.log("AAA supportActionFunList:", supportActionFunList.toString());
                        LogUtil2.log("AAA supportProPerFunList:", supportProPerFunList.toString());
                    }
                }
                // The SN replaces the stored one only when the 1.7.1 value is non-empty.
                if (!TextUtils.isEmpty(JsonPropertyUtils.getReadValue("1.7.1", response))) {
                    String sn = JsonPropertyUtils.getReadValue("1.7.1", response);
                    if (!TextUtils.isEmpty(sn)) {
                        setMbbDeviceSn(sn);
                    }
                }
                // Success needs both lists non-empty, a known SN, and either the local-connect
                // type or a parsed VsimDeviceInfoBean.
                if (supportActionFunList != null && supportActionFunList.size() > 0
                        && supportProPerFunList != null && supportProPerFunList.size() > 0
                        && !TextUtils.isEmpty(getMBB_DEVICE_SN())
                        && (isLocalConnectDevice() || VsimDeviceInfoBean.getInstance() != null)) {
                    // requestDeviceBasicInfo runs only when a callback was given.
                    if (callback != null) {
                        callback.onGetFunListFinish(true);
                        requestDeviceBasicInfo();
                    }
                } else {
                    if (callback != null) {
                        callback.onGetFunListFinish(false);
                    }
                }
            }
        });
        request.doAction("1.7.7",null);
        request.getProperty("1.99.99");
        request.getProperty("1.7.1");
    }

    static void requestDeviceBasicInfo(){
        // Sent only when action 1.7.5 is in the supported list, so it depends on initDevice having
        // filled it. Failures are ignored, leaving type and name unchanged.
        if (MbbDeviceInfo.getIsSupportFunByKey("1.7.5", MbbDeviceInfo.FUN_ACTION)) {
            new LocalConnectClient((new JsonStringRequestListener() {

                @Override
                public void onRequestFail(Exception e) {

                }

                @Override
                public void onRequestSuccess(String result) {

                    String infoString = JsonPropertyUtils.getActionParamOut("1.7.5", result);
                    if (!TextUtils.isEmpty(infoString)) {
                        try {
                            JSONObject jsonObject = JSON.parseObject(infoString);
                            // fastjson's getIntValue gives 0 when "type" is missing, so isRouter
                            // then returns false.
                            setType(jsonObject.getIntValue("type"));
                            String name = jsonObject.getString("name");
                            // One reported model name is swapped for a different display name
                            // before it is stored.
                            if (TextUtils.equals(name, "TR660"))
                                name = "Acme AX1800";
                            setName(name);
                        } catch (Exception e) {
                        }
                    }
                }
            })).doAction("1.7.5", null);
        }
    }

}
