/*
 * Keeps one CountdownTask built from intervalMillis (five minutes by default), starts and cancels
 * it, and tracks whether it is running.
 */
package app.ui.listeners;

import android.os.CountDownTimer;

public final class CountdownHelper {
    public final CountdownCallback callback;
    public long intervalMillis = 5 * 60 * 1000L;
    public CountdownTask timer;
    public boolean running = false;

    public CountdownHelper(CountdownCallback callback) {
        this.callback = callback;
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        this.running = false;
    }

    public void start() {
        // An existing timer is reused, so a change to intervalMillis only takes effect after
        // cancel() has dropped the timer.
        if (timer == null) {
            timer = new CountdownTask(this, this.intervalMillis);
        }
        running = true;
        timer.start();
    }
}
