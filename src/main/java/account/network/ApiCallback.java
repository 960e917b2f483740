package account.network;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.syretro.nebula.R;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;

import java.io.IOException;
import java.lang.ref.WeakReference;

import app.auth.result.AccountSessionManager;
import crypto.AesDecryptor;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Base of the account API callbacks. A 2xx body (decrypted when the request was encrypted) is
 * parsed into resClass and handed to onSuccess; an error body ({code, message}) goes to onError.
 * An expired access token (HTTP 401) is refreshed once and the request repeated through onRetry;
 * an ended session (code 400006) clears the local sign-in (PostLoginTask).
 * Every result is delivered on the main thread.
 */
public abstract class ApiCallback<T> implements Callback {
    public final Context context;
    public final WeakReference<Activity> activityRef;
    public final Class<T> resClass;
    public final String requestTag;
    /** The cipher parameters the request was encrypted with, when it was. */
    public AesDecryptor decryptor;
    public boolean retried;

    public ApiCallback(Context context, Class<T> resClass) {
        this(context, resClass, "");
    }

    public ApiCallback(Context context, Class<T> resClass, String requestTag) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.activityRef = context instanceof Activity ? new WeakReference<>((Activity) context) : null;
        this.resClass = resClass;
        this.requestTag = requestTag;
    }

    public abstract void onSuccess(T data, String requestTag);

    /** Repeats the request after the token was refreshed; nothing by default. */
    public void onRetry() {
    }

    /**
     * Default error handling: the loading prompt is closed and the server's message (or the
     * network message when there is none) is shown.
     */
    public void onError(BaseData data, String requestTag) {
        Activity activity = this.activityRef != null ? this.activityRef.get() : null;
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissPromptDialog();
        }
        String message = data != null ? data.message : null;
        if (data == null || data.code == 1 || TextUtils.isEmpty(message)) {
            message = this.context.getString(R.string.xn_net_unavailable);
        }
        Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
    }

    /** Reports an error on the main thread. */
    public final void onError(BaseData data) {
        post(() -> onError(data, this.requestTag));
    }

    /** Reports a result (of type T) on the main thread. */
    @SuppressWarnings("unchecked")
    public final void onResult(Object data) {
        post(() -> onSuccess((T) data, this.requestTag));
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.d("com.palm.id.log", Log.getStackTraceString(e));
        onError(networkError());
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            String body = response.body() != null ? response.body().string() : "";
            if (response.isSuccessful()) {
                body = decrypt(body);
                T data = TextUtils.isEmpty(body) || this.resClass == null ? null : new Gson().fromJson(body, this.resClass);
                onResult(data);
                return;
            }
            Log.d("com.palm.id.log", "onResponse code = " + response.code() + ", body = " + body);
            if (response.code() == 401 && !this.retried) {
                this.retried = true;
                if (AccountSessionManager.refreshLocalToken(this.context, null, null)) {
                    post(this::onRetry);
                    return;
                }
            }
            BaseData data = TextUtils.isEmpty(body) ? null : new Gson().fromJson(body, BaseData.class);
            if (data == null) {
                data = new BaseData();
                data.code = response.code();
            }
            // 400006: the session has ended on the server; the local sign-in is cleared.
            if (data.code == 400006) {
                post(new PostLoginTask(this, 0));
            }
            onError(data);
        } catch (Exception e) {
            Log.d("com.palm.id.log", Log.getStackTraceString(e));
            onError(networkError());
        } finally {
            response.close();
        }
    }

    /**
     * An answer to an encrypted request carries its JSON AES-encrypted (Base64) under "data", with
     * the key and IV the request was sent with (CommReq); anything else is returned unchanged.
     */
    public final String decrypt(String body) {
        if (this.decryptor == null || this.decryptor.key == null || TextUtils.isEmpty(body)) {
            return body;
        }
        try {
            JSONObject json = new JSONObject(body);
            Object data = json.opt("data");
            if (data instanceof String) {
                return new String(this.decryptor.decrypt(Base64.decode((String) data, Base64.NO_WRAP)), "UTF-8");
            }
        } catch (Exception e) {
            Log.d("com.palm.id.log", "decrypt: " + e.getMessage());
        }
        return body;
    }

    public final BaseData networkError() {
        BaseData data = new BaseData();
        data.code = 1;
        data.message = this.context.getString(R.string.xn_net_unavailable);
        return data;
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
