/*
 * Filters repeated clicks. onSafeClick runs only when more than 1000 ms have passed since the last
 * accepted click, and onFastClick runs on every click, accepted or not.
 */
package app.ui.listeners;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

/**
 * 添加点击保护的android click监听器
 */
public abstract class SafeClickListener implements View.OnClickListener {
    public Long lastClickTime = 0L;

    @Override
    public final void onClick(View v) {
        // elapsedRealtime is not affected by changes to the wall clock.
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime > 1000) {
            onSafeClick(v);
            // Only accepted clicks reset the window, so taps at 0, 600 and 1200 ms run onSafeClick
            // at 0 and 1200.
            lastClickTime = now;
        }
        onFastClick(v);
    }

    public void onFastClick(View v) {
        Log.d("CustomClickListener", "onFastClick");
    }

    /**
     * 防快速重复 onClickListener
     */
    public abstract void onSafeClick(View view);
}
