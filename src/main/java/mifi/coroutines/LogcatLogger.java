/*
 * Routes OkHttp's HTTP logging lines into debug logging under the local protocol tag.
 */
package mifi.coroutines;

import okhttp3.logging.HttpLoggingInterceptor;

public final class LogcatLogger implements HttpLoggingInterceptor.Logger {
    @Override // okhttp3.logging.HttpLoggingInterceptor.Logger
    public final void log(String message) {
        LogUtil2.log("localConnectProtocol", message);
    }
}
