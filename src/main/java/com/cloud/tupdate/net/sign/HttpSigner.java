package com.cloud.tupdate.net.sign;

import android.net.Uri;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The update request's signature (header x-tr-signature): "t=<ms>,s=<HmacSHA256 of path?query,
 * t and body>", with the test or production key.
 */
public final class HttpSigner {
    public static volatile boolean isTest = true;

    private static final AtomicBoolean sTimeRetried = new AtomicBoolean(false);

    private HttpSigner() {
    }

    public static String doSign(String url, String body) {
        Uri uri = Uri.parse(url);
        String path = uri.getEncodedPath() + (uri.getEncodedQuery() == null ? "" : "?" + uri.getEncodedQuery());
        long time = System.currentTimeMillis();
        String key = isTest ? "TEST_SIGN_KEY_PLACEHOLDER" : "PROD_SIGN_KEY_PLACEHOLDER";
        String secret = Base64.encodeToString(key.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        String sign = new BasicSigner(secret).sign(SignAlgorithm.HmacSHA256, path + "\n" + time + "\n" + body);
        return "t=" + time + ",s=" + sign;
    }

    /** A signature refused for its time (403 "timestamp ...") is sent once more, signed afresh. */
    public static boolean needRetryForTimeIssue(int code, String error) {
        return code == 403 && error != null && error.contains("timestamp") && !sTimeRetried.getAndSet(true);
    }
}
