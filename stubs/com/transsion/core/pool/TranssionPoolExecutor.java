// Stand-in for the OS core library's thread pools (com.transsion.core.pool.TranssionPoolExecutor).
package com.transsion.core.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TranssionPoolExecutor {
    private TranssionPoolExecutor() {
    }

    /** A pool for tasks that read or fetch sources: one worker, tasks run in the order given. */
    public static ExecutorService newSourceExecutor() {
        return Executors.newSingleThreadExecutor();
    }
}
