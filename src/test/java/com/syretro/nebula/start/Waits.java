package com.syretro.nebula.start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.time.Instant;
import java.util.function.BooleanSupplier;

/**
 * The tests' wait: the main looper runs until a condition holds, for up to 30 s of real time (read through
 * Instant: in a class that a test's sandbox instruments, System's clocks are the looper's paused clock).
 */
public final class Waits {
    private Waits() {
    }

    /** Idles the main looper, its clock still, until done holds; whether it held within 30 s. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        return await(Duration.ZERO, done);
    }

    /** Idles the main looper, its clock going on by step each round, until done holds; whether it held within 30 s. */
    public static boolean await(Duration step, BooleanSupplier done) throws InterruptedException {
        Instant deadline = Instant.now().plusSeconds(30);
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            if (done.getAsBoolean()) {
                return true;
            }
            if (Instant.now().isAfter(deadline)) {
                return false;
            }
            Thread.sleep(20);
        }
    }
}
