package com.cloud.tupdate.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The update SDK's executors: mainE runs its tasks on the main thread (the prompts are shown
 * there), ioE on a background pool.
 */
public final class ExecutorUtils {
    public static final Lazy<ExecutorService> mainE$delegate = LazyKt.lazy(MainExecutor::new);
    public static final Lazy<ExecutorService> ioE$delegate = LazyKt.lazy(Executors::newCachedThreadPool);

    private ExecutorUtils() {
    }

    /** Posts each task to the main looper; it is never shut down. */
    static final class MainExecutor extends AbstractExecutorService {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }

        @Override
        public void shutdown() {
        }

        @Override
        public List<Runnable> shutdownNow() {
            return java.util.Collections.emptyList();
        }

        @Override
        public boolean isShutdown() {
            return false;
        }

        @Override
        public boolean isTerminated() {
            return false;
        }

        @Override
        public boolean awaitTermination(long timeout, TimeUnit unit) {
            return false;
        }
    }
}
