/*
 * Tracks a device's local-connection state (pid, psn, mac, a connected flag and a type code)
 * together with two lists of supported property and action identifiers. initDeviceFun builds a
 * JSON request that reads properties and runs an action, posts it through the shared
 * ProtocolManager client, and on success refills the lists from the action's output using
 * UrnVersionRegistry. getIsSupportFunByKey and isSuuportFunListEmpty answer from those lists,
 * while cleanMbbFunList, unbind and disconnect empty them. Any earlier request under the same
 * identifiers is cancelled before a new one starts.
 */
package com.dorrezo.protocol.localconnectprotocol.bean;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import router.CallTasks.ResponseTask;
import router.JsonPropertyUtils;
import router.UrnVersionRegistry;
import router.RequestCall;
import router.RequestCallback;
import router.ActionCallback;
import router.CallbackWrappers.DeviceRequestCallback;
import router.ProtocolManager;
import router.ProtocolManager.ResponseCallback;

public class MbbDeviceInfo {

    public static final String TAG = "MbbDeviceInfo";
    public final static int UNDEF_DEVICE = 0;
    public final static int TUGE_DEVICE = 1;

    public final static int MBB_LOCAL_CONNECT_DEVICE = 2;

    public final static int FUN_PROPERTY = 0;
    public final static int FUN_ACTION = 1;

    private String pid;
    private String mac;

    /**
     * Set only through setHasConnected and cleared by unbind and disconnect; read by isConnected
     * and isHasConnected.
     */
    private boolean hasLocalConnected = false;

    private int deviceType = UNDEF_DEVICE;

    /**
     * Starts empty rather than null; getPsn also turns a null passed to the two-argument
     * constructor back into an empty string.
     */
    private String psn = "";


    public int getMBB_DEVICE_TYPE() {
        return deviceType;
    }

    public MbbDeviceInfo() {

    }

    public MbbDeviceInfo(String pid,String psn) {
        this.pid = pid;
        this.psn = psn;
    }

    public String getMac() {
        return mac;
    }

    public String getPid() {
        return pid;
    }
    public String getPsn() {
        if( psn == null) {
            psn = "";
        }
        return psn;
    }

    public boolean isLocalConnectDevice() {
        return getMBB_DEVICE_TYPE() == MBB_LOCAL_CONNECT_DEVICE;
    }


    public boolean isTugeDeviceType() {
        return getMBB_DEVICE_TYPE() == TUGE_DEVICE;
    }

    /**
     * Filled only by the success path of initDeviceFun with values looked up in
     * UrnVersionRegistry, and emptied by cleanMbbFunList.
     */
    private ArrayList<String> supportProPerFunList = new ArrayList<>();
    private ArrayList<String> supportActionFunList = new ArrayList<>();


    public void cleanMbbFunList() {
        supportProPerFunList.clear();
        supportActionFunList.clear();
    }

    private boolean isSupportActionFunListEmpty() {
        return supportActionFunList == null || supportActionFunList.isEmpty();
    }
    private boolean isSupportProPerFunListEmpty() {
        return supportProPerFunList == null || supportProPerFunList.isEmpty();
    }

    public boolean isSuuportFunListEmpty() {
        // True when either list is empty, so it returns false only when both lists hold at least
        // one entry.
        return isSupportProPerFunListEmpty() || isSupportActionFunListEmpty();
    }

    public boolean getIsSupportFunByKey(String key,int funType) {

        // An empty list for the requested type, or a funType other than FUN_PROPERTY or
        // FUN_ACTION, returns false.
        if (funType == FUN_ACTION && ! isSupportActionFunListEmpty()) {
            return supportActionFunList.contains(key);
        }

        if (funType == FUN_PROPERTY && !isSupportProPerFunListEmpty()) {
            return supportProPerFunList.contains(key);
        }

        return false;
    }

    /**
     * Posts one JSON body that reads properties 1.7.1 and 1.7.7 and calls action 1.7.7. On
     * success, both lists are rebuilt from the action's output. A failed request leaves the lists
     * unchanged. Either way actionCallback is told once the request has finished.
     */
    public void initDeviceFun(Context context, final ActionCallback actionCallback) {

        RequestCallback readCallback = new RequestCallback() {
            @Override
            public void onSuccess(String ret, boolean isSpecificException) {
                JsonPropertyUtils.getReadValue("1.7.7", ret);
                JsonPropertyUtils.getReadValue("1.7.1", ret);

                // Only the action's output drives the lists; when it is empty the lists keep their
                // previous contents.
                String paramOut = JsonPropertyUtils.getActionParamOut("1.7.7", ret);
                if (!TextUtils.isEmpty(paramOut)) {
                    // Both lists are cleared before parsing, so a JSONException partway through
                    // leaves only the entries added before it.
                    supportProPerFunList.clear();
                    supportActionFunList.clear();

                    try {
                        JSONObject jsonObject = JSON.parseObject(paramOut);
                        String jsonString = jsonObject.toJSONString();
                        Set<String> actionIdKeys = jsonObject.keySet();
                        for (String key : actionIdKeys) {
                            String itemValue = jsonObject.getString(key);
                            // Each key whose value reads "true" in any letter case is looked up in
                            // both registry maps, so one key can add an entry to each list; a key
                            // absent from a map adds nothing to that list.
                            if (itemValue.equalsIgnoreCase("true")) {
                                if (UrnVersionRegistry.propertyVersions.containsKey(key)) {
                                    supportProPerFunList.add(UrnVersionRegistry.propertyVersions.get(key));
                                }
                                if (UrnVersionRegistry.actionVersions.containsKey(key)) {
                                    supportActionFunList.add(UrnVersionRegistry.actionVersions.get(key));
                                }
                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    supportActionFunList.toString();

                    supportProPerFunList.toString();
                }

                isSuuportFunListEmpty();
                // Success and error paths both signal onDone, so the caller learns that the
                // request finished but not its outcome.
                if (actionCallback != null) {
                    actionCallback.onDone();
                }
            }

            @Override
            public void onError(Exception exception, boolean isSpecificException) {
                if (actionCallback != null) {
                    actionCallback.onDone();
                }
            }
        };
        // Cancels requests under the identifiers used by this method before the new one is built.
        cancelInitDevice();

        String ip = "192.168.188.1";
        // LinkedHashMap keeps insertion order, so 1.7.1 is written before 1.7.7 in the Properties
        // array; a null parameter list becomes an empty ParamIn array.
        LinkedHashMap<String, List<String>> properties = new LinkedHashMap<>();
        properties.put("1.7.1",null);
        properties.put("1.7.7",null);
        LinkedHashMap<String, List<String>> actions = new LinkedHashMap<>();
        actions.put("1.7.7",null);


        // With the maps above, the body carries a Properties array of two entries, each with a
        // Pid, Direction "Read" and an empty ParamIn, and an Action array with one entry for Aid
        // 1.7.7 and an empty ParamIn.
        JSONObject jsonObject = new JSONObject();
        if (properties != null && !properties.isEmpty()) {
            JSONArray property = new JSONArray();
            Set<String> keySet = properties.keySet();
            for (String key : keySet) {
                JSONObject itemPro = new JSONObject();
                itemPro.put("Pid",key);
                itemPro.put("Direction","Read");

                List<String> paramlist = properties.get(key);
                JSONArray paramArray = new JSONArray();
                if (paramlist != null && paramlist.size() > 0) {
                    paramArray.addAll(paramlist);
                }

                itemPro.put("ParamIn", paramArray);


                property.add(itemPro);
            }
            jsonObject.put("Properties",property);
        }

        if (actions != null && !actions.isEmpty()) {
            JSONArray aIdRoot = new JSONArray();
            Set<String> keySet = actions.keySet();
            for (String key : keySet) {
                JSONObject itemObj = new JSONObject();
                itemObj.put("Aid",key);

                List<String> paramlist = actions.get(key);
                JSONArray paramArray = new JSONArray();
                if (paramlist != null && paramlist.size() > 0) {
                    paramArray.addAll(paramlist);
                }
                itemObj.put("ParamIn", paramArray);
                aIdRoot.add(itemObj);
            }

            jsonObject.put("Action",aIdRoot);
        }

        String pg = jsonObject.toJSONString();

        // Post the JSON body to the device's local action endpoint
        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("protocol-version", "urn:mbb_local_v1:device:devices-model:v001");
        // The request goes to a fixed address on port 80, not to an address stored on this object.
        Request.Builder requestBuilder = new Request.Builder().url("http://" + ip + ":80/action/translinkapi").tag("");
        if (!headers.isEmpty()) {
            Headers.Builder headersBuilder = new Headers.Builder();
            for (String name : headers.keySet()) {
                headersBuilder.add(name, headers.get(name));
            }
            requestBuilder.headers(Headers.of(headers));
        }
        RequestCall requestCall = new RequestCall();
        DeviceRequestCallback deviceCallback = new DeviceRequestCallback(readCallback, this);
        // Sends the JSON text as the body when both it and the media type are non-null, otherwise
        // an empty form body.
        Request request = requestCall.request = requestBuilder.post(pg != null && mediaType != null
                ? RequestBody.create(mediaType, pg) : new FormBody.Builder().build()).build();
        ProtocolManager manager = ProtocolManager.instance;
        // The call is stored on requestCall before the handler task and the enqueued callback
        // receive it, and both share the same DeviceRequestCallback wrapping readCallback.
        requestCall.call = manager.client.newCall(request);
        manager.handler.post(new ResponseTask(requestCall, deviceCallback));
        requestCall.call.enqueue(new ResponseCallback(manager, deviceCallback));
    }


    public boolean isConnected() {
        return isHasConnected();
    }

    public boolean isHasConnected() {

        return hasLocalConnected;
    }


    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * Null or empty values are ignored and the current pid is kept; setPsn follows the same rule.
     */
    public void setPid(String pid) {
        if(!TextUtils.isEmpty(pid)) {
            this.pid = pid;
        }
    }

    public void setPsn(String psn) {
        if(!TextUtils.isEmpty(psn)) {
            this.psn = psn;
        }
    }

    /**
     * Static and keyed only by the two identifiers, so it is not tied to any one instance.
     */
    public static void cancelInitDevice() {
        ProtocolManager.instance.cancelVersion("1.7.7");
        ProtocolManager.instance.cancelVersion("A_1.7.7");
    }

    public void setHasConnected(boolean value) {
        hasLocalConnected = value;
    }

    /**
     * 设备掉线 ，解绑了
     * */
    public void unbind() {
        // Clears both feature lists along with the connected flag, so getIsSupportFunByKey returns
        // false until initDeviceFun succeeds again.
        cleanMbbFunList();
        hasLocalConnected = false;
    }
    public void disconnect() {
        setHasConnected(false);
        cleanMbbFunList();
        setPsn("");
        setHasConnected(false);
    }
}
