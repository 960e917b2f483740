/*
 * Builds the background drawable for a list item row from a type code, a shape selector passed as
 * cornerRadius and a divider flag. It sets a normal and a pressed drawable on the inherited touch
 * helper, then returns either the inherited getBackground() result or, for type 2, a separate
 * drawable for the selected state.
 */
package com.transsion.widgetslistitemlayout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.transsion.widgetsliquid.R;
import com.transsion.widgetslib.util.OSTouchBgHelper;
import com.transsion.widgetslib.util.Utils;

/**
 * Class: OSListItemBgHelper
 *
 */
public final class OSListItemBgHelper extends OSTouchBgHelper {

    public RectF mRectF;
    public float[] mRadii;
    public Path mPath;

    public OSListItemBgHelper(View view, Context context) {
        super(view, context);
    }

    /**
     * @param isUseRectShapeBg 是否使用实体rectShape作为背景
     */
    public final Drawable getItemBg(int type, int cornerRadius, boolean isUseRectShapeBg, ColorDrawable alphaBackground, boolean isShowDivide) {
        // The press colour comes from resources, but type 0 swaps it for transparent so pressing
        // shows no tint.
        int pressColor = ContextCompat.getColor(mContext, R.color.os_press_primary_color);
        if (type == 0) {
            pressColor = Color.TRANSPARENT;
        }

        if (isUseRectShapeBg) {
            int height;
            int inset;
            RectShape rect = new RectShape();
            Drawable drawableNormal = ContextCompat.getDrawable(mContext, R.drawable.os_list_item_view_bg_rectangle_normal);
            ShapeDrawable shapeDrawable = new ShapeDrawable(rect);
            shapeDrawable.getPaint().setColor(pressColor);
            // cornerRadius acts as a case selector, not a pixel size: values 1 and 3 give a press
            // fill with no insets, while 2 and any other value may leave a bottom inset for the
            // divider.
            if (cornerRadius == 1) {
                drawableNormal = new InsetDrawable(shapeDrawable, 0, 0, 0, 0);
            } else if (cornerRadius == 2) {
                // Example: with isShowDivide true and a divider dimension of 1.5 px, the cast
                // truncates to 1, so the press fill stops 1 px above the bottom edge; with
                // isShowDivide false the inset is 0.
                height = (isShowDivide) ? (int) mContext.getResources().getDimension(R.dimen.os_list_item_bottom_divide_height) : 0;
                inset = 0;
                drawableNormal = new InsetDrawable(shapeDrawable, 0, inset, 0, height);
            } else if (cornerRadius == 3) {
                drawableNormal = new InsetDrawable(shapeDrawable, 0, 0, 0, 0);
            } else {
                height = (isShowDivide) ? (int) mContext.getResources().getDimension(R.dimen.os_list_item_bottom_divide_height) : 0;
                inset = 0;
                drawableNormal = new InsetDrawable(shapeDrawable, 0, inset, 0, height);
            }

            // In both branches the normal state is the caller's alphaBackground; the branches
            // differ only in the press drawable.
            setDrawableNormal(alphaBackground);
            setDrawablePress(drawableNormal);
        } else {
            int colorSecondary = Utils.getAttrColor(mContext, com.transsion.widgetsliquid.R.attr.os_bg_secondary, R.color.os_bg_secondary_hios);
            Drawable drawableNormal = new ColorDrawable(colorSecondary);
            setDrawableNormal(alphaBackground);
            Resources.Theme theme = mContext.getTheme();
            TypedValue value = new TypedValue();
            int colorPrimary = Color.WHITE;
            // If the theme does not resolve OsBgPrimary, the base layer stays white.
            if (theme.resolveAttribute(com.transsion.widgetsliquid.R.attr.OsBgPrimary, value, true)) {
                colorPrimary = mContext.getColor(value.resourceId);
            }
            // Layers draw in array order, so the press colour sits over the primary colour; with
            // type 0 it is transparent and only the primary colour shows.
            Drawable[] drawable = {new ColorDrawable(colorPrimary), new ColorDrawable(pressColor)};
            LayerDrawable drawablePress = new LayerDrawable(drawable);
            setDrawablePress(drawablePress);
        }

        // For type 2 the drawable returned is a selector built here, not the helper background;
        // the normal and press drawables are still set on the helper above.
        if (type == 2) {
            // selector
            StateListDrawable stateListDrawable = new StateListDrawable();
            int[] stateSelected = new int[]{android.R.attr.state_selected};
            int color = ContextCompat.getColor(mContext, R.color.os_liv_selected);
            stateListDrawable.addState(stateSelected, new ColorDrawable(color));
            stateListDrawable.addState(new int[]{}, alphaBackground);
            return stateListDrawable;
        }
        // Called only after both drawables are set, so the result reflects this call's choices.
        return getBackground();
    }
}
