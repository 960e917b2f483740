/*
 * Binds PalmAuthService in-process under the PALM_ACCOUNT_AUTH action and calls it through
 * PalmAuthServiceProxy, as a separate app would over Binder. With no account signed in, verify for
 * a caller app id answers through the response stub with status -102. A latch that both onResult
 * and onCancel count down bounds the wait at five seconds.
 */
package com.transsion.palmsdk.auth;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.transsion.palmsdk.PalmAuthParam;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Another app binds the authorization service and asks it to verify the account login. */
@RunWith(RobolectricTestRunner.class)
public class PalmAuthServiceTest {

    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void verifyAnswersNotLoggedInWhileNobodySignedIn() throws Exception {
        // onBind is called directly on the created service, and the returned binder is put into
        // the proxy's remote field instead of being delivered through a ServiceConnection.
        IBinder binder = Robolectric.buildService(PalmAuthService.class).create().get()
                .onBind(new Intent("intent.action.PALM_ACCOUNT_AUTH"));
        PalmAuthServiceProxy service = new PalmAuthServiceProxy();
        service.remote = binder;

        Bundle args = new Bundle();
        // The request carries the caller's parameters as a parcelable under auth_param, with only
        // the app id set.
        args.putParcelable("auth_param", new PalmAuthParam.Builder().setAppid("caller-app").build());
        CountDownLatch answered = new CountDownLatch(1);
        AtomicReference<Bundle> result = new AtomicReference<>();
        service.verify(args, new IPalmAuthResponse.PalmAuthResponseStub() {
            @Override
            public void onResult(Bundle bundle) {
                result.set(bundle);
                answered.countDown();
            }

            @Override
            public void onCancel() {
                answered.countDown();
            }
        });

        // A cancel also releases the latch but leaves result null, so the next line would then
        // throw NullPointerException instead of comparing statuses.
        assertTrue(answered.await(5, TimeUnit.SECONDS));
        assertEquals(-102, result.get().getInt("status"));
    }
}
