/*
 * Holds one authorization call in progress: its parameters, the caller's response binder, a random
 * request id and the mode flags. setResult, setException and onCancel each deliver an answer,
 * catch a failed remote call, and then call finishRequest. finishRequest drops the request from
 * the manager's map only if setAuthManager was called. The request can also travel through a
 * Parcel, and its response binder goes with it, so the receiving side answers the original caller.
 */
package com.transsion.palmsdk.data;

import app.palm.util.PalmUtils;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import com.transsion.palmsdk.PalmAuthParam;
import com.transsion.palmsdk.auth.IPalmAuthResponse;
import com.transsion.palmsdk.auth.PalmAuthManager;

public class PalmAuthRequest implements Parcelable {

    /**
     * Random id from PalmUtils.randomString, set once in the constructor and used as the key in
     * the manager's mAuthRequestMap.
     */
    private final String authRequestId;
    private final PalmAuthParam palmAuthParam;
    private final IPalmAuthResponse response;
    private final boolean isFullSDK;
    private boolean isSilentMode = false;
    private boolean isHostMode = false;
    private PalmAuthManager authManager;

    public PalmAuthRequest(PalmAuthParam authParam, boolean isFullSDK, IPalmAuthResponse response) {
        this.palmAuthParam = authParam;
        this.isFullSDK = isFullSDK;
        this.response = response;
        this.authRequestId = PalmUtils.randomString();
    }

    /**
     * Does nothing when no manager is set; a request rebuilt from a Parcel is in that state until
     * setAuthManager is called.
     */
    private void finishRequest() {
        if(authManager != null) {
            String requestId = this.authRequestId;
            authManager.mAuthRequestMap.remove(requestId);
            PalmUtils.LOGGER.d("end request id = " + requestId);
        }
    }

    public PalmAuthParam getAuthParam() {
        return palmAuthParam;
    }

    public String getAuthRequestId() {
        return authRequestId;
    }

    public boolean isFullSDK() {
        return isFullSDK;
    }

    public boolean isHostMode() {
        return isHostMode;
    }

    public boolean isSilentMode() {
        return isSilentMode;
    }

    public void onCancel() {
        try {
            if(this.response != null) {
                this.response.onCancel();
            }
        } catch (Exception e) {
            PalmUtils.LOGGER.e(Log.getStackTraceString(e));
        }
        finishRequest();
    }

    public void setAuthManager(PalmAuthManager authManager) {
        this.authManager = authManager;
    }

    public void setException(int errorCode, String errorMessage) {
        try {
            // In host mode every error code becomes 49999 and the message is kept; for example,
            // setException(40102, "palm id app error") reaches the caller as 49999 with that
            // message.
            if(isHostMode) {
                errorCode = 49999;
            }
            // With a null response no reply is sent, but the request is still finished.
            if(this.response != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("error_code", errorCode);
                bundle.putString("error_message", errorMessage);
                this.response.onResult(bundle);
            }
        } catch (RemoteException e) {
            PalmUtils.LOGGER.e(Log.getStackTraceString(e));
        }
        finishRequest();
    }

    public void setHostMode(boolean hostMode) {
        isHostMode = hostMode;
    }

    public void setResult(Bundle resultBundle) {
        try {
            if(this.response != null) {
                this.response.onResult(resultBundle);
            }
        } catch (Exception e) {
            PalmUtils.LOGGER.e(Log.getStackTraceString(e));
        }
        finishRequest();
    }

    public void setSilentMode(boolean silent) {
        isSilentMode = silent;
    }

    public boolean showPrevLogin() {
        // The previous login is shown only when the request is not in host mode and the parameters
        // ask for it.
        return !isHostMode && palmAuthParam.isShowPrevLogin();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(authRequestId);
        // Flags are written as ints; the Parcel constructor reads them in this same order and
        // treats only 1 as true.
        dest.writeInt(isFullSDK ? 1 : 0);
        dest.writeInt(isSilentMode ? 1 : 0);
        dest.writeParcelable(palmAuthParam, flags);
        // response must be non-null to write the request to a Parcel. authManager is not written,
        // so the copy starts without one.
        dest.writeStrongBinder(response.asBinder());
        dest.writeInt(isHostMode ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PalmAuthRequest> CREATOR = new PalmUserInfoCreator(3);

    public PalmAuthRequest(Parcel in) {
        this.authRequestId = in.readString();
        this.isFullSDK = in.readInt() == 1;
        this.isSilentMode = in.readInt() == 1;
        // The parameter is read with PalmAuthParam's own class loader so that its class can be
        // found.
        this.palmAuthParam = in.readParcelable(PalmAuthParam.class.getClassLoader());
        // asInterface wraps the received binder, so an answer from the rebuilt request goes to the
        // original caller's callback.
        this.response = IPalmAuthResponse.PalmAuthResponseStub.asInterface(in.readStrongBinder());
        this.isHostMode = in.readInt() == 1;
    }

}
