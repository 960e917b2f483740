/*
 * Turns an OkHttp response into an object of the subclass's type argument and delivers the outcome
 * on the main thread. onRequestResult calls parseResponse, which checks the status and body and
 * then parses the JSON with fastjson. It posts the result or the error through the Handler held in
 * value. The same value field holds a deque, map or list when classId selects another role.
 */
package mifi.network;

import addressState.ActivityHolder;

import mifi.request.DispatchRunnable;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The request-result handler that the app's presenters and callbacks extend; the members R8
 * merged in from library classes (camera control, Lottie keyframes, Glide loaders and pools, the
 * text-direction check, the measurement SDK) are in ResponseHandler.2.java.
 *
 * One class serves several roles. classId selects the role, and value holds the object that role
 * casts it to, so calling a method meant for another role fails with a ClassCastException.
 */
public abstract class ResponseHandler<T> implements ResultMarker {
    public int classId;
    public Object value;

    /**
     * With 7, value is an ArrayDeque of initial capacity 20; with 11, a HashMap; with 13, it stays
     * null; any other id gets a main-looper Handler, which onRequestResult needs.
     */
    public ResponseHandler(int classId) {
        super();
        this.classId = classId;
        if(classId != 7) {
            if(classId != 11) {
                if(classId != 13) {
                    this.value = new Handler(Looper.getMainLooper());
                    return;
                }
            }
            else {
                this.value = new HashMap();
            }
        }
        else {
            this.value = new ArrayDeque(20);
        }
    }

    public ResponseHandler(Object value, int classId) {
        super();
        this.classId = classId;
        this.value = value;
    }

    public ResponseHandler(ViewPager2 pager) {
        this(pager, 5);
    }

    /**
     * The cast only succeeds when value is null or an ActivityHolder, so this suits handlers built
     * with such a value.
     */
    public final boolean hasDelegate() {
        return ((ActivityHolder)this.value) != null;
    }

    /**
     * Every outcome reaches the main thread: a parsed result goes as DispatchRunnable tag 19, and
     * any exception from parsing or reading is printed and posted as tag 20 instead of being
     * thrown; success false posts CallbackRunnable id 0, which calls onFailure.
     */
    public final void onRequestResult(boolean success, Response response) throws IOException {
        if(success) {
            try {
                Object result = this.parseResponse(response);
                ((Handler)this.value).post(new DispatchRunnable(19, this, result));
                return;
            }
            catch(Exception e) {
                e.printStackTrace();
                ((Handler)this.value).post(new DispatchRunnable(20, this, e));
                return;
            }
        }

        ((Handler)this.value).post(new CallbackRunnable(this, 0));
    }

    /**
     * Throws IllegalStateException for a null response, a status other than 200 (404 gives "code =
     * 404"), or a missing or empty body; body.string() consumes the body, so each response can be
     * parsed only once.
     */
    public final Object parseResponse(Response response) throws IOException {
        Object result;
        if(response != null) {
            int code = response.code();
            if(code == 200) {
                ResponseBody body = response.body();
                if(body != null) {
                    String content = body.string();
                    if(TextUtils.isEmpty(((CharSequence)content))) {
                        throw new IllegalStateException("net work is abnormal, body is null");
                    }

                    // The target type is the type argument given by the concrete subclass
                    Type superType = this.getClass().getGenericSuperclass();
                    // A subclass without a type argument, or one extending another non-generic
                    // subclass, sees a plain Class here and is rejected.
                    if(superType instanceof Class) {
                        throw new RuntimeException("Missing type parameter.");
                    }

                    // Only the first argument counts: for X extends ResponseHandler<User>, the
                    // body is parsed into a User.
                    Type typeArgument = ParameterizedType.class.cast(superType).getActualTypeArguments()[0];
                    if(typeArgument != null) {
                        result = JSON.parseObject(content, typeArgument);
                    }
                    else {
                        return null;
                    }
                }
                else {
                    throw new IllegalStateException("net work is abnormal, body is null");
                }
            }
            else {
                throw new IllegalStateException("net work is abnormal, code = " + code);
            }
        }
        else {
            throw new IllegalStateException("response is null");
        }

        return result;
    }

    @Override
    public final String toString() {
        // With classId 6 and a list holding 1 and 2, this gives "values=[1, 2]"; an empty list
        // gives an empty string.
        switch(this.classId) {
            case 6: {
                StringBuilder builder = new StringBuilder();
                if(!((List)this.value).isEmpty()) {
                    builder.append("values=");
                    builder.append(Arrays.toString(((List)this.value).toArray()));
                }

                return builder.toString();
            }
            default: {
                return super.toString();
            }
        }
    }

    public abstract void onFailure();

    /**
     * No-op hook that CallbackRunnable runs for any id other than 0 and 1.
     */
    public void onInit() {
    }

    public abstract void onSuccess(Object result);

    /**
     * No-op hook that CallbackRunnable runs for id 1.
     */
    public void onReset() {
    }
}
