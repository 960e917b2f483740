/*
 * Runs one of several unrelated deferred actions chosen by classId, so one Runnable type can be
 * posted to a Handler or executor by many callers. The constructors fill classId, target and
 * payload, and run() casts target and payload to the types its case expects, so each id must be
 * paired with matching objects or the cast throws ClassCastException. Cases 0 to 4 and 18 to 20
 * forward HTTP results to listener callbacks, 5 stops a BLE scan, 6 initializes the SDK, 7 to 10
 * drive widget animations and scrollbars, 21 runs a wrapped Runnable, and any other id resumes a
 * coroutine continuation with a failure.
 */
package mifi.request;

import net.jalvovia.ApiClient;

import app.palm.util.PalmUtils;

import app.account.verify.AccountSecurityController;

import session.TokenRefresher;

import BrideVik.MultiTypeHolder;

import mifi.callback.AppPreconditions;

import mifi.coroutines.ContinuationIntercept;

import mifi.network.ResponseHandler;

import com.transsion.palmsdk.auth.AuthServiceConnection;

import com.transsion.palmsdk.account.ManagerHolder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.UserManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.athenacust.AthenaCust;
import com.transsion.http.impl.StringCallback;
import com.transsion.http.impl.MultiTaskRunnable;
import com.transsion.iotservice.sdk.ble.internal.ability.scan.IBleScanUseCase;
import com.transsion.iotservice.sdk.ble.internal.base.scan.impl.system.TwsModelBleScanContorller;
import com.transsion.palmsdk.PalmAuthParam;
import com.transsion.palmsdk.PalmDefaultImpl;
import com.transsion.palmsdk.PalmID;
import com.transsion.palmsdk.account.XNManager.AccountProvider;
import com.transsion.widgetslib.anim.OSSpringPressSealAnimation;
import com.transsion.widgetslib.dialog.InputDialog;
import com.transsion.widgetslib.util.Utils;
import com.transsion.widgetslib.view.OverBoundNestedScrollView;
import com.transsion.widgetslib.view.damping.OSScrollbarLayout;

import hyperion.hap.IStoreManager;


import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;


import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.nodes.Node;

/*
 * Runnable whose action is selected by classId. (The ids R8 merged in from library runnables —
 * RxJava, kotlinx.coroutines internals and EventBus's poster, 12 to 17 and 22 — are in
 * DispatchRunnable.2.java.)
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the case in run(); being final, each instance performs exactly one action.
     */
    public final int classId;
    /**
     * Case-specific argument and the only non-final field; the View constructor stores a
     * WeakReference to the view here.
     */
    public Object payload;
    /**
     * Object the action works on; for id 7 it is a WeakReference, so the animation can be
     * collected before the runnable runs.
     */
    public final Object target;

    /**
     * This constructor stores target and payload as given.
     */
    public DispatchRunnable(int classId, Object target, Object payload) {
        this.classId = classId;
        this.target = target;
        this.payload = payload;
    }

    /**
     * The argument order is the reverse of the int-first constructor: payload comes first, then
     * target.
     */
    public DispatchRunnable(Object payload, Object target, int classId) {
        this.classId = classId;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Builds the id-7 action with both arguments held weakly, so a queued runnable does not keep
     * the view or the animation alive; run() reads only the animation reference.
     */
    public DispatchRunnable(View view, OSSpringPressSealAnimation endAnimation) {
        this.classId = 7;
        this.payload = new WeakReference(view);
        this.target = new WeakReference(endAnimation);
    }

    /**
     * Builds the id-5 action that stops the given scan use case and then logs with the
     * controller's tag.
     */
    public DispatchRunnable(TwsModelBleScanContorller controller, IBleScanUseCase scanUseCase) {
        this.classId = 5;
        this.target = controller;
        this.payload = scanUseCase;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Used only by case 6, where it stays null if the cloud config POST throws.
        String configResponse = null;
        switch (this.classId) {
            // Ids 0 and 18 are posted by JsonStringRequestListener onto the main looper, so these
            // listener callbacks run on the main thread.
            case 0:
                ((JsonStringRequestListener) this.target).onRequestSuccess((String) this.payload);
                return;
            case 1:
                // target is the http library's DispatchRunnable, whose target holds the
                // StringCallback and whose code is passed along; payload is the response text.
                com.transsion.http.impl.DispatchRunnable callbackRunnable = (com.transsion.http.impl.DispatchRunnable) this.target;
                ((StringCallback) callbackRunnable.target).onSuccess(callbackRunnable.code, (String) this.payload);
                return;
            // Same unpacking as case 1, but reports an encoding failure instead of a success.
            case 2:
                com.transsion.http.impl.DispatchRunnable callbackRunnable2 = (com.transsion.http.impl.DispatchRunnable) this.target;
                StringCallback stringCallback = (StringCallback) callbackRunnable2.target;
                int i = callbackRunnable2.code;
                UnsupportedEncodingException unsupportedEncodingException = (UnsupportedEncodingException) this.payload;
                // The failure carries the exception's message, and the throwable is the exception's
                // cause, or the exception itself when it has none.
                stringCallback.onFailure(i, unsupportedEncodingException.getMessage(), unsupportedEncodingException.getCause() != null ? unsupportedEncodingException.getCause() : unsupportedEncodingException);
                return;
            case 3:
                // The MultiTaskRunnable carries the callback, the code and the throwable in extra,
                // while payload is the error message.
                MultiTaskRunnable multiTaskRunnable = (MultiTaskRunnable) this.target;
                ((StringCallback) multiTaskRunnable.target).onFailure(multiTaskRunnable.code, (String) this.payload, (Throwable) multiTaskRunnable.extra);
                return;
            // Same failure reporting as case 2, with the callback and code taken from a
            // MultiTaskRunnable.
            case 4:
                MultiTaskRunnable multiTaskRunnable2 = (MultiTaskRunnable) this.target;
                StringCallback stringCallback2 = (StringCallback) multiTaskRunnable2.target;
                int code = multiTaskRunnable2.code;
                UnsupportedEncodingException unsupportedEncodingException2 = (UnsupportedEncodingException) this.payload;
                stringCallback2.onFailure(code, unsupportedEncodingException2.getMessage(), unsupportedEncodingException2.getCause() != null ? unsupportedEncodingException2.getCause() : unsupportedEncodingException2);
                return;
            // Stops the scan first, then logs the controller tag and the id of the thread running
            // this action.
            case 5:
                ((IBleScanUseCase) this.payload).stopScan();
                TwsModelBleScanContorller twsModelBleScanContorller = (TwsModelBleScanContorller) this.target;
                String tag = twsModelBleScanContorller.TAG;
                Log.w(tag, "PeriodStopScanRunnable running end Thread:" + tag + "|" + Thread.currentThread().getId() + " ");
                return;
            // SDK initialization with target a PalmDefaultImpl and payload a Context: records the
            // server mode, applies the app key, refreshes the token, optionally syncs with a
            // linked auth app, reports an event, then refreshes the cloud config.
            case 6:
                int serverMode = ((PalmDefaultImpl) this.target).mPalmAuthParam.getServerMode();
                // Publishes the server mode in a static field that other code reads.
                AppPreconditions.SERVER_MODE = serverMode;
                PalmDefaultImpl palmDefaultImpl = (PalmDefaultImpl) this.target;
                if (!palmDefaultImpl.isFullSDK) {
                    // The lite SDK's own store and account provider (library internals R8 merged
                    // into AccountSecurityController and jsoup's Node.OuterHtmlVisitor) are in
                    // DispatchRunnable.2.java; the XNManager stand-in keeps the host's provider.
                }
                com.transsion.palmsdk.account.XNManager accountSecurityController3 = ManagerHolder.manager;
                PalmDefaultImpl palmDefaultImpl2 = (PalmDefaultImpl) this.target;
                Context context = palmDefaultImpl2.mContext;
                String appid = palmDefaultImpl2.mPalmAuthParam.getAppid();
                int serverMode2 = ((PalmDefaultImpl) this.target).mPalmAuthParam.getServerMode();
                AccountProvider accountProvider = accountSecurityController3.accountProvider;
                if (accountProvider != null) {
                    // The key is applied only when an account provider is installed.
                    accountProvider.applyKey(context, serverMode2, appid);
                }
                TokenRefresher authManager = TokenRefresher.getInstance(((PalmDefaultImpl) this.target).mContext);
                // authParam is assigned before refresh so that the refresh uses this SDK's param.
                authManager.authParam = ((PalmDefaultImpl) this.target).mPalmAuthParam;
                authManager.refresh(null, true);
                boolean isLogged = accountSecurityController3.isLogged(((PalmDefaultImpl) this.target).mContext);
                // The linked-app sync runs only for a logged-in user whose param asks to bind; the
                // event and config steps below run either way.
                if (isLogged && ((PalmDefaultImpl) this.target).mPalmAuthParam.isBindTransID()) {
                    String string = ((IStoreManager) MultiTypeHolder.getInstance((Context) this.payload).target).loadString("linked_pkg");
                    Intent findPalmAuthIntent = PalmUtils.findPalmAuthIntent((Context) this.payload, true);
                    StringBuilder sb = new StringBuilder();
                    sb.append("palm id intent = ");
                    sb.append(findPalmAuthIntent);
                    sb.append(" linkedPkg = ");
                    sb.append(string);
                    PalmUtils.logger.d(sb.toString());
                    // Proceeds only when the resolved auth intent points to the stored linked
                    // package; a null intent is rejected before the comparison.
                    if (findPalmAuthIntent != null && TextUtils.equals(findPalmAuthIntent.getPackage(), string)) {
                        AuthServiceConnection authServiceConnection = new AuthServiceConnection((Context) this.payload, findPalmAuthIntent, ((PalmDefaultImpl) this.target).mPalmAuthParam);
                        authServiceConnection.hostMode = true;
                        authServiceConnection.bind();
                        PalmDefaultImpl palmDefaultImpl3 = (PalmDefaultImpl) this.target;
                        Cursor cursor = null;
                        try {
                            // Each of the two known packages has its own provider authority; for
                            // any other package the cursor stays null and the hash check is
                            // skipped.
                            if ("tech.belraria.id".equals(string)) {
                                cursor = palmDefaultImpl3.mContext.getContentResolver().query(Uri.parse("content://com.palm.id.account.AccountProvider/hash_info"), null, null, null, null);
                            } else if ("com.rlk.mi".equals(string)) {
                                cursor = palmDefaultImpl3.mContext.getContentResolver().query(Uri.parse("content://com.palm.id.old.account.AccountProvider/hash_info"), null, null, null, null);
                            }
                            // Reload the account info when the profile hash stored by the linked app differs from ours
                            if (cursor != null && cursor.moveToNext()) {
                                PalmID.Profile profile = palmDefaultImpl3.getProfile();
                                if (profile != null) {
                                    String string2 = cursor.getString(0);
                                    // Local hash is String.hashCode of avatarUrl, nickname and
                                    // username joined, as decimal text, e.g. a hashCode of -12345
                                    // gives "-12345"; a null field joins as "null".
                                    String profileHash = "" + (profile.avatarUrl + profile.nickname + profile.username).hashCode();
                                    PalmUtils.logger.d("osHashCode = " + string2 + ", hashCode = " + profileHash);
                                    if (!TextUtils.equals(string2, profileHash)) {
                                        AccountProvider accountProvider2 = accountSecurityController3.accountProvider;
                                        if (accountProvider2 != null) {
                                            accountProvider2.getAccountInfo(palmDefaultImpl3.mContext, true);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Query, bind-side or profile errors are only logged, so
                            // initialization continues.
                            PalmUtils.logger.d(Log.getStackTraceString(e));
                        } finally {
                            // Closing in finally releases the cursor on every path, including
                            // exceptions.
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                }
                // The init event carries appid, the SDK version string and the login state,
                // whether or not the sync ran.
                Bundle bundle = new Bundle();
                bundle.putString("appid", ((PalmDefaultImpl) this.target).mPalmAuthParam.getAppid());
                bundle.putString("version", "2.0.0.60");
                bundle.putBoolean("isLogged", isLogged);
                AthenaCust athenaCust = new AthenaCust("sdk_init", 7710);
                athenaCust.trackCommon(bundle);
                athenaCust.submit();
                Context context3 = ((PalmDefaultImpl) this.target).mContext;
                try {
                    // Before the user unlocks the device, credential-protected storage is
                    // unavailable, so preferences come from device-protected storage instead.
                    boolean isUserUnlocked = ((UserManager) context3.getSystemService("user")).isUserUnlocked();
                    SharedPreferences sharedPreferences = (!isUserUnlocked ? context3.createDeviceProtectedStorageContext() : context3).getSharedPreferences("palm_config", Context.MODE_PRIVATE);
                    String string3 = sharedPreferences.getString("palm_app_array", null);
                    // A missing timestamp defaults to 0 and so always looks stale; Math.abs also
                    // treats a stored time up to a day in the future as fresh, e.g. one hour ahead
                    // gives 3600000, which is under 86400000.
                    long j = sharedPreferences.getLong("palm_update_time", 0L);
                    // Refresh the cloud config at most once a day
                    if (string3 != null && Math.abs(System.currentTimeMillis() - j) <= 86400000L) {
                        return;
                    }
                    // Without a network the fetch is skipped and the timestamp is left unchanged,
                    // so a later run of this case tries again.
                    if (PalmUtils.isNetworkAvailable(context3)) {
                        HashMap collectDeviceInfo = PalmUtils.collectDeviceInfo(context3);
                        HashMap hashMap = new HashMap();
                        hashMap.put("Client-ID", "palmid");
                        ApiClient lazyInstance = ApiClient.getLazyInstance();
                        try {
                            // Any exception from the POST is logged and leaves configResponse
                            // null, which ends the case without writing anything.
                            configResponse = ApiClient.doPost(lazyInstance.getAccountDomain() + "/app/cloud/config", hashMap, collectDeviceInfo);
                        } catch (Exception e2) {
                            PalmUtils.logger.e(Log.getStackTraceString(e2));
                        }
                        if (configResponse != null) {
                            try {
                                JSONArray jSONArray = new JSONObject(configResponse).getJSONArray("cloudClientConfigs");
                                // The whole response is stored even when no entry has type 17;
                                // then the timestamp is not updated, so the next run fetches
                                // again.
                                SharedPreferences.Editor putString = sharedPreferences.edit().putString("cloudClientConfigs", configResponse);
                                for (int index = 0; index < jSONArray.length(); index++) {
                                    JSONObject jSONObject = jSONArray.getJSONObject(index);
                                    if (jSONObject.getInt("type") == 17) {
                                        putString.putString("palm_app_array", jSONObject.getJSONObject("configMap").toString()).putLong("palm_update_time", System.currentTimeMillis());
                                        // Only the first entry of type 17 is used.
                                        break;
                                    }
                                }
                                // A JSON error before this line discards every staged edit,
                                // including the stored response.
                                putString.apply();
                                return;
                            } catch (Exception e3) {
                                PalmUtils.logger.e(Log.getStackTraceString(e3));
                                return;
                            }
                        }
                        return;
                    }
                    return;
                } catch (Exception unused2) {
                    return;
                }
            // Restarts the press animation if it is still reachable: a running end animation is
            // cancelled, and when the current start equals the current end the end is reset to
            // mEndValue before a new start animation is created from the current start value and
            // started.
            case 7:
                if (((WeakReference) this.target).get() != null) {
                    OSSpringPressSealAnimation oSSpringPressSealAnimation = (OSSpringPressSealAnimation) ((WeakReference) this.target).get();
                    DynamicAnimation endAnimation = oSSpringPressSealAnimation.endAnimation;
                    if (endAnimation != null && endAnimation.isRunning()) {
                        endAnimation.cancel();
                    }
                    float f = oSSpringPressSealAnimation.mCurrentStartValue;
                    if (f == oSSpringPressSealAnimation.mCurrentEndValue) {
                        oSSpringPressSealAnimation.mCurrentEndValue = oSSpringPressSealAnimation.mEndValue;
                    }
                    (oSSpringPressSealAnimation.startAnimation = oSSpringPressSealAnimation.createStartAnimation(f, oSSpringPressSealAnimation.mCurrentEndValue)).start();
                    return;
                }
                return;
            case 8:
                // Available width is the EditText width minus its start and end padding, e.g. 600
                // px with 24 px padding on each side leaves 552 px for the ellipsized hint.
                int width = ((InputDialog) this.target).mEditText.getWidth() - ((InputDialog) this.target).mEditText.getPaddingStart();
                String removeEndPunctuation = Utils.removeEndPunctuation(TextUtils.ellipsize((CharSequence) this.payload, ((InputDialog) this.target).mEditText.getPaint(), width - ((InputDialog) this.target).mEditText.getPaddingEnd(), TextUtils.TruncateAt.END).toString());
                // The ellipsized text passes through both Utils helpers before it becomes the
                // hint.
                removeEndPunctuation = Utils.addSpaceBetweenChineseAndOthers(removeEndPunctuation);
                ((InputDialog) this.target).mEditText.setHint(removeEndPunctuation);
                return;
            case 9:
                // The scrollbar is redrawn only when the RecyclerView's scroll range changed;
                // mHeight is zeroed before updateScrollBar and the fade animation plays afterward,
                // while an unchanged range does nothing.
                int computeVerticalScrollRange = ((RecyclerView) this.payload).computeVerticalScrollRange();
                OSScrollbarLayout oSScrollbarLayout = (OSScrollbarLayout) this.target;
                if (oSScrollbarLayout.mScrollRange != computeVerticalScrollRange) {
                    oSScrollbarLayout.mScrollRange = computeVerticalScrollRange;
                    int computeVerticalScrollOffset = ((RecyclerView) this.payload).computeVerticalScrollOffset();
                    OSScrollbarLayout oSScrollbarLayout2 = (OSScrollbarLayout) this.target;
                    oSScrollbarLayout2.mHeight = 0;
                    oSScrollbarLayout2.updateScrollBar((RecyclerView) this.payload, oSScrollbarLayout2.mScrollRange, computeVerticalScrollOffset);
                    ((OSScrollbarLayout) this.target).playAnimScrollBarFade();
                    return;
                }
                return;
            case 10:
                // Same range check and redraw as case 9, for an OverBoundNestedScrollView.
                int computeVerticalScrollRange2 = ((OverBoundNestedScrollView) this.payload).computeVerticalScrollRange();
                OSScrollbarLayout oSScrollbarLayout3 = (OSScrollbarLayout) this.target;
                if (oSScrollbarLayout3.mScrollRange != computeVerticalScrollRange2) {
                    oSScrollbarLayout3.mScrollRange = computeVerticalScrollRange2;
                    oSScrollbarLayout3.mHeight = 0;
                    oSScrollbarLayout3.updateScrollBar((OverBoundNestedScrollView) this.payload, computeVerticalScrollRange2, ((OverBoundNestedScrollView) this.payload).computeVerticalScrollOffset());
                    ((OSScrollbarLayout) this.target).playAnimScrollBarFade();
                    return;
                }
                return;
            default:
                // Every id without its own case lands here: payload must be a Continuation and
                // target a Throwable, and the intercepted continuation is resumed with a failure
                // Result wrapping it.
                ContinuationIntercept.intercepted((Continuation) this.payload).resumeWith(ResultKt.createFailure((Throwable) this.target));
                return;
            case 18:
                ((JsonStringRequestListener) this.target).onRequestFail((Exception) this.payload);
                return;
            case 19:
                ((ResponseHandler) this.target).onSuccess(this.payload);
                return;
            case 20:
                ((ResponseHandler) this.target).onFailure();
                return;
            case 21:
                ((Runnable) this.payload).run();
                return;
        }
    }
}
