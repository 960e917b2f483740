/*
 * Handles the reply to a profile modification for three tags: avatar, state and nickname; any
 * other tag only dismisses the prompt dialog. Each branch records a tracking event, updates the
 * presenter's cached AccountRes and redraws the screen. The avatar branch also previews the temp
 * photo, stores it as base64 in the saved account, and starts a background copy of the image.
 * Avatar and nickname changes end with notifyAccountChanged and a broadcast. onRetry resends the
 * same map through sendProfile, and onError records a failure event for the matching tag before
 * the parent handler runs.
 */
package account.address;

import account.helper.PasswordHelper;
import account.network.ApiCallback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import app.auth.result.LogHelper;
import app.broadcast.PasswordBroadcast;
import app.palm.util.AccountStore;
import app.support.MultiRoleHandler;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.center.view.PersonInfoActivity;
import com.transsion.xuanniao.account.comm.mvpbase.BaseData;
import com.transsion.xuanniao.account.comm.widget.RoundImageView;
import com.transsion.xuanniao.account.model.data.AccountRes;
import com.transsion.xuanniao.account.model.data.EncryptRes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import mifi.image.HoverRunnable;

import tech.belraria.lib.athena.AthenaImpl;

public final class ModifyInfoCallback extends ApiCallback {
    public final AccountInfoPresenter presenter;
    /**
     * The values that were sent; the state branch reads the keys state, countryCode and
     * countryName back out of it, and onRetry resends the whole map.
     */
    public final HashMap modifiedValues;
    /**
     * Not read on success; only passed back to sendProfile on retry, together with needsRefresh.
     */
    public final String modifyKey;
    public final boolean needsRefresh;

    public ModifyInfoCallback(AccountInfoPresenter presenter, PersonInfoActivity activity, String requestTag, HashMap modifiedValues, String modifyKey, boolean needsRefresh) {
        super(activity, EncryptRes.class, requestTag);
        this.presenter = presenter;
        this.modifiedValues = modifiedValues;
        this.modifyKey = modifyKey;
        this.needsRefresh = needsRefresh;
    }

    @Override
    public final void onSuccess(Object data, String tag) {
        // Declared here so the finally block below can close it.
        ByteArrayOutputStream bos = null;
        EncryptRes encryptRes = (EncryptRes) data;
        AccountInfoPresenter presenter = this.presenter;
        if (!presenter.hasDelegate()) {
        } else {
            presenter.getActivity().dismissPromptDialog();
            // Branches on the tag passed in here rather than on any field.
            if ("avatar".equals(tag)) {
                // 记录上传头像事件
                AthenaImpl athena = AthenaImpl.getInstance(presenter.getActivity());
                Bundle bundle = new Bundle();
                bundle.putInt("ti_i_result", 1);
                if (!TextUtils.isEmpty(null)) {
                    bundle.putString("reason", null);
                }
                athena.trackAccountEvent(bundle, "modify_photo_result");
                // 使用即将上传网络的头像
                presenter.accountRes.avatarUrl = presenter.avatarUrl;
                // This branch relies on presenter.view being the PersonInfoActivity that owns
                // photoHelper.
                PersonInfoActivity accountInfoActivity = (PersonInfoActivity) presenter.view;
                // Stays "" when the files dir is missing or the photo cannot be decoded, and that
                // empty string is what gets saved as base64Avatar.
                String avatarBase64Str = "";
                File filesDir = accountInfoActivity.getFilesDir();
                if (filesDir != null) {
                    // This is the same temp file that AvatarUploadCallback uploaded.
                    File tempFile = (File) accountInfoActivity.photoHelper.third;
                    String tempFilePath = tempFile.getPath();
                    Bitmap bitmap = null;
                    try {
                        // A failed decode leaves bitmap null, which skips the preview and the
                        // base64 step below.
                        bitmap = BitmapFactory.decodeFile(tempFilePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    RoundImageView imageView = accountInfoActivity.findViewById(R.id.portrait);
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                        try {
                            bos = new ByteArrayOutputStream();
                            // Quality 100 JPEG; flag 0 is Base64.DEFAULT, which inserts line
                            // breaks into the encoded text.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            bos.flush();
                            bos.close();
                            byte[] bytes = bos.toByteArray();
                            avatarBase64Str = Base64.encodeToString(bytes, 0);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // An IOException saves null instead of "", which is different from the
                            // undecodable-photo case.
                            avatarBase64Str = null;
                        } finally {
                            // Closing a ByteArrayOutputStream has no effect, so closing it again
                            // here is harmless.
                            if (bos != null) {
                                try {
                                    bos.flush();
                                    bos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // Passed to HoverRunnable as its handler; it is created even when the else
                    // branch deletes the temp photo instead.
                    MultiRoleHandler handler = new MultiRoleHandler(accountInfoActivity, 28);
                    // The local copy needs a non-empty avatarUrl that contains a '/'; otherwise
                    // the temp photo is deleted at once.
                    if (!TextUtils.isEmpty(presenter.avatarUrl)
                            && presenter.avatarUrl.lastIndexOf("/") != -1
                            && accountInfoActivity.getFilesDir() != null) {
                        // The substring keeps the leading slash, for example "a/b/pic.jpg" gives
                        // "/pic.jpg", so localPath ends in "avatar//pic.jpg".
                        String avatarName =
                                presenter.avatarUrl.substring(presenter.avatarUrl.lastIndexOf("/"));
                        String picturesPath = PasswordHelper.getPicturesDir(accountInfoActivity).getAbsolutePath();
                        File uploadAvatarDir = new File(picturesPath + "/OriPicture/avatar");
                        if (!uploadAvatarDir.exists()) {
                            // The directory is created on demand, before the path is built.
                            uploadAvatarDir.mkdirs();
                        }
                        String localPath = uploadAvatarDir.getPath() + "/" + avatarName;
                        // The copy runs on a new thread so file I/O stays off the UI thread;
                        // bitmap may be null here if decoding failed.
                        new Thread(new HoverRunnable(bitmap,
                                presenter.avatarUrl,
                                localPath,
                                handler)).start();
                    } else {
                        accountInfoActivity.deleteTempPhoto();
                    }
                }
                // Reads the account through the activity's presenter, so the base64 lands in the
                // account that activity shows.
                AccountRes accountRes = accountInfoActivity.presenter.accountRes;
                if (accountRes != null) {
                    accountRes.base64Avatar = avatarBase64Str;
                    AccountStore.client.saveAccount(accountInfoActivity, accountRes);
                }
                // The listeners are told only after the account has been saved.
                LogHelper.notifyAccountChanged();
                PasswordBroadcast.sendPasswordBroadcast(accountInfoActivity, null);
            } else if ("state".equals(tag)) {
                // 记录修改地区事件
                AthenaImpl athena = AthenaImpl.getInstance(presenter.getActivity());
                Bundle bundle = new Bundle();
                bundle.putInt("ti_i_result", 1);
                if (!TextUtils.isEmpty(null)) {
                    bundle.putString("reason", null);
                }
                athena.trackAccountEvent(bundle, "modify_region_result");
                // The casts assume String values; a missing key gives null, which is written
                // straight into accountRes.
                presenter.state = (String) this.modifiedValues.get("state");
                presenter.countryCode = (String) this.modifiedValues.get("countryCode");
                presenter.accountRes.countryName = (String) this.modifiedValues.get("countryName");
                // The presenter's copies and accountRes are kept in step before the redraw.
                presenter.accountRes.state = presenter.state;
                presenter.accountRes.countryCode = presenter.countryCode;
                ((PersonInfoActivity) presenter.view).showAccountInfo(presenter.accountRes);
            } else if ("nickname".equals(tag)) {
                AthenaImpl athena = AthenaImpl.getInstance(presenter.getActivity());
                Bundle bundle = new Bundle();
                bundle.putInt("ti_i_result", 1);
                if (!TextUtils.isEmpty(null)) {
                    bundle.putString("reason", null);
                }
                athena.trackAccountEvent(bundle, "modify_nickname_result");
                // The presenter holds pendingNickname, the value that was requested; it becomes
                // the shown nickname only on success.
                presenter.accountRes.nickname = presenter.pendingNickname;
                PersonInfoActivity activity = presenter.getActivity();
                LogHelper.notifyAccountChanged();
                PasswordBroadcast.sendPasswordBroadcast(activity, null);
                ((PersonInfoActivity) presenter.view).showAccountInfo(presenter.accountRes);
            }
        }
    }

    @Override
    public final void onRetry() {
        AccountInfoPresenter presenter = this.presenter;
        if (!presenter.hasDelegate()) return;
        // Resends all three original arguments unchanged.
        presenter.sendProfile(this.modifiedValues, this.modifyKey, this.needsRefresh);
    }

    @Override
    public final void onError(BaseData baseData, String tag) {
        AccountInfoPresenter presenter = this.presenter;
        if (!presenter.hasDelegate()) return;
        // Each known tag records its own failure event with the code as reason; an unknown tag
        // goes straight to the parent handler.
        if ("avatar".equals(tag)) {
            AthenaImpl athena = AthenaImpl.getInstance(presenter.getActivity());
            String reason = String.valueOf(baseData.code);
            Bundle bundle = new Bundle();
            bundle.putInt("ti_i_result", 0);
            if (!TextUtils.isEmpty(reason)) {
                bundle.putString("reason", reason);
            }
            athena.trackAccountEvent(bundle, "modify_photo_result");
        } else if ("state".equals(tag)) {
            AthenaImpl athena = AthenaImpl.getInstance(presenter.getActivity());
            String reason = String.valueOf(baseData.code);
            Bundle bundle = new Bundle();
            bundle.putInt("ti_i_result", 0);
            if (!TextUtils.isEmpty(reason)) {
                bundle.putString("reason", reason);
            }
            athena.trackAccountEvent(bundle, "modify_region_result");
        } else if ("nickname".equals(tag)) {
            AthenaImpl athena = AthenaImpl.getInstance(presenter.getActivity());
            String reason = String.valueOf(baseData.code);
            Bundle bundle = new Bundle();
            bundle.putInt("ti_i_result", 0);
            if (!TextUtils.isEmpty(reason)) {
                bundle.putString("reason", reason);
            }
            athena.trackAccountEvent(bundle, "modify_nickname_result");
        }
        // Runs after tracking for every tag, so the generic error handling still applies.
        super.onError(baseData, tag);
    }
}
