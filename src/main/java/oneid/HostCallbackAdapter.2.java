package oneid;

import net.jalvovia.ApiResultCallback;

import app.palm.util.PalmUtils;

import app.support.ValueHelpers;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.google.common.io.BaseEncoding$StandardBaseEncoding;
import com.transsion.palmsdk.data.PalmAuthRequest;
import com.transsion.xuanniao.account.center.view.MyAddressActivity;
import com.transsion.xuanniao.account.comm.widget.NoWifiPage.ReloadListener;

import io.grpc.Metadata;
import io.grpc.okhttp.OkHttpClientStream;
import io.grpc.okhttp.OkHttpClientStream$TransportState;
import io.grpc.okhttp.internal.DistinguishedNameParser;
import io.perfmark.PerfMark;

import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.CompletableFutureCallAdapterFactory$CallCancelCompletableFuture;
import retrofit2.DefaultCallAdapterFactory$ExecutorCallbackCall$1;
import retrofit2.OkHttpCall;

import router.WindowHelper;

import obrevo.AccessTokenTask;

import ui.overscroll.decor.view.adapters.ScrollEdgeAdapter;

/**
 * The roles R8 merged into HostCallbackAdapter from library internals: the overscroll decor's
 * ScrollView adapter, retrofit's CompletableFuture call adapter, okhttp-grpc's header writer and a public-key array check. They read members those
 * libraries keep private or package-private, and no code of the app creates them;
 * HostCallbackAdapter keeps the address-list reload and the access-token callback.
 */
public final class HostCallbackAdapter implements ApiResultCallback, ReloadListener, CallAdapter, ScrollEdgeAdapter {

    public final Object target;

    public HostCallbackAdapter(DistinguishedNameParser distinguishedNameParser, byte[][] bArr) {
        // Every null check runs before any size check, so a null entry raises NullPointerException
        // rather than a size error. A null bArr fails on bArr.length.
        if (distinguishedNameParser == null) {
            throw new NullPointerException("params == null");
        }
        for (int i = 0; i < bArr.length; i++) {
            if (bArr[i] == null) {
                throw new NullPointerException("publicKey byte array == null");
            }
        }
        // The array must hold exactly beg keys, and each key must be exactly length bytes long.
        if (bArr.length != distinguishedNameParser.beg) {
            throw new IllegalArgumentException("wrong publicKey size");
        }
        for (int i2 = 0; i2 < bArr.length; i2++) {
            if (bArr[i2].length != distinguishedNameParser.length) {
                throw new IllegalArgumentException("wrong publicKey format");
            }
        }
        this.target = WindowHelper.cloneArray(bArr);
    }

    @Override
    public View getView() {
        return (ScrollView) this.target;
    }

    @Override
    public boolean isInAbsoluteEnd() {
        // A view whose content cannot scroll counts as being at both the start and the end.
        return !((ScrollView) this.target).canScrollVertically(1);
    }

    @Override
    public boolean isInAbsoluteStart() {
        return !((ScrollView) this.target).canScrollVertically(-1);
    }

    @Override // retrofit2.CallAdapter
    public Type responseType() {
        return (Type) this.target;
    }

    public void writeHeaders(Metadata metadata, byte[] bArr) {
        PerfMark.traceTask();
        try {
            String str = "/" + ((OkHttpClientStream) this.target).method.fullMethodName;
            // With a payload, the request switches to GET and the payload travels Base64-encoded
            // in the query, as "/" + fullMethodName + "?" + encoded bytes.
            if (bArr != null) {
                ((OkHttpClientStream) this.target).useGet = true;
                str = str + "?" + BaseEncoding$StandardBaseEncoding.BASE64.encode(bArr);
            }
            // Headers are handed to the transport state only while holding its lock.
            synchronized (((OkHttpClientStream) this.target).state.lock) {
                OkHttpClientStream$TransportState._access$400(((OkHttpClientStream) this.target).state, metadata, str);
            }
        } catch (Throwable th) {
            // If closing the trace also fails, that failure is attached as suppressed, so the
            // original throwable is still the one rethrown.
            try {
                PerfMark.impl.getClass();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        PerfMark.impl.getClass();
    }

    @Override // retrofit2.CallAdapter
    public Object adapt(OkHttpCall okHttpCall) {
        CompletableFutureCallAdapterFactory$CallCancelCompletableFuture completableFutureCallAdapterFactory$CallCancelCompletableFuture = new CompletableFutureCallAdapterFactory$CallCancelCompletableFuture(okHttpCall);
        // The call is enqueued as soon as adapt runs, not when the returned future is first used.
        okHttpCall.enqueue(new DefaultCallAdapterFactory$ExecutorCallbackCall$1(2, this, completableFutureCallAdapterFactory$CallCancelCompletableFuture));
        return completableFutureCallAdapterFactory$CallCancelCompletableFuture;
    }
}
