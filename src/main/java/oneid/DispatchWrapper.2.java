package oneid;

import net.jalvovia.ApiResultCallback;

import app.util.LogUtils;

import app.holder.TypedHolder;

import account.login.LoginPresenter;

import account.pwd.VerifyPresenter;

import app.ui.listeners.CountdownCallback;

import app.account.verify.AccountSecurityController;

import BrideVik.MultiTypeHolder;

import mifi.callback.ProxyHolder;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegateImpl;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.core.util.Preconditions;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeProviderCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.emoji2.viewsintegration.EmojiTextViewHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.model.FileLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoScheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore$$Lambda$20;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.service.zai;
import com.google.android.gms.common.internal.service.zap;
import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zac;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.jieli.jl_bt_ota.interfaces.rcsp.IHandleResult;
import com.jieli.jl_bt_ota.model.base.CommandBase;
import com.jieli.jl_bt_ota.model.command.GetTargetInfoCmd;
import com.jieli.jl_bt_ota.model.response.TargetInfoResponse;
import com.realsil.sdk.dfu.image.wrapper.SocImageWrapper;
import com.realsil.sdk.dfu.model.ImageVersionInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.transsion.effectengine.bounceeffect.adapters.RecyclerViewOverScrollDecorAdapter;
import com.transsion.xuanniao.account.bind.phone.view.BindingPhoneActivity;
import com.transsion.xuanniao.account.center.view.EditAddressActivity;
import com.transsion.xuanniao.account.center.view.ContactPickHelper.InputCallback;
import com.transsion.xuanniao.account.comm.widget.PhoneInput.InputListener;
import com.transsion.xuanniao.account.login.view.CountrySelectActivity;
import com.transsion.xuanniao.account.login.view.LoginActivity;
import com.transsion.xuanniao.account.verify.view.VerifyEmailActivity;
import com.transsion.xuanniao.account.verify.view.VerifyPhoneActivity;

import hyperion.hap.IStoreManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;
import java.util.WeakHashMap;

import okhttp3.ResponseBody;

import org.jsoup.nodes.Node;

import retrofit2.Converter;

/**
 * The roles R8 merged into DispatchWrapper from library internals: appcompat's menu presenter
 * callback, accessibility node providers and ViewPager2/SwipeDismissBehavior commands, glide's
 * file loader and stream encoder, the datatransport scheduler, the gms telemetry remote call, the
 * JieLi OTA target-info result, the Realsil DFU image reader, the effect engine's RecyclerView
 * overscroll adapter, the account SDK's open-API callback and retrofit's body converter. They read
 * members those libraries keep private or package-private, and no code of the app uses them;
 * DispatchWrapper keeps the account screens' listeners.
 */
public class DispatchWrapper implements InputListener, CountdownCallback, MenuPresenter.Callback, AccessibilityViewCommand, ModelLoaderFactory, Encoder, SynchronizationGuard.CriticalSection, RemoteCall, IHandleResult, RecyclerViewOverScrollDecorAdapter.Impl, ApiResultCallback, InputCallback, Converter {

    public Object target;
    public int classId;

    @Override
    public final void accept(Object client, Object source) throws RemoteException {
        TelemetryData telemetryData = (TelemetryData) target;
        zaa service = (zai) ((zap) client).getService();
        // The parcel is recycled in finally even when transact throws. The task is completed only
        // if transact returns normally.
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(service.zab);
        zac.zad(parcel, telemetryData);
        try {
            // Flag 1 is IBinder.FLAG_ONEWAY, so no reply parcel is passed.
            service.zaa.transact(1, parcel, null, 1);
        } finally {
            parcel.recycle();
        }
        ((TaskCompletionSource) source).setResult(null);
    }

    @Override
    public final ModelLoader build(MultiModelLoaderFactory factory) {
        return new FileLoader((TypedHolder) target, 2);
    }

    @Override
    public final Object convert(Object body) throws IOException {
        // A null conversion result becomes an empty Optional instead of null.
        return Optional.ofNullable(((Converter) target).convert((ResponseBody) body));
    }

    /**
     * No virtual views are exposed, so every id yields null.
     */
    public AccessibilityNodeInfoCompat createAccessibilityNodeInfo(int virtualViewId) {
        return null;
    }

    @Override
    public final boolean encode(Object data, File file, Options options) {
        InputStream stream = (InputStream) data;
        OutputStream os = null;
        // A pooled 64 KiB buffer is used, and it goes back to the pool in finally on both success
        // and failure.
        byte[] bytes = ((LruArrayPool) target).get(65536, byte[].class);

        boolean success;
        try {
            os = new FileOutputStream(file);

            int read;
            while ((read = stream.read(bytes)) != -1) {
                os.write(bytes, 0, read);
            }

            // Closing here lets a flush error count as failure. The second close in finally is
            // then a no-op, and its errors are ignored so success is not overturned.
            os.close();
            success = true;
        } catch (IOException exception) {
            // Level 3 is Log.DEBUG.
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", exception);
            }

            success = false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }

            ((LruArrayPool) target).put(bytes);
        }

        return success;
    }

    @Override
    public final Object execute() {
        WorkInitializer workInitializer = (WorkInitializer) target;
        SQLiteDatabase db = ((SQLiteEventStore) workInitializer.store).getDb();
        // The read runs in a transaction that is ended in finally even if the query throws.
        // Scheduling happens only after the transaction has closed.
        db.beginTransaction();

        List contexts;
        try {
            // Only contexts with at least one stored event are returned, once each.
            String sql = "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id";
            Cursor cursor = db.rawQuery(sql, new String[0]);
            contexts = (List) SQLiteEventStore.tryWithCursor(cursor, SQLiteEventStore$$Lambda$20.instance);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        Iterator it = contexts.iterator();

        while (it.hasNext()) {
            TransportContext transportContext = (TransportContext) it.next();
            ((JobInfoScheduler) workInitializer.scheduler).schedule(transportContext, 1, false);
        }

        return null;
    }

    public AccessibilityNodeInfoCompat findFocus(int focusType) {
        return null;
    }

    public final SocImageWrapper getAncImageWrapper() {
        OtaDeviceInfo deviceInfo = (OtaDeviceInfo) target;
        int protocolType = deviceInfo.protocolType;
        int specVersion = deviceInfo.specVersion;
        int icType = deviceInfo.icType;
        int updateBankIndicator = deviceInfo.updateBankIndicator;
        int bankIndex;
        // Bank indicator 1 maps to bank 1 and 2 maps to bank 0. Any other value maps to 15.
        if (updateBankIndicator == 1) {
            bankIndex = 1;
        } else if (updateBankIndicator == 2) {
            bankIndex = 0;
        } else {
            bankIndex = 15;
        }

        int imageType = 10;
        ImageVersionInfo versionInfo;
        resolve: {
            int currentProtocolType = deviceInfo.protocolType;
            // Protocols other than 16 and 17 look up a version only at spec version 1, and report
            // image type 0 whatever type was used for the lookup.
            if (currentProtocolType != 16) {
                if (currentProtocolType != 17) {
                    int currentSpecVersion = deviceInfo.specVersion;
                    if (currentSpecVersion == 0 || currentSpecVersion != 1) {
                        versionInfo = null;
                    } else {
                        // Bits 20-21 of the indicator pick the image type. For example, 0x00200000
                        // gives 2, which selects type 26 instead of 10.
                        int imgType = (deviceInfo.imageVersionIndicator >> 20) & 3;
                        versionInfo = deviceInfo.getActiveImageVersionInfo(imgType == 2 ? 26 : imageType);
                    }
                    imageType = 0;
                    break resolve;
                }

                // Protocol 17 from spec version 6 looks up by image id rather than by type. Below
                // 6 it falls through to the protocol 16 lookup.
                if (deviceInfo.specVersion >= 6) {
                    versionInfo = deviceInfo.getActiveImageVersionInfoByImageId(10136);
                    imageType = 0;
                    break resolve;
                }
            }

            // Protocol 16, or protocol 17 below spec version 6
            if (((deviceInfo.imageVersionIndicator >> 20) & 3) == 2) {
                imageType = 26;
            }
            versionInfo = deviceInfo.getActiveImageVersionInfo(imageType);
        }

        int version;
        // When no active image is found, the version is reported as 0 rather than failing.
        if (versionInfo != null) {
            version = versionInfo.getVersion();
        } else {
            version = 0;
        }

        return new SocImageWrapper(protocolType, specVersion, icType, version, imageType, 10136, bankIndex, null);
    }

    public final short getInt16(int index) {
        short value;
        // Returns -1 when fewer than two bytes remain from index. With limit 5 and position 0,
        // index 3 reads bytes 3 and 4, while index 4 gives -1. A stored 0xFFFF also reads as -1,
        // so the two cases look the same to a caller.
        if (((ByteBuffer) target).remaining() - index >= 2) {
            value = ((ByteBuffer) target).getShort(index);
        } else {
            value = -1;
        }

        return value;
    }

    @Override
    public final Object handleResult(CommandBase command) {
        TargetInfoResponse response = null;
        // Responses to any other command type yield null.
        if (command instanceof GetTargetInfoCmd) {
            response = (TargetInfoResponse) ((GetTargetInfoCmd) command).response;
        }

        return response;
    }

    @Override
    public final boolean isInAbsoluteEnd() {
        // Cannot scroll down any further means the list is at its end.
        return !((RecyclerView) ((ProxyHolder) target).target).canScrollVertically(1);
    }

    @Override
    public final boolean isInAbsoluteStart() {
        return !((RecyclerView) ((ProxyHolder) target).target).canScrollVertically(-1);
    }

    @Override
    public final void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        ((AppCompatDelegateImpl) target).checkCloseActionMenu(menu);
    }

    @Override
    public final void onFailure(int errorCode, String errorMessage) {
        LogUtils.logger.d("callOpenApi errorCode = " + errorCode + ", errorMessage = " + errorMessage);
    }

    @Override
    public final boolean onOpenSubMenu(MenuBuilder subMenu) {
        Window.Callback cb = ((AppCompatDelegateImpl) target).mWindow.getCallback();
        if (cb != null) {
            // 108 is AppCompat's support action bar feature id. Sub-menu opening is always
            // reported as handled.
            cb.onMenuOpened(108, subMenu);
        }

        return true;
    }

    @Override
    public final void onSuccess(Object result) {
        String account = (String) result;
        LogUtils.logger.d("callOpenApi onSuccess");
        // The account is stored only when the controller's errorView is set. Otherwise success is
        // just logged.
        if (((AccountSecurityController) ((Node.OuterHtmlVisitor) target).out).errorView != null) {
            ((IStoreManager) ((MultiTypeHolder) ((AccountSecurityController) ((Node.OuterHtmlVisitor) target).out).errorView).target)
                    .saveString("account", account);
        }
    }

    @Override
    public final boolean perform(View view) {
        boolean dismissed = true;
        switch (classId) {
            case 12://ViewPager2
                ViewPager2 vp2 = (ViewPager2) view;
                ViewPager2.PageAwareAccessibilityProvider impl = (ViewPager2.PageAwareAccessibilityProvider) target;
                // Moves back one page, but only while user input is enabled. The command reports
                // handled either way.
                int page = vp2.getCurrentItem() - 1;
                ViewPager2 holder = impl.this$0;
                if (holder.mUserInputEnabled) {
                    holder.setCurrentItemInternal(page, true);
                }
                return true;
            default://SwipeDismissBehavior
                SwipeDismissBehavior swipe = (SwipeDismissBehavior) target;
                if (!swipe.canSwipeDismissView(view)) {
                    dismissed = false;
                } else {
                    WeakHashMap weakHashMap = ViewCompat.sViewPropertyAnimatorMap;
                    boolean isRtl = ViewCompat.Api17Impl.getLayoutDirection(view) == 1;
                    int direction = swipe.swipeDirection;
                    // Direction 0 slides toward the start edge and 1 toward the end edge, so which
                    // one means left depends on the layout direction.
                    boolean slideLeft = direction == 0 && isRtl || direction == 1 && !isRtl;
                    int offset;
                    int width;
                    if (slideLeft) {
                        width = view.getWidth();
                        offset = -width;
                    } else {
                        offset = view.getWidth();
                    }

                    // The view is moved a full width off and made transparent. Returns false
                    // without changes when the view cannot be dismissed.
                    view.offsetLeftAndRight(offset);
                    view.setAlpha(0.0F);
                    if (swipe.listener != null) {
                        swipe.listener.onDismiss(view);
                    }
                }
                return dismissed;
        }
    }

    /**
     * No virtual view action is ever handled.
     */
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return false;
    }

    /**
     * Null keys and values are rejected before reaching the map. Returns the previous value, or
     * null if the key was new.
     */
    public final Object put(Object key, Object value) {
        NullChecks.checkNotNullParameter(key, "key");
        NullChecks.checkNotNullParameter(value, "value");
        return ((LinkedHashMap) target).put(key, value);
    }

    public DispatchWrapper() {
        // Access order (true) makes get and put move an entry to the tail, so iteration runs from
        // least to most recently used.
        this.target = new LinkedHashMap(0, 0.75F, true);
        this.classId = 8;
    }

    public DispatchWrapper(TextView textView) {
        this.classId = 11;
        // Checked before the helper is built, so a null view fails here with this message.
        Preconditions.checkNotNull(textView, "textView cannot be null");
        this.target = new EmojiTextViewHelper.SkippingHelper19(textView);
    }

    public DispatchWrapper(Class factoryClass) {
        this.classId = 21;
        this.target = factoryClass;
    }

    public DispatchWrapper(int classId) {
        this.classId = classId;
        // 13 holds a deque and 14 a holder wrapping this. Every other id builds a node provider
        // that delegates back to this object, using the API 26 variant on API 26 and above.
        if (classId == 13) {
            this.target = new ArrayDeque();
        } else if (classId != 14) {
            if (Build.VERSION.SDK_INT >= 26) {
                this.target = new AccessibilityNodeProviderCompat.AccessibilityNodeProviderApi26(this);
            } else {
                this.target = new AccessibilityNodeProviderCompat.AccessibilityNodeProviderApi19(this);
            }
        } else {
            this.target = new TypedHolder(this, 17);
        }

    }

    public DispatchWrapper(byte[] bytes, int limit) {
        classId = 16;
        // Reads are big-endian. A limit above bytes.length throws IllegalArgumentException.
        target = (ByteBuffer) ((Buffer) ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN)).limit(limit);
    }
}
