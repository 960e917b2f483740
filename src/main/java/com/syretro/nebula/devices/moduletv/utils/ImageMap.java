/*
 * Process-wide singleton holding the folder-to-image-paths tree filled by the image folder
 * presenter.
 */
package com.syretro.nebula.devices.moduletv.utils;

import java.util.HashMap;
import java.util.List;

public final class ImageMap {
    public static final ImageMap IMAGE_MAP = new ImageMap();
    public HashMap<String, List<String>> mImageTree = new HashMap<>();
}
