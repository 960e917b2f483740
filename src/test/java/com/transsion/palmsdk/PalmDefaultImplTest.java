/*
 * Checks that a signed-in PalmID facade reports its login and current token, then that
 * refreshToken gets a new token from the account server run as a class rule. The listener stores
 * either the token or the failure code in one slot, so the wait ends on either outcome. The final
 * assertions then tell the two apart: the token must have changed, and the server must map it back
 * to u-12.
 */
package com.transsion.palmsdk;

import static com.syretro.nebula.start.Waits.await;
import static com.transsion.xuanniao.account.AccountPages.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;


import com.transsion.xuanniao.account.AccountPages;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/** The host app's account facade reads and refreshes the signed-in account's token. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.transsion.xuanniao.account", "com.transsion.palmsdk", "com.syretro.mine"})
public class PalmDefaultImplTest {

    @ClassRule
    public static final ExternalResource SERVER = AccountPages.server();

    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void refreshesTheToken() throws Exception {
        PalmID palm = AccountPages.signedInFacade();
        assertTrue(palm.isLoggedIn());
        assertEquals("token-u-12", palm.getToken());

        // Typed Object so that success (a String) and failure (an Integer code) share one slot;
        // non-null means one of the listeners ran.
        AtomicReference<Object> refreshed = new AtomicReference<>();
        palm.refreshToken(new PalmID.IPalmApiListener<String>() {
            @Override
            public void onSuccess(String token) {
                refreshed.set(token);
            }

            @Override
            public void onFailure(int code, String message) {
                refreshed.set(code);
            }
        });
        // Polls until a callback fires on whatever thread the SDK uses; a failure also ends the
        // wait, but then fails the token checks below.
        assertTrue(await(() -> refreshed.get() != null));
        assertNotEquals("token-u-12", palm.getToken());
        // The server's token table maps the refreshed token to u-12, so the new token was issued
        // for the same account.
        assertEquals("u-12", server.tokens.get(palm.getToken()));
    }
}
