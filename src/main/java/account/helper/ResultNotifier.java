package account.helper;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.model.data.LoginByCodeReq;
import com.transsion.xuanniao.account.model.data.LoginCaptchaReq;

import account.network.ApiCallback;
import account.network.NetworkProxy;
import account.network.RouteBuilder;
import app.auth.result.LogHelper;
import app.support.ActionDispatcher;

/**
 * The sign-in requests of the login page (password, verification code, browser token), and the
 * log line when the SMS retriever cannot start.
 */
public class ResultNotifier implements OnFailureListener {

    /** Posts the sign-in request its type names; offline, the no-network dialog shows instead. */
    public static void login(Context context, Object req, ApiCallback callback) {
        String path;
        if (req instanceof LoginCaptchaReq) {
            path = "/sdk/login/password";
        } else if (req instanceof LoginByCodeReq) {
            path = "/sdk/login/verification-code";
        } else {
            path = "/sdk/login/apply-token";
        }
        if (ActionDispatcher.isNetworkAvailable(context)) {
            NetworkProxy.postJson(context, RouteBuilder.buildUrl(path), req, callback);
        } else {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).dismissPromptDialog();
            }
            LogHelper.dispatcher.showNoNetworkDialog(context);
        }
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        Log.d("com.palm.id.log", "startSmsRetriever onFailure " + e.getMessage());
    }
}
