/*
 * Receives the HTTP result of a version check that has no listener. A non-blank body is parsed by
 * the manager. The entity is then queued on the executor from ExecutorUtils.mainE$delegate for
 * processing, with the manual flag false. A failed request is tracked as an update-request result
 * with its code and message, then logged.
 */
package com.cloud.tupdate.impl;

import com.cloud.tupdate.UpdateManager;
import com.cloud.tupdate.net.utils.LogUtil;
import com.cloud.tupdate.utils.AthenaUtil;
import com.cloud.tupdate.utils.UpdateRequestResultTask;
import com.cloud.tupdate.utils.ExecutorUtils;
import com.transsion.http.impl.StringCallback;


import kotlin.text.StringsKt;

import so.AddressRepository;

public final class VersionCheckResponseCallback extends StringCallback {
    public final /* synthetic */ AddressRepository this$0;
    public final /* synthetic */ UpdateManager $updateManager;

    public VersionCheckResponseCallback(UpdateManager updateManager, AddressRepository addressRepository) {
        this.this$0 = addressRepository;
        this.$updateManager = updateManager;
    }

    @Override
    public void onSuccess(int prgress, String data) {
        try {
            // A null or blank body is dropped: nothing is tracked and nothing is processed.
            if (data != null && !StringsKt.isBlank(data)) {
                try {
                    ExecutorUtils.mainE$delegate.getValue()
                            .execute(new UpdateChecker$$ExternalSyntheticLambda2(this.$updateManager.parseJson(data), 0, this.$updateManager, false));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            AthenaUtil athenaUtil = AthenaUtil.INSTANCE;
            athenaUtil.trackInNewThread(new UpdateRequestResultTask(0, null, "0", "", this.$updateManager.updateRequestType));
            LogUtil.e(e);
        }
    }

    @Override
    public void onFailure(int code, String message, Throwable expection) {
        AthenaUtil athenaUtil = AthenaUtil.INSTANCE;
        // The code is tracked as its decimal string; for example, 404 becomes "404". The message
        // may be null.
        athenaUtil.trackInNewThread(new UpdateRequestResultTask(0, null, String.valueOf(code), message, this.$updateManager.updateRequestType));
        LogUtil.e(expection);
    }
}
