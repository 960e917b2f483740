/*
 * One Robolectric test binds an email to account u-9, which starts with an empty email. It opens
 * the binding page from the email management page and waits for the presenter's captcha ticket. It
 * answers the captcha with the text the fake server stored for that ticket, asks for a code, and
 * copies the code the server placed in its outbox under the address. It then submits and checks
 * the email on the server's record.
 */
package com.transsion.xuanniao.account.bind.email.view;

import static com.syretro.nebula.start.Waits.await;
import static com.transsion.xuanniao.account.AccountPages.server;
import static com.transsion.xuanniao.account.AccountPages.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.syretro.nebula.R;
import com.transsion.xuanniao.account.AccountPages;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Binding an email address with the code sent to it (behind an image captcha). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.transsion.xuanniao.account")
public class BindingEmailActivityTest {

    @ClassRule
    public static final ExternalResource SERVER = AccountPages.server();

    @Before
    public void signedIn() {
        AccountPages.signedInAs("u-9", "700999000", "").addProperty("username", "jo");
    }

    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void bindsTheEmailWithItsCode() throws Exception {
        BindingEmailActivity bind = AccountPages.opens(AccountPages.managePage(R.id.emailL, ManageEmailActivity.class),
                R.id.bindBtn, BindingEmailActivity.class);
        // The captcha is fetched after the page opens, so the ticket has to exist before its
        // answer can be looked up on the server.
        assertTrue(await(() -> bind.presenter.captchaTicket != null));

        bind.emailInput.setText("jo@example.com");
        bind.captchaInput.setText(server.captchas.get(bind.presenter.captchaTicket));
        // The get-code button sits inside the code input's own layout, so it is found through that
        // view.
        tap(bind.codeInput.findViewById(R.id.getCode));
        assertTrue(await(() -> server.outbox.containsKey("jo@example.com")));
        bind.codeInput.setText(server.outbox.get("jo@example.com"));
        tap(bind.findViewById(R.id.bindBtn));

        assertTrue(await(bind::isFinishing));
        // Finishing alone is not enough: the server's record for u-9 must now hold the address.
        assertEquals("jo@example.com", server.accounts.get("u-9").get("email").getAsString());
    }
}
