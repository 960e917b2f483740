package oneid;

import android.os.Bundle;

import app.palm.util.PalmUtils;
import app.support.ValueHelpers;

import com.transsion.palmsdk.data.PalmAuthRequest;
import com.transsion.xuanniao.account.center.view.MyAddressActivity;
import com.transsion.xuanniao.account.comm.widget.ReloadListener;

import net.jalvovia.ApiResultCallback;

import prirovan.KolunScannerManager;

/**
 * One untyped target serves every interface here, and each method casts it to the type its role
 * needs: here the MyAddressActivity whose address list is reloaded, and the KolunScannerManager
 * whose auth-code request gets the access token (the libraries' roles, with a ScrollView, Type or
 * OkHttpClientStream, are in HostCallbackAdapter.2.java).
 * Calling a method whose type doesn't match the constructed target throws ClassCastException.
 */
public final class HostCallbackAdapter implements ApiResultCallback, ReloadListener {

    public final Object target;

    @Override
    public void onFinish() {
        MyAddressActivity myAddressActivity = (MyAddressActivity) this.target;
        myAddressActivity.addressModel.loadAddresses(true);
    }

    public HostCallbackAdapter(Object target) {
        this.target = target;
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        PalmUtils.logger.d("getAccessToken errorCode = " + errorCode + ", errorMessage = " + errorMessage);
        ((PalmAuthRequest) ((KolunScannerManager) this.target).getPrimary()).setException(errorCode, errorMessage);
    }

    @Override
    public void onSuccess(Object result) {
        String tokenInfo = (String) result;
        // The response carries the access token, so only its arrival is logged.
        PalmUtils.logger.d("getAccessToken response received");
        KolunScannerManager accessTokenTask = (KolunScannerManager) this.target;
        // A reply that is null or lacks "access_token" fails the request instead of producing a
        // result.
        if (tokenInfo == null || !tokenInfo.contains("access_token")) {
            ((PalmAuthRequest) accessTokenTask.getPrimary()).setException(40104, "token data error");
            return;
        }
        Bundle bundle = ValueHelpers.bundleOf("token_info", tokenInfo);
        PalmAuthRequest palmAuthRequest = (PalmAuthRequest) accessTokenTask.getPrimary();
        palmAuthRequest.setResult(bundle);
    }

}
