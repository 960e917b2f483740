package com.syretro.nebula.devices.moduletv.presenter;

import android.content.Context;

import com.syretro.nebula.devices.moduletv.utils.ImageMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ImageFolderListPresenter {
    public static final ImageMap IMAGE_MAP;
    public static final HashMap IMAGE_TREE;
    public static final List IMAGE_WHITE_LIST;
    public final Context mContext;
    static {
        // Same shared instance as ImageMap.IMAGE_MAP.
        IMAGE_MAP = ImageMap.IMAGE_MAP;
        // This map is separate from the shared ImageMap's mImageTree.
        IMAGE_TREE = new HashMap();
        // Entries are MIME subtypes without the "image/" prefix, for example "jpeg" from
        // "image/jpeg".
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

}
