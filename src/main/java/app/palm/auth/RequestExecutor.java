/*
 * Runs the wrapped HttpRequest on a shared thread pool through the HTTP library's own
 * RequestExecutor. It reads the response body as UTF-8 text and hands the result to the callback's
 * deliver. The status code decides whether the body comes from the success or the error stream.
 * The connection is disconnected whether the request succeeds, fails or throws.
 */
package app.palm.auth;

import com.transsion.http.impl.StringCallback;
import com.transsion.http.request.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs one HTTP request off the calling thread and hands the answer, as text, to the callback on
 * the main thread: a 2xx answer to onSuccess, any other code or an I/O failure to onFailure.
 */
public final class RequestExecutor {
    /**
     * A cached pool reuses idle threads and creates a new one when all are busy, so concurrent
     * requests never queue.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public final HttpRequest request;

    public RequestExecutor(HttpRequest request) {
        this.request = request;
    }

    public final void execute(StringCallback callback) {
        POOL.execute(() -> {
            com.transsion.http.request.RequestExecutor executor = new com.transsion.http.request.RequestExecutor(request);
            try {
                executor.execute();
                int code = executor.responseCode;
                // For example, 204 counts as success, while 304 or 404 go to onFailure with their
                // bodies.
                boolean ok = code >= 200 && code < 300;
                InputStream in = ok ? executor.connection.getInputStream() : executor.connection.getErrorStream();
                executor.inputStream = in;
                // The stream can be null, most often the error stream, and the callback then gets
                // "".
                String text = in == null ? "" : read(in);
                if (ok) {
                    callback.deliver(() -> callback.onSuccess(code, text));
                } else {
                    callback.deliver(() -> callback.onFailure(code, text, null));
                }
            } catch (Exception e) {
                // The code is whatever the inner executor recorded before the exception. The
                // message passed on may be null.
                int code = executor.responseCode;
                callback.deliver(() -> callback.onFailure(code, e.getMessage(), e));
            } finally {
                executor.disconnect();
            }
        });
    }

    /**
     * Reads in 4 KB chunks until end of stream and leaves closing to disconnect. The text is
     * decoded as UTF-8 whatever charset the server declared.
     */
    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
