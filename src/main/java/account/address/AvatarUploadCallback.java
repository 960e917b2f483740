/*
 * Performs the second step of an avatar change after the server replies with an AvatarRes. It
 * stores the final avatarUrl on the presenter, then PUTs the temp photo held in the activity's
 * photoHelper to the returned uploadUrl with OkHttp. The upload result goes asynchronously to a
 * CallbackHandler bound to the presenter. On error the temp photo is deleted before the generic
 * ApiCallback handling runs.
 */
package account.address;

import account.network.ApiCallback;

import com.transsion.xuanniao.account.center.view.PersonInfoActivity;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.model.data.AvatarRes;

import java.io.File;
import java.util.concurrent.TimeUnit;

import mifi.coroutines.CallbackHandler;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class AvatarUploadCallback extends ApiCallback {
    public final AccountInfoPresenter presenter;
    public final String requestTag;
    /**
     * Kept only so onRetry can repeat uploadAvatar with the same arguments.
     */
    public final Long requestId;

    public AvatarUploadCallback(AccountInfoPresenter presenter, PersonInfoActivity activity, String requestTag, Long requestId) {
        super(activity, AvatarRes.class);
        this.presenter = presenter;
        this.requestTag = requestTag;
        this.requestId = requestId;
    }

    @Override
    public final void onSuccess(Object data, String tag) {
        AvatarRes avatarRes = (AvatarRes) data;
        AccountInfoPresenter presenter = this.presenter;
        if (!presenter.hasDelegate()) return;

        // The presenter keeps avatarUrl so that a later step can copy it into accountRes.
        presenter.avatarUrl = avatarRes.avatarUrl;
        String uploadUrl = avatarRes.uploadUrl;
        // photoHelper.third must already hold the photo file to upload.
        File uploadImage = (File) ((PersonInfoActivity) presenter.view).photoHelper.third;
        // 上传头像
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        // The file is sent as raw bytes, with no multipart wrapping.
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), uploadImage);
        Request request = new Request.Builder()
                .url(uploadUrl)
                .put(body)
                .build();
        Call call = okHttpClient.newCall(request);
        // enqueue returns at once, and the outcome is delivered to CallbackHandler on OkHttp's own
        // thread; this method does not wait for it.
        call.enqueue(new CallbackHandler(presenter, 1));
    }

    @Override
    public final void onRetry() {
        AccountInfoPresenter presenter = this.presenter;
        if (!presenter.hasDelegate()) return;
        // Repeats the request for upload details with the original tag and id.
        presenter.uploadAvatar(requestTag, requestId);
    }

    @Override
    public final void onError(BaseData baseData, String tag) {
        AccountInfoPresenter presenter = this.presenter;
        if (!presenter.hasDelegate()) return;

        ((PersonInfoActivity) presenter.view).deleteTempPhoto();
        // The temp photo is removed first, so a later attempt starts from a fresh pick.
        super.onError(baseData, tag);
    }
}
