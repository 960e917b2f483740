/*
 * Binds to an account auth service, makes one remote call on it and routes the outcome to a
 * listener. The first constructor sets up a sign-in check that sends a PalmAuthParam to verify and
 * reports to a SignOutHandler; the second sends a Bundle to authorize and reports to a
 * PalmID.IPalmAuthListener. Callers construct the object and call bind, and onServiceConnected
 * then picks the local interface or a proxy and makes the call with a ResultCallback of the same
 * kind. The service field is shared with that callback, which clears it and unbinds when a result
 * or cancel arrives.
 */
package com.transsion.palmsdk.auth;

import app.palm.util.PalmUtils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcelable;
import android.util.Log;

import com.transsion.palmsdk.PalmAuthParam;
import com.transsion.palmsdk.PalmID;

public final class AuthServiceConnection implements ServiceConnection {
    /**
     * Set when the binder arrives and set back to null by ResultCallback, by the failure path and
     * on disconnect. ResultCallback unbinds only while it is non-null, so a second result does not
     * unbind again.
     */
    public IPalmAuthService service;
    // 0: sign-in status check with a SignOutHandler, otherwise an auth request with a PalmID.IPalmAuthListener
    public final int kind;
    public final ResultCallback callback;
    public final Context context;
    public final Intent intent;
    /**
     * Holds a PalmAuthParam in the sign-in check and a Bundle in the auth request;
     * onServiceConnected casts it back by kind, so the value must match the constructor used.
     */
    public final Parcelable param;
    /**
     * A SignOutHandler in the sign-in check and a PalmID.IPalmAuthListener in the auth request,
     * cast back by kind wherever it is used.
     */
    public final Object listener;
    /**
     * Read by ResultCallback: in an auth request it picks local storage or the content provider
     * for linked data, and in the sign-in check, where it starts false, it suppresses the profile
     * notification.
     */
    public boolean hostMode;

    public AuthServiceConnection(Context context, Intent serviceIntent, PalmAuthParam authParam) {
        this.kind = 0;
        this.hostMode = false;
        this.callback = new ResultCallback(this, 0);
        this.context = context;
        this.param = authParam;
        this.intent = serviceIntent;
        this.listener = new SignOutHandler(context);
    }

    public AuthServiceConnection(Context context, Intent serviceIntent, Bundle bundle, PalmID.IPalmAuthListener authListener, boolean hostMode) {
        this.kind = 1;
        this.callback = new ResultCallback(this, 1);
        this.context = context;
        this.intent = serviceIntent;
        this.param = bundle;
        this.listener = authListener;
        this.hostMode = hostMode;
    }

    /**
     * Returns true only when bindService accepted the binding; a thrown exception is logged and
     * returned as false without telling any listener, so the caller must act on false itself.
     */
    public final boolean bind() {
        boolean bound = false;
        switch (this.kind) {
            case 0:
                try {
                    bound = this.context.bindService(this.intent, this, Context.BIND_AUTO_CREATE);
                } catch (Exception e) {
                    PalmUtils.logger.e(Log.getStackTraceString(e));
                }
                return bound;
            default:
                try {
                    // On Android 14 and later an auth request also passes
                    // BIND_ALLOW_ACTIVITY_STARTS, letting the bound service start activities for
                    // this app; earlier releases do not have that flag.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        bound = this.context.bindService(this.intent, this, Context.BIND_AUTO_CREATE | Context.BIND_ALLOW_ACTIVITY_STARTS);
                    } else {
                        bound = this.context.bindService(this.intent, this, Context.BIND_AUTO_CREATE);
                    }
                } catch (Exception e) {
                    PalmUtils.logger.e(Log.getStackTraceString(e));
                }
                return bound;
        }
    }

    /**
     * After a failed call the connection is dropped: service is cleared and the binding released.
     */
    private void unbindAfterFailure() {
        // Cleared before unbinding so a late ResultCallback sees null and skips its own unbind; an
        // unbind that throws, for example on a connection already released, is only logged.
        this.service = null;
        try {
            this.context.unbindService(this);
        } catch (Exception unbindError) {
            PalmUtils.logger.e(Log.getStackTraceString(unbindError));
        }
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        IPalmAuthService authService = null;
        switch (this.kind) {
            case 0:
                PalmUtils.logger.d("onServiceConnected");
                try {
                    if (binder != null) {
                        // queryLocalInterface returns the service object itself when it lives in
                        // this process; otherwise the raw binder is wrapped in a
                        // PalmAuthServiceProxy.
                        IInterface localInterface = binder.queryLocalInterface("com.transsion.palmsdk.auth.IPalmAuthService");
                        if (localInterface instanceof IPalmAuthService) {
                            authService = (IPalmAuthService) localInterface;
                        } else {
                            PalmAuthServiceProxy proxy = new PalmAuthServiceProxy();
                            authService = proxy;
                            proxy.remote = binder;
                        }
                    }
                    // A null binder leaves service null, so the verify call throws and the catch
                    // block reports status -109, which SignOutHandler logs without clearing the
                    // token.
                    this.service = authService;
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("auth_param", (PalmAuthParam) this.param);
                    this.service.verify(bundle, this.callback);
                } catch (Exception e) {
                    PalmUtils.logger.e(Log.getStackTraceString(e));
                    // Any failure here drops the binding and reports -109, the same status a
                    // disconnect reports.
                    unbindAfterFailure();
                    SignOutHandler signOutHandler = (SignOutHandler) this.listener;
                    if (signOutHandler != null) {
                        signOutHandler.onSignOut(-109);
                    }
                }
                return;
            default:
                PalmUtils.logger.d("onServiceConnected");
                try {
                    if (binder != null) {
                        IInterface localInterface = binder.queryLocalInterface("com.transsion.palmsdk.auth.IPalmAuthService");
                        if (localInterface instanceof IPalmAuthService) {
                            authService = (IPalmAuthService) localInterface;
                        } else {
                            PalmAuthServiceProxy proxy = new PalmAuthServiceProxy();
                            authService = proxy;
                            proxy.remote = binder;
                        }
                    }
                    this.service = authService;
                    // The reply comes back through callback, and the binding stays open until
                    // ResultCallback releases it.
                    authService.authorize((Bundle) this.param, this.callback);
                } catch (Exception e) {
                    PalmUtils.logger.e(Log.getStackTraceString(e));
                    unbindAfterFailure();
                    PalmID.IPalmAuthListener authListener = (PalmID.IPalmAuthListener) this.listener;
                    if (authListener != null) {
                        authListener.onFailure(40102, "remote exception");
                    }
                }
                return;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Runs when the bound service process goes away; the binding stays registered with the
        // system, but the pending call is reported as lost: -109 for the sign-in check, 40102 for
        // an auth request.
        switch (this.kind) {
            case 0: {
                this.service = null;
                SignOutHandler signOutHandler = (SignOutHandler) this.listener;
                if (signOutHandler != null) {
                    signOutHandler.onSignOut(-109);
                }
                return;
            }
            default: {
                this.service = null;
                PalmID.IPalmAuthListener authListener = (PalmID.IPalmAuthListener) this.listener;
                if (authListener != null) {
                    authListener.onFailure(40102, "service disconnected");
                }
                return;
            }
        }
    }
}
