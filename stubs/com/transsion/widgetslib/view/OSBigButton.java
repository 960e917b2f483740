package com.transsion.widgetslib.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The OS large button: text sized in sp between a minimum and a maximum, height in dp between a
 * minimum and a maximum; a listener hears each measure so a parent can re-arrange buttons whose
 * text does not fit.
 */
public class OSBigButton extends AppCompatButton {

    /** Told the measured size after every measure. */
    public interface OnMeasureListener {
        void onMeasure(int width, int height);
    }

    public OnMeasureListener mMeasureListener;

    private int mMaxTextLine = 2;
    private float mMinButtonHeightDp = 48f;
    private float mMaxButtonHeightDp = 64f;
    private float mMinTextSizeSp = 12f;
    private float mMaxTextSizeSp = 16f;
    private float mMinLetterSpacing = 0f;

    public OSBigButton(Context context) {
        this(context, null);
    }

    public OSBigButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public OSBigButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAllCaps(false);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, mMaxTextSizeSp);
        setMinHeight(dp2px(mMinButtonHeightDp));
        setMaxLines(mMaxTextLine);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mMeasureListener != null) {
            mMeasureListener.onMeasure(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    /**
     * Whether text at textSizeSp with the given letter spacing fits in maxLines lines of a button
     * width wide (its padding taken off).
     */
    public boolean isTextFullyVisibleInButton(CharSequence text, float textSizeSp, float letterSpacing,
                                              int maxLines, int width) {
        int available = width - getPaddingLeft() - getPaddingRight();
        if (text == null || text.length() == 0) {
            return true;
        }
        if (available <= 0) {
            return false;
        }
        TextPaint paint = new TextPaint(getPaint());
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                getResources().getDisplayMetrics()));
        paint.setLetterSpacing(letterSpacing);
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, available)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .setIncludePad(getIncludeFontPadding())
                .build();
        if (layout.getLineCount() > maxLines) {
            return false;
        }
        for (int i = 0; i < layout.getLineCount(); i++) {
            if (layout.getLineWidth(i) > available) {
                return false;
            }
        }
        return true;
    }

    public void setMaxTextLine(int maxTextLine) {
        mMaxTextLine = maxTextLine;
        setMaxLines(maxTextLine);
    }

    public float getMinButtonHeightDp() {
        return mMinButtonHeightDp;
    }

    public void setMaxButtonHeightDp(float maxButtonHeightDp) {
        mMaxButtonHeightDp = Math.max(maxButtonHeightDp, mMinButtonHeightDp);
        setMaxHeight(dp2px(mMaxButtonHeightDp));
    }

    public float getMaxTextSizeSp() {
        return mMaxTextSizeSp;
    }

    public void setMinTextSizeSp(float minTextSizeSp) {
        mMinTextSizeSp = Math.min(minTextSizeSp, mMaxTextSizeSp);
    }

    public float getMinLetterSpacing() {
        return mMinLetterSpacing;
    }

    private int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
