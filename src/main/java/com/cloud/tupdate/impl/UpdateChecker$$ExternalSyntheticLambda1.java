/*
 * Runs a version-check request keyed by classId. Only classId 0 is handled. It casts its five
 * stored objects to url, headers, params, repository and manager, logs the url, and posts the
 * params as JSON through the shared HttpRequestor with a VersionCheckResponseCallback. Any other
 * classId throws IllegalStateException.
 */
package com.cloud.tupdate.impl;


import com.cloud.tupdate.UpdateManager;
import com.cloud.tupdate.net.network.HttpRequestor;
import com.cloud.tupdate.net.utils.LogUtil;
import com.cloud.tupdate.utils.AdLogUtil;

import java.util.Map;

import so.AddressRepository;

public final /* synthetic */ class UpdateChecker$$ExternalSyntheticLambda1 implements Runnable {
    public final /* synthetic */ int classId;
    public final /* synthetic */ Object f$0;
    public final /* synthetic */ Object f$1;
    public final /* synthetic */ Object f$2;
    public final /* synthetic */ Object f$3;
    public final /* synthetic */ Object f$4;

    /**
     * classId comes last in the argument list but is stored first. The five objects must arrive in
     * the order case 0 casts them, or run throws ClassCastException.
     */
    public /* synthetic */ UpdateChecker$$ExternalSyntheticLambda1(Object o, Object o1, Object o2, Object o3, Object o4, int classId) {
        this.classId = classId;
        this.f$0 = o;
        this.f$1 = o1;
        this.f$2 = o2;
        this.f$3 = o3;
        this.f$4 = o4;
    }

    @Override
    public final void run() {
        switch (this.classId) {
            case 0: {
                // These casts sit outside the try, so a wrong argument type escapes run. Only
                // exceptions from logging and posting are caught.
                String url = (String) this.f$0;
                Map headers = (Map) this.f$1;
                Map params = (Map) this.f$2;
                AddressRepository addressRepository = (AddressRepository) this.f$3;
                UpdateManager updateManager = (UpdateManager) this.f$4;
                try {
                    AdLogUtil.Log().log(4, "update", url + "update url -> ");
                    HttpRequestor instance = HttpRequestor.Companion.getInstance();
                    // With no HttpRequestor instance, nothing is sent and no callback is ever
                    // called.
                    if (instance != null) {
                        instance.postJSON(url, headers, params, null, new VersionCheckResponseCallback(updateManager, addressRepository));
                    }
                } catch (Exception e) {
                    // Exceptions here are only logged: nothing is tracked and no listener exists
                    // to be told.
                    LogUtil.e(e);
                }
                return;
            }
            // Any other classId was the JieLi OTA SDK's data-handler task that R8 merged in (a
            // library role, not built here).
            default:
                throw new IllegalStateException("classId " + this.classId);
        }
    }
}
