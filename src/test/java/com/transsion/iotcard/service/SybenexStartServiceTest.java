package com.transsion.iotcard.service;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cloudgw.CloudGatewayServer;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Another app binds the start service to wake Nebula: it publishes the app's cards and hands back no binder. */
@RunWith(RobolectricTestRunner.class)
public class SybenexStartServiceTest {

    /** Starts the Cloud-GW stand-in before the Application, which builds its gateway client on start. */
    @ClassRule
    public static final ExternalResource GATEWAY = new ExternalResource() {
        @Override
        protected void before() throws Throwable {
            CloudGatewayServer.shared();
        }
    };

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void bindingWakesTheAppWithoutABinder() throws Exception {
        SybenexStartService service = Robolectric.buildService(SybenexStartService.class).create().get();

        assertNull(service.onBind(new Intent()));
        // connected() loads the card list on IO, then publishes it and sets the click listener on main.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
