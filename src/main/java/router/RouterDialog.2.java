package router;

import ElraLio.ColorEvaluator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.appcompat.widget.DrawableUtils;
import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.appcompat.widget.ResourceManagerInternal$ResourceManagerHooks;
import androidx.appcompat.widget.ThemeUtils;
import androidx.camera.camera2.internal.Camera2CameraImpl$$ExternalSyntheticLambda2;
import androidx.camera.camera2.internal.CaptureSessionRepository$1;
import androidx.camera.camera2.internal.DisplayInfoManager;
import androidx.camera.camera2.internal.MeteringRepeatingSession$$ExternalSyntheticLambda0;
import androidx.camera.camera2.internal.MeteringRepeatingSession$MeteringRepeatingConfig;
import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat;
import androidx.camera.camera2.internal.compat.workaround.SupportedRepeatingSurfaceSize;
import androidx.camera.core.DynamicRange;
import androidx.camera.core.Logger;
import androidx.camera.core.SurfaceRequest$2;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.utils.executor.SequentialExecutor;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.compose.runtime.ComposerKt$$ExternalSyntheticLambda0;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;
import com.syretro.nebula.R;
import com.syretro.nebula.librarybase.utils.FragmentUtilKt;
import com.syretro.nebula.librarybase.utils.PhoneUtils;
import com.transsion.widgetslib.dialog.PromptDialog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import obrevo_common.obrevo_FutureListener;

/*
 * Piece of RouterDialog (the rest is in RouterDialog.java). Not compiled: the roles R8 merged in
 * from library classes; they implement AppCompat's ResourceManagerInternal hooks (a nested '$'
 * interface) and reach CameraX internals (Camera2CameraImpl, CaptureSessionRepository and
 * MeteringRepeatingSession synthetic and nested classes).
 */
public final class RouterDialog implements ResourceManagerInternal$ResourceManagerHooks {

    /**
     * Builds the three layers a rating bar reads by id: background, secondaryProgress and
     * progress. i is a dimension resource giving the star's side in pixels.
     */
    public static LayerDrawable getRatingBarLayerDrawable(ResourceManagerInternal resourceManagerInternal, Context context, int i) {
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(i);
        Drawable drawable = resourceManagerInternal.getDrawable(context, R.drawable.abc_star_black_48dp);
        Drawable drawable2 = resourceManagerInternal.getDrawable(context, R.drawable.abc_star_half_black_48dp);
        BitmapDrawable bitmapDrawable;
        BitmapDrawable tiledDrawable;
        // A bitmap star already at the target size is reused. Otherwise the star is drawn into a
        // new square ARGB_8888 bitmap of that side.
        if ((drawable instanceof BitmapDrawable) && drawable.getIntrinsicWidth() == dimensionPixelSize && drawable.getIntrinsicHeight() == dimensionPixelSize) {
            bitmapDrawable = (BitmapDrawable) drawable;
            // The tiled layer is a separate drawable over the same bitmap, so the repeat tile mode
            // below affects only that layer.
            tiledDrawable = new BitmapDrawable(bitmapDrawable.getBitmap());
        } else {
            Bitmap createBitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            drawable.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            drawable.draw(canvas);
            bitmapDrawable = new BitmapDrawable(createBitmap);
            tiledDrawable = new BitmapDrawable(createBitmap);
        }
        // Only the progress layer repeats horizontally, so the star is repeated across the bar's
        // width.
        tiledDrawable.setTileModeX(Shader.TileMode.REPEAT);
        BitmapDrawable halfDrawable;
        if ((drawable2 instanceof BitmapDrawable) && drawable2.getIntrinsicWidth() == dimensionPixelSize && drawable2.getIntrinsicHeight() == dimensionPixelSize) {
            halfDrawable = (BitmapDrawable) drawable2;
        } else {
            Bitmap createBitmap2 = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(createBitmap2);
            drawable2.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            drawable2.draw(canvas2);
            halfDrawable = new BitmapDrawable(createBitmap2);
        }
        // Layer index must match the setId calls: 0 background, 1 secondary progress, 2 progress.
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{bitmapDrawable, halfDrawable, tiledDrawable});
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        return layerDrawable;
    }

    /**
     * mutate() keeps the filter off other drawables sharing the same constant state. A null mode
     * falls back to DEFAULT_MODE.
     */
    public static void setPorterDuffColorFilter(Drawable drawable, int i, PorterDuff.Mode mode) {
        int[] iArr = DrawableUtils.CHECKED_STATE_SET;
        Drawable mutate = drawable.mutate();
        if (mode == null) {
            mode = AppCompatDrawableManager.DEFAULT_MODE;
        }
        PorterDuff.Mode mode2 = AppCompatDrawableManager.DEFAULT_MODE;
        PorterDuffColorFilter porterDuffColorFilter;
        // The filter lookup runs under the AppCompatDrawableManager class lock.
        synchronized (AppCompatDrawableManager.class) {
            porterDuffColorFilter = ResourceManagerInternal.getPorterDuffColorFilter(i, mode);
        }
        mutate.setColorFilter(porterDuffColorFilter);
    }

    /**
     * Metering mode: adapter holds the chosen Size and dialog the MeteringRepeatingConfig. Both
     * must be set before this runs.
     */
    public SessionConfig createSessionConfig() {
        SurfaceTexture surfaceTexture = new SurfaceTexture(0);
        Size size = (Size) this.adapter;
        // The buffer size is set before the Surface wraps the texture, so the session gets frames
        // at the chosen size.
        surfaceTexture.setDefaultBufferSize(size.getWidth(), size.getHeight());
        Surface surface = new Surface(surfaceTexture);
        SessionConfig.Builder createFrom = SessionConfig.Builder.createFrom((MeteringRepeatingSession$MeteringRepeatingConfig) this.dialog, size);
        // 1 is CameraDevice.TEMPLATE_PREVIEW.
        createFrom.mCaptureConfigBuilder.mTemplateType = 1;
        DeferrableSurface deferrableSurface = new SurfaceRequest$2(surface);
        // context now holds the deferrable surface, which addSurface reads back below.
        this.context = deferrableSurface;
        // nonCancellationPropagating stops a cancel of the callback chain from cancelling the
        // surface's termination future. The listener gets the surface and texture when that future
        // completes.
        Futures.addCallback(Futures.nonCancellationPropagating(deferrableSurface.mTerminationFuture), new obrevo_FutureListener(this, 3, surface, surfaceTexture), ColorEvaluator.directExecutor());
        createFrom.addSurface((DeferrableSurface) this.context, DynamicRange.SDR);
        MeteringRepeatingSession$$ExternalSyntheticLambda0 errorListener = new MeteringRepeatingSession$$ExternalSyntheticLambda0(this);
        createFrom.mErrorListeners.add(errorListener);
        return createFrom.build();
    }

    /**
     * ColorStateList matches state sets in order, so disabled wins over pressed and focused, and
     * the empty set must stay last as the catch-all. Pressed and focused composite
     * colorControlHighlight over i. With i = 0 that is the highlight over transparent.
     */
    public static ColorStateList createButtonColorStateList(int i, Context context) {
        int[] emptyStateSet = ThemeUtils.EMPTY_STATE_SET;
        int[] iArr = new int[4];
        int themeAttrColor = ThemeUtils.getThemeAttrColor(R.attr.colorControlHighlight, context);
        int disabledThemeAttrColor = ThemeUtils.getDisabledThemeAttrColor(R.attr.colorButtonNormal, context);
        int[] disabledStateSet = ThemeUtils.DISABLED_STATE_SET;
        iArr[0] = disabledThemeAttrColor;
        int[] pressedStateSet = ThemeUtils.PRESSED_STATE_SET;
        iArr[1] = ColorUtils.compositeColors(themeAttrColor, i);
        int[] focusedStateSet = ThemeUtils.FOCUSED_STATE_SET;
        iArr[2] = ColorUtils.compositeColors(themeAttrColor, i);
        iArr[3] = i;
        return new ColorStateList(new int[][]{disabledStateSet, pressedStateSet, focusedStateSet, emptyStateSet}, iArr);
    }

    /**
     * Returns a copy taken under the dialogBuilder lock, so callers can iterate while the set
     * changes. In repository mode dialog holds the open sessions.
     */
    public ArrayList getCaptureSessions() {
        ArrayList arrayList;
        synchronized (this.dialogBuilder) {
            arrayList = new ArrayList((Set) this.dialog);
        }
        return arrayList;
    }

    /**
     * Returns a copy of items, the sessions still being created, taken under the same lock.
     */
    public ArrayList getCreatingCaptureSessions() {
        ArrayList arrayList;
        synchronized (this.dialogBuilder) {
            arrayList = new ArrayList((Set) this.items);
        }
        return arrayList;
    }

    /**
     * Holding the lock across both copies keeps the pair consistent. Java locks are reentrant, so
     * the nested synchronized calls do not block. Open sessions come first, then creating ones.
     */
    public ArrayList getSessionsInOrder() {
        ArrayList arrayList;
        synchronized (this.dialogBuilder) {
            arrayList = new ArrayList();
            arrayList.addAll(getCaptureSessions());
            arrayList.addAll(getCreatingCaptureSessions());
        }
        return arrayList;
    }

    /**
     * Returns the tint for a drawable resource id, or null if the id is unknown. In this mode
     * dialogBuilder, items and listener must be int arrays of ids.
     */
    public ColorStateList getTintListForDrawableRes(int i, Context context) {
        if (i == R.drawable.abc_edit_text_material) {
            return ContextCompat.getColorStateList(R.color.abc_tint_edittext, context);
        }
        if (i == R.drawable.abc_switch_track_mtrl_alpha) {
            return ContextCompat.getColorStateList(R.color.abc_tint_switch_track, context);
        }
        if (i == R.drawable.abc_switch_thumb_material) {
            int[][] iArr = new int[3][];
            int[] iArr2 = new int[3];
            ColorStateList themeAttrColorStateList = ThemeUtils.getThemeAttrColorStateList(R.attr.colorSwitchThumbNormal, context);
            // With no stateful thumb list, the disabled color is derived from the theme attribute.
            // Otherwise it is read from the list, with 0 if no state matches.
            if (themeAttrColorStateList == null || !themeAttrColorStateList.isStateful()) {
                iArr[0] = ThemeUtils.DISABLED_STATE_SET;
                iArr2[0] = ThemeUtils.getDisabledThemeAttrColor(R.attr.colorSwitchThumbNormal, context);
                iArr[1] = ThemeUtils.CHECKED_STATE_SET;
                iArr2[1] = ThemeUtils.getThemeAttrColor(R.attr.colorControlActivated, context);
                iArr[2] = ThemeUtils.EMPTY_STATE_SET;
                iArr2[2] = ThemeUtils.getThemeAttrColor(R.attr.colorSwitchThumbNormal, context);
            } else {
                iArr[0] = ThemeUtils.DISABLED_STATE_SET;
                iArr2[0] = themeAttrColorStateList.getColorForState(iArr[0], 0);
                iArr[1] = ThemeUtils.CHECKED_STATE_SET;
                iArr2[1] = ThemeUtils.getThemeAttrColor(R.attr.colorControlActivated, context);
                iArr[2] = ThemeUtils.EMPTY_STATE_SET;
                iArr2[2] = themeAttrColorStateList.getDefaultColor();
            }
            return new ColorStateList(iArr, iArr2);
        }
        if (i == R.drawable.abc_btn_default_mtrl_shape) {
            return createButtonColorStateList(ThemeUtils.getThemeAttrColor(R.attr.colorButtonNormal, context), context);
        }
        if (i == R.drawable.abc_btn_borderless_material) {
            return createButtonColorStateList(0, context);
        }
        if (i == R.drawable.abc_btn_colored_material) {
            return createButtonColorStateList(ThemeUtils.getThemeAttrColor(R.attr.colorAccent, context), context);
        }
        if (i == R.drawable.abc_spinner_mtrl_am_alpha || i == R.drawable.abc_spinner_textfield_background_material) {
            return ContextCompat.getColorStateList(R.color.abc_tint_spinner, context);
        }
        // The explicit ids above are checked first, so an id also present in an array gets the
        // explicit tint.
        if (arrayContains(i, (int[]) this.dialogBuilder)) {
            return ThemeUtils.getThemeAttrColorStateList(R.attr.colorControlNormal, context);
        }
        if (arrayContains(i, (int[]) this.items)) {
            return ContextCompat.getColorStateList(R.color.abc_tint_default, context);
        }
        if (arrayContains(i, (int[]) this.listener)) {
            return ContextCompat.getColorStateList(R.color.abc_tint_btn_checkable, context);
        }
        if (i == R.drawable.abc_seekbar_thumb_material) {
            return ContextCompat.getColorStateList(R.color.abc_tint_seek_thumb, context);
        }
        return null;
    }

    /**
     * Repository mode: dialogBuilder is only a lock object. The sets are LinkedHashSets, so the
     * copies keep insertion order.
     */
    public RouterDialog(SequentialExecutor sequentialExecutor) {
        this.dialogBuilder = new Object();
        this.dialog = new LinkedHashSet();
        this.adapter = new LinkedHashSet();
        this.items = new LinkedHashSet();
        this.listener = new CaptureSessionRepository$1(this);
        this.context = sequentialExecutor;
    }

    /**
     * Metering mode: picks a repeating surface size and builds its session config. 34 is
     * ImageFormat.PRIVATE.
     */
    public RouterDialog(CameraCharacteristicsCompat cameraCharacteristicsCompat, DisplayInfoManager displayInfoManager, Camera2CameraImpl$$ExternalSyntheticLambda2 callback) {
        SupportedRepeatingSurfaceSize supportedRepeatingSurfaceSize = new SupportedRepeatingSurfaceSize();
        this.items = supportedRepeatingSurfaceSize;
        this.dialog = new MeteringRepeatingSession$MeteringRepeatingConfig();
        this.listener = callback;
        Size[] outputSizes = cameraCharacteristicsCompat.getStreamConfigurationMapCompat().getOutputSizes(34);
        Size size;
        if (outputSizes != null) {
            // On one device model with the quirk present, sizes below the quirk's minimum preview
            // size are dropped before choosing.
            if (supportedRepeatingSurfaceSize.mQuirk != null && "Huawei".equalsIgnoreCase(Build.BRAND) && "mha-l29".equalsIgnoreCase(Build.MODEL)) {
                ArrayList arrayList = new ArrayList();
                for (Size size2 : outputSizes) {
                    if (SupportedRepeatingSurfaceSize.SIZE_COMPARATOR.compare(size2, SupportedRepeatingSurfaceSize.MINI_PREVIEW_SIZE_HUAWEI_MATE_9) >= 0) {
                        arrayList.add(size2);
                    }
                }
                outputSizes = (Size[]) arrayList.toArray(new Size[0]);
            }
            List asList = Arrays.asList(outputSizes);
            // Arrays.asList is a view over outputSizes, so this sort also reorders the array the
            // loop walks. The loop depends on that order.
            Collections.sort(asList, new ComposerKt$$ExternalSyntheticLambda0(2));
            Size previewSize = displayInfoManager.getPreviewSize();
            // Area is capped at 307200 (640 × 480) and computed in long to avoid int overflow. A
            // 1920×1080 preview gives 2073600, capped to 307200, so a 640×480 output matches
            // exactly.
            long min = Math.min((long) previewSize.getWidth() * previewSize.getHeight(), 307200L);
            int length = outputSizes.length;
            Size previous = null;
            int i = 0;
            // Take the size whose area equals the capped preview area, else the last smaller one
            // before a larger size, else the first size of the sorted list.
            while (true) {
                if (i < length) {
                    size = outputSizes[i];
                    long area = (long) size.getWidth() * size.getHeight();
                    if (area == min) {
                        break;
                    }
                    if (area <= min) {
                        i++;
                        previous = size;
                        continue;
                    }
                    if (previous != null) {
                        size = previous;
                        break;
                    }
                }
                // A non-null but empty size array throws here.
                size = (Size) asList.get(0);
                break;
            }
        } else {
            Logger.e("MeteringRepeating", "Can not get output size list.");
            // With no size list, the session is still built, with a 0×0 buffer.
            size = new Size(0, 0);
        }
        this.adapter = size;
        Logger.d("MeteringRepeating", "MeteringSession SurfaceTexture size: " + size);
        // createSessionConfig reads adapter and dialog, so it runs only after both are set.
        this.dialogBuilder = createSessionConfig();
    }

    public RouterDialog() {
    }
}
