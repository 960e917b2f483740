package mifi.coroutines;

import addressState.ActivityHolder;

import account.address.AccountInfoPresenter;
import account.address.AccountPresenter;
import account.address.DeleteAddressView;
import account.address.UploadFailRunnable;
import account.address.UploadFailureTask;

import android.util.Log;

import androidx.compose.animation.core.AnimationVector;
import androidx.compose.animation.core.Animations;
import androidx.compose.animation.core.FloatAnimationSpec;
import androidx.compose.animation.core.FloatSpringSpec;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.zzw;
import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.transsion.xuanniao.account.center.view.UserCenterActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import kotlin.collections.CollectionsKt__IteratorsJVMKt;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntProgressionIterator;

import mifi.callback.CollectionsHelper;

import oneid.TaskResults;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * One class plays several callback roles. The variant picks the role, and each method casts target
 * to the type that role stored, so a mismatched variant throws ClassCastException.
 */
public final class CallbackHandler implements Animations, OnSuccessListener, Continuation, OnFailureListener, OnCanceledListener, Callback {

    // Selects which of the merged callback roles this instance plays.
    public final int variant;
    /**
     * Depends on the constructor: a presenter, a ProtocolClient, a latch, a list of spring specs,
     * or a single spring spec.
     */
    public final Object target;

    public CallbackHandler(Object obj) {
        this.variant = 0;
        this.target = obj;
    }

    public CallbackHandler(Object obj, int variant) {
        this.variant = variant;
        this.target = obj;
    }

    /**
     * The argument is ignored. The latch starts at one, and success, failure and cancel each
     * release it.
     */
    public CallbackHandler(int unused) {
        this.variant = 2;
        this.target = new CountDownLatch(1);
    }

    /**
     * Builds one spring spec per dimension of visibilityThreshold, each using that dimension's
     * threshold. For example, a 2-dimension vector gives a list of two specs, which get reads back
     * by index.
     */
    public CallbackHandler(float dampingRatio, float stiffness, AnimationVector visibilityThreshold) {
        this.variant = 1;
        IntProgression indices = CollectionsHelper.until(0, visibilityThreshold.getSize$animation_core_release());
        ArrayList specs = new ArrayList(CollectionsKt__IteratorsJVMKt.collectionSizeOrDefault(indices));
        IntProgressionIterator it = indices.iterator();
        while (it.hasNext) {
            int index = it.nextInt();
            specs.add(new FloatSpringSpec(dampingRatio, stiffness, visibilityThreshold.get$animation_core_release(index)));
        }
        this.target = specs;
    }

    /**
     * One spring spec is shared by every dimension, with a fixed visibility threshold of 0.01.
     */
    public CallbackHandler(float damping, float stiffness) {
        this.variant = 2;
        this.target = new FloatSpringSpec(damping, stiffness, 0.01f);
    }

    public CallbackHandler() {
        this.variant = 3;
        this.target = new zzw();
    }

    /**
     * Variant 1 indexes the per-dimension list. Variant 0 returns the stored spec as is. Any other
     * variant returns the single spring spec and ignores index.
     */
    public final FloatAnimationSpec get(int index) {
        Object target = this.target;
        switch (this.variant) {
            case 0:
                return (FloatAnimationSpec) target;
            case 1:
                switch (this.variant) {
                    case 1:
                        return (FloatSpringSpec) ((List) target).get(index);
                    default:
                        return (FloatSpringSpec) target;
                }
            default:
                switch (this.variant) {
                    case 1:
                        return (FloatSpringSpec) ((List) target).get(index);
                    default:
                        return (FloatSpringSpec) target;
                }
        }
    }

    /**
     * Casts target to zzw, so it needs the no-argument constructor.
     */
    public final boolean isCancellationRequested() {
        return ((zzw) this.target).isComplete();
    }

    @Override // com.google.android.gms.tasks.OnCanceledListener
    public final void onCanceled() {
        Object target = this.target;
        // Variant 2 only releases the latch. Other variants expect a TaskCompletionSource.
        switch (this.variant) {
            case 2:
                ((CountDownLatch) target).countDown();
                return;
            default:
                ((TaskCompletionSource) target).zza.zzc();
                return;
        }
    }

    /**
     * Releases the latch in every variant, so a waiting thread wakes on failure just as on success
     * or cancel.
     */
    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        ((CountDownLatch) this.target).countDown();
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object arg) {
        Object obj = this.target;

        // Variant 0 turns success into onCanceled on the wrapped handler. Other variants release
        // the latch.
        switch (this.variant) {
            case 0:
                ((CallbackHandler) obj).onCanceled();
                return;
            default:
                ((CountDownLatch) obj).countDown();
                return;
        }
    }

    @Override // okhttp3.Callback
    public final void onResponse(Call call, Response response) {
        Object target = this.target;
        switch (this.variant) {
            case 0:
                LogUtil2.log("localConnectProtocol", "onResponse ");
                try {
                    // Any response, whatever its HTTP status, marks the device as connected with
                    // type 2. onFailure reads that type back.
                    MbbDeviceInfo.setHasConnected(true);
                    MbbDeviceInfo.setMbbDeviceType(2);
                    if (((ProtocolClient) target).listener != null) {
                        ((ProtocolClient) target).listener.onRequestResult(true, response);
                    }
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            case 1:
                AccountInfoPresenter accountPresenter = (AccountInfoPresenter) target;
                // Once the view is detached, the response is ignored and no UI work is scheduled.
                if (accountPresenter.isViewAttached()) {
                    if (response.isSuccessful()) {
                        HashMap result = new HashMap();
                        result.put("avatarUrl", accountPresenter.avatarUrl);
                        accountPresenter.updateUserInfo(result, "avatar", false);
                        return;
                    }
                    // OkHttp calls back off the main thread, so the failure UI is posted to it.
                    // Argument 1 marks an unsuccessful response, and 0 marks a transport failure.
                    accountPresenter.getActivity().runOnUiThread(new UploadFailureTask(this, 1));
                    return;
                }
                return;
            default:
                AccountPresenter accountPresenter2 = (AccountPresenter) target;
                if (accountPresenter2.isViewAttached()) {
                    ((UserCenterActivity) ((DeleteAddressView) ((ActivityHolder) accountPresenter2.activity))).clearTempPhoto();
                    if (response.isSuccessful()) {
                        HashMap result2 = new HashMap();
                        result2.put("avatarUrl", accountPresenter2.avatarUrl);
                        accountPresenter2.updateUserInfo(result2, "avatar", false);
                        return;
                    }
                    accountPresenter2.getActivity().runOnUiThread(new UploadFailRunnable(this, 1));
                    return;
                }
                return;
        }
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        // A fresh list of the target's elements, so later changes to the target collection don't
        // alter the list handed on. The task argument is unused.
        ArrayList copy = new ArrayList();
        copy.addAll((Collection) this.target);
        return TaskResults.forResult(copy);
    }

    @Override // okhttp3.Callback
    public final void onFailure(Call call, IOException e) {
        ProtocolClient pc;
        switch (this.variant) {
            case 0:
                pc = (ProtocolClient) this.target;
                LogUtil2.log("localConnectProtocol", "onFailure   " + e.toString());
                e.printStackTrace();
                try {
                    // A canceled call keeps the connected flag. Only a real failure while the type
                    // is 2 clears it.
                    if (MbbDeviceInfo.getMBB_DEVICE_TYPE() == 2 && !call.isCanceled()) {
                       MbbDeviceInfo.setHasConnected(false);
                    }
                    if (pc.listener != null) {
                        // A canceled call goes to onCancelled. Any other failure reports false
                        // with no response.
                        if (call.isCanceled()) {
                            pc.listener.onCancelled();
                        } else {
                            pc.listener.onRequestResult(false, null);
                        }
                    }
                    return;
                } catch (IOException e2) {
                    e2.printStackTrace();
                    return;
                }
            case 1:
                // Logged even when the view is already detached.
                Log.e("UploadPortraitPresenter", String.valueOf(e));
                AccountInfoPresenter accountInfoPresenter = (AccountInfoPresenter) this.target;
                if (!accountInfoPresenter.isViewAttached()) {
                    return;
                }
                accountInfoPresenter.getActivity().runOnUiThread(new UploadFailureTask(this, 0));
                return;
            default:
                Log.e("UploadPortraitPresenter", String.valueOf(e));
                AccountPresenter presenter = (AccountPresenter) this.target;
                if (!presenter.isViewAttached()) {
                    return;
                }
                presenter.getActivity().runOnUiThread(new UploadFailRunnable(this, 0));
                return;
        }
    }
}
