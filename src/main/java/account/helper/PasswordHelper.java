/*
 * Static helpers for the password flows and avatar files. resetPassword, verifyPassword and
 * submitNewPassword each put fresh cipher parameters on the passed callback and build an encrypted
 * request body from them with CommReq.generateReq. They post that body to a password endpoint when
 * the network is available; otherwise they dismiss the activity's prompt dialog and show a
 * no-network dialog, and the callback is not invoked. downloadAvatar and loadAvatar derive the
 * same path under the app's files dir, so a file written by the first is read by the second. The
 * class also acts as an OnFailureListener that only logs, and holds two small geometry routines.
 */
package account.helper;

import app.palm.util.AccountStore;

import app.auth.result.LogHelper;
import app.auth.result.SdkConstants;

import app.support.ActionDispatcher;
import app.support.ValueHelpers;


import account.network.ApiCallback;
import account.network.NetworkProxy;
import account.network.RouteBuilder;

import account.pwd.ResetPwdCallback;
import account.pwd.SetPwdSubmitCallback;

import app.storage.StringResultCallback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;


import com.google.android.gms.tasks.OnFailureListener;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.model.data.CommReq;
import com.transsion.xuanniao.account.model.data.ResetPwdReq;
import com.transsion.xuanniao.account.pwd.view.SetPwdActivity;


import java.io.File;
import java.util.HashMap;


import mifi.image.HoverRunnable;



public class PasswordHelper implements OnFailureListener {
    /**
     * The int argument is ignored, and instances carry no state.
     */
    public PasswordHelper(int i) {
    }

    @Override
    public void onFailure(Exception exception) {
        // Logs the exception message under a fixed tag, and nothing else reacts to the failure.
        Log.d("com.example.id.log",
                new StringBuilder("startSmsRetriever onFailure ").append(exception.getMessage()).toString());
    }

    public static void resetPassword(SetPwdActivity context, ResetPwdReq resetPwdReq, ResetPwdCallback apiCallback) throws Exception {
        // The client id is always overwritten from the default config, so any value the caller set
        // is replaced.
        resetPwdReq.clientId = SdkConstants.DEFAULT_CONFIG.clientId;
        // The cipher params are stored on the callback before the body is built, so the callback
        // holds the same parameters that generateReq used for this request.
        apiCallback.decryptor = AccountStore.client.createCipherParams();
        Object reqBody = CommReq.generateReq(context, apiCallback.decryptor, resetPwdReq);
        ActionDispatcher dispatcher = LogHelper.dispatcher;
        if (ActionDispatcher.isNetworkAvailable(context)) {
            NetworkProxy.postJson(context, RouteBuilder.buildUrl("/sdk/password/reset-crypt"), reqBody, apiCallback);
            return;
        }
        context.dismissPromptDialog();
        dispatcher.showNoNetworkDialog(context);
    }

    public static void downloadAvatar(Context context, String url, StringResultCallback callback) {
        // Each of these cases reports null to the callback at once, on the calling thread, and no
        // download thread is started.
        if (TextUtils.isEmpty(url) || url.lastIndexOf("/") == -1 || context.getFilesDir() == null) {
            callback.onResult(null);
            return;
        }
        // Keeps the last path segment together with its leading slash, e.g. a/b/c.png gives
        // /c.png; loadAvatar derives the name the same way.
        String fileName = url.substring(url.lastIndexOf("/"));
        File dir = new File(getPicturesDir(context).getAbsolutePath() + "/OriPicture/avatar");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String filePathName = dir.getPath() + "/" + fileName;
        // The download runs on a new thread, and the callback is passed to HoverRunnable along
        // with the target path.
        new Thread(new HoverRunnable(null, url, filePathName, callback)).start();
    }

    public static void verifyPassword(BaseActivity context, String password, ApiCallback apiCallback) throws Exception {
        HashMap params = ValueHelpers.hashMapOf("password", password);
        // The millisecond timestamp serves as the verify id and goes into both the request map and
        // the cipher params' label, and both are set before generateReq builds the body.
        String verifyId = String.valueOf(System.currentTimeMillis());
        params.put("verifyId", verifyId);
        apiCallback.decryptor = AccountStore.client.createCipherParams();
        apiCallback.decryptor.label = verifyId;
        Object reqBody = CommReq.generateReq(context, apiCallback.decryptor, params);
        ActionDispatcher dispatcher = LogHelper.dispatcher;
        if (ActionDispatcher.isNetworkAvailable(context)) {
            NetworkProxy.postJson(context, RouteBuilder.buildUrl("/sdk/password/verify-crypt"), reqBody, apiCallback);
            return;
        }
        context.dismissPromptDialog();
        dispatcher.showNoNetworkDialog(context);
    }

    public static void submitNewPassword(SetPwdActivity activity, String pwd, SetPwdSubmitCallback apiCallback) throws Exception {
        HashMap params = ValueHelpers.hashMapOf("password", pwd);
        apiCallback.decryptor = AccountStore.client.createCipherParams();
        Object reqBody = CommReq.generateReq(activity, apiCallback.decryptor, params);
        ActionDispatcher dispatcher = LogHelper.dispatcher;
        if (ActionDispatcher.isNetworkAvailable(activity)) {
            NetworkProxy.postJson(activity, RouteBuilder.buildUrl("/sdk/password/new-crypt"), reqBody, apiCallback);
            return;
        }
        activity.dismissPromptDialog();
        dispatcher.showNoNetworkDialog(activity);
    }

    public static Bitmap loadAvatar(Context context, String imgPathName) {
        Bitmap bm = null;
        // Returns null when the path is empty, has no slash, or the files dir is missing;
        // BitmapFactory.decodeFile also yields null when the file is absent or cannot be decoded.
        if (!TextUtils.isEmpty(imgPathName) && imgPathName.lastIndexOf("/") != -1 && context.getFilesDir() != null) {
            String fileName = imgPathName.substring(imgPathName.lastIndexOf("/"));
            // Only the file name of imgPathName is used, and the directory is always the avatar
            // folder under getPicturesDir, the same one downloadAvatar writes to.
            String tempPath = getPicturesDir(context).getAbsolutePath() + "/OriPicture/avatar/" + fileName;
            try {
                bm = BitmapFactory.decodeFile(tempPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bm;
    }

    public static File getPicturesDir(Context context) {
        return new File(context.getFilesDir(), "Pictures");
    }

    public static float area(float[] simplexbary) {
        float xa = simplexbary[0];
        float ya = simplexbary[1];
        float xb = simplexbary[2];
        float yb = simplexbary[3];
        float xc = simplexbary[4];
        float yc = simplexbary[5];
        // Shoelace formula for the triangle (xa,ya),(xb,yb),(xc,yc), which needs at least six
        // floats; e.g. {0,0, 2,0, 0,2} gives 4 * 0.5 = 2. The sign depends on vertex order, so the
        // next line drops it.
        float c = (xb * yc + (ya * xc + xa * yb) - yb * xc - ya * xb - xa * yc) * 0.5f;
        return c < 0.0f ? -c : c;
    }

    public static float cross(float x0, float y0, float x1, float y1) {
        // Z-component of the 2D cross product, positive when (x1,y1) lies counterclockwise from
        // (x0,y0), e.g. cross(1,0,0,1) = 1, and zero for parallel vectors.
        return (x0 * y1) - (y0 * x1);
    }
}
