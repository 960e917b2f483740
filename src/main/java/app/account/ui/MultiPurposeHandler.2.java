package app.account.ui;


import emailbind.EmailView;

import emailbind.EmailPresenter;

import account.address.DatePickerTarget;

import addressState.ActivityHolder;

import app.account.verify.AccountSecurityController;

import app.ui.listeners.CountdownCallback;
import app.ui.listeners.PerformableAction;

import account.helper.OnlineDialUtil;
import account.helper.ResultNotifier;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionMenuPresenter;
import androidx.appcompat.widget.FitWindowsViewGroup;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks;
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk;
import androidx.camera.core.impl.utils.futures.FutureChain;
import androidx.compose.runtime.PrioritySet;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.constraintlayout.compose.ConstraintLayoutScope;
import androidx.core.util.Preconditions;
import androidx.core.view.MenuProvider;
import androidx.core.view.WindowInsetsCompat.BuilderImpl20;
import androidx.core.view.WindowInsetsCompat.BuilderImpl29;
import androidx.core.view.WindowInsetsCompat.BuilderImpl30;

import com.bigkoo.pickerview.view.WheelOptions;
import com.bumptech.glide.load.model.ByteArrayLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.ResourceLoader;
import com.bumptech.glide.load.resource.transcode.TranscoderRegistry;
import com.contrarywind.listener.OnItemSelectedListener;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.measurement.internal.zzev;
import com.google.android.gms.measurement.internal.zzlh;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Task;
import com.jieli.jl_bt_ota.interfaces.rcsp.IHandleResult;
import com.jieli.jl_bt_ota.model.base.CommandBase;
import com.jieli.jl_bt_ota.model.command.EnterUpdateModeCmd;
import com.jieli.jl_bt_ota.model.response.EnterUpdateModeResponse;
import com.transsion.athena.aethna.athena;
import com.transsion.athena.enatha.enatha;
import com.transsion.athena.taaneh.aethna;
import com.transsion.widgetslib.dialog.OSDateTimePickerDialog;
import com.transsion.xuanniao.account.bind.email.view.BindingEmailActivity;
import com.transsion.xuanniao.account.comm.widget.SmsCodeInput;
import com.transsion.xuanniao.account.help.view.PrivacyCenterActivity;
import com.transsion.xuanniao.account.login.view.LoginActivity;
import com.transsion.xuanniao.account.verify.view.VerifyAccountActivity;

import java.nio.ByteBuffer;
import java.security.AlgorithmParameters;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.security.Signature;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import oneid.OneIdStore;

import org.bouncycastle.jcajce.util.JcaJceHelper;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Each behaviour is chosen by classId and acts on target; every method casts target to the type
 * its id expects, so a mismatched id and target fails with ClassCastException.
 */
// The rest of MultiPurposeHandler: the members R8 merged in from library classes (BouncyCastle, Glide,
// appcompat, CameraX, pickerview, gms, JieLi, Athena internals).
public final class MultiPurposeHandler implements JcaJceHelper, FitWindowsViewGroup.OnFitSystemWindowsListener, androidx.appcompat.view.menu.MenuBuilder.Callback, CallbackToFutureAdapter.Resolver, OnItemSelectedListener, ByteArrayLoader.Converter, ModelLoaderFactory, zzev, IHandleResult {

    /**
     * Fallback provider shared by all instances; it is created at most once and read under the
     * class lock.
     */
    public static volatile BouncyCastleProvider bcProvider;
    // Selects which of the merged behaviours this instance performs.
    public final int classId;
    public final Object target;

    /**
     * Builds its own target from the id: 8 looks up a camera quirk, 11 picks an insets builder, 18
     * gets an empty list, 23 an empty map, and every other id a crypto provider.
     */
    public MultiPurposeHandler(int i) {
        this.classId = i;
        if (i == 8) {
            this.target = (ExtraSupportedSurfaceCombinationsQuirk) DeviceQuirks.QUIRKS.get(ExtraSupportedSurfaceCombinationsQuirk.class);
        } else if (i == 11) {
            // Checks run from the highest API level down, so a device on 30 or later never gets
            // the older builders.
            if (Build.VERSION.SDK_INT >= 30) {
                this.target = new BuilderImpl30();
            } else if (Build.VERSION.SDK_INT >= 29) {
                this.target = new BuilderImpl29();
            } else {
                this.target = new BuilderImpl20();
            }
        } else if (i == 18) {
            this.target = new ArrayList();
        } else if (i != 23) {
            Provider bouncyCastleProvider = null;
            // The class lock stops two threads from each creating their own fallback provider.
            synchronized (MultiPurposeHandler.class) {
                Provider provider = Security.getProvider(BouncyCastleProvider.PROVIDER_NAME);
                // A provider registered under the same name but of another class is not used.
                if (!(provider instanceof BouncyCastleProvider)) {
                    // The fallback is only held here, never registered with Security.
                    if (bcProvider == null) {
                        bcProvider = new BouncyCastleProvider();
                    }
                    bouncyCastleProvider = bcProvider;
                } else {
                    bouncyCastleProvider = provider;
                }
            }
            this.target = bouncyCastleProvider;
        } else {
            this.target = new HashMap();
        }
    }

    /**
     * A positive value is passed on as is; zero or negative reloads the interval from stored
     * config instead.
     */
    public final void onConfigChanged(int i, boolean z) {
        try {
            Object obj = this.target;
            if (i > 0) {
                enatha.a((enatha) obj, i, z);
            } else {
                enatha enathaVar = (enatha) obj;
                enathaVar.getClass();
                // The stored value is scaled by 1000, so 30 becomes 30000.
                enathaVar.f = ((com.transsion.athena.config.data.model.enatha) ((OneIdStore) athena.c().c.out).data).p * 1000;
                enathaVar.g();
            }
        } catch (Exception e) {
            aethna.b("onConfigChanged exception : %s", e.getMessage());
        }
    }

    /**
     * Target must be a FutureChain, and a completer can be attached only once.
     */
    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public final String attachCompleter(CallbackToFutureAdapter.Completer completer) {
        FutureChain futureChain = (FutureChain) this.target;
        // A second attach fails here with IllegalStateException.
        Preconditions.checkState(futureChain.mCompleter == null, "The result can only set once!");
        futureChain.mCompleter = completer;
        return "FutureChain[" + futureChain + "]";
    }

    /**
     * Target must be Resources; resource ids are loaded through whatever Uri-to-file-descriptor
     * loader the factory provides.
     */
    @Override // com.bumptech.glide.load.model.ModelLoaderFactory
    public final ModelLoader build(MultiModelLoaderFactory multiModelLoaderFactory) {
        return new ResourceLoader((Resources) this.target, multiModelLoaderFactory.build(Uri.class, ParcelFileDescriptor.class));
    }

    /**
     * ByteBuffer.wrap shares the array, so later writes to bArr show through the buffer.
     */
    @Override // com.bumptech.glide.load.model.ByteArrayLoader.Converter
    public final Object convert(byte[] bArr) {
        return ByteBuffer.wrap(bArr);
    }

    /**
     * These helpers need a Provider target, so they work only for instances built by id other than
     * 8, 11, 18 or 23.
     */
    @Override // org.bouncycastle.jcajce.util.JcaJceHelper
    public final AlgorithmParameters createAlgorithmParameters() throws NoSuchAlgorithmException {
        return AlgorithmParameters.getInstance("PSS", (Provider) this.target);
    }

    @Override // org.bouncycastle.jcajce.util.JcaJceHelper
    public final MessageDigest createMessageDigest(String str) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance(str, (Provider) this.target);
    }

    @Override // org.bouncycastle.jcajce.util.JcaJceHelper
    public final Signature createSignature(String str) throws NoSuchAlgorithmException {
        return Signature.getInstance(str, (Provider) this.target);
    }

    @Override // com.bumptech.glide.load.model.ByteArrayLoader.Converter
    public final Class getDataClass() {
        return ByteBuffer.class;
    }

    /**
     * Synchronized on this instance so lookups do not overlap. Target must be the registry entry
     * list.
     */
    public final synchronized ArrayList getTranscodeClasses(Class cls, Class cls2) {
        ArrayList arrayList;
        arrayList = new ArrayList();
        // If the source already satisfies the wanted type, only that type is returned and the
        // registry is not consulted.
        if (cls2.isAssignableFrom(cls)) {
            arrayList.add(cls2);
        } else {
            Iterator it = ((List) this.target).iterator();
            while (it.hasNext()) {
                TranscoderRegistry.Entry entry = (TranscoderRegistry.Entry) it.next();
                // Collects each distinct output type reachable from cls that is a subtype of cls2,
                // in registry order; the list is empty if none match.
                if (entry.fromClass.isAssignableFrom(cls) && cls2.isAssignableFrom(entry.toClass) && !arrayList.contains(entry.toClass)) {
                    arrayList.add(entry.toClass);
                }
            }
        }
        return arrayList;
    }

    /**
     * Reads the update flag from an enter-update-mode command's response.
     */
    @Override // com.jieli.jl_bt_ota.interfaces.rcsp.IHandleResult
    public final Object handleResult(CommandBase commandBase) {
        if (!(commandBase instanceof EnterUpdateModeCmd)) {
            // Any other command returns 7.
            return 7;
        }
        return Integer.valueOf(((EnterUpdateModeResponse) ((EnterUpdateModeCmd) commandBase).response).canUpdateFlag);
    }

    /**
     * Target must be a WheelOptions; nothing changes unless a third level of options exists.
     */
    @Override // com.contrarywind.listener.OnItemSelectedListener
    public final void onItemSelected(int i) {
        Object obj = this.target;
        int i2 = 0;
        // Both indexes are clamped to the last valid position before lookup.
        if (((WheelOptions) obj).mOptions3Items != null) {
            int currentItem = ((WheelOptions) obj).wv_option1.getCurrentItem();
            // With 3 items and a current index of 5, the index becomes 2.
            if (currentItem >= ((WheelOptions) this.target).mOptions3Items.size() - 1) {
                currentItem = ((WheelOptions) this.target).mOptions3Items.size() - 1;
            }
            if (i >= ((List) ((WheelOptions) this.target).mOptions2Items.get(currentItem)).size() - 1) {
                i = ((List) ((WheelOptions) this.target).mOptions2Items.get(currentItem)).size() - 1;
            }
            // When items are being restored, the third wheel starts at 0. Otherwise it keeps its
            // current item, clamped to the new list.
            if (!((WheelOptions) this.target).isRestoreItem) {
                if (((WheelOptions) this.target).wv_option3.getCurrentItem() >= ((List) ((List) ((WheelOptions) this.target).mOptions3Items.get(currentItem)).get(i)).size() - 1) {
                    i2 = ((List) ((List) ((WheelOptions) this.target).mOptions3Items.get(currentItem)).get(i)).size() - 1;
                } else {
                    i2 = ((WheelOptions) this.target).wv_option3.getCurrentItem();
                }
            }
            ((WheelOptions) this.target).wv_option3.setAdapter(new PrioritySet((List) ((List) ((WheelOptions) this.target).mOptions3Items.get(((WheelOptions) this.target).wv_option1.getCurrentItem())).get(i)));
            ((WheelOptions) this.target).wv_option3.setCurrentItem(i2);
            ((WheelOptions) this.target).getClass();
            return;
        }
        ((WheelOptions) obj).getClass();
    }

    /**
     * Without an outer callback this returns false, so the item is not consumed.
     */
    @Override // androidx.appcompat.view.menu.MenuBuilder.Callback
    public final boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        Object obj = this.target;
        return ((Toolbar) obj).mMenuBuilderCallback != null && ((Toolbar) obj).mMenuBuilderCallback.onMenuItemSelected(menuBuilder, menuItem);
    }

    /**
     * Menu providers prepare the menu only while the overflow is not showing. The outer callback
     * is notified in either case.
     */
    @Override // androidx.appcompat.view.menu.MenuBuilder.Callback
    public final void onMenuModeChange(MenuBuilder menuBuilder) {
        Toolbar toolbar = (Toolbar) this.target;
        ActionMenuPresenter actionMenuPresenter = toolbar.mMenuView.mPresenter;
        if (actionMenuPresenter == null || !actionMenuPresenter.isOverflowMenuShowing()) {
            Iterator it = toolbar.mMenuHostHelper.mMenuProviders.iterator();
            while (it.hasNext()) {
                ((MenuProvider) it.next()).onPrepareMenu(menuBuilder);
            }
        }
        androidx.appcompat.view.menu.MenuBuilder.Callback callback = toolbar.mMenuBuilderCallback;
        if (callback != null) {
            callback.onMenuModeChange(menuBuilder);
        }
    }

    /**
     * Passes every argument unchanged to the target.
     */
    @Override // com.google.android.gms.measurement.internal.zzev
    public final void zza(String str, int i, Throwable th, byte[] bArr, Map map) {
        ((zzlh) this.target).zzI(str, i, th, bArr, map);
    }

    public MultiPurposeHandler(SignInHubActivity signInHubActivity) {
        this.classId = 19;
        this.target = signInHubActivity;
    }

    /**
     * The typed constructors below fix classId to match their target type.
     */
    public MultiPurposeHandler(enatha enathaVar) {
        this.classId = 26;
        this.target = enathaVar;
    }

    public MultiPurposeHandler(ClassLoader classLoader) {
        this.classId = 13;
        this.target = classLoader;
    }

    public MultiPurposeHandler(ConstraintLayoutScope constraintLayoutScope) {
        this.classId = 10;
        this.target = constraintLayoutScope;
    }
}
