/*
 * Builds JSON request payloads for a device and keeps account, token and key-upload state, with
 * one object taking a different role depending on its constructor. In the listener role,
 * sendCommand and sendCommandWithArgs map a command id through CommandMap, and dispatch runs it on
 * a new thread through a shared sender, passing holder as the handler. handleResult and
 * handleFailure turn a device reply into Properties or Action JSON and pass it to the listener
 * kept in store. In the store role, initStore must run before getConfig or getLinkedBdId so that
 * store holds a TypedHolder. In the context role, readEncryptedPref reads and RSA-decrypts values
 * from a private preferences file.
 */
package mifi.request;

import app.holder.TypedHolder;
import crypto.AesDecryptor;
import app.handler.DispatchHandler;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import ota.upgrade.DeviceCommand$Sender;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.dorrezo.localconnectprotocol.bean.VsimDeviceInfoBean;
import com.transsion.athena.taaneh.AthenaLog;
import com.transsion.sdk.oneid.crypto.crypter.RsaEcsPKCS1KeystoreCrypter;
import com.transsion.sdk.oneid.crypto.crypter.RsaKeystoreManager$Holder;
import com.transsion.security.aosp.base.SingletonHolder;
import com.transsion.security.api.hap.TranCryptoManagerLite;
import com.transsion.xuanniao.account.model.data.AccountRes;
import com.transsion.xuanniao.account.model.data.Config;
import hyperion.hap.ICryptoManager;
import account.helper.ComposerEmptyMarker;
import mifi.coroutines.LogUtil2;
import mifi.logging.AppLog;
import mifi.mapping.CommandMap;
import mifi.task.HoverRunnable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import javax.crypto.KeyGenerator;

/**
 * One class serves several unrelated callback roles. The constructor decides the role, and holder
 * and store are cast to whatever each method needs. Calling a method that belongs to a different
 * role than the one the instance was built for throws ClassCastException. The roles R8 merged in
 * from library classes (CameraX future callback, Glide decode callbacks, the measurement SDK, an
 * RxJava MaybeObserver, the overscroll bounce state and the JSON library's deserializer) are in
 * DeviceApiClient.2.java.
 */
public final class DeviceApiClient
{
    public static DeviceApiClient instance;

    /**
     * Set by each constructor: 0 for the listener constructor, 1 for the Context constructor, 2
     * for the int constructor, and any value passed to the three-argument constructor.
     */
    public final int classId;
    /**
     * Its type depends on the role. In the listener role it is a DispatchHandler, and in the
     * Context role it is a SharedPreferences created lazily. In the store role it is an
     * AesDecryptor that createCipherParams creates lazily.
     */
    public Object holder;
    /**
     * Its type depends on the role: the JsonStringRequestListener, the application Context, or a
     * TypedHolder that initStore creates lazily.
     */
    public Object store;

    /**
     * Leaves holder and store null, so the store methods must reach initStore before anything that
     * reads store.
     */
    public DeviceApiClient(int kind)
    {
        classId = 2;
    }

    /**
     * Wraps one action in an Action array. For ("1.8.0", "x") it returns an object whose Action
     * array holds one element with Aid "1.8.0", Direction "None" and ParamOut "x".
     */
    public static String buildActionRequest(String actionId, String paramOut)
    {
        JSONObject root = new JSONObject();
        JSONArray actions = new JSONArray();
        JSONObject action = new JSONObject();
        action.put("Aid", actionId);
        action.put("Direction", "None");
        action.put("ParamOut", paramOut);
        actions.add((Object)action);
        root.put("Action", (Object)actions);
        return root.toString();
    }

    /**
     * Returns the object itself rather than a string, so handleResult can add many of these to one
     * array. Direction is always "Read", whichever key name is passed in idKey.
     */
    public static JSONObject buildRequestObject(String idKey, String id, String paramOut)
    {
        JSONObject request = new JSONObject();
        request.put(idKey, id);
        request.put("Direction", "Read");
        request.put("ParamOut", paramOut);
        return request;
    }

    /**
     * Same shape as buildActionRequest, but it uses the Properties key and Pid, and Direction is
     * "Read" when read is true and "Write" otherwise.
     */
    public static String buildPropertyRequest(String propertyId, String paramOut, boolean read)
    {
        JSONObject root = new JSONObject();
        JSONArray properties = new JSONArray();
        JSONObject property = new JSONObject();
        property.put("Pid", propertyId);

        if (read) {
            property.put("Direction", "Read");
        } else {
            property.put("Direction", "Write");
        }
        property.put("ParamOut", paramOut);
        properties.add(property);
        root.put("Properties", properties);
        return root.toString();
    }

    /**
     * Stores the string "true" under isKeyUploaded, which isKeyUploaded falls back to when the
     * saved config does not set its own flag.
     */
    public final void markKeyUploaded(Context context)
    {
        initStore(context);
        TypedHolder typedHolder = (TypedHolder) store;
        if (typedHolder != null) {
            typedHolder.saveString2("isKeyUploaded", "true");
        }
    }

    /**
     * Writes an empty string rather than removing the key. getAccountInfo treats an empty value as
     * absent and returns null.
     */
    public final void clearAccount(Context context)
    {
        initStore(context);
        TypedHolder typedHolder = (TypedHolder) store;
        if (typedHolder != null) {
            typedHolder.saveString2("account", "");
        }

    }

    /**
     * Created once and then reused. Each call after the first returns the same key and IV until
     * holder changes.
     */
    public final AesDecryptor createCipherParams() {
        if ((AesDecryptor) holder == null) {
            // A fresh random 16-byte IV, which matches the AES block size.
            byte iv[] = new byte[16];
            (new SecureRandom()).nextBytes(iv);
            byte key[];

            try
            {
                key = KeyGenerator.getInstance("AES").generateKey().getEncoded();
            }
            catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                // If the platform has no AES key generator, the decryptor is still built, with a
                // null key.
                key = null;
            }
            holder = new AesDecryptor(key, iv);
        }

        return (AesDecryptor) holder;
    }

    /**
     * Every call starts its own thread, so two calls in a row may reach the device in either
     * order.
     */
    public final void dispatch(String command, String param)
    {
        LogUtil2.log("TUGEAPI", command + ":" + param);
        DeviceCommand$Sender sender;
        // The sender is created lazily under its class lock, so concurrent first calls share one
        // instance.
        synchronized (DeviceCommand$Sender.class) {
            if (DeviceCommand$Sender.instance == null)
            {
                DeviceCommand$Sender.instance = new DeviceCommand$Sender();
            }
            sender = DeviceCommand$Sender.instance;
        }

        // Whatever holder holds is passed as the handler; in the listener role that is the
        // DispatchHandler made by the constructor.
        Handler handler = (Handler) this.holder;
        HoverRunnable request = new HoverRunnable(sender, command, param, handler, 0);
        (new Thread(new DispatchRunnable(21, sender, request))).start();
    }

    /**
     * Calls initStore first, so a non-null context is enough. It returns null when there is no
     * store, when nothing is stored under account, or when Gson cannot parse the stored JSON.
     */
    public final AccountRes getAccountInfo(Context context)
    {
        initStore(context);
        TypedHolder typedHolder = (TypedHolder) store;
        if (typedHolder != null) {
            String json = typedHolder.loadString2("account");

            if (!TextUtils.isEmpty(json)) {
                try {
                    return (new Gson()).fromJson(json, AccountRes.class);
                } catch (Exception e) {
                    Log.d("com.palm.id.log", "getAccountInfo error");
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Does not call initStore, so it returns null until some earlier call has set up store. Parse
     * errors are logged and give null.
     */
    public final Config getConfig()
    {
        TypedHolder typedHolder = (TypedHolder) store;
        if (typedHolder != null) {
            String json = typedHolder.loadString2("config");

            if (!TextUtils.isEmpty(json)) {
                try {
                    return (new Gson()).fromJson(json, Config.class);
                } catch (Exception e) {
                    Log.d("com.palm.id.log", "getConfig error");
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Reads linked_bd directly, so it returns null when store was never initialised.
     */
    public final String getLinkedBdId()
    {
        TypedHolder typedHolder = (TypedHolder) this.store;
        return typedHolder != null ? typedHolder.loadString2("linked_bd") : null;
    }

    /**
     * Returns "" rather than null when there is no saved config. A config that exists but has no
     * refresh token can still give null.
     */
    public final String getRefreshToken(Context context)
    {
        initStore(context);
        Config config = getConfig();
        return config != null ? config.refreshToken : "";
    }

    /**
     * Returns null only when store is not set, and "" when the key could not be exported. It
     * encodes with flag 2, which is Base64.NO_WRAP, so the result has no line breaks.
     */
    public final String getSignatureBase64(Context context)
    {
        if ((TypedHolder) store == null) {
            return null;
        } else {
            SingletonHolder cryptoHolder = TranCryptoManagerLite.Companion;
            // The key is exported before the alias check. If the alias is missing, this first
            // value is replaced by a second export made after the key is generated.
            byte key[] = ((ICryptoManager) cryptoHolder.getInstance(context.getApplicationContext())).exportKey("signatureAlias");
            List<String> aliases = ((ICryptoManager) cryptoHolder.getInstance(context.getApplicationContext())).aliases();
            if (aliases == null || !aliases.contains("signatureAlias")) {
                ((ICryptoManager) cryptoHolder.getInstance(context.getApplicationContext())).generateKey("signatureAlias", 1061);
                Log.d("com.palm.id.log", "generateSignatureKey");
                key = ((ICryptoManager) cryptoHolder.getInstance(context.getApplicationContext())).exportKey("signatureAlias");
            }

            return key == null ? "" : Base64.encodeToString(key, 2);
        }
    }

    /**
     * Same key lookup as getSignatureBase64, but it returns the SHA-256 of the exported key as
     * lowercase hex. It returns "" when store is unset, the key is null, or SHA-256 is
     * unavailable.
     */
    public final String getSignatureHash(Context ctx) {
        String hash = "";
        if ((TypedHolder) this.store != null) {
            SingletonHolder cryptoHolder = TranCryptoManagerLite.Companion;
            byte[] eb = ((ICryptoManager) cryptoHolder.getInstance(ctx.getApplicationContext()))
                    .exportKey("signatureAlias");
            List<String> aliases = ((ICryptoManager) cryptoHolder.getInstance(ctx.getApplicationContext()))
                    .aliases();
            if (aliases == null || !aliases.contains("signatureAlias")) {
                ((ICryptoManager) cryptoHolder.getInstance(ctx.getApplicationContext()))
                        .generateKey("signatureAlias", 1061);
                Log.d("com.palm.id.log", "generateSignatureKey");
                eb = ((ICryptoManager) cryptoHolder.getInstance(ctx.getApplicationContext()))
                        .exportKey("signatureAlias");
            }

            if (eb != null) {
                try {
                    MessageDigest md = MessageDigest.getInstance("SHA-256");
                    md.update(eb);
                    byte[] byteData = md.digest();
                    StringBuffer sb = new StringBuffer();
                    // A SHA-256 digest has 32 bytes, so the string has 64 characters. Masking with
                    // 255 turns a byte of -1 into "ff", and a byte of 5 gives "5", which the zero
                    // pad makes "05".
                    for (int i = 0; i < byteData.length; i++) {
                        String hex = Integer.toHexString(byteData[i] & 255);
                        if (hex.length() == 1) {
                            sb.append("0");
                        }
                        sb.append(hex);
                    }
                    hash = sb.toString();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
        }
        return hash;
    }

    /**
     * Same as getRefreshToken, but for the access token.
     */
    public final String getToken(Context context)
    {
        initStore(context);
        Config config = getConfig();
        return config != null ? config.token : "";
    }

    /**
     * Sends the raw failure text to the listener unchanged. The connected flag is cleared only
     * when the device type was already set to 1, which happens on every successful handleResult.
     */
    public final void handleFailure(int command, String result) {
        LogUtil2.log("TUGEAPI", command + "fail result :" + result);
        HashMap failures = new HashMap();
        failures.put(command, result);
        if (MbbDeviceInfo.getMBB_DEVICE_TYPE() == 1) {
            MbbDeviceInfo.setHasConnected(false);
        }
        JsonStringRequestListener listener = (JsonStringRequestListener) this.store;
        if (listener != null) {
            listener.onRequestResult(false, result);
        }
    }

    /**
     * Each branch turns the command's raw result into one JSON string for the listener. A command
     * with no branch, including 21, reports success with an empty response. The device type is set
     * to 1 at the start and the connected flag is set at the end, so handleFailure will mark the
     * device disconnected later.
     */
    public final void handleResult(int command, String result) {
        String fallback = result;
        MbbDeviceInfo.setMbbDeviceType(1);
        LogUtil2.log("TUGEAPI", command + "success result :" + result);
        String response = "";
        // Command 0 parses the full device info and reports it as a list of Read properties plus
        // one action carrying the version.
        if (command == 0) {
            JSONObject root = new JSONObject();

            try {
                VsimDeviceInfoBean bean = JSON.parseObject(result, VsimDeviceInfoBean.class);
                JSONArray properties = new JSONArray();
                HashMap commands = CommandMap.getCommands;
                properties.add(buildRequestObject("Pid", "1.1.0", bean.getPower()));
                properties.add(buildRequestObject("Pid", "1.1.1", bean.isChangeBattery() ? "TRUE" : "FALSE"));
                String simStatePid = "1.2.0";
                String simState;
                // SIM state is "FALSE" only when the real modem flag is "1" and the SIM is absent;
                // every other combination reports "TRUE".
                if ("1".equalsIgnoreCase(bean.getRealModem()) && bean.isSimAbsent()) {
                    simState = "FALSE";
                } else {
                    simState = "TRUE";
                }
                properties.add(buildRequestObject("Pid", simStatePid, simState));
                properties.add(buildRequestObject("Pid", "1.2.1", bean.getImei1()));
                properties.add(buildRequestObject("Pid", "1.3.0", bean.getRemainFlow() + ""));
                properties.add(buildRequestObject("Pid", "1.3.1", bean.getTotalFlow() + ""));
                properties.add(buildRequestObject("Pid", "1.5.0", bean.getSsid()));
                properties.add(buildRequestObject("Pid", "1.5.1", bean.getPassword()));
                properties.add(buildRequestObject("Pid", "1.7.0", bean.getVersion()));
                properties.add(buildRequestObject("Pid", "1.7.1", bean.getSn()));
                // Records the device serial number as a side effect so it can be read elsewhere.
                MbbDeviceInfo.setMbbDeviceSn(bean.getSn());
                properties.add(buildRequestObject("Pid", "1.0.0", bean.getSignal1()));
                String tethering = bean.isUSBTethering() ? "1" : "0";
                properties.add(buildRequestObject("Pid", "1.7.2", tethering));
                properties.add(buildRequestObject("Pid", "1.99.99", bean.toString()));
                properties.add(buildRequestObject("Pid", "1.99.98", bean.getRealModem()));
                root.put("Properties", properties);
                JSONArray actions = new JSONArray();
                actions.add(buildRequestObject("Aid", "1.8.2", bean.getVersion()));
                root.put("Action", actions);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            response = root.toString();
        } else if (command == 3) {
            HashMap commands = CommandMap.getCommands;
            String propertyId = "1.2.2";

            String state;
            // Case-insensitive, so "TRUE" and "true" both give SUCCESS. Commands 19, 17 and 9
            // instead compare exactly and pass any other text through unchanged.
            if ("true".equalsIgnoreCase(result)) {
                state = "SUCCESS";
            } else {
                state = "ERROR";
            }
            response = buildPropertyRequest(propertyId, state, false);
        } else if (command == 24) {
            HashMap commands = CommandMap.getCommands;
            response = buildPropertyRequest("1.7.4", result, false);
        } else if (command == 20) {
            HashMap commands = CommandMap.getCommands;
            response = buildActionRequest("1.8.0", result);
        } else if (command == 12) {
            HashMap commands = CommandMap.getCommands;
            response = buildPropertyRequest("1.2.2", result, true);
        } else if (command == 13) {
            // Command 13 writes the same result string as the ParamOut of both the 1.5.0 and the
            // 1.5.1 properties.
            JSONObject root = new JSONObject();
            JSONArray properties = new JSONArray();
            JSONObject ssidProperty = new JSONObject();
            HashMap commands = CommandMap.getCommands;
            ssidProperty.put("Pid", "1.5.0");
            ssidProperty.put("Direction", "Write");
            ssidProperty.put("ParamOut", result);
            properties.add(ssidProperty);
            JSONObject passwordProperty = new JSONObject();
            passwordProperty.put("Pid", "1.5.1");
            passwordProperty.put("Direction", "Write");
            passwordProperty.put("ParamOut", result);
            properties.add(passwordProperty);
            root.put("Properties", properties);
            response = root.toJSONString();
        } else if (command == 1) {
            HashMap commands = CommandMap.getCommands;
            response = buildActionRequest("1.7.0", result);
        } else if (command == 25) {
            HashMap commands = CommandMap.getCommands;
            String propertyId = "1.7.4";
            String flag;
            if ("true".equalsIgnoreCase(result)) {
                flag = "1";
            } else {
                flag = "0";
            }

            response = buildPropertyRequest(propertyId, flag, true);
        } else if (command == 11) {

            JSONObject speed = new JSONObject();

            speed.put("downSpeed", result);
            HashMap commands = CommandMap.getCommands;
            response = buildPropertyRequest("1.3.2", speed.toJSONString(), true);
        } else if (command == 19) {
            HashMap commands = CommandMap.getCommands;
            String actionId = "1.8.3";
            String state;
            // An exact match only: "TRUE" does not count, and it falls through to the raw result.
            if ("true".equals(result)) {
                state = "SUCCESS";
            } else {
                state = fallback;
            }
            response = buildActionRequest(actionId, state);
        } else if (command == 18) {

            HashMap commands = CommandMap.getCommands;
            response = buildActionRequest("1.8.4", result);
        } else if (command == 17) {

            HashMap commands = CommandMap.getCommands;
            String actionId = "1.8.1";
            String state;
            if ("true".equals(result)) {
                state = "SUCCESS";
            } else {
                state = fallback;
            }
            response = buildActionRequest(actionId, state);
        } else if (command == 10) {

            try {
                int count = JSON.parseArray(result).size();
                JSONObject devices = new JSONObject();
                devices.put("num", Integer.valueOf(count));
                devices.put("list", result);
                response = devices.toJSONString();
            } catch (JSONException e3) {
                e3.printStackTrace();
            }
            HashMap commands = CommandMap.getCommands;
            response = buildPropertyRequest("1.5.5", response, true);
        } else if (command == 22 || command == 23) {

            HashMap commands = CommandMap.getCommands;
            String propertyId = "1.7.2";
            String flag;
            if ("true".equalsIgnoreCase(result)) {
                flag = "1";
            } else {
                flag = "0";
            }
            response = buildPropertyRequest(propertyId, flag, false);
        } else if (command == 9) {

            HashMap commands = CommandMap.getCommands;
            String actionId = "1.4.0";
            String state;
            if ("true".equals(result)) {
                state = "SUCCESS";
            } else {
                state = fallback;
            }
            response = buildActionRequest(actionId, state);
        } else if (command == 5) {
            JSONObject root = new JSONObject();
            JSONArray actions = new JSONArray();
            JSONObject wifiAction = new JSONObject();
            HashMap commands = CommandMap.getCommands;
            wifiAction.put("Aid", "1.4.1");
            wifiAction.put("Direction", "None");
            JSONObject values = new JSONObject();

            try {
                // result looks like "{key=value, ...}"
                for (String entry : result.substring(1, result.length() - 1).split(",")) {
                    int separator = entry.indexOf("=");
                    // An entry that starts with "=" or has no "=" at all is skipped.
                    if (separator > 0 && separator < entry.length()) {
                        String name = entry.substring(0, separator);
                        String number = entry.substring(separator + 1);
                        int value = 0;
                        if (!TextUtils.isEmpty(number)) {
                            try {
                                value = Integer.parseInt(number);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }

                        values.put(name, Integer.valueOf(value));
                    }
                }
            } catch (Exception e4) {
                e4.printStackTrace();
            }

            wifiAction.put("ParamOut", values.toJSONString());
            actions.add(wifiAction);
            JSONObject supportedAction = new JSONObject();
            HashMap supportedCommands = CommandMap.getCommands;
            supportedAction.put("Aid", "1.7.7");
            JSONArray supported = new JSONArray();
            // The lists are joined in order, so an id found in more than one table appears more
            // than once.
            supported.addAll(CommandMap.getCommands.keySet());
            supported.addAll(CommandMap.setCommands.keySet());
            supported.addAll(CommandMap.miscCommands.keySet());
            supportedAction.put("ParamOut", supported);
            supportedAction.put("Direction", "None");
            actions.add(supportedAction);
            root.put("Action", actions);
            response = root.toJSONString();
        } else if (command == 6) {
            HashMap commands = CommandMap.getCommands;
            response = buildActionRequest("1.3.0", result);
        } else if (command == 16) {

            JSONObject root = new JSONObject();
            JSONArray actions = new JSONArray();
            JSONObject firstAction = new JSONObject();
            HashMap commands = CommandMap.getCommands;
            firstAction.put("Aid", "1.3.1");
            JSONArray firstParams = new JSONArray();
            firstParams.add(result);
            firstAction.put("Direction", "None");
            firstAction.put("ParamOut", result);
            actions.add(firstAction);
            JSONObject secondAction = new JSONObject();
            secondAction.put("Aid", "1.3.2");
            JSONArray secondParams = new JSONArray();
            secondParams.add(result);
            secondAction.put("Direction", "None");
            secondAction.put("ParamOut", result);
            actions.add(secondAction);
            root.put("Action", actions);
            response = root.toJSONString();
        } else if (command == 21) {
            // no payload is built for this command
        } else if (command == 4) {
            HashMap commands = CommandMap.getCommands;
            response = buildPropertyRequest("1.99.98", result, false);
        } else if (command == 7) {
            HashMap commands = CommandMap.getCommands;
            response = buildPropertyRequest("1.4.0", result, false);
        } else if (command == 8) {
            HashMap commands = CommandMap.getCommands;
            StringBuilder builder = new StringBuilder();

            try {
                JSONArray entries = JSON.parseArray(result);

                for (int index = 0; index < entries.size(); index++) {
                    String entry = (String) entries.get(index);
                    String unquoted = entry.replace("\"", "");
                    String first = unquoted.split(" ")[0];
                    builder.append(first);
                    builder.append(";");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            response = buildPropertyRequest("1.4.0", builder.toString(), true);
        }

        MbbDeviceInfo.setHasConnected(true);
        JsonStringRequestListener listener = (JsonStringRequestListener) this.store;
        if (listener != null) {
            listener.onRequestResult(true, response);
        }
    }

    /**
     * A true flag in the saved config wins. Otherwise the separate isKeyUploaded string must equal
     * "true" exactly. The result is false when neither a config nor a store exists.
     */
    public final boolean isKeyUploaded(Context context)
    {
        initStore(context);
        Config config = getConfig();
        boolean uploaded = false;
        if (config != null) {
            if (config.isKeyUploaded) {
                uploaded = true;
            } else {
                uploaded = "true".equals(((TypedHolder) store).loadString2("isKeyUploaded"));
            }
        } else if ((TypedHolder) store != null) {
            uploaded = "true".equals(((TypedHolder) store).loadString2("isKeyUploaded"));
        }

        return uploaded;
    }

    /**
     * A null account is ignored, leaving whatever was stored before.
     */
    public final void saveAccount(Context context, AccountRes account)
    {
        if (account != null) {
            initStore(context);
            TypedHolder typedHolder = (TypedHolder) store;
            if (typedHolder != null) {
                typedHolder.saveString2("account", (new Gson()).toJson(account));
            }
        }

    }

    /**
     * Loads the current config first so that its other fields, such as isKeyUploaded, are kept
     * when only the two tokens change.
     */
    public final void saveToken(Context context, String token, String refreshToken)
    {
        initStore(context);
        Config config = getConfig();
        if (config == null) {
            config = new Config();
        }

        config.token = token;
        config.refreshToken = refreshToken;
        TypedHolder typedHolder = (TypedHolder) store;
        if (typedHolder != null) {
            typedHolder.saveString2("config", (new Gson()).toJson(config));
        }

    }

    /**
     * Works only in the Context role, because store is cast to Context. It returns "" for a
     * missing or empty value and for any stored value containing "_". Otherwise it Base64-decodes
     * the value with the no-wrap flag and RSA-decrypts it. A failed preferences lookup, key pair
     * or decryption throws.
     */
    public final String readEncryptedPref(String key) throws Exception {
        Context context = (Context) this.store;
        if (context == null) {
            throw new Exception("context is null");
        } else {
            if ((SharedPreferences) this.holder == null) {
                SharedPreferences preferences;

                try {
                    // The file name is the app's store name with "_tcrypto" appended, opened in
                    // private mode. It is looked up once and cached in holder.
                    preferences = context
                            .getSharedPreferences(AppLog.getStoreName(context) + "_tcrypto", Context.MODE_PRIVATE);
                    holder = preferences;
                } catch (Exception e) {
                    AthenaLog.error(Log.getStackTraceString(e));
                    preferences = null;
                }
                holder = preferences;
            }

            if ((SharedPreferences) this.holder == null) {
                throw new Exception("sp is null");
            } else {
                // acquires and releases the class lock only
                synchronized (ComposerEmptyMarker.class) {
                }

                // The RSA key pair must be available before any decrypt. A false return is
                // reported as a decrypt error.
                if (!RsaKeystoreManager$Holder.INSTANCE.createRsaKeyPair()) {
                    throw new Exception("keystore decrypt error");
                } else {
                    String encrypted = ((SharedPreferences) this.holder).getString(key, "");
                    if (!TextUtils.isEmpty(encrypted) && !encrypted.contains("_")) {
                        byte decrypted[] = new RsaEcsPKCS1KeystoreCrypter().decrypt(Base64.decode(encrypted, 2));
                        String value = new String(decrypted);
                        if (TextUtils.isEmpty(value)) {
                            throw new Exception("rsaCrypter decrypt error");
                        } else {
                            return value;
                        }
                    } else {
                        return "";
                    }
                }
            }
        }
    }

    /**
     * Looks the id up in CommandMap.getCommands and sends the mapped device command with an empty
     * parameter. An unknown id does nothing.
     */
    public final void sendCommand(String command)
    {
        HashMap commands = CommandMap.getCommands;
        if (commands.containsKey(command)) {
            String mapped = (String) commands.get(command);
            dispatch(mapped, "");
        }
    }

    /**
     * Uses CommandMap.miscCommands, so ids known only to getCommands are ignored here.
     */
    public final void sendCommandWithArgs(String command, ArrayList args) {
        HashMap commands = CommandMap.miscCommands;
        if (commands.containsKey(command)) {
            if ("1.7.6".equalsIgnoreCase(command)) {
                // nextInt(10) yields 0 to 9, so the channel is 1 to 10. It overwrites the caller's
                // first argument in place, or becomes the only argument when args is null or empty.
                int channel = 1 + (new Random())
                        .nextInt(10);
                if (args == null || args.isEmpty()) {
                    ArrayList channelArgs = new ArrayList();
                    String channelText = String.valueOf(channel);
                    channelArgs.add(channelText);
                    args = channelArgs;
                } else {
                    String channelText = String.valueOf(channel);
                    args.set(0, channelText);
                }

                LogUtil2.log("TUGEAPI", "wifi channel :" + channel);
            }

            String param;
            if (args == null || args.isEmpty()) {
                param = "";
            } else {
                if (args.size() > 1) {
                    LogUtil2.log("TUGEAPI", "途鸽接口参数超过1个，不接受剩余参数");
                }

                // Only the first argument is sent; extra ones are just logged. An empty args
                // sends an empty parameter.
                param = (String) args.get(0);
            }

            String mapped = (String) commands.get(command);
            dispatch(mapped, param);
        }
    }

    /**
     * Double-checked under this object's lock, so concurrent callers build only one TypedHolder. A
     * null context, or a store that already exists, leaves store unchanged.
     */
    public final void initStore(Context context) {
        if (context != null && (TypedHolder) this.store == null)
        {
            synchronized (this){
                if ((TypedHolder) this.store == null) {
                    this.store = new TypedHolder((Object) context, 3);
                }
            }
        }
    }

    /**
     * Sets all three fields directly. The caller must pass objects that match the role the later
     * calls expect.
     */
    public DeviceApiClient(Object holder, Object store, int classId){
        this.classId = classId;
        this.holder = holder;
        this.store = store;
    }

    /**
     * Keeps the application context instead of the given one, so an Activity passed here is not
     * held.
     */
    public DeviceApiClient(Context context)
    {
        this.classId = 1;
        this.store = context.getApplicationContext();
    }

    /**
     * The DispatchHandler runs on the main looper and receives this instance. dispatch later
     * passes it as the handler for every request.
     */
    public DeviceApiClient(JsonStringRequestListener listener)
    {
        this.classId = 0;
        this.store = listener;
        this.holder = new DispatchHandler(this, Looper.getMainLooper(), 20);
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
