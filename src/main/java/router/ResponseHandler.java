/*
 * Validates an OkHttp response and turns its body text into a result through the subclass's
 * parseBody. It then posts a ResponseTask to the handler held by MainThreadPoster.instance, so
 * onResult runs later. The other abstract members are callbacks and compare-and-set hooks that
 * subclasses must supply; the two scan callbacks default to no-ops.
 */
package router;

import android.text.TextUtils;

import androidx.work.impl.utils.futures.AbstractFuture;
import androidx.work.impl.utils.futures.AbstractFuture.Listener;
import androidx.work.impl.utils.futures.AbstractFuture.Waiter;

import com.realsil.sdk.core.bluetooth.scanner.ExtendedBluetoothDevice;
import com.dorrezo.common.net.exception.RequestException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class ResponseHandler {

    public void handleResponse(Response response) throws RequestException, IOException {
        // A null response, or any status other than exactly 200, fails with code 1002, so 201 or
        // 204 is rejected too. A missing or empty body fails with code 1000.
        if (response == null) {
            throw new RequestException(1002, "response is null");
        }
        int code = response.code();
        if (code != 200) {
            throw new RequestException(1002, "net work is abnormal, code = " + code);
        }
        ResponseBody body = response.body();
        if (body == null) {
            throw new RequestException(1000, "net work is abnormal, body is null");
        }
        // string() consumes the body, so the body can be read only once, here.
        final String bodyStr = body.string();
        if (TextUtils.isEmpty(bodyStr)) {
            throw new RequestException(1000, "net work is abnormal, body is null");
        }

        // A RequestException from parseBody reaches the caller, and nothing is posted.
        String result = parseBody(bodyStr);
        MainThreadPoster.instance.handler.post(new ResponseTask(this, result));
    }

    public abstract String parseBody(String bodyStr) throws RequestException;

    public abstract void onRequestStarted();

    public abstract void onEnabledChanged(boolean enabled);

    public abstract void onResult(Object object);

    public void onNewDevice(final ExtendedBluetoothDevice device){}

    public void onScanStateChanged(){}

    public abstract void onFailure(Call call, RequestException e);

    public abstract void onComplete();

  /**
   * These hooks take expect and update pairs on an AbstractFuture's listeners, waiters and value,
   * in compare-and-set style, and return a boolean.
   */
  public abstract boolean casListeners(
          AbstractFuture future, Listener expect, Listener update);

 public abstract boolean casWaiters(
          AbstractFuture future, Waiter expect, Waiter update);

 public abstract boolean casValue(AbstractFuture future, Object expect, Object update);

   public abstract void putNext(Waiter waiter, Waiter newNext);

  public abstract void putThread(Waiter waiter, Thread newThread);
}
