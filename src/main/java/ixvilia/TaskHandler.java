/*
 * Delivers the results of background loads back to AsyncTaskLoader on the handler's looper. For id
 * 1, a message with what 1 carries a ModernAsyncTask$AsyncTaskResult. If the task was cancelled,
 * the loader's cancelling slot is freed and executePendingTask runs. Otherwise the value is
 * published to the LoaderInfo, provided this task is still current and the loader is not
 * abandoned. In both paths the task's mDone latch is counted down and the task is marked FINISHED.
 * Any other id defers to Handler's default handling.
 */
package ixvilia;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.loader.app.LoaderManagerImpl$LoaderInfo;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.AsyncTaskLoader$LoadTask;
import androidx.loader.content.Loader$OnLoadCompleteListener;
import androidx.loader.content.ModernAsyncTask;
import androidx.loader.content.ModernAsyncTask$AsyncTaskResult;
import androidx.loader.content.ModernAsyncTask$Status;

import java.util.concurrent.CountDownLatch;

public class TaskHandler extends Handler {
    /**
     * Selects handleMessage behaviour. Only 1 has its own branch; every other value goes to
     * super.handleMessage.
     */
    public final int $r8$classId;

    @Override
    public void handleMessage(Message msg) {
        switch (this.$r8$classId) {
            case 1:
                // 将异步加载任务的结果交付给加载器
                ModernAsyncTask$AsyncTaskResult result = (ModernAsyncTask$AsyncTaskResult) msg.obj;
                int what = msg.what;
                // Only what 1 does work. What 2 just touches the task and returns, and any other
                // value is ignored.
                if (what != 1) {
                    if (what == 2) {
                        result.mTask.getClass();
                        return;
                    }
                    return;
                }
                ModernAsyncTask mTask = result.mTask;
                // The delivered value is the first element of the result's mData array.
                Object obj = result.mData[0];
                // A cancelled task's value is dropped; the loader only frees its cancelling slot
                // and starts any pending task.
                if (mTask.mCancelled.get()) {
                    AsyncTaskLoader$LoadTask loadTask = (AsyncTaskLoader$LoadTask) mTask;
                    CountDownLatch countDownLatch = loadTask.mDone;
                    try {
                        AsyncTaskLoader asyncTaskLoader = loadTask.this$0;
                        if (asyncTaskLoader.mCancellingTask == loadTask) {
                            SystemClock.uptimeMillis();
                            asyncTaskLoader.mCancellingTask = null;
                            asyncTaskLoader.executePendingTask();
                        }
                    } finally {
                        // The countdown sits in finally so threads waiting on mDone are released
                        // even if executePendingTask throws.
                        countDownLatch.countDown();
                    }
                } else {
                    AsyncTaskLoader$LoadTask loadTask = (AsyncTaskLoader$LoadTask) mTask;
                    try {
                        AsyncTaskLoader asyncTaskLoader = loadTask.this$0;
                        // Publishes only if this task is still the loader's current one. A stale
                        // task that was being cancelled gets the same slot release as the
                        // cancelled branch.
                        if (asyncTaskLoader.mTask == loadTask) {
                            if (!asyncTaskLoader.mAbandoned) {
                                SystemClock.uptimeMillis();
                                asyncTaskLoader.mTask = null;
                                Loader$OnLoadCompleteListener listener = asyncTaskLoader.mListener;
                                if (listener != null) {
                                    LoaderManagerImpl$LoaderInfo loaderInfo = (LoaderManagerImpl$LoaderInfo) listener;
                                    // LiveData's setValue is only allowed on the main thread, so a
                                    // handler on any other looper uses postValue.
                                    if (Looper.myLooper() == Looper.getMainLooper()) {
                                        loaderInfo.setValue(obj);
                                    } else {
                                        loaderInfo.postValue(obj);
                                    }
                                }
                            }
                        } else if (asyncTaskLoader.mCancellingTask == loadTask) {
                            SystemClock.uptimeMillis();
                            asyncTaskLoader.mCancellingTask = null;
                            asyncTaskLoader.executePendingTask();
                        }
                    } finally {
                        loadTask.mDone.countDown();
                    }
                }
                // The task is marked FINISHED on both paths, after the listener or the pending
                // task has been run.
                mTask.mStatus = ModernAsyncTask$Status.FINISHED;
                return;
            default:
                super.handleMessage(msg);
                return;
        }
    }

    public TaskHandler() {
        // Binds to the main looper with id 1, so load results are handled on the main thread.
        super(Looper.getMainLooper());
        this.$r8$classId = 1;
    }

    public TaskHandler(Looper looper, int i) {
        super(looper);
        this.$r8$classId = i;
    }

    public TaskHandler(Looper looper, Callback callback, int i) {
        super(looper, callback);
        this.$r8$classId = i;
    }
}
