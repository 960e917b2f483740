/*
 * A Runnable that, when run, makes one queryStatus call over the binder proxy held in the
 * controller's accountIdInput field. It passes status code 2, a fixed payload string and the
 * caller's extra string. Any exception becomes result -101. Only result 1 is logged as success,
 * and the result is logged but never returned or passed on.
 */
package com.obdaza.tpms_sdk;

import app.tpms.ipc.TpmsProxy;

import account.helper.AccountApiHelper;

import app.account.verify.AccountSecurityController;


import android.os.RemoteException;
import android.util.Log;






public final class DelegatorTask implements Runnable {
    public final int taskType;
    public final Object data;
    public final Object extra;
    public final Object payload;
    public final int statusCode;
    public final Object source;


    /**
     * The only constructor, and it always sets taskType 0, so run() always takes its single switch
     * branch; any other taskType would do nothing.
     */
    public DelegatorTask(AccountSecurityController accountSecurityController, String extra, AccountApiHelper accountApiHelper) {
        this.taskType = 0;
        this.source = accountSecurityController;
        this.statusCode = 2;
        this.payload = "host_palm_app";
        this.extra = extra;
        this.data = accountApiHelper;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int resultCode;
        switch (this.taskType) {
            case 0:
                AccountSecurityController accountSecurityController = (AccountSecurityController) this.source;
                String payload = (String) this.payload;
                String extra = (String) this.extra;
                AccountApiHelper accountApiHelper = (AccountApiHelper) this.data;
                try {
                    // The cast assumes accountIdInput holds the binder proxy implementation. Any
                    // other type throws ClassCastException, which the generic catch below turns
                    // into -101.
                    TpmsProxy.Stub.Proxy2 proxy2 = (TpmsProxy.Stub.Proxy2) ((TpmsProxy) accountSecurityController.accountIdInput);
                    resultCode = proxy2.queryStatus(this.statusCode, payload, extra);
                } catch (RemoteException e) {
                    StringBuilder m = new StringBuilder("RemoteException happend when synchronizeSetting, ");
                    m.append(e.getMessage());
                    Log.i("TPMSDelegator", m.toString());
                    resultCode = -101;
                } catch (Exception e2) {
                    StringBuilder m2 = new StringBuilder("Exception happend when synchronizeSetting, ");
                    m2.append(e2.getMessage());
                    Log.i("TPMSDelegator", m2.toString());
                    resultCode = -101;
                }
                accountApiHelper.getClass();
                // For example, a service reply of 1 logs onSuccess, while -101 from either catch
                // logs "onFail code = -101".
                if (resultCode == 1) {
                    Log.d("com.palm.id.log", "synchronizeSetting onSuccess");
                    return;
                } else {
                    Log.d("com.palm.id.log", "synchronizeSetting onFail code  = " + resultCode);
                    return;
                }
        }
    }
}
