/*
 * Receives OkHttp results for either a local device protocol request or an avatar upload and
 * routes them to the object that started it. A ProtocolClient request (variant 0) updates the
 * shared MbbDeviceInfo connection state and reports to the client's listener. The two presenter
 * variants close the response and, while the presenter still has a delegate, either send the new
 * avatar URL to the profile or post a failure task to the activity's UI thread. OkHttp calls these
 * methods on its own worker thread, which is why UI work goes through runOnUiThread.
 */
package mifi.coroutines;

import addressState.ActivityHolder;
import account.address.AccountInfoPresenter;
import account.address.AccountPresenter;
import account.address.DeleteAddressView;
import account.address.UploadFailRunnable;
import account.address.UploadFailureTask;
import android.util.Log;
import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.transsion.xuanniao.account.center.view.UserCenterActivity;
import java.io.IOException;
import java.util.HashMap;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * One class plays several callback roles. The variant picks the role, and each method casts target
 * to the type that role stored, so a mismatched variant throws ClassCastException. The roles R8
 * merged in from library classes (Compose spring specs, gms task listeners and continuation) are
 * in CallbackHandler.2.java.
 */
public final class CallbackHandler implements Callback {

    // Selects which of the merged callback roles this instance plays.
    public final int variant;
    /**
     * Object the callback reports to: a ProtocolClient for variant 0, an AccountInfoPresenter for
     * variant 1, and an AccountPresenter for any other value.
     */
    public final Object target;

    /**
     * Defaults to variant 0, so target must be a ProtocolClient.
     */
    public CallbackHandler(Object target) {
        this.variant = 0;
        this.target = target;
    }

    public CallbackHandler(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override // okhttp3.Callback
    public final void onResponse(Call call, Response response) {
        Object target = this.target;
        switch (this.variant) {
            case 0:
                LogUtil2.log("localConnectProtocol", "onResponse ");
                try {
                    // Any HTTP response, even an error status, marks the device connected with
                    // type 2; the listener gets the raw response to judge it.
                    MbbDeviceInfo.setHasConnected(true);
                    MbbDeviceInfo.setMbbDeviceType(2);
                    if (((ProtocolClient) target).listener != null) {
                        ((ProtocolClient) target).listener.onRequestResult(true, response);
                    }
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            case 1:
                AccountInfoPresenter accountPresenter = (AccountInfoPresenter) target;
                // Closed at once because only the status code is read, and isSuccessful still
                // works after close.
                response.close();
                // Without a delegate the result is dropped silently, both on success and on an
                // error status.
                if (accountPresenter.hasDelegate()) {
                    if (response.isSuccessful()) {
                        HashMap result = new HashMap();
                        result.put("avatarUrl", accountPresenter.avatarUrl);
                        accountPresenter.sendProfile(result, "avatar", false);
                        return;
                    }
                    // The second argument is 1 here, while onFailure passes 0 for the same task
                    // type.
                    accountPresenter.getActivity().runOnUiThread(new UploadFailureTask(this, 1));
                    return;
                }
                return;
            default:
                AccountPresenter accountPresenter2 = (AccountPresenter) target;
                response.close();
                if (accountPresenter2.hasDelegate()) {
                    ((UserCenterActivity) ((DeleteAddressView) ((ActivityHolder) accountPresenter2.view))).clearTempPhoto();
                    if (response.isSuccessful()) {
                        HashMap result2 = new HashMap();
                        result2.put("avatarUrl", accountPresenter2.avatarUrl);
                        accountPresenter2.sendProfile(result2, "avatar", false);
                        return;
                    }
                    accountPresenter2.getActivity().runOnUiThread(new UploadFailRunnable(this, 1));
                    return;
                }
                return;
        }
    }

    @Override // okhttp3.Callback
    public final void onFailure(Call call, IOException e) {
        ProtocolClient pc;
        switch (this.variant) {
            case 0:
                pc = (ProtocolClient) this.target;
                LogUtil2.log("localConnectProtocol", "onFailure   " + e.toString());
                e.printStackTrace();
                try {
                    // Only a real failure on a type-2 connection drops the connected flag; a
                    // cancelled call leaves it as it was.
                    if (MbbDeviceInfo.getMBB_DEVICE_TYPE() == 2 && !call.isCanceled()) {
                       MbbDeviceInfo.setHasConnected(false);
                    }
                    if (pc.listener != null) {
                        // Cancellation is reported apart from failure, and a failure passes null
                        // because there is no response.
                        if (call.isCanceled()) {
                            pc.listener.onCancelled();
                        } else {
                            pc.listener.onRequestResult(false, null);
                        }
                    }
                    return;
                } catch (IOException e2) {
                    e2.printStackTrace();
                    return;
                }
            case 1:
                // Logged before the delegate check, so the error is recorded even when no task is
                // posted.
                Log.e("UploadPortraitPresenter", String.valueOf(e));
                AccountInfoPresenter accountInfoPresenter = (AccountInfoPresenter) this.target;
                if (!accountInfoPresenter.hasDelegate()) {
                    return;
                }
                accountInfoPresenter.getActivity().runOnUiThread(new UploadFailureTask(this, 0));
                return;
            default:
                Log.e("UploadPortraitPresenter", String.valueOf(e));
                AccountPresenter presenter = (AccountPresenter) this.target;
                if (!presenter.hasDelegate()) {
                    return;
                }
                presenter.getActivity().runOnUiThread(new UploadFailRunnable(this, 0));
                return;
        }
    }
}
