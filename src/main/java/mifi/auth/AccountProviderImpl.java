/*
 * Implements the account-provider callbacks that connect an SDK to local account storage, session
 * management and a key-registration endpoint, and also carries camera-capture helpers that depend
 * on device quirks. Each account method switches on classId, but only applyKey branches on it,
 * where 7 picks a different callback; every other method runs its default branch. Login state
 * lives in the AccountPrefs shared preferences: setToken writes is_logged_in and key_refresh_time,
 * isLogged reads the flag, and getTokenExpiredTs combines the saved time with the token's own
 * lifetime so refreshToken can decide whether to renew. The boolean quirkPresent is shared:
 * constructors set it from quirk lookups for the capture checks, while isLogged sets it once the
 * account id has been added to the AthenaImpl header.
 */
package mifi.auth;

import app.palm.util.AccountStore;

import app.auth.result.AccountSessionManager;
import app.auth.result.LogHelper;
import app.auth.result.SdkConstants;

import app.support.ActionDispatcher;

import app.holder.TypedHolder;

import account.network.NetworkProxy;
import account.network.MutableStateFactory;
import account.network.RouteBuilder;

import app.storage.StorageChecker;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.camera2.CaptureRequest;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks;
import androidx.camera.camera2.internal.compat.quirk.StillCaptureFlashStopRepeatingQuirk;
import androidx.camera.camera2.internal.compat.quirk.TorchIsClosedAfterImageCapturingQuirk;
import androidx.camera.camera2.internal.compat.quirk.UseTorchAsFlashQuirk;
import androidx.camera.core.impl.CaptureConfig;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.internal.compat.quirk.LargeJpegImageQuirk;
import androidx.camera.core.internal.compat.quirk.SurfaceOrderQuirk;

import com.google.gson.Gson;
import com.transsion.palmsdk.BaseDataCallback;
import com.transsion.palmsdk.PalmID;
import com.transsion.palmsdk.account.XNManager;
import com.transsion.xuanniao.account.api.PalmInitCallback;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.model.data.AccountRes;
import com.transsion.xuanniao.account.model.data.ApplyKeyReq;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import mifi.callback.AppPreconditions;

import org.json.JSONObject;

import tech.belraria.lib.athena.AthenaImpl;
import tech.belraria.lib.net.BaseModeApp;

import app.broadcast.PasswordBroadcast;

import app.support.TypedDispatcher;

public final class AccountProviderImpl implements XNManager.AccountProvider {

    /**
     * Set by the quirk constructors and read by the two capture checks; isLogged also sets it true
     * once the account id reaches AthenaImpl, after which that lookup is skipped for this
     * instance.
     */
    public boolean quirkPresent;

    /**
     * Chosen by the constructors; applyKey compares it with 7, the quirk constructor compares it
     * with 2, 4 and 5, and the no-argument constructor leaves it 0.
     */
    public int classId;

    /**
     * Leaves classId 0 and quirkPresent false, so applyKey takes its default branch and both
     * capture checks return false.
     */
    public AccountProviderImpl() {
    }

    @Override
    public void applyKey(Context context, int origin, String appKey) {
        // Both branches run the same steps, and only the callback given to the key request
        // differs: classId 7 uses BaseDataCallback, and any other value uses PalmInitCallback.
        switch (this.classId) {
            case 7:
                try {
                    // Origin 2 or a dev-mode store selects mode 2 for both BaseModeApp and
                    // AppPreconditions, and origin 3 selects mode 3; any other origin leaves both
                    // modes as they were. A failure here is only logged, so the key step below
                    // still runs.
                    if (origin == 2 || AccountStore.isDevMode(context)) {
                        BaseModeApp.MODE = 2;
                        AppPreconditions.SERVER_MODE = 2;
                    } else if (origin == 3) {
                        BaseModeApp.MODE = 3;
                        AppPreconditions.SERVER_MODE = 3;
                    }
                } catch (Exception e) {
                    Log.d("com.palm.id.log", Log.getStackTraceString(e));
                }
                try {
                    StorageChecker.check(context);
                    // 保存 AppKey 到内存
                    SdkConstants.DEFAULT_CONFIG.appKey = appKey;
                    // The key request is skipped when isKeyUploaded already reports true or when
                    // there is no network.
                    if (!AccountStore.client.isKeyUploaded(context) && ActionDispatcher.isNetworkAvailable(context)) {
                        ApplyKeyReq req = new ApplyKeyReq();
                        req.publicKey1061 = AccountStore.client.getSignatureBase64(context);
                        req.keyId = AccountStore.client.getSignatureHash(context);
                        BaseDataCallback callback = new BaseDataCallback(context, context);
                        req.deviceId = MutableStateFactory.getDeviceId(context);
                        // Network is checked a second time; the else branch runs only if it
                        // dropped after the first check, and then it closes the prompt dialog on a
                        // BaseActivity and shows the no-network dialog on any Activity.
                        if (ActionDispatcher.isNetworkAvailable(context)) {
                            NetworkProxy.postJson(context, RouteBuilder.buildUrl("/sdk/config/apply-key"), req, callback);
                        } else {
                            if (context instanceof BaseActivity) {
                                ((BaseActivity) context).dismissPromptDialog();
                            }
                            if (context instanceof Activity) {
                                LogHelper.dispatcher.showNoNetworkDialog(context);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.d("com.palm.id.log", Log.getStackTraceString(e));
                }
                return;
            default:
                // Same sequence as the classId 7 branch, with PalmInitCallback as the response
                // handler.
                try {
                    if (origin == 2 || AccountStore.isDevMode(context)) {
                        BaseModeApp.MODE = 2;
                        AppPreconditions.SERVER_MODE = 2;
                    } else if (origin == 3) {
                        BaseModeApp.MODE = 3;
                        AppPreconditions.SERVER_MODE = 3;
                    }
                } catch (Exception e) {
                    Log.d("com.palm.id.log", Log.getStackTraceString(e));
                }
                try {
                    StorageChecker.check(context);
                    // 保存 AppKey 到内存
                    SdkConstants.DEFAULT_CONFIG.appKey = appKey;
                    if (!AccountStore.client.isKeyUploaded(context) && ActionDispatcher.isNetworkAvailable(context)) {
                        ApplyKeyReq req = new ApplyKeyReq();
                        req.publicKey1061 = AccountStore.client.getSignatureBase64(context);
                        req.keyId = AccountStore.client.getSignatureHash(context);
                        PalmInitCallback callback = new PalmInitCallback(context, context);
                        req.deviceId = MutableStateFactory.getDeviceId(context);
                        if (ActionDispatcher.isNetworkAvailable(context)) {
                            NetworkProxy.postJson(context, RouteBuilder.buildUrl("/sdk/config/apply-key"), req, callback);
                        } else {
                            if (context instanceof BaseActivity) {
                                ((BaseActivity) context).dismissPromptDialog();
                            }
                            if (context instanceof Activity) {
                                LogHelper.dispatcher.showNoNetworkDialog(context);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.d("com.palm.id.log", Log.getStackTraceString(e));
                }
        }
    }

    @Override
    public void silentLogin(Context context, String attachment) {
        switch (this.classId) {
            default:
                try {
                    // Any exception from the session manager is logged and not rethrown.
                    AccountSessionManager.getInstance().requestAuthorization(context, attachment);
                } catch (Exception e) {
                    Log.d("com.palm.id.log", Log.getStackTraceString(e));
                }
        }
    }

    @Override
    public void silentLogout(Context context, boolean isManual) {
        switch (this.classId) {
            default:
                try {
                    // isManual is passed through unchanged; exceptions are only logged.
                    AccountSessionManager.getInstance().logout(context, isManual);
                } catch (Exception e) {
                    Log.d("com.palm.id.log", Log.getStackTraceString(e));
                }
        }
    }

    @Override
    public boolean isLogged(Context context) {
        switch (this.classId) {
            default:
                // Reads the flag written by setToken; a missing key counts as logged out.
                SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
                boolean isLoggedIn = prefs.getBoolean("is_logged_in", false);

                // 已登录且本实例尚未向 Athena 补充账号 ID 时执行
                if (isLoggedIn && !quirkPresent) {
                    // The id is pushed only when a stored account exists; if getAccountInfo
                    // returns null or throws, quirkPresent stays false and the next call tries
                    // again.
                    try {
                        AccountRes account = AccountStore.client.getAccountInfo(context);
                        if (account != null) {
                            AthenaImpl.getInstance(context).addHeadAccountId(account.xuanniaoId);
                            quirkPresent = true;
                        }
                    } catch (Exception e) {
                        // 失败不影响登录状态的判定，静默捕获
                    }
                }
                // The result depends only on the preference flag, not on whether the header update
                // succeeded.
                return isLoggedIn;
        }
    }

    @Override
    public void setAccountInfo(Context context, String accountInfoJson) {
        switch (this.classId) {
            default:
                // A null JSON string is ignored, so it cannot clear the stored account; clearing
                // happens through setToken with an empty token.
                if (accountInfoJson != null) {
                    AccountStore.client.saveAccount(context, new Gson().fromJson(accountInfoJson, AccountRes.class));
                }
        }
    }

    @Override
    public String getAccountInfo(Context context, boolean isRefreshed) {
        switch (this.classId) {
            default:
                String accountJson = null;
                AccountRes accountInfo = AccountStore.client.getAccountInfo(context);
                // A profile fetch is requested when the caller asks for a refresh, no account is
                // stored, or the stored account lacks xuanniaoId.
                if (isRefreshed || accountInfo == null || accountInfo.xuanniaoId == null) {
                    AccountSessionManager.getInstance().fetchAccountProfile(context);
                }
                // The JSON comes from the account read before the fetch call, so this returns null
                // when none was stored, even though a fetch was just requested.
                if (accountInfo != null) {
                    accountJson = new Gson().toJson(accountInfo);
                }
                return accountJson;
        }
    }

    @Override
    public String getToken(Context context) {
        switch (this.classId) {
            default:
                // Returns whatever the store holds, with no expiry check; getTokenExpiredTs
                // computes the remaining lifetime.
                return AccountStore.client.getToken(context);
        }
    }

    @Override
    public void setToken(Context context, String token, String expireTime) {
        switch (this.classId) {
            default:
                // The token is saved before the login flag is derived, so a null or empty token is
                // also passed to the store.
                AccountStore.client.saveToken(context, token, expireTime);
                // 更新持久化登录状态
                boolean isLoggedIn = token != null && token.length() > 0;
                SharedPreferences.Editor editor = context.getApplicationContext()
                        .getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean("is_logged_in", isLoggedIn);
                // The refresh time is stamped only on login and gives getTokenExpiredTs its
                // starting point; on logout the old stamp is left in place.
                if (isLoggedIn) {
                    editor.putLong("key_refresh_time", System.currentTimeMillis());
                }
                // apply() writes to disk asynchronously, but the in-memory preferences already
                // hold the new values for an isLogged call right after.
                editor.apply();
                if (!isLoggedIn) {
                    // 当 token 为空时，说明是退出操作，清除本地数据
                    AccountStore.client.clearAccount(context);
                }
                Bundle extras = new Bundle();
                extras.putBoolean("notify", true);
                extras.putBoolean("is_login", isLoggedIn);
                // The LogHelper cache is reset before the broadcast goes out; the extras carry
                // notify=true and is_login matching the token.
                LogHelper.resetCache();
                PasswordBroadcast.sendPasswordBroadcast(context, extras);
        }
    }

    public long getTokenExpiredTs(Context context) {
        switch (this.classId) {
            default:
                // Default lifetime, used when there is no token or its payload can't be read.
                long tokenTTL = 7200 * 1000L; // 默认 2 小时
                try {
                    String token = AccountStore.client.getToken(context);
                    if (token != null && token.length() > 0) {
                        // The token is split on dots and the second segment is Base64-decoded into
                        // JSON; exp minus iat, taken as seconds, becomes the lifetime in ms, e.g.
                        // iat 1000 and exp 4600 give 3,600,000. A token without a second segment
                        // or without those fields throws, the exception is ignored, and the 2-hour
                        // default stays.
                        String[] split = token.split("\\.");
                        JSONObject json = new JSONObject(new String(Base64.decode(split[1], 11), StandardCharsets.UTF_8));
                        tokenTTL = (json.getInt("exp") - json.getInt("iat")) * 1000L;
                    }
                } catch (Exception ignored) {}

                long systemCurrentTime = System.currentTimeMillis();
                // 从应用的 SharedPreferences 中读取之前由 setToken 保存的登录时间
                long tokenSaveTime = context.getApplicationContext()
                        .getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE)
                        .getLong("key_refresh_time", 0L);

                // Example: a TTL of 3,600,000 with a stamp saved 1,000,000 ms ago leaves
                // 2,600,000. A missing stamp reads as 0, so elapsed is the whole current time,
                // which exceeds any normal TTL, and 0 is returned; a stamp in the future gives a
                // negative elapsed and also 0.
                long elapsedTime = systemCurrentTime - tokenSaveTime;
                long remainingTime = 0;

                // 仅当上次保存的时间有效时，计算剩余时长
                if (elapsedTime > 0 && elapsedTime < tokenTTL) {
                    remainingTime = tokenTTL - elapsedTime;
                } else {
                    // Only logs the TTL, the stamp and the current time; the result stays 0.
                    Log.d("com.palm.id.log", "etime = " + tokenTTL + ", ltime = " + tokenSaveTime + ", ctime = " + systemCurrentTime);
                }

                return remainingTime;
        }
    }

    @Override
    public boolean refreshToken(Context context, String bizStr, PalmID.IPalmApiListener taskId) {
        switch (this.classId) {
            default:
                try {
                    // A zero result (unknown or expired) falls under the threshold below, so it
                    // always leads to a refresh.
                    long remainingTime = getTokenExpiredTs(context);
                    // A refresh is forced when a listener or bizStr is supplied, and otherwise
                    // happens only when 1,800,000 ms (30 minutes) or less remain. In every other
                    // case, or on an exception, false is returned.
                    if (taskId != null || bizStr != null || remainingTime <= 1800 * 1000) {
                        return AccountSessionManager.getInstance().refreshLocalToken(context, bizStr, taskId);
                    }
                } catch (Exception e) {
                    Log.d("com.palm.id.log", Log.getStackTraceString(e));
                }
                return false;
        }
    }

    // 复制原请求并附加关闭闪光灯的选项
    public static CaptureConfig createTorchResetRequest(CaptureConfig config) {
        // The copy keeps the template type, every surface and the original implementation options;
        // the flash-off option is added after them in a separate options bundle.
        CaptureConfig.Builder builder = new CaptureConfig.Builder();
        builder.setTemplateType(config.getTemplateType());
        for (DeferrableSurface surface : config.getSurfaces()) {
            builder.addSurface(surface);
        }
        builder.addImplementationOptions(config.getImplementationOptions());
        TypedHolder options = new TypedHolder(8);
        options.setCaptureRequestOption(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
        builder.addImplementationOptions(options.build());
        return builder.build();
    }

    public boolean isTorchResetRequired(ArrayList<CaptureRequest> requests, boolean isFlashEnabled) {
        // Returns true only when the quirk was found, flash is enabled and at least one request
        // has FLASH_MODE set to torch; requests with no flash mode are skipped.
        if (quirkPresent && isFlashEnabled) {
            for (CaptureRequest request : requests) {
                Integer flashMode = request.get(CaptureRequest.FLASH_MODE);
                if (flashMode != null && flashMode.intValue() == CaptureRequest.FLASH_MODE_TORCH) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean shouldStopRepeatingBeforeCapture(ArrayList<CaptureRequest> requests, boolean isStillCapture) {
        // Same gating as isTorchResetRequired, but matches requests whose AE mode is auto-flash or
        // always-flash; each request must carry CONTROL_AE_MODE because the value is unboxed
        // directly.
        if (quirkPresent && isStillCapture) {
            for (CaptureRequest request : requests) {
                int aeMode = request.get(CaptureRequest.CONTROL_AE_MODE).intValue();
                if (aeMode == CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH
                        || aeMode == CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH) {
                    return true;
                }
            }
        }
        return false;
    }

    public AccountProviderImpl(int classId) {
        this.classId = classId;
        // classId picks which quirk is looked up: 2 checks the torch-closed quirk, 4 the
        // large-JPEG quirk and 5 the surface-order quirk, the latter two from the core quirk list;
        // any other value, such as 7, checks the still-capture flash quirk in the camera2 list.
        if (classId != 2) {
            if (classId != 4) {
                if (classId != 5) {
                    quirkPresent = DeviceQuirks.get(StillCaptureFlashStopRepeatingQuirk.class) != null;
                } else {
                    quirkPresent = androidx.camera.core.internal.compat.quirk.DeviceQuirks.get(SurfaceOrderQuirk.class) != null;
                }
            } else {
                quirkPresent = androidx.camera.core.internal.compat.quirk.DeviceQuirks.get(LargeJpegImageQuirk.class) != null;
            }
        } else {
            quirkPresent = DeviceQuirks.get(TorchIsClosedAfterImageCapturingQuirk.class) != null;
        }
    }

    /**
     * Keeps quirkPresent false, so the capture checks return false; the second argument is not
     * used.
     */
    public AccountProviderImpl(int classId, int unused) {
        this.classId = classId;
    }

    /**
     * Same effect as the two-int constructor; data is not stored.
     */
    public AccountProviderImpl(int classId, Object data) {
        this.classId = classId;
        quirkPresent = false;
    }

    public AccountProviderImpl(TypedDispatcher quirks) {
        // Fixes classId at 3 and takes the torch-as-flash quirk from the supplied quirk collection
        // instead of a global device list.
        this.classId = 3;
        quirkPresent = quirks.contains(UseTorchAsFlashQuirk.class);
    }
}
