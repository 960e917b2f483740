package com.transsion.palmsdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.palm.util.PalmUtils;

import com.transsion.palmsdk.auth.AuthServiceConnection;
import com.transsion.palmsdk.auth.IPalmAuthResponse;
import com.transsion.palmsdk.data.PalmAuthRequest;
import com.transsion.palmsdk.data.PalmAuthResult;

/**
 * One authorize call, run on the SDK pool. When a PalmID app is installed and the host does not
 * ignore it, the request goes to that app's auth service; otherwise it is answered with 49999,
 * which AuthRequestListener turns into the in-app login flow (full SDK only). Every result reaches
 * listener through AuthRequestListener.
 */
public final class AuthTask implements Runnable {
    public final PalmDefaultImpl palmImpl;
    public final PalmID.IPalmAuthListener listener;
    /** The authorize call's event parameters (appid, version, source). */
    public final Bundle bundle;

    public AuthTask(PalmDefaultImpl palmImpl, PalmID.IPalmAuthListener listener, Bundle params) {
        this.palmImpl = palmImpl;
        this.listener = listener;
        this.bundle = params;
    }

    @Override
    public void run() {
        Context context = palmImpl.mContext;
        final PalmAuthRequest[] request = new PalmAuthRequest[1];
        IPalmAuthResponse response = new IPalmAuthResponse.PalmAuthResponseStub() {
            @Override
            public void onResult(Bundle result) {
                AuthRequestListener requestListener = new AuthRequestListener(AuthTask.this, bundle, request[0]);
                // token_info alone means success; anything else carries error_code.
                if (result.containsKey("token_info")) {
                    requestListener.onSuccess(new PalmAuthResult(result));
                } else {
                    requestListener.onFailure(result.getInt("error_code", 40104), result.getString("error_message"));
                }
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        };
        request[0] = new PalmAuthRequest(palmImpl.mPalmAuthParam, palmImpl.isFullSDK, response);
        AuthRequestListener requestListener = new AuthRequestListener(this, bundle, request[0]);
        Intent palmApp = palmImpl.mPalmAuthParam.ignorePalmApp() ? null : PalmUtils.findPalmAuthIntent(context, true);
        if (palmApp != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("auth_param", palmImpl.mPalmAuthParam.copy());
            AuthServiceConnection connection = new AuthServiceConnection(context, palmApp, bundle, requestListener, false);
            if (connection.bind()) {
                return;
            }
            PalmUtils.logger.d("palm id app bind failed, intent = " + palmApp);
        }
        if (palmImpl.isFullSDK) {
            requestListener.onFailure(49999, "in-app auth");
        } else {
            listener.onFailure(40102, "palm id app error");
        }
    }
}
