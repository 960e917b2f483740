package router;

import threading.MainThreadChecker;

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
import com.transsion.json.ClassInfo;
import com.transsion.json.JsonArray;
import com.transsion.json.JsonContext;
import com.transsion.json.JsonException;
import com.transsion.json.JsonObjectFactory;
import com.transsion.json.PropertyInfo;
import com.transsion.json.factory.ObjectFactoryImpl;
import com.transsion.tslrouter.view.ClearEditText;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.widgetslib.dialog.PromptParams;
import com.transsion.xuanniao.account.center.view.AvatarView;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;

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
 * Shared holder whose five slots serve different roles depending on the constructor used.
 */
public final class ImagePicker implements Factory {
    public static final int PICK_PHOTO = 6004;
    public static final int TAKE_PHOTO = 6005;
    public static final int CROP_PHOTO = 6006;
    public static final int REQUEST_CODE = 6007;
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public Object fifth;

    public ImagePicker() {
        this(9);
    }

    public ImagePicker(BaseActivity activity, AvatarView.FileCallback imageCallback) {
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

    public ImagePicker(FragmentActivity host) {
        first = host;
        second = new PromptDialog.Builder(host, 0);
    }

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

    public final void setPositiveEnabled(boolean enabled) {
        ((PromptDialog) third).getButton(PromptDialog.BUTTON_POSITIVE).setEnabled(enabled);
    }

    public final String getInputText() {
        return ((ClearEditText) fourth).getText();
    }

    public final void showDialogIfNeeded() {
        Dialog dialog = (PromptDialog) third;
        if (dialog != null && !dialog.isShowing() && AndroidContextUtils.isContextAlive((Context) first)) {
            ((PromptDialog) third).show();
        }
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_PHOTO && resultCode == Activity.RESULT_OK) {
            if (!StorageChecker.isStorageAvailable((BaseActivity) fourth)) {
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
            if (!StorageChecker.isStorageAvailable((BaseActivity) fourth)) {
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
                            if (!StorageChecker.isStorageAvailable((BaseActivity) fourth)) {
                                BaseActivity activity = (BaseActivity) fourth;
                                activity.showToast(activity.getString(R.string.sd_card_not));
                                return;
                            }
                            AvatarView.FileCallback imageCallback = (AvatarView.FileCallback) fifth;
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
            if (!StorageChecker.isStorageAvailable((BaseActivity) fourth)) {
                BaseActivity activity = (BaseActivity) fourth;
                activity.showToast(activity.getString(R.string.sd_card_not));
                return;
            }
            AvatarView.FileCallback imageCallback = (AvatarView.FileCallback) fifth;
            if (imageCallback != null) {
                imageCallback.onFileSelected((File) third);
            }
        }
        Log.d("com.palm.id.log", "PortraitHelp requestCode: " + requestCode + " resultCode: " + resultCode);
    }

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
                if (corpIntent.resolveActivity(packageManager) != null) {
                    ((BaseActivity) fourth).startActivityForResult(corpIntent, CROP_PHOTO);
                }
            } catch (Exception e) {
                Log.d("com.palm.id.log", Log.getStackTraceString(e));
            }
            return;
        }
        if (!StorageChecker.isStorageAvailable((BaseActivity) fourth)) {
            BaseActivity activity = (BaseActivity) fourth;
            activity.showToast(activity.getString(R.string.sd_card_not));
            return;
        }
        AvatarView.FileCallback imageCallback = (AvatarView.FileCallback) fifth;
        if (imageCallback != null) {
            imageCallback.onFileSelected((File) third);
        }
    }

    public final boolean saveBitmap(Uri uri, Bitmap obj) {
        FileOutputStream fo = null;
        try {
            if (obj == null) {
                obj = MediaStore.Images.Media.getBitmap(((BaseActivity) fourth).getContentResolver(), uri);
            }
            Bitmap bitmap = ThumbnailUtils.extractThumbnail(obj, 300, 300);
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

    public final File createImageFile() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + ".jpg";
        File fileImage = new File(PasswordHelper.getPicturesDir((BaseActivity) fourth), imageFileName);
        first = fileImage.getAbsolutePath();
        return fileImage;
    }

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

    public ImagePicker(ModelLoaderFactory first, ModelLoaderFactory second, Object third, Object fourth, Object fifth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    public ImagePicker(int i, int j) {}

    public final ClientSettings build() {
        return new ClientSettings((Account) first, (ArraySet) second, (String) third, (String) fourth, (SignInOptions) fifth);
    }

    @Override
    public final Object get() {
        Clock wallClock = (Clock) ((Provider) first).get();
        Clock monotonicClock = (Clock) ((Provider) second).get();
        Scheduler scheduler = (Scheduler) ((Provider) third).get();
        Uploader uploader = (Uploader) ((Provider) fourth).get();
        WorkInitializer workInitializer = (WorkInitializer) ((Provider) fifth).get();
        return new TransportRuntime(wallClock, monotonicClock, scheduler, uploader, workInitializer);
    }

    public final int getCapacity() {
        MainThreadChecker.checkMainThread();
        Preconditions.checkState("The ImageReader is not initialized.", (SafeCloseImageReaderProxy) third != null);
        SafeCloseImageReaderProxy readerProxy = (SafeCloseImageReaderProxy) third;
        synchronized (readerProxy.mLock) {
            return readerProxy.mImageReaderProxy.getMaxImages() - readerProxy.mOutstandingImages;
        }
    }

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

    public final List queryAllById(long userId) {
        TreeMap queryPool = RoomSQLiteQuery.queryPool;
        RoomSQLiteQuery query = Transition$1.acquire(1,
                "SELECT * FROM familybean WHERE userId = ? ORDER BY defaultFamily desc,familyId");
        query.bindLong(1, userId);
        ((RoomDatabase) first).assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query((RoomDatabase) first, query);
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

    public final FamilyBean querySingeFamily(long userId, long familyId) {
        TreeMap queryPool = RoomSQLiteQuery.queryPool;
        RoomSQLiteQuery query = Transition$1.acquire(2, "SELECT * FROM familybean WHERE userId = ? and familyId = ?");
        query.bindLong(1, userId);
        query.bindLong(2, familyId);
        ((RoomDatabase) first).assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query((RoomDatabase) first, query);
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
            case 7:
                this.first = new LinkedList<>();
                this.second = new LinkedList<>();
                this.third = new JsonContext();
                this.fifth = new HashMap<>();
                HashMap adapterMap = new HashMap<>();
                this.fourth = adapterMap;
                adapterMap.put(Object.class, new ObjectFactoryImpl(1));
                ImagePickerHelpers.putAdapter(10, adapterMap, Collection.class);
                ImagePickerHelpers.putAdapter(10, adapterMap, List.class);
                ImagePickerHelpers.putAdapter(13, adapterMap, Set.class);
                ImagePickerHelpers.putAdapter(12, adapterMap, Map.class);
                ImagePickerHelpers.putAdapter(8, adapterMap, Integer.class);
                ImagePickerHelpers.putAdapter(8, adapterMap, Integer.TYPE);
                ImagePickerHelpers.putAdapter(7, adapterMap, Float.class);
                ImagePickerHelpers.putAdapter(7, adapterMap, Float.TYPE);
                ImagePickerHelpers.putAdapter(5, adapterMap, Double.class);
                ImagePickerHelpers.putAdapter(5, adapterMap, Double.TYPE);
                ImagePickerHelpers.putAdapter(11, adapterMap, Long.class);
                ImagePickerHelpers.putAdapter(11, adapterMap, Long.TYPE);
                ImagePickerHelpers.putAdapter(3, adapterMap, Byte.class);
                ImagePickerHelpers.putAdapter(3, adapterMap, Byte.TYPE);
                ImagePickerHelpers.putAdapter(2, adapterMap, Boolean.class);
                ImagePickerHelpers.putAdapter(2, adapterMap, Boolean.TYPE);
                ImagePickerHelpers.putAdapter(4, adapterMap, Character.class);
                ImagePickerHelpers.putAdapter(4, adapterMap, Character.TYPE);
                ImagePickerHelpers.putAdapter(6, adapterMap, Enum.class);
                ImagePickerHelpers.putAdapter(14, adapterMap, String.class);
                ImagePickerHelpers.putAdapter(0, adapterMap, Array.class);
                ImagePickerHelpers.putAdapter(9, adapterMap, JsonArray.class);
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

    public final Object readValue(Object obj, Type targetType) {
        ((LinkedList) this.second).add(obj);
        if (obj == null) {
            ((LinkedList) this.second).removeLast();
            return null;
        } else {
            try {
                Class<?> resolvedClass = this.resolveClass(this.rawClass(targetType), obj);
                JsonObjectFactory factory = (JsonObjectFactory) ((Map) this.fifth).get((JsonContext) this.third);
                if (factory == null) {
                    if (resolvedClass != null && resolvedClass.isArray()) {
                        factory = (JsonObjectFactory) ((Map) this.fourth).get(Array.class);
                    } else {
                        factory = this.findObjectFactory(resolvedClass);
                    }
                }

                if (factory != null) {
                    return ((ObjectFactoryImpl) factory).create(this, obj, targetType, resolvedClass);
                } else {
                    throw new JsonException((JsonContext) this.third + ": + Could not find a suitable ObjectFactory for " + resolvedClass);
                }
            } finally {
                ((LinkedList) this.second).removeLast();
            }
        }
    }

    public final JsonObjectFactory findObjectFactory(Class<?> type) {
        JsonObjectFactory factory = (JsonObjectFactory) ((Map) this.fourth).get(type);
        if (factory == null && type != null) {
            Class<?>[] interfaces = type.getInterfaces();
            for (Class<?> anInterface : interfaces) {
                JsonObjectFactory interfaceFactory = this.findObjectFactory(anInterface);
                if (interfaceFactory != null) {
                    return interfaceFactory;
                }
            }

            if (type.getSuperclass() != null) {
                return this.findObjectFactory(type.getSuperclass());
            }
            return null;
        }

        return factory;
    }

    public final void readCollection(Collection collectionObject, AbstractCollection target, Type collectionType) {
        Type valueType = null;
        if (collectionType instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) collectionType;
            valueType = parameterizedType.getActualTypeArguments()[0];
        }

        ((LinkedList) this.second).add(collectionObject);
        ((LinkedList) this.first).add(target);
        ((JsonContext) this.third).path.add("values");
        Iterator iterator = collectionObject.iterator();

        while (iterator.hasNext()) {
            Object item = iterator.next();
            Object value = this.readValue(item, valueType);
            target.add(value);
        }

        ((JsonContext) this.third).pop();
        ((LinkedList) this.first).removeLast();
        ((LinkedList) this.second).removeLast();
    }

    public final void readMap(Map source, HashMap target, Type keyType, Type valueType) {
        ((LinkedList) this.second).add(source);
        ((LinkedList) this.first).add(target);
        Iterator iterator = source.keySet().iterator();

        while (iterator.hasNext()) {
            Object key = iterator.next();
            ((JsonContext) this.third).path.add("keys");
            Object readKey = this.readValue(key, keyType);
            ((JsonContext) this.third).pop();
            ((JsonContext) this.third).path.add("values");
            Object readValue = this.readValue(source.get(key), valueType);
            ((JsonContext) this.third).pop();
            target.put(readKey, readValue);
        }

        ((LinkedList) this.first).removeLast();
        ((LinkedList) this.second).removeLast();
    }

    public final Object populateBean(Map jsonObject, Object beanInstance, Type beanType) {
        // 主方法：把 JSON 对象属性映射到 Java 对象（setter 或 field），处理类型转换
        try {
            ((LinkedList) this.first).add(beanInstance);
            ClassInfo classInfo = ClassInfo.forClass(beanInstance.getClass());
            Iterator propIter = (classInfo != null ? classInfo.getProperties() : null).iterator();

            while (propIter.hasNext()) {
                PropertyInfo property = (PropertyInfo) propIter.next();
                if (!jsonObject.containsKey(property.name)) {
                    String propName = property.name;
                    if (!jsonObject.containsKey(Character.toUpperCase(propName.charAt(0)) + propName.substring(1))) {
                        continue;
                    }
                }

                Object propValue = jsonObject.get(property.name);
                if (propValue == null) {
                    String jsonPropName = property.name;
                    propValue = jsonObject.get(Character.toUpperCase(jsonPropName.charAt(0)) + jsonPropName.substring(1));
                }

                Method setterMethod = property.getSetter();
                Field reflectField = property.field;
                if (setterMethod == null && (reflectField == null || !Modifier.isPublic(reflectField.getModifiers())
                        || Modifier.isTransient(reflectField.getModifiers()))) {
                    continue;
                }

                ((JsonContext) this.third).path.add(property.fieldName);
                Method setter = property.getSetter();
                if (setter != null) {
                    Type[] paramTypes = setter.getGenericParameterTypes();
                    if (paramTypes.length != 1) {
                        throw new JsonException((JsonContext) this.third + ":  Expected a single parameter for method " + beanInstance.getClass().getName() + "." + setter.getName() + " but got " + paramTypes.length);
                    }

                    setter.invoke(((LinkedList) this.first).getLast(), this.readValue(propValue, resolveType(paramTypes[0], beanType)));
                } else if (reflectField != null) {
                    reflectField.setAccessible(true);
                    reflectField.set(beanInstance, this.readValue(propValue, reflectField.getGenericType()));
                }

                ((JsonContext) this.third).pop();
            }
            return ((LinkedList) this.first).removeLast();
        } catch (IllegalAccessException exc) {
            throw new JsonException((JsonContext) this.third + ":  Could not access the no-arg constructor for " + beanInstance.getClass().getName(), exc);
        } catch (InvocationTargetException exc) {
            throw new JsonException((JsonContext) this.third + ":  Exception while trying to invoke setter method.", exc);
        }
    }

    public final JsonException conversionError(Class<?> targetClass, Object value) {
        JsonContext context = (JsonContext) this.third;
        return new JsonException(context + ":  Can not convert " + value.getClass().getName() + " into " + targetClass.getName());
    }

    public final Class<?> rawClass(Type type) {
        if (type == null) {
            return null;
        } else if (type instanceof Class) {
            return (Class) type;
        } else if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            return (Class) parameterizedType.getRawType();
        } else if (type instanceof GenericArrayType) {
            return Array.class;
        } else if (type instanceof WildcardType) {
            return null;
        } else if (type instanceof TypeVariable) {
            return null;
        } else {
            throw new JsonException((JsonContext) this.third + ":  Unknown type " + type);
        }
    }

    public final Class<?> resolveClass(Class<?> defaultClass, Object jsonObject) {
        if (((Map) this.fifth).containsKey((JsonContext) this.third)) {
            return null;
        } else {
            Class<?> jsonClass = null;
            if (jsonObject instanceof Map) {
                Map jsonMap = (Map) jsonObject;
                String className = (String) jsonMap.get("class");
                if (className != null) {
                    try {
                        ClassLoader contextLoader = Thread.currentThread().getContextClassLoader();
                        if (contextLoader != null) {
                            jsonClass = contextLoader.loadClass(className);
                        } else {
                            jsonClass = Class.forName(className);
                        }
                    } catch (ClassNotFoundException ex) {
                        throw new JsonException((JsonContext) this.third + ":  Could not load " + className, ex);
                    }
                }
            }

            Class<?> resultClass;
            if (jsonClass != null && defaultClass != null) {
                if (defaultClass.isAssignableFrom(jsonClass)) {
                    resultClass = jsonClass;
                } else {
                    resultClass = defaultClass;
                }
            } else if (defaultClass == null) {
                if (jsonClass == null) {
                    resultClass = null;
                } else {
                    resultClass = jsonClass;
                }
            } else {
                resultClass = defaultClass;
            }

            return resultClass == null ? jsonObject.getClass() : resultClass;
        }
    }

    public final Type resolveType(Type typeParam, Type contextType) {
        if (typeParam instanceof Class) {
            return typeParam;
        } else if (typeParam instanceof ParameterizedType) {
            return typeParam;
        } else if (typeParam instanceof TypeVariable) {
            return contextType;
        } else if (typeParam instanceof WildcardType) {
            return contextType;
        } else if (typeParam instanceof GenericArrayType) {
            GenericArrayType arrayType = (GenericArrayType) typeParam;
            return arrayType.getGenericComponentType();
        } else {
            throw new JsonException((JsonContext) this.third + ":  Unknown generic type " + typeParam + ".");
        }
    }

}
