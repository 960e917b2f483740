/*
 * Turns a pre-check response body into update flags and delivers them. run parses the body through
 * the manager and reads showDialog, force and updateVersion from its update content, defaulting to
 * false, false and "". It then answers the listener in one of two ways, chosen by the listener's
 * classId. One way calls a one-argument function. The other stores the flags in OsAppUpdateHelper
 * and resumes a waiting coroutine. For a manual check it then queues processing of the parsed
 * entity.
 */
package com.cloud.tupdate.impl;

import com.cloud.tupdate.UpdateManager;
import com.cloud.tupdate.bean.UpdateContent;
import com.cloud.tupdate.bean.UpdateEntity;
import com.cloud.tupdate.interfaces.IPreCheckListener;
import com.cloud.tupdate.utils.ExecutorUtils;
import com.syretro.mine.helper.OsAppUpdateHelper;
import com.syretro.mine.helper.PreCheckCallback;
import com.syretro.mine.util.LogUtil;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CancellableContinuation;

import so.AddressRepository;

public final /* synthetic */ class PreCheckResultTask implements Runnable {
    public final /* synthetic */ String f$0;
    public final /* synthetic */ UpdateManager f$1;
    public final /* synthetic */ IPreCheckListener f$2;
    public final /* synthetic */ boolean f$3;
    public final /* synthetic */ AddressRepository f$4;

    public /* synthetic */ PreCheckResultTask(String data, UpdateManager updateManager, IPreCheckListener iPreCheckListener, boolean isManualCheck, AddressRepository addressRepository) {
        this.f$0 = data;
        this.f$1 = updateManager;
        this.f$2 = iPreCheckListener;
        this.f$3 = isManualCheck;
        this.f$4 = addressRepository;
    }

    @Override
    public final void run() {
        UpdateManager updateManager = this.f$1;
        String data = this.f$0;
        // A null or blank body does nothing at all: there is no listener call and no manual-check
        // processing.
        if (data != null && !StringsKt.isBlank(data)) {
            // parseJson may return null. Every read below guards against that, and the null entity
            // is still handed to the manual-check task.
            UpdateEntity updateEntity = updateManager.parseJson(data);
            IPreCheckListener listener = this.f$2;
            if (listener != null) {
                boolean isUpdate;
                UpdateContent updateContent;
                Boolean showDialog;
                // isUpdate follows the server's showDialog value, not a version comparison. For
                // example, content whose showDialog is null gives false.
                if (updateEntity != null && (updateContent = updateEntity.getUpdateContent()) != null
                        && (showDialog = updateContent.getShowDialog()) != null) {
                    isUpdate = showDialog;
                } else {
                    isUpdate = false;
                }
                boolean isForce;
                UpdateContent forceContent;
                Boolean force;
                if (updateEntity != null && (forceContent = updateEntity.getUpdateContent()) != null
                        && (force = forceContent.getForce()) != null) {
                    isForce = force;
                } else {
                    isForce = false;
                }
                // updateVersion only feeds the log lines below. It stays "" when the entity, its
                // content or its version is null.
                String updateVersion = "";
                if (updateEntity != null) {
                    UpdateContent versionContent = updateEntity.getUpdateContent();
                    if (versionContent != null) {
                        String version = versionContent.getUpdateVersion();
                        if (version != null) {
                            updateVersion = version;
                        }
                    }
                }
                // The listener must be an PreCheckCallback; any other
                // implementation fails this cast.
                PreCheckCallback helperListener = (PreCheckCallback) listener;
                // The type of callback depends on classId: a Function1 for 0, a
                // CancellableContinuation otherwise. A mismatch throws ClassCastException out of
                // run, and the manual-check step is skipped.
                Object callback = helperListener.callback;
                // 0: manual check result callback; otherwise: pre-update coroutine continuation
                switch (helperListener.classId) {
                    case 0: {
                        LogUtil.INSTANCE.d("OsAppUpdateHelper manualCheck onSuccess isUpdate: " + isUpdate
                                + " , isForce:" + isForce + " , updateVersion:" + updateVersion);
                        Function1 function = (Function1) callback;
                        if (function != null) {
                            // Only isUpdate is passed on in this branch. Force and version are
                            // only logged.
                            function.invoke(isUpdate);
                        }
                        break;
                    }
                    default:
                        LogUtil.INSTANCE.i("OsAppUpdateHelper# preUpdate onSuccess: isUpdate = " + isUpdate
                                + " isForce: " + isForce + " updateVersion: " + updateVersion);
                        // These static fields are written before resuming, so they are already set
                        // when the suspended caller continues.
                        OsAppUpdateHelper.mIsUpdate = isUpdate;
                        OsAppUpdateHelper.mIsForce = isForce;
                        OsAppUpdateHelper.mIsPreUpdated = true;
                        CancellableContinuation continuation = (CancellableContinuation) callback;
                        // A continuation that was already cancelled or resumed is skipped. A
                        // second resume would throw, and the catch below only logs it.
                        if (continuation.isActive()) {
                            try {
                                continuation.resumeWith(Boolean.TRUE);
                            } catch (Exception e) {
                                LogUtil.INSTANCE.e("preUpdate error:" + e.getMessage());
                            }
                        }
                        break;
                }
            }
            boolean isManualCheck = this.f$3;
            // This runs even when no listener was given. The task gets the entity, classId 0, the
            // manager and true.
            if (isManualCheck) {
                try {
                    // The catch covers only getting the executor and queuing. Errors inside the
                    // queued task are not seen here.
                    ExecutorUtils.mainE$delegate.getValue()
                            .execute(new UpdateChecker$$ExternalSyntheticLambda2(updateEntity, 0, updateManager, isManualCheck));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
