/*
 * Routes OkHttp results to the object that started the request, chosen by classId: 0 means an
 * ApiClient, 1 to 3 mean three auth activities with a PalmAuthParam as payload. For classId 0 it
 * hands the response, or a failure, to the ApiClient's ResponseHandler and posts a
 * CallbackRunnable to that handler's Handler. For 1 to 3 it parses the JSON body, reports server
 * errors and a state mismatch through onRefreshFailed, retries a token refresh once on 40055, and
 * on success exchanges the code for a token, returns user and token data, or opens the scope
 * screen. Most outcomes also submit a tracking event.
 */
package mifi.logging;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import app.palm.util.AccountStore;

import com.transsion.athenacust.AthenaCust;
import com.transsion.palmsdk.PalmAuthParam;
import com.transsion.palmsdk.data.PalmAuthRequest;
import com.transsion.xuanniao.account.auth.view.PalmAuthActivity;
import com.transsion.xuanniao.account.auth.view.PalmAuthActivity2;
import com.transsion.xuanniao.account.auth.view.PalmPrevActivity;
import com.transsion.xuanniao.account.model.data.AccountRes;

import java.io.IOException;

import mifi.network.CallbackRunnable;
import mifi.network.ResponseHandler;
import mifi.request.DeviceApiClient;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;


/**
 * OkHttp callback of the account and palm-auth requests; classId picks the owner's type. (The
 * retrofit call adapter R8 merged in, any other classId, is in ResponseCallback.2.java.)
 */
public final class ResponseCallback implements Callback {

    /**
     * Only 0 to 3 are handled in the switches below; any other value makes onResponse and
     * onFailure do nothing.
     */
    public final int classId;

    // 发起请求的对象，类型由 classId 决定
    public final Object owner;

    // 附加数据，类型由 classId 决定
    public final Object payload;

    /**
     * classId must match the runtime types of owner and payload, since every branch casts them
     * unchecked and a mismatch throws ClassCastException. ApiClient passes the request path as
     * payload for classId 0, which this class does not read.
     */
    public ResponseCallback(int classId, Object owner, Object payload) {
        this.classId = classId;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Fetched on every response, but only the result-bundle branches of cases 1 to 3 use it.
        DeviceApiClient deviceApi = AccountStore.client;
        switch (classId){
            case 0:
                handleResponse(response);
                break;
            case 1:
                // Any exception in this block, not only a parse error, lands in the catch below
                // and becomes onRefreshFailed(40104, message).
                try {
                    int code = response.code();
                    // An OkHttp body can be read only once, so the text is kept here for both
                    // logging and parsing.
                    String body = response.body().string();

                    Log.d("com.palm.id.log", "onResponse code = " + code);
                    // The body is parsed whatever the status, so a non-200 reply with a JSON body
                    // still goes through the checks below.
                    if (code != 200) {
                        Log.d("com.palm.id.log", "onResponse body = " + body);
                    }
                    // A body that is not a JSON object, such as an HTML error page, throws
                    // JSONException here and ends in error 40104.
                    JSONObject json = new JSONObject(body);
                    // optInt gives 0 when a key is missing or its value is not a number, so a
                    // string authorization code such as "Ab12" reads as 0 and skips this branch,
                    // while code 40055 reads as 40055.
                    int state = json.optInt("errorCode", 0);
                    if (state > 0 || json.optInt("code") > 0) {
                        int errorCode;
                        // errorCode wins: when both keys are positive, only errorCode and
                        // error_description are reported.
                        if (state > 0) {
                            errorCode = state;
                            ((PalmAuthActivity) owner).onRefreshFailed(errorCode, json.optString("error_description"));
                        } else {
                            errorCode = json.optInt("code");
                            // With authInProgress false, a first 40055 sets it and asks authClient
                            // for a new token without showing a failure; another 40055 while it is
                            // still true reports failure. In both cases the event below is still
                            // submitted with errcode 40055.
                            if (errorCode == 40055) {
                                // 首次遇到40055时记录状态，再发起一次token申请
                                if (!((PalmAuthActivity) owner).authInProgress) {
                                    ((PalmAuthActivity) owner).authInProgress = true;
                                    ((PalmAuthActivity) owner).authClient.refreshToken((PalmAuthActivity) owner);
                                } else {
                                    ((PalmAuthActivity) owner).onRefreshFailed(errorCode, json.optString("message"));
                                }
                            } else {
                                ((PalmAuthActivity) owner).onRefreshFailed(errorCode, json.optString("message"));
                            }
                        }
                        // 上报
                        Bundle bundle = new Bundle();
                        // This event goes out for every error path above, including the refresh
                        // case; case 1 files it as sdk_auth_scope_result.
                        bundle.putString("appid", ((PalmAuthActivity) owner).authRequest.getAuthParam().getAppid());
                        bundle.putString("version", "2.0.0.61");
                        bundle.putString("ti_s_result", "failure");
                        bundle.putInt("errcode", errorCode);
                        AthenaCust AthenaCust = new AthenaCust("sdk_auth_scope_result", 7710);
                        AthenaCust.trackCommon(bundle);
                        AthenaCust.submit();
                        // Leaving the switch here means no state or code handling follows an error
                        // reply.
                        break;
                    }
                    // The state echoed by the server must equal the payload's; getString throws
                    // when state is absent, which the outer catch turns into 40104.
                    if (!TextUtils.equals(json.getString("state"), ((PalmAuthParam) payload).getState())) {
                        ((PalmAuthActivity) owner).onRefreshFailed(40104, "state data error");
                        break;
                    }
                    // A code in the reply either goes on to the token request or is returned in
                    // the result bundle; without one, only a reply carrying scopes does anything.
                    if (json.has("code")) {
                        if (((PalmAuthParam) payload).isReqToken()) {
                            // The activity is not finished on this path; requestToken receives the
                            // owner and the code.
                            PalmAuthActivity.requestToken((PalmAuthActivity) owner, json.getString("code"));
                        } else {
                            // Called outside the inner try, so an exception from getAccountInfo
                            // reaches the outer catch and reports 40104 instead of returning a
                            // result.
                            AccountRes accountRes = deviceApi.getAccountInfo((PalmAuthActivity) owner);
                            Bundle data = new Bundle();
                            // Failures in here are only logged: the bundle keeps whatever was put
                            // before the exception and is still delivered.
                            try {
                                if (accountRes != null) {
                                    data.putString("user_info", new JSONObject()
                                            .put("nickName", accountRes.nickname)
                                            .put("userName", accountRes.username)
                                            .put("avatarUrl", accountRes.avatarUrl)
                                            .toString());
                                    // linked_id is the decimal text of the id's hashCode, not the
                                    // id itself.
                                    data.putString("linked_id", String.valueOf(accountRes.xuanniaoId.hashCode()));
                                    data.putString("linked_pkg", ((PalmAuthActivity) owner).getPackageName());
                                    data.putString("linked_bd", deviceApi.getLinkedBdId());
                                }
                                // Added even when no account info was found; a missing open_id
                                // becomes an empty string through optString.
                                data.putString("token_info", new JSONObject()
                                        .put("auth_code", json.getString("code"))
                                        .put("open_id", json.optString("open_id"))
                                        .toString());
                            } catch (Exception e) {
                                Log.d("com.palm.id.log", android.util.Log.getStackTraceString(e));
                            }

                            // 上报
                            Bundle bundle = new Bundle();
                            bundle.putString("appid", ((PalmAuthActivity) owner).authRequest.getAuthParam().getAppid());
                            bundle.putString("version", "2.0.0.61");
                            bundle.putString("ti_s_result", "success");
                            AthenaCust AthenaCust = new AthenaCust("sdk_auth_result", 7710);
                            AthenaCust.trackCommon(bundle);
                            AthenaCust.submit();

                            ((PalmAuthActivity) owner).authRequest.setResult(data);
                            ((PalmAuthActivity) owner).finish();
                        }
                    } else {
                        // 需要授权
                        if (json.has("scopes")) {
                            // A reply with scopes but no code opens PalmAuthActivity2 with the
                            // whole JSON and this request's id, then finishes; a reply with
                            // neither code nor scopes leaves the activity open and does nothing.
                            Bundle bundle = new Bundle();
                            bundle.putString("appid", ((PalmAuthActivity) owner).authRequest.getAuthParam().getAppid());
                            bundle.putString("version", "2.0.0.61");
                            bundle.putString("ti_s_result", "success");
                            AthenaCust AthenaCust = new AthenaCust("sdk_auth_scope_result", 7710);
                            AthenaCust.trackCommon(bundle);
                            AthenaCust.submit();

                            Intent intent = new Intent((PalmAuthActivity) owner, PalmAuthActivity2.class);
                            intent.putExtra("scopes", json.toString());
                            intent.putExtra("auth_request", ((PalmAuthActivity) owner).authRequest.getAuthRequestId());
                            ((PalmAuthActivity) owner).startActivity(intent);
                            ((PalmAuthActivity) owner).finish();
                        }
                    }
                } catch (Exception e) {
                    Log.d("com.palm.id.log", android.util.Log.getStackTraceString(e));
                    ((PalmAuthActivity) owner).onRefreshFailed(40104, e.getMessage());
                }
                break;
            case 2:
                // Same flow as case 1 for PalmAuthActivity2, with three differences: error events
                // use sdk_auth_result, getAccountInfo sits inside the inner try, and a reply
                // without code does nothing because there is no scopes branch.
                try {
                    int code = response.code();
                    String body = response.body().string();

                    Log.d("com.palm.id.log", "onResponse code = " + code);
                    if (code != 200) {
                        Log.d("com.palm.id.log", "onResponse body = " + body);
                    }
                    JSONObject json = new JSONObject(body);

                    int state = json.optInt("errorCode", 0);
                    if (state > 0 || json.optInt("code") > 0) {
                        int errorCode;
                        String errorMessage;
                        if (state > 0) {
                            errorCode = state;
                            errorMessage = json.optString("error_description");
                            ((PalmAuthActivity2) owner).onRefreshFailed(errorCode, errorMessage);
                        } else {
                            errorCode = json.optInt("code");
                            errorMessage = json.optString("message");
                            if (errorCode == 40055) {
                                // 首次遇到40055时记录状态，再发起一次token申请
                                if (!((PalmAuthActivity2) owner).authInProgress) {
                                    ((PalmAuthActivity2) owner).authInProgress = true;
                                    ((PalmAuthActivity2) owner).authClient.refreshToken((PalmAuthActivity2) owner);
                                } else {
                                    ((PalmAuthActivity2) owner).onRefreshFailed(errorCode, errorMessage);
                                }
                            } else {
                                ((PalmAuthActivity2) owner).onRefreshFailed(errorCode, errorMessage);
                            }
                        }
                        // 上报
                        Bundle bundle = new Bundle();
                        bundle.putString("appid", ((PalmAuthActivity2) owner).authRequest.getAuthParam().getAppid());
                        bundle.putString("version", "2.0.0.61");
                        bundle.putString("ti_s_result", "failure");
                        bundle.putInt("errcode", errorCode);
                        AthenaCust AthenaCust = new AthenaCust("sdk_auth_result", 7710);
                        AthenaCust.trackCommon(bundle);
                        AthenaCust.submit();
                        break;
                    }
                    if (!TextUtils.equals(json.getString("state"), ((PalmAuthParam) payload).getState())) {
                        ((PalmAuthActivity2) owner).onRefreshFailed(40104, "state data error");
                        break;
                    }
                    if (json.has("code")) {
                        if (((PalmAuthParam) payload).isReqToken()) {
                            PalmAuthActivity2.requestToken((PalmAuthActivity2) owner, json.getString("code"));
                        } else {
                            Bundle data = new Bundle();
                            try {
                                // Inside the inner try here, so if the account lookup throws,
                                // token_info is never added and an empty bundle is still delivered
                                // as the result.
                                AccountRes accountRes = deviceApi.getAccountInfo((PalmAuthActivity2) owner);
                                if (accountRes != null) {
                                    data.putString("user_info", new JSONObject()
                                            .put("nickName", accountRes.nickname)
                                            .put("userName", accountRes.username)
                                            .put("avatarUrl", accountRes.avatarUrl)
                                            .toString());
                                    data.putString("linked_id", String.valueOf(accountRes.xuanniaoId.hashCode()));
                                    data.putString("linked_pkg", ((PalmAuthActivity2) owner).getPackageName());
                                    data.putString("linked_bd", deviceApi.getLinkedBdId());
                                }
                                data.putString("token_info", new JSONObject()
                                        .put("auth_code", json.getString("code"))
                                        .put("open_id", json.optString("open_id"))
                                        .toString());
                            } catch (Exception e) {
                                Log.d("com.palm.id.log", android.util.Log.getStackTraceString(e));
                            }

                            // 上报
                            Bundle bundle = new Bundle();
                            bundle.putString("appid", ((PalmAuthActivity2) owner).authRequest.getAuthParam().getAppid());
                            bundle.putString("version", "2.0.0.61");
                            bundle.putString("ti_s_result", "success");
                            AthenaCust AthenaCust = new AthenaCust("sdk_auth_result", 7710);
                            AthenaCust.trackCommon(bundle);
                            AthenaCust.submit();

                            ((PalmAuthActivity2) owner).authRequest.setResult(data);
                            ((PalmAuthActivity2) owner).finish();
                        }
                    }
                } catch (Exception e) {
                    Log.d("com.palm.id.log", android.util.Log.getStackTraceString(e));
                    ((PalmAuthActivity2) owner).onRefreshFailed(40104, e.getMessage());
                }
                break;
            case 3:
                // Same flow as case 1 for PalmPrevActivity, except that appid comes from the
                // payload, the retry flag is loginPending, the token helper also receives the
                // payload, and authRequest may be null.
                try {
                    int code = response.code();
                    String body = response.body().string();

                    Log.d("com.palm.id.log", "onResponse code = " + code);
                    if (code != 200) {
                        Log.d("com.palm.id.log", "onResponse body = " + body);
                    }
                    JSONObject json = new JSONObject(body);
                    int state = json.optInt("errorCode", 0);
                    if (state > 0 || json.optInt("code") > 0) {
                        int errorCode;
                        String errorMessage;
                        if (state > 0) {
                            errorCode = state;
                            errorMessage = json.optString("error_description");
                            ((PalmPrevActivity) owner).onRefreshFailed(errorCode, errorMessage);
                        } else {
                            errorCode = json.optInt("code");
                            errorMessage = json.optString("message");
                            if (errorCode == 40055) {
                                // 首次遇到40055时记录状态，再发起一次token申请
                                if (!((PalmPrevActivity) owner).loginPending) {
                                    ((PalmPrevActivity) owner).loginPending = true;
                                    ((PalmPrevActivity) owner).tokenFetcher.refreshToken((PalmPrevActivity) owner);
                                } else {
                                    ((PalmPrevActivity) owner).onRefreshFailed(errorCode, errorMessage);
                                }
                            } else {
                                ((PalmPrevActivity) owner).onRefreshFailed(errorCode, errorMessage);
                            }
                        }
                        // 上报
                        Bundle bundle = new Bundle();
                        // Taking appid from the payload keeps this line independent of
                        // authRequest, which this case may set to null.
                        bundle.putString("appid", ((PalmAuthParam) payload).getAppid());
                        bundle.putString("version", "2.0.0.61");
                        bundle.putString("ti_s_result", "failure");
                        bundle.putInt("errcode", errorCode);
                        AthenaCust AthenaCust = new AthenaCust("sdk_auth_scope_result", 7710);
                        AthenaCust.trackCommon(bundle);
                        AthenaCust.submit();
                        break;
                    }
                    if (!TextUtils.equals(json.getString("state"), ((PalmAuthParam) payload).getState())) {
                        ((PalmPrevActivity) owner).onRefreshFailed(40104, "state data error");
                        break;
                    }
                    if (json.has("code")) {
                        if (((PalmAuthParam) payload).isReqToken()) {
                            // Unlike the helpers in cases 1 and 2, requestAccessToken also gets
                            // the payload.
                            PalmPrevActivity.requestAccessToken((PalmPrevActivity) owner, json.getString("code"), (PalmAuthParam) payload);
                        } else {
                            AccountRes accountRes = deviceApi.getAccountInfo((PalmPrevActivity) owner);
                            Bundle data = new Bundle();
                            try {
                                if (accountRes != null) {
                                    data.putString("user_info", new JSONObject()
                                            .put("nickName", accountRes.nickname)
                                            .put("userName", accountRes.username)
                                            .put("avatarUrl", accountRes.avatarUrl)
                                            .toString());
                                    data.putString("linked_id", String.valueOf(accountRes.xuanniaoId.hashCode()));
                                    data.putString("linked_pkg", ((PalmPrevActivity) owner).getPackageName());
                                    data.putString("linked_bd", deviceApi.getLinkedBdId());
                                }
                                data.putString("token_info", new JSONObject()
                                        .put("auth_code", json.getString("code"))
                                        .put("open_id", json.optString("open_id"))
                                        .toString());
                            } catch (Exception e) {
                                Log.d("com.palm.id.log", android.util.Log.getStackTraceString(e));
                            }

                            // 上报
                            Bundle bundle = new Bundle();
                            bundle.putString("appid", ((PalmAuthParam) payload).getAppid());
                            bundle.putString("version", "2.0.0.61");
                            bundle.putString("ti_s_result", "success");
                            AthenaCust AthenaCust = new AthenaCust("sdk_auth_result", 7710);
                            AthenaCust.trackCommon(bundle);
                            AthenaCust.submit();

                            // The result is set only while authRequest is non-null and the field
                            // is then cleared, so a later reply cannot set it again; the activity
                            // finishes either way.
                            PalmAuthRequest authRequest = ((PalmPrevActivity) owner).authRequest;
                            if (authRequest != null) {
                                authRequest.setResult(data);
                                ((PalmPrevActivity) owner).authRequest = null;
                            }
                            ((PalmPrevActivity) owner).finish();
                        }
                    } else {
                        // 需要授权
                        if (json.has("scopes")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("appid", ((PalmAuthParam) payload).getAppid());
                            bundle.putString("version", "2.0.0.61");
                            bundle.putString("ti_s_result", "success");
                            AthenaCust AthenaCust = new AthenaCust("sdk_auth_scope_result", 7710);
                            AthenaCust.trackCommon(bundle);
                            AthenaCust.submit();

                            // The scope screen opens only while authRequest is non-null, since its
                            // id goes into the intent; the field is then cleared, and the activity
                            // finishes in both cases.
                            PalmAuthRequest authRequest2 = ((PalmPrevActivity) owner).authRequest;
                            if (authRequest2 != null) {
                                Intent intent = new Intent((PalmPrevActivity) owner, PalmAuthActivity2.class);
                                intent.putExtra("scopes", json.toString());
                                intent.putExtra("auth_request", authRequest2.getAuthRequestId());
                                ((PalmPrevActivity) owner).startActivity(intent);
                                ((PalmPrevActivity) owner).authRequest = null;
                            }

                            ((PalmPrevActivity) owner).finish();
                        }
                    }
                } catch (Exception e) {
                    Log.d("com.palm.id.log", android.util.Log.getStackTraceString(e));
                    ((PalmPrevActivity) owner).onRefreshFailed(40104, e.getMessage());
                }

                break;
        }
    }

    /**
     * Gives the listener the response with success true; an IOException it throws is only printed.
     * The finally block posts CallbackRunnable code 2 to the listener's Handler whether or not
     * onRequestResult threw, so with a listener set that step is never skipped.
     */
    private void handleResponse(Response response) {
        // The owner is the ApiClient whose post2 enqueued this call.
        ApiClient client = (ApiClient) owner;
        try {
            if (client.listener != null) {
                ((ResponseHandler) client.listener).onRequestResult(true, response);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (client.listener != null) {
                ResponseHandler handler = (ResponseHandler) client.listener;
                ((Handler) handler.value).post(new CallbackRunnable(handler, 2));
            }

        }
    }

    /**
     * Called by OkHttp when the call ends without a response, such as on a connection error or
     * timeout; no body is read on this path.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        switch (classId){
            case 0:
                e.toString();
                e.printStackTrace();
                // A failure reaches the listener as success false with a null response, so its
                // onRequestResult must accept null.
                ApiClient client = (ApiClient) owner;

                try {
                    if (client.listener != null) {
                        ((ResponseHandler) client.listener).onRequestResult(false, null);
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                } finally {
                    // Posts code 1, the same code post2 posted before enqueueing, where
                    // handleResponse posts code 2.
                    if (client.listener != null) {
                        ResponseHandler handler = (ResponseHandler) client.listener;
                        ((Handler) handler.value).post(new CallbackRunnable(handler, 1));
                    }

                }
                break;
            case 1:
                // Network failures in cases 1 to 3 all report 40104 with the exception's message.
                Log.d("com.palm.id.log", android.util.Log.getStackTraceString(e));
                ((PalmAuthActivity) owner).onRefreshFailed(40104, e.getMessage());
                Bundle bundle = new Bundle();
                bundle.putString("appid", ((PalmAuthActivity) owner).authRequest.getAuthParam().getAppid());
                bundle.putString("version", "2.0.0.61");
                bundle.putString("ti_s_result", "failure");
                bundle.putInt("errcode", 40104);
                AthenaCust scopeCust = new AthenaCust("sdk_auth_scope_result", 7710);
                scopeCust.trackCommon(bundle);
                scopeCust.submit();
                break;
            case 2:
                Log.d("com.palm.id.log", android.util.Log.getStackTraceString(e));
                ((PalmAuthActivity2) owner).onRefreshFailed(40104, e.getMessage());
                Bundle bundle0 = new Bundle();
                // Unlike cases 1 and 3, this event carries no errcode and is filed as
                // sdk_auth_result.
                bundle0.putString("appid", ((PalmAuthActivity2) owner).authRequest.getAuthParam().getAppid());
                bundle0.putString("version", "2.0.0.61");
                bundle0.putString("ti_s_result", "failure");
                AthenaCust AthenaCust = new AthenaCust("sdk_auth_result", 7710);
                AthenaCust.trackCommon(bundle0);
                AthenaCust.submit();
                break;
            case 3:
                Log.d("com.palm.id.log", android.util.Log.getStackTraceString(e));
                ((PalmPrevActivity) owner).onRefreshFailed(40104, e.getMessage());
                Bundle bundle1 = new Bundle();
                // appid comes from the payload, as in case 3 of onResponse.
                bundle1.putString("appid", ((PalmAuthParam) payload).getAppid());
                bundle1.putString("version", "2.0.0.61");
                bundle1.putString("ti_s_result", "failure");
                bundle1.putInt("errcode", 40104);
                AthenaCust prevCust = new AthenaCust("sdk_auth_scope_result", 7710);
                prevCust.trackCommon(bundle1);
                prevCust.submit();
                break;
        }
    }
}
