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
import com.transsion.sdk.oneid.data.GroupFpInfo;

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
import mifi.logging.DeviceCheck;
import mifi.callback.CollectionsHelper;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.ExtendedDigest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.digests.SHAKEDigest;
import org.bouncycastle.pqc.crypto.lms.DigestUtil;
import org.bouncycastle.pqc.crypto.lms.LMOtsParameters;
import org.bouncycastle.pqc.crypto.xmss.HashTreeAddress;
import org.bouncycastle.pqc.crypto.xmss.KeyedHashFunctions;
import org.bouncycastle.pqc.crypto.xmss.LTreeAddress;
import org.bouncycastle.pqc.crypto.xmss.WOTSPlus;
import org.bouncycastle.pqc.crypto.xmss.XMSSAddress;
import org.bouncycastle.pqc.crypto.xmss.XMSSNode;

import router.WindowHelper;

import obrevo.ByteArrayUtils;

/**
 * The members R8 merged into OneIdUtils from Bouncy Castle's internals (the post-quantum LMS
 * DigestUtil, XMSS WOTSPlus, LTreeAddress, HashTreeAddress and KeyedHashFunctions are
 * package-private there; the 30-bit modular inverse of its raw Mod class, written with an R8
 * outline LongMath) and from kotlin.time's duration conversions (Duration's $r8$clinit): no code
 * of the app calls them. OneIdUtils keeps the rest.
 */
public abstract class OneIdUtils {

    /**
     * SHAKE256 is always wrapped to give i bytes; SHA-256 is wrapped only when i differs from its
     * 32-byte size. Other OIDs are rejected.
     */
    public static Digest createDigest(int i, ASN1ObjectIdentifier aSN1ObjectIdentifier) {
        ExtendedDigest extendedDigest;
        if (aSN1ObjectIdentifier.equals(NISTObjectIdentifiers.id_sha256)) {
            extendedDigest = new SHA256Digest();
        } else if (aSN1ObjectIdentifier.equals(NISTObjectIdentifiers.id_shake256_len)) {
            extendedDigest = new SHAKEDigest(256);
        } else {
            throw new IllegalArgumentException("unrecognized digest OID: " + aSN1ObjectIdentifier);
        }
        if (!NISTObjectIdentifiers.id_shake256_len.equals(aSN1ObjectIdentifier) && extendedDigest.getDigestSize() == i) {
            return extendedDigest;
        }
        return new DigestUtil.WrapperDigest(i, extendedDigest);
    }

    /**
     * The output length is the parameter set's n.
     */
    public static Digest getDigest(LMOtsParameters lMOtsParameters) {
        return createDigest(lMOtsParameters.n, lMOtsParameters.digestOID);
    }

    /**
     * Reduces the rows to a single node by hashing neighbouring pairs into the front of the array,
     * one level at a time.
     */
    public static XMSSNode lTree(WOTSPlus wOTSPlus, ByteMatrix byteMatrix, LTreeAddress lTreeAddress) {
        int len = wOTSPlus.params.beg;
        byte[][] bArr = WindowHelper.cloneArray((byte[][]) byteMatrix.rows);
        XMSSNode[] xMSSNodeArr = new XMSSNode[bArr.length];
        for (int i2 = 0; i2 < bArr.length; i2++) {
            xMSSNodeArr[i2] = new XMSSNode(0, bArr[i2]);
        }
        LTreeAddress.Builder builder = new LTreeAddress.Builder();
        builder.type = lTreeAddress.layerAddress;
        builder.treeAddress = lTreeAddress.treeAddress;
        builder.lTreeAddress = lTreeAddress.lTreeAddress;
        builder.treeHeight = 0;
        builder.treeIndex = lTreeAddress.treeIndex;
        builder.keyAndMask = lTreeAddress.keyAndMask;
        LTreeAddress build = new LTreeAddress(builder);
        while (len > 1) {
            int i4 = 0;
            double half;
            int treeHeight;
            int lTreeIndex;
            int layerAddress;
            while (true) {
                // integer division, then widened
                half = len / 2;
                int pairs = (int) Math.floor(half);
                treeHeight = build.treeHeight;
                lTreeIndex = build.lTreeAddress;
                layerAddress = build.layerAddress;
                if (i4 >= pairs) {
                    break;
                }
                LTreeAddress.Builder nodeBuilder = new LTreeAddress.Builder();
                nodeBuilder.type = layerAddress;
                nodeBuilder.treeAddress = build.treeAddress;
                nodeBuilder.lTreeAddress = lTreeIndex;
                nodeBuilder.treeHeight = treeHeight;
                nodeBuilder.treeIndex = i4;
                nodeBuilder.keyAndMask = build.keyAndMask;
                build = new LTreeAddress(nodeBuilder);
                xMSSNodeArr[i4] = randomizeHash(wOTSPlus, xMSSNodeArr[i4 * 2], xMSSNodeArr[(i4 * 2) + 1], build);
                i4++;
            }
            // An odd last node is carried up unchanged. E.g. 5 nodes: 2 pairs and node 4 moves to
            // slot 2 (len 3), then 1 pair with node 2 moved to slot 1 (len 2), then 1 pair (len
            // 1).
            if (len % 2 == 1) {
                xMSSNodeArr[(int) Math.floor(half)] = xMSSNodeArr[len - 1];
            }
            len = (int) Math.ceil(len / 2.0d);
            // Each level raises treeHeight by one; treeIndex is the pair index within a level.
            LTreeAddress.Builder levelBuilder = new LTreeAddress.Builder();
            levelBuilder.type = layerAddress;
            levelBuilder.treeAddress = build.treeAddress;
            levelBuilder.lTreeAddress = lTreeIndex;
            levelBuilder.treeHeight = treeHeight + 1;
            levelBuilder.treeIndex = build.treeIndex;
            levelBuilder.keyAndMask = build.keyAndMask;
            build = new LTreeAddress(levelBuilder);
        }
        return xMSSNodeArr[0];
    }

    /**
     * Hashes two equal-height nodes. keyAndMask 0 yields the key and 1 and 2 the masks XORed into
     * left and right. Each address is rebuilt, so the caller's address is not changed, and the
     * result keeps left's height.
     */
    public static XMSSNode randomizeHash(WOTSPlus wOTSPlus, XMSSNode xMSSNode, XMSSNode xMSSNode2, XMSSAddress xMSSAddress) {
        XMSSAddress xMSSAddress2;
        XMSSAddress xMSSAddress3;
        if (xMSSNode == null) {
            throw new NullPointerException("left == null");
        } else if (xMSSNode2 == null) {
            throw new NullPointerException("right == null");
        } else if (xMSSNode.getHeight() != xMSSNode2.getHeight()) {
            throw new IllegalStateException("height of both nodes must be equal");
        } else {
            byte[] clone = ByteArrayUtils.clone(wOTSPlus.publicSeed);
            if (xMSSAddress instanceof LTreeAddress) {
                LTreeAddress lTreeAddress = (LTreeAddress) xMSSAddress;
                LTreeAddress.Builder builder = new LTreeAddress.Builder();
                builder.type = lTreeAddress.layerAddress;
                builder.treeAddress = lTreeAddress.treeAddress;
                builder.lTreeAddress = lTreeAddress.lTreeAddress;
                builder.treeHeight = lTreeAddress.treeHeight;
                builder.treeIndex = lTreeAddress.treeIndex;
                builder.keyAndMask = 0;
                xMSSAddress2 = new LTreeAddress(builder);
            } else if (xMSSAddress instanceof HashTreeAddress) {
                HashTreeAddress hashTreeAddress = (HashTreeAddress) xMSSAddress;
                HashTreeAddress.Builder builder = new HashTreeAddress.Builder();
                builder.type = hashTreeAddress.layerAddress;
                builder.treeAddress = hashTreeAddress.treeAddress;
                builder.treeHeight = hashTreeAddress.treeHeight;
                builder.treeIndex = hashTreeAddress.treeIndex;
                builder.keyAndMask = 0;
                xMSSAddress2 = new HashTreeAddress(builder);
            } else {
                xMSSAddress2 = xMSSAddress;
            }
            byte[] addressBytes = xMSSAddress2.toByteArray();
            KeyedHashFunctions khf = wOTSPlus.khf;
            byte[] PRF = khf.PRF(clone, addressBytes);
            if (xMSSAddress2 instanceof LTreeAddress) {
                LTreeAddress lTreeAddress3 = (LTreeAddress) xMSSAddress2;
                LTreeAddress.Builder builder = new LTreeAddress.Builder();
                builder.type = lTreeAddress3.layerAddress;
                builder.treeAddress = lTreeAddress3.treeAddress;
                builder.lTreeAddress = lTreeAddress3.lTreeAddress;
                builder.treeHeight = lTreeAddress3.treeHeight;
                builder.treeIndex = lTreeAddress3.treeIndex;
                builder.keyAndMask = 1;
                xMSSAddress3 = new LTreeAddress(builder);
            } else if (xMSSAddress2 instanceof HashTreeAddress) {
                HashTreeAddress hashTreeAddress2 = (HashTreeAddress) xMSSAddress2;
                HashTreeAddress.Builder builder = new HashTreeAddress.Builder();
                builder.type = hashTreeAddress2.layerAddress;
                builder.treeAddress = hashTreeAddress2.treeAddress;
                builder.treeHeight = hashTreeAddress2.treeHeight;
                builder.treeIndex = hashTreeAddress2.treeIndex;
                builder.keyAndMask = 1;
                xMSSAddress3 = new HashTreeAddress(builder);
            } else {
                xMSSAddress3 = xMSSAddress2;
            }
            byte[] PRF2 = khf.PRF(clone, xMSSAddress3.toByteArray());
            if (xMSSAddress3 instanceof LTreeAddress) {
                LTreeAddress lTreeAddress5 = (LTreeAddress) xMSSAddress3;
                LTreeAddress.Builder builder = new LTreeAddress.Builder();
                builder.type = lTreeAddress5.layerAddress;
                builder.treeAddress = lTreeAddress5.treeAddress;
                builder.lTreeAddress = lTreeAddress5.lTreeAddress;
                builder.treeHeight = lTreeAddress5.treeHeight;
                builder.treeIndex = lTreeAddress5.treeIndex;
                builder.keyAndMask = 2;
                xMSSAddress3 = new LTreeAddress(builder);
            } else if (xMSSAddress3 instanceof HashTreeAddress) {
                HashTreeAddress hashTreeAddress3 = (HashTreeAddress) xMSSAddress3;
                HashTreeAddress.Builder builder = new HashTreeAddress.Builder();
                builder.type = hashTreeAddress3.layerAddress;
                builder.treeAddress = hashTreeAddress3.treeAddress;
                builder.treeHeight = hashTreeAddress3.treeHeight;
                builder.treeIndex = hashTreeAddress3.treeIndex;
                builder.keyAndMask = 2;
                xMSSAddress3 = new HashTreeAddress(builder);
            }
            byte[] PRF3 = khf.PRF(clone, xMSSAddress3.toByteArray());
            int i = wOTSPlus.params.length;
            byte[] bArr = new byte[(i * 2)];
            for (int i2 = 0; i2 < i; i2++) {
                bArr[i2] = (byte) (xMSSNode.getValue()[i2] ^ PRF2[i2]);
            }
            for (int i3 = 0; i3 < i; i3++) {
                bArr[i3 + i] = (byte) (xMSSNode2.getValue()[i3] ^ PRF3[i3]);
            }
            // The key must be one digest long and the joined input exactly two.
            if (PRF.length != khf.digestSize) {
                throw new IllegalArgumentException("wrong key length");
            } else if (bArr.length == khf.digestSize * 2) {
                return new XMSSNode(xMSSNode.getHeight(), khf.coreDigest(1, PRF, bArr));
            } else {
                throw new IllegalArgumentException("wrong in length");
            }
        }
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
}
