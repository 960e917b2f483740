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
 * The members R8 merged into OneIdUtils from Bouncy Castle's post-quantum internals (LMS
 * DigestUtil, XMSS WOTSPlus, LTreeAddress, HashTreeAddress and KeyedHashFunctions are
 * package-private there): no code of the app calls them. OneIdUtils keeps the rest.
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
}
