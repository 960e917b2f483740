/*
 * MultiStore packs several unrelated roles into one class, chosen by classId, with two untyped
 * slots, primary and secondary, whose meaning depends on the role. In the preferences role (the
 * Context constructor, classId 1), secondary holds the application context and primary caches the
 * "tcrypto" SharedPreferences. Each accessor opens that cache on first use through getPreferences.
 * encryptAndStore and decryptStoredValue run one value through an Android-keystore RSA key pair
 * and Base64, both under the fixed key "athena_ea". Other roles wrap a Glide bitmap encoder,
 * forward RxJava 2 or RxJava 3 Maybe callbacks to a delegate, or build a shared executor handler,
 * a reflective uptime pair, a Choreographer and Looper pair, or two mail-domain lists.
 */
package ElraLio;

import account.helper.ComposerEmptyMarker;

import app.support.MultiRoleHandler;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Choreographer;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.transsion.athena.taaneh.AthenaLog;
import com.transsion.core.pool.TranssionPoolExecutor;
import com.transsion.sdk.oneid.crypto.crypter.RsaEcsPKCS1KeystoreCrypter;
import com.transsion.sdk.oneid.crypto.crypter.RsaKeystoreManager$Holder;

import io.reactivex.MaybeObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicReference;

public final class MultiStore
        implements ResourceEncoder,
        MaybeObserver,
        io.reactivex.rxjava3.core.MaybeObserver {
    /**
     * Process-wide preferences-role object, created on the first getInstance call and reused after
     * that.
     */
    public static MultiStore instance;
    public Object primary;
    public Object secondary;
    // Selects which of the merged roles this instance plays.
    public int classId;

    /**
     * Sets only classId, so primary and secondary stay null until a caller assigns them.
     */
    public MultiStore(int classId, int ignored) {
        this.classId = classId;
    }

    /**
     * Synchronized, so two threads cannot both see null and build two objects. Only the first
     * caller's Context is used, and the contexts of later calls are ignored.
     */
    public static synchronized MultiStore getInstance(Context context) {
        if (instance == null) {
            MultiStore multiStore = new MultiStore(context);
            instance = multiStore;
        }
        return instance;
    }

    /**
     * Returns quietly when there is no context or the preferences cannot be opened. apply() writes
     * to disk asynchronously, and any exception is logged rather than thrown.
     */
    public final void putString2(String key, String value) {
        if (this.secondary == null) {
            return;
        }
        if (this.primary == null) {
            this.primary = getPreferences((Context) this.secondary);
        }
        if (this.primary == null) {
            return;
        }
        try {
            ((SharedPreferences) this.primary).edit().putString(key, value).apply();
        } catch (Exception e) {
            AthenaLog.error(Log.getStackTraceString(e));
        }
    }

    /**
     * Fails with an exception when there is no context, no preferences or no key pair. Returns ""
     * when nothing is stored under "athena_ea" or the stored text contains "_". In every other
     * case it decodes and decrypts the stored text.
     */
    public final String decryptStoredValue(String defaultValue) throws Exception {
        if (this.secondary == null) {
            throw new Exception("context is null");
        }
        if (this.primary == null) {
            this.primary = getPreferences((Context) this.secondary);
        }
        if (this.primary == null) {
            throw new Exception("sp is null");
        }
        // Only acquires and releases the lock.
        synchronized (ComposerEmptyMarker.class) {}
        // The key pair must exist before decrypting, so a false result aborts before any
        // preference is read.
        if (!RsaKeystoreManager$Holder.INSTANCE.createRsaKeyPair()) {
            throw new Exception("keystore decrypt error");
        }
        String result = ((SharedPreferences) this.primary).getString("athena_ea", "");
        if (!TextUtils.isEmpty(result) && !result.contains("_")) {
            // Flag 2 is Base64.NO_WRAP, the same flag encryptAndStore encodes with, so the stored
            // text has no line breaks to strip. The bytes become a String in the platform default
            // charset.
            byte[] decrypted = new RsaEcsPKCS1KeystoreCrypter().decrypt(Base64.decode(result, 2));
            String plain = new String(decrypted);
            if (TextUtils.isEmpty(plain)) {
                throw new Exception("rsaCrypter decrypt error");
            }
            return plain;
        }
        return "";
    }

    /**
     * Gives "" for a missing context, unopenable preferences, an absent key or a read failure, so
     * callers cannot tell these cases apart.
     */
    public final String getString2(String key) {
        if (this.secondary == null) {
            return "";
        }
        if (this.primary == null) {
            this.primary = getPreferences((Context) this.secondary);
        }
        if (this.primary == null) {
            return "";
        }
        try {
            return ((SharedPreferences) primary).getString(key, "");
        } catch (Exception e) {
            AthenaLog.error(Log.getStackTraceString(e));
            return "";
        }
    }

    /**
     * data must be a Resource that wraps a BitmapDrawable, or the casts throw ClassCastException.
     * The bitmap is rewrapped as a BitmapResource backed by the pool in primary and passed to the
     * encoder held in secondary.
     */
    @Override
    public final boolean encode(Object data, File file, Options options) {
        BitmapResource bitmapResource = new BitmapResource(((BitmapDrawable) ((Resource) data).get()).getBitmap(), (BitmapPool) this.primary);
        return ((ResourceEncoder) this.secondary).encode(bitmapResource, file, options);
    }

    @Override
    public final EncodeStrategy getEncodeStrategy(Options options) {
        // The strategy comes unchanged from the wrapped encoder, so it matches what encode
        // delegates to.
        return ((ResourceEncoder) this.secondary).getEncodeStrategy(options);
    }

    @Override
    public final void onComplete() {
        // classId 11 forwards to primary as an RxJava 2 observer, and every other value forwards
        // to secondary as an RxJava 3 observer. onError and onSuccess use the same split.
        switch (this.classId) {
            case 11:
                ((MaybeObserver) this.primary).onComplete();
                return;
                
            default:
                ((io.reactivex.rxjava3.core.MaybeObserver) this.secondary).onComplete();
                return;
        }
    }

    @Override
    public final void onError(Throwable throwable) {
        // Same split as onComplete: the error goes to exactly one delegate.
        switch (this.classId) {
            case 11:
                ((MaybeObserver) this.primary).onError(throwable);
                return;
                
            default:
                ((io.reactivex.rxjava3.core.MaybeObserver) this.secondary).onError(throwable);
                return;
        }
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        // The RxJava 3 path keeps its disposable in the AtomicReference in primary. replace swaps
        // the new one in without disposing the previous one.
        DisposableHelper.replace((AtomicReference) this.primary, disposable);
    }

    @Override
    public final void onSuccess(Object value) {
        // The value is passed through unchanged to the delegate that classId selects.
        switch (this.classId) {
            case 11:
                ((MaybeObserver) this.primary).onSuccess(value);
                return;
                
            default:
                ((io.reactivex.rxjava3.core.MaybeObserver) this.secondary).onSuccess(value);
                return;
        }
    }

    @Override
    public final String toString() {
        // For classId 10, primary must hold a String, or the cast throws.
        switch (this.classId) {
            case 10:
                return (String) this.primary;
                
            default:
                return super.toString();
        }
    }

    /**
     * Used by the roles that get their two slots from the caller, such as the encoder wrapper and
     * the observer forwarders.
     */
    public MultiStore(int classId, Object primary, Object secondary) {
        this.classId = classId;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void onSubscribe(io.reactivex.disposables.Disposable disposable) {
        // The RxJava 2 path stores into the AtomicReference in secondary, not primary. setOnce
        // disposes a second disposable and reports a protocol violation instead of replacing the
        // first.
        io.reactivex.internal.disposables.DisposableHelper.setOnce((AtomicReference) this.secondary, disposable);
    }

    /**
     * Builds the role's state from classId alone. Values without a case of their own fall to the
     * domain-list default.
     */
    public MultiStore(int classId) {
        this.classId = classId;
        switch (this.classId) {
            case 6:
                // The flag in primary starts at false.
                this.primary = Boolean.FALSE;
                return;
                
            case 9:
                // Double-checked locking: the outer test skips the lock once the handler exists.
                // The inner test stops a thread that waited on the lock from making a second
                // handler.
                if (MultiRoleHandler.mInstance == null) {
                    synchronized (MultiRoleHandler.class) {
                        if (MultiRoleHandler.mInstance == null) {
                            MultiRoleHandler handler = new MultiRoleHandler(1, 0);
                            handler.target = TranssionPoolExecutor.newSourceExecutor();
                            MultiRoleHandler.mInstance = handler;
                        }
                    }
                }

                // Every classId 9 object shares the one handler, but each gets its own
                // synchronized list in secondary.
                this.primary = MultiRoleHandler.mInstance;
                this.secondary = Collections.synchronizedList(new LinkedList());
                return;

            case 13:
                // Looked up by reflection through the context class loader, so the class still
                // loads where java.lang.management is absent. Each lookup or invoke failure is
                // rethrown as UnsupportedOperationException.
                ClassLoader classLoader = Thread.currentThread().getContextClassLoader();

                try {
                    Class factoryClass = Class.forName("java.lang.management.ManagementFactory", true, classLoader);
                    Class<?> beanClass = Class.forName("java.lang.management.RuntimeMXBean", true, classLoader);
                    Class[] noParameters = new Class[0];
                    Method getRuntimeMXBean = factoryClass.getMethod("getRuntimeMXBean", noParameters);
                    if (getRuntimeMXBean == null) {
                        throw new UnsupportedOperationException("method getRuntimeMXBean() not found");
                    }

                    // getRuntimeMXBean is static, so the receiver passed to invoke is ignored.
                    this.primary = getRuntimeMXBean.invoke(factoryClass);
                    if (this.primary == null) {
                        throw new UnsupportedOperationException("getRuntimeMXBean() method returned null");
                    }

                    // secondary holds the getUptime Method, which is meant to be invoked on the
                    // bean in primary.
                    this.secondary = beanClass.getMethod("getUptime", noParameters);
                    if (this.primary == null) {
                        throw new UnsupportedOperationException("method getUptime() not found");
                    }
                } catch (ClassNotFoundException e) {
                    throw new UnsupportedOperationException("Implementation not available in this environment", e);
                } catch (NoClassDefFoundError e) {
                    throw new UnsupportedOperationException("Implementation not available in this environment", e);
                } catch (NoSuchMethodException e) {
                    throw new UnsupportedOperationException("Implementation not available in this environment", e);
                } catch (SecurityException e) {
                    throw new UnsupportedOperationException("Implementation not available in this environment", e);
                } catch (IllegalAccessException e) {
                    throw new UnsupportedOperationException("Implementation not available in this environment", e);
                } catch (IllegalArgumentException e) {
                    throw new UnsupportedOperationException("Implementation not available in this environment", e);
                } catch (InvocationTargetException e) {
                    throw new UnsupportedOperationException("Implementation not available in this environment", e);
                }
                return;

            case 14:
                // Choreographer.getInstance throws IllegalStateException on a thread without a
                // Looper. Looper.myLooper returns that same thread's looper.
                this.primary = Choreographer.getInstance();
                this.secondary = Looper.myLooper();
                return;
        
            default: {
                // Both lists are copied into ArrayList so they can be changed later. Fixed-size
                // Arrays.asList views cannot grow.
                this.primary = new ArrayList<>(Arrays.asList("gmail.com", "hotmail.com", "yahoo.com", "outlook.com"));
                this.secondary = new ArrayList<>(
                    Arrays.asList(
                        "msn.com", "aol.com", "ask.com", "live.com", "qq.com", "0355.net", "yeah.net", "mail.com", "walla.com", "inbox.com",
                        "163.com", "163.net", "263.net", "3721.net", "126.com", "sina.com", "21cn.com", "sohu.com", "tom.com", "etang.com",
                        "eyou.com", "56.com", "x.cn", "chinaren.com", "sogou.com", "citiz.com", "cyber.net.pk", "omantel.net.om", "libero.it",
                        "webmail.co.za", "xtra.co.nz", "pacific.net.sg", "FASTMAIL.FM", "emirates.net.ae", "eim.ae", "net.sy", "scs-net.org",
                        "mail.sy", "ttnet.net.tr", "superonline.com", "yemen.net.ye", "y.net.ye", "cytanet.com.cy", "cyber.net.pk", "vsnl.com",
                        "wilnetonline.net", "cal3.vsnl.net.in", "rediffmail.com", "sancharnet.in", "NDF.VSNL.NET.IN", "DEL3.VSNL.NET.IN",
                        "yandex.ru", "MAIL.RU", "ADSL.LOXINFO.COM", "SCS-NET.ORG", "EMIRATES.NET.AE", "QUALITYNET.NET", "hn.vnn.vn",
                        "hcm.fpt.vn", "hcm.vnn.vn", "zamnet.zm", "amet.com.ar", "infovia.com.ar", "mt.net.mk", "sotelgui.net.gn",
                        "prodigy.net.mx", "citechco.net", "africaonline.co.zw", "samara.co.zw", "zol.co.zw", "mweb.co.zw", "aviso.ci",
                        "africaonline.co.ci", "afnet.net", "mti.gov.na", "namibnet.com", "iway.na", "be-local.com", "infoclub.com.np"
                    )
                );
                return;
            }
        }
    }

    /**
     * Always writes under "athena_ea", the key that decryptStoredValue reads. It throws on a
     * missing context, missing preferences, a missing key pair or an empty encoded result.
     */
    public final void encryptAndStore(String key, String value) throws Exception {
        if (this.secondary == null) {
            throw new Exception("context is null");
        }

        if (this.primary == null) {
            this.primary = getPreferences((Context) this.secondary);
        }

        if (this.primary == null) {
            throw new Exception("sp is null");
        }
        // Only acquires and releases the lock.
        synchronized (ComposerEmptyMarker.class) {}
        if (!RsaKeystoreManager$Holder.INSTANCE.createRsaKeyPair()) {
            throw new Exception("keystore encrypt error");
        }
        // Encryption runs only after createRsaKeyPair has succeeded above. The bytes are then
        // encoded with NO_WRAP so decryptStoredValue can decode them with the same flag.
        byte[] encryptedBytes = new RsaEcsPKCS1KeystoreCrypter().encrypt(value);
        String encrypted = new String(Base64.encode(encryptedBytes, 2));
        if (TextUtils.isEmpty(encrypted)) {
            throw new Exception("rsaCrypter encrypt error");
        }
        SharedPreferences.Editor editor = ((SharedPreferences) this.primary).edit();
        editor.putString("athena_ea", encrypted);
        // apply() commits asynchronously, so a read straight after this may be served from the
        // in-memory copy before the disk write ends.
        editor.apply();
    }

    /**
     * Returns -1 for a missing context, unopenable preferences or a read failure, but 0 for an
     * absent key. For example, a fresh file gives 0, while a stored String under the key makes
     * getInt throw ClassCastException, which this method turns into -1.
     */
    public final int getInt(String key) {
        if (this.secondary == null) {
            return -1;
        }

        if (this.primary == null) {
            this.primary = getPreferences((Context) this.secondary);
        }

        if (this.primary == null) {
            return -1;
        }

        try {
            return ((SharedPreferences) this.primary).getInt(key, 0);
        } catch (Exception ex) {
            AthenaLog.error(ex.getMessage());
            return -1;
        }
    }

    /**
     * Opens the "tcrypto" file in MODE_PRIVATE and also caches it in primary as a side
     * effect. Returns null after logging on failure, and callers then give up.
     */
    public final SharedPreferences getPreferences(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("tcrypto", Context.MODE_PRIVATE);
            this.primary = preferences;
            return preferences;
        } catch (Exception ex) {
            AthenaLog.error(ex.getMessage());
            return null;
        }
    }

    /**
     * Takes the value before the key, the reverse of putString2. Failures are logged and otherwise
     * ignored.
     */
    public final void putInt2(int value, String key) {
        if (this.secondary == null) {
            return;
        }
        if (this.primary == null) {
            this.primary = getPreferences((Context) this.secondary);
        }
        if (this.primary == null) {
            return;
        }
        try {
            ((SharedPreferences) this.primary).edit().putInt(key, value).apply();
        } catch (Exception e) {
            AthenaLog.error(Log.getStackTraceString(e));
        }
    }

    /**
     * Keeps the application context rather than the caller's, so the singleton holds an object
     * whose lifetime is the app's. Preferences are opened lazily, on the first accessor call.
     */
    public MultiStore(Context context) {
        classId = 1;
        secondary = context.getApplicationContext();
    }
}
