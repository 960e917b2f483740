/*
 * Static helpers for an app that uses the OneID, GSLB and local-connect libraries: a cached OneID
 * vaid lookup, hex and MD5 string encoding, an AES key generator, Bluetooth permission checks,
 * drawable-to-bitmap conversion and a remote device-binding check. The GSLB part shares the static
 * worker and context set by init, which must run before getDomain or isInitSuccess can do more
 * than log an error and return. getDomain looks up each URL's host in DomainManager's map, where
 * the value "blank" counts as having no replacement yet, and isInitSuccess is true only when a
 * real replacement exists.
 */
package oneid;

import android.content.pm.PackageManager;
import app.support.ValueHelpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.transsion.athena.taaneh.AthenaLog;
import com.transsion.core.log.ObjectLogUtils;
import com.transsion.gslb.DomainManager;
import com.transsion.gslb.GslbSdk;
import com.transsion.gslb.ListenerBean;
import com.transsion.gslb.Utils;
import com.transsion.gslb.Worker;
import com.transsion.http.request.OxygenUtils;
import com.transsion.sdk.oneid.OneID;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.CancellationException;

import javax.crypto.KeyGenerator;

import mifi.logging.ApiClient;
import mifi.logging.AppLog;
import mifi.logging.DeviceActivationCallback;

public abstract class OneIdUtils {
    /**
     * When false, getVaid skips the OneID SDK and caches nothing usable.
     */
    public static boolean oneIdEnabled;
    /**
     * Application context stored by init, so an Activity passed in is not held.
     */
    public static Context context;
    /**
     * Volatile because init may assign it on one thread while getDomain and isInitSuccess read it
     * on another; null means init has not run.
     */
    public static volatile Worker worker;
    /**
     * Empty means not yet fetched; a call that ends empty leaves it empty, so the next call tries
     * again.
     */
    public static String cachedVaid = "";

    /**
     * Builds a CancellationException that carries a cause, since that exception has no constructor
     * taking one.
     */
    public static final CancellationException CancellationException(String message, Throwable cause) {
        CancellationException cancellationException = new CancellationException(message);
        cancellationException.initCause(cause);
        return cancellationException;
    }

    public static WeakReference<Context> contextRef;

    /**
     * Returns the cached vaid when it is non-empty; otherwise it asks the SDK only if oneIdEnabled
     * is set, and an SDK exception yields "". Throws IllegalStateException if OneID is enabled but
     * its instance was never initialised.
     */
    public static String getVaid() {
        if (!TextUtils.isEmpty(cachedVaid)) {
            return cachedVaid;
        }
        AthenaLog.debug("OneID isEnable = true");
        String vaid = "";
        if (oneIdEnabled) {
            if (OneID.instance == null) {
                throw new IllegalStateException("You should call OneID.init first!");
            }
            // R8 inlined the SDK's store read here (its FpInfoStore and GroupFpInfo); the SDK's
            // getVaid gives the same value.
            try {
                vaid = OneID.instance.getVaid();
            } catch (Exception ignored) {
                // the vaid stays empty
            }
        }
        cachedVaid = vaid;
        return vaid;
    }

    /**
     * A 128-bit key is 16 bytes, so the result is always 32 uppercase hex digits.
     */
    public static String generateAesKeyHex() throws NoSuchAlgorithmException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        keyGenerator.init(128);
        return bytes2Hex(keyGenerator.generateKey().getEncoded());
    }

    /**
     * Each byte is masked to 0..255 and padded to two digits, so {0x0A, 0xFF} gives "0AFF"; a null
     * array gives "".
     */
    public static String bytes2Hex(byte[] bArr) {
        String hexString;
        StringBuilder sb = new StringBuilder("");
        if (bArr == null) {
            return sb.toString();
        }
        for (byte b : bArr) {
            // Without the mask a negative byte such as 0xFF would print as "ffffffff".
            String hexString2 = Integer.toHexString(b & 255);
            if (hexString2.length() == 1) {
                hexString = "0".concat(hexString2);
            } else {
                hexString = hexString2;
            }
            sb.append(hexString);
        }
        return sb.toString().toUpperCase().trim();
    }

    /**
     * Same encoding with a space after each byte; trim drops the last one, so {0x0A, 0xFF} gives
     * "0A FF".
     */
    public static String bytes2HexWithSeparate(byte[] bArr) {
        String hexString;
        StringBuilder sb = new StringBuilder("");
        if (bArr == null) {
            return sb.toString();
        }
        for (byte b : bArr) {
            String hexString2 = Integer.toHexString(b & 255);
            if (hexString2.length() == 1) {
                hexString = "0".concat(hexString2);
            } else {
                hexString = hexString2;
            }
            sb.append(hexString);
            sb.append(" ");
        }
        return sb.toString().toUpperCase().trim();
    }

    /**
     * Posts the saved bound device number to the check-device API unless that number is empty,
     * equals the stored activated device, the device type is 2, or the local-connect preferences
     * hold 2 under that number. DeviceActivationCallback handles the reply.
     */
    public static void checkDeviceBinding(Context context) {
        String localData = PreferenceHelper.getString(context, "binded_device");
        if (!TextUtils.isEmpty(localData) && (TextUtils.isEmpty(localData) || !TextUtils.equals(localData, PreferenceHelper.getString(context, "activated_device")))) {
            if (MbbDeviceInfo.getMBB_DEVICE_TYPE() != 2) {
                if (!TextUtils.isEmpty(localData)) {
                    // Opens the shared preferences lazily and keeps them in the static field for
                    // later calls.
                    if (mifi.coroutines.JsonUtils.prefs == null) {
                        mifi.coroutines.JsonUtils.prefs = context.getSharedPreferences("com.transsion.localconnectprotocol", Context.MODE_PRIVATE);
                    }
                    if (mifi.coroutines.JsonUtils.prefs.getInt(localData, 0) == 2) {
                        return;
                    }
                }
                if (context != null) {
                    Context applicationContext = context.getApplicationContext();
                    ApiClient apiClient = new ApiClient(new DeviceActivationCallback(applicationContext, localData, context));
                    apiClient.post2("/api-publicappmodule/tgtapp/checkdevice", "device_no=" + localData);
                }
            }
        }
    }

    /**
     * Below Android 12 (API 31) BLUETOOTH_CONNECT is not a runtime permission, so true is
     * returned; a null context gives false.
     */
    public static boolean checkHasConnectPermission(Context context) {
        boolean granted;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true;
        }
        if (context != null) {
            if (ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            } else {
                granted = true;
            }
            return granted;
        } else {
            return false;
        }
    }

    /**
     * Same rule as checkHasConnectPermission, for BLUETOOTH_SCAN.
     */
    public static boolean checkHasScanPermission(Context context) {
        boolean granted;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true;
        }
        if (context != null) {
            if (ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_SCAN") != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            } else {
                granted = true;
            }
            return granted;
        } else {
            return false;
        }
    }

    /**
     * Returns a BitmapDrawable's own bitmap, not a copy; any other drawable is drawn into a new
     * bitmap of its intrinsic size, or 1x1 when either size is zero or negative.
     */
    public static Bitmap drawable2Bitmap(Drawable drawable) {
        if ((drawable instanceof BitmapDrawable) && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // An opaque drawable (opacity -1) gets RGB_565, any other ARGB_8888.
        Bitmap bitmap = drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0 ? Bitmap.createBitmap(1, 1, drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565) : Bitmap.createBitmap((int) (drawable.getIntrinsicWidth() * 1.0f), (int) (drawable.getIntrinsicHeight() * 1.0f), drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static String getDomain(String url, boolean returnOriginalIfNotSet) {
        if (worker == null) {
            Utils.LOG.e("GslbSdk is not initialized");
            return url;
        }
        if (TextUtils.isEmpty(url)) {
            Utils.LOG.e("url is empty");
            return url;
        }
        String domain = Utils.getDomain(url);
        DomainManager domainManager = DomainManager.getInstance();
        String domainValue = domainManager.domainMap.get(domain);
        // Called on every lookup, including hits, so DomainManager can refresh its map.
        domainManager.checkSync();
        if (domainValue != null && !domainValue.equals("blank")) {
            return url.replace(domain, domainValue);
        }
        if (domainValue == null) {
            ObjectLogUtils objectLogUtils = Utils.LOG;
            Object[] objArr = new Object[1];
            objArr[0] = ValueHelpers.concat(domain, " is not in init list ");
            objectLogUtils.log(5, objectLogUtils.builder.sGlobalTag, objArr);
        }
        if (returnOriginalIfNotSet) {
            return url;
        }
        return null;
    }

    /**
     * domains must not be null. The shared Worker is created once by double-checked locking, then
     * an empty array only logs an error, while a non-empty one is posted to the worker's handler
     * with initListener.
     */
    public static void init(Context applicationContext, String[] domains, GslbSdk.InitListener initListener) {
        context = applicationContext.getApplicationContext();
        if (worker == null) {
            if (Worker.sWorker == null) {
                synchronized (Worker.class) {
                    if (Worker.sWorker == null) {
                        Worker.sWorker = new Worker();
                    }
                }
            }
            worker = Worker.sWorker;
        }
        if (domains.length > 0) {
            Worker worker2 = worker;
            ListenerBean listenerBean = new ListenerBean();
            listenerBean.domains = domains;
            listenerBean.initListener = initListener;
            // The worker is initialised before its handler is used to post the message.
            worker2.init();
            Message obtainMessage = worker2.mHandler.obtainMessage(101);
            obtainMessage.obj = listenerBean;
            worker2.mHandler.sendMessage(obtainMessage);
            return;
        }
        Log.e("GslbSdk", "Init with invalid domains");
    }

    /**
     * True only when getDomain finds a real replacement for the URL's host, so false also covers a
     * host still marked "blank".
     */
    public static boolean isInitSuccess(String oriUrl) {
        if (worker == null) {
            Utils.LOG.e("GslbSdk is not initialized");
            return false;
        } else if (oriUrl != null) {
            return !TextUtils.isEmpty(getDomain(oriUrl, false));
        } else {
            return false;
        }
    }

    /**
     * Lowercase hex of 32 digits, unlike bytes2Hex's uppercase. text must not be null; it is
     * encoded with the platform default charset, and an empty string is returned if MD5 is
     * unavailable.
     */
    public static String md5Encode(String text) {
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(text.getBytes());
            byte[] digest = instance.digest();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                int unsignedByte = digest[i] & 255;
                if (unsignedByte < 16) {
                    stringBuffer.append("0");
                }
                stringBuffer.append(Integer.toHexString(unsignedByte));
            }
            return stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            AppLog.printLog("MD5Utility->getMD5 error");
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Checks only the first i entries; i larger than the array length throws
     * ArrayIndexOutOfBoundsException before any later null is found.
     */
    public static void checkNotNullElements(int i, Object[] objArr) {
        for (int index = 0; index < i; index++) {
            if (objArr[index] == null) {
                throw new NullPointerException(ValueHelpers.concat("at index ", index));
            }
        }
    }

    /**
     * Result-listener form of getDomain: an unknown host is only logged, and a "blank" host is
     * queued on the worker with the URL and oxygenUtils as the result listener.
     */
    public static void getDomain(String oriUrl, OxygenUtils oxygenUtils) {
        if (worker == null) {
            Utils.LOG.e("GslbSdk is not initialized");
            return;
        }
        if (TextUtils.isEmpty(oriUrl)) {
            Utils.LOG.e("url is empty");
            return;
        }
        String domain = Utils.getDomain(oriUrl);
        DomainManager domainManager = DomainManager.getInstance();
        String domainValue = domainManager.domainMap.get(domain);
        domainManager.checkSync();
        // A missing host is logged at priority 5 with the logger's global tag.
        if (domainValue == null) {
            ObjectLogUtils objectLogUtils = Utils.LOG;
            Object[] objArr = new Object[1];
            objArr[0] = ValueHelpers.concat(domain, " this domain is not in init list ");
            objectLogUtils.log(5, objectLogUtils.builder.sGlobalTag, objArr);
        } else if (domainValue.equals("blank")) {
            Worker worker2 = worker;
            ListenerBean listenerBean = new ListenerBean();
            listenerBean.url = oriUrl;
            listenerBean.resultListener = oxygenUtils;
            worker2.init();
            Message obtainMessage = worker2.mHandler.obtainMessage(101);
            obtainMessage.obj = listenerBean;
            worker2.mHandler.sendMessage(obtainMessage);
        } else if (oxygenUtils != null) {
            oriUrl.replace(domain, domainValue);
        }
    }
}
