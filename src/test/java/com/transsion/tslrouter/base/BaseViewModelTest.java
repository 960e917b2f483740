/*
 * Checks that two loading posts from a background thread, both made before the main looper runs,
 * leave the model's loading LiveData at false once the queued main-thread work is drained.
 */
package com.transsion.tslrouter.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseViewModelTest {

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stopKoin();
    }

    /** A worker that shows and then hides the loading, before the main thread runs: it ends hidden. */
    @Test
    public void loadingPostedOnThenOffEndsOff() throws Exception {
        BaseViewModel model = new BaseViewModel(RuntimeEnvironment.getApplication());
        Thread worker = new Thread(() -> {
            model.postLoadingLiveData(true);
            model.postLoadingLiveData(false);
        });
        worker.start();
        // join guarantees that both posts happen before the looper is idled, which makes their
        // ordering deterministic.
        worker.join();
        // postValue only delivers a value on the main thread, so the queue must run before
        // getValue shows the result.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, model.getLoadingLiveData().getValue());
    }
}
