package com.transsion.http.request;

/**
 * The request method RequestExecutor sets on the connection; only POST sends a body.
 */
public enum HttpMethod {
    GET, POST;

    public static boolean permitsRequestBody(HttpMethod method) {
        return method == POST;
    }
}
