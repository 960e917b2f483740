/*
 * Implements the SDK's public entry points on top of a registered account provider, a content
 * provider and background tasks. The constructor sets the client ids, starts analytics and the ID
 * utilities, and decides whether this is the configured main process. It then asks the subclass
 * through palmInitialize whether the full SDK is present and, in the main process, registers the
 * status and connectivity receivers. Each public method records an analytics event, then branches
 * on isMainProcess: the main process works through ManagerHolder's account provider, while other
 * processes query PalmAccProvider by type or are refused. Authorization and open-API calls run on
 * AsyncTaskExecutor.
 */
package com.transsion.palmsdk;

import session.ConnectivityReceiver;

import receiver.SystemEventReceiver;

import session.TokenRefresher;

import net.jalvovia.TaskRunnable;
import net.jalvovia.ApiClient;

import app.auth.result.SdkConstants;
import app.palm.util.PalmUtils;

import palmutil.AsyncTaskExecutor;

import app.support.ValueHelpers;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.transsion.athenacust.AthenaCust;
import com.transsion.ga.AthenaAnalytics;
import com.transsion.ga.AthenaAnalytics$$ExternalSyntheticApiModelOutline0;
import com.transsion.palmsdk.account.PalmAccProvider;
import com.transsion.palmsdk.account.XNManager;
import com.transsion.palmsdk.account.ManagerHolder;
import com.transsion.palmsdk.data.PalmAuthResult;
import com.transsion.xuanniao.account.center.view.UserCenterActivity;

import java.util.HashMap;
import java.util.List;

import kotlin.io.path.LinkFollowing$$ExternalSyntheticApiModelOutline0;

import mifi.request.DispatchRunnable;

import mifi.callback.AppPreconditions;

import oneid.OneIdUtils;
import oneid.ForInLoopBody;

/**
 * Subclasses supply palmInitialize, which runs inside this constructor before any subclass field
 * initializers, so it can rely only on state set earlier here.
 */
public abstract class PalmDefaultImpl extends PalmID {
    // Athena analytics app id (placeholder)
    static final int ATHENA_APP_ID = 0;

    public final Context mContext;
    public final PalmAuthParam mPalmAuthParam;
    /**
     * Created only in the main process; logout, which returns early elsewhere, stores its listener
     * on it before starting a silent logout.
     */
    public SystemEventReceiver mStatusReceiver;
    /**
     * Result of palmInitialize; it selects the bundled user centre over the external one and gates
     * the 49999 fallback in AuthRequestListener.
     */
    public boolean isFullSDK = false;
    /**
     * An empty configured process name makes every process count as main; otherwise the configured
     * name must equal the current one exactly.
     */
    public boolean isMainProcess = false;

    public PalmDefaultImpl(Context context, PalmAuthParam authParam) {
        super(0);
        // Only the application context is kept, so activity launches from it need
        // FLAG_ACTIVITY_NEW_TASK.
        mContext = context.getApplicationContext();
        mPalmAuthParam = authParam;
        // The SDK names the host app to its server by the host's app id (Client-ID header, appId).
        SdkConstants.DEFAULT_CONFIG.clientId = authParam.getAppid();
        SdkConstants.DEFAULT_CONFIG.appId = authParam.getAppid();
        mPalmAuthParam.setupApp(context);
        AthenaAnalytics.init(mContext, "", ATHENA_APP_ID, false);
        OneIdUtils.init(mContext, new String[]{"account.example", "auth-account.example", "api-cloud.example"}, null);
        String process = authParam.getAppProcess();
        if (TextUtils.isEmpty(process)) {
            isMainProcess = true;
        } else {
            // Example: with a configured name equal to the package, a process named
            // "<package>:remote" is not main.
            isMainProcess = TextUtils.equals(process, getCurrentProcessName(mContext));
        }
        // Runs after isMainProcess is known because palmInitialize receives that value.
        isFullSDK = palmInitialize(isMainProcess);
        if (isMainProcess) {
            AsyncTaskExecutor.getInstance().executor.execute(new DispatchRunnable(6, this, mContext));
            mStatusReceiver = new SystemEventReceiver(mPalmAuthParam);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("intent.action.PALM_ID_CHANGE");
            // The cross-process PALM_ID_CHANGE registration is skipped when the params ignore the
            // external app; Android 13 and later register through a separate helper.
            if (!authParam.ignorePalmApp()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    AthenaAnalytics$$ExternalSyntheticApiModelOutline0.m(mContext, mStatusReceiver, intentFilter);
                } else {
                    mContext.registerReceiver(mStatusReceiver, intentFilter);
                }
            }
            // The local broadcast registration covers both PALM_ID_CHANGE and SILENT_LOGOUT on the
            // same receiver, whatever ignorePalmApp says.
            intentFilter.addAction("intent.action.SILENT_LOGOUT");
            LocalBroadcastManager.getInstance(mContext).registerReceiver(mStatusReceiver, intentFilter);
            IntentFilter networkFilter = new IntentFilter();
            networkFilter.addAction("android.intent.action.TIME_TICK");
            networkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            // TIME_TICK and connectivity changes go to a fresh ConnectivityReceiver, registered as
            // not exported on Android 13 and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(new ConnectivityReceiver(), networkFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(new ConnectivityReceiver(), networkFilter);
            }
        } else {
            // Non-main processes only copy the server mode and register no receivers.
            AppPreconditions.SERVER_MODE = authParam.getServerMode();
        }
        PalmUtils.logger.d("initSDK isFullSDK = " + isFullSDK + ", version = 2.0.0.60");
    }

    /**
     * Android P and later read the name directly; older versions scan the running processes for
     * this pid. A null list, no match or any exception falls back to the package name.
     */
    private static String getCurrentProcessName(Context context) {
        String processName = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                processName = Application.getProcessName();
            } else {
                int pid = android.os.Process.myPid();
                ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> processInfos = manager.getRunningAppProcesses();
                if (null != processInfos) {
                    for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                        if (info.pid == pid) {
                            processName = info.processName;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(processName) ? context.getPackageName() : processName;
    }

    @Override
    public final void logout(final PalmID.IPalmApiListener<Boolean> listener) {
        Bundle params = new Bundle();
        params.putString("appid", mPalmAuthParam.getAppid());
        params.putString("version", "2.0.0.60");
        ValueHelpers.trackEvent("sdk_logout", ATHENA_APP_ID, params);
        // Checks run in order: a non-main process fails with 40106, then no network fails with
        // 40103, then a logged-out user succeeds at once with true.
        if (!isMainProcess) {
            listener.onFailure(40106, "not main process");
            return;
        }
        if (!PalmUtils.isNetworkAvailable(mContext)) {
            listener.onFailure(40103, "network unavailable");
            return;
        }
        if (ManagerHolder.INSTANCE.isLogged(mContext)) {
            // The listener is stored before the silent logout starts, and no result is sent from
            // here when no provider is registered.
            mStatusReceiver.payload = listener;
            PalmUtils.logger.d("logout");
            XNManager.AccountProvider provider = ManagerHolder.INSTANCE.accountProvider;
            if (provider != null) {
                provider.silentLogout(mContext, false);
            }
        } else {
            listener.onSuccess(true);
        }
    }

    @Override
    public final void authorize(Context context, PalmID.IPalmAuthListener listener) {
        Bundle params = new Bundle();
        params.putString("appid", mPalmAuthParam.getAppid());
        params.putString("version", "2.0.0.60");
        if (context instanceof Activity) {
            params.putString("ti_s_source", context.getClass().getSimpleName());
        }
        AthenaCust cust = new AthenaCust("sdk_start_auth", ATHENA_APP_ID);
        cust.trackCommon(params);
        cust.submit();
        PalmAuthCallback callback = new PalmAuthCallback(this, listener);
        // The network failure goes through the wrapper, which logs and forwards it, and then a
        // failure event is tracked.
        if (!PalmUtils.isNetworkAvailable(mContext)) {
            callback.onFailure(40103, "network unavailable");
            params.putString("ti_s_result", "failure");
            params.putInt("errcode", 40103);
            ValueHelpers.trackEvent("sdk_start_auth_callback", ATHENA_APP_ID, params);
            return;
        }
        // An existing login succeeds synchronously with the stored token and profile, either of
        // which may be null, and no AuthTask runs.
        if (isLoggedIn()) {
            String profile = queryProfile();
            callback.onSuccess(new PalmAuthResult(getToken(), profile));
            PalmUtils.logger.d("palm id is already logged in");
            return;
        }
        // Only the main process applies the key before the background AuthTask starts.
        if (isMainProcess) {
            XNManager.AccountProvider provider = ManagerHolder.INSTANCE.accountProvider;
            if (provider != null) {
                provider.applyKey(mContext, mPalmAuthParam.getServerMode(), mPalmAuthParam.getAppid());
            }
        }
        AsyncTaskExecutor.getInstance().executor.execute(new AuthTask(this, callback, params));
    }

    @Override
    public final void openPalmCenter(Activity activity) {
        Bundle params = new Bundle();
        params.putString("appid", mPalmAuthParam.getAppid());
        params.putString("version", "2.0.0.60");
        ValueHelpers.trackEvent("sdk_open_palm_center", ATHENA_APP_ID, params);
        try {
            PalmUtils.logger.d("isLogged = " + isLoggedIn());
            // The full SDK opens its bundled user centre; otherwise the centre of an external
            // package is started by class name, and a launch failure is only logged.
            if (isFullSDK) {
                activity.startActivity(new Intent(mContext, UserCenterActivity.class));
            } else {
                try {
                    Intent intent = new Intent();
                    intent.setClassName("tech.belraria.id", "com.transsion.xuanniao.account.center.view.UserCenterActivity");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Log.e("PalmSDK", Log.getStackTraceString(e));
                }
            }
        } catch (Exception error) {
            Log.e("PalmSDK", Log.getStackTraceString(error));
        }
    }

    /**
     * The stored profile JSON, or null when nothing is stored or the lookup throws.
     */
    private String queryProfile() {
        try {
            if (isMainProcess) {
                return ManagerHolder.INSTANCE.getAccountInfo(mContext);
            } else {
                return PalmAccProvider.queryStreamType(mContext, "profile");
            }
        } catch (Exception e) {
            PalmUtils.logger.e(Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * Returns null when nothing is stored, the JSON does not parse or the lookup throws.
     */
    public final PalmID.Profile getProfile() {
        try {
            String profile = queryProfile();
            if (profile != null)
                return new Gson().fromJson(profile, PalmID.Profile.class);
            return null;
        } catch (Exception e) {
            PalmUtils.logger.e(Log.getStackTraceString(e));
            return null;
        }
    }

    @Override
    public final void callOpenApi(String accessToken, PalmID.IPalmApiListener<String> listener) {
        String apiPath = "/openapi/user/get-profile";
        Bundle params = new Bundle();
        params.putString("appid", mPalmAuthParam.getAppid());
        params.putString("version", "2.0.0.60");
        params.putString("param", apiPath);
        AthenaCust cust = new AthenaCust("sdk_openapi", ATHENA_APP_ID);
        cust.trackCommon(params);
        cust.submit();
        // The path is fixed, so in practice only an empty accessToken yields 40101; a network
        // failure yields 40103, and each failure is tracked as an "sdk_openapi_callback" event.
        if (TextUtils.isEmpty(apiPath) || TextUtils.isEmpty(accessToken)) {
            listener.onFailure(40101, "invalid arguments");
            params.putString("ti_s_result", "failure");
            params.putInt("errcode", 40101);
            ValueHelpers.trackEvent("sdk_openapi_callback", ATHENA_APP_ID, params);
            return;
        }
        if (!PalmUtils.isNetworkAvailable(mContext)) {
            listener.onFailure(40103, "network unavailable");
            params.putString("ti_s_result", "failure");
            params.putInt("errcode", 40103);
            ValueHelpers.trackEvent("sdk_openapi_callback", ATHENA_APP_ID, params);
            return;
        }
        HashMap<String, String> headers = new HashMap<>();
        // The request authenticates with the caller's token as a bearer token and names the host
        // by its app id.
        headers.put("Authorization", "Bearer " + accessToken);
        headers.put("Client-ID", mPalmAuthParam.getAppid());
        ApiClient client = ApiClient.getLazyInstance();
        ForInLoopBody callback = new ForInLoopBody(listener, params, 10);
        AsyncTaskExecutor.getInstance().executor.execute(new TaskRunnable(client, headers, callback));
    }

    @Override
    public final String getToken() {
        try {
            String token;
            // The main process asks the account provider, giving null when none is registered;
            // other processes query the content provider for "token". Any exception gives null.
            if (isMainProcess) {
                XNManager.AccountProvider provider = ManagerHolder.INSTANCE.accountProvider;
                token = provider != null ? provider.getToken(mContext) : null;
            } else {
                token = PalmAccProvider.queryStreamType(mContext, "token");
            }
            return token;
        } catch (Exception e) {
            PalmUtils.logger.e(Log.getStackTraceString(e));
            return null;
        }

    }

    @Override
    public final boolean isLoggedIn() {
        try {
            if (isMainProcess) {
                return ManagerHolder.INSTANCE.isLogged(mContext);
            } else {
                // Other processes count as logged in only when the provider's "status" equals "1";
                // null, any other value or an exception gives false.
                return "1".equals(PalmAccProvider.queryStreamType(mContext, "status"));
            }
        } catch (Exception e) {
            PalmUtils.logger.e(Log.getStackTraceString(e));
            return false;
        }

    }

    @Override
    public final void refreshToken(PalmID.IPalmApiListener<String> listener) {
        Bundle params = new Bundle();
        params.putString("appid", mPalmAuthParam.getAppid());
        params.putString("version", "2.0.0.60");
        ValueHelpers.trackEvent("sdk_refresh_token", ATHENA_APP_ID, params);
        TokenRefresher.getInstance(mContext).refresh(listener, false);
    }

    public final void notifyLoggedListener(final boolean isLogged) {
        try {
            // An exception from one listener ends the loop and is logged, so listeners after it
            // are not told.
            for (PalmID.IPalmLoggedListener listener : loggedListeners) {
                listener.onChanged(isLogged);
            }
        } catch (Exception e) {
            PalmUtils.logger.d(Log.getStackTraceString(e));
        }
    }

    public final void notifyProfileListener(String data) {
        try {
            // A JSON literal null parses to null, which is logged and notifies nobody; invalid
            // JSON is caught and logged.
            PalmID.Profile newProfile = new Gson().fromJson(data, PalmID.Profile.class);
            if (newProfile != null) {
                for (ProfileListener listener : profileListeners) {
                    listener.onChanged(newProfile);
                }
            } else {
                Log.d("PalmSDK", "notifyProfileListener newProfile = null");
            }
        } catch (Exception e) {
            PalmUtils.logger.d(Log.getStackTraceString(e));
        }
    }


    /**
     * Called once from the constructor with isMainProcess; its return value becomes isFullSDK.
     */
    public abstract boolean palmInitialize(boolean isMain);

}
