/*
 * Discards each log line from OkHttp's logging interceptor, so its HTTP logging produces no
 * output.
 */
package mifi.logging;

import okhttp3.logging.HttpLoggingInterceptor;

public final class NoOpHttpLogger implements HttpLoggingInterceptor.Logger {
    @Override  // okhttp3.logging.HttpLoggingInterceptor.Logger
    public final void log(String message) {
    }
}
