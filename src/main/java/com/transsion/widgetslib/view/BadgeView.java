/*
 * Draws a badge: a filled rounded rectangle, optionally ringed by a second colour, with an
 * optional white count drawn centred in it. The constructor reads the size type, count, ring flag
 * and colours from styled attributes. Every change to the type, count or colour goes through
 * setRedPointType, which recomputes the size, corner radius and rectangles, then invalidates and
 * requests layout. onMeasure and onDraw only read those cached values. The Paint objects are
 * shared between measuring and drawing, so each temporary text-size change is restored before the
 * method ends.
 */
package com.transsion.widgetslib.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.syretro.nebula.R;
import com.transsion.widgetslib.util.Utils;

public class BadgeView extends View {
    public final int mNumColor;
    public final Paint mPaintBg;
    public final Paint mPaintText;
    public final RectF mOuterRectf;
    public final RectF mRectf;
    public final Context mContext;
    public final boolean mHaveOuterCircle;
    public final int mOuterCircleBgColor;
    public final int mOutCircleWidth;
    public int mBackgroundColor;
    public int mCurrentRedPointType;
    public int mHeight;
    public int mPadding;
    public float mPlusWidth;
    public int mTextSize;
    public float mTextWidth;
    public int mWidth;
    public int corner;
    public String mNumText;
    public int plusTextSize;

    public BadgeView(Context context, AttributeSet attr) {
        super(context, attr);
        mNumColor = Color.parseColor("#FFFFFF");
        mCurrentRedPointType = 0;
        mContext = context;
        mRectf = new RectF();
        mOuterRectf = new RectF();
        mPaintBg = new Paint();
        mPaintBg.setAntiAlias(true);

        mPaintText = new Paint();
        mPaintText.setAntiAlias(true);
        // Styleable indices used below: 0 background colour, 1 ring flag, 2 count, 3 ring colour,
        // 4 size type.
        TypedArray ta = mContext.obtainStyledAttributes(attr, com.transsion.widgetslib.R.styleable.OSRedPointTextView);
        mCurrentRedPointType = ta.getInt(4, 0);
        // setNum also stores the text and runs setRedPointType, so the size is computed here
        // before the ring flag and colours below are assigned.
        mNumText = setNum(ta.getInt(2, 0));

        mHaveOuterCircle = ta.getBoolean(1, false);
        // The theme attribute only supplies the default ring colour when index 3 is absent; it
        // falls back to a colour resource if the theme lacks it.
        TypedArray theme = mContext.obtainStyledAttributes(new int[]{R.attr.OsBgPrimary});
        final int defColor = Utils.getAttrColor(mContext, R.attr.os_warning_primary,  R.color.os_warning_primary_hios);
        mBackgroundColor = ta.getColor(0, defColor);
        mOuterCircleBgColor = ta.getColor(3, theme.getColor(0,
                mContext.getColor(R.color.os_bg_primary_color)));
        theme.recycle();
        ta.recycle();
        mOutCircleWidth = Utils.dp2px(1, mContext);
        // Recomputes the geometry now that the colours and ring flag are known.
        setRedPointType(mCurrentRedPointType);
    }

    /**
     * Converts using the system display metrics rather than this view's context, and truncates
     * toward zero.
     */
    public static int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public int getRedPointType() {
        return this.mCurrentRedPointType;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With a ring, the outer rectangle is painted in the ring colour and the inner one, inset
        // by mOutCircleWidth, uses a radius smaller by the same amount so both curves stay
        // concentric.
        if (mHaveOuterCircle) {
            this.mPaintBg.setColor(this.mOuterCircleBgColor);
            canvas.drawRoundRect(this.mOuterRectf, (float) this.corner, (float) this.corner, this.mPaintBg);
            this.mPaintBg.setColor(this.mBackgroundColor);
            canvas.drawRoundRect(this.mRectf, (float) (this.corner - this.mOutCircleWidth), (float) (this.corner - this.mOutCircleWidth), this.mPaintBg);
        } else {
            this.mPaintBg.setColor(this.mBackgroundColor);
            canvas.drawRoundRect(this.mOuterRectf, (float) this.corner, (float) this.corner, this.mPaintBg);
        }
        if (!TextUtils.isEmpty(this.mNumText)) {
            Paint.FontMetrics fontMetrics = this.mPaintText.getFontMetrics();
            float v = fontMetrics.bottom;
            // Offset from the vertical centre to the baseline. For example, top -10 and bottom 3
            // give 13 / 2 - 3 = 3.5, so a 16 px badge draws at y = (int)(8 + 3.5) = 11.
            float v2 = (fontMetrics.bottom - fontMetrics.top) / 2.0f - v;
            int y = (int) (mHeight / 2 + v2);
            // mTextWidth includes the smaller "+" when present, so the digits and the plus are
            // centred together.
            int x = (int) ((mWidth - mTextWidth) / 2);
            if (mNumText.contains("+")) {
                // digits without the trailing "+"
                String text = mNumText.substring(0, mNumText.length() - 1);
                canvas.drawText(text, (float) x, (float) y, mPaintText);
                // The plus uses its own smaller size and therefore its own baseline, computed from
                // the re-read font metrics.
                mPaintText.setTextSize(plusTextSize);
                fontMetrics = mPaintText.getFontMetrics();
                v = fontMetrics.bottom;
                float v3 = (fontMetrics.bottom - fontMetrics.top) / 2.0f - v;
                y = (int) (mHeight / 2 + v3);
                // Places the plus right after the digits: the start x plus the digits' width,
                // which is mTextWidth minus mPlusWidth.
                canvas.drawText("+", mTextWidth - mPlusWidth + (float) x, (float) y, mPaintText);
                // Restores the digit size so the next frame starts from the same paint state.
                mPaintText.setTextSize(mTextSize);
            } else {
                canvas.drawText(mNumText, (float) x, (float) y, mPaintText);
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
        // Re-running the type setup reapplies the paint colour and redraws.
        setRedPointType(mCurrentRedPointType);
    }

    /**
     * Counts above 99 become "99+", so 150 shows "99+" and 42 shows "42". Zero and negative
     * numbers are kept as written.
     */
    public final String setNum(int num) {
        mNumText = num + "";
        if (num > 99) {
            mNumText = "99+";
        }
        setRedPointType(mCurrentRedPointType);
        return mNumText;
    }

    /**
     * Types 0 to 2 are text-less circles 6, 8 or 12 dp across. Types 3 to 5 are pills 14, 16 or 20
     * dp tall, widened to fit the text. Any other value keeps the previous dimensions.
     */
    public void setRedPointType(int type) {
        mPaintBg.setColor(mBackgroundColor);
        mPaintText.setColor(mNumColor);
        mCurrentRedPointType = type;
        switch (mCurrentRedPointType) {
            case 0: // 小圆点
                mHeight = BadgeView.dp2px(6);
                mPadding = BadgeView.dp2px(0);
                mTextSize = BadgeView.dp2px(0);
                mWidth = mHeight;
                break;
            case 1: // 小圆点
                mHeight = BadgeView.dp2px(8);
                mPadding = BadgeView.dp2px(0);
                mTextSize = BadgeView.dp2px(0);
                mWidth = mHeight;
                break;
            case 2: // 12 * 12
                mHeight = BadgeView.dp2px(12);
                mPadding = BadgeView.dp2px(0);
                mTextSize = BadgeView.dp2px(0);
                mWidth = mHeight;
                break;
            case 3:
                mHeight = BadgeView.dp2px(14);
                mPadding = BadgeView.dp2px(4);
                if (mHaveOuterCircle) {
                    // The ring takes its width out of the padding, so the ring adds only its own
                    // width around the text area.
                    mPadding -= mOutCircleWidth;
                }
                mTextSize = BadgeView.dp2px(9);
                plusTextSize = BadgeView.dp2px(6);
                mPaintText.setTextSize(mTextSize);
                if (!TextUtils.isEmpty(mNumText)) {
                    if (mNumText.endsWith("+")) {
                        String text = mNumText.substring(0, mNumText.length() - 1);
                        mTextWidth = mPaintText.measureText(text);
                        // Measuring the "+" changes the shared paint size; the size is reset once
                        // after the switch.
                        mPaintText.setTextSize(plusTextSize);
                        mPlusWidth = mPaintText.measureText("+");
                        mTextWidth += mPlusWidth;
                    } else {
                        mTextWidth = mPaintText.measureText(mNumText);
                    }
                    // Example for type 4 at density 1 with 20 px of text: 20 + 4 * 2 = 28 wide, or
                    // 20 + 3 * 2 = 26 with a ring.
                    mWidth = (int) (mTextWidth + mPadding * 2);
                } else {
                    mWidth = mHeight;
                }
                break;
            case 4:
                mHeight = BadgeView.dp2px(16);
                mPadding = BadgeView.dp2px(4);
                if (mHaveOuterCircle) {
                    mPadding -= mOutCircleWidth;
                }
                mTextSize = BadgeView.dp2px(10);
                plusTextSize = BadgeView.dp2px(8);
                mPaintText.setTextSize(mTextSize);
                if (!TextUtils.isEmpty(mNumText)) {
                    if (mNumText.endsWith("+")) {
                        String text = mNumText.substring(0, mNumText.length() - 1);
                        mTextWidth = mPaintText.measureText(text);
                        mPaintText.setTextSize(plusTextSize);
                        mPlusWidth = mPaintText.measureText("+");
                        mTextWidth += mPlusWidth;
                    } else {
                        mTextWidth = mPaintText.measureText(mNumText);
                    }
                    mWidth = (int) (mTextWidth + mPadding * 2);
                } else {
                    mWidth = mHeight;
                }
                break;
            case 5:
                mHeight = BadgeView.dp2px(20);
                mPadding = BadgeView.dp2px(4);
                if (mHaveOuterCircle) {
                    mPadding -= mOutCircleWidth;
                }
                mTextSize = BadgeView.dp2px(12);
                plusTextSize = BadgeView.dp2px(8);
                mPaintText.setTextSize(mTextSize);
                if (!TextUtils.isEmpty(mNumText)) {
                    if (mNumText.endsWith("+")) {
                        String text = mNumText.substring(0, mNumText.length() - 1);
                        mTextWidth = mPaintText.measureText(text);
                        mPaintText.setTextSize(plusTextSize);
                        mPlusWidth = mPaintText.measureText("+");
                        mTextWidth += mPlusWidth;
                    } else {
                        mTextWidth = mPaintText.measureText(mNumText);
                    }
                    mWidth = (int) (mTextWidth + mPadding * 2);
                } else {
                    mWidth = mHeight;
                }
                break;
            default:
                break;
        }
        // Undoes the plus-size change made while measuring.
        mPaintText.setTextSize(mTextSize);
        if (mHaveOuterCircle) {
            // Continuing the ring example: 26 + 2 = 28 wide and 16 + 2 = 18 tall.
            mWidth += mOutCircleWidth * 2;
            mHeight += mOutCircleWidth * 2;
        }
        // A radius of half the height makes the short ends fully round.
        corner = mHeight / 2;
        // Keeps short text or no text from producing a shape narrower than a circle.
        mWidth = Math.max(mWidth, mHeight);
        mOuterRectf.set(0, 0, mWidth, mHeight);
        if (mHaveOuterCircle) {
            mRectf.set(mOutCircleWidth, mOutCircleWidth, mWidth - mOutCircleWidth, mHeight - mOutCircleWidth);
        }
        invalidate();
        requestLayout();
    }
}
