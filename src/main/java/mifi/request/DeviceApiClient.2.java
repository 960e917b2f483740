package mifi.request;

import app.holder.TypedHolder;
import crypto.AesDecryptor;
import account.login.UpgradeDialogHolder;
import app.handler.DispatchHandler;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.AbsListView;
import androidx.camera.core.imagecapture.TakePictureManager;
import androidx.camera.core.impl.utils.futures.FutureCallback;
import ota.upgrade.DeviceCommand$Sender;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.Downsampler$DecodeCallbacks;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.util.ExceptionPassthroughInputStream;
import com.google.android.gms.internal.measurement.zzap;
import com.google.android.gms.internal.measurement.zzbf;
import com.google.gson.Gson;
import com.syretro.nebula.family.db.dao.RoomDao_Impl;
import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.dorrezo.localconnectprotocol.bean.VsimDeviceInfoBean;
import com.transsion.athena.taaneh.AthenaLog;
import com.transsion.json.JsonTokener;
import com.transsion.json.JsonObjectFactory;
import com.transsion.json.JsonContext;
import com.transsion.sdk.oneid.crypto.crypter.RsaEcsPKCS1KeystoreCrypter;
import com.transsion.sdk.oneid.crypto.crypter.RsaKeystoreManager$Holder;
import com.transsion.security.aosp.base.SingletonHolder;
import com.transsion.security.api.hap.TranCryptoManagerLite;
import com.transsion.xuanniao.account.model.data.AccountRes;
import com.transsion.xuanniao.account.model.data.Config;
import hyperion.hap.ICryptoManager;
import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import account.helper.ComposerEmptyMarker;
import mifi.coroutines.LogUtil2;
import mifi.logging.AppLog;
import mifi.mapping.CommandMap;
import mifi.task.HoverRunnable;
import mifi.auth.AccountProviderImpl;
import router.PortraitHelper;
import com.transsion.json.JsonContext;
import com.transsion.json.JsonObjectFactory;
import com.transsion.json.JsonTokener;
import router.PortraitHelper;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import javax.crypto.KeyGenerator;
import ui.overscroll.bounce.core.OverScrollListener;
import ui.overscroll.bounce.core.OrientedBounceEffectDecorator;
import ui.overscroll.bounce.core.OrientedBounceEffectDecorator$OrientedMotionAttributes;
import ui.overscroll.bounce.core.BounceEffectDecorator;
import ui.overscroll.bounce.core.BounceEffectDecorator$State;
import ui.overscroll.bounce.core.BounceEffectDecorator$MotionAttributes;

/*
 * Piece of DeviceApiClient (the rest is in DeviceApiClient.java). Not compiled: the roles R8
 * merged in from library classes; they implement nested '$' or package-private interfaces (Glide's
 * Downsampler$DecodeCallbacks, gms measurement zzbf, the overscroll BounceEffectDecorator$State)
 * and reach CameraX's TakePictureManager and RxJava internals; and the com.transsion.json
 * deserializer R8 merged in (its no-argument role and parseWith), whose JsonTokener,
 * JsonObjectFactory and JsonContext the source does not hold. Nothing calls parseWith.
 */
public final class DeviceApiClient implements FutureCallback, Downsampler$DecodeCallbacks, zzbf, MaybeObserver, BounceEffectDecorator$State
{

    @Override
    public final int getDirection()
    {
        return 0;
    }

    @Override
    public final void onBounceStateChanged(BounceEffectDecorator$State previousState)
    {

    }

    @Override
    public final void onComplete()
    {
        ((MaybeObserver) this.holder).onComplete();
    }

    /**
     * When the stream recorded an IOException, the decoded bitmap goes back to the pool before
     * rethrowing, so it is not lost. sneakyThrow lets the checked exception escape a method that
     * cannot declare it.
     */
    @Override
    public final void onDecodeComplete(Bitmap bitmap, BitmapPool pool) {
        try
        {
            IOException exception = ((ExceptionPassthroughInputStream) this.store).exception;

            if (exception != null)
            {
                if (bitmap != null)
                {
                    pool.put(bitmap);
                }

                throw exception;
            }
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onError(Throwable error)
    {
        ((MaybeObserver) this.holder).onError(error);
    }

    @Override
    public final void onFailure(Throwable error)
    {
        UpgradeDialogHolder dialogHolder = (UpgradeDialogHolder) this.holder;
        dialogHolder.getClass();
        throw null;
    }

    /**
     * Takes the stream's own lock so the change does not race its other methods. The mark limit
     * grows to the current buffer size.
     */
    @Override
    public final void onObtainBounds()
    {
        RecyclableBufferedInputStream stream = (RecyclableBufferedInputStream) this.holder;

        synchronized (stream) {
            stream.marklimit = stream.buf.length;
        }
    }

    @Override
    public final void onSubscribe(Disposable disposable)
    {
        // store must be the AtomicReference. setOnce keeps the first disposable; a second one is
        // disposed and reported instead of replacing it.
        DisposableHelper.setOnce((AtomicReference) this.store, disposable);
    }

    /**
     * The classId 3 branch is reachable only through the three-arg constructor. Every other
     * instance forwards to the observer in holder.
     */
    @Override
    public final void onSuccess(Object value)
    {
        switch (classId) {
            case 3:
                ((TakePictureManager) store).mImageCaptureControl.unlockFlashMode();
                return;
            default:
                ((MaybeObserver) this.holder).onSuccess(value);
                return;
        }
    }

    @Override
    public final boolean onTouchDown(MotionEvent event) {
        View view = ((BounceEffectDecorator) this.store).viewAdapter.getView();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        ((BounceEffectDecorator) this.store).downX = ((BounceEffectDecorator) this.store).lastX = (int) (event.getX(0) + location[0] + 0.5F);
        ((BounceEffectDecorator) this.store).downY = ((BounceEffectDecorator) this.store).lastY = (int) (event.getY(0) + location[1] + 0.5F);
        // The tracker is reused and cleared on each down, and obtained only when none exists.
        // releaseVelocityTracker recycles it and nulls the field.
        if (((BounceEffectDecorator) this.store).velocityTracker == null) {
            ((BounceEffectDecorator) this.store).velocityTracker = VelocityTracker.obtain();
        } else {
            ((BounceEffectDecorator) this.store).velocityTracker.clear();
        }
        ((BounceEffectDecorator) this.store).velocityTracker.addMovement(event);
        // Returns false so the down event is not consumed.
        return false;
    }

    /**
     * While dragLocked, only the last position is tracked and the event is not consumed.
     */
    @Override
    public final boolean onTouchMove(MotionEvent event) {
        if (((BounceEffectDecorator) this.store).dragLocked) {
            View lockedView = ((BounceEffectDecorator) this.store).viewAdapter.getView();
            int[] location = new int[2];
            lockedView.getLocationOnScreen(location);
            ((BounceEffectDecorator) this.store).lastX = (int) (event.getX(0) + location[0] + 0.5F);
            ((BounceEffectDecorator) this.store).lastY = (int) (event.getY(0) + location[1] + 0.5F);
            return false;
        }
        View view = ((BounceEffectDecorator) this.store).viewAdapter.getView();
        boolean ignored = ((BounceEffectDecorator$MotionAttributes) this.holder)
                .update(view, event, ((BounceEffectDecorator) this.store).motionSettings);
        if (((BounceEffectDecorator) this.store).velocityTracker == null) {
            ((BounceEffectDecorator) this.store).velocityTracker = VelocityTracker.obtain();
        }

        ((BounceEffectDecorator) this.store).velocityTracker.addMovement(event);
        boolean listenerPending = ((BounceEffectDecorator) this.store).listenerPending;

        if (!((BounceEffectDecorator$MotionAttributes) this.holder).valid)
        {
            return false;
        }
        if (ignored)
        {
            return false;
        }

        BounceEffectDecorator$MotionAttributes attributes = (BounceEffectDecorator$MotionAttributes) this.holder;
        // Overscroll starts only at the absolute start moving with dir true, or at the absolute
        // end moving with dir false. Anything else leaves normal scrolling alone.
        if (((BounceEffectDecorator) this.store).viewAdapter.isInAbsoluteStart() && attributes.dir
                || ((BounceEffectDecorator) this.store).viewAdapter.isInAbsoluteEnd() && !attributes.dir) {
            ((BounceEffectDecorator) this.store).startAttributes.classId = event.getPointerId(0);
            AccountProviderImpl startAttributes = ((BounceEffectDecorator) this.store).startAttributes;
            startAttributes.quirkPresent = attributes.dir;
            boolean startDir = ((BounceEffectDecorator) this.store).startAttributes.quirkPresent;
            Log.d("BounceEffect", "about to switch to overscroll mode, start mDir:" + startDir + "mAbsOffset:0.0");
            OverScrollListener listener = ((BounceEffectDecorator) this.store).overScrollListener;
            if (listener != null) {
                listener.onOverScrollStarted();
                ((BounceEffectDecorator) this.store).listenerPending = false;
            }

            ((BounceEffectDecorator) this.store).changeState(((BounceEffectDecorator) this.store).overScrollingState);
            BounceEffectDecorator decorator = (BounceEffectDecorator) this.store;
            float resistance = decorator
                    .computeResistance(attributes.absOffset, attributes.deltaOffset, attributes.dir == decorator.startAttributes.quirkPresent, attributes.rawDelta > 0.0F);
            float scaledDelta = attributes.deltaOffset * resistance;
            float offset = attributes.absOffset + scaledDelta;
            ((BounceEffectDecorator) this.store).translateView(view, offset);
            if (view instanceof AbsListView) {
                AbsListView listView = (AbsListView) view;
                int index = 0;

                while (true) {
                    int childCount = listView.getChildCount();
                    if (index >= childCount) {
                        break;
                    }

                    View child = listView.getChildAt(index);
                    if (child != null) {
                        child.setPressed(false);
                        child.setSelected(false);
                    }
                    ++index;
                }

                // Below API 31, an ACTION_CANCEL (action 3) at 0,0 is fed to the list so it drops
                // its own click and scroll tracking. Child pressed and selected states are cleared
                // above on every API level.
                if (Build.VERSION.SDK_INT < 31) {
                    long uptime = SystemClock.uptimeMillis();
                    MotionEvent cancelEvent = MotionEvent.obtain(uptime, uptime, 3, 0.0F, 0.0F, 0);
                    listView.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }
            }

            view.cancelPendingInputEvents();
            view.setPressed(false);
            view.setSelected(false);

            boolean locked = ((BounceEffectDecorator) this.store).dragLocked;

            // Consumes the event once overscroll has begun.
            return true;
        }

        return false;
    }

    @Override
    public final boolean releaseVelocityTracker(MotionEvent event) {
        BounceEffectDecorator decorator = (BounceEffectDecorator) this.store;
        VelocityTracker tracker = decorator.velocityTracker;
        if (tracker != null) {
            tracker.recycle();
            decorator.velocityTracker = null;
        }

        return false;
    }

    @Override
    public final RoomDao_Impl zza(zzap zzap) {
        RoomDao_Impl impl = ((RoomDao_Impl) this.holder).zza();
        String key = (String) this.store;
        impl.zze(key, zzap);
        ((Map) impl.__updateAdapterOfRoomBean).put(key, Boolean.TRUE);
        return impl;
    }

    public DeviceApiClient(OrientedBounceEffectDecorator decorator) {
        classId = 14;
        this.store = decorator;
        OrientedBounceEffectDecorator$OrientedMotionAttributes attributes;
        // Decorator classId 0 selects argument 0; every other value selects 1.
        switch (decorator.classId) {
            case 0:
                attributes = new OrientedBounceEffectDecorator$OrientedMotionAttributes(decorator, 0);
                break;
            default:
                attributes = new OrientedBounceEffectDecorator$OrientedMotionAttributes(decorator, 1);
                break;
        }
        this.holder = attributes;
    }

    /**
     * Needs the no-arg constructor, where holder maps Class keys and store maps JsonContext keys.
     * Both maps are copied into a fresh helper on every call.
     */
    public final Object parseWith(Class type, String json){
        PortraitHelper helper = new PortraitHelper(7);

        for (Class key : (Set<Class>) ((Map) this.holder).keySet()) {
            JsonObjectFactory value = (JsonObjectFactory) ((Map) this.holder).get(key);
            ((Map) helper.activity).put(key, value);
        }
        for (JsonContext jsonContext : (Set<JsonContext>) ((Map) this.store).keySet()) {
            JsonObjectFactory value = (JsonObjectFactory) ((Map) this.store).get(jsonContext);
            ((Map) helper.listener).put(jsonContext, value);
        }
        return helper.readValue(new JsonTokener(json).nextValue(), type);
    }

    public DeviceApiClient(){
        this.classId = 10;
        this.holder = new HashMap();
        this.store = new HashMap();
    }
}
