/*
 * Static request helpers over the shared client from HttpClientHolder: asynchronous JSON POST,
 * blocking JSON POST, and asynchronous GET with a query string. Errors thrown while building or
 * enqueuing a call are logged. The asynchronous helpers also report them to an ApiCallback handler
 * through onError, with code 1 and the xn_net_unavailable text, while postSync returns null
 * instead.
 */
package account.network;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.syretro.nebula.R;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Set;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class NetworkProxy {
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    public static void postJson(Context context, String url, Object jsonData, Callback handler) {
        try {
            Request.Builder request = new Request.Builder().url(url);
            String json = "";
            // A null payload is sent as an empty body still labeled as JSON.
            if (jsonData != null) {
                json = new Gson().toJson(jsonData);
            }
            request.post(RequestBody.create(JSON_MEDIA_TYPE, json));

            HttpClientHolder.getClient(context).newCall(request.build()).enqueue(handler);
        } catch (Exception e) {
            // Other Callback types get no notice of this failure; it is only logged.
            if (handler instanceof ApiCallback) {
                ApiCallback cb = (ApiCallback) handler;
                BaseData errData = new BaseData();
                errData.code = 1;
                errData.message = context.getString(R.string.xn_net_unavailable);
                cb.onError(errData);
            }
            Log.e("NetWorkProxy", Log.getStackTraceString(e));
        }
    }

    /**
     * Values must be Strings, since anything else throws ClassCastException; they are
     * percent-encoded, while keys are appended as given, in HashMap iteration order. For example,
     * "/p" with {a: "x y"} gives "/p?a=x%20y".
     */
    public static String buildUrl(String url, HashMap params) {
        if (params == null || params.size() <= 0) {
            return url;
        }

        StringBuilder requestUrl = new StringBuilder(url);
        requestUrl.append("?");
        for (String key : (Set<String>) params.keySet()) {
            requestUrl.append(key);
            requestUrl.append("=");
            requestUrl.append(Uri.encode((String) params.get(key)));
            requestUrl.append("&");
        }
        // Drop the trailing '&'
        return requestUrl.toString().substring(0, requestUrl.length() - 1);
    }

    /**
     * Blocks the calling thread. The caller owns the returned Response and must close it, and gets
     * null for any failure, including network errors.
     */
    public static Response postSync(Context context, String url, Serializable jsonData) {

        try {
            Request.Builder request = new Request.Builder().url(url);
            String json = new Gson().toJson(jsonData);
            request.post(RequestBody.create(JSON_MEDIA_TYPE, json));
            return HttpClientHolder.getClient(context).newCall(request.build()).execute();
        } catch (Exception e) {
            Log.e("NetWorkProxy", Log.getStackTraceString(e));
            return null;
        }

    }

    /**
     * handler must be non-null, since a failure calls onError on it directly.
     */
    public static void getAsync(Context context, String url, HashMap params, ApiCallback handler) {
        try {
            Request.Builder request = new Request.Builder().url(buildUrl(url, params));
            HttpClientHolder.getClient(context).newCall(request.build()).enqueue(handler);
        } catch (Exception e) {
            BaseData errData = new BaseData();
            errData.code = 1;
            errData.message = context.getString(R.string.xn_net_unavailable);
            handler.onError(errData);
            Log.e("NetWorkProxy", Log.getStackTraceString(e));
        }
    }

}
