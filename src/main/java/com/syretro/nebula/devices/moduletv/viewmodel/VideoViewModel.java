/*
 * Backs a video list screen. getVideo reads videos from MediaStore into the fileList LiveData. The
 * other LiveData fields hold playback UI state such as the current item, progress, playing flag
 * and seek bar maximum. isOver1080 is a static helper that reads a file's video height. Each
 * getVideo call appends to the list already held rather than replacing it.
 */
package com.syretro.nebula.devices.moduletv.viewmodel;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.syretro.nebula.R;
import com.syretro.nebula.devices.moduletv.model.VideoUIModel;
import com.syretro.nebula.devices.moduletv.utils.LogUtil;
import com.syretro.nebula.librarybase.utils.FragmentUtilKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import oneid.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class VideoViewModel extends AndroidViewModel {
    public final MutableLiveData<List<VideoUIModel>> fileList = new MutableLiveData();
    public final MutableLiveData<VideoUIModel> currentItem = new MutableLiveData();
    public final MutableLiveData<Integer> currentProgress = new MutableLiveData();
    public final MutableLiveData<String> currentTimeString = new MutableLiveData();
    public final MutableLiveData<Boolean> showBottomView = new MutableLiveData();
    public final MutableLiveData<Boolean> isPlaying;
    public final MutableLiveData<Long> seekBarMax;
    public final MutableLiveData<Boolean> hasNotificationPermission;

    public VideoViewModel(@NotNull Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        // isPlaying, seekBarMax and hasNotificationPermission get initial values here. fileList
        // starts as an empty list that getVideo fills, and showBottomView starts false. The
        // remaining fields hold no value until set.
        Boolean falseValue = Boolean.FALSE;
        this.isPlaying = new MutableLiveData(falseValue);
        this.seekBarMax = new MutableLiveData(0L);
        this.hasNotificationPermission = new MutableLiveData(falseValue);
        this.fileList.setValue(new ArrayList());
        this.showBottomView.setValue(falseValue);
    }

    /**
     * Returns true for a null model, false when the source cannot be opened or reports no height,
     * and otherwise whether the height exceeds 1080. For example, 2160 gives true and 1080 gives
     * false.
     */
    public static boolean isOver1080(VideoUIModel videoUIModel) {
        if (videoUIModel == null) {
            return true;
        }
        LogUtil logUtil = LogUtil.INSTANCE;
        logUtil.i("fileInfo : " + videoUIModel);
        String videoHeight;
        Intrinsics.checkNotNullParameter(videoUIModel.getUri(), "filePath");
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();

        try {
            try {
                mediaMetadataRetriever.setDataSource(videoUIModel.getUri());
            } catch (RuntimeException ignored) {
                return false;
            }
            // 19 is MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
            videoHeight = mediaMetadataRetriever.extractMetadata(19);
            // A non-numeric height would throw NumberFormatException out of the method, after
            // release has run in the finally block.
            return videoHeight != null && Integer.parseInt(videoHeight) > 1080;
        } finally {
            // release is wrapped so that a failure there cannot replace the result or an exception
            // already in flight.
            try {
                mediaMetadataRetriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public final void getVideo() {
        ContentResolver contentResolver = getApplication().getContentResolver();
        Intrinsics.checkNotNullExpressionValue(contentResolver, "getContentResolver(...)");
        Cursor cursor = null;
        // Of these columns, only _data, _display_name, _size, date_added and duration are read
        // below.
        String[] projection = {"_id", "title", "_data", "artist", "mime_type", "_size", "duration", "resolution", "date_added", "_display_name"};
        try {
            // Screenshots and screen recordings are left out of the list
            cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, "_data NOT LIKE '%Screenshots%' AND _data NOT LIKE '%Screen recordings%' AND _data NOT LIKE '%ScreenRecord%' AND _data NOT LIKE '%Screenrecorder%'", null, null);
            while (true) {
                Intrinsics.checkNotNull(cursor);
                if (!cursor.moveToNext()) {
                    // The same list object is posted, so observers are notified of contents
                    // changed in place; postValue lets this happen from a background thread.
                    this.fileList.postValue(this.fileList.getValue());
                    break;
                }
                String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                String displayName = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow("_size"));
                String timeFormat = getApplication().getString(R.string.module_tv_file_create_time_format);
                // date_added is in seconds, so it is multiplied by 1000 to get milliseconds (for
                // example, 1,000 s becomes 1,000,000 ms). The format pattern comes from a string
                // resource.
                String createTime = new SimpleDateFormat(timeFormat).format(Long.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("date_added")) * 1000));
                // When a row's path matches the current item, that existing model object is added
                // instead of a new one, so the list holds the very instance that currentItem
                // refers to.
                if (this.currentItem.getValue() != null) {
                    VideoUIModel videoUIModel = this.currentItem.getValue();
                    if (Intrinsics.areEqual(videoUIModel != null ? videoUIModel.getUri() : null, path)) {
                        List list = (List) this.fileList.getValue();
                        if (list != null) {
                            Object item = this.currentItem.getValue();
                            Intrinsics.checkNotNull(item);
                            list.add(item);
                        }
                        continue;
                    }
                }
                List list = (List) this.fileList.getValue();
                if (list != null) {
                    Intrinsics.checkNotNull(path);
                    Intrinsics.checkNotNull(displayName);
                    // The subtitle is the formatted creation time, a hyphen, then the size text
                    // from toFileSize.
                    String concat = createTime + "-" + FragmentUtilKt.toFileSize(size);
                    long duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
                    // Both the raw duration and its text from getFileTime are stored in the model.
                    String fileTime = FragmentUtilKt.getFileTime(cursor.getLong(cursor.getColumnIndexOrThrow("duration")));
                    list.add(new VideoUIModel(path, displayName, concat, duration, fileTime, false));
                }
            }
        } catch (Throwable throwable) {
            if (cursor != null) {
                cursor.close();
            }
            throw throwable;
        }
        cursor.close();
    }

}
