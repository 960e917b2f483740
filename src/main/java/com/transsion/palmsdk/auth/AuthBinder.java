/*
 * Exposes a Binder endpoint with two remote calls, authorize and verify, each carrying a Bundle
 * and a response callback. dispatchTransaction unpacks the Parcel, checks the interface token and
 * forwards the call to the matching method. Each method takes a PalmAuthParam out of the Bundle,
 * wraps it with the callback in a PalmAuthRequest, and hands a PalmAuthTask to the shared
 * executor, so the binder thread returns before the request is answered. A missing parameter is
 * answered at once through the callback and no task is queued.
 */
package com.transsion.palmsdk.auth;

import app.palm.util.MultiExecutor;
import app.palm.util.PalmUtils;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.transsion.palmsdk.PalmAuthParam;
import com.transsion.palmsdk.data.PalmAuthRequest;

import java.util.concurrent.ExecutorService;

public final class AuthBinder extends Binder implements IPalmAuthService {

    /**
     * The owning service; every PalmAuthTask gets it so the task can reach the service's
     * application context.
     */
    public final PalmAuthService service;

    public AuthBinder(PalmAuthService service) {
        this.service = service;
        // Registering this object under the descriptor lets a caller in the same process get this
        // object back from queryLocalInterface instead of a proxy.
        attachInterface(this, "com.transsion.palmsdk.auth.IPalmAuthService");
    }

    @Override
    public void authorize(Bundle palmAuthArgs, IPalmAuthResponse authResponse) {
        try {
            // The Bundle was rebuilt from a Parcel, so the class loader must be set before
            // getParcelable can create the SDK's PalmAuthParam; a null Bundle throws here and ends
            // in the catch block, so no reply is sent.
            palmAuthArgs.setClassLoader(AuthBinder.class.getClassLoader());
            PalmAuthParam authParam = palmAuthArgs.getParcelable("auth_param");
            // A missing auth_param ends the call with error 40101, and the error is only reported
            // when the caller supplied a callback.
            if(authParam == null) {
                if(authResponse != null) {
                    Bundle authResult = new Bundle();
                    authResult.putInt("error_code", 40101);
                    authResult.putString("error_message", "invalid arguments");
                    authResponse.onResult(authResult);
                }
                return;
            }
            PalmAuthRequest authRequest = new PalmAuthRequest(authParam, false, authResponse);
            // Host mode comes from the same Bundle and defaults to false; PalmAuthRequest later
            // uses it to override error codes and to hide the previous login.
            authRequest.setHostMode(palmAuthArgs.getBoolean("host_mode", false));
            MultiExecutor executor = MultiExecutor.getInstance();
            // The task runs on the executor held by MultiExecutor, so the result reaches the
            // caller later through authResponse.
            PalmAuthTask task = new PalmAuthTask(service, authRequest, PalmAuthTask.TYPE_AUTHORIZE);
            ((ExecutorService) executor.target).execute(task);
        } catch (Exception e) {
            PalmUtils.LOGGER.e(Log.getStackTraceString(e));
        }
    }

    @Override
    public void verify(Bundle palmAuthArgs, IPalmAuthResponse authResponse) {
        try {
            palmAuthArgs.setClassLoader(AuthBinder.class.getClassLoader());
            PalmAuthParam authParam = palmAuthArgs.getParcelable("auth_param");
            // verify reports a missing parameter as status -109, not as the error_code and
            // error_message pair that authorize uses.
            if(authParam == null) {
                if(authResponse != null) {
                    Bundle authResult = new Bundle();
                    authResult.putInt("status", -109);
                    authResponse.onResult(authResult);
                }
                return;
            }
            MultiExecutor executor = MultiExecutor.getInstance();
            // verify never reads host_mode, so this request keeps the default of false.
            PalmAuthRequest authRequest = new PalmAuthRequest(authParam, false, authResponse);
            PalmAuthTask task = new PalmAuthTask(service, authRequest, PalmAuthTask.TYPE_VERIFY);
            ((ExecutorService) executor.target).execute(task);
        } catch (Exception e) {
            PalmUtils.LOGGER.e(Log.getStackTraceString(e));
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return dispatchTransaction(code, data, reply, flags);
    }

    // Code 1 is authorize, code 2 is verify.
    public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Stays null, so a leading zero int in the Parcel, which marks an absent Bundle, passes
        // null to the target method.
        Bundle bundle = null;
        if(code != 1) {
            if(code != 2) {
                // INTERFACE_TRANSACTION is the framework's descriptor query; any other unknown
                // code goes to Binder's default handling.
                if(code != INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("com.transsion.palmsdk.auth.IPalmAuthService");
                return true;
            }
            // enforceInterface throws if the caller wrote a different interface token, so such a
            // call is rejected before any argument is read.
            data.enforceInterface("com.transsion.palmsdk.auth.IPalmAuthService");
            verify(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : bundle,
                    IPalmAuthResponse.PalmAuthResponseStub.asInterface(data.readStrongBinder()));
            // A normal reply is written while the task may still be queued; the real answer
            // travels later through the callback binder.
            reply.writeNoException();
            return true;
        }
        data.enforceInterface("com.transsion.palmsdk.auth.IPalmAuthService");
        authorize(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : bundle,
                IPalmAuthResponse.PalmAuthResponseStub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
    }
}
