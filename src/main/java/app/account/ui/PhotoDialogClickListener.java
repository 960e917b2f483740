/*
 * Serves several dialogs from one listener, chosen by classId. A value of 0 logs a cancel on the
 * photo-denied dialog, 1 opens this app's system settings page, and any other value reads the
 * clicked index as a photo source. Index 0 launches the camera into a FileProvider uri for a new
 * image file under request code 6005; any other index opens an image chooser under 6004. Both
 * sources first require mounted storage and a capture uri on the ImagePicker, and show the storage
 * toast otherwise.
 */
package app.account.ui;

import app.support.ValueHelpers;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;

import java.io.File;

import router.ImagePicker;

import app.storage.StorageChecker;

import tech.belraria.lib.athena.AthenaImpl;

//处理弹出框点击事件
public final class PhotoDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * 0 and 1 pick the fixed dialog actions; anything else falls through to the photo-source
     * handling.
     */
    public final int classId;
    /**
     * Its fourth field is cast to BaseActivity for every context use; second is the capture uri
     * checked before either source.
     */
    public final ImagePicker helper;

    public PhotoDialogClickListener(ImagePicker portraitHelper, int i) {
        classId = i;
        helper = portraitHelper;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ImagePicker portraitHelper = helper;
        BaseActivity activity;
        switch (classId) {
            case 0:
                ValueHelpers.track(AthenaImpl.getInstance((BaseActivity) portraitHelper.fourth),
                        "button", "Cancel", "uc_photo_deny_pop_cl");
                return;
            // Opens the app's details page in system settings, built from its own package name, as
            // a new task.
            case 1:
                activity = (BaseActivity) portraitHelper.fourth;
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                ((BaseActivity) portraitHelper.fourth).startActivity(intent);
                ValueHelpers.track(AthenaImpl.getInstance((BaseActivity) portraitHelper.fourth),
                        "button", "Settings", "uc_photo_deny_pop_cl");
                return;
        }
        if (which == 0) {
            ValueHelpers.track(AthenaImpl.getInstance((BaseActivity) portraitHelper.fourth),
                    "button", "camera", "photo_from_cl");
            boolean sdCardMounted = StorageChecker.isSdCardMounted((BaseActivity) portraitHelper.fourth);
            if (!sdCardMounted) {
                activity = (BaseActivity) portraitHelper.fourth;
                activity.showToast(activity.getString(R.string.sd_card_not));
                return;
            }
            // Preparation is tried once. If the capture uri (second) is still null afterwards, the same storage
            // toast as for an unmounted card is shown.
            if (portraitHelper.second == null) {
                portraitHelper.prepareCaptureUri();
            }
            if (portraitHelper.second == null) {
                activity = (BaseActivity) portraitHelper.fourth;
                activity.showToast(activity.getString(R.string.sd_card_not));
                return;
            }
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // If no app handles the capture intent, nothing is launched and no message is shown.
            if (intent.resolveActivity(((BaseActivity) portraitHelper.fourth).getPackageManager()) != null) {
                File createImageFile = null;
                try {
                    createImageFile = portraitHelper.createImageFile();
                } catch (Exception e) {
                    e.printStackTrace();
                    activity = (BaseActivity) portraitHelper.fourth;
                    activity.showToast(activity.getString(R.string.sd_card_not));
                }
                if (createImageFile != null) {
                    // The authority is the package name with .xn.fileProvider appended; it has to
                    // match the provider the app declares.
                    StringBuilder sb = new StringBuilder();
                    sb.append(((BaseActivity) portraitHelper.fourth).getPackageName());
                    sb.append(".xn.fileProvider");
                    String authority = sb.toString();
                    activity = (BaseActivity) portraitHelper.fourth;
                    Uri uri = null;
                    try {
                        uri = FileProvider.getUriForFile(activity, authority, createImageFile);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    // The output uri is attached only when the uid differs from 1000 and the
                    // lowest flags bit is clear; if either check fails, the intent goes without
                    // it.
                    ApplicationInfo applicationInfo = ((BaseActivity) portraitHelper.fourth).getApplicationInfo();
                    int uid = applicationInfo.uid;
                    int systemFlag = applicationInfo.flags & 1;
                    // The output extra is only set for non-system apps
                    if (uid != 1000 && systemFlag == 0) {
                        intent.putExtra("output", uri);
                    }
                    ((BaseActivity) portraitHelper.fourth).startActivityForResult(intent, 6005);
                }
            }
        } else {
            ValueHelpers.track(AthenaImpl.getInstance((BaseActivity) portraitHelper.fourth),
                    "button", "photo", "photo_from_cl");
            if (!StorageChecker.isSdCardMounted((BaseActivity) portraitHelper.fourth)) {
                activity = (BaseActivity) portraitHelper.fourth;
                activity.showToast(activity.getString(R.string.sd_card_not));
                return;
            }
            // The gallery branch also demands a capture uri, with the same single preparation
            // attempt as the camera branch.
            if (portraitHelper.second == null) {
                portraitHelper.prepareCaptureUri();
            }
            if (portraitHelper.second == null) {
                activity = (BaseActivity) portraitHelper.fourth;
                activity.showToast(activity.getString(R.string.sd_card_not));
                return;
            }
            // A GET_CONTENT request for any image type, wrapped in a chooser so the user picks
            // which app supplies the image.
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            ((BaseActivity) portraitHelper.fourth).startActivityForResult(Intent.createChooser(intent, "Select Image "), 6004);
        }
    }
}
