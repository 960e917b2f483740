/*
 * Draws a tinted shadow bitmap behind the children of a FrameLayout and pads the layout so
 * children sit inside the shadow. The constructor reads radius, distance and color from styled
 * attributes. The radius and distance setters recompute the padding, and they rebuild the bitmap
 * through setShadowColor once one exists. setShadowColor renders the tinted drawable at a fixed
 * size: the os_fab_default_size dimension plus twice the padding. dispatchDraw paints the bitmap
 * at the origin before the children. Detaching recycles the bitmap and sets a flag, and attaching
 * again rebuilds it from the stored color.
 */
package com.transsion.widgetslib.widget.shadow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.syretro.nebula.R;
import com.transsion.widgetscore.utils.CoreUtils;
import com.transsion.widgetslib.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ShadowLayout extends FrameLayout {

    /**Default shadow color*/
    public static final int DEFAULT_SHADOW_COLOR = 0x80888888;
    /**
     * Defaults are in dp and are converted to pixels in the constructor.
     */
    private static final float DEFAULT_SHADOW_DISTANCE = 3.3F;
    private static final float DEFAULT_SHADOW_RADIUS = 10.0F;
    /**
     * Floor applied by setShadowRadius, so a zero or negative radius becomes 0.1.
     */
    private static final float MIN_RADIUS = 0.1F;

    /**
     * Used both as the hardware layer paint and for drawing the shadow bitmap.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable mShadowBgDrawable;
    private Bitmap mShadowBg;
    private float mShadowRadius;
    private float mShadowDistance;
    private int mShadowColor;
    private Context mContext;
    /**
     * Set only when detaching frees an existing bitmap, so onAttachedToWindow rebuilds only what
     * was released.
     */
    private boolean mRebuildShadow;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**Add shadow color option for control hide or display shadow color.
     *
     * @param addShadowColor whether the shadow color from the attributes is applied*/
    public ShadowLayout(Context context, AttributeSet attrs, boolean addShadowColor) {
        this(context, attrs, 0, addShadowColor);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, true);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr, boolean addShadowColor) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_HARDWARE, mPaint);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.transsion.widgetslib.R.styleable.ShadowLayout);
        try {
            // Styleable index 3 is read as the radius and index 2 as the distance; the defaults
            // are dp converted to px, e.g. 10 dp at density 2 gives 20 px.
            setShadowRadius(typedArray.getDimension(3, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_SHADOW_RADIUS, getResources().getDisplayMetrics())));
            setShadowDistance(typedArray.getDimension(2, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_SHADOW_DISTANCE, getResources().getDisplayMetrics())));
            // Loaded after the radius and distance setters run; those setters only call
            // setShadowColor when a bitmap exists, and none exists yet, so the null drawable is
            // never tinted.
            mShadowBgDrawable = context.getDrawable(R.drawable.img_shadow);
            if (addShadowColor) {
                setShadowColor(typedArray.getColor(1, DEFAULT_SHADOW_COLOR));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            typedArray.recycle();
        }
    }

    private void resetShadow() {
        // The cast truncates, e.g. distance 6.6 plus radius 20 gives padding 26 on every side.
        int p = (int) (mShadowDistance + mShadowRadius);
        setPadding(p, p, p, p);
        requestLayout();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The recycled check matters because setShadowColor recycles the old bitmap before the new
        // one is assigned.
        if (mShadowBg != null && !mShadowBg.isRecycled()) {
            canvas.drawBitmap(mShadowBg, 0, 0, mPaint);
        }
        super.dispatchDraw(canvas);
    }

    public int getShadowColor() {
        return mShadowColor;
    }

    public float getShadowDistance() {
        return mShadowDistance;
    }

    public float getShadowRadius() {
        return mShadowRadius;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds through setShadowColor, which regenerates the bitmap and reapplies padding.
        if (mRebuildShadow && mShadowBg == null) {
            mRebuildShadow = false;
            setShadowColor(mShadowColor);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mShadowBg != null) {
            mShadowBg.recycle();
            mShadowBg = null;
            mRebuildShadow = true;
        }
    }

    public void setShadowColor(int shadowColor) {
        mShadowColor = shadowColor;
        mShadowBgDrawable.setTint(mShadowColor);

        if (mShadowBg != null) {
            // The field still points at this recycled bitmap until the new one is stored at the
            // end of the method.
            mShadowBg.recycle();
        }
        Context context = mContext;
        Drawable drawable = mShadowBgDrawable;

        // For example, a 112 px dimension with padding 26 gives 112 + 2 * 26 = 164 px; height is
        // computed the same way, so the bitmap is square.
        int width = (int) (context.getResources().getDimensionPixelSize(R.dimen.os_fab_default_size) + (mShadowDistance + mShadowRadius) * 2);
        int height = (int) (context.getResources().getDimensionPixelSize(R.dimen.os_fab_default_size) + (mShadowDistance + mShadowRadius) * 2);
        String[] osTypes = Utils.mOsType;
        String[] coreOsTypes = CoreUtils.mOsType;
        // This local hides the field until it is written back at the end.
        Bitmap mShadowBg = null;
        BitmapFactory.Options bmpDecodeOpts = new BitmapFactory.Options();
        // The first decode fills in only outWidth and outHeight, without allocating pixels.
        bmpDecodeOpts.inJustDecodeBounds = true;

        // Render the tinted drawable into a bitmap, encode it and decode it again at the target size
        int bmpResWidth = drawable.getIntrinsicWidth() <= 0 ? width : drawable.getIntrinsicWidth();
        // A drawable with no intrinsic size is rendered directly at the target size.
        int bmpResHeight = drawable.getIntrinsicHeight() <= 0 ? height : drawable.getIntrinsicHeight();
        Bitmap tempBitmap = Bitmap.createBitmap(bmpResWidth, bmpResHeight, Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(tempBitmap);
        drawable.setBounds(0, 0, bmpResWidth, bmpResHeight);
        drawable.draw(tempCanvas);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Lossless-quality WEBP encoding, which the decode steps below read back.
        tempBitmap.compress(Bitmap.CompressFormat.WEBP, 100, baos);
        InputStream is = new ByteArrayInputStream(baos.toByteArray());
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        try {
            // Copies the encoded bytes into a second buffer unchanged.
            while ((length = is.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
                byteArrayOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        byte[] byteArray = byteArrayOutputStream.toByteArray();

        BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, bmpDecodeOpts);

        int sampleSize = 1;
        // For example, an encoded 400 px side against a 164 px target gives a ratio of 2.44, which
        // rounds to 2; the smaller of the two rounded ratios is used.
        if (bmpDecodeOpts.outWidth > width || bmpDecodeOpts.outHeight > height) {
            final float widthRatio = bmpDecodeOpts.outWidth / (float) width;
            final float heightRatio = bmpDecodeOpts.outHeight / (float) height;
            sampleSize = Math.min(Math.round(widthRatio), Math.round(heightRatio));
        }
        bmpDecodeOpts.inSampleSize = sampleSize;
        bmpDecodeOpts.inJustDecodeBounds = false;

        mShadowBg = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, bmpDecodeOpts);

        if (mShadowBg != null) {
            // Any decoded bitmap that does not match the target is scaled to the exact target.
            if (mShadowBg.getWidth() != width || mShadowBg.getHeight() != height) {
                // Sampling only shrinks by whole factors, so the result is scaled exactly to the
                // target, e.g. 200 to 164.
                mShadowBg = Bitmap.createScaledBitmap(mShadowBg, width, height, true);
            }
        }
        this.mShadowBg = mShadowBg;
        resetShadow();
    }

    public void setShadowDistance(float shadowDistance) {
        // Padding is updated first, and the bitmap is rebuilt only if one already exists, because
        // its size depends on the distance.
        mShadowDistance = shadowDistance;
        resetShadow();
        if (mShadowBg != null) {
            setShadowColor(mShadowColor);
        }
    }

    public void setShadowRadius(float shadowRadius) {
        mShadowRadius = Math.max(MIN_RADIUS, shadowRadius);
        // In the layout editor the radius is stored, but padding and the bitmap are not updated.
        if (isInEditMode()) return;
        resetShadow();
        if (mShadowBg != null) {
            setShadowColor(mShadowColor);
        }
    }

}
