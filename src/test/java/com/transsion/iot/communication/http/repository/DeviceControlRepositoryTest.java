/*
 * Checks DeviceControlRepository's reads of a router's online state and client count, and its
 * service writes, against records that the class rule puts in the shared CloudGatewayServer store.
 * Setup wires the Retrofit client, context and token before each test, and teardown stops Koin
 * afterwards. The repository's calls suspend and report through callbacks, so two helpers turn
 * them into blocking calls that return what the callback got.
 */
package com.transsion.iot.communication.http.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt;
import com.syretro.nebula.librarybase.net.URLConstants;
import com.transsion.iot.communication.http.IRetrofitClientSpi;
import com.transsion.iot.communication.http.bean.StateInfo;
import com.transsion.iot.communication.packet.req.BaseParam;

import cloudgw.CloudGatewayServer;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The router's cloud path that the dashboard rests on (online state and client count, restart),
 * set up as the router's HomeActivity.initNetwork does, against the Cloud-GW stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceControlRepositoryTest {

    /**
     * Runs once before any test: psn-on holds an online router with 3 clients, and psn-off an
     * offline one with no client count.
     */
    @ClassRule
    public static final ExternalResource GATEWAY = new ExternalResource() {
        @Override
        protected void before() throws Throwable {
            JsonObject router = new JsonObject();
            router.addProperty("online", true);
            router.addProperty("clients", 3);
            // Records are keyed by kind and psn, so the psn a helper passes picks the record the
            // gateway answers with.
            CloudGatewayServer.shared().store().put("router", "psn-on", router);
            JsonObject offline = new JsonObject();
            offline.addProperty("online", false);
            CloudGatewayServer.shared().store().put("router", "psn-off", offline);
        }
    };

    @Before
    public void initNetwork() {
        // Must come before any repository call: the first IRetrofitClientSpi found is set up
        // against the base URL with the same token the repository gets below.
        ServiceLoaderExt.INSTANCE.loadFirstClass(IRetrofitClientSpi.class)
                .initRetrofit(RuntimeEnvironment.getApplication(), "token", URLConstants.INSTANCE.getHttpBaseUrl());
        // The repository is a singleton, so each test sets context and token again on its new
        // Application.
        DeviceControlRepository.INSTANCE.setContext(RuntimeEnvironment.getApplication());
        DeviceControlRepository.INSTANCE.setToken("token");
    }

    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }

    /**
     * runBlocking holds the test thread until the suspend call ends; the list handed to the
     * callback is kept and returned, or null if the callback never ran.
     */
    private static List<StateInfo> state(String psn) throws InterruptedException {
        AtomicReference<List<StateInfo>> result = new AtomicReference<>();
        // The lambda's second parameter is the continuation, which is passed on as the suspend
        // call's last argument.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                DeviceControlRepository.INSTANCE.getDeviceStateInfo("pid", psn, list -> {
                    result.set(list);
                    return Unit.INSTANCE;
                }, cont));
        return result.get();
    }

    private static boolean write(String psn, String service) throws InterruptedException {
        AtomicReference<Boolean> result = new AtomicReference<>();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                DeviceControlRepository.INSTANCE.serviceWrite("pid", psn, service, new BaseParam(), ok -> {
                    result.set(ok);
                    return Unit.INSTANCE;
                }, cont));
        return result.get();
    }

    @Test
    public void onlineStateAndClientCount() throws Exception {
        StateInfo on = state("psn-on").get(0);
        assertTrue(on.getOnlineStatus());
        assertEquals(3, on.getCurDevConnectNum());
        assertFalse(state("psn-off").get(0).getOnlineStatus());
    }

    @Test
    public void restartReachesOnlineRouterOnly() throws Exception {
        // The router_service log is shared by the whole class, so its size before the call is the
        // index where the new entry lands: with 2 entries already logged, the reboot is read from
        // index 2.
        int logged = CloudGatewayServer.shared().store().all("router_service").size();
        assertTrue(write("psn-on", "rebootDevice"));
        assertEquals("rebootDevice", CloudGatewayServer.shared().store().all("router_service").get(logged).get("serviceId").getAsString());
        // The offline router gets the same service call, and its callback reports false.
        assertFalse(write("psn-off", "rebootDevice"));
    }
}
