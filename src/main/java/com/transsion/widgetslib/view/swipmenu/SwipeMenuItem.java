/*
 * Holds the display settings for one swipe-menu entry: widths, position, title color and size,
 * icon alpha, content description and a resource id. Icon bitmaps come from the static getBitmap
 * and are kept in a map shared by all instances, keyed by resource id. getImage reads that map
 * with mResId, so it returns a bitmap only after getBitmap has run for the same id. mContext must
 * be set before setIconColorResForAlpha or setIsHios, since both resolve resources through it.
 */
package com.transsion.widgetslib.view.swipmenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;

import com.syretro.nebula.R;

import java.util.HashMap;

public final class SwipeMenuItem {
    /**
     * Shared by every instance, with Integer resource ids as keys and Bitmap values; entries are
     * only added or replaced, never removed.
     */
    public static final HashMap cacheIcon = new HashMap();
    public Context mContext;
    public int mAlpha;
    public String mContentDescription = null;
    public int textItemWidth = 0;
    public int iconItemWidth = 0;
    public int position = 0;
    public int titleColor = 0;
    public int titleSize = 0;
    public Bitmap mIcon = null;
    public int mResId = 0;
    public ColorDrawable mBackground = null;

    // Renders the drawable into a bitmap and caches it under its resource id.
    public static Bitmap getBitmap(int resId, Context context) {
        Drawable drawable = context.getDrawable(resId);
        // Sized from the drawable's intrinsic size; a drawable that reports no intrinsic size (-1,
        // as a plain ColorDrawable does) makes createBitmap throw.
        Bitmap createBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        // Calling again with the same id replaces the earlier bitmap.
        cacheIcon.put(Integer.valueOf(resId), createBitmap);
        return createBitmap;
    }

    public Drawable getBackground() {
        return this.mBackground;
    }

    public Drawable getCircleBackground() {
        return null;
    }

    public String getContentDescription() {
        return this.mContentDescription;
    }

    public int getHeight() {
        return -1;
    }

    public int getIconAlpha() {
        return this.mAlpha;
    }

    public Bitmap getImage() {
        HashMap hashMap = cacheIcon;
        // Returns null when nothing is cached yet, or when mResId has no entry.
        if (hashMap != null && !hashMap.isEmpty()) {
            return (Bitmap) cacheIcon.get(Integer.valueOf(this.mResId));
        }
        return null;
    }

    public int getPosition() {
        return this.position;
    }

    public int getResId() {
        return this.mResId;
    }

    public String getText() {
        return null;
    }

    public int getTextAppearance() {
        return 0;
    }

    public int getTextSize() {
        return this.titleSize;
    }

    public int getTitleColor() {
        return this.titleColor;
    }

    public Typeface getTextTypeface() {
        return null;
    }

    // 0 = text item, 1 = icon item
    public int getType() {
        return this.mIcon == null ? 0 : 1;
    }

    public int getWeight() {
        return 0;
    }

    public int getWidth() {
        // The type comes from mIcon, not from the cache, so a cached bitmap alone does not make
        // this report iconItemWidth.
        return getType() == 0 ? this.textItemWidth : this.iconItemWidth;
    }

    public void setContentDescription(String contentDescription) {
        this.mContentDescription = contentDescription;
    }

    public void setIconColorResForAlpha(@ColorRes int colorRes) {
        // Keeps only the alpha channel of the resolved color, e.g. 0x80FFFFFF gives 128.
        this.mAlpha = Color.alpha(this.mContext.getColor(colorRes));
    }

    public void setIsHios(boolean isHios) {
        // Overwrites iconItemWidth with a pixel size from one of two dimensions, picked by the
        // flag.
        this.iconItemWidth = this.mContext.getResources().getDimensionPixelSize(isHios ? R.dimen.os_dimen_sm_icon_item_width_hios : R.dimen.os_dimen_sm_icon_item_width_xos);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setResId(int resId) {
        this.mResId = resId;
    }
}
