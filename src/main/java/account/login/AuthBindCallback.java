/*
 * Handles the response to a token request for binding a third-party account. On success it stores
 * the auth type and returned token on the login activity, then opens an auth-bind web page in a
 * browser, using Chrome when BrowserUtil reports it available. The page URL is built from a host
 * picked by BaseModeApp.MODE, the auth type, the token, the client id and the app package name.
 * Each callback first checks presenter.hasDelegate() and does nothing when it is false. Retry
 * repeats presenter.applyToken with the same auth type.
 */
package account.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.login.view.LoginActivity;
import com.transsion.xuanniao.account.model.data.ApplyTokenRes;

import oneid.OneIdUtils;

import app.storage.BrowserUtil;

import app.auth.result.SdkConstants;

import account.network.ApiCallback;

import tech.belraria.lib.net.BaseModeApp;

public final class AuthBindCallback extends ApiCallback {
    public final LoginPresenter presenter;
    /**
     * Auth type sent to applyToken and put into the bind URL; kept so onRetry can reissue the same
     * request.
     */
    public final int authType;
    public final Context context;

    public AuthBindCallback(LoginPresenter presenter, LoginActivity activity, int type, LoginActivity ctx) {
        super(activity, ApplyTokenRes.class);
        this.presenter = presenter;
        this.authType = type;
        this.context = ctx;
    }

    @Override
    public final void onSuccess(Object data, String tag) {
        ApplyTokenRes res = (ApplyTokenRes) data;
        if (!presenter.hasDelegate()) return;
        // The progress dialog is closed before either branch, so it is gone whether the browser
        // opens or a toast appears.
        presenter.getActivity().dismissPromptDialog();
        if (res != null) {
            String token = res.getToken();
            LoginActivity loginActivity = (LoginActivity)presenter.view;
            // Type and token are saved on the activity before the launch, and they stay saved even
            // if the launch then fails.
            loginActivity.thirdType = authType;
            loginActivity.thirdToken = token;
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                if (BrowserUtil.isChromeAvailable(loginActivity)) {
                    intent.setPackage("com.android.chrome");
                }
                int mode = BaseModeApp.MODE;
                // MODE 1 or 2 selects the test host, 3 the pre host, and any other value the
                // production host.
                String domain = mode != 1 && mode != 2
                        ? mode == 3 ? "https://pre-auth.account.example" : "https://auth.account.example"
                        : "https://test-auth.account.example";
                // The system property nebula.account.host (e.g. "http://127.0.0.1:8080") takes the place of the host.
                domain = System.getProperty("nebula.account.host", domain);
                // OneIdUtils.getDomain converts the chosen host with its flag set to true. The
                // query carries actionType=0 followed by the auth type, token, client id and
                // package name appended as plain strings.
                intent.setData(Uri.parse(OneIdUtils.getDomain(domain, true)
                        + "/auth-page/authBind?actionType=0&authType=" + authType
                        + "&authToken=" + token
                        + "&clientId=" + SdkConstants.DEFAULT_CONFIG.clientId
                        + "&pkgName=" + loginActivity.getPackageName()));
                loginActivity.startActivity(intent);
            } catch (Exception e) {
                loginActivity.showToast(loginActivity.getString(R.string.xn_browser_unavailable));
                Log.d("com.example.id.log", Log.getStackTraceString(e));
            }
        } else {
            // A null response gets the network-unavailable toast.
            presenter.getActivity().showToast(context.getString(R.string.xn_net_unavailable));
        }
    }

    @Override
    public final void onRetry() {
        if (!presenter.hasDelegate()) return;
        presenter.applyToken(authType);
    }

    @Override
    public final void onError(BaseData baseData, String extend) {
        if (!presenter.hasDelegate()) return;
        super.onError(baseData, extend);
    }
}
