/*
 * A fallback PalmID whose operations do nothing but log an error telling the caller to initialize
 * first. The token getter returns null and the login check returns false, so callers see no
 * session. Listeners passed to the other methods are never invoked, so code waiting on a callback
 * will not hear back.
 */
package com.transsion.palmsdk;

import app.palm.util.PalmUtils;

import android.app.Activity;
import android.content.Context;
import android.os.ParcelFileDescriptor;

import java.io.InputStream;

public final class PalmIdStub extends PalmID {

    /**
     * Passes the mode straight to the base class without any Context.
     */
    public PalmIdStub(int mode) {
        super(mode);
    }

    // Mode 1 hands a file descriptor type to the base class, any other mode a stream type.
    public PalmIdStub(Context context, int mode) {
        super(context, mode != 1 ? InputStream.class : ParcelFileDescriptor.class);
    }

    @Override
    public final void authorize(Context context, IPalmAuthListener listener) {
        PalmUtils.logger.e("Please call the initialization method first");
    }

    @Override
    public final void callOpenApi(String api, IPalmApiListener<String> callback) {
        PalmUtils.logger.e("Please call the initialization method first");
    }

    @Override
    public final String getToken() {
        // Callers must handle a null token when this fallback is in use.
        PalmUtils.logger.e("Please call the initialization method first");
        return null;
    }

    @Override
    public final boolean isLoggedIn() {
        PalmUtils.logger.e("Please call the initialization method first");
        return false;
    }

    @Override
    public final void logout(IPalmApiListener<Boolean> callback) {
        PalmUtils.logger.e("Please call the initialization method first");
    }

    @Override
    public final void openPalmCenter(Activity activity) {
        PalmUtils.logger.e("Please call the initialization method first");
    }

    @Override
    public final void refreshToken(IPalmApiListener<String> callback) {
        PalmUtils.logger.e("Please call the initialization method first");
    }
}
