/*
 * Plain holder pairing an image uri with a casting flag.
 */
package com.syretro.nebula.devices.moduletv.utils;

public final class ImageData {

    public boolean mCasting;
    public String mUri;

}
