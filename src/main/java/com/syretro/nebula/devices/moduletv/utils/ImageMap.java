package com.syretro.nebula.devices.moduletv.utils;

import java.util.HashMap;

public final class ImageMap {
    /**
     * Single shared instance, also exposed as ImageFolderListPresenter.IMAGE_MAP.
     */
    public static final ImageMap IMAGE_MAP = new ImageMap();
    public HashMap mImageTree = new HashMap();
}
