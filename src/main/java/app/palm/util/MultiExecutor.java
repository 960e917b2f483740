package app.palm.util;

import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MultiExecutor implements Executor {

    // Selects how the target runs tasks: 0 thread pool, 1 main thread, else the target executor
    public final int classId;

    public final Object target;

    /**
     * classId must match the target's type: 0 for ExecutorService, 1 for WorkManagerTaskExecutor, any
     * other value for Executor. A mismatch surfaces only in execute, as a ClassCastException.
     */
    public MultiExecutor(Object target, int classId) {
        this.classId = classId;
        this.target = target;
    }


    /**
     * volatile is required for the double-checked lock in getInstance to publish a fully built
     * instance.
     */
    public static volatile MultiExecutor instance = null;

    public static MultiExecutor getInstance() {
        if (instance == null) {
            synchronized (MultiExecutor.class) {
                if (instance == null) {
                    instance = new MultiExecutor();
                }
            }
        }
        return instance;
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (classId) {
            case 0:
                ((ExecutorService) target).execute(runnable);
                return;
            case 1:
                ((WorkManagerTaskExecutor) target).getMainThreadExecutor().execute(runnable);
                return;
            default:
                ((Executor) target).execute(runnable);
                return;
        }
    }

    /**
     * Mode 0 is backed by a cached pool that creates threads on demand and reuses idle ones.
     */
    public MultiExecutor() {
        this.classId = 0;
        this.target = Executors.newCachedThreadPool();
    }
}
