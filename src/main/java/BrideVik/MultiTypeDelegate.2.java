package BrideVik;

import app.support.ActionDispatcher;

import countdown.CaptchaCountDown$CountdownCallback;

import account.login.LoginPresenter;

import Elvotor.VerifyAccountPresenter;

import app.palm.auth.RequestExecutor;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentResolver;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.DynamicRangeProfiles;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContentInfo;
import android.view.Window;

import androidx.appcompat.app.AppCompatDelegateImpl;
import androidx.appcompat.app.AppCompatDelegateImpl$PanelFeatureState;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter$Callback;
import androidx.appcompat.view.menu.SubMenuBuilder;
import androidx.appcompat.widget.ActionMenuPresenter;
import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat;
import androidx.camera.camera2.internal.compat.params.DynamicRangesCompatApi33Impl;
import androidx.camera.camera2.internal.compat.params.DynamicRangesCompatBaseImpl;
import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks;
import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk;
import androidx.core.util.Preconditions;
import androidx.core.view.ContentInfoCompat$Compat;
import androidx.core.view.inputmethod.InputContentInfoCompat$InputContentInfoCompatApi25Impl;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.UriLoader;
import com.bumptech.glide.load.model.UriLoader$LocalUriFetcherFactory;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser$Reader;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser$Reader$EndOfFileException;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.internal.BaseGmsClient$BaseConnectionCallbacks;
import com.google.android.gms.measurement.internal.zzet;
import com.google.android.gms.measurement.internal.zzgd;
import com.google.android.material.button.MaterialButton$OnPressedChangeListener;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.jieli.jl_bt_ota.impl.BluetoothOTAManager;
import com.jieli.jl_bt_ota.interfaces.IActionCallback;
import com.jieli.jl_bt_ota.interfaces.rcsp.IHandleResult;
import com.jieli.jl_bt_ota.model.base.CommandBase;
import com.jieli.jl_bt_ota.model.command.GetDevMD5Cmd;
import com.jieli.jl_bt_ota.model.response.GetDevMD5Response;
import com.jieli.jl_bt_ota.util.CHexConver;
import com.jieli.jl_bt_ota.util.JL_Log;
import com.jieli.ota.wrapper.bt.ble.model.BleDevice;
import com.syretro.nebula.R;
import com.transsion.effectengine.bounceeffect.adapters.RecyclerViewOverScrollDecorAdapter$z1OoOdo;
import com.transsion.xuanniao.account.bind.contact.view.BindingEmergencyContactActivity;
import com.transsion.xuanniao.account.bind.phone.view.BindingPhoneActivity;
import com.transsion.xuanniao.account.center.view.PhotoPicker$FileCallback;
import com.transsion.xuanniao.account.center.view.ContactPicker$InputCallback;
import com.transsion.xuanniao.account.center.view.PersonInfoActivity;
import com.transsion.xuanniao.account.comm.widget.CaptchaCodeInput$CaptchaCodeListener;
import com.transsion.xuanniao.account.login.view.LoginActivity;
import com.transsion.xuanniao.account.verify.view.VerifyAccountActivity;
import com.transsion.xuanniao.account.verify.view.VerifyPhoneActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import mifi.callback.ProxyHolder;

import org.beldetec.android.ota.BaseError;

import tech.belraria.lib.athena.AthenaImpl;

// The rest of MultiTypeDelegate: the roles R8 merged in from library classes (appcompat menus, Glide,
// ContentInfo, CameraX, gms, Material, JieLi OTA, the bounce-effect adapter).
public final class MultiTypeDelegate implements MenuPresenter$Callback, ContentInfoCompat$Compat, ModelLoaderFactory, UriLoader$LocalUriFetcherFactory, DefaultImageHeaderParser$Reader, BaseGmsClient$BaseConnectionCallbacks, MaterialButton$OnPressedChangeListener, IActionCallback, IHandleResult, RecyclerViewOverScrollDecorAdapter$z1OoOdo {
    public int classId;
    public final Object target;

    @Override // com.transsion.effectengine.bounceeffect.adapters.RecyclerViewOverScrollDecorAdapter.z1OoOdo
    public final boolean isInAbsoluteStart() {
        // Being unable to scroll toward the start (-1) means the list is at its left edge.
        return !((RecyclerView) ((ProxyHolder) this.target).view).canScrollHorizontally(-1);
    }

    @Override // com.transsion.effectengine.bounceeffect.adapters.RecyclerViewOverScrollDecorAdapter.z1OoOdo
    public final boolean isInAbsoluteEnd() {
        // Being unable to scroll toward the end (1) means the list is at its right edge.
        return !((RecyclerView) ((ProxyHolder) this.target).view).canScrollHorizontally(1);
    }

    @Override // com.jieli.jl_bt_ota.interfaces.rcsp.IHandleResult
    public final Object handleResult(CommandBase commandBase) {
        // Only an MD5 command yields the device MD5 from its response. Every other command returns
        // an empty string.
        return !(commandBase instanceof GetDevMD5Cmd) ? "" : ((GetDevMD5Response) ((GetDevMD5Cmd) commandBase).response).md5;
    }

    @Override
    public final ClipData getClip() {
        return ((ContentInfo) this.target).getClip();
    }

    @Override
    public final int getFlags() {
        return ((ContentInfo) this.target).getFlags();
    }

    @Override
    public final int getSource() {
        return ((ContentInfo) this.target).getSource();
    }

    @Override
    public final ContentInfo getWrapped() {
        return (ContentInfo) this.target;
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        ((ConnectionCallbacks) this.target).onConnectionSuspended(cause);
    }

    @Override
    public final void onConnected() {
        ((ConnectionCallbacks) this.target).onConnected();
    }

    @Override // androidx.appcompat.view.menu.MenuPresenter.Callback
    public final boolean onOpenSubMenu(MenuBuilder menuBuilder) {
        switch (this.classId) {
            case 7:
                // Only opening the root menu is reported to the window callback. Case 7 always
                // reports the event handled.
                if (menuBuilder == menuBuilder.getRootMenu()) {
                    AppCompatDelegateImpl appCompatDelegateImpl = (AppCompatDelegateImpl) this.target;
                    if (appCompatDelegateImpl.mHasActionBar) {
                        Window.Callback windowCallback = appCompatDelegateImpl.mWindow.getCallback();
                        // No callback is made once the delegate is destroyed.
                        if (windowCallback != null && !((AppCompatDelegateImpl) this.target).mDestroyed) {
                            windowCallback.onMenuOpened(108, menuBuilder);
                        }
                    }
                }
                return true;
            default: {
                MenuBuilder menu = ((ActionMenuPresenter) this.target).mMenu;
                boolean handled = false;
                // Opening the presenter's own root menu is not forwarded and reports false.
                if (menuBuilder != menu) {
                    ((SubMenuBuilder) menuBuilder).mItem.getClass();
                    MenuPresenter$Callback callback = ((ActionMenuPresenter) this.target).mCallback;
                    if (callback != null) {
                        handled = callback.onOpenSubMenu(menuBuilder);
                    }
                }
                return handled;
            }
        }
    }

    @Override // com.bumptech.glide.load.model.ModelLoaderFactory
    public final ModelLoader build(MultiModelLoaderFactory multiModelLoaderFactory) {
        // The loader uses this delegate as its fetcher factory, so target must be the
        // ContentResolver that build(Uri) casts.
        return new UriLoader(this);
    }

    @Override // androidx.appcompat.view.menu.MenuPresenter.Callback
    public final void onCloseMenu(MenuBuilder menuBuilder, boolean allMenusAreClosing) {
        int id = this.classId;
        int index = 0;
        switch (id) {
            case 7: {
                MenuBuilder rootMenu = menuBuilder.getRootMenu();
                // A closing submenu is resolved to its root menu, because panels are keyed by the
                // root menu.
                boolean isSubMenu = rootMenu != menuBuilder;
                AppCompatDelegateImpl appCompatDelegateImpl = (AppCompatDelegateImpl) this.target;
                if (isSubMenu) {
                    menuBuilder = rootMenu;
                }
                AppCompatDelegateImpl$PanelFeatureState[] panels = appCompatDelegateImpl.mPanels;
                int panelCount = panels != null ? panels.length : 0;
                AppCompatDelegateImpl$PanelFeatureState state;
                // Linear search for the panel that owns the menu. The result is null when mPanels
                // is null or no panel matches, and then nothing is closed.
                while (true) {
                    if (index >= panelCount) {
                        state = null;
                        break;
                    }
                    state = panels[index];
                    if (state != null && state.menu == menuBuilder) {
                        break;
                    }
                    index++;
                }
                if (state != null) {
                    // For a submenu the panel is reported closed with the root menu and then
                    // always closed fully. Otherwise the caller's allMenusAreClosing is passed
                    // through.
                    if (isSubMenu) {
                        ((AppCompatDelegateImpl) this.target).callOnPanelClosed(state.featureId, state, rootMenu);
                        ((AppCompatDelegateImpl) this.target).closePanel(state, true);
                    } else {
                        ((AppCompatDelegateImpl) this.target).closePanel(state, allMenusAreClosing);
                    }
                }
                return;
            }
            default: {
                // Closing a submenu closes its whole root menu first. The callback still receives
                // the menu that was originally closed.
                if (menuBuilder instanceof SubMenuBuilder) {
                    menuBuilder.getRootMenu().close(false);
                }
                MenuPresenter$Callback callback = ((ActionMenuPresenter) this.target).mCallback;
                if (callback != null) {
                    callback.onCloseMenu(menuBuilder, allMenusAreClosing);
                }
                return;
            }
        }
    }

    @Override // com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser.Reader
    public final int getUInt16() throws IOException {
        // Big-endian, and Java evaluates left to right, so the first byte read is the high byte.
        // For example, 0x12 then 0x34 gives 0x1234 = 4660.
        return (getUInt8() << 8) | getUInt8();
    }

    @Override // com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser.Reader
    public final short getUInt8() throws IOException {
        int read = ((InputStream) this.target).read();
        if (read != -1) {
            // read() returns 0..255 here, so the value always fits in a short.
            return (short) read;
        }
        throw new DefaultImageHeaderParser$Reader$EndOfFileException();
    }

    @Override // com.jieli.jl_bt_ota.interfaces.IActionCallback
    public final void onError(BaseError baseError) {
    }

    @Override // com.jieli.jl_bt_ota.interfaces.IActionCallback
    public final void onSuccess(Object result) {
        BluetoothOTAManager bluetoothOTAManager = (BluetoothOTAManager) ((ActionDispatcher) this.target).target;
        Handler handler = bluetoothOTAManager.J;
        // Acts only when a message with this code is already queued. The pending one, possibly
        // delayed, is replaced by one delivered right away. Nothing is sent when none is pending.
        if (handler.hasMessages(4672)) {
            handler.removeMessages(4672);
            handler.sendEmptyMessage(4672);
        }
    }

    @Override // com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser.Reader
    public final int read(int byteCount, byte[] buffer) throws IOException {
        int totalRead = 0;
        int lastRead = 0;
        // InputStream.read may deliver fewer bytes than asked, so it loops until byteCount bytes
        // are in or the stream ends.
        while (totalRead < byteCount && (lastRead = ((InputStream) this.target).read(buffer, totalRead, byteCount - totalRead)) != -1) {
            totalRead += lastRead;
        }
        // Throws only when end of stream is hit before any byte arrives. A short read still
        // returns the partial count. A byteCount of zero or less returns 0, because lastRead stays
        // 0.
        if (totalRead != 0 || lastRead != -1) {
            return totalRead;
        }
        throw new DefaultImageHeaderParser$Reader$EndOfFileException();
    }

    @Override // com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser.Reader
    public final long skip(long total) throws IOException {
        // A negative request skips nothing and returns 0.
        if (total < 0) {
            return 0L;
        }
        long remaining = total;
        while (remaining > 0) {
            long skip = ((InputStream) this.target).skip(remaining);
            // skip() may return 0 without being at end of stream. Reading one byte tells a stall
            // apart from end of stream and makes progress. For example, asking for 10 with 4 bytes
            // left returns 4.
            if (skip <= 0) {
                if (((InputStream) this.target).read() == -1) {
                    break;
                }
                skip = 1;
            }
            remaining -= skip;
        }
        return total - remaining;
    }

    @Override
    public final String toString() {
        switch (this.classId) {
            case 12:
                return "ContentInfoCompat{" + ((ContentInfo) this.target) + "}";
            default:
                return super.toString();
        }
    }

    @Override // com.bumptech.glide.load.model.UriLoader.LocalUriFetcherFactory
    public final DataFetcher build(Uri uri) {
        return new FileDescriptorLocalUriFetcher(1, (ContentResolver) this.target, uri);
    }

    public MultiTypeDelegate(MaterialButtonToggleGroup materialButtonToggleGroup) {
        this(materialButtonToggleGroup, 21);
    }

    /**
     * This is the same as this(service, 20).
     */
    public MultiTypeDelegate(zzgd service) {
        this.classId = 20;
        this.target = service;
    }

    public MultiTypeDelegate() {
        this((ExtraCroppingQuirk) DeviceQuirks.QUIRKS.get(ExtraCroppingQuirk.class), 10);
    }

    public MultiTypeDelegate(ContentInfo contentInfo) {
        this.classId = 12;
        // getClass() rejects a null ContentInfo with NullPointerException before it is stored.
        contentInfo.getClass();
        this.target = (ContentInfo) contentInfo;
    }

    public MultiTypeDelegate(Uri uri, ClipDescription clipDescription, Uri linkUri) {
        this.classId = 13;
        // From API 25 the platform-backed implementation is used. Older levels fall back to
        // RequestExecutor.
        if (Build.VERSION.SDK_INT >= 25) {
            this.target = new InputContentInfoCompat$InputContentInfoCompatApi25Impl(uri, clipDescription, linkUri);
        } else {
            this.target = new RequestExecutor(uri, 7, clipDescription, linkUri);
        }
    }

    /**
     * A wrapper is built only on API 33+ when the camera reports dynamic range profiles. Otherwise
     * the shared base instance is returned.
     */
    public static MultiTypeDelegate fromCameraCharacteristics(CameraCharacteristicsCompat characteristicsCompat) {
        int sdkInt = Build.VERSION.SDK_INT;
        MultiTypeDelegate result = null;
        if (sdkInt >= 33) {
            DynamicRangeProfiles profiles = (DynamicRangeProfiles) characteristicsCompat.get(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES);
            if (profiles != null) {
                // The check always passes on this path, since sdkInt >= 33 was tested above.
                Preconditions.checkState(sdkInt >= 33, "DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher.");
                result = new MultiTypeDelegate(new DynamicRangesCompatApi33Impl(profiles), 9);
            }
        }
        return result == null ? DynamicRangesCompatBaseImpl.COMPAT_INSTANCE : result;
    }

    public final boolean writeDataByBle(BluetoothGatt bluetoothGatt, UUID serviceUuid, UUID characteristicUuid, byte[] data) {
        boolean result = false;
        ((BleDevice) this.target).getClass();
        // Null arguments or empty data are rejected with a log and false.
        if (bluetoothGatt == null || serviceUuid == null || characteristicUuid == null || data == null || data.length == 0) {
            JL_Log.d("BleDevice", "writeDataByBle : param is invalid.");
        } else {
            BluetoothGattService service = bluetoothGatt.getService(serviceUuid);
            if (service == null) {
                JL_Log.d("BleDevice", "writeDataByBle : service is null.");
            } else {
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicUuid);
                if (characteristic == null) {
                    JL_Log.d("BleDevice", "writeDataByBle : characteristic is null");
                } else {
                    // Exceptions from setValue or writeCharacteristic are caught. The result then
                    // stays false, and the attempt is still logged with the data in hex.
                    try {
                        characteristic.setValue(data);
                        result = bluetoothGatt.writeCharacteristic(characteristic);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    JL_Log.d("BleDevice", "writeDataByBle : send ret : " + result + ", data = " + CHexConver.byte2HexStr(data));
                }
            }
        }
        return result;
    }

    public final boolean canLogEvent() {
        // Logging is allowed only when zzf is empty and the logger's tag is loggable at level 3
        // (Log.DEBUG). Otherwise the result is false.
        if (TextUtils.isEmpty(((zzgd) this.target).zzf)) {
            zzet logger = ((zzgd) this.target).zzm;
            zzgd.zzR(logger);
            if (Log.isLoggable(logger.zzr(), 3)) {
                return true;
            }
        }
        return false;
    }}
