package oneid;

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

import kotlin.ranges.LongRange;
import kotlin.time.Duration;
import kotlin.time.DurationJvmKt;
import kotlin.time.DurationUnit;

import mifi.logging.AndroidUtils;
import mifi.logging.ApiClient;
import mifi.logging.AppLog;
import mifi.logging.DeviceActivationCallback;
import mifi.callback.CollectionsHelper;

public abstract class OneIdUtils {
    public static boolean oneIdEnabled;
    public static Context context;
    public static volatile Worker worker;
    public static String cachedVaid = "";

    /**
     * CancellationException takes only a message, so the cause is attached with initCause.
     */
    public static final CancellationException CancellationException(String str, Throwable th) {
        CancellationException cancellationException = new CancellationException(str);
        cancellationException.initCause(th);
        return cancellationException;
    }

    public static WeakReference<Context> contextRef;

    /**
     * Only a non-empty vaid is reused, so an empty result is retried on the next call. Throws when
     * OneID is enabled but not initialized; errors reading the store yield an empty string.
     */
    public static String getVaid() {
        if (!TextUtils.isEmpty(cachedVaid)) {
            return cachedVaid;
        }
        AthenaLog.debug("OneID isEnable = true");
        String str = "";
        if (oneIdEnabled) {
            if (OneID.instance == null) {
                throw new IllegalStateException("You should call OneID.init first!");
            }
            // R8 inlined the SDK's store read here (its FpInfoStore and GroupFpInfo); the SDK's
            // getVaid gives the same value.
            try {
                str = OneID.instance.getVaid();
            } catch (Exception ignored) {
                // the vaid stays empty
            }
        }
        cachedVaid = str;
        return str;
    }

    /**
     * A 128-bit key, so 16 bytes and 32 hex digits.
     */
    public static String generateAesKeyHex() throws NoSuchAlgorithmException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        keyGenerator.init(128);
        return bytes2Hex(keyGenerator.generateKey().getEncoded());
    }

    /**
     * Low limbs keep 30 bits and carry by arithmetic shift, while the top limb keeps its full
     * signed value. Returns that top limb >> 30, which is negative when the sum is.
     */
    public static int add30(int words, int[] a, int[] b) {
        int carry = 0;
        int max = words - 1;
        int i = 0;
        while (i < max) {
            int partial = (carry + a[i]) + b[i];
            a[i] = 1073741823 & partial;
            i++;
            carry = partial >> 30;
        }
        int partial2 = (carry + a[max]) + b[max];
        a[max] = partial2;
        return partial2 >> 30;
    }

    /**
     * null gives an empty string; each byte becomes two uppercase digits, e.g. {0x0A, 0xFF} gives
     * "0AFF".
     */
    public static String bytes2Hex(byte[] bArr) {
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
        }
        return sb.toString().toUpperCase().trim();
    }

    /**
     * Same digits with a space after each byte, e.g. "0A FF"; trim drops the final space.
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
     * The server check runs only when a bound device is stored and differs from the activated one,
     * the MBB device type is not 2, and that device's stored state is not 2.
     */
    public static void checkDeviceBinding(Context context2) {
        String localData = PreferenceHelper.getString(context2, "binded_device");
        if (!TextUtils.isEmpty(localData) && (TextUtils.isEmpty(localData) || !TextUtils.equals(localData, PreferenceHelper.getString(context2, "activated_device")))) {
            if (MbbDeviceInfo.getMBB_DEVICE_TYPE() != 2) {
                if (!TextUtils.isEmpty(localData)) {
                    // The preferences are opened on first use and kept in JsonUtils.prefs.
                    if (mifi.coroutines.JsonUtils.prefs == null) {
                        mifi.coroutines.JsonUtils.prefs = context2.getSharedPreferences("com.transsion.localconnectprotocol", 0);
                    }
                    if (mifi.coroutines.JsonUtils.prefs.getInt(localData, 0) == 2) {
                        return;
                    }
                }
                if (context2 != null) {
                    Context applicationContext = context2.getApplicationContext();
                    ApiClient apiClient = new ApiClient(new DeviceActivationCallback(applicationContext, localData, context2));
                    apiClient.post2("/api-publicappmodule/tgtapp/checkdevice", "device_no=" + localData);
                }
            }
        }
    }

    /**
     * Below API 31 there is no BLUETOOTH_CONNECT runtime permission, so it counts as granted; from
     * API 31 a null context yields false.
     */
    public static boolean checkHasConnectPermission(Context context2) {
        boolean z;
        if (Build.VERSION.SDK_INT < 31) {
            return true;
        }
        if (context2 != null) {
            if (ContextCompat.checkSelfPermission(context2, "android.permission.BLUETOOTH_CONNECT") != 0) {
                z = false;
            } else {
                z = true;
            }
            return z;
        } else {
            return false;
        }
    }

    /**
     * Below API 31 there is no BLUETOOTH_SCAN runtime permission, so it counts as granted; from
     * API 31 a null context yields false.
     */
    public static boolean checkHasScanPermission(Context context2) {
        boolean z;
        if (Build.VERSION.SDK_INT < 31) {
            return true;
        }
        if (context2 != null) {
            if (ContextCompat.checkSelfPermission(context2, "android.permission.BLUETOOTH_SCAN") != 0) {
                z = false;
            } else {
                z = true;
            }
            return z;
        } else {
            return false;
        }
    }

    public static void checkedModOddInverse(int[] iArr, int[] iArr2, int[] iArr3) {
        // modOddInverse returns 0 when gcd(x, m) is not 1; z has already been overwritten by then.
        if (modOddInverse(iArr, iArr2, iArr3) == 0) {
            throw new ArithmeticException("Inverse does not exist.");
        }
    }

    // Unpacks 30-bit limbs back into 32-bit words.
    public static void decode30(int bits, int[] z, int[] x) {
        int avail = 0;
        long data = 0;
        int i = 0;
        int xOff = 0;
        while (bits > 0) {
            int bits2 = Math.min(32, bits);
            while (avail < bits2) {
                data |= (long) z[i] << avail;
                i++;
                avail += 30;
            }
            x[xOff] = (int) data;
            data >>>= 32;
            avail -= 32;
            bits -= 32;
            xOff++;
        }
    }

    // Runs a variable-time batch of divsteps and stores the transition matrix in r.
    public static int divsteps30Var(int[] r, int eta, int f0, int g0) {
        int u = 1;
        int r2 = 1;
        int v = 0;
        int q = 0;
        int bitsLeft = 30;
        while (true) {
            // OR-ing in ones above bitsLeft caps the zero count at bitsLeft, so one batch never
            // takes more than 30 steps.
            int zeroes = Integer.numberOfTrailingZeros((-1 << bitsLeft) | g0);
            int g = g0 >> zeroes;
            u <<= zeroes;
            v <<= zeroes;
            eta -= zeroes;
            bitsLeft -= zeroes;
            // The returned eta carries into the next batch; r receives this batch's matrix as (u,
            // v, q, r2).
            if (bitsLeft <= 0) {
                r[0] = u;
                r[1] = v;
                r[2] = q;
                r[3] = r2;
                return eta;
            }
            int w;
            if (eta <= 0) {
                eta = 2 - eta;
                int negF = -f0;
                int limit = eta > bitsLeft ? bitsLeft : eta;
                // After the swap the new f is g; x*(x*x - 2) is -x^-1 mod 64 for odd x, so here up
                // to 6 low bits are cleared at once.
                w = (-1 >>> (32 - limit)) & 63 & ((g * g - 2) * (g * negF));
                f0 = g;
                g = negF;
                int t2 = q;
                q = -u;
                u = t2;
                int t3 = r2;
                r2 = -v;
                v = t3;
            } else {
                int limit = eta > bitsLeft ? bitsLeft : eta;
                // For odd f0, f0 + (((f0 + 1) & 4) << 1) is f0^-1 mod 16 (f0 = 3 gives 11, and
                // 3*11 = 33 ≡ 1), so w ≡ -g/f0 and g + f0*w gains up to limit zero low bits.
                w = (-1 >>> (32 - limit)) & 15 & ((((f0 + 1) & 4) << 1) + f0) * -g;
            }
            g0 = g + f0 * w;
            q += u * w;
            r2 += w * v;
        }
    }

    public static Bitmap drawable2Bitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned, so callers share it with the drawable.
        if ((drawable instanceof BitmapDrawable) && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size (0 or -1) get a 1x1 bitmap; opacity -1
        // (PixelFormat.OPAQUE) needs no alpha, so RGB_565 is used.
        Bitmap bitmap = drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0 ? Bitmap.createBitmap(1, 1, drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565) : Bitmap.createBitmap((int) (drawable.getIntrinsicWidth() * 1.0f), (int) (drawable.getIntrinsicHeight() * 1.0f), drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // This leaves the drawable's bounds set to the bitmap size.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Millisecond form of a Duration: value << 1 with the low bit set, e.g. 3 ms becomes 7.
     */
    public static final long durationOfMillis(long j) {
        int i = Duration.$r8$clinit;
        int i2 = DurationJvmKt.$r8$clinit;
        return (j << 1) + 1;
    }

    // Packs 32-bit words into 30-bit limbs.
    public static void encode30(int bits, int[] x, int[] z) {
        int bitPos = 0;
        long data = 0;
        int xOff = 0;
        int zOff = 0;
        while (bits > 0) {
            int bits2 = Math.min(30, bits);
            if (bitPos < bits2) {
                data |= (x[xOff] & 4294967295L) << bitPos;
                xOff++;
                bitPos += 32;
            }
            int zOff2 = zOff + 1;
            z[zOff] = ((int) data) & 1073741823;
            data >>>= 30;
            bitPos -= 30;
            bits -= 30;
            zOff = zOff2;
        }
    }

    public static int equalTo(int words, int x, int[] y) {
        int d = x ^ y[0];
        for (int i = 1; i < words; i++) {
            d |= y[i];
        }
        // (d & 1) | (d >>> 1) is positive for any nonzero d and 0 for d = 0, so without branching
        // the result is -1 when y equals x and 0 otherwise.
        return ((d & 1) | (d >>> 1)) - 1 >> 31;
    }

    /**
     * Variable-time counterpart of equalTo: returns early when the low word differs.
     */
    public static boolean equalToVar(int words, int x, int[] y) {
        int d = x ^ y[0];
        if (d != 0) {
            return false;
        }
        for (int i = 1; i < words; i++) {
            d |= y[i];
        }
        return d == 0;
    }

    /**
     * Returns url unchanged when the SDK is not initialized or url is empty. "blank" marks a
     * listed domain with no mapping yet; then url or null is returned, as returnOriginalIfNotSet
     * says.
     */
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
        String domainValue = (String) domainManager.domainMap.get(domain);
        // The lookup above uses the mapping as it stood before this sync.
        domainManager.checkSync();
        if (domainValue != null && !domainValue.equals("blank")) {
            return url.replace(domain, domainValue);
        }
        if (domainValue == null) {
            ObjectLogUtils objectLogUtils = Utils.LOG;
            Object[] objArr = new Object[1];
            objArr[0] = ValueHelpers.concatStrings(domain, " is not in init list ");
            objectLogUtils.log(5, objectLogUtils.builder.sGlobalTag, objArr);
        }
        if (returnOriginalIfNotSet) {
            return url;
        }
        return null;
    }

    /**
     * Keeps the application context and creates the shared Worker once under a lock on
     * Worker.class. Message 101 passes domains and listener to the worker's handler; with no
     * domains nothing is sent, though context and worker are still set.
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
            worker2.init();
            Message obtainMessage = worker2.mHandler.obtainMessage(101);
            obtainMessage.obj = listenerBean;
            worker2.mHandler.sendMessage(obtainMessage);
            return;
        }
        Log.e("GslbSdk", "Init with invalid domains");
    }

    // Newton iteration for the inverse of an odd value modulo 2^32.
    public static int inverse32(int value) {
        int b = value;
        int y = (2 - (value * b)) * b;
        int b2 = value;
        int i1 = (2 - (b2 * y)) * y;
        int b3 = value;
        int i12 = (2 - (b3 * i1)) * i1;
        int b4 = value;
        return (2 - (b4 * i12)) * i12;
    }

    /**
     * True only when a mapping other than "blank" exists, since getDomain returns null otherwise.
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
     * Lowercase hex of 32 digits, unlike bytes2Hex's uppercase. str must not be null; it is
     * encoded with the platform default charset, and an empty string is returned if MD5 is
     * unavailable.
     */
    public static String md5Encode(String str) {
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(str.getBytes());
            byte[] digest = instance.digest();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                int i2 = digest[i] & 255;
                if (i2 < 16) {
                    stringBuffer.append("0");
                }
                stringBuffer.append(Integer.toHexString(i2));
            }
            return stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            AppLog.printLog("MD5Utility->getMD5 error");
            e.printStackTrace();
            return "";
        }
    }

    // Constant-time modular inverse of x modulo odd m on 30-bit limbs; returns 0 if none exists.
    public static int modOddInverse(int[] m, int[] x, int[] z) {
        int mLen = m.length;
        int lastM = m[mLen - 1];
        // Bit length of m; e.g. 8 words with the top bit set give 256 bits, held in (256 + 29) /
        // 30 = 9 limbs of 30 bits.
        int bits = (mLen << 5) - Integer.numberOfLeadingZeros(lastM);
        int len30 = (bits + 29) / 30;
        int[] r = new int[4];
        int[] d = new int[len30];
        int[] e = new int[len30];
        int[] f = new int[len30];
        int[] g = new int[len30];
        int[] t = new int[len30];
        // d starts at 0 and e at 1 alongside f = m and g = x, so d*x ≡ f and e*x ≡ g (mod m) hold
        // after every batch; when f ends at ±1, d is ±x^-1.
        e[0] = 1;
        encode30(bits, x, g);
        encode30(bits, m, t);
        System.arraycopy(t, 0, f, 0, len30);
        // Inverse of m's low limb mod 2^32, which only exists because m is odd. updateDE30 uses it
        // to pick the multiple of m that clears the low 30 bits before shifting.
        int mInv32 = inverse32(t[0]);
        // Upper bound on the divsteps needed for a modulus of this bit length, in 16-bit fixed
        // point. For bits = 256 it is (256*150964 + 99243) >>> 16 = 591, so the outer loop runs 20
        // batches of 30 steps (600 divsteps), the same count for every input of that size.
        int iterations = (int) (bits * 150964L + 99243L >>> 16);
        int delta = 0;
        for (int j = 0; j < iterations; j += 30) {
            int f0 = f[0];
            int g0 = g[0];
            // u and r2 start at 2^30 so the 30 right shifts of q and r2 below stay exact;
            // updateDE30 and updateFG30 divide that factor back out.
            int u = 1 << 30;
            int v = 0;
            int q = 0;
            int r2 = 1 << 30;
            // Thirty divsteps with no branches on the values: c1 is all ones when delta is
            // negative, c2 when g0 is odd, and c3 when both the subtraction and the swap apply. On
            // a swap delta becomes -delta, otherwise it grows by one.
            for (int i = 0; i < 30; i++) {
                int c1 = delta >> 31;
                int c2 = -(g0 & 1);
                int x1 = g0 - ((f0 ^ c1) & c2);
                int y1 = q - ((u ^ c1) & c2);
                int z1 = r2 - ((v ^ c1) & c2);
                int c3 = c2 & ~c1;
                delta = (delta ^ c3) + 1;
                f0 += x1 & c3;
                u += y1 & c3;
                v += z1 & c3;
                g0 = x1 >> 1;
                q = y1 >> 1;
                r2 = z1 >> 1;
            }
            r[0] = u;
            r[1] = v;
            r[2] = q;
            r[3] = r2;
            updateDE30(len30, d, e, r, mInv32, t);
            updateFG30(len30, f, g, r);
        }
        // signF is all ones when f is negative, and (a ^ s) - s negates exactly then, so f ends
        // positive.
        int last = len30 - 1;
        int signF = f[last] >> 31;
        int c = 0;
        for (int i2 = 0; i2 < last; i2++) {
            int partial = (f[i2] ^ signF) - signF + c;
            f[i2] = partial & 1073741823;
            c = partial >> 30;
        }
        f[last] = (f[last] ^ signF) - signF + c;
        // d gets m added if negative, is negated with f's sign, then gets m added again if still
        // negative, before it is decoded into z.
        int signD = d[last] >> 31;
        int c2 = 0;
        for (int i3 = 0; i3 < last; i3++) {
            int partial2 = ((d[i3] + (t[i3] & signD)) ^ signF) - signF + c2;
            d[i3] = partial2 & 1073741823;
            c2 = partial2 >> 30;
        }
        d[last] = ((d[last] + (signD & t[last])) ^ signF) - signF + c2;
        int signDM = d[last] >> 31;
        int c3 = 0;
        for (int k = 0; k < last; k++) {
            int partial4 = d[k] + (t[k] & signDM) + c3;
            d[k] = partial4 & 1073741823;
            c3 = partial4 >> 30;
        }
        d[last] = d[last] + (signDM & t[last]) + c3;
        // z is written whether or not an inverse exists; callers must check the returned mask.
        decode30(bits, d, z);
        // Returns -1 (all ones) when f == 1 and g == 0, meaning gcd(x, m) is 1, otherwise 0.
        return equalTo(len30, 1, f) & equalTo(len30, 0, g);
    }

    // Variable-time modular inverse; leaves z untouched if no inverse is found.
    public static void modOddInverseVar(int[] m, int[] x, int[] z) {
        int mLen = m.length;
        int lastIndex = mLen - 1;
        int lastM = m[lastIndex];
        int xBits;
        int bits = (mLen << 5) - Integer.numberOfLeadingZeros(lastM);
        int len30 = (bits + 29) / 30;
        while (true) {
            if (lastIndex < 0) {
                xBits = 0;
                break;
            }
            int xi = x[lastIndex];
            if (xi != 0) {
                // Bit length of x; x is read at m's top index, so it needs as many words as m.
                xBits = lastIndex * 32 + 32 - Integer.numberOfLeadingZeros(xi);
                break;
            }
            lastIndex--;
        }
        // amount starts at how much shorter x is than m; delta starts at its negative and the
        // budget counts those steps as already spent.
        int amount = bits - xBits;
        int[] r = new int[4];
        int[] d = new int[len30];
        int[] e = new int[len30];
        int[] f = new int[len30];
        int[] g = new int[len30];
        int[] t = new int[len30];
        e[0] = 1;
        encode30(bits, x, g);
        encode30(bits, m, t);
        System.arraycopy(t, 0, f, 0, len30);
        int delta = -amount;
        int mInv32 = inverse32(t[0]);
        // Divstep budget: 256 bits give (256*188898 + 181188) >>> 16 = 740; moduli under 46 bits
        // use a larger constant.
        int iterations = (int) (bits * 188898L + (bits < 46 ? 308405 : 181188) >>> 16);
        int len = len30;
        while (!equalToVar(len, 0, g)) {
            // Once the budget is used up the method returns without writing z.
            if (amount >= iterations) {
                return;
            }
            amount += 30;
            delta = divsteps30Var(r, delta, f[0], g[0]);
            updateDE30(len30, d, e, r, mInv32, t);
            updateFG30(len, f, g, r);
            // Later batches work on fewer limbs once the top limbs of f and g hold only sign.
            len = trimFG30(len, f, g);
        }
        int signF = f[len - 1] >> 31;
        int signD = d[len30 - 1] >> 31;
        if (signD < 0) {
            signD = add30(len30, d, t);
        }
        // Negating both makes f positive; signD now holds the sign of d after negation.
        if (signF < 0) {
            signD = negate30(len30, d);
            negate30(len, f);
        }
        // f must be exactly 1 after normalizing; otherwise gcd(x, m) > 1 and z is left unchanged.
        if (!equalToVar(len, 1, f)) {
            return;
        }
        // A still-negative d gets m added once more before decoding.
        if (signD < 0) {
            add30(len30, d, t);
        }
        decode30(bits, d, z);
    }

    /**
     * Same limb rules as add30; the returned value is negative when the negated result is.
     */
    public static int negate30(int words, int[] z) {
        int c = 0;
        int max = words - 1;
        int i = 0;
        while (i < max) {
            int partial = c - z[i];
            z[i] = 1073741823 & partial;
            i++;
            c = partial >> 30;
        }
        int partial2 = c - z[max];
        z[max] = partial2;
        return partial2 >> 30;
    }

    public static final long toDuration(long j, DurationUnit durationUnit) {
        DurationUnit durationUnit2 = DurationUnit.NANOSECONDS;
        // largest value still stored in nanoseconds
        long convert = durationUnit.getTimeUnit$kotlin_stdlib().convert(4611686018426999999L, durationUnit2.getTimeUnit$kotlin_stdlib());
        // Values outside the nanosecond range are stored in milliseconds, clamped to ±(2^62 - 1).
        if (!new LongRange(-convert, convert).contains(j)) {
            return durationOfMillis(CollectionsHelper.coerceIn(AndroidUtils.convertDurationUnit(j, durationUnit, DurationUnit.MILLISECONDS), -4611686018427387903L, 4611686018427387903L));
        }
        // Kotlin Duration stores nanoseconds as value << 1 with the low bit clear; e.g. 5 seconds
        // becomes 10,000,000,000.
        long nanos = durationUnit2.getTimeUnit$kotlin_stdlib().convert(j, durationUnit.getTimeUnit$kotlin_stdlib()) << 1;
        int i = Duration.$r8$clinit;
        int i2 = DurationJvmKt.$r8$clinit;
        return nanos;
    }

    public static int trimFG30(int len, int[] f, int[] g) {
        int li = len - 1;
        int lf = f[li];
        int lg = g[li];
        int i = len - 2;
        // Trims only when len >= 2 and both top limbs are 0 or -1; the top limb is folded into bit
        // 30 and up of the limb below, carrying its sign.
        if (((i >> 31) | ((lf >> 31) ^ lf) | ((lg >> 31) ^ lg)) == 0) {
            f[i] = (lf << 30) | f[i];
            g[i] |= lg << 30;
            len--;
        }
        return len;
    }

    /**
     * Applies the transition matrix to d and e modulo m and divides by 2^30; each limb moves down
     * one and only the top limb keeps a sign.
     */
    public static void updateDE30(int len, int[] d, int[] e, int[] matrix, int mInv32, int[] m) {
        int u = matrix[0];
        int v = matrix[1];
        int q = matrix[2];
        int r = matrix[3];
        int last = len - 1;
        int sd = d[last] >> 31;
        int se = e[last] >> 31;
        // Multiples of m added when d or e is negative, keeping both in range after this update.
        int md = (u & sd) + (v & se);
        int me = (sd & q) + (se & r);
        int mi0 = m[0];
        int de0 = d[0];
        int ee0 = e[0];
        long cd = (long) v * ee0 + (long) u * de0;
        long ce = (long) ee0 * r + (long) de0 * q;
        // mdAdj is chosen so cd + m[0]*mdAdj has its low 30 bits zero (m[0]*mInv32 ≡ 1 mod 2^32),
        // making the >> 30 below an exact division by 2^30 modulo m.
        long mdAdj = md - ((((int) cd * mInv32) + md) & 1073741823);
        long meAdj = me - ((((int) ce * mInv32) + me) & 1073741823);
        ce = ((long) mi0 * meAdj + ce) >> 30;
        cd = ((long) mi0 * mdAdj + cd) >> 30;
        for (int i = 1; i < len; i++) {
            long mi = m[i];
            long di = d[i];
            long ei = e[i];
            long cdNext = LongMath.mulAdd(mi, mdAdj, v * ei + u * di, cd);
            long ceNext = LongMath.mulAdd(mi, meAdj, ei * r + di * q, ce);
            d[i - 1] = ((int) cdNext) & 1073741823;
            cd = cdNext >> 30;
            e[i - 1] = ((int) ceNext) & 1073741823;
            ce = ceNext >> 30;
        }
        d[last] = (int) cd;
        e[last] = (int) ce;
    }

    /**
     * Applies the transition matrix to f and g and divides by 2^30. The matrix leaves the low 30
     * bits of both products zero, so limb 0 is dropped and every limb moves down one.
     */
    public static void updateFG30(int len, int[] f, int[] g, int[] matrix) {
        int u = matrix[0];
        int v = matrix[1];
        int q = matrix[2];
        int r = matrix[3];
        int f0 = f[0];
        int g0 = g[0];
        long cf2 = ((long) v * g0 + (long) u * f0) >> 30;
        long cg2 = ((long) g0 * r + (long) f0 * q) >> 30;
        for (int i = 1; i < len; i++) {
            long fi = f[i];
            long gi = g[i];
            long cf3 = LongMath.mulAdd(v, gi, u * fi, cf2);
            long cg3 = LongMath.mulAdd(r, gi, q * fi, cg2);
            f[i - 1] = ((int) cf3) & 1073741823;
            g[i - 1] = 1073741823 & ((int) cg3);
            cg2 = cg3 >> 30;
            cf2 = cf3 >> 30;
        }
        int last = len - 1;
        f[last] = (int) cf2;
        g[last] = (int) cg2;
    }

    /**
     * Checks only the first i elements; the message names the first null index.
     */
    public static void checkNotNullElements(int i, Object[] objArr) {
        for (int i2 = 0; i2 < i; i2++) {
            if (objArr[i2] == null) {
                throw new NullPointerException(ValueHelpers.concatWithValue("at index ", i2));
            }
        }
    }

    /**
     * A "blank" value queues a lookup as message 101 carrying the url and listener; an unknown
     * domain is only logged.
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
        String domainValue = (String) domainManager.domainMap.get(domain);
        domainManager.checkSync();
        if (domainValue == null) {
            ObjectLogUtils objectLogUtils = Utils.LOG;
            Object[] objArr = new Object[1];
            objArr[0] = ValueHelpers.concatStrings(domain, " this domain is not in init list ");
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
