package com.transsion.iotservice.basesdk.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import cloudgw.CloudGatewayServer;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An app asks the shared BLE service for its info; without the service it is told so. */
@RunWith(RobolectricTestRunner.class)
public class ObrevoBaseClientTest {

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
    public void serviceInfoReportsAnAbsentService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareActionUnbindable(ObrevoBaseClient.ACTION_IOTSERVICE);
        BlockingQueue<Object> results = new ArrayBlockingQueue<>(1);

        ObrevoBaseClient.INSTANCE.getObrevoServiceInfo(app, results::add);

        assertEquals(ObrevoBaseClient.STATE_OBREVO_NOT_EXIST, results.poll(5, TimeUnit.SECONDS));
    }
}
