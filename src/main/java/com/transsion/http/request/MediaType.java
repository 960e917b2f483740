package com.transsion.http.request;

/**
 * The Content-Type RequestExecutor sends with a request body.
 */
public final class MediaType {

    public static final MediaType JSON = new MediaType("application/json; charset=utf-8");

    private final String value;

    public MediaType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
