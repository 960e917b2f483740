/*
 * Sends property reads, property writes and actions to a device as JSON over HTTP through
 * ProtocolClient, as commands through DeviceApiClient, or both. The choice is made on every call
 * from MbbDeviceInfo.getMBB_DEVICE_TYPE(). The static builders produce the JSON bodies that
 * postJson sends. CommandMap turns dotted keys such as "1.7.2" into local command names for
 * dispatch. cancelPendingRequests undoes pending work: it clears the local sender's Handler queue
 * and cancels OkHttp calls whose request tag equals this instance.
 */
package mifi.localconnect;

import android.os.Handler;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import mifi.coroutines.LogUtil2;
import mifi.coroutines.ProtocolClient;
import mifi.mapping.CommandMap;
import mifi.request.DeviceApiClient;
import mifi.request.JsonStringRequestListener;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * 局域网通信入口类
 */
public final class LocalConnectClient {
    /**
     * Both senders are handed the same listener in the constructor, so either path reports to one
     * listener object.
     */
    public final ProtocolClient httpSender;
    public final DeviceApiClient localSender;

    public LocalConnectClient(JsonStringRequestListener listener) {
        httpSender = new ProtocolClient();
        httpSender.listener =listener;
        localSender = new DeviceApiClient(listener);
    }

    public final void getProperty(String urn) {
        // 设备类型 2 只走 HTTP，1 只走本地发送，其它两种方式都发
        if (MbbDeviceInfo.getMBB_DEVICE_TYPE() == 2) {
            LogUtil2.log("localConnectProtocol", "mOkHttpPostUtils getProperty :".concat(urn));
            // Despite its name, url holds a JSON body rather than an address. For urn "1.7.2" it
            // is {"Properties":[{"Pid":"1.7.2","ParamIn":[],"Direction":"Read"}]}, with field
            // order left to fastjson.
            String url = buildPropertyJson(true, urn, null);
            // cancelPendingRequests cancels only OkHttp calls whose request tag equals this
            // client, and this is the object handed to postJson here.
            httpSender.postJson(url, this);
        } else if (MbbDeviceInfo.getMBB_DEVICE_TYPE() == 1) {
            LogUtil2.log("localConnectProtocol", "sender getProperty :".concat(urn));
            // The local path sends urn alone, with no arguments and without a CommandMap lookup.
            localSender.sendCommand(urn);
        } else {
            LogUtil2.log("localConnectProtocol", "getProperty :".concat(urn));
            String url = buildPropertyJson(true, urn, null);
            httpSender.postJson(url, this);
            // Both paths are used, with the HTTP post issued before the local command.
            localSender.sendCommand(urn);
        }
    }

    public final void getPropertyWithArgs(String urn, List args) {
        String param="";
        // Only the first argument reaches the local sender, and an absent or empty list gives "".
        // A non-String first element throws ClassCastException here, even on the HTTP-only path,
        // because the cast runs before the type check.
        if (args!=null && args.size()!=0){
            param = (String) args.get(0);
        }
        if (MbbDeviceInfo.getMBB_DEVICE_TYPE() == 2) {
            LogUtil2.log("localConnectProtocol", "mOkHttpPostUtils getProperty :"+urn);
            String url = buildPropertyJson(true, urn, args);
            httpSender.postJson(url, this);
        } else if (MbbDeviceInfo.getMBB_DEVICE_TYPE() == 1) {
            LogUtil2.log("localConnectProtocol", "sender getProperty :"+urn);
            HashMap<String, String> getCommand = CommandMap.getCommands;
            // A urn missing from getCommands sends nothing locally, so on type 1 the call does
            // nothing beyond the log line.
            if (getCommand.containsKey(urn)) {
                // The null check covers a list whose first element is null.
                localSender.dispatch(getCommand.get(urn), param != null ? param : "");
            }
        } else {
            LogUtil2.log("localConnectProtocol", "getProperty :"+urn);
            String url = buildPropertyJson(true, urn, args);
            // HTTP receives the whole args list, while the local dispatch below gets only param.
            httpSender.postJson(url, this);
            HashMap<String, String> getCommand = CommandMap.getCommands;
            if (getCommand.containsKey(urn)) {
                localSender.dispatch(getCommand.get(urn), param != null ? param : "");
            }
        }
    }


    public final void setProperty(String urn, List args) {
        if (MbbDeviceInfo.getMBB_DEVICE_TYPE() == 2) {
            LogUtil2.log("localConnectProtocol", "mOkHttpPostUtils setProperty :"+urn);
            String url = buildPropertyJson(false, urn, args);
            httpSender.postJson(url, this);
        } else if (MbbDeviceInfo.getMBB_DEVICE_TYPE() == 1) {
            LogUtil2.log("localConnectProtocol", "sender setProperty :"+urn);
            HashMap<String, String> setCommand = CommandMap.setCommands;
            // On type 1, writes to urns missing from setCommands are dropped without any send.
            if (setCommand.containsKey(urn)) {
                String param2 = "";
                if (args != null && !args.isEmpty()) {
                    if (args.size() > 1) {
                        LogUtil2.log("NORVEXAPI", "Norvex接口参数超过1个，不接受剩余参数");
                    }

                    param2 = (String) args.get(0);
                }

                String command;
                // For "1.7.2" the first argument picks the command. ["1"] gives
                // CMD_OPEN_USB_TETHERING, while ["0"] or an Integer 1 gives
                // CMD_CLOSE_USB_TETHERING. With no arguments, the table value
                // CMD_OPEN_USB_TETHERING is used and param2 stays "".
                if ("1.7.2".equalsIgnoreCase(urn) && args != null && args.size() > 0) {
                    // 1.7.2：参数为 "1" 开启 USB 共享，否则关闭
                    command = "1".equals(args.get(0)) ? "CMD_OPEN_USB_TETHERING" : "CMD_CLOSE_USB_TETHERING";
                } else {
                    command = setCommand.get(urn);
                }
                // param2 is the first argument even for "1.7.2", so the chosen command and its
                // parameter both come from args.get(0).
                localSender.dispatch(command, param2);
            }

        } else {
            LogUtil2.log("localConnectProtocol", "setProperty :"+urn);
            String url = buildPropertyJson(false, urn, args);
            httpSender.postJson(url, this);
            // In the mixed case the local side gets only urn through sendCommand. It skips the
            // setCommands lookup, and the arguments travel only over HTTP.
            localSender.sendCommand(urn);
        }
    }


    /**
     * 根据参数构造http属性命令
     */
    public static String buildPropertyJson(Boolean isGet, String urn, List args) {
     // isGet 为 true 读，false 写
        JSONObject body = new JSONObject();
        // Builds a one-element Properties array. ParamIn is always present, keeps list order and
        // is empty when args is null. Because isGet is a Boolean, a null value throws
        // NullPointerException at the direction check.
        JSONObject property = new JSONObject();

        HashMap<String, String> getCommand = CommandMap.getCommands;
            property.put("Pid", urn);
            JSONArray paramIn = new JSONArray();
            if (args != null) paramIn.addAll(args);
            property.put("ParamIn", paramIn);
        if (!isGet) {
            property.put("Direction", "Write");
        } else {
            property.put("Direction", "Read");
        }

        JSONArray properties = new JSONArray();
        properties.add(property);
        body.put("Properties", properties);
        return body.toString();

    }

    /**
     * 取消本实例的所有请求
     */
    public final void cancelPendingRequests() {
        // The cast assumes localSender.holder is an android.os.Handler.
        // removeCallbacksAndMessages(null) drops every pending callback and message on that
        // Handler, whoever posted it.
        Handler listener = (Handler) localSender.holder;
        listener.removeCallbacksAndMessages(null);
        OkHttpClient mOkHttpClient = ProtocolClient.httpClient;
        // A null shared client means no HTTP call can be pending. The local queue has already been
        // cleared above, so that step runs either way.
        if (mOkHttpClient == null) {
            return;
        }
        // httpClient is static, so these lists also hold calls from other instances, and the tag
        // check limits cancellation to this one. LocalConnectClient does not override equals, so
        // the match is by identity.
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (this.equals(call.request().tag()))  call.cancel();
        }
        // Running calls are checked separately because a call that has started executing is no
        // longer in the queued list.
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (this.equals(call.request().tag()))  call.cancel();
        }

    }

    public final void doAction(String urn, ArrayList args) {
        if (MbbDeviceInfo.getMBB_DEVICE_TYPE() == 2) {
            LogUtil2.log("localConnectProtocol", "mOkHttpPostUtils doAction :".concat(urn));
            // doAction sends the whole args list on both paths. Type 1 passes urn and args to
            // sendCommandWithArgs with no CommandMap lookup here.
            String url = buildActionJson(urn, args);
            httpSender.postJson(url, this);
        } else if (MbbDeviceInfo.getMBB_DEVICE_TYPE() == 1) {
            LogUtil2.log("localConnectProtocol", "sender doAction :".concat(urn));
            localSender.sendCommandWithArgs(urn, args);
        } else {
            LogUtil2.log("localConnectProtocol", "doAction :".concat(urn));
            String url = buildActionJson(urn, args);
            httpSender.postJson(url, this);
            localSender.sendCommandWithArgs(urn, args);
        }
    }


    /**
     * 构造http Action命令
     */
    public static String buildActionJson(String urn, ArrayList args) {
        // The body has the form {"Action":[{"Aid":urn,"ParamIn":[...]}]}, using the singular top
        // key "Action" rather than "Properties". A null args gives an empty ParamIn.
        JSONObject action = new JSONObject();
        HashMap<String, String> getCommand = CommandMap.getCommands;
        action.put("Aid", urn);
        JSONArray paramIn = new JSONArray();
        if (args != null) paramIn.addAll(args);
        action.put("ParamIn", paramIn);

        JSONArray actions = new JSONArray();
        actions.add(action);
        JSONObject body = new JSONObject();
        body.put("Action", actions);
        return body.toString();
    }

    /**
     * 同时传多个获取多个属性
     */
    public final void sendBatchProperties(boolean isGet, HashMap map) {

        // A null map throws NullPointerException here, and an empty map sends nothing on either
        // path.
        if (map.isEmpty()) return;
        // Local-connect devices get every entry in one HTTP body, all with the same Direction.
        // Entry order follows HashMap iteration, not insertion.
        if (MbbDeviceInfo.isLocalConnectDevice()) {
            JSONObject body = new JSONObject();
            JSONArray properties = new JSONArray();

            // The Set<String> cast is unchecked, so a non-String key throws ClassCastException
            // when assigned to urn.
            for (String urn : (Set<String>) map.keySet()) {
                JSONObject property = new JSONObject();
                HashMap<String, String> getCommand = CommandMap.getCommands;
                property.put("Pid", urn);

                if (!isGet) {
                    property.put("Direction", "Write");
                } else {
                    property.put("Direction", "Read");
                }
                List args = (List) map.get(urn);
                JSONArray paramIn = new JSONArray();
                // A null or empty list for a key still yields "ParamIn":[], matching
                // buildPropertyJson.
                if (args != null && args.size() > 0) paramIn.addAll(args);
                property.put("ParamIn", paramIn);

                properties.add(property);
            }
            body.put("Properties", properties);
            String createJSONString = body.toJSONString();
            httpSender.postJson(createJSONString, this);
        } else if (MbbDeviceInfo.isTugeDeviceType()) {
            // Tuge-type devices get one call per entry, and each call re-reads MBB_DEVICE_TYPE to
            // choose its own path. Devices that are neither type get nothing.
            for (String urn : (Set<String>) map.keySet()) {
                if (!isGet) {
                    setProperty(urn, (List) map.get(urn));
                } else {
                    getPropertyWithArgs(urn, (List) map.get(urn));
                }
            }
        }
    }
}
