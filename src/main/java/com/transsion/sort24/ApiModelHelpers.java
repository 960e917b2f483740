/*
 * Static one-call wrappers over newer platform APIs: Insets with two sides set and the others
 * zero, a BlendModeColorFilter, turning off window bar contrast enforcement, a WindowInsets
 * builder seeded from existing insets, and ICU transliterators.
 */
package com.transsion.sort24;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Insets;
import android.icu.text.Transliterator;
import android.view.Window;
import android.view.WindowInsets;

/**
 * Outlined calls to platform APIs of newer Android versions.
 */
public abstract class ApiModelHelpers {

    /**
     * Insets.of takes left, top, right, bottom, so ofVertical(24, 48) yields insets of 0, 24, 0,
     * 48.
     */
    public static Insets ofVertical(int top, int bottom) {
        return Insets.of(0, top, 0, bottom);
    }

    public static Insets ofTopRight(int top, int right) {
        return Insets.of(0, top, right, 0);
    }

    public static BlendModeColorFilter createBlendModeColorFilter(int color, BlendMode blendMode) {
        return new BlendModeColorFilter(color, blendMode);
    }

    public static Insets ofLeftTop(int left, int top) {
        return Insets.of(left, top, 0, 0);
    }

    public static void disableStatusBarContrast(Window window) {
        window.setStatusBarContrastEnforced(false);
    }

    public static void disableNavigationBarContrast(Window window) {
        window.setNavigationBarContrastEnforced(false);
    }

    public static WindowInsets.Builder createWindowInsetsBuilder(WindowInsets insets) {
        return new WindowInsets.Builder(insets);
    }

    public static Transliterator createPinyinTransliterator() {
        // The compound ICU ID runs three transforms in order: Han to Latin with the readings used
        // for names, then Latin to plain ASCII, then everything to upper case.
        return Transliterator.getInstance("Han-Latin/Names; Latin-Ascii; Any-Upper");
    }

    public static void loadLatinAsciiTransliterator() {
        // The returned instance is discarded, so this call only builds the Latin-Ascii transform.
        Transliterator.getInstance("Latin-Ascii");
    }
}
