/*
 * Classifies a packed ARGB color as light or dark by its sRGB relative luminance; alpha is
 * otherwise ignored, and only the all-zero transparent value is dark without computing.
 */
package app.storage;

import android.graphics.Color;

public abstract class ColorLuminance {

    // Converts the sRGB color to XYZ and treats it as light when its relative luminance (Y) exceeds 0.5.
    public static boolean isLightColor(int color) {
        if (color != Color.TRANSPARENT) {
            double[] outXyz = new double[3];
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            if (outXyz.length != 3) {
                throw new IllegalArgumentException("outXyz must have a length of 3.");
            }
            double sr = red / 255.0;
            // Undoes sRGB gamma per channel: for mid-gray 128, 128/255 = 0.502, then ((0.502 +
            // 0.055) / 1.055)^2.4 ≈ 0.216, so gray 128 gives Y ≈ 21.6 and is not light.
            sr = sr < 0.04045 ? sr / 12.92 : Math.pow((sr + 0.055) / 1.055, 2.4);
            double sg = green / 255.0;
            sg = sg < 0.04045 ? sg / 12.92 : Math.pow((sg + 0.055) / 1.055, 2.4);
            double sb = blue / 255.0;
            sb = sb < 0.04045 ? sb / 12.92 : Math.pow((sb + 0.055) / 1.055, 2.4);
            outXyz[0] = (sr * 0.4124 + sg * 0.3576 + sb * 0.1805) * 100.0;
            outXyz[1] = (sr * 0.2126 + sg * 0.7152 + sb * 0.0722) * 100.0;
            outXyz[2] = (sr * 0.0193 + sg * 0.1192 + sb * 0.9505) * 100.0;
            // White gives 1.0 per channel, so Y = (0.2126 + 0.7152 + 0.0722) * 100 = 100, and 1.0
            // > 0.5 is light.
            return outXyz[1] / 100.0 > 0.5;
        }
        // Opaque black is not TRANSPARENT, so it takes the branch above, gets Y = 0 and also
        // returns false.
        return false;
    }
}
