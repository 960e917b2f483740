package mifi.request;

import queue.PostQueue;

import mifi.exceptions.CoroutineExceptions;

import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.internal.schedulers.TrampolineScheduler;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.android.HandlerContext;
import kotlinx.coroutines.internal.LimitedDispatcher;
import kotlinx.coroutines.selects.OnTimeout;
import kotlinx.coroutines.selects.SelectInstance;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.PendingPost;

/*
 * Piece of DispatchRunnable (the rest is in DispatchRunnable.java). Not compiled: the ids R8
 * merged in from library runnables — RxJava's completable and trampoline tasks, kotlinx.coroutines'
 * undispatched resumes, LimitedDispatcher worker and select timeout (internal or non-public
 * classes), and EventBus's poster (package-private PendingPost, and its queue class that the source
 * does not hold).
 */
public final class DispatchRunnable implements Runnable {
    public final int classId;
    public Object payload;
    public final Object target;

    /**
     * Each run polls exactly one post from this queue and throws if it is empty, so the runnable
     * must be run once per enqueued post.
     */
    public DispatchRunnable(EventBus eventBus) {
        this.classId = 22;
        this.target = eventBus;
        this.payload = new PostQueue(0, 0);
    }

    @Override // java.lang.Runnable
    public final void run() {
        Unit unit = Unit.INSTANCE;
        PendingPost pendingPost;
        switch (this.classId) {
            case 12:
                // finally calls onComplete even when the task throws; the exception still
                // propagates to the caller.
                try {
                    ((Runnable) this.target).run();
                    return;
                } finally {
                    ((CompletableObserver) this.payload).onComplete();
                }
            case 13:
                TrampolineScheduler.TimedRunnable timedRunnable = (TrampolineScheduler.TimedRunnable) this.payload;
                timedRunnable.getClass();
                TrampolineScheduler.TrampolineWorker trampolineWorker = (TrampolineScheduler.TrampolineWorker) this.target;
                trampolineWorker.getClass();
                throw null;
            case 14:
                ((CancellableContinuation) this.target).resumeUndispatched((CoroutineDispatcher) this.payload);
                return;
            case 15:
                ((CancellableContinuation) this.payload).resumeUndispatched((HandlerContext) this.target);
                return;
            case 16:
                // Run queued tasks; after 16 in a row, hand back to the dispatcher if it wants to dispatch
                int i4 = 0;
                while (true) {
                    // A throwing task is reported to the coroutine handler so the worker keeps
                    // draining the queue.
                    try {
                        ((Runnable) this.payload).run();
                    } catch (Throwable th2) {
                        CoroutineExceptions.handleCoroutineException(EmptyCoroutineContext.INSTANCE, th2);
                    }
                    LimitedDispatcher limitedDispatcher = (LimitedDispatcher) this.target;
                    Runnable obtainTaskOrDeallocateWorker = limitedDispatcher.obtainTaskOrDeallocateWorker();
                    // A null result means the queue is empty and the worker was released, so the
                    // loop ends.
                    if (obtainTaskOrDeallocateWorker == null) {
                        return;
                    }
                    // Stored before any re-dispatch, so the re-posted runnable begins with this
                    // task.
                    this.payload = obtainTaskOrDeallocateWorker;
                    i4++;
                    // The counter is never reset, so once 16 is reached the dispatch check repeats
                    // on every later task until the dispatcher wants the work back.
                    if (i4 >= 16) {
                        LimitedDispatcher limitedDispatcher2 = (LimitedDispatcher) this.target;
                        if (limitedDispatcher2.dispatcher.isDispatchNeeded(limitedDispatcher2)) {
                            LimitedDispatcher limitedDispatcher3 = (LimitedDispatcher) this.target;
                            limitedDispatcher3.dispatcher.dispatch(limitedDispatcher3, this);
                            return;
                        }
                    }
                }
            case 17:
                ((SelectInstance) this.payload).trySelect((OnTimeout) this.target, unit);
                return;
            case 22:
                EventBus eventBus = (EventBus) this.target;
                pendingPost = ((PostQueue) this.payload).poll();
                if (pendingPost != null) {
                    eventBus.invokeSubscriber(pendingPost);
                    return;
                }
                // An empty queue here means the runnable ran more times than posts were enqueued.
                throw new IllegalStateException("No pending post available");
        }
    }

    /*
     * DispatchRunnable.java case 6 (palm SDK start-up), lite-SDK branch: the lite SDK's manager
     * keeps its store, prefs and provider in fields the XNManager stand-in does not have.
     *
     *   AccountSecurityController accountSecurityController = ManagerHolder.manager;
     *   PalmAuthParam palmAuthParam = palmDefaultImpl.mPalmAuthParam;
     *   accountSecurityController.errorView = MultiTypeHolder.getInstance(PalmID.sAppContext);
     *   accountSecurityController.lockTimer = PalmID.sAppContext.getSharedPreferences("AccountPrefs", 0);
     *   accountSecurityController.confirmButton = new Node.OuterHtmlVisitor(accountSecurityController, palmAuthParam, 10);
     */
}
