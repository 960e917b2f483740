/*
 * Sends the account server's OAuth requests. requestAuthorize builds a GET URL for the authorize
 * path from URL-encoded query parameters, adds the non-empty headers and enqueues the call on this
 * class's own OkHttp client. requestAuthToken turns a parameter map into an encrypted token
 * request and posts it through NetworkProxy. refreshToken posts the stored refresh token and hands
 * the reply to RefreshTokenCallback, which reports back to this presenter's view.
 */
package app.auth.login;

import app.palm.util.AccountStore;
import app.auth.result.LogHelper;
import app.support.ActionDispatcher;
import app.support.ValueHelpers;

import account.network.ApiCallback;
import account.network.NetworkProxy;
import account.network.RouteBuilder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.transsion.xuanniao.account.auth.data.AuthTokenReq;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.model.data.CommReq;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import com.transsion.xuanniao.account.comm.mvpbase.BasePresenter;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import oneid.OneIdUtils;

public final class OauthClient extends BasePresenter {
    /**
     * Only requestAuthorize uses this client; the token and refresh calls go through NetworkProxy
     * instead.
     */
    public final OkHttpClient httpClient;

    public OauthClient() {
        super(13);
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // Each authorize call may wait up to 40 seconds to connect and 40 seconds for each read.
        httpClientBuilder.connectTimeout(40, TimeUnit.SECONDS)
                .readTimeout(40, TimeUnit.SECONDS);
        this.httpClient = httpClientBuilder.build();
    }

    /**
     * headers holds request headers and params holds query parameters. The callback runs on an OkHttp
     * thread, not the caller's.
     */
    public final void requestAuthorize(HashMap headers, Map params, Callback callback) {
        String path = "/oauth/authorize";
        String origin = OneIdUtils
                .getDomain(RouteBuilder.buildUrl(path), true);

        // With an empty params map the URL stays the bare base, with no "?" appended.
        if (params.size() > 0) {
            StringBuilder urlBuilder = ValueHelpers.appendQuery(origin, "?");
            StringBuilder parameterBuilder = new StringBuilder();
            try {
                // Pairs are joined in the map's iteration order, so {client_id="a b", scope="x"}
                // gives "client_id=a+b&scope=x", because URLEncoder writes a space as "+".
                for (Map.Entry entry : ((Set<Map.Entry>) params.entrySet())) {
                    if (parameterBuilder.length() > 0) {
                        parameterBuilder.append("&");
                    }
                    // Keys are cast to String, while values go through toString, so a null value
                    // throws here.
                    parameterBuilder.append(URLEncoder.encode((String) entry.getKey(), "UTF-8") + "=" + URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
                }
            } catch (Exception e) {
                // A failing entry ends the loop, and the pairs appended before it stay in the URL.
                Log.d("com.palm.id.log", Log.getStackTraceString(e));
            }
            String parameters = parameterBuilder.toString();
            origin = urlBuilder.append(parameters).toString();
        }

        Log.d("com.palm.id.log", "url = " + origin);

        Request.Builder requestBuilder = new Request.Builder()
                .url(origin)
                .get();
        if (headers.size() > 0) {
            for (Map.Entry entry2 : (Set<Map.Entry>) headers.entrySet()) {
                // A header is added only when both its key and value are non-null and non-empty;
                // TextUtils.isEmpty treats null as empty.
                if (!TextUtils.isEmpty((CharSequence) entry2.getKey()) && !TextUtils.isEmpty((CharSequence) entry2.getValue())) {
                    requestBuilder.addHeader((String) entry2.getKey(), (String) entry2.getValue());
                }
            }
        }
        Request request = requestBuilder.build();

        // enqueue returns at once, and the outcome arrives later on the callback.
        httpClient.newCall(request).enqueue(callback);
    }

    /**
     * Reads five fixed keys from map; a missing key leaves that field null in the request.
     */
    public static void requestAuthToken(Context context, Map map, ApiCallback callback) throws Exception {
        AuthTokenReq authTokenReq = new AuthTokenReq();
        authTokenReq.setClientId((String) map.get("client_id"));
        authTokenReq.setRedirectUri((String) map.get("redirect_uri"));
        authTokenReq.setScope((String) map.get("scope"));
        authTokenReq.setCode((String) map.get("code"));
        authTokenReq.setGrantType((String) map.get("grant_type"));
        // The cipher parameters are also stored on the callback before the request is built.
        Object buildReq = CommReq.generateReq(context, callback.decryptor = AccountStore.client.createCipherParams(), authTokenReq);
        // The encrypted request goes to the token-crypt route, and callback receives the reply.
        NetworkProxy.postJson(context, RouteBuilder.buildUrl("/client/token-crypt"), buildReq, callback);

    }

    public final void refreshToken(Context context) {
        Map<String, String> reqBodyMap = new HashMap<>();
        String refreshToken = AccountStore.client.getRefreshToken(context);
        reqBodyMap.put("refreshToken", refreshToken);

        // context is cast to BaseActivity, so any other Context throws ClassCastException before a
        // request is made.
        RefreshTokenCallback callback = new RefreshTokenCallback(this, (BaseActivity) context, (BaseActivity) context);

        ActionDispatcher actionDispatcher = LogHelper.dispatcher;
        // When offline, no request is sent: the prompt dialog is closed and the no-network dialog
        // is shown.
        if (ActionDispatcher.isNetworkAvailable(context)) {
            NetworkProxy.postJson(context, RouteBuilder.buildUrl("/sdk/login/refresh-token"), reqBodyMap, callback);
        } else {
            ((BaseActivity) context).dismissPromptDialog();
            actionDispatcher.showNoNetworkDialog(context);
        }
    }
}
