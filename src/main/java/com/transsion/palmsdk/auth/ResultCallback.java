/*
 * Receives the auth service's reply for an AuthServiceConnection and turns it into listener calls
 * and stored account links. kind must equal the connection's own kind, since each branch casts the
 * connection's listener accordingly: 0 handles a sign-in check, any other value an auth request.
 * Each branch first releases the binding if the connection still holds a service, then reads the
 * reply Bundle: a status or logged id for the sign-in check, a token or error code for an auth
 * request. An auth request persists the linked package, id and optional bd through AccountStore or
 * a content provider, and the sign-in check compares against the stored values.
 */
package com.transsion.palmsdk.auth;

import app.palm.util.AccountStore;

import app.palm.util.PalmUtils;


import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.transsion.palmsdk.auth.IPalmAuthResponse.PalmAuthResponseStub;
import com.transsion.palmsdk.PalmDefaultImpl;
import com.transsion.palmsdk.PalmID;
import com.transsion.palmsdk.account.PalmAccProvider;
import com.transsion.palmsdk.data.PalmAuthResult;


public final class ResultCallback extends PalmAuthResponseStub {
    public final int kind;
    /**
     * Typed as ServiceConnection, but every branch casts it to AuthServiceConnection.
     */
    public final ServiceConnection connection;

    public ResultCallback(ServiceConnection serviceConnection, int kind) {
        this.kind = kind;
        this.connection = serviceConnection;
    }

    @Override
    public final void onCancel() {
        switch (this.kind) {
            case 0:
                AuthServiceConnection authServiceConnection = (AuthServiceConnection) this.connection;
                // Nulling service before unbinding means only the first callback that finds it set
                // unbinds. A cancelled sign-in check tells no listener.
                if (authServiceConnection.service != null) {
                    authServiceConnection.service = null;
                    authServiceConnection.context.unbindService(authServiceConnection);
                    return;
                }
                return;
            default:
                AuthServiceConnection authConnection = (AuthServiceConnection) this.connection;
                if (authConnection.service != null) {
                    authConnection.service = null;
                    authConnection.context.unbindService(authConnection);
                }
                // The listener hears of the cancel even when the binding was already released.
                PalmID.IPalmAuthListener authListener = (PalmID.IPalmAuthListener) authConnection.listener;
                if (authListener != null) {
                    authListener.onCancel();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onResult(Bundle bundle) {
        switch (this.kind) {
            case 0:
                AuthServiceConnection authServiceConnection = (AuthServiceConnection) this.connection;
                IPalmAuthService boundService = authServiceConnection.service;
                Context context = authServiceConnection.context;
                if (boundService != null) {
                    authServiceConnection.service = null;
                    context.unbindService(authServiceConnection);
                }
                // The bundle came over binder; this class loader lets parcelable values in it be
                // read with this SDK's classes.
                bundle.setClassLoader(ResultCallback.class.getClassLoader());
                boolean containsKey = bundle.containsKey("status");
                Object signOutListener = authServiceConnection.listener;
                if (containsKey) {
                    // A status key ends the check; -109 is the fallback when the value is missing.
                    // SignOutHandler clears the token only for -102 and -104.
                    int status = bundle.getInt("status", -109);
                    SignOutHandler signOutHandler = (SignOutHandler) signOutListener;
                    if (signOutHandler != null) {
                        signOutHandler.onSignOut(status);
                        return;
                    }
                    return;
                }
                String loggedId = bundle.getString("logged_id");
                // This is the linked id that an earlier auth request saved in host mode; an empty
                // value skips the mismatch test below.
                String linkedId = AccountStore.store(context).loadString2("linked_id");
                PalmUtils.Logger objectLogUtils = PalmUtils.logger;
                objectLogUtils.d("setResult linkedId = " + linkedId + " loggedId = " + loggedId);
                // another account than the linked one is signed in
                if (!TextUtils.isEmpty(linkedId) && !TextUtils.equals(linkedId, loggedId)) {
                    // For example, linked id "a" with logged id "b" gives -104 and clears the
                    // stored token; a null logged id against a stored linked id also gives -104.
                    SignOutHandler signOutHandler = (SignOutHandler) signOutListener;
                    if (signOutHandler != null) {
                        signOutHandler.onSignOut(-104);
                        return;
                    }
                    return;
                }
                String userInfo = bundle.getString("user_info", "");
                if (((SignOutHandler) signOutListener) != null) {
                    // Only logged: 100 in host mode, 101 otherwise; no sign-in callback is made.
                    objectLogUtils.d("onSignIn status = " + (authServiceConnection.hostMode ? 100 : 101));
                }
                if (authServiceConnection.hostMode) {
                    return;
                }
                String linkedPkg = AccountStore.store(context).loadString2("linked_pkg");
                PalmID palmId = PalmID.instance(context);
                // Outside host mode the profile text, an empty string if user_info is absent, is
                // forwarded only when the PalmID instance is PalmDefaultImpl and the stored linked
                // package is the package this connection bound to.
                if ((palmId instanceof PalmDefaultImpl) && TextUtils.equals(linkedPkg, authServiceConnection.intent.getPackage())) {
                    ((PalmDefaultImpl) palmId).notifyProfileListener(userInfo);
                    return;
                }
                return;
            default:
                AuthServiceConnection authConnection = (AuthServiceConnection) this.connection;
                if (authConnection.service != null) {
                    authConnection.service = null;
                    authConnection.context.unbindService(authConnection);
                }
                bundle.setClassLoader(ResultCallback.class.getClassLoader());
                // A token_info key marks success; otherwise the failure is reported with
                // error_code, 0 if absent, and error_message.
                boolean hasToken = bundle.containsKey("token_info");
                Object listener = authConnection.listener;
                if (hasToken) {
                    try {
                        String resultPkg = bundle.getString("linked_pkg");
                        String resultId = bundle.getString("linked_id");
                        String resultBd = bundle.getString("linked_bd");
                        // A link needs both package and id; bd is optional and left out when null.
                        if (resultPkg != null && resultId != null) {
                            AuthServiceConnection linkConnection = (AuthServiceConnection) this.connection;
                            Context linkContext = linkConnection.context;
                            // Host mode stores the link in this app's own AccountStore, where the
                            // sign-in check later reads linked_pkg and linked_id.
                            if (linkConnection.hostMode) {
                                AccountStore.store(linkContext).saveString2("linked_pkg", resultPkg);
                                AccountStore.store(((AuthServiceConnection) this.connection).context).saveString2("linked_id", resultId);
                                if (resultBd != null) {
                                    AccountStore.store(((AuthServiceConnection) this.connection).context).saveString2("linked_bd", resultBd);
                                }
                            } else if (!TextUtils.equals(resultPkg, linkContext.getPackageName())) {
                                ContentValues contentValues = new ContentValues(3);
                                contentValues.put("linkedPkg", resultPkg);
                                contentValues.put("linkedId", resultId);
                                if (resultBd != null) {
                                    contentValues.put("linkedBd", resultBd);
                                }
                                ContentResolver contentResolver = ((AuthServiceConnection) this.connection).context.getContentResolver();
                                Context providerContext = ((AuthServiceConnection) this.connection).context;
                                String authority = PalmAccProvider.authority;
                                String providerAuthority = providerContext.getPackageName() + ".PalmAccProvider";
                                contentResolver.insert(Uri.parse("content://" + providerAuthority + "/linked"), contentValues);
                            }
                        }
                    } catch (Exception e) {
                        // A failure while storing the link is only logged; the listener still gets
                        // onSuccess with the full bundle.
                        PalmUtils.logger.e(Log.getStackTraceString(e));
                    }
                    PalmID.IPalmAuthListener authListener = (PalmID.IPalmAuthListener) listener;
                    if (authListener != null) {
                        authListener.onSuccess(new PalmAuthResult(bundle));
                        return;
                    }
                    return;
                }
                int errorCode = bundle.getInt("error_code", 0);
                String errorMessage = bundle.getString("error_message");
                PalmID.IPalmAuthListener authListener = (PalmID.IPalmAuthListener) listener;
                if (authListener != null) {
                    authListener.onFailure(errorCode, errorMessage);
                    return;
                }
                return;
        }
    }
}
