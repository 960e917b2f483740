/*
 * Receives the HTTP result of a pre-check. A successful body is not parsed here. It is wrapped in
 * a PreCheckResultTask and queued on the executor from ExecutorUtils.mainE$delegate. A failed
 * request, or an exception while queuing that task, is tracked as an update-request result with
 * the manager's request type. It is then reported to the listener as a failure and logged.
 */
package com.cloud.tupdate.impl;

import com.cloud.tupdate.UpdateManager;
import com.cloud.tupdate.interfaces.IPreCheckListener;
import com.cloud.tupdate.net.utils.LogUtil;
import com.cloud.tupdate.utils.AthenaUtil;
import com.cloud.tupdate.utils.UpdateRequestResultTask;
import com.cloud.tupdate.utils.ExecutorUtils;
import com.syretro.mine.helper.PreCheckCallback;
import com.transsion.http.impl.StringCallback;

import java.util.concurrent.Executor;

import so.AddressRepository;

public final class PreCheckResponseCallback extends StringCallback {
    public final /* synthetic */ UpdateManager $updateManager;
    public final /* synthetic */ IPreCheckListener $iPreCheckListener;
    public final /* synthetic */ boolean $isManualCheck;
    public final /* synthetic */ AddressRepository this$0;

    public PreCheckResponseCallback(UpdateManager updateManager, IPreCheckListener iPreCheckListener, boolean isManualCheck, AddressRepository addressRepository) {
        this.$updateManager = updateManager;
        this.$iPreCheckListener = iPreCheckListener;
        this.$isManualCheck = isManualCheck;
        this.this$0 = addressRepository;
    }

    /**
     * The first argument, named prgress, is passed on as the failure code only if queuing the task
     * throws.
     */
    @Override
    public void onSuccess(int prgress, String data) {
        try {
            Executor executor = ExecutorUtils.mainE$delegate.getValue();
            executor.execute(new PreCheckResultTask(data, this.$updateManager, this.$iPreCheckListener, this.$isManualCheck, this.this$0));
        } catch (Exception e) {
            // A queuing failure is tracked with code "0" and an empty message, while the listener
            // is told "parse fail".
            AthenaUtil athenaUtil = AthenaUtil.INSTANCE;
            athenaUtil.trackInNewThread(new UpdateRequestResultTask(0, null, "0", "", this.$updateManager.updateRequestType));
            IPreCheckListener iPreCheckListener = this.$iPreCheckListener;
            if (iPreCheckListener != null) {
                PreCheckCallback iPreCheckListener1 = (PreCheckCallback) iPreCheckListener;
                iPreCheckListener1.onFailure(prgress, "parse fail");
            }
            LogUtil.e(e);
        }
    }

    @Override
    public void onFailure(int code, String message, Throwable expection) {
        AthenaUtil athenaUtil = AthenaUtil.INSTANCE;
        athenaUtil.trackInNewThread(new UpdateRequestResultTask(0, null, String.valueOf(code), message, this.$updateManager.updateRequestType));
        IPreCheckListener iPreCheckListener = this.$iPreCheckListener;
        if (iPreCheckListener != null) {
            // A null message becomes "check fail" so the listener never receives null. The tracked
            // event above still got the original message.
            if (message == null) {
                message = "check fail";
            }
            ((PreCheckCallback) iPreCheckListener).onFailure(code, message);
        }
        LogUtil.e(expection);
    }
}
