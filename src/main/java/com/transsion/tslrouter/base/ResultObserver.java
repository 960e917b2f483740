/*
 * A single LiveData observer class whose variant decides the owner type and the behaviour. Variant
 * 0 treats the owner as a BaseFragment and passes the loading flag to updateLoading. Variant 1
 * treats it as a coroutine continuation and resumes it with whether the observed number equals 1.
 * Any other variant treats it as a MeshFragment and shows or hides its loading UI.
 */
package com.transsion.tslrouter.base;

import androidx.lifecycle.Observer;

import com.syretro.nebula.devices.tws.util.BleUtil;
import com.syretro.nebula.devices.tws.util.LogUtil;
import com.transsion.tslrouter.home.mash.MeshFragment;

import kotlinx.coroutines.CancellableContinuation;

public final class ResultObserver implements androidx.lifecycle.Observer {
    public final Object owner;
    public final int variant;

    public ResultObserver(Object owner, int variant) {
        this.variant = variant;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.variant) {
            case 0:
                handleLoadingResult((Boolean) value);
                return;
            case 1:
                // For example, an observed 1 resumes with true, and 0 or 2 resumes with false.
                int intValue = ((Number) value).intValue();
                LogUtil.INSTANCE.i(BleUtil.INSTANCE.getTAG()+"#  observeForever :" + intValue);
                Object continuation = this.owner;
                // Only an active continuation is resumed, so a cancelled one is left alone; a
                // resume that still throws IllegalStateException is logged.
                if (((CancellableContinuation) continuation).isActive()) {
                    try {
                        // a successful kotlin.Result is passed as the plain value
                        ((CancellableContinuation) this.owner).resumeWith(Boolean.valueOf(intValue == 1));
                        return;
                    } catch (IllegalStateException e) {
                        LogUtil.INSTANCE.e("resume error:" + e.getMessage());
                        return;
                    }
                }
                return;
            default:
                handleLoadingResult((Boolean) value);
                return;
        }
    }

    public final void handleLoadingResult(Boolean result) {
        int variant = this.variant;
        Object owner = this.owner;
        switch (variant) {
            case 0:
                ((BaseFragment) owner).updateLoading(result != null ? result.booleanValue() : false);
                return;
            default:
                // A null result leaves the MeshFragment UI unchanged. True shows the dialog and
                // hides the failure view, and false only dismisses the dialog.
                if (result != null) {
                    if (result.booleanValue()) {
                        ((MeshFragment) owner).showLoadingDialog();
                        ((MeshFragment) owner).hideLoadingFailView();
                        return;
                    }else {
                        ((MeshFragment) owner).dismissLoadingDialog();
                    }
                    return;
                }
                return;
        }
    }
}
