/*
 * Runs one HttpRequest over HttpURLConnection. execute opens the connection, sets the timeouts,
 * SSL settings, method and headers, writes the body when the method permits one, and reads the
 * status code. It follows 301 and 302 responses by rewriting request.url and recursing. The
 * connection and inputStream fields hold the state that disconnect closes. responseCode holds 480
 * until a code arrives, and 481 while the body is being written.
 */
package com.transsion.http.request;

import android.net.Uri;
import android.text.TextUtils;

import com.transsion.http.log.Console;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

public final class RequestExecutor implements Cloneable {

    public HttpURLConnection connection = null;

    public final HttpRequest request;

    public InputStream inputStream = null;

    // 480: no response yet, 481: body being written
    public int responseCode = 480;

    public RequestExecutor(HttpRequest request) {
        this.request = request;
    }

    /**
     * Closes the stream first, then the connection. A failure while closing the stream is only
     * logged. The stream field is cleared, but the connection field keeps its reference.
     */
    public final void disconnect() {
        try {
            if (inputStream != null) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Throwable e) {
                        Console.log.d("error", e.getMessage());
                    }
                }
                inputStream = null;
            }
            if (connection != null) {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void execute() throws IOException {
        execute(new HashSet<String>());
    }

    /**
     * visited collects every URL tried during this call chain, so a redirect back to a URL already
     * seen ends the chain instead of looping.
     */
    private void execute(Set<String> visited) throws IOException {
        String url = request.url;
        visited.add(url);
        // The URL is added to visited before this check, so an empty URL still lands in the set
        // before the exception.
        if (TextUtils.isEmpty(url)) {
            throw new NullPointerException("url must be can not null or empty");
        }

        // Characters listed here stay unescaped, so an already formed URL keeps its separators and
        // existing percent escapes. Spaces and other unlisted characters are percent-encoded.
        url = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
        URL mURL = new URL(url);
        connection = (HttpURLConnection) mURL.openConnection();
        connection.setReadTimeout(request.readTimeout);
        connection.setConnectTimeout(request.connectTimeout);
        // The custom socket factory and hostname verifier apply only to HTTPS connections, and
        // only when sslEnabled is set.
        if ((connection instanceof HttpsURLConnection) && request.sslEnabled) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(request.sslSocketFactory);
            ((HttpsURLConnection) connection).setHostnameVerifier(request.hostnameVerifier);
        }

        HttpMethod method = request.method;
        connection.setRequestMethod(method.toString());

        Map headers = request.headers;
        if (headers != null) {
            Set<String> header = headers.keySet();
            for (String key : header) {
                // Header values are cast to String, so a non-String value fails here with
                // ClassCastException.
                connection.setRequestProperty(key, (String) request.headers.get(key));
            }
        }

        // On this path mediaType and body must be non-null.
        if (HttpMethod.permitsRequestBody(method)) {
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("charset", "utf-8");
            connection.setRequestProperty("Content-Type", request.mediaType.toString());


            // The length counts bytes in the platform default charset, not characters. For the
            // body "abc" it is 3, so setFixedLengthStreamingMode(3) runs.
            long length = request.body.getBytes().length;
            if (length < 0) {
                connection.setChunkedStreamingMode(256 * 1024);
            } else {
                if (length < Integer.MAX_VALUE) {
                    connection.setFixedLengthStreamingMode((int) length);
                } else {
                    connection.setFixedLengthStreamingMode(length);
                }
            }
            connection.setRequestProperty("Content-Length", String.valueOf(length));
            // 允许对外输出数据
            connection.setDoOutput(true);
            OutputStream outputStream = connection.getOutputStream();
            // Setting 481 before the write means a failure during upload leaves 481 for the caller
            // to read, rather than 480.
            responseCode = 481;
            outputStream.write(request.body.getBytes());
            outputStream.flush();
            outputStream.close();
        }

        responseCode = connection.getResponseCode();
        // Only 302 and 301 are followed. For the chain A→B→A, the Location A is already in
        // visited, so the chain stops with the 302 code and the connection stays open. A relative
        // Location is used as given.
        if ((HttpURLConnection.HTTP_MOVED_TEMP == responseCode
                || HttpURLConnection.HTTP_MOVED_PERM == responseCode)) {
            final String location = connection.getHeaderField("Location");
            if (!TextUtils.isEmpty(location) && !visited.contains(location)) {
                disconnect();
                request.url = location;
                execute(visited);
            }
        }
    }
}
