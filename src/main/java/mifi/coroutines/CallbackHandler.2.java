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

/*
 * Piece of CallbackHandler (the rest is in CallbackHandler.java). Not compiled: the roles R8
 * merged in from library classes; they reach Compose's internal spring-spec members
 * (getSize$animation_core_release), Kotlin's non-public CollectionsKt__IteratorsJVMKt, gms tasks'
 * package-private zzw, and helpers the source does not hold (CollectionsHelper, TaskResults).
 */
public final class CallbackHandler implements Animations, OnSuccessListener, Continuation, OnFailureListener, OnCanceledListener, Callback {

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

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        // A fresh list of the target's elements, so later changes to the target collection don't
        // alter the list handed on. The task argument is unused.
        ArrayList copy = new ArrayList();
        copy.addAll((Collection) this.target);
        return TaskResults.forResult(copy);
    }
}
