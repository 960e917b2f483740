/*
 * Handles a local device HTTP request. It strips html tags from the body, accepts it only when the
 * JSON Code is "0000", and returns its Result as a string. It forwards lifecycle events to an
 * optional callback, always with false as the second argument. It also keeps the device's
 * connected flag: any response sets it, and a failed, uncanceled call on device type 2 clears it.
 */
package router;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dorrezo.common.net.exception.RequestException;
import com.dorrezo.protocol.localconnectprotocol.bean.LocalRequestBodeBean;
import com.dorrezo.protocol.localconnectprotocol.bean.MbbDeviceInfo;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public final class DeviceRequestCallback extends ResponseHandler {
    public final RequestCallback callback;
    public final MbbDeviceInfo deviceInfo;

    public DeviceRequestCallback(MbbDeviceInfo.LocalRequestCallback localRequestCallback, MbbDeviceInfo mbbDeviceInfo) {
        this.callback = localRequestCallback;
        this.deviceInfo = mbbDeviceInfo;
    }

    @Override
    public final String parseBody(String str) throws RequestException {
        // A null or empty body fails with code 1000 before any parsing.
        if (TextUtils.isEmpty(str)) {
            throw new RequestException(1000, "net work is abnormal, body is null");
        }
        // Removes every html open and close tag so a JSON body wrapped in them parses, for example
        // "<html>{...}</html>" becomes "{...}".
        String replaceAll = str.replaceAll("<html>", "").replaceAll("</html>", "");
        LocalRequestBodeBean localRequestBodeBean = JSON.parseObject(replaceAll, LocalRequestBodeBean.class);
        if (TextUtils.equals("0000", localRequestBodeBean.Code)) {
            Object obj = localRequestBodeBean.Result;
            // A null Result gives "{}", so a success always yields a JSON object string.
            return obj != null ? obj.toString() : "{}";
        }
        // Any Code other than "0000" fails with code 1000, using the stripped body as the message.
        throw new RequestException(1000, replaceAll);
    }

    @Override
    public final void onRequestStarted() {
        RequestCallback requestCallback = this.callback;
        if (requestCallback != null) {
            requestCallback.onLoading(false);
        }
    }

    @Override
    public final void onResult(Object obj) {
        String str = (String) obj;
        RequestCallback requestCallback = this.callback;
        if (requestCallback != null) {
            requestCallback.onSuccess(str, false);
        }
    }

    @Override
    public final void handleResponse(Response response) throws RequestException, IOException {
        // The flag is set before delegating, so a received response counts as connected even if
        // the base handling then throws.
        this.deviceInfo.setHasConnected(true);
        super.handleResponse(response);
    }

    @Override
    public final void onFailure(Call call, RequestException requestException) {
        MbbDeviceInfo mbbDeviceInfo = this.deviceInfo;
        // Only device type 2 loses its connected flag, and a canceled call never clears it.
        if (mbbDeviceInfo.getMBB_DEVICE_TYPE() == 2 && !call.isCanceled()) {
            mbbDeviceInfo.setHasConnected(false);
        }
        RequestCallback requestCallback = this.callback;
        if (requestCallback != null) {
            requestCallback.onError(requestException, false);
        }
    }

    @Override
    public final void onEnabledChanged(boolean z) {
        RequestCallback requestCallback = this.callback;
        if (requestCallback != null) {
            requestCallback.onStateChanged(z, false);
        }
    }

    @Override
    public final void onComplete() {
        RequestCallback requestCallback = this.callback;
        if (requestCallback != null) {
            requestCallback.onStart();
        }
    }
}
