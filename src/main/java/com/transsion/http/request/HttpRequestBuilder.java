/*
 * Mutable holder of request settings that the HttpRequest constructor copies.
 */
package com.transsion.http.request;

import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public final class HttpRequestBuilder {

    /**
     * Both timeouts are passed straight to HttpURLConnection in milliseconds, where zero means
     * waiting without limit.
     */
    public int connectTimeout;

    public int readTimeout;

    public String url;

    public Object tag;

    public String body;

    public HttpMethod method;

    public Map headers;

    public MediaType mediaType;

    public SSLSocketFactory sslSocketFactory;

    public HostnameVerifier hostnameVerifier;

    public boolean sslEnabled, retryEnabled;
}
