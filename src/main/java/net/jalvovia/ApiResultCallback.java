package net.jalvovia;

/**
 * Receives one task outcome; the result's type depends on the calling task.
 */
public interface ApiResultCallback {
    /**
     * Called when the request succeeds.
     *
     * @param result the result of the request
     */
    void onSuccess(Object result);

    /**
     * Called when the request fails.
     *
     * @param errorCode    Error Code
     * @param errorMessage Error Message
     */
    void onFailure(int errorCode, String errorMessage);
}
