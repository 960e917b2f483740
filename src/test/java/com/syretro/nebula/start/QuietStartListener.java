package com.syretro.nebula.start;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Before each test, lets the requests that the last test's Application left running end (its start sends the
 * account key from a pool thread, and a short test is over first). Their callbacks post to the main looper; one
 * posted while the next test builds its environment ran before any Application existed (its toast threw in
 * Robolectric). Robolectric clears the main looper after this, and what they posted with it.
 */
public class QuietStartListener extends RunListener {
    private static final Set<String> REQUEST_WORK = Set.of("okhttp3.internal.connection.RealCall$AsyncCall.run",
            "mifi.request.DispatchRunnable.run");

    @Override
    public void testStarted(Description description) throws InterruptedException {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(3);
        while (requestsRunning() && System.nanoTime() < deadline) {
            Thread.sleep(10);
        }
    }

    private static boolean requestsRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) continue;
            for (StackTraceElement frame : thread.getValue()) {
                if (REQUEST_WORK.contains(frame.getClassName() + "." + frame.getMethodName())) return true;
            }
        }
        return false;
    }
}
