package app.support;

import app.ui.listeners.VerifyCountdown.CountdownCallback;

import app.storage.StorageTask.StringResultCallback;

import account.pwd.PwdView;

import account.pwd.SetPwdPresenter;

import ble.ota.sdk.core.connect.manager.ConnectionManager;
import ble.ota.sdk.core.connect.manager.ConnectionListener;

import android.bluetooth.BluetoothDevice;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegateImpl;
import androidx.appcompat.app.ToolbarActionBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks;
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.util.ObjectsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.NestedAdapterWrapper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StableIdStorage;
import androidx.recyclerview.widget.ViewInfoStore;
import androidx.recyclerview.widget.ViewTypeStorage;

import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.integration.webp.WebpHeaderParser;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.StreamAssetPathFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;
import com.bumptech.glide.load.model.AssetUriLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.UriLoader;
import com.bumptech.glide.util.Util;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.internal.CollapsingTextHelper;
import com.google.android.material.resources.CancelableFontCallback;
import com.jieli.jl_bt_ota.impl.BluetoothOTAManager;
import com.jieli.jl_bt_ota.impl.BluetoothOTAManager$$ExternalSyntheticLambda1;
import com.jieli.jl_bt_ota.interfaces.IActionCallback;
import com.jieli.jl_bt_ota.interfaces.rcsp.IHandleResult;
import com.jieli.jl_bt_ota.model.FileOffset;
import com.jieli.jl_bt_ota.model.base.CommandBase;
import com.jieli.jl_bt_ota.model.command.GetUpdateFileOffsetCmd;
import com.jieli.jl_bt_ota.model.response.UpdateFileOffsetResponse;
import com.jieli.jl_bt_ota.util.JL_Log;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.xuanniao.account.bind.contact.view.BindingEmergencyContactActivity;
import com.transsion.xuanniao.account.center.view.EditAddressActivity;
import com.transsion.xuanniao.account.center.view.PersonInfoActivity;
import com.transsion.xuanniao.account.comm.widget.AccountInput;
import com.transsion.xuanniao.account.comm.widget.ContactInput;
import com.transsion.xuanniao.account.comm.widget.PhoneInput;
import com.transsion.xuanniao.account.login.view.CountrySelectActivity;
import com.transsion.xuanniao.account.pwd.view.SetPwdActivity;
import com.transsion.xuanniao.account.verify.view.VerifyAccountActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import mifi.logging.AppLog;
import mifi.logging.DisplayUtils;

import org.beldetec.android.ota.BaseError;

import tech.belraria.lib.athena.AthenaImpl;

/**
 * The roles R8 merged into MultiRoleHandler from library internals: RecyclerView's nested-adapter
 * id and view-type storages, glide's WebP header reader, GIF parser pool and loader factories,
 * material's expanded-font callback, the window-insets listeners of AppCompatDelegateImpl,
 * CoordinatorLayout, AppBarLayout and CollapsingToolbarLayout, AppCompatTextView's super caller,
 * ToolbarActionBar's menu click, ItemTouchHelper's gesture detector, the BLE OTA connection
 * manager and the JieLi OTA exit-update callbacks. They read members those libraries keep private
 * or package-private, and no code of the app uses them; MultiRoleHandler keeps the rest.
 */
public class MultiRoleHandler
        implements Toolbar.OnMenuItemClickListener, AppCompatTextView.SuperCaller, WebpHeaderParser.Reader, ModelLoaderFactory,
        AssetUriLoader.AssetFetcherFactory, UriLoader.LocalUriFetcherFactory, CancelableFontCallback.ApplyFont,
        IActionCallback, IHandleResult, OnApplyWindowInsetsListener, RecyclerView.ChildDrawingOrderCallback,
        StableIdStorage.StableIdLookup, ViewTypeStorage {

    public MultiRoleHandler(int id) {
        switch (id) {
            case 16:
                char[] hexChar = Util.HEX_CHAR_ARRAY;
                target = new ArrayDeque<>(0);
                return;
        }
    }

    public MultiRoleHandler(Context context, ItemTouchHelper.ItemTouchHelperGestureListener gestureListener) {
        classId = 10;
        target = new ActionDispatcher(context, gestureListener);
    }

    public MultiRoleHandler(ConnectionManager connectionManager) {
        classId = 5;
        target = connectionManager;
    }

    /**
     * Role 2 reports -1, RecyclerView's NO_ID, for every position; all other roles keep the local
     * id as the global one.
     */
    @Override
    public long localToGlobal(long positionForVh) {
        switch (classId) {
            case 2:
                return -1;
            default:
                return positionForVh;
        }
    }

    @Override
    public NestedAdapterWrapper getWrapperForGlobalType(int targetViewType) {
        // target must be a SparseArray of lists keyed by global view type; when several wrappers
        // share a type, the first one wins.
        List wrapper = (List) ((SparseArray) target).get(targetViewType);
        if (wrapper == null || wrapper.isEmpty()) {
            throw new IllegalArgumentException(ValueHelpers.concat("Cannot find the wrapper for global view type ", targetViewType));
        }
        return (NestedAdapterWrapper) wrapper.get(0);
    }

    @Override
    public ViewTypeStorage.ViewTypeLookup createViewTypeWrapper(NestedAdapterWrapper wrapper) {
        return new ViewInfoStore(this, wrapper);
    }

    @Override
    public int getUInt16() throws IOException {
        // Big-endian: bytes 0x12 then 0x34 give 0x1234 (4660). At end of stream both reads return
        // -1, and the masks turn that into 0xFFFF rather than an error.
        return (((InputStream) target).read() << 8 & 0xFF00) | (((InputStream) target).read() & 0xFF);
    }

    @Override
    public int getByte() throws IOException {
        return ((InputStream) target).read();
    }

    /**
     * InputStream.skip may return 0 before end of stream, so a one-byte read tells a stall from
     * EOF and keeps progress going. The result is the count actually passed over, e.g. 1 if the
     * stream ends after one byte.
     */
    @Override
    public long skip(long total) throws IOException {
        long toSkip = 4L;
        while (toSkip > 0) {
            long skipped = ((InputStream) target).skip(toSkip);
            if (skipped > 0) {
                toSkip -= skipped;
            } else {
                if (((InputStream) target).read() == -1) {
                    // EOF
                    break;
                } else {
                    toSkip--;
                }
            }
        }
        return 4L - toSkip;
    }

    /**
     * The queue set up for id 16 is an ArrayDeque, which is not thread-safe, hence the lock.
     * Clearing data and header first keeps a pooled parser from holding on to the previous image.
     */
    public synchronized void release(GifHeaderParser headerParser) {
        headerParser.rawData = null;
        headerParser.header = null;
        ((Queue) target).offer(headerParser);
    }

    @Override
    public DataFetcher build(Uri model) {
        return new StreamLocalUriFetcher((ContentResolver) target, model, 0);
    }

    @Override
    public StreamAssetPathFetcher buildFetcher(AssetManager assetManager, String assetPath) {
        return new StreamAssetPathFetcher(assetManager, assetPath, 1);
    }

    @Override
    public ModelLoader build(MultiModelLoaderFactory unused) {
        // Role 14 needs an AssetManager target; other roles give UriLoader this object as fetcher
        // factory, and its build(Uri) then needs a ContentResolver target.
        switch (this.classId) {
            case 14:
                return new AssetUriLoader((AssetManager) target, this);
            default:
                return new UriLoader(this);
        }
    }

    @Override
    public void apply(Typeface expandedTypeface) {
        // Cancelling the pending expanded-font callback keeps a later async load from overwriting
        // the typeface set here; layout is recalculated only when the typeface actually changes.
        CollapsingTextHelper helper = (CollapsingTextHelper) target;
        CancelableFontCallback expandedFontCallback = helper.expandedFontCallback;
        if (expandedFontCallback != null) {
            expandedFontCallback.cancelled = true;
        }
        if (helper.expandedTypeface != expandedTypeface) {
            helper.expandedTypeface = expandedTypeface;
            helper.recalculate(false);
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        switch (classId) {
            case 0:
                AppCompatDelegateImpl d = (AppCompatDelegateImpl) target;
                final WindowInsetsCompat insets1 = insets;
                int i2 = insets.getSystemWindowInsetTop();
                // The status guard may take up part of the top inset; when the top it returns
                // differs, the insets are rebuilt with only the top changed, e.g. 24 becomes 0
                // while left, right and bottom stay.
                int i3 = d.updateStatusGuard(null, insets1);
                WindowInsetsCompat unhandled = insets1;
                if (i2 != i3) {
                    unhandled = insets1.replaceSystemWindowInsets(insets1.getSystemWindowInsetLeft(), i3, insets1.getSystemWindowInsetRight(), insets1.getSystemWindowInsetBottom());
                }
                return ViewCompat.onApplyWindowInsets(v, unhandled);
            case 1:
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) target;
                WindowInsetsCompat mlastinsets = insets;
                // Unchanged insets skip all work. The status bar background is drawn only for a
                // positive top inset, and the view skips drawing when there is neither that nor a
                // background.
                if (!ObjectsCompat.Api19Impl.equals(coordinatorLayout.mLastInsets, mlastinsets)) {
                    coordinatorLayout.mLastInsets = mlastinsets;
                    coordinatorLayout.mDrawStatusBarBackground = mlastinsets.getSystemWindowInsetTop() > 0;
                    coordinatorLayout.setWillNotDraw(!coordinatorLayout.mDrawStatusBarBackground && coordinatorLayout.getBackground() == null);
                    // Behaviors of fitsSystemWindows children get the insets in child order, each
                    // seeing what the previous one left.
                    if (!mlastinsets.mImpl.isConsumed()) {
                        int childCount = coordinatorLayout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View child = coordinatorLayout.getChildAt(i);
                            if (ViewCompat.Api16Impl.getFitsSystemWindows(child)) {
                                CoordinatorLayout.Behavior b = ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).mBehavior;
                                if (b != null) {
                                    mlastinsets = b.onApplyWindowInsets(coordinatorLayout, child, mlastinsets);
                                    if (mlastinsets.mImpl.isConsumed()) {
                                        // Consumed, stop progagating
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    coordinatorLayout.requestLayout();
                }
                return mlastinsets;
            case 2:
                AppBarLayout thiz = (AppBarLayout) target;
                WindowInsetsCompat insets2 = insets;
                // Storing null when the bar does not fit system windows makes a later change
                // compare against null. The insets are returned unconsumed, so they still reach
                // other views.
                if (!ViewCompat.Api16Impl.getFitsSystemWindows(thiz)) {
                    insets2 = null;
                }
                if (!ObjectsCompat.Api19Impl.equals(thiz.lastInsets, insets2)) {
                    thiz.lastInsets = insets2;
                    thiz.setWillNotDraw(!(thiz.statusBarForeground != null && thiz.getTopInset() > 0));
                    thiz.requestLayout();
                }
                return insets;
            default:
                CollapsingToolbarLayout this0 = (CollapsingToolbarLayout) target;
                WindowInsetsCompat insets3 = insets;
                if (!ViewCompat.Api16Impl.getFitsSystemWindows(this0)) {
                    insets3 = null;
                }
                if (!ObjectsCompat.Api19Impl.equals(this0.lastInsets, insets3)) {
                    this0.lastInsets = insets3;
                    this0.requestLayout();
                }
                // Consumes the system window insets so views below do not apply them again.
                return insets.mImpl.consumeSystemWindowInsets();
        }
    }

    public MultiRoleHandler(Context context, ItemTouchHelper.ItemTouchHelperGestureListener listener, int i) {
        this(context, listener);
    }

    @Override
    public void setFirstBaselineToTopHeight(int i) {
    }

    @Override
    public void setLastBaselineToBottomHeight(int i) {
    }

    @Override
    public void onError(BaseError error) {
        ((BluetoothOTAManager) target).A = true;
        ((BluetoothOTAManager) target).a("exitUpdateMode", error);
    }

    public void onConnectionStateChanged(BluetoothDevice device, int status) {
        if (device != null) {
            device.getAddress();
        }
        // Status 0 is handled as a disconnect before listeners hear of it, so they see the manager
        // already updated.
        if (status == 0) {
            ((ConnectionManager) target).handleDisconnected();
        }
        try {
            CopyOnWriteArrayList copyOnWriteArrayList = ((ConnectionManager) target).listeners;
            // Holding the list's own lock keeps this delivery from interleaving with other code
            // that locks the same list; iteration itself works on a snapshot.
            synchronized (copyOnWriteArrayList) {
                if (((ConnectionManager) target).listeners != null && ((ConnectionManager) target).listeners.size() > 0) {
                    for (ConnectionListener connectionListener : (CopyOnWriteArrayList<ConnectionListener>) ((ConnectionManager) target).listeners) {
                        connectionListener.onConnectionStateChanged(status);
                    }
                }
            }
        } catch (Exception exception) {
            // A throwing listener stops delivery to the rest; the error is logged here and never
            // reaches the caller.
            exception.printStackTrace();
            AppLog.e(exception.toString());
        }
    }

    @Override
    public Object handleResult(CommandBase commandBase) {
        // Any other command yields offset 0 and length 0.
        if (!(commandBase instanceof GetUpdateFileOffsetCmd)) {
            return new FileOffset(0, 0);
        }
        UpdateFileOffsetResponse response = (UpdateFileOffsetResponse) ((GetUpdateFileOffsetCmd) commandBase).response;
        return new FileOffset(response.updateFileFlagOffset, response.updateFileFlagLen);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Feature id 0 is Window.FEATURE_OPTIONS_PANEL, so toolbar items arrive as options menu
        // selections.
        return ((ToolbarActionBar) target).mWindowCallback.onMenuItemSelected(0, item);
    }

    @Override
    public void onSuccess(Object data) {
        switch (classId) {
            case 21:
                ((CountDownLatch) target).countDown();
                return;
            default:
                Integer integer = (Integer) data;
                JL_Log.d(((BluetoothOTAManager) target).TAG, "exitUpdateMode : onSuccess >>>" + integer);
                // Code 0 from the device leads to the cancel callback; any other code is turned
                // into an error and passed to onError.
                if (integer.intValue() == 0) {
                    BluetoothOTAManager manager = (BluetoothOTAManager) target;
                    JL_Log.w(manager.TAG, "callbackCancelOTA : ");
                    manager.r();
                    manager.y.onCancelOTA();
                    manager.J.postDelayed(new BluetoothOTAManager$$ExternalSyntheticLambda1(manager, 2), 100L);
                } else {
                    onError(DisplayUtils.buildError(16385, integer.intValue(), "Device return a bad code : " + integer));
                }
                return;
        }
    }
}
