package receiver;

import android.bluetooth.BluetoothAdapter;
import app.palm.util.PalmUtils;


import BrideVik.MultiTypeHolder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obrevo.protocol.wifi.WifiConstant;
import com.syretro.nebula.devicemanager.data.receiver.BluetoothBroadcastReceiver$IBluetoothCallback;
import com.syretro.nebula.devicemanager.data.receiver.WifiApStateBroadcastReceiver$IWifiApStateCallback;
import com.syretro.nebula.devicemanager.data.utils.LogUtil;
import com.syretro.nebula.librarybase.utils.WifiUtils;
import com.transsion.palmsdk.PalmAuthParam;
import com.transsion.palmsdk.PalmDefaultImpl;
import com.transsion.palmsdk.PalmID;
import com.transsion.palmsdk.account.XNManager;
import com.transsion.palmsdk.account.ManagerHolder;
import com.transsion.palmsdk.auth.AuthServiceConnection;
import com.yc.pedometer.update.Updates$DfuCallback;

import hyperion.hap.IStoreManager;

import java.util.HashMap;
import java.util.Map;

import mifi.logging.CoroutineScopeFactory;
import mifi.logging.DisplayUtils;

import oneid.Intrinsics;

import org.json.JSONObject;

/**
 * One receiver class serves five modes, picked by the constructor and kept in classId: 0 palm ID
 * changes, 1 Jobs (in SystemEventReceiver.2.java), 2 Bluetooth, 3 Wi-Fi hotspot, 4 DFU. payload and target mean different things
 * in each mode, so onReceive casts them by mode.
 */
public final class SystemEventReceiver extends BroadcastReceiver {
    public int classId;
    public Object payload;
    public Object target;

    /**
     * Mode 0: target holds the auth parameters. payload, when set, is a pending
     * PalmID.IPalmApiListener that is notified once and then cleared.
     */
    public SystemEventReceiver(PalmAuthParam authParam) {
        classId = 0;
        target = authParam;
    }

    /**
     * Mode 2: payload is the log prefix and target the callback. A null callback makes the events
     * log-only.
     */
    public SystemEventReceiver(BluetoothBroadcastReceiver$IBluetoothCallback bluetoothDispatcher) {
        this.classId = 2;
        this.target = bluetoothDispatcher;
        this.payload = "BluetoothBroadcastReceiver";
    }

    /**
     * Mode 3: target is the callback. The hotspot state in WifiUtils is refreshed even when it is
     * null.
     */
    public SystemEventReceiver(WifiApStateBroadcastReceiver$IWifiApStateCallback wifiApStateCallback) {
        this.classId = 3;
        this.target = wifiApStateCallback;
        this.payload = "WifiApStateBroadcastReceiver";
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (classId) {
            case 0:
                String action = intent.getAction();
                PalmUtils.logger.d("onReceive action = " + action);
                // A change not marked local rebinds the auth service (is_local defaults to true).
                // A local one compares the stored linked account with the one logged in.
                if ("intent.action.PALM_ID_CHANGE".equals(action)) {
                    boolean isLocal = intent.getBooleanExtra("is_local", true);
                    boolean isLogin = intent.getBooleanExtra("is_login", false);
                    PalmUtils.logger.d("palm id change isLocal = " + isLocal + " isPalmLogin = " + isLogin);
                    if (!isLocal) {
                        // Rebinds only when the params bind a trans ID and the account manager
                        // reports a logged-in user.
                        if (!((PalmAuthParam) target).isBindTransID() ||
                                !ManagerHolder.manager.isLogged(context)) return;
                        String linkedPkg = ((IStoreManager)
                                MultiTypeHolder.getInstance(context).target)
                                .loadString("linked_pkg");
                        Intent intent2 = PalmUtils.findPalmAuthIntent(context, true);
                        PalmUtils.logger.d("palm id intent = " + intent2 + " linkedPkg = " + linkedPkg);
                        // The auth intent found must belong to the package saved as linked_pkg; a
                        // missing intent or another package ends here.
                        if (intent2 == null || !TextUtils.equals(intent2.getPackage(), linkedPkg))
                            return;
                        AuthServiceConnection serviceConnection = new AuthServiceConnection(context, intent2, (PalmAuthParam) target);
                        // hostMode follows is_login, which defaults to false. So a missing extra
                        // binds as logged out and, when an account provider is set, refreshes
                        // account info.
                        serviceConnection.hostMode = isLogin;
                        serviceConnection.bind();
                        if (!isLogin) {
                            XNManager.AccountProvider accountProvider = ManagerHolder.manager.accountProvider;
                            if (accountProvider != null) {
                                accountProvider.getAccountInfo(context, true);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    XNManager accountSecurityController = ManagerHolder.manager;
                    // With no logged-in account both sign-out broadcasts go out and the linked id
                    // is not checked.
                    if (!accountSecurityController.isLogged(context)) {
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("intent.action.SILENT_LOGOUT"));
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("intent.action.inner.SIGN_OUT"));
                        return;
                    }
                    String linkedId = ((IStoreManager) MultiTypeHolder.getInstance(context).target).loadString("linked_id");
                    String accountInfo = "";
                    String loggedId = null;
                    try {
                        accountInfo = accountSecurityController.getAccountInfo(context);
                        if (accountInfo != null && accountInfo.contains("xuanniaoId")) {
                            // The stored id is the decimal hashCode of xuanniaoId, so an id of "a"
                            // compares as "97", and a negative hash keeps its minus sign.
                            loggedId = String.valueOf(new JSONObject(accountInfo).getString("xuanniaoId").hashCode());
                        }
                    } catch (Exception e) {
                        PalmUtils.logger.e(Log.getStackTraceString(e));
                    }
                    PalmUtils.logger.d("linkedId = " + linkedId + " loggedId = " + loggedId);
                    // Only two non-empty ids that differ force a sign-out. An empty or unreadable
                    // id on either side counts as the same account.
                    if (TextUtils.isEmpty(linkedId) || TextUtils.isEmpty(loggedId) || TextUtils.equals(linkedId, loggedId)) {
                        if (isLogin) {
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("intent.action.inner.SIGN_IN"));
                            return;
                        }
                        PalmID instance = PalmID.instance(context);
                        // If getAccountInfo threw, accountInfo is still the empty string and is
                        // passed on as is; only a null return skips the notification.
                        if ((instance instanceof PalmDefaultImpl) && accountInfo != null) {
                            ((PalmDefaultImpl) instance).notifyProfileListener(accountInfo);
                            return;
                        }
                        return;
                    }
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("intent.action.SILENT_LOGOUT"));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("intent.action.inner.SIGN_OUT"));
                    return;
                } else if ("intent.action.SILENT_LOGOUT".equals(action)) {
                    // With error_code present only the failure is reported, and the stored links
                    // are kept. The code is -1 if the extra is not an int.
                    if (intent.hasExtra("error_code")) {
                        int intExtra = intent.getIntExtra("error_code", -1);
                        String stringExtra = intent.getStringExtra("error_message");
                        PalmID.IPalmApiListener apiListener = (PalmID.IPalmApiListener) payload;
                        if (apiListener != null) {
                            apiListener.onFailure(intExtra, stringExtra);
                            // Cleared so the listener hears at most one outcome.
                            payload = null;
                            return;
                        }
                        return;
                    }
                    // A plain logout reports success, then empties linked_id, linked_pkg and
                    // linked_bd before the profile side is told it is logged out.
                    PalmID.IPalmApiListener apiListener2 = (PalmID.IPalmApiListener) payload;
                    if (apiListener2 != null) {
                        apiListener2.onSuccess(true);
                        payload = null;
                    }
                    ((IStoreManager) MultiTypeHolder.getInstance(context).target).saveString("linked_id", "");
                    ((IStoreManager) MultiTypeHolder.getInstance(context).target).saveString("linked_pkg", "");
                    ((IStoreManager) MultiTypeHolder.getInstance(context).target).saveString("linked_bd", "");
                    PalmID instance2 = PalmID.instance(context);
                    if (instance2 instanceof PalmDefaultImpl) {
                        ((PalmDefaultImpl) instance2).notifyLoggedListener(false);
                        return;
                    }
                    return;
                } else {
                    return;
                }
            case 2:
                if (intent == null) {
                    return;
                }
                String action2 = intent.getAction();
                if (action2 != null) {
                    // Each case label must equal the hashCode of the string compared inside it;
                    // the equals check guards against another action with the same hash.
                    switch (action2.hashCode()) {
                        case -1530327060:
                            if (action2.equals("android.bluetooth.adapter.action.STATE_CHANGED")) {
                                int intExtra2 = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", 0);
                                // Any other adapter state is ignored.
                                if (intExtra2 != BluetoothAdapter.STATE_OFF) {
                                    if (intExtra2 == BluetoothAdapter.STATE_ON) {
                                        LogUtil.INSTANCE.d(((String) payload) + ",BluetoothAdapter.STATE_ON");
                                        BluetoothBroadcastReceiver$IBluetoothCallback callback = (BluetoothBroadcastReceiver$IBluetoothCallback) target;
                                        if (callback != null) {
                                            callback.onBluetoothEnable(true);
                                            return;
                                        }
                                        return;
                                    }
                                    return;
                                }
                                LogUtil.INSTANCE.w(((String) payload) + ",BluetoothAdapter.STATE_OFF");
                                BluetoothBroadcastReceiver$IBluetoothCallback callback = (BluetoothBroadcastReceiver$IBluetoothCallback) target;
                                if (callback != null) {
                                    callback.onBluetoothEnable(false);
                                    return;
                                }
                                return;
                            }
                            return;
                        case -301431627:
                            action2.equals("android.bluetooth.device.action.ACL_CONNECTED");
                            return;
                        case 1821585647:
                            if (action2.equals("android.bluetooth.device.action.ACL_DISCONNECTED")) {
                                LogUtil.INSTANCE.w(((String) payload) + ",ACTION_ACL_DISCONNECTED");
                                BluetoothBroadcastReceiver$IBluetoothCallback callback3 = (BluetoothBroadcastReceiver$IBluetoothCallback) target;
                                if (callback3 != null) {
                                    callback3.onBluetoothDisconnected();
                                    return;
                                }
                                return;
                            }
                            return;
                        default:
                            return;
                    }
                } else {
                    return;
                }
            case 3:
                // Intrinsics.areEqual tolerates a null intent or action, which simply does not
                // match.
                if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "android.net.wifi.WIFI_AP_STATE_CHANGED")) {
                    int intExtra3 = intent.getIntExtra("wifi_state", 0);
                    // Any other state leaves the
                    // callback and WifiUtils untouched.
                    if (intExtra3 != WifiConstant.HOT_SPOT_CLOSE) {
                        if (intExtra3 == WifiConstant.HOT_SPOT_OPEN) {
                            WifiApStateBroadcastReceiver$IWifiApStateCallback wifiCallback = (WifiApStateBroadcastReceiver$IWifiApStateCallback) target;
                            if (wifiCallback != null) {
                                wifiCallback.onWifiApEnable(true);
                            }
                            // The shared state is refreshed whether or not a callback is attached.
                            WifiUtils.INSTANCE.refreshWifiApState(true);
                            com.syretro.nebula.librarybase.utils.LogUtil.INSTANCE.i("wifiApEnable:" + WifiUtils.INSTANCE.isWifiApOpen());
                            return;
                        }
                        return;
                    }
                    WifiApStateBroadcastReceiver$IWifiApStateCallback wifiCallback2 = (WifiApStateBroadcastReceiver$IWifiApStateCallback) target;
                    if (wifiCallback2 != null) {
                        wifiCallback2.onWifiApEnable(false);
                    }
                    WifiUtils.INSTANCE.refreshWifiApState(false);
                    com.syretro.nebula.librarybase.utils.LogUtil.INSTANCE.w("wifiApEnable:" + WifiUtils.INSTANCE.isWifiApOpen());
                    return;
                }
                return;
            default:

                // Mode 4: payload maps device addresses to per-device callbacks, and target is an
                // optional callback for every device. Both get each event.
                Object objectByKey = payload;
                String deviceAddress = intent.getStringExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS");
                Updates$DfuCallback listeners = (Updates$DfuCallback) target;
                // A missing address extra looks up the null key, which HashMap accepts.
                Updates$DfuCallback listener = (Updates$DfuCallback) ((Map) objectByKey).get(deviceAddress);
                // With neither callback the broadcast is dropped before the action is read.
                if (listeners == null && listener == null) {
                    return;
                }
                String action3 = intent.getAction();

                switch (action3) {
                    case "no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS":
                        int state = intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_DATA", 0);
                        float speed = intent.getFloatExtra("no.nordicsemi.android.dfu.extra.EXTRA_SPEED_B_PER_MS", 0.0F);
                        float avgSpeed = intent.getFloatExtra("no.nordicsemi.android.dfu.extra.EXTRA_AVG_SPEED_B_PER_MS", 0.0F);
                        int currentPart = intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_PART_CURRENT", 0);
                        int totalParts = intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_PARTS_TOTAL", 0);
                        // Negative states are phases that are mostly only logged, once per present
                        // callback. 0 reports the start and then also falls into the progress
                        // path. Any other value is passed on as progress.
                        switch (state) {
                            case -1:
                                if (listeners != null) {
                                    DisplayUtils.i("onDeviceConnecting: " + deviceAddress, "Updates");
                                }
                                if (listener != null) {
                                    DisplayUtils.i("onDeviceConnecting: " + deviceAddress, "Updates");
                                }
                                break;
                            case -2:
                                if (listeners != null) {
                                    DisplayUtils.i("onDeviceConnected: " + deviceAddress, "Updates");
                                    DisplayUtils.i("onDfuProcessStarting: " + deviceAddress, "Updates");
                                }
                                if (listener != null) {
                                    DisplayUtils.i("onDeviceConnected: " + deviceAddress, "Updates");
                                    DisplayUtils.i("onDfuProcessStarting: " + deviceAddress, "Updates");
                                }
                                break;
                            case -3:
                                if (listeners != null) {
                                    DisplayUtils.i("onEnablingDfuMode: " + deviceAddress, "Updates");
                                }
                                if (listener != null) {
                                    DisplayUtils.i("onEnablingDfuMode: " + deviceAddress, "Updates");
                                }
                                break;
                            case -4:
                                if (listeners != null) {
                                    DisplayUtils.i("onFirmwareValidating: " + deviceAddress, "Updates");
                                }
                                if (listener != null) {
                                    DisplayUtils.i("onFirmwareValidating: " + deviceAddress, "Updates");
                                }
                                break;
                            case -5:
                                if (listeners != null) {
                                    DisplayUtils.i("onDeviceDisconnecting: " + deviceAddress, "Updates");
                                }
                                if (listener != null) {
                                    DisplayUtils.i("onDeviceDisconnecting: " + deviceAddress, "Updates");
                                }
                                break;
                            // The disconnect is reported before completion, so a callback sees
                            // onDfuCompleted last.
                            case -6:
                                if (listeners != null) {
                                    Updates$DfuCallback.onDeviceDisconnected(deviceAddress);
                                    listeners.onDfuCompleted(deviceAddress);
                                }
                                if (listener != null) {
                                    Updates$DfuCallback.onDeviceDisconnected(deviceAddress);
                                    listener.onDfuCompleted(deviceAddress);
                                }
                                break;
                            case -7:
                                if (listeners != null) {
                                    Updates$DfuCallback.onDeviceDisconnected(deviceAddress);
                                    DisplayUtils.i("onDfuAborted: " + deviceAddress, "Updates");
                                }
                                if (listener != null) {
                                    Updates$DfuCallback.onDeviceDisconnected(deviceAddress);
                                    DisplayUtils.i("onDfuAborted: " + deviceAddress, "Updates");
                                }
                                break;
                            case 0:
                                if (listeners != null) {
                                    listeners.onDfuProcessStarted(deviceAddress);
                                }
                                if (listener != null) {
                                    listener.onDfuProcessStarted(deviceAddress);
                                }
                                // falls through: the start is reported as progress too
                            default:
                                if (listeners != null) {
                                    listeners.onProgressChanged(deviceAddress, state, speed, avgSpeed, currentPart, totalParts);
                                }
                                if (listener != null) {
                                    listener.onProgressChanged(deviceAddress, state, speed, avgSpeed, currentPart, totalParts);
                                }
                                break;
                        }
                        break;
                    case "no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR":
                        int errorCode = intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_DATA", 0);
                        int dfuType = intent.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_ERROR_TYPE", 0);

                        // The disconnect goes out once per present callback and before any
                        // onError, so with both callbacks set it is reported twice.
                        if (listeners != null) {
                            Updates$DfuCallback.onDeviceDisconnected(deviceAddress);
                        }
                        if (listener != null) {

                            Updates$DfuCallback.onDeviceDisconnected(deviceAddress);
                        }
                        // Error type 1 goes through parseConnectionError and 3 through
                        // parseDfuRemoteError; every other type uses parse. The raw code and type
                        // are passed along unchanged.
                        switch (dfuType) {
                            case 1:
                                if (listeners != null) {
                                    listeners.onError(errorCode, dfuType, deviceAddress, CoroutineScopeFactory.parseConnectionError(errorCode));
                                }
                                if (listener != null) {
                                    listener.onError(errorCode, dfuType, deviceAddress, CoroutineScopeFactory.parseConnectionError(errorCode));
                                }
                                break;
                            case 3:
                                if (listeners != null) {
                                    listeners.onError(errorCode, dfuType, deviceAddress, CoroutineScopeFactory.parseDfuRemoteError(errorCode));
                                }
                                if (listener != null) {
                                    listener.onError(errorCode, dfuType, deviceAddress, CoroutineScopeFactory.parseDfuRemoteError(errorCode));
                                }
                                break;
                            default:
                                if (listeners != null) {
                                    listeners.onError(errorCode, dfuType, deviceAddress, CoroutineScopeFactory.parse(errorCode));
                                }
                                if (listener != null) {
                                    listener.onError(errorCode, dfuType, deviceAddress, CoroutineScopeFactory.parse(errorCode));
                                }
                        }
                }
                return;
        }
    }

    /**
     * Mode 4 starts with an empty address map; target stays null until assigned.
     */
    public SystemEventReceiver() {
        this.classId = 4;
        this.payload = new HashMap();
    }

    /**
     * The argument is not used. This builds the same mode-4 receiver as the no-arg constructor.
     */
    public SystemEventReceiver(int ignored) {
        this();
    }
}
