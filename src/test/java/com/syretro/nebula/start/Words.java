package com.syretro.nebula.start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Whether a button's picture carries a word, read from its pixels (a test with GraphicsMode NATIVE): beside the colour
 * that fills most of it, a colour that reads on that one (contrast 4.5 or more). A plain square has none.
 */
public final class Words {
    private Words() {
    }

    /** The view as it draws itself. */
    public static boolean carriesWord(View view) {
        return carriesWord(drawn(view));
    }

    /** The view (a window, a page or a button) drawn into a picture of its size. */
    public static Bitmap drawn(View view) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn;
    }

    /** The whole of a picture. */
    public static boolean carriesWord(Bitmap picture) {
        return carriesWord(picture, new Rect(0, 0, picture.getWidth(), picture.getHeight()));
    }

    /** The part of a drawing within the area. */
    public static boolean carriesWord(Bitmap drawn, Rect area) {
        Map<Integer, Integer> counts = counts(drawn, area);
        int fill = fill(counts);
        return counts.entrySet().stream().anyMatch(colour -> colour.getValue() >= 3
                && ColorUtils.calculateContrast(colour.getKey(), fill) >= 4.5);
    }

    /** The colour that fills most of the area (of its opaque pixels). */
    public static int fill(Bitmap drawn, Rect area) {
        return fill(counts(drawn, area));
    }

    private static int fill(Map<Integer, Integer> counts) {
        return counts.entrySet().stream().max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse(0);
    }

    /** How many opaque pixels of the area show each colour. */
    private static Map<Integer, Integer> counts(Bitmap drawn, Rect area) {
        Map<Integer, Integer> counts = new HashMap<>();
        for (int y = area.top; y < area.bottom; y++) {
            for (int x = area.left; x < area.right; x++) {
                int pixel = drawn.getPixel(x, y);
                if (Color.alpha(pixel) == 255) {
                    counts.merge(pixel, 1, Integer::sum);
                }
            }
        }
        return counts;
    }
}
