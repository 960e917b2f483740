/*
 * Carries the settings of one HTTP call, copied field by field from a HttpRequestBuilder when
 * constructed. Every field is final except url, which RequestExecutor overwrites with the Location
 * header when it follows a redirect.
 */
package com.transsion.http.request;

import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public final class HttpRequest {

    public final int connectTimeout;

    public final int readTimeout;

    public String url;

    public final Object tag;

    public final String body;

    public final HttpMethod method;

    public final Map headers;

    public final MediaType mediaType;

    public final SSLSocketFactory sslSocketFactory;

    public final HostnameVerifier hostnameVerifier;

    public final boolean sslEnabled;

    public HttpRequest(HttpRequestBuilder builder) {
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.url = builder.url;
        this.body = builder.body;
        // With no tag set on the builder, the request itself becomes the tag, so tag is never null
        // afterwards.
        this.tag = builder.tag != null ? builder.tag : this;
        this.method = builder.method;
        this.headers = builder.headers;
        this.mediaType = builder.mediaType;
        this.sslSocketFactory = builder.sslSocketFactory;
        this.hostnameVerifier = builder.hostnameVerifier;
        this.sslEnabled = builder.sslEnabled;
    }
}
