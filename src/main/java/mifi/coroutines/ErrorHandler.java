package mifi.coroutines;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * Reports errors that no subscriber can receive, through RxJava's global error handler.
 */
public final class ErrorHandler {
    private ErrorHandler() {
    }

    public static void onError(Throwable error) {
        RxJavaPlugins.onError(error);
    }
}
