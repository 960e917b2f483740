/*
 * Registers a "test/note" handler on the shared CloudGatewayServer once before the class, before
 * the Application exists. Each test then gets the app's Retrofit through ServiceLoader and the
 * suspend getRetrofit, checks that its base URL is local, and drives NoteService against the
 * handler. A POST stores the JSON body with a new id and the request's appName header. Any other
 * method returns every stored note. The tests check the result envelope for success and for
 * refusal, and a plain 404 for a path with no handler.
 */
package com.syretro.nebula.librarybase.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt;
import com.syretro.nebula.librarybase.interfaces.common.IRetrofitClientSpi;

import cloudgw.CloudGatewayServer;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The app's gateway client (RetrofitClient through ServiceLoader, RetrofitFactory, GSLB, header
 * interceptor) against the Cloud-GW stand-in, which the gateway setting points at.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayClientTest {

    /** Runs outside the sandbox, before the Application: starts the stand-in with a note endpoint. */
    @ClassRule
    public static final ExternalResource GATEWAY = new ExternalResource() {
        @Override
        protected void before() throws Throwable {
            CloudGatewayServer gateway = CloudGatewayServer.shared();
            gateway.handle("test/note", (call, store) -> {
                // Only POST stores a note; every other method lists, so a GET on test/note returns
                // all notes stored so far in this process.
                if (call.method.equals("POST")) {
                    if (call.field("text") == null) {
                        // A thrown GatewayException comes back inside the envelope: the second
                        // test reads flag 0, msg "text missing" and a null ret.
                        throw new CloudGatewayServer.GatewayException("text missing");
                    }
                    String id = store.newId("note");
                    // The body is deep-copied so that adding id and appName leaves call.body as it
                    // was sent.
                    JsonObject row = call.body.getAsJsonObject().deepCopy();
                    row.addProperty("id", id);
                    // appName is taken from the request header, so the test's "SYBENEX" shows that
                    // the app's interceptor set it.
                    row.addProperty("appName", call.headers.get("appName"));
                    return store.put("note", id, row);
                }
                return store.all("note");
            });
        }
    };

    interface NoteService {
        @POST("test/note")
        Call<BaseResult<Map<String, String>>> add(@Body RequestBody body);

        @GET("test/note")
        Call<BaseResult<List<Map<String, String>>>> list();

        /**
         * No handler is registered for this path, and ResponseBody is used so the 404 reaches the
         * test as a raw response, not an envelope.
         */
        @GET("test/unknown")
        Call<ResponseBody> unknown();
    }

    /** Each test gets a new Application, which starts Koin again. */
    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }

    private NoteService service() throws InterruptedException {
        IRetrofitClientSpi spi = ServiceLoaderExt.INSTANCE.loadFirstClass(IRetrofitClientSpi.class);
        assertNotNull("RetrofitClient is registered for ServiceLoader", spi);
        // getRetrofit is a suspend function, so runBlocking supplies its continuation and lets the
        // Java test wait for the result.
        Retrofit retrofit = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> spi.getRetrofit(cont));
        assertTrue(retrofit.baseUrl().toString().startsWith("http://127.0.0.1:"));
        return retrofit.create(NoteService.class);
    }

    @Test
    public void storesWhatTheAppSendsAndAnswersFromIt() throws Exception {
        NoteService service = service();
        TreeMap<String, String> params = new TreeMap<>();
        params.put("text", "hello");
        BaseResult<Map<String, String>> added = service.add(NetParamsFormatExtKt.getRequestBody(params, false)).execute().body();
        assertTrue(added.isSuccess());
        assertEquals("hello", added.getRet().get("text"));
        assertEquals("SYBENEX", added.getRet().get("appName"));

        BaseResult<List<Map<String, String>>> listed = service.list().execute().body();
        assertTrue(listed.isSuccess());
        // The list can hold notes from other tests, so only the last one, the note just added, is
        // checked.
        assertEquals("hello", listed.getRet().get(listed.getRet().size() - 1).get("text"));
    }

    @Test
    public void failuresComeBackInTheEnvelope() throws Exception {
        NoteService service = service();
        // An empty map leaves field "text" null, so the handler refuses it.
        BaseResult<Map<String, String>> refused = service.add(NetParamsFormatExtKt.getRequestBody(new TreeMap<>(), false)).execute().body();
        assertEquals(0, refused.getFlag());
        assertEquals("text missing", refused.getMsg());
        assertNull(refused.getRet());

        Response<ResponseBody> unknown = service.unknown().execute();
        assertEquals(404, unknown.code());
    }
}
