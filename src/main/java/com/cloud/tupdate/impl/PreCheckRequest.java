/*
 * Sends a pre-check request when run. It posts the stored params as JSON to the url with the
 * stored headers through the shared HttpRequestor. The reply goes to a PreCheckResponseCallback
 * built from the same manager, listener, manual-check flag and repository. Exceptions thrown while
 * sending are reported to the listener as a failure and then logged.
 */
package com.cloud.tupdate.impl;

import com.cloud.tupdate.UpdateManager;
import com.cloud.tupdate.interfaces.IPreCheckListener;
import com.cloud.tupdate.net.network.HttpRequestor;
import com.cloud.tupdate.net.utils.LogUtil;
import com.syretro.mine.helper.PreCheckCallback;

import java.util.LinkedHashMap;
import java.util.Map;

import so.AddressRepository;

public final /* synthetic */ class PreCheckRequest implements Runnable {
    public final /* synthetic */ String f$0;
    public final /* synthetic */ Map f$1;
    public final /* synthetic */ Map f$2;
    public final /* synthetic */ IPreCheckListener f$3;
    public final /* synthetic */ UpdateManager f$4;
    public final /* synthetic */ boolean f$5;
    public final /* synthetic */ AddressRepository f$6;

    /**
     * The seven arguments are kept unchanged, in order, in f$0 through f$6 for run. Nothing is
     * checked here, so a null url or map reaches postJSON as it is.
     */
    public /* synthetic */ PreCheckRequest(String url, LinkedHashMap headers, Map params, IPreCheckListener iPreCheckListener, UpdateManager updateManager, boolean isManualCheck, AddressRepository addressRepository) {
        this.f$0 = url;
        this.f$1 = headers;
        this.f$2 = params;
        this.f$3 = iPreCheckListener;
        this.f$4 = updateManager;
        this.f$5 = isManualCheck;
        this.f$6 = addressRepository;
    }

    @Override
    public final void run() {
        String url = this.f$0;
        Map headers = this.f$1;
        Map params = this.f$2;
        IPreCheckListener listener = this.f$3;
        try {
            HttpRequestor instance = HttpRequestor.Companion.getInstance();
            // When getInstance returns null, nothing is sent and neither the response callback nor
            // the listener is called.
            if (instance != null) {
                // The response, including the listener callbacks, is handled by
                // PreCheckResponseCallback.
                instance.postJSON(url, headers, params, null, new PreCheckResponseCallback(this.f$4, listener, this.f$5, this.f$6));
            }
        } catch (Exception e) {
            // A send exception reports code -1. The listener must be an
            // PreCheckCallback, or the cast throws.
            if (listener != null) {
                ((PreCheckCallback) listener).onFailure(-1, "Exception");
            }
            // The exception is logged whether or not a listener was given.
            LogUtil.e(e);
        }
    }
}
