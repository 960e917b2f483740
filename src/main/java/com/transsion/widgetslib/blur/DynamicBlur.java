/*
 * Draws a downscaled, blurred copy of the part of one view (mViewBlurred, the source) that lies
 * under another (mViewBlur, the target) and installs it as the target's background. setBlurView
 * and setBlurredView choose the two views. setBlurredView also registers a layout listener, a
 * scroll listener and a delayed runnable on the source, and each scroll calls
 * updateBlurViewBackground. Each update re-reads both screen rects and intersects them. It draws
 * the source at 1/mScaleFactor scale and runs the RenderScript blur from mInput to mOutput, then
 * copies the result into mOutBitmap, the bitmap behind the background drawable. When either rect
 * moves, the cached bitmaps and allocations are freed and rebuilt at the new size. Scroll
 * containers are drawn once at full content height and cropped at the current scroll offset on
 * each update.
 */
package com.transsion.widgetslib.blur;

import app.account.ui.LayoutWatchListener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.core.widget.NestedScrollView;

import com.transsion.widgetslib.view.OverBoundNestedScrollView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

import mifi.request.DispatchRunnable2;
import mifi.logging.CoroutineScopeFactory;

public final class DynamicBlur {
    public final RenderScript mRenderScript;
    public final ScriptIntrinsicBlur mScriptIntrinsicBlur;
    public View mViewBlur;
    public View mViewBlurred;
    /**
     * Screen bounds of the target as of the last update; emptied when the target changes so the
     * next comparison reports a move.
     */
    public final Rect mRectBlur = new Rect();
    /**
     * Screen bounds of the source; for a scroll container its height is the full content height,
     * not the visible height.
     */
    public final Rect mRectBlurred = new Rect();
    /**
     * Overlap of the two rects, in screen pixels; only this region is drawn and blurred.
     */
    public final Rect mRectIntersect = new Rect();
    public boolean mIsScrollView;
    public boolean mIsClipToPadding;
    public int mRadius = 25;
    /**
     * Divisor for the drawing scale: with 8, a 100-pixel-wide overlap becomes a bitmap ceil(12.5)
     * = 13 pixels wide.
     */
    public int mScaleFactor = 8;
    /**
     * Fill painted under the source before each draw, so transparent parts of the source blur
     * against this color.
     */
    public int mEraseColor = Color.parseColor("#F7F7F7");
    public Bitmap mOutBitmap;
    public BitmapDrawable mViewBlurBg;
    public Canvas mViewBlurCanvas;
    public Bitmap mViewBlurBitmap;
    public Bitmap mScrollViewBitmap;
    public Allocation mInput;
    public Allocation mOutput;
    public LayoutWatchListener mGlobalLayoutListener;
    public ScrollChangedListener mScrollChangedListener;
    public final DispatchRunnable2 mRunnable = new DispatchRunnable2(this, 17);
    /**构造器*/
    public DynamicBlur(Context context){
        // The blur script works on 4×8-bit pixel elements and is reused for every update.
        mRenderScript = RenderScript.create(context);
        mScriptIntrinsicBlur = ScriptIntrinsicBlur.create(mRenderScript, Element.U8_4(mRenderScript));
    }

    /**
     * 初始化资源，
     * @param bitmap*/
    public final void initAllocation(Bitmap bitmap) {
        // Frees any previous allocations and output bitmap first, so sizes always match the bitmap
        // passed in.
        recycleAllocation();
        mInput = Allocation.createFromBitmap(mRenderScript, bitmap);
        mOutput = Allocation.createTyped(mRenderScript, mInput.getType());
        // Receives the blurred pixels; the background drawable wraps this same bitmap, so later
        // updates rewrite it in place.
        mOutBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
    }

    /**是否需要更新交集bitmap大小*/
    public final boolean isViewLocationChange(View view, Rect rect) {
        int left = rect.left;
        int top = rect.top;
        int right = rect.right;
        int bottom = rect.bottom;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        int width = view.getWidth();
        int height;
        // A scroll container's height must cover all its content, because the cropping in
        // updateBlurViewBackground reads rows below the visible area.
        if (view == mViewBlurred && mIsScrollView) {
            try {
                // computeVerticalScrollRange view总高度
                Method method = View.class.getDeclaredMethod("computeVerticalScrollRange");
                method.setAccessible(true);
                Object invoke = method.invoke(mViewBlurred);
                if (invoke instanceof Integer) {
                    height = (int) invoke;
                }else height = 0;
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException err) {
                // On reflection failure the height becomes 0, which shrinks the stored rect to
                // zero height.
                height = 0;
                CoroutineScopeFactory.e(DynamicBlur.class.getSimpleName(),
                        "reflect invoke computeVerticalScrollRange() fail!", err);//使用反射调用一个方法
            }
        } else height = view.getHeight();
        rect.left = x;
        rect.top = y;
        rect.right = x + width;
        rect.bottom = y + height;
        // Compares the old edges with the new ones after the rect has been overwritten, so the
        // caller gets both the fresh bounds and a change flag. An empty rect from setBlurView
        // counts as a change.
        return left != x || top != y || right != x + width || bottom != y + height;
    }

    public final void recycleAllocation() {
        if (mInput != null) {
            mInput.destroy();
            mInput = null;
        }
        if (mOutput != null) {
            mOutput.destroy();
            mOutput = null;
        }
        if (mOutBitmap != null) {
            if (!mOutBitmap.isRecycled()) {
                mOutBitmap.recycle();
            }
            mOutBitmap = null;
        }
    }
    /**
     * 释放数据，
     * ViewBlurBg，ViewBlurBitmap，ScrollViewBitmap，Allocation*/
    public final void recycleViewBlurBg() {
        // The target's background is cleared only if it is still this drawable, so a background
        // set elsewhere is left alone.
        if (mViewBlur != null && mViewBlurBg != null && mViewBlur.getBackground() == mViewBlurBg) {
            mViewBlur.setBackground(null);
        }
        mViewBlurBg = null;
        if (mViewBlurBitmap != null) {
            if (!mViewBlurBitmap.isRecycled()) {
                mViewBlurBitmap.recycle();
                CoroutineScopeFactory.v(DynamicBlur.class.getSimpleName(), "recycleViewBlurBg, ViewBlurBitmap");
            }
            mViewBlurBitmap = null;
        }
        if (mScrollViewBitmap != null) {
            if (!mScrollViewBitmap.isRecycled()) {
                mScrollViewBitmap.recycle();
                CoroutineScopeFactory.v(DynamicBlur.class.getSimpleName(), "recycleViewBlurBg, ScrollViewBitmap");
            }
            mScrollViewBitmap = null;
        }
        // Allocations are sized to mViewBlurBitmap, so they are freed with it.
        recycleAllocation();
    }
    /**
     * mViewBlur的viewGroup*/
    public void setBlurView(View viewBlur) {
        CoroutineScopeFactory.v(DynamicBlur.class.getSimpleName(), "setBlurView, viewBlur: " + viewBlur);
        // A null view or the current target is ignored; a new target drops every cached bitmap
        // because the overlap size will differ.
        if (viewBlur != null && viewBlur != mViewBlur) {
            recycleViewBlurBg();
            mViewBlur = viewBlur;
            mRectBlur.setEmpty();
        }
    }
    /**
     * mViewBlurred为被模糊的ViewGroup，
     * 实例化GlobalLayoutListener和ScrollChangedListener，mViewBlurred注册监听*/
    public void setBlurredView(View viewBlurred) {
        if (viewBlurred == null) return;
        // Detaches listeners and frees bitmaps from any previous source before switching, so the
        // listeners created below are registered on the new view.
        stopBlurred();
        mViewBlurred = viewBlurred;
        // Picks the draw-once-then-crop path in updateBlurViewBackground.
        mIsScrollView = viewBlurred instanceof NestedScrollView | viewBlurred instanceof ScrollView
                | viewBlurred instanceof OverBoundNestedScrollView;
        // With clip-to-padding, the source rect is adjusted by the source's padding before the
        // intersection is taken.
        mIsClipToPadding = viewBlurred instanceof ViewGroup && ((ViewGroup) viewBlurred).getClipToPadding();
        CoroutineScopeFactory.v(DynamicBlur.class.getSimpleName(),
                "setBlurredView, blurredView: " + viewBlurred + ", clipToPadding: "
                        + mIsClipToPadding + ", paddingBottom: " + mViewBlurred.getPaddingBottom());
        if (mGlobalLayoutListener == null) {
            mGlobalLayoutListener = new LayoutWatchListener(this, 5);
            mViewBlurred.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
            mViewBlurred.removeCallbacks(mRunnable);
            // The runnable is posted only when a fresh layout listener is registered, and any
            // earlier posting is removed first.
            mViewBlurred.postDelayed(mRunnable, 2000L);
        }
        if (mScrollChangedListener == null) {
            mScrollChangedListener = new ScrollChangedListener(this);//复写对应的onScrollChanged方法
            mViewBlurred.getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
        }
    }

    public void setCallback(Callback callback) {}

    public void setEraseColor(@ColorInt int eraseColor) {
        // 0 is rejected, so a fully transparent erase color cannot be set this way.
        if (eraseColor != 0) mEraseColor = eraseColor;
    }
    public void setRadius(@IntRange(from = 1, to = 25) int radius) {
        // 1 to 25 is the radius range the intrinsic blur accepts; other values keep the current
        // radius.
        if (radius >= 1 && radius <= 25) mRadius = radius;
    }
    public void setScaleFactor(@IntRange(from = 1) int scaleFactor) {
        // 1 disables downscaling; larger values trade detail for speed.
        if (scaleFactor >= 1) mScaleFactor = scaleFactor;
    }

    /**
     * 释放listener，
     * 解绑mViewBlurred，
     * 释放模糊bitmap等数据*/
    public final void stopBlurred() {
        // Listeners are removed only when the scroll listener is present. Nulling them lets the
        // next setBlurredView register new ones.
        if (mViewBlurred != null && mScrollChangedListener != null) {
            mViewBlurred.getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
            mViewBlurred.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            mViewBlurred.removeCallbacks(mRunnable);
            mGlobalLayoutListener = null;
            mScrollChangedListener = null;
        }
        recycleViewBlurBg();
    }

    /**
     * 模糊更新背景，
     * randerscript和allocation*/
    public final void updateBlurViewBackground() {
        boolean viewBlurLocationChange;
        boolean viewBlurredLocationChange;
        Bitmap blurBitmap = null;
        if (mViewBlur == null || mViewBlurred == null) return;
        // Both checks must run, and in this order, because each one also refreshes its rect used
        // by the intersection below.
        viewBlurLocationChange = isViewLocationChange(mViewBlur, mRectBlur);
        viewBlurredLocationChange = isViewLocationChange(mViewBlurred, mRectBlurred);
        mRectIntersect.set(mRectBlur);
        int pb = mViewBlurred.getPaddingBottom();
        // Rect.intersect returns false and leaves mRectIntersect unchanged when the rects do not
        // overlap.
        boolean successIntersect = mIsClipToPadding
                ? mRectIntersect.intersect(
                mRectBlurred.left - mViewBlurred.getPaddingStart(),
                mRectBlurred.top - mViewBlurred.getPaddingTop(),
                mRectBlurred.right - mViewBlurred.getPaddingEnd(),
                mRectBlurred.bottom - pb)
                : mRectIntersect.intersect(
                mRectBlurred.left, mRectBlurred.top,
                mRectBlurred.right, mRectBlurred.bottom);
        CoroutineScopeFactory.d(DynamicBlur.class.getSimpleName(), "RectBlurred: " + mRectBlurred.toShortString()
                + ", RectBlur: " + mRectBlur.toShortString()
                + ", RectIntersect: " + mRectIntersect.toShortString()
                + ", paddingBottom: " + pb);
        if (!successIntersect) {
            CoroutineScopeFactory.w(DynamicBlur.class.getSimpleName(), "Hasn't intersect region between two views!");
            return;
        }

        int width = mRectIntersect.width();
        int height = mRectIntersect.height();
        // Rounded up so that any overlap at least one pixel wide yields a bitmap at least one
        // pixel wide.
        int bitmapWidth = (int) Math.ceil(width * 1.f / mScaleFactor);
        int bitmapHeight = (int) Math.ceil(height * 1.f / mScaleFactor);
        if (bitmapWidth <= 0 || bitmapHeight <= 0) return;

        // dx and dy are zero or negative, giving the source origin relative to the overlap: a
        // source at left 0 under an overlap at left 50 gives dx = -50.
        int dx = mRectBlurred.left - mRectIntersect.left;
        int dy = mRectBlurred.top - mRectIntersect.top;
        float scaleFactor = 1f / mScaleFactor;
        CoroutineScopeFactory.v(DynamicBlur.class.getSimpleName(), "width: " + width + ", height: " + height
                + ", dx: " + dx + ", dy: " + dy + ", ViewBlurredLocChange: "
                + viewBlurredLocationChange + ", ViewBlurLocChange: " + viewBlurLocationChange
                + ", bitmapWidth: " + bitmapWidth + ", bitmapHeight: " + bitmapHeight);

        // A move makes every cached size stale, so bitmaps, allocations and the drawable are
        // rebuilt below.
        if (viewBlurredLocationChange || viewBlurLocationChange) recycleViewBlurBg();
        boolean reCreateAllocation = false;
        if (mIsScrollView) {
            if (mScrollViewBitmap == null) {
                reCreateAllocation = true;
                // The source is drawn once per rebuild into a bitmap covering its whole content
                // height, so later scrolls only crop instead of redrawing.
                int scrollBitmapHeight = (int) Math.ceil(mRectBlurred.height() * 1.f / mScaleFactor);
                if (scrollBitmapHeight == 0) return;
                // 获取Bitmap
                mScrollViewBitmap = Bitmap.createBitmap((int) Math.ceil(mRectBlurred.width() * 1.f / mScaleFactor),
                        scrollBitmapHeight, Bitmap.Config.ARGB_4444);
                // 填充擦除色
                mScrollViewBitmap.eraseColor(mEraseColor);
                // 获取canvas对象
                Canvas canvas = new Canvas(mScrollViewBitmap);
                // 缩放
                canvas.scale(scaleFactor, scaleFactor);
                // 重绘canvas
                mViewBlurred.draw(canvas);
            }

            int scrollY = mViewBlurred.getScrollY();
            CoroutineScopeFactory.v(DynamicBlur.class.getSimpleName(), "scrollY: " + scrollY
                    + ", blurred view height: " + mRectBlurred.height());
            int pivotX = -dx / mScaleFactor;
            // Crop origin in the scaled bitmap. For example, scrollY 400, source top 200 and
            // overlap top 1000 give dy = -800 and pivotY = (400 + 800) / 8 = 150. Unlike
            // bitmapWidth, the sizes below round down.
            int pivotY = (scrollY - dy) / mScaleFactor;
            int dimenX = width / mScaleFactor;
            int dimenY = height / mScaleFactor;
            // A crop that starts before the bitmap or has no size is skipped, leaving the previous
            // background in place.
            if (pivotX < 0 || pivotY < 0 || dimenX <= 0 || dimenY <= 0) {
                CoroutineScopeFactory.w(DynamicBlur.class.getSimpleName(), "pivot or dimen out source bitmap");
                return;
            }
            if (pivotX + dimenX > mScrollViewBitmap.getWidth() || pivotY + dimenY > mScrollViewBitmap.getHeight()) {
                CoroutineScopeFactory.w(DynamicBlur.class.getSimpleName(), "need dst bitmap dimen over source bitmap");
                return;
            }
            Bitmap subBitmap = Bitmap.createBitmap(mScrollViewBitmap, pivotX, pivotY, dimenX, dimenY);
            if (mViewBlurBitmap == null) {
                // The first crop becomes the blur input directly; later crops are copied into it
                // so the allocations built from it stay valid.
                mViewBlurBitmap = subBitmap;
            } else {
                ByteBuffer byteBuffer = null;
                try {
                    byteBuffer = ByteBuffer.allocate(subBitmap.getByteCount());
                    subBitmap.copyPixelsToBuffer(byteBuffer);
                    // Cleared before copying so no old pixels remain where the copy writes none.
                    mViewBlurBitmap.eraseColor(Color.TRANSPARENT);
                    mViewBlurBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(byteBuffer.array()));
                } catch (Exception err) {
                    CoroutineScopeFactory.e(DynamicBlur.class.getSimpleName(), "copy src form buffer fail!", err);
                    return;
                } finally {
                    // The crop is recycled only when it was copied; when it became mViewBlurBitmap
                    // this block is never entered.
                    if (!subBitmap.isRecycled()) subBitmap.recycle();
                    if (byteBuffer != null) byteBuffer.clear();
                }
            }
            if (reCreateAllocation) {
                // Allocations are rebuilt only when the full-content bitmap was just recreated,
                // which happens after recycleViewBlurBg.
                initAllocation(mViewBlurBitmap);
            }
            blurBitmap = mViewBlurBitmap;
        } else {
            if (mViewBlurBitmap == null) {
                mViewBlurBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444);
                mViewBlurCanvas = new Canvas(mViewBlurBitmap);
                // Scale is applied before translate, so dx and dy stay in source pixels and the
                // overlap's top-left lands at the bitmap origin.
                mViewBlurCanvas.scale(scaleFactor, scaleFactor);
                mViewBlurCanvas.translate(dx, dy);
                initAllocation(mViewBlurBitmap);
            }
            // The canvas is kept across updates, and each update repaints the whole bitmap by
            // erasing it and redrawing the source.
            mViewBlurBitmap.eraseColor(mEraseColor);
            mViewBlurred.draw(mViewBlurCanvas);
            blurBitmap = mViewBlurBitmap;
        }

        if (blurBitmap == null || blurBitmap.isRecycled()) return;

        // Blurs only when allocations exist; otherwise mOutBitmap is shown as it stands.
        if (mInput != null && mOutput != null) {
            mScriptIntrinsicBlur.setRadius(mRadius);
            mInput.copyFrom(mViewBlurBitmap);
            mScriptIntrinsicBlur.setInput(mInput);
            mScriptIntrinsicBlur.forEach(mOutput);
            mOutput.copyTo(mOutBitmap);
        }
        Bitmap bitmap = mOutBitmap;
        // The first update after a rebuild wraps mOutBitmap in a new drawable and sets it as the
        // background. Later updates only invalidate it, because its pixels were rewritten in
        // place.
        if (mViewBlurBg == null) {
            // 根据资源或绘图创建Drawable
            mViewBlurBg = new BitmapDrawable(mViewBlur.getResources(), bitmap);
            // 设置背景
            mViewBlur.setBackground(mViewBlurBg);
            CoroutineScopeFactory.v(DynamicBlur.class.getSimpleName(), "updateBlurViewBackground, 11111: " + mViewBlurBg);
        } else {
            mViewBlur.invalidateDrawable(mViewBlurBg);
            CoroutineScopeFactory.v(DynamicBlur.class.getSimpleName(), "updateBlurViewBackground, 22222");
        }
    }

    public interface Callback {}

}
