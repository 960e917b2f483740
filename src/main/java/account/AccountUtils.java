package account;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.Map;

/** Helpers of the account SDK's HTTP client. */
public final class AccountUtils {
    private AccountUtils() {
    }

    /** The query parameters of a redirect address as a bundle; null without an address. */
    public static Bundle parseCallbackUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        Bundle bundle = new Bundle();
        for (String name : uri.getQueryParameterNames()) {
            bundle.putString(name, uri.getQueryParameter(name));
        }
        return bundle;
    }

    /** key=value pairs joined by '&', keys and values URL-encoded (UTF-8). */
    public static String buildQueryString(Map query) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Object o : query.entrySet()) {
                Map.Entry e = (Map.Entry) o;
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
