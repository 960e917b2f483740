/*
 * Reads image rows from MediaStore and groups their file paths into lists keyed by parent folder
 * name, then returns the folder names for display. The grouping is built in the static IMAGE_TREE
 * map, so every presenter instance shares one tree. It is then published through the ImageMap
 * singleton for other code to read. Type filtering checks only the MIME subtype against a fixed
 * white list.
 */
package com.syretro.nebula.devices.moduletv.presenter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.syretro.nebula.devices.moduletv.utils.ImageMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class ImageFolderListPresenter {
    public static final ImageMap IMAGE_MAP;
    public static final HashMap IMAGE_TREE;
    public static final List IMAGE_WHITE_LIST;
    public final Context mContext;
    static {
        IMAGE_MAP = ImageMap.IMAGE_MAP;
        IMAGE_TREE = new HashMap();
        IMAGE_WHITE_LIST = new ArrayList<String>() {
            {
                add("x-ms-bmp");
                add("jpeg");
                add("x-icon");
                add("png");
                add("vnd.wap.wbmp");
                add("jpg");
            }

        };
    }

    public ImageFolderListPresenter(Context context) {
        this.mContext = context;
    }

    /**
     * Groups the phone's images (MediaStore, oldest first) by the name of their folder into
     * IMAGE_MAP's tree, white-listed types only ("Others" for a nameless folder), and returns the
     * folder names with Camera first. With no cursor the tree is left as it was.
     */
    public final ArrayList<String> loadImageFolders() {
        HashMap<String, List<String>> imageTree = IMAGE_TREE;
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, "date_modified");
        if (cursor != null) {
            imageTree.clear();
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex("_data"));
                    String mimeType = cursor.getString(cursor.getColumnIndex("mime_type"));
                    // new File(mimeType).getName() keeps the text after the last slash, so
                    // "image/png" becomes "png" and passes, while "image/gif" becomes "gif" and
                    // the row is skipped.
                    if (mimeType == null || !IMAGE_WHITE_LIST.contains(new File(mimeType).getName())) {
                        continue;
                    }
                    // Rows with no path, or with a path that has no parent directory, are skipped.
                    File parentFile = path == null ? null : new File(path).getParentFile();
                    if (parentFile == null) {
                        continue;
                    }
                    String folderName = parentFile.getName();
                    if (folderName == null || folderName.isEmpty()) {
                        folderName = "Others";
                    }
                    if (!imageTree.containsKey(folderName)) {
                        imageTree.put(folderName, new ArrayList<String>());
                    }
                    imageTree.get(folderName).add(path);
                }
                // mImageTree ends up pointing at the same static map object, so the next load's
                // clear also empties what ImageMap exposes.
                IMAGE_MAP.mImageTree = imageTree;
            } finally {
                cursor.close();
            }
        }
        ArrayList<String> folders = new ArrayList<>(IMAGE_MAP.mImageTree.keySet());
        // The other folders keep HashMap key order, which is unsorted. The size check skips a
        // pointless swap when Camera is the only folder. For example, [A, Camera, B] becomes
        // [Camera, A, B].
        if (folders.contains("Camera") && folders.size() > 1) {
            Collections.swap(folders, folders.indexOf("Camera"), 0);
        }
        return folders;
    }

}
