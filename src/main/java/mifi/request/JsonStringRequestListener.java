/*
 * Turns a raw HTTP response into listener results: onRequestResult(boolean, Response) runs
 * convertString on the calling thread, then posts a DispatchRunnable to a main-looper Handler, so
 * onRequestSuccess or onRequestFail runs on the main thread. Subclasses implement those two
 * callbacks, and the String overload of onRequestResult calls them directly on the caller's
 * thread.
 */
package mifi.request;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dorrezo.protocol.localconnectprotocol.bean.LocalRequestBodeBean;

import mifi.coroutines.LogUtil2;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class JsonStringRequestListener implements ProtocolRequestListener {
    /**
     * Bound to the main looper at construction, so posts from any thread reach the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns the Result field as text only for a 200 response whose body, with html tags removed,
     * parses to a bean whose Code is "0000", and a null Result gives "{}"; every other case throws
     * IllegalStateException, carrying the cleaned body when the code differs.
     */
    public String convertString(Response response) throws Exception {
        if (response != null) {
            int code = response.code();
            if (code == 200) {
                ResponseBody body = response.body();
                if (body != null) {
                    String string = body.string();
                    if (!TextUtils.isEmpty(string)) {
                        String replaceAll = string.replaceAll("<html>", "").replaceAll("</html>", "");
                        LogUtil2.log("convertString :", replaceAll);
                        LocalRequestBodeBean localRequestBodeBean = JSON.parseObject(replaceAll, LocalRequestBodeBean.class);
                        if (TextUtils.equals("0000", localRequestBodeBean.Code)) {
                            Object result = localRequestBodeBean.Result;
                            return result != null ? result.toString() : "{}";
                        }
                        throw new IllegalStateException(replaceAll);
                    }
                    throw new IllegalStateException("net work is abnormal, body is null");
                }
                throw new IllegalStateException("net work is abnormal, body is null");
            }
            throw new IllegalStateException("net work is abnormal, code = " + code);
        }
        throw new IllegalStateException("response is null");
    }

    @Override
    public void onCancelled() {
        // Logs the cancellation only when LogUtil2 logging is enabled.
        if (!LogUtil2.enabled) {
            return;
        }
        Log.i("JsonStringRequestListener", "request cancel");
    }

    public abstract void onRequestFail(Exception exc);

    @Override
    public void onRequestResult(boolean success, Response response) {
        LogUtil2.log("localConnectProtocol", "onRequestResult   " + success + "  " + response);
        if (success) {
            try {
                // Any conversion failure is posted as id 18 with the exception instead of a
                // success.
                this.mHandler.post(new DispatchRunnable(0, this, convertString(response)));
                return;
            } catch (Exception e) {
                e.printStackTrace();
                this.mHandler.post(new DispatchRunnable(18, this, e));
                return;
            }
        }
        // A false flag skips conversion and posts a DispatchRunnable2 built with this listener and
        // 0.
        this.mHandler.post(new DispatchRunnable2(this, 0));
    }

    public abstract void onRequestSuccess(String result);

    /**
     * A false flag turns result into the failure exception's message.
     */
    public void onRequestResult(boolean success, String result) {
        LogUtil2.log("JsonStringRequestListener :", success + ":" + result);
        if (success) {
            onRequestSuccess(result);
        } else {
            onRequestFail(new Exception(result));
        }
    }
}
