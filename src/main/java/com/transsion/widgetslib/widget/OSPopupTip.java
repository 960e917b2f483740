/*
 * Shows short tooltip popups anchored to a view, with an arrow that points back at the anchor.
 * show inflates the tooltip layout and attaches the arrow above, below or beside the text
 * container according to the gravity. It caps the width at a fraction of the screen width and the
 * height at the space getPopupMaxHeight finds next to the anchor, then shows a PopupWindow. Final
 * position, size, arrow translation and scale pivot are set later, inside the text view's outline
 * provider, once real sizes exist. showHorizontal does the same for side arrows. Both use a
 * scale-and-fade transition for enter and exit and let the close button dismiss the popup.
 */
package com.transsion.widgetslib.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.method.ScrollingMovementMethod;
import android.transition.TransitionValues;
import android.transition.Visibility;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.syretro.nebula.R;
import com.transsion.widgetslib.util.Utils;

import mifi.logging.CoroutineScopeFactory;

/**
 * Holds only static members and two constants, so each call builds and returns its own independent
 * PopupWindow.
 */
public class OSPopupTip {

    private static final String TAG = "OSPopupTip";
    /**
     * Length in milliseconds of both the appear and the disappear animator.
     */
    private static final int DURATION = 250;

    /**
     * Renders the drawable at its intrinsic size into a new ARGB_8888 bitmap, rotated by degree
     * about its center. The bitmap is the bounding box of the rotated rectangle, so a 20x10
     * drawable at 90 degrees gives a 10x20 bitmap. The intrinsic width and height must be
     * positive, because Bitmap.createBitmap rejects zero or negative sizes.
     */
    public static Bitmap drawableToBitmap2(Drawable drawable, float degree) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();

        RectF rectOri = new RectF();
        rectOri.set(0, 0, w, h);

        RectF rectRotate = new RectF();

        // Any multiple of 360, including 0 and -360, skips the matrix. Negative angles such as -90
        // still rotate, because -90 % 360 is -90.
        boolean needRotate = (degree % 360f != 0);
        if (needRotate) {
            Matrix matrix = new Matrix();
            matrix.setRotate(degree);
            // mapRect rotates about the origin, so rectRotate may have negative coordinates. Only
            // its width and height are used afterwards.
            matrix.mapRect(rectRotate, rectOri);
        } else {
            rectRotate.set(rectOri);
        }

        // The float size is truncated. A 20x10 drawable at 45 degrees has a bounding box of about
        // 21.2 square, which gives a 21x21 bitmap.
        Bitmap bitmap = Bitmap.createBitmap((int) rectRotate.width(), (int) rectRotate.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        if (needRotate) {
            // Adds anti-aliasing and bitmap filtering so the edges of the rotated drawable are
            // smoothed.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
            // Applies to any angle that is not a multiple of 180, for example 90 or 45. The canvas
            // shifts by half the size change so the original center lands on the bitmap center.
            // For 20x10 at 90 degrees the shift is (-5, 5), which moves center (10, 5) to (5, 10).
            // A 180-degree turn keeps the size, so no shift is needed.
            if (degree % 180f != 0) {
                canvas.translate((rectRotate.width() - rectOri.width()) / 2f, (rectRotate.height() - rectOri.height()) / 2f);
            }

            // Rotates about the original center after the shift, so the drawable turns in place
            // inside the enlarged or swapped box.
            canvas.rotate(degree, rectOri.centerX(), rectOri.centerY());
        }

        // Bounds stay at the unrotated size; the canvas transform alone does the rotation.
        drawable.setBounds(0, 0, (int) rectOri.width(), (int) rectOri.height());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns null below API 29, where Display.getCutout does not exist, and when the view has no
     * display because it is not attached.
     */
    @Nullable
    private static DisplayCutout getCutout(View anchorView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null;
        }
        Display display = anchorView.getDisplay();
        return display == null ? null : display.getCutout();
    }

    private static int getSafeInsetLeft(View anchorView) {
        DisplayCutout cutout = getCutout(anchorView);
        // Gives 0 when there is no cutout, so the side-popup width math in show subtracts nothing.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? cutout != null ? cutout.getSafeInsetLeft() : 0 : 0;
    }

    private static int getSafeInsetRight(View anchorView) {
        DisplayCutout cutout = getCutout(anchorView);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? cutout != null ? cutout.getSafeInsetRight() : 0 : 0;
    }

    /**
     * Returns the vertical room a popup of this gravity has next to the anchor, never negative,
     * and 0 for a null anchor. Screen height comes from the default display's metrics. Gravity is
     * matched by exact equality, so a value such as BOTTOM|START falls into the last branch.
     */
    public static int getPopupMaxHeight(View anchorView, int gravity, int yOff) {
        if (anchorView == null) {
            return 0;
        }
        Context context = anchorView.getContext();
        Resources resources = context.getResources();
        DisplayMetrics resMetrics = resources.getDisplayMetrics();
        String[] identifyId = Utils.mOsType;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        Resources res = context.getResources();
        int statusBarHeight = res.getDimensionPixelSize(res.getIdentifier("status_bar_height",
                "dimen", "android"));

        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int navigationBarHeight = resources.getDimensionPixelSize(resourceId);
        // 6dp gap between the anchor and the popup; at density 3 this is 18px.
        int offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, resMetrics);
        int popMaxHeight;
        int[] locationArr = new int[2];
        anchorView.getLocationOnScreen(locationArr);
        // For popups below the anchor: screen height minus the anchor's bottom edge, the gap and
        // yOff. With screen 2400, anchor y 2000, anchor height 100 and gap 18, the result is 282.
        if (gravity == Gravity.BOTTOM || gravity == (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                || gravity == (Gravity.BOTTOM | Gravity.END)) {
            int anchorViewY = locationArr[1];
            popMaxHeight = screenHeight - (anchorViewY + anchorView.getHeight() + offset + yOff);
        } else if (gravity == Gravity.TOP || gravity == (Gravity.TOP | Gravity.CENTER_HORIZONTAL)
                || gravity == (Gravity.TOP | Gravity.END)) {

            // For popups above the anchor: space from the status bar down to the anchor's top,
            // less the gap. With anchor y 300, status bar 72 and gap 18, the result is 210. A
            // positive yOff adds to it.
            popMaxHeight = locationArr[1] + yOff - offset - statusBarHeight;
        } else {
            // Side gravities and any other value get the whole height below the status bar.
            popMaxHeight = screenHeight - statusBarHeight;
        }
        // Clamps to 0 when the anchor is off the available area. show and showHorizontal skip
        // setMaxHeight when the cap is 0.
        popMaxHeight = Math.max(popMaxHeight, 0);
        return popMaxHeight;
    }

    @Nullable
    public static PopupWindow show(View anchorView, String msg, int gravity) {
        // Shortcut for show with zero x and y offsets.
        return show(anchorView, msg, gravity, 0, 0);
    }

    @Nullable
    public static PopupWindow showLeft(View anchorView, String msg) {
        // Shortcut with zero offsets. The arrow sits on the popup's left edge.
        return showLeft(anchorView, msg, 0, 0);
    }

    @Nullable
    public static PopupWindow showRight(View anchorView, String msg) {
        // Shortcut with zero offsets. The arrow sits on the popup's right edge.
        return showRight(anchorView, msg, 0, 0);
    }

    @Nullable
    public static PopupWindow showLeft(View anchorView, String msg, int xoff, int yOff) {
        // Passes left = true, so the arrow is aligned to the popup's left edge and the text is
        // placed right of it.
        return showHorizontal(anchorView, msg, xoff, yOff, true);
    }

    @Nullable
    public static PopupWindow showRight(View anchorView, String msg, int xoff, int yOff) {
        // Passes left = false, so the arrow is aligned to the right and turned 180 degrees.
        return showHorizontal(anchorView, msg, xoff, yOff, false);

    }

    /**
     * Adds the height of every laid-out line to the top and bottom padding. This measures the full
     * content even when setMaxHeight has capped the view and it scrolls. Before layout
     * getLineCount is 0, so only the padding is returned.
     */
    private static int getTextActualHeight(TextView text) {
        int paddingTopAndBottom = text.getPaddingTop() + text.getPaddingBottom();
        int lineHeight = 0;
        int lineNum = text.getLineCount();
        Rect bounds = new Rect();
        for (int i = 0; i < lineNum; i++) {
            bounds.setEmpty();
            text.getLineBounds(i, bounds);
            lineHeight += bounds.height();
        }
        return paddingTopAndBottom + lineHeight;
    }

    /**
     * Registers a one-shot listener for the content view's next global layout. If the text plus
     * arrow is taller than maxPopupHeight, it shrinks the text once by 2px. For example, with a
     * cap of 300, text 280 and arrow 30, the total is 310, so a 42px font becomes 40px.
     */
    private static void setTextExceedSize(PopupWindow popupWindow, TextView text, int maxPopupHeight, View popupArrow) {
        popupWindow.getContentView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself first, so the relayout caused by the size change does not run it
                // again. The shrink therefore happens at most once per popup.
                popupWindow.getContentView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int contentHeight = popupWindow.getContentView().getHeight();
                // A zero height means the content has not been laid out yet, so line bounds would
                // be meaningless; nothing changes then.
                if (contentHeight > 0) {
                    int textActualHeight = getTextActualHeight(text);
                    int arrowHeight = popupArrow.getHeight();
                    // prevent text from exceeding the screen
                    if (textActualHeight + arrowHeight > maxPopupHeight) {
                        // getTextSize returns pixels, so the new size is set in COMPLEX_UNIT_PX to
                        // keep the same unit.
                        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() - 2.0f);
                    }
                }
            }
        });
    }

    /**
     * @param anchorView The view that the popup should be anchored to.
     */
    @Nullable
    public static PopupWindow show(View anchorView, String msg, int gravity, int xoff, int yoff) {

        // No anchor means there is no context or position, so nothing is shown and null is
        // returned.
        if (anchorView == null) {
            return null;
        }

        // Under RTL, the horizontal offsets and arrow translations below are mirrored.
        boolean isRTL = (anchorView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
        Context context = anchorView.getContext();
        Resources resources = context.getResources();
        DisplayMetrics resMetrics = resources.getDisplayMetrics();

        // Two width fractions: one for popups aligned to an anchor edge, one for centered and side
        // popups. With a screen width of 1080 and a fraction of 0.5, the cap is 540px.
        float popupTipMaxWidthValue = Utils.getFloatValue(R.dimen.os_pop_tip_slide_width_weight, context);
        float popupTipMaxWidthValueSpaceCenter = Utils.getFloatValue(R.dimen.os_pop_tip_center_width_weight, context);

        int screenWidth = Utils.getScreenWidth(context);
        // Gap between anchor and popup; 6dp, or 18px at density 3.
        int arrowOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0f, resMetrics);
        // Corner radius of the text outline. It is also the minimum distance kept between the
        // arrow and a popup edge, so the arrow never sits on a rounded corner.
        int textRoundRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, resMetrics);
        // Minimum distance from the screen edges; 8dp, or 24px at density 3.
        int popupExtraMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, resMetrics);
        float f = (float) screenWidth;
        // Computed before inflation from the caller's gravity and yoff. It is later used as the
        // text height cap and the popup height cap.
        int popupMaxHeight = getPopupMaxHeight(anchorView, gravity, yoff);
        int popupMaxWidth = (int) (f * popupTipMaxWidthValue);

        // Inflated without a parent. The casts to RelativeLayout.LayoutParams below rely on the
        // arrow and the text container being children of a RelativeLayout in this layout.
        @SuppressLint("InflateParams") View layout = View.inflate(context, R.layout.os_popup_tip_layout, null);
        int maxWidthSpaceCenter = (int) (popupTipMaxWidthValueSpaceCenter * f);
        RelativeLayout.LayoutParams layoutParams = null;
        View popupArrow = layout.findViewById(R.id.os_popup_tip_arrow);
        TextView text = layout.findViewById(R.id.os_popup_tip_text);
        ImageView closeBtn = layout.findViewById(R.id.os_popup_tip_close);
        RelativeLayout textFather = layout.findViewById(R.id.os_popup_tip_text_father);
        //arrow up,popUp BOTTOM
        if (gravity == Gravity.BOTTOM || gravity == (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                || gravity == (Gravity.BOTTOM | Gravity.END)) {

            // A centered popup below the anchor centers the arrow horizontally and uses the
            // centered width cap.
            if (gravity == (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) popupArrow.getLayoutParams();
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                popupMaxWidth = maxWidthSpaceCenter;
                popupArrow.setLayoutParams(lp);
            }

            // The text container sits below the arrow, so the arrow is on top, pointing up at the
            // anchor.
            layoutParams = (RelativeLayout.LayoutParams) textFather.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, R.id.os_popup_tip_arrow);
        }
        //arrow down,popUp TOP
        if (gravity == Gravity.TOP || gravity == (Gravity.TOP | Gravity.CENTER_HORIZONTAL)
                || gravity == (Gravity.TOP | Gravity.END)) {
            // For popups above the anchor, the arrow is pinned to the bottom and turned 180
            // degrees to point down. The text container goes above it.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) popupArrow.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

            if (gravity == (Gravity.TOP | Gravity.CENTER_HORIZONTAL)) {
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                popupMaxWidth = maxWidthSpaceCenter;
            }

            popupArrow.setLayoutParams(lp);
            popupArrow.setRotation(180.0f);

            layoutParams = (RelativeLayout.LayoutParams) textFather.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.os_popup_tip_arrow);
        }

        // arrow right
        if (gravity == (Gravity.START | Gravity.CENTER_VERTICAL)) {

            // The popup sits at the anchor's start, so the arrow is at the popup's end. The arrow
            // drawable is baked into a bitmap turned 90 degrees. The layout width and height read
            // the height and width dimensions the other way round to match the turned shape. A
            // missing drawable aborts with null.
            @SuppressLint("UseCompatLoadingForDrawables") Drawable drawable = context.getDrawable(R.drawable.os_popup_tip_arrow);
            if (drawable == null) {
                return null;
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) popupArrow.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
            lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            lp.width = resources.getDimensionPixelOffset(R.dimen.os_popup_tip_arrow_height);
            lp.height = resources.getDimensionPixelOffset(R.dimen.os_popup_tip_arrow_width);
            popupArrow.setLayoutParams(lp);
            popupArrow.setBackground(new BitmapDrawable(resources, drawableToBitmap2(drawable, 90.0f)));

            layoutParams = (RelativeLayout.LayoutParams) textFather.getLayoutParams();
            layoutParams.addRule(RelativeLayout.START_OF, R.id.os_popup_tip_arrow);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // Side popups use the centered width cap.
            popupMaxWidth = maxWidthSpaceCenter;
        }

        // arrow left
        if (gravity == (Gravity.END | Gravity.CENTER_VERTICAL)) {

            // Mirror of the branch above. The arrow is at the popup's start, the drawable is
            // turned -90 degrees, and the text is placed after it.
            @SuppressLint("UseCompatLoadingForDrawables") Drawable drawable = context.getDrawable(R.drawable.os_popup_tip_arrow);
            if (drawable == null) {
                return null;
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) popupArrow.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
            lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            lp.width = resources.getDimensionPixelOffset(R.dimen.os_popup_tip_arrow_height);
            lp.height = resources.getDimensionPixelOffset(R.dimen.os_popup_tip_arrow_width);
            popupArrow.setLayoutParams(lp);
            popupArrow.setBackground(new BitmapDrawable(resources, drawableToBitmap2(drawable, -90.0f)));

            layoutParams = (RelativeLayout.LayoutParams) textFather.getLayoutParams();
            layoutParams.addRule(RelativeLayout.END_OF, R.id.os_popup_tip_arrow);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            popupMaxWidth = maxWidthSpaceCenter;
        }

        // Only eight exact gravity values set layoutParams: BOTTOM, TOP, each alone or combined
        // with CENTER_HORIZONTAL or END, and START or END combined with CENTER_VERTICAL. Any other
        // value returns null without showing anything.
        if (layoutParams == null) {
            return null;
        }

        textFather.setLayoutParams(layoutParams);

        text.setText(msg);
        // Lets the text scroll when setMaxHeight below cuts it short.
        text.setMovementMethod(ScrollingMovementMethod.getInstance());

        if (popupMaxHeight > 0) {
            // The cap applies to the text's content area, so the padding is subtracted. It is
            // skipped when the padding uses up the available height.
            int maxHeight = popupMaxHeight - text.getPaddingTop() - text.getPaddingBottom();
            if (maxHeight > 0) {
                text.setMaxHeight(maxHeight);
            }
        }

        // text width plus horizontal padding
        int paddingStartAndEnd = text.getPaddingStart() + text.getPaddingEnd();
        // Width of the message on a single line plus padding. With text 300 and padding 48, the
        // popup is 348 wide under an 864 cap. A 2000px message is capped at 864 and wraps.
        int adjustedWidth = (int) (text.getPaint().measureText(msg) + paddingStartAndEnd);
        int popupWidth = Math.min(adjustedWidth, popupMaxWidth);

        int textRemainSpace = popupMaxWidth - paddingStartAndEnd;
        // Reports the width inputs and the chosen width under TAG through CoroutineScopeFactory.v.
        CoroutineScopeFactory.v(TAG, "showPopupTip, textRemainSpace: " + textRemainSpace + ", popupWidthTmp: " + adjustedWidth + ", popupWidthMax: " + popupMaxWidth + ", popupWidth: " + popupWidth);

        // Width is fixed at the computed value and height wraps the content. The outline provider
        // later replaces both through update.
        PopupWindow popupWindow = new PopupWindow(layout, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An argument-less ColorDrawable is transparent, so only the layout's own drawing shows.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setContentView(layout);
        // With overlap, drop-down offsets are measured from the anchor's top edge. That is why the
        // later update calls add the anchor height to y to place the popup below it.
        popupWindow.setOverlapAnchor(true);
        popupWindow.setOutsideTouchable(true);

        // Registered before the popup is shown, so it runs on the popup's first layout.
        setTextExceedSize(popupWindow, text, popupMaxHeight, popupArrow);

        // Grows the whole layout from zero scale and full transparency, and reverses this on exit.
        // The growth point is the pivot that the outline provider sets next to the arrow.
        Visibility visibility = new Visibility() {
            @Override
            public Animator onAppear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
                ObjectAnimator popupWindowAnim = ObjectAnimator.ofPropertyValuesHolder(layout,
                        PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f),
                        PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f),
                        PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f));
                popupWindowAnim.setDuration(DURATION);
                popupWindowAnim.setInterpolator(AnimationUtils.loadInterpolator(context, R.anim.os_popup_tip_interpolator));
                return popupWindowAnim;
            }

            @Override
            public Animator onDisappear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
                ObjectAnimator popupWindowAnim = ObjectAnimator.ofPropertyValuesHolder(layout,
                        PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0f),
                        PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0f),
                        PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f));
                popupWindowAnim.setDuration(DURATION);
                popupWindowAnim.setInterpolator(AnimationUtils.loadInterpolator(context,
                        R.anim.os_popup_tip_interpolator));
                return popupWindowAnim;
            }
        };

        // The same transition object serves both directions; Visibility calls onAppear or
        // onDisappear as needed.
        popupWindow.setEnterTransition(visibility);
        popupWindow.setExitTransition(visibility);
        // Without clipping, the computed coordinates are used as given, even if they extend past
        // the screen.
        popupWindow.setClippingEnabled(false);

        // Popups above the anchor need their height before placement. The layout is measured at
        // the exact popup width with unlimited height and shown at an absolute position.
        if (gravity == Gravity.TOP || gravity == (Gravity.TOP | Gravity.CENTER_HORIZONTAL)
                || gravity == (Gravity.TOP | Gravity.END)) {
            int mw = android.view.View.MeasureSpec.makeMeasureSpec(popupWidth, android.view.View.MeasureSpec.EXACTLY);
            int mh = android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED);
            layout.measure(mw, mh);

            // The measured height is capped at the room that getPopupMaxHeight found above the
            // anchor.
            int popHeight = Math.min(layout.getMeasuredHeight(), popupMaxHeight);
            int softLine;
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);

            int anchorViewX = location[0];
            int anchorViewY = location[1];

            Resources res = context.getResources();
            int statusBarHeight = res.getDimensionPixelSize(res.getIdentifier("status_bar_height",
                    "dimen", "android"));
            // Room between the status bar and the anchor's top, less the gap. With anchor y 300,
            // status bar 72 and gap 18, it is 210. A measured 400 then uses 210, so yy = 300 -
            // (210 + 18) = 72, exactly at the status bar's edge.
            int popHeightMaxLine = anchorViewY - statusBarHeight - arrowOffset;

            if (popHeightMaxLine > 0 && popHeight > popHeightMaxLine) {
                softLine = popHeightMaxLine;
            } else {
                softLine = popHeight;
            }

            int xx;
            int yy;
            int xOffset = 0;
            int availableWidth = screenWidth;
            // Start-aligned. An anchor closer to the left edge than the margin pushes the popup
            // right. For anchor x 10 and margin 24, xOffset is 14 and xx is 24.
            if (gravity == Gravity.TOP) {
                // drop-off area remaining size less than popupExtraMargin needs to calculate the drop-off value
                int widthLocation;
                if (anchorViewX < popupExtraMargin) {
                    xOffset = popupExtraMargin - anchorViewX;
                }
                widthLocation = anchorViewX + xOffset;

                xx = widthLocation + xoff;

            } else if (gravity == (Gravity.TOP | Gravity.CENTER_HORIZONTAL)) {
                // recalculate x if gravity is center
                int relativeStartX = (anchorView.getWidth() - popupWidth) / 2;
                xx = anchorViewX + xoff + relativeStartX;
                if (xx < popupExtraMargin) {
                    xx = popupExtraMargin;
                }
                availableWidth = screenWidth - popupExtraMargin;
                if (xx + popupWidth > availableWidth) {
                    xx = availableWidth - popupWidth;
                }
            } else {
                // the overflow offset is applied in the opposite direction when RTL
                int overFlow = anchorView.getWidth() + anchorViewX + popupExtraMargin;
                int popToScreenMax = screenWidth;
                // start overflow value
                int overFlowStart = 0;
                if (overFlow > popToScreenMax && !Utils.isActivityEmbedded(context)) {
                    overFlowStart = overFlow - popToScreenMax;
                }
                int extraSpace = popupWidth - anchorView.getWidth() + overFlowStart;
                xx = isRTL ? anchorViewX + xoff + extraSpace : anchorViewX + xoff - extraSpace;
            }

            // Puts the popup's bottom one gap above the anchor's top; yoff shifts it further.
            yy = anchorViewY - (softLine + arrowOffset) + yoff;

            popupWindow.setOverlapAnchor(false);

            // Gravity 0 (NO_GRAVITY) makes xx and yy offsets from the top-left corner.
            popupWindow.showAtLocation(anchorView, 0, xx, yy);

        } else {
            // Popups below or beside the anchor are first dropped under it. The outline provider
            // then moves them to their final place.
            popupWindow.showAsDropDown(anchorView, xoff, yoff);
        }

        // Clips the text background to the rounded outline below.
        text.setClipToOutline(true);
        // getOutline runs when the outline is computed after layout. Besides the rounded
        // rectangle, it calls update each time to size and place the popup and its arrow for the
        // gravity, using sizes that only exist after layout.
        text.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), textRoundRadius);
                int height = popupMaxHeight;
                // Before layout the height is a placeholder of 1. After layout it is the text
                // content plus the arrow, capped at popupMaxHeight: text 250 and arrow 30 under a
                // cap of 210 give 210.
                int measuredHeightTmp = layout.getHeight() > 0
                        ? getTextActualHeight(text) + popupArrow.getHeight()
                        : 1;
                int popupWindowMeasuredHeight = measuredHeightTmp > height ? height : measuredHeightTmp;

                // Below, start-aligned. y is the anchor height plus the gap, counted from the
                // anchor's top because of overlapAnchor. x is pushed right if the anchor is closer
                // than the margin to the left edge.
                if (gravity == Gravity.BOTTOM) {
                    int[] location = new int[2];
                    anchorView.getLocationOnScreen(location);

                    int xOff = 0;

                    if (location[0] < popupExtraMargin) {
                        xOff = popupExtraMargin - location[0];
                    }
                    popupWindow.update(anchorView, xoff + xOff, anchorView.getHeight() + arrowOffset + yoff,
                            popupWidth, popupWindowMeasuredHeight);

                    // Centers the arrow under the anchor, corrected by the push, and keeps it at
                    // least one corner radius in. An 80 anchor with a 30 arrow gives 25, which a
                    // 36 radius raises to 36.
                    int arrowRelativeToTextRemain = (anchorView.getWidth() - popupArrow.getWidth()) / 2 - xOff;
                    int arrowLimit = textRoundRadius;
                    if (arrowRelativeToTextRemain < textRoundRadius) {
                        arrowRelativeToTextRemain = arrowLimit;
                    }

                    float translationX = isRTL ? -arrowRelativeToTextRemain : arrowRelativeToTextRemain;
                    popupArrow.setTranslationX(translationX);
                    // Scaling grows from the arrow. RTL uses the arrow's laid-out x; LTR uses its
                    // translation plus half its width.
                    layout.setPivotX(isRTL ? popupArrow.getX() : popupArrow.getTranslationX() + (popupArrow.getWidth() / 2.0f));
                    // The arrow is on top, so scaling starts from the top edge.
                    layout.setPivotY(0.0f);
                }
                if (gravity == (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)) {
                    // Centers the popup under the anchor. xSpace is negative when the popup is
                    // wider, and it is negated under RTL. Scaling grows from the top center.
                    int xSpace = (anchorView.getWidth() - popupWidth) / 2;
                    int xValue = isRTL ? -xSpace : xSpace;
                    popupWindow.update(anchorView, xValue + xoff, anchorView.getHeight() + arrowOffset + yoff,
                            popupWidth, popupWindowMeasuredHeight);

                    layout.setPivotX(layout.getWidth() / 2.0f);
                    layout.setPivotY(0.0f);
                }
                if (gravity == (Gravity.BOTTOM | Gravity.END)) {
                    int[] location = new int[2];
                    anchorView.getLocationOnScreen(location);
                    int spaceX = anchorView.getWidth();
                    // End-aligned below. The popup moves back by its extra width over the anchor:
                    // left in LTR, the other way in RTL.
                    int separationX = popupWidth - spaceX;
                    int xSeparation = separationX;
                    if (isRTL) {
                        popupWindow.update(anchorView, xSeparation + xoff, anchorView.getHeight() + arrowOffset + yoff,
                                popupWidth, popupWindowMeasuredHeight);
                    } else {
                        popupWindow.update(anchorView, -xSeparation + xoff, anchorView.getHeight() + arrowOffset + yoff,
                                popupWidth, popupWindowMeasuredHeight);
                    }

                    // Places the arrow under the anchor's center, measured from the popup's end,
                    // and keeps it at least one radius from the right edge. Popup 300, arrow 30
                    // and anchor 80 give 245, which a layout width of 300 limits to 234.
                    int arrowTranslation = popupWidth - popupArrow.getWidth() - (anchorView.getWidth() - popupArrow.getWidth()) / 2;
                    int arrowLimit = layout.getWidth() - popupArrow.getWidth() - textRoundRadius;
                    arrowTranslation = Math.min(arrowTranslation, arrowLimit);
                    arrowTranslation = isRTL ? -arrowTranslation : arrowTranslation;

                    popupArrow.setTranslationX(arrowTranslation);
                    layout.setPivotX(isRTL ? popupArrow.getX() : popupArrow.getTranslationX() + (popupArrow.getWidth() / 2.0f));
                    layout.setPivotY(0.0f);
                }

                // Start-aligned above. x and y are recomputed from the real height so the popup's
                // bottom is one gap above the anchor. In landscape, the anchor x is its position
                // in the window rather than on screen.
                if (gravity == Gravity.TOP) {
                    int[] location = new int[2];
                    anchorView.getLocationOnScreen(location);
                    int[] anchorViewPos = new int[2];
                    anchorView.getLocationInWindow(anchorViewPos);

                    int anchorViewX = Utils.isScreenLandscape(context) ? anchorViewPos[0] : location[0];
                    int anchorViewY = location[1];
                    int x, y;

                    int overFlow = anchorViewX + anchorView.getWidth() + popupExtraMargin;
                    int popToScreenMax = screenWidth;
                    int overFlowStart = 0;
                    if (overFlow > popToScreenMax && !Utils.isActivityEmbedded(context)) {
                        overFlowStart = overFlow - popToScreenMax;
                    }

                    int tmp = popupWidth - anchorView.getWidth() + overFlowStart;
                    // LTR starts at the anchor's x. RTL shifts left by the extra width and any
                    // overflow past the screen edge, so the ends line up.
                    x = isRTL ? anchorViewX + xoff - tmp : anchorViewX + xoff;
                    y = anchorViewY - (arrowOffset + popupWindowMeasuredHeight) + yoff;

                    // This update form takes absolute coordinates, unlike the anchored form used
                    // for popups below.
                    popupWindow.update(x, y, popupWidth, popupWindowMeasuredHeight);

                    int limitWidthToArrow = (anchorView.getWidth() - popupArrow.getWidth()) / 2;
                    int arrowLimit = textRoundRadius;
                    // keep the arrow clear of the rounded corner
                    if (limitWidthToArrow < arrowLimit) {
                        limitWidthToArrow = arrowLimit;
                    }
                    float translationX = isRTL ? -limitWidthToArrow : limitWidthToArrow;
                    popupArrow.setTranslationX(translationX);
                    layout.setPivotX(isRTL ? popupArrow.getX() : popupArrow.getTranslationX() + (popupArrow.getWidth() / 2.0f));
                    // The arrow is at the bottom, so scaling grows from there.
                    layout.setPivotY(layout.getHeight());
                }

                // Centered above. x is recomputed and kept inside the margins. The arrow is then
                // moved from the popup's center toward the anchor's center.
                if (gravity == (Gravity.TOP | Gravity.CENTER_HORIZONTAL)) {
                    int[] location = new int[2];
                    anchorView.getLocationOnScreen(location);
                    int[] anchorViewPos = new int[2];
                    anchorView.getLocationInWindow(anchorViewPos);

                    int anchorViewX = Utils.isScreenLandscape(context) ? anchorViewPos[0] : location[0];
                    int anchorViewY = location[1];
                    int relativeStartX = (anchorView.getWidth() - popupWidth) / 2;
                    int x, y = anchorViewY - (arrowOffset + popupWindowMeasuredHeight) + yoff;
                    x = anchorViewX + xoff + relativeStartX;

                    if (x < popupExtraMargin) {
                        x = popupExtraMargin;
                    }
                    if (x + popupWidth > screenWidth - popupExtraMargin) {
                        x = screenWidth - popupExtraMargin - popupWidth;
                    }
                    popupWindow.update(x, y, popupWidth, popupWindowMeasuredHeight);
                    // move the arrow toward the anchor center, clamped within the popup
                    int xArrowOffset = anchorViewX + anchorView.getWidth() / 2 - (x + popupWidth / 2);
                    xArrowOffset = Math.max(-(popupWidth / 2 - popupArrow.getWidth() / 2 - textRoundRadius),
                            Math.min((popupWidth / 2 - popupArrow.getWidth() / 2 - textRoundRadius), xArrowOffset));
                    popupArrow.setTranslationX(xArrowOffset);
                    layout.setPivotX(layout.getWidth() / 2.0f + xArrowOffset);
                    layout.setPivotY(layout.getHeight());
                }

                // End-aligned above, mirrored from the start-aligned branch. The arrow adds the
                // overflow shift so it still points at the anchor after the popup moves left.
                if (gravity == (Gravity.TOP | Gravity.END)) {
                    int[] location = new int[2];
                    anchorView.getLocationOnScreen(location);
                    int[] anchorViewPos = new int[2];
                    anchorView.getLocationInWindow(anchorViewPos);

                    int anchorViewX = Utils.isScreenLandscape(context) ? anchorViewPos[0] : location[0];
                    int anchorViewY = location[1];
                    int overFlow = anchorViewX + anchorView.getWidth() + popupExtraMargin;
                    int popToScreenMax = screenWidth;
                    int overFlowStart = 0;
                    if (overFlow > popToScreenMax && !Utils.isActivityEmbedded(context)) {
                        overFlowStart = overFlow - popToScreenMax;
                    }
                    int tmp = popupWidth - anchorView.getWidth() + overFlowStart;
                    int x = isRTL ? anchorViewX + xoff : anchorViewX + xoff - tmp;
                    int y = anchorViewY - (arrowOffset + popupWindowMeasuredHeight) + yoff;
                    popupWindow.update(x, y, popupWidth, popupWindowMeasuredHeight);

                    int arrowTranslation = popupWidth - popupArrow.getWidth() - (anchorView.getWidth() - popupArrow.getWidth()) / 2 + overFlowStart;
                    int arrowLimit = layout.getWidth() - popupArrow.getWidth() - textRoundRadius;
                    arrowTranslation = Math.min(arrowTranslation, arrowLimit);
                    arrowTranslation = isRTL ? -arrowTranslation : arrowTranslation;

                    popupArrow.setTranslationX(arrowTranslation);
                    layout.setPivotX(isRTL ? popupArrow.getX() : popupArrow.getTranslationX() + (popupArrow.getWidth() / 2.0f));
                    layout.setPivotY(layout.getHeight());
                }

                // Popup at the anchor's start. Its width is the room left of the anchor minus two
                // margins and the left safe inset, capped at the centered width. Half a margin is
                // added, and the result is limited to the content plus the arrow. With anchor x
                // 500 and margin 24, the room is 452, plus 12 is 464, which a 330 content limits
                // to 330. x is then -(18 + 330), and y centers the popup on the anchor.
                if (gravity == (Gravity.START | Gravity.CENTER_VERTICAL)) {
                    int[] location = new int[2];
                    anchorView.getLocationOnScreen(location);
                    int startLeftPredictWidth = Math.min(location[0] - popupExtraMargin * 2 - getSafeInsetLeft(view),
                            maxWidthSpaceCenter);

                    // add half of the margin
                    int leftTotalWidth = (int) (startLeftPredictWidth + popupExtraMargin * 0.5f);
                    // calculate using the smaller between predict value and content width
                    leftTotalWidth = Math.min(leftTotalWidth, popupWidth + popupArrow.getWidth());
                    popupWindow.update(anchorView, -(arrowOffset + leftTotalWidth) + xoff, (anchorView.getHeight() - popupWindowMeasuredHeight) / 2 + yoff, leftTotalWidth, popupWindowMeasuredHeight);

                    // Scaling grows from the end edge's middle, where the arrow is.
                    layout.setPivotX(layout.getWidth());
                    layout.setPivotY(layout.getHeight() / 2.0f);
                }
                // Mirror of the branch above, using the room right of the anchor and the right
                // safe inset. The popup starts one gap past the anchor's end, and scaling grows
                // from the start edge's middle.
                if (gravity == (Gravity.END | Gravity.CENTER_VERTICAL)) {
                    int[] location = new int[2];
                    anchorView.getLocationOnScreen(location);
                    int endRightPredictWidth = Math.min(screenWidth - (location[0] + anchorView.getWidth()) - popupExtraMargin * 2 -
                            getSafeInsetRight(view), maxWidthSpaceCenter);

                    // add half of the margin
                    int horizontalTotalWidth = (int) (endRightPredictWidth + popupExtraMargin * 0.5f);
                    // calculate using the smaller between predict value and content width
                    horizontalTotalWidth = Math.min(horizontalTotalWidth, popupWidth + popupArrow.getWidth());
                    popupWindow.update(anchorView, anchorView.getWidth() + arrowOffset + xoff, (anchorView.getHeight() - popupWindowMeasuredHeight) / 2 + yoff, horizontalTotalWidth, popupWindowMeasuredHeight);

                    layout.setPivotX(0.0f);
                    layout.setPivotY(layout.getHeight() / 2.0f);
                }

            }
        });

        // The close button may be absent from the layout. Dismissing runs the exit transition.
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
        }

        return popupWindow;
    }

    /**
     * @param anchorView The view that the popup should be anchored to.
     */
    @Nullable
    public static PopupWindow showHorizontal(View anchorView, String msg, int xoff, int yOff, boolean left) {
        if (anchorView == null) {
            return null;
        }

        Context context = anchorView.getContext();
        Resources resources = context.getResources();
        DisplayMetrics resMetrics = resources.getDisplayMetrics();
        boolean isRTL = (anchorView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);

        // horizontal space container width percentage
        float popupTipMaxWidthValue = Utils.getFloatValue(R.dimen.os_pop_tip_slide_width_weight, context);

        int screenWidth = Utils.getScreenWidth(context);
        int arrowOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0f, resMetrics);
        int textRoundRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, resMetrics);
        int popupMaxWidth = (int) (screenWidth * popupTipMaxWidthValue);
        // The arrow is sized directly at 8dp by 13dp; only the right-side arrow is turned.
        int arrowDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, resMetrics);
        int arrowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13.0f, resMetrics);

        @SuppressLint("InflateParams") View layout = View.inflate(context, R.layout.os_popup_tip_layout, null);
        View popupArrow = layout.findViewById(R.id.os_popup_tip_arrow);
        TextView text = layout.findViewById(R.id.os_popup_tip_text);
        ImageView closeBtn = layout.findViewById(R.id.os_popup_tip_close);
        RelativeLayout textFather = layout.findViewById(R.id.os_popup_tip_text_father);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textFather.getLayoutParams();
        if (left) {
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.os_popup_tip_arrow);
        } else {
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.os_popup_tip_arrow);
        }
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        textFather.setLayoutParams(layoutParams);

        text.setText(msg);
        text.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Gravity.START reaches the last branch of getPopupMaxHeight, so the cap is the screen
        // height minus the status bar.
        int popupMaxHeight = getPopupMaxHeight(anchorView, Gravity.START, 0);
        int maxHeight = popupMaxHeight - text.getPaddingTop() - text.getPaddingBottom();
        if (maxHeight > 0) {
            text.setMaxHeight(maxHeight);
        }

        // Uses a resource already drawn sideways. The right-edge arrow is then turned 180 degrees
        // to point the other way.
        popupArrow.setBackgroundResource(R.drawable.os_popup_tip_arrow_90);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) popupArrow.getLayoutParams();
        if (left) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        } else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        }
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        lp.width = arrowDp;
        lp.height = arrowHeight;
        popupArrow.setLayoutParams(lp);

        if (!left) {
            popupArrow.setRotation(180.0f);
        }

        // text width plus horizontal padding
        int paddingStartAndEnd = text.getPaddingStart() + text.getPaddingEnd();
        int paddingHorizontal = context.getResources().getDimensionPixelSize(R.dimen.os_space200) * 2;

        // The width is the smallest of three values: single-line content plus padding and arrow,
        // room on screen beside the anchor (reduced by |xoff|), and the screen-fraction cap. With
        // text 400, padding 48 and arrow 24, the content gives 472. Screen 1080 with an anchor of
        // 200 gives 880, and the cap is 864, so the width is 472.
        int distanceWidth = (anchorView.getWidth() + anchorView.getPaddingStart() + anchorView.getPaddingEnd());
        int predictWidth = (int) (text.getPaint().measureText(msg) + paddingStartAndEnd + arrowDp);
        int limitWidthToScreen = screenWidth - distanceWidth - Math.abs(xoff);

        int horizontalParams = Math.min(Math.min(predictWidth, limitWidthToScreen), popupMaxWidth);

        // line height = paint.getFontMetrics().bottom - paint.getFontMetrics().top + paint.getFontMetrics().leading
        Paint paint = text.getPaint();
        // Width left for the glyphs once the arrow, the os_space200 spacing on both sides and the
        // text padding are removed. It is used only for the line estimate below.
        float textRemainSpace = horizontalParams - arrowDp - paddingHorizontal - paddingStartAndEnd;
        // Estimates the height before layout as line count times line height plus padding. The
        // line count is the single-line width divided by the remaining space, rounded up. 1200
        // over 400 gives 3 lines; at 50 each, plus 30 padding, the estimate is 180.
        float textHeight = (int) Math.ceil(text.getPaint().measureText(msg) / textRemainSpace) *
                (paint.getFontMetrics().bottom - paint.getFontMetrics().top + paint.getFontMetrics().leading)
                + text.getPaddingTop() + text.getPaddingBottom();
        // The estimate is capped at popupMaxHeight when that is positive.
        float arrowContainerAdaptHeight = popupMaxHeight > 0 ? Math.min(textHeight, popupMaxHeight) : textHeight;

        PopupWindow popupWindow = new PopupWindow(layout, horizontalParams, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setContentView(layout);
        popupWindow.setOverlapAnchor(true);
        popupWindow.setOutsideTouchable(true);

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int[] popupCoordinate = new int[2];
        layout.getLocationOnScreen(popupCoordinate);

        Resources res = context.getResources();
        int statusBarHeight = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
        // Adds the status bar height to the layout's reported screen y; the arrow centering below
        // uses this value.
        int screenPopUpY = popupCoordinate[1] + statusBarHeight;
        // Runs only when the estimated height is at least twice the distance from the status bar
        // to the anchor's top plus half the arrow. Then the arrow is moved vertically toward the
        // anchor's center, limited to plus or minus (half height - half arrow width - radius), and
        // the scale pivot follows it.
        if (arrowContainerAdaptHeight >= (popupArrow.getHeight() / 2.0f + location[1] - statusBarHeight) * 2) {
            int centerLocationY = location[1] + anchorView.getHeight() / 2;
            float halfHeight = arrowContainerAdaptHeight / 2.0f;
            float translationLimit = halfHeight - popupArrow.getWidth() / 2.0f - textRoundRadius;
            float y = Math.max(-translationLimit,
                    Math.min(translationLimit, centerLocationY - (screenPopUpY + halfHeight) + arrowOffset));

            popupArrow.setTranslationY(y);

            layout.setPivotX(popupArrow.getX());
            layout.setPivotY(popupArrow.getTranslationY());
        }

        Visibility visibility = new Visibility() {
            @Override
            public Animator onAppear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {

                ObjectAnimator popupWindowAnim = ObjectAnimator.ofPropertyValuesHolder(layout,
                        PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f),
                        PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f),
                        PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f));
                popupWindowAnim.setDuration(DURATION);
                popupWindowAnim.setInterpolator(AnimationUtils.loadInterpolator(context, R.anim.os_popup_tip_interpolator));
                return popupWindowAnim;
            }

            @Override
            public Animator onDisappear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
                ObjectAnimator popupWindowAnim = ObjectAnimator.ofPropertyValuesHolder(layout,
                        PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0f),
                        PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0f),
                        PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f));
                popupWindowAnim.setDuration(DURATION);
                popupWindowAnim.setInterpolator(AnimationUtils.loadInterpolator(context,
                        R.anim.os_popup_tip_interpolator));
                return popupWindowAnim;
            }
        };

        popupWindow.setEnterTransition(visibility);
        popupWindow.setExitTransition(visibility);
        // y starts at the anchor's top because of overlapAnchor, so (anchor height - estimate) / 2
        // centers the popup on the anchor. An anchor of 100 and an estimate of 180 give -40.
        popupWindow.showAsDropDown(anchorView, xoff, yOff + (int) ((anchorView.getHeight() - arrowContainerAdaptHeight)
                / 2.0f));

        text.setClipToOutline(true);
        text.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), textRoundRadius);

                // x offset from the anchor's start. When left differs from isRTL, it is the anchor
                // width plus the arrow width; otherwise it is the popup width plus the arrow
                // width. The sign is negative for the right-edge arrow.
                int arrowTranslation = (left ^ isRTL) ? anchorView.getWidth() + arrowDp : horizontalParams + arrowDp;
                arrowTranslation = left ? arrowTranslation : -arrowTranslation;
                // Height is the larger of the measured text and the estimate, capped by
                // popupMaxHeight when positive. Before layout, a placeholder of 1 lets the
                // estimate win.
                int measuredHeightTmp = layout.getHeight() > 0 ? getTextActualHeight(text) : 1;
                int measuredHeightMax = (int) Math.max(measuredHeightTmp, arrowContainerAdaptHeight);
                measuredHeightMax = popupMaxHeight > 0
                        ? Math.min(measuredHeightMax, popupMaxHeight)
                        : measuredHeightMax;
                // Recenters vertically with the final height, so popups taller than the anchor
                // extend equally above and below it.
                int yOffsetTmp = (anchorView.getHeight() - measuredHeightMax) / 2;
                popupWindow.update(anchorView, xoff + arrowTranslation, yOffsetTmp + yOff, horizontalParams,
                        measuredHeightMax);
            }
        });

        if (closeBtn != null) {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
        }

        return popupWindow;
    }
}
