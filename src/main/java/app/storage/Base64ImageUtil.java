/*
 * Turns a Base64 string into a Bitmap, returning null for null or empty input or when the decoded
 * bytes are not an image BitmapFactory can read.
 */
package app.storage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

public abstract class Base64ImageUtil {

    public static Bitmap decodeBase64(String base64Str) {
        if (TextUtils.isEmpty(base64Str)) return null;
        byte[] decodedBytes = Base64.decode(base64Str, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }
}
