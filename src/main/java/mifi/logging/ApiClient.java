/*
 * Sends form-encoded POST requests through one shared OkHttp client and reports each outcome to an
 * optional ResponseHandler. post2 builds the request, posts a CallbackRunnable with code 1 to the
 * handler's Handler, then enqueues the call with a ResponseCallback of classId 0 whose owner is
 * this ApiClient; that callback then drives the listener.
 */
package mifi.logging;

import android.os.Handler;

import java.util.concurrent.TimeUnit;

import mifi.network.CallbackRunnable;
import mifi.network.ResponseHandler;
import mifi.network.ResultMarker;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

public final class ApiClient {

    /**
     * Static and shared: post2 sets its level on every call, so that level applies to every
     * request made through client.
     */
    public static final HttpLoggingInterceptor logger =
            new HttpLoggingInterceptor(new NoOpHttpLogger());
    public static final OkHttpClient client = new OkHttpClient.Builder().
            connectTimeout(10, TimeUnit.SECONDS).
            readTimeout(20, TimeUnit.SECONDS).
            addNetworkInterceptor(logger).build();

    public final ResultMarker listener;

    public ApiClient(ResponseHandler resultListener) {
        this.listener = resultListener;
    }

    public static final String BASE_URL = "https://api.example:8060";
    public static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded";

    /**
     * The code 1 runnable is posted on the calling thread before enqueue, so it reaches the
     * Handler ahead of anything the response callback posts later.
     */
    public void post2(String path, String body) {
        logger.setLevel(HttpLoggingInterceptor.Level.BODY);
        RequestBody requestBody = RequestBody.create(MediaType.parse(FORM_CONTENT_TYPE), body);
        // The setting nebula.mifi.cloud (a system property) takes the cloud's address when set.
        Request request = new Request.Builder().url(System.getProperty("nebula.mifi.cloud", BASE_URL) + path).addHeader("Content-Type", FORM_CONTENT_TYPE).addHeader("Connection", "closed").post(requestBody).build();
        Call call = client.newCall(request);
        if (listener != null) {
            // The listener must be a ResponseHandler whose value is an android Handler, or these
            // casts throw.
            ResponseHandler handler = (ResponseHandler) listener;
            ((Handler) handler.value).post(new CallbackRunnable(handler, 1));
        }
        call.enqueue(new ResponseCallback(0, this, path));
    }
}
