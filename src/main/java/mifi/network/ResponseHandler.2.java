package mifi.network;

import addressState.ActivityHolder;
import mifi.callback.AppPreconditions;
import mifi.request.DispatchRunnable;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import androidx.camera.core.impl.CameraControlInternal;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.SessionConfig;
import androidx.core.text.TextDirectionHeuristicsCompat;
import androidx.viewpager2.widget.ViewPager2;
import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.value.Keyframe;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.engine.bitmap_recycle.Poolable;
import com.bumptech.glide.load.model.FileLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.util.Util;
import com.google.android.gms.common.util.Clock;
import com.google.android.gms.measurement.internal.zzet;
import com.google.android.gms.measurement.internal.zzga;
import com.google.android.gms.measurement.internal.zzgd;
import com.google.android.gms.measurement.internal.zzgy;
import com.google.api.LaunchStage$1;
import com.google.common.util.concurrent.ListenableFuture;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import okhttp3.Response;
import okhttp3.ResponseBody;

/*
 * Piece of ResponseHandler (the rest is in ResponseHandler.java). Not compiled: the members R8
 * merged in from library classes — CameraControlInternal pass-throughs, Lottie AnimatableValue,
 * Glide's FileLoader factory and Poolable pool (package-private), the measurement SDK's zzgy/zzgd
 * (package-private gms classes) and androidx's text-direction algorithm — compile only inside their
 * libraries. The classId 7 constructor branch also read Glide's private Util.HEX_CHAR_ARRAY into an
 * unused local (a static initialiser merged in); that read is not kept in ResponseHandler.java.
 */
public abstract class ResponseHandler implements CameraControlInternal, AnimatableValue, ModelLoaderFactory, zzgy, ResultMarker {
    /**
     * classId 10 always stores a non-null measurement object, checked before it is kept.
     */
    public ResponseHandler(zzgd measurement) {
        super();
        this.classId = 10;
        AppPreconditions.checkNotNull(measurement);
        this.value = measurement;
    }


    public abstract Object create(Object key);

    public abstract boolean defaultIsRtl();


    /**
     * The check and the insert happen under the map's own lock, so concurrent callers asking for
     * one key share a single created value. A key already mapped to null counts as present and
     * returns null.
     */
    public final Object get(Object key) {
        Map map = (Map)this.value;
        Object existing;
        synchronized(map) {
            if(!((Map)this.value).containsKey(key)) {
                Object created = this.create(key);
                ((Map)this.value).put(key, created);
                return created;
            }

            existing = ((Map)this.value).get(key);
        }
        return existing;
    }

    @Override  // com.airbnb.lottie.model.animatable.AnimatableValue
    public final List getKeyframes() {
        return (List)this.value;
    }

    public final boolean isRtl(int start, CharSequence text) {
        // start must lie between 0 and text.length() inclusive. For example, on "abcde" a start of
        // 5 passes and 6 throws, as does a null text.
        if(text != null && start >= 0 && start + 0 <= text.length() - 0) {
            TextDirectionHeuristicsCompat.TextDirectionAlgorithm algorithm = (TextDirectionHeuristicsCompat.TextDirectionAlgorithm)this.value;
            // With no algorithm, or a result other than 0 (RTL) or 1 (LTR), the subclass default
            // decides.
            if(algorithm == null) {
                return this.defaultIsRtl();
            }

            switch(algorithm.checkRtl(start, text)) {
                case 0: {
                    return true;
                }
                case 1: {
                    return false;
                }
                default: {
                    return this.defaultIsRtl();
                }
            }
        }

        throw new IllegalArgumentException();
    }

    @Override  // com.airbnb.lottie.model.animatable.AnimatableValue
    public final boolean isStatic() {
        // A value is static when it has no keyframes, or exactly one keyframe that is itself
        // static.
        return ((List)this.value).isEmpty() || ((List)this.value).size() == 1 && ((Keyframe)((List)this.value).get(0)).isStatic();
    }

    public final void offer(Poolable poolable) {
        // The pool holds at most 20 entries. Further ones are dropped rather than queued.
        if(((Queue)this.value).size() < 20) {
            ((Queue)this.value).offer(poolable);
        }
    }


    /**
     * The camera methods pass straight through to the CameraControlInternal held in value.
     */
    @Override  // androidx.camera.core.impl.CameraControlInternal
    public final void addInteropConfig(Config config) {
        ((CameraControlInternal)this.value).addInteropConfig(config);
    }

    @Override  // androidx.camera.core.impl.CameraControlInternal
    public final void addZslConfig(SessionConfig.Builder builder) {
        ((CameraControlInternal)this.value).addZslConfig(builder);
    }

    @Override  // com.bumptech.glide.load.model.ModelLoaderFactory
    public final ModelLoader build(MultiModelLoaderFactory multiFactory) {
        // Each call builds a new loader around the opener held in value.
        return new FileLoader(((FileLoader.FileOpener)this.value), 0);
    }

    @Override  // androidx.camera.core.impl.CameraControlInternal
    public final void clearInteropConfig() {
        ((CameraControlInternal)this.value).clearInteropConfig();
    }

    @Override  // androidx.camera.core.impl.CameraControlInternal
    public ListenableFuture enableTorch(boolean torch) {
        return ((CameraControlInternal)this.value).enableTorch(torch);
    }

    @Override  // androidx.camera.core.impl.CameraControlInternal
    public final Config getInteropConfig() {
        return ((CameraControlInternal)this.value).getInteropConfig();
    }

    @Override  // androidx.camera.core.impl.CameraControlInternal
    public final Rect getSensorRect() {
        return ((CameraControlInternal)this.value).getSensorRect();
    }

    @Override  // androidx.camera.core.impl.CameraControlInternal
    public final void setFlashMode(int flashMode) {
        ((CameraControlInternal)this.value).setFlashMode(flashMode);
    }


    @Override  // com.google.android.gms.measurement.internal.zzgy
    public final zzet zzaA() {
        throw null;
    }

    @Override  // com.google.android.gms.measurement.internal.zzgy
    public final zzga zzaB() {
        throw null;
    }

    @Override  // com.google.android.gms.measurement.internal.zzgy
    public final Context zzaw() {
        throw null;
    }

    @Override  // com.google.android.gms.measurement.internal.zzgy
    public final Clock zzax() {
        throw null;
    }

    @Override  // com.google.android.gms.measurement.internal.zzgy
    public final LaunchStage$1 zzay() {
        throw null;
    }

    public void zzg() {
        zzga zzn = ((zzgd)this.value).zzn;
        zzgd.zzR(zzn);
        zzn.zzg();
    }

}
