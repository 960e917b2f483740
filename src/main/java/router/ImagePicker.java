/*
 * Holds five untyped Object slots whose meaning is set by the constructor used. The BaseActivity
 * constructor builds an avatar picker: fourth is the activity, fifth the FileCallback, third the
 * fixed output File, second its FileProvider Uri, and first a captured-photo path. The
 * FragmentActivity constructor builds an input-dialog wrapper: first is the host, second the
 * builder, third the dialog, fourth the edit field and fifth the error view. The family methods
 * read first as a RoomDatabase and second, third and fourth as its adapters. In the avatar flow,
 * checkPermissions or onPermissionResult leads to showAvatarPicker; a pick or capture comes back
 * through onActivityResult, which passes a Uri to startCrop, and the final File goes to the
 * callback. Each method casts slots for one role only, so calling it on an object built for
 * another role throws ClassCastException.
 */
package router;

import app.account.ui.PhotoDialogClickListener;

import app.storage.StorageChecker;

import account.helper.PasswordHelper;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.camera.core.SafeCloseImageReaderProxy;
import androidx.collection.ArraySet;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.util.Preconditions;
import androidx.fragment.app.FragmentActivity;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.transition.Transition$1;

import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.scheduling.Scheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.SignInOptions;
import com.google.gson.Gson;
import com.syretro.nebula.R;
import com.syretro.nebula.family.bean.FamilyBean;
import com.syretro.nebula.librarybase.utils.FragmentUtilKt;
import com.syretro.nebula.librarybase.utils.PhoneUtils;
import com.transsion.tslrouter.view.ClearEditText;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.widgetslib.dialog.PromptParams;
import com.transsion.xuanniao.account.center.view.FileCallback;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;

import mifi.logging.CryptoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.inject.Provider;

import app.login.listeners.DialogDismissListener;

import tech.belraria.lib.athena.AthenaImpl;

/**
 * Shared holder whose five slots serve different roles depending on the constructor used. The
 * roles R8 merged in from library internals are in ImagePicker.2.java.
 */
public final class ImagePicker {
    /**
     * Request codes that tell the branches of onActivityResult apart; REQUEST_CODE is also the
     * code for the permission request and is matched in onPermissionResult.
     */
    public static final int PICK_PHOTO = 6004;
    public static final int TAKE_PHOTO = 6005;
    public static final int CROP_PHOTO = 6006;
    public static final int REQUEST_CODE = 6007;
    /**
     * The five slots are public and unchecked, so each method relies on the constructor, or on an
     * earlier call such as buildInputDialog or createImageFile, to have filled the slots it casts.
     */
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public Object fifth;

    /**
     * Delegates to the int constructor with 9, so every slot starts as its own new int[10].
     */
    public ImagePicker() {
        this(9);
    }

    /**
     * The directory is created when it is missing, but a failed mkdirs is not acted on. When
     * getFilesDir returns null, prepareCaptureUri is skipped and second and third stay null.
     */
    public ImagePicker(BaseActivity activity, FileCallback imageCallback) {
        this.fourth = activity;
        this.fifth = imageCallback;
        File photoDir = PasswordHelper.getPicturesDir(activity);
        if (!photoDir.exists() && photoDir.mkdirs()) {
            Log.d("com.palm.id.log", "avatar mkdirs");
        }

        if (activity.getFilesDir() != null) {
            prepareCaptureUri();
        }

    }

    /**
     * The permission set depends on the API level: on 33 and above it is camera plus
     * READ_MEDIA_IMAGES; on 29 to 32 it is camera plus READ_EXTERNAL_STORAGE; on 28 and below
     * WRITE_EXTERNAL_STORAGE is added. At the first permission not granted, the whole set is
     * requested and false is returned, and the answer arrives in onPermissionResult. For example,
     * on API 30 with the camera granted but storage denied, both permissions are requested again
     * and the method returns false.
     */
    public final boolean checkPermissions() {
        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
            } else {
                permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            }
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission((BaseActivity) fourth, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((BaseActivity) fourth, permissions, REQUEST_CODE);
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a two-item list dialog from string resources and logs a tracking event.
     * PhotoDialogClickListener(this, 2) receives item clicks, and the negative button gets
     * DialogDismissListener(1).
     */
    public final void showAvatarPicker() {
        String[] stringArray = new String[]{((BaseActivity) fourth).getString(R.string.xn_change_avatar_list_1), ((BaseActivity) fourth).getString(R.string.xn_change_avatar_list_2)};
        AthenaImpl.getInstance((BaseActivity) fourth).trackAccountEvent(null, "photo_from_show");
        PromptDialog.Builder builder = new PromptDialog.Builder((BaseActivity) fourth, R.style.dialog_soft_input);
        PhotoDialogClickListener listener = new PhotoDialogClickListener(this, 2);
        PromptParams params = builder.P;
        params.mItems = stringArray;
        params.mOnClickListener = listener;
        builder.setNegativeButton(R.string.xn_cancel, new DialogDismissListener(1));
        builder.show();
    }

    /**
     * Only first and second are set here, so buildInputDialog must run before setPositiveEnabled,
     * getInputText or showDialogIfNeeded, which read the third and fourth slots it fills.
     */
    public ImagePicker(FragmentActivity host) {
        first = host;
        second = new PromptDialog.Builder(host, 0);
    }

    /**
     * Inflates the input layout, keeps its edit field in fourth and error view in fifth, and keeps
     * the created dialog in third. On large screens the window is centered at a fixed dimension
     * width. Otherwise it sits at the bottom and its width is the screen width less dp2px(32); if
     * that yields 96 px, a 1080-px-wide screen gives 984. The builder is returned so calls can be
     * chained.
     */
    public final ImagePicker buildInputDialog() {
        View view = ((LayoutInflater) ((Context) first).getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.router_dialog_input_layout, null, false);
        fourth = (ClearEditText) view.findViewById(R.id.router_edit_input);
        fifth = (TextView) view.findViewById(R.id.router_edit_error);
        ((PromptDialog.Builder) second).setView(view);
        Dialog dialog = ((PromptDialog.Builder) second).create();
        third = dialog;
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (PhoneUtils.INSTANCE.isLargeScreen(((PromptDialog) third).getContext())) {
            params.gravity = Gravity.CENTER;
            params.width = ((PromptDialog) third).getContext().getResources().getDimensionPixelSize(R.dimen.folding_screen_dialog_width);
        } else {
            params.gravity = Gravity.BOTTOM;
            int margin = FragmentUtilKt.dp2px(32, ((PromptDialog) third).getContext());
            params.width = ((PromptDialog) third).getContext().getResources().getDisplayMetrics().widthPixels - margin;
        }
        return this;
    }

    /**
     * Reads the dialog from third, so it depends on buildInputDialog having run.
     */
    public final void setPositiveEnabled(boolean enabled) {
        ((PromptDialog) third).getButton(PromptDialog.BUTTON_POSITIVE).setEnabled(enabled);
    }

    /**
     * Reads the field that buildInputDialog stored in fourth.
     */
    public final String getInputText() {
        return ((ClearEditText) fourth).getText();
    }

    /**
     * Shows the dialog only when it has been built, is not already showing, and
     * CryptoUtils.isActive returns true for the host in first.
     */
    public final void showDialogIfNeeded() {
        Dialog dialog = (PromptDialog) third;
        if (dialog != null && !dialog.isShowing() && CryptoUtils.isActive((Context) first)) {
            ((PromptDialog) third).show();
        }
    }

    /**
     * Each branch acts only on RESULT_OK and first checks storage, showing a toast and returning
     * when the check fails. The closing log line also runs for other request codes, for cancelled
     * results, and after a branch that completes.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_PHOTO && resultCode == Activity.RESULT_OK) {
            if (!StorageChecker.isSdCardMounted((BaseActivity) fourth)) {
                BaseActivity activity = (BaseActivity) fourth;
                activity.showToast(activity.getString(R.string.sd_card_not));
                return;
            }
            if (data != null) {
                Uri uri = data.getData();
                if (uri == null) {
                    Log.e("PortraitHelp:", new Gson().toJson(data));
                    return;
                }

                if (uri.toString().startsWith("file:///") && uri.getScheme().equals("file")) {
                    String localStr = uri.getEncodedPath();
                    if (localStr != null) {
                        localStr = Uri.decode(localStr);
                        ContentResolver contentResolver = ((BaseActivity) fourth).getContentResolver();
                        StringBuffer buffer = new StringBuffer();
                        buffer.append("(").append(MediaStore.Images.ImageColumns.DATA).append("=").append("?").append(")");
                        Cursor cur = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, buffer.toString(), new String[]{localStr}, null);
                        int index = 0;
                        for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                            index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                        }
                        cur.close();

                        if (index != 0) {
                            Uri uri_temp = Uri.parse("content://media/external/images/media/" + index);
                            if (uri_temp != null) {
                                uri = uri_temp;
                            }
                        }
                    }
                }

                if ("com.google.android.apps.photos.contentprovider".equals(uri.getAuthority())) {
                    try {
                        String[] path_str = uri.toString().split("/1/");
                        if (path_str.length > 1) {
                            int index = path_str[1].indexOf("/");
                            if (index != -1) {
                                uri = Uri.parse(URLDecoder.decode(path_str[1].substring(0, index), "UTF-8"));
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                startCrop(uri);
            }
        } else if (requestCode == TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            if (!StorageChecker.isSdCardMounted((BaseActivity) fourth)) {
                BaseActivity activity = (BaseActivity) fourth;
                activity.showToast(activity.getString(R.string.sd_card_not));
                return;
            }
            if ((String) first != null) {
                File fileIn = new File((String) first);
                Uri capturedImageUri = null;
                if (fileIn.exists()) {
                    String authorities = ((BaseActivity) fourth).getPackageName() + ".xn.fileProvider";
                    try {
                        capturedImageUri = FileProvider.getUriForFile((BaseActivity) fourth, authorities, fileIn);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    startCrop(capturedImageUri);
                } else if (data != null && data.hasExtra("data")) {
                    try {
                        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                        if (bitmap != null && saveBitmap(null, bitmap)) {
                            if (!StorageChecker.isSdCardMounted((BaseActivity) fourth)) {
                                BaseActivity activity = (BaseActivity) fourth;
                                activity.showToast(activity.getString(R.string.sd_card_not));
                                return;
                            }
                            FileCallback imageCallback = (FileCallback) fifth;
                            if (imageCallback != null) {
                                imageCallback.onFileSelected((File) third);
                            }
                        }
                    } catch (Exception e) {
                        Log.d("com.palm.id.log", Log.getStackTraceString(e));
                    }
                }
            }
        } else if (requestCode == CROP_PHOTO && resultCode == Activity.RESULT_OK) {
            if (!StorageChecker.isSdCardMounted((BaseActivity) fourth)) {
                BaseActivity activity = (BaseActivity) fourth;
                activity.showToast(activity.getString(R.string.sd_card_not));
                return;
            }
            FileCallback imageCallback = (FileCallback) fifth;
            if (imageCallback != null) {
                imageCallback.onFileSelected((File) third);
            }
        }
        Log.d("com.palm.id.log", "PortraitHelp requestCode: " + requestCode + " resultCode: " + resultCode);
    }

    /**
     * Cropping is done in-process only when the app runs as uid 1000 or has FLAG_SYSTEM, and
     * saveBitmap succeeds. Because of the short-circuit, saveBitmap is never called for other
     * apps. For example, an ordinary app with uid 10123 goes straight to the crop intent. The
     * intent asks for a 1:1, 300×300 JPEG written to second, and return-data false means the
     * result is that file rather than a bitmap.
     */
    public final void startCrop(Uri uri) {
        ApplicationInfo applicationInfo = ((BaseActivity) fourth).getApplicationInfo();
        if ((applicationInfo.uid != 1000 && ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)) || !saveBitmap(uri, null)) {
            Intent corpIntent = new Intent("com.android.camera.action.CROP");
            corpIntent.setDataAndType(uri, "image/*");
            corpIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            corpIntent.putExtra("crop", "true");
            corpIntent.putExtra("scale", true);
            Context context = (BaseActivity) fourth;
            Uri outputUri = (Uri) second;
            try {
                // Every activity that can handle the crop may read and write the output file
                List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(corpIntent, PackageManager.MATCH_DEFAULT_ONLY);
                // Read and write grants go to every package that resolves the crop intent, because
                // the output is a FileProvider content Uri that those packages could not write
                // otherwise.
                if (!resolveInfos.isEmpty()) {
                    for (ResolveInfo info : resolveInfos) {
                        context.grantUriPermission(info.activityInfo.packageName, outputUri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                }
            } catch (Exception e) {
                Log.d("com.palm.id.log", Log.getStackTraceString(e));
            }
            corpIntent.putExtra("aspectX", 1);
            corpIntent.putExtra("aspectY", 1);
            corpIntent.putExtra("outputX", 300);
            corpIntent.putExtra("outputY", 300);
            corpIntent.putExtra("return-data", false);
            corpIntent.putExtra("output", (Uri) second);
            corpIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            corpIntent.putExtra("noFaceDetection", true);
            PackageManager packageManager = ((BaseActivity) fourth).getPackageManager();
            try {
                // If no activity handles the crop intent, nothing is started and the callback is
                // never reached for this image.
                if (corpIntent.resolveActivity(packageManager) != null) {
                    ((BaseActivity) fourth).startActivityForResult(corpIntent, CROP_PHOTO);
                }
            } catch (Exception e) {
                Log.d("com.palm.id.log", Log.getStackTraceString(e));
            }
            return;
        }
        // Reached only after saveBitmap has already written the 300×300 thumbnail into third.
        if (!StorageChecker.isSdCardMounted((BaseActivity) fourth)) {
            BaseActivity activity = (BaseActivity) fourth;
            activity.showToast(activity.getString(R.string.sd_card_not));
            return;
        }
        FileCallback imageCallback = (FileCallback) fifth;
        if (imageCallback != null) {
            imageCallback.onFileSelected((File) third);
        }
    }

    /**
     * When source is null, the image is loaded from uri. It is then centre-cropped and scaled to
     * 300×300 and written as JPEG at quality 100 over the File in third. Any Throwable, including
     * a null uri, a null third or running out of memory, is logged and gives false. The stream is
     * closed in finally on both paths.
     */
    public final boolean saveBitmap(Uri uri, Bitmap source) {
        FileOutputStream fo = null;
        try {
            if (source == null) {
                source = MediaStore.Images.Media.getBitmap(((BaseActivity) fourth).getContentResolver(), uri);
            }
            Bitmap bitmap = ThumbnailUtils.extractThumbnail(source, 300, 300);
            fo = new FileOutputStream((File) third);
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, fo);
        } catch (Throwable e) {
            Log.d("com.palm.id.log", Log.getStackTraceString(e));
            return false;
        } finally {
            if (fo != null) {
                try {
                    fo.close();
                } catch (Exception ignored) {
                }
            }
        }
        return true;
    }

    /**
     * An empty grantResults array counts as denied, which covers a cancelled request. For example,
     * results [GRANTED, DENIED] stop the loop at the second entry. When all are granted, the
     * picker opens. Otherwise a note dialog is shown that does not close on an outside touch, with
     * PhotoDialogClickListener(this, 1) on its positive button and PhotoDialogClickListener(this,
     * 0) on its negative button.
     */
    public final void onPermissionResult(int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            boolean allPermissionsGranted = grantResults.length != 0;
            if (grantResults.length != 0) {
                for (int grantResult : grantResults) {
                    if (PackageManager.PERMISSION_GRANTED != grantResult) {
                        allPermissionsGranted = false;
                        break;
                    }
                }
            }

            if (allPermissionsGranted) {
                showAvatarPicker();
            } else {
                PromptDialog.Builder dialogBuilder = new PromptDialog.Builder((BaseActivity) fourth, R.style.dialog_soft_input);
                String msg = ((BaseActivity) fourth).getString(R.string.xn_authorization_note);
                PromptParams params = dialogBuilder.P;
                params.mMessage = msg;
                params.mCancelOutSide = false;
                dialogBuilder.setPositiveButton(((BaseActivity) fourth).getString(R.string.xn_set), new PhotoDialogClickListener(this, 1));
                dialogBuilder.setNegativeButton(((BaseActivity) fourth).getString(R.string.xn_cancel), new PhotoDialogClickListener(this, 0));
                dialogBuilder.show();
            }
        }
    }

    /**
     * The name is "JPEG_" plus a yyyyMMdd_HHmmss stamp, and Locale.US keeps the digits ASCII. Two
     * calls within the same second produce the same name. The absolute path is stored in first so
     * that the TAKE_PHOTO branch can find the file.
     */
    public final File createImageFile() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + ".jpg";
        File fileImage = new File(PasswordHelper.getPicturesDir((BaseActivity) fourth), imageFileName);
        first = fileImage.getAbsolutePath();
        return fileImage;
    }

    /**
     * third is always the same pic.jpg, so each crop or save overwrites the previous result.
     * second becomes null when FileProvider rejects the file with IllegalArgumentException, which
     * happens when the file lies outside the provider's configured paths.
     */
    public final void prepareCaptureUri() {
        third = new File(PasswordHelper.getPicturesDir((BaseActivity) fourth), "pic.jpg");
        String authorities = ((BaseActivity) fourth).getPackageName() + ".xn.fileProvider";
        Uri capturedImageUri;
        try {
            capturedImageUri = FileProvider.getUriForFile((BaseActivity) fourth, authorities, (File) third);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            capturedImageUri = null;
        }
        second = capturedImageUri;
    }

    /**
     * Leaves all five slots null; the caller must assign them before any method that casts them is
     * used.
     */
    public ImagePicker(int i, int j) {}

    /**
     * Runs the insert through second inside a transaction. Because endTransaction is in finally,
     * an exception thrown before setTransactionSuccessful rolls the write back.
     */
    public final void insertFamily(FamilyBean bean) {
        ((RoomDatabase) first).assertNotSuspendingTransaction();
        ((RoomDatabase) first).beginTransaction();
        try {
            ((EntityInsertionAdapter) second).insert(bean);
            ((RoomDatabase) first).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) first).endTransaction();
        }
    }

    /**
     * Same transaction shape as insertFamily, with the delete adapter in third.
     */
    public final void deleteFamily(FamilyBean bean) {
        ((RoomDatabase) first).assertNotSuspendingTransaction();
        ((RoomDatabase) first).beginTransaction();
        try {
            ((EntityDeletionOrUpdateAdapter) third).handle(bean);
            ((RoomDatabase) first).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) first).endTransaction();
        }
    }

    /**
     * Same transaction shape as insertFamily, with the update adapter in fourth.
     */
    public final void updateFamily(FamilyBean bean) {
        ((RoomDatabase) first).assertNotSuspendingTransaction();
        ((RoomDatabase) first).beginTransaction();
        try {
            ((EntityDeletionOrUpdateAdapter) fourth).handle(bean);
            ((RoomDatabase) first).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) first).endTransaction();
        }
    }

    /**
     * Binds userId to the single placeholder, whose index is 1-based, and orders rows with the
     * default family first and then by familyId. Column indexes are resolved once and throw if a
     * column is missing. Null text columns stay null, and defaultFamily becomes true for any
     * non-zero value. No rows gives an empty list. The cursor is closed and the query released in
     * finally, so the pooled query object is returned even on error.
     */
    public final List queryAllById(long userId) {
        TreeMap queryPool = RoomSQLiteQuery.queryPool;
        RoomSQLiteQuery query = Transition$1.acquire(1,
                "SELECT * FROM familybean WHERE userId = ? ORDER BY defaultFamily desc,familyId");
        query.bindLong(1, userId);
        ((RoomDatabase) first).assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query((RoomDatabase) first, query, false, null);
        ArrayList list;
        try {
            int familyIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "familyId");
            int createUserIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createUserId");
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int familyNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "familyName");
            int roomCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "roomCount");
            int deviceCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceCount");
            int defaultFamilyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "defaultFamily");
            int createUserNickIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createUserNick");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                FamilyBean bean = new FamilyBean();
                bean.setFamilyId(cursor.getLong(familyIdIndex));
                bean.setCreateUserId(cursor.getLong(createUserIdIndex));
                bean.setUserId(cursor.getLong(userIdIndex));
                bean.setFamilyName(cursor.isNull(familyNameIndex) ? null : cursor.getString(familyNameIndex));
                bean.setRoomCount(cursor.getInt(roomCountIndex));
                bean.setDeviceCount(cursor.getInt(deviceCountIndex));
                bean.setDefaultFamily(cursor.getInt(defaultFamilyIndex) != 0);
                bean.setCreateUserNick(cursor.isNull(createUserNickIndex) ? null : cursor.getString(createUserNickIndex));
                list.add(bean);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    /**
     * Reads only the first matching row and returns null when there is none; the cursor and query
     * are released in finally, as in queryAllById.
     */
    public final FamilyBean querySingeFamily(long userId, long familyId) {
        TreeMap queryPool = RoomSQLiteQuery.queryPool;
        RoomSQLiteQuery query = Transition$1.acquire(2, "SELECT * FROM familybean WHERE userId = ? and familyId = ?");
        query.bindLong(1, userId);
        query.bindLong(2, familyId);
        ((RoomDatabase) first).assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query((RoomDatabase) first, query, false, null);
        FamilyBean bean;
        try {
            int familyIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "familyId");
            int createUserIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createUserId");
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int familyNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "familyName");
            int roomCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "roomCount");
            int deviceCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceCount");
            int defaultFamilyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "defaultFamily");
            int createUserNickIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createUserNick");
            bean = null;
            if (cursor.moveToFirst()) {
                bean = new FamilyBean();
                bean.setFamilyId(cursor.getLong(familyIdIndex));
                bean.setCreateUserId(cursor.getLong(createUserIdIndex));
                bean.setUserId(cursor.getLong(userIdIndex));
                bean.setFamilyName(cursor.isNull(familyNameIndex) ? null : cursor.getString(familyNameIndex));
                bean.setRoomCount(cursor.getInt(roomCountIndex));
                bean.setDeviceCount(cursor.getInt(deviceCountIndex));
                bean.setDefaultFamily(cursor.getInt(defaultFamilyIndex) != 0);
                bean.setCreateUserNick(cursor.isNull(createUserNickIndex) ? null : cursor.getString(createUserNickIndex));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return bean;
    }

    /**
     * Case 5 sets only fifth, to SignInOptions.zaa. Case 6 sets all five slots to null. Case 9
     * gives each slot its own int[10]. Any other value puts a new HashSet in first and leaves the
     * rest null.
     */
    public ImagePicker(int i) {
        switch (i) {
            case 5:
                this.fifth = SignInOptions.zaa;
                return;
            case 6:
                this.first = null;
                this.second = null;
                this.third = null;
                this.fourth = null;
                this.fifth = null;
                return;
            case 9:
                this.first = new int[10];
                this.second = new int[10];
                this.third = new int[10];
                this.fourth = new int[10];
                this.fifth = new int[10];
                return;
            default:
                this.first = new HashSet<>();
                this.second = null;
        }
    }
}
