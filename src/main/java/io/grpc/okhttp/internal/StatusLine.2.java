package io.grpc.okhttp.internal;

import account.address.ResettingPool;

import account.helper.ResultNotifier;

import app.account.verify.AccountSecurityController;

import app.handler.HexMessageBuilder;

import BrideVik.MultiTypeHolder;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat;
import androidx.core.util.Pools$SynchronizedPool;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.core.InterceptorServiceImpl;
import com.alibaba.android.arouter.exception.HandlerException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.thread.CancelableCountDownLatch;
import com.bumptech.glide.util.pool.FactoryPools;
import com.github.mikephil.charting.utils.Transformer;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoScheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard$CriticalSection;
import com.google.android.gms.internal.mlkit_vision_barcode.zzaw;
import com.google.android.gms.internal.mlkit_vision_barcode.zzfk;
import com.google.android.gms.internal.mlkit_vision_barcode.zznj;
import com.google.android.gms.internal.mlkit_vision_barcode.zzpn;
import com.google.android.gms.internal.mlkit_vision_barcode.zzsl;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;
import com.google.firebase.encoders.json.JsonValueObjectEncoderContext;
import com.transsion.http.support.HttpComponent;

import io.grpc.Metadata$2;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.ProtocolException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Exception;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.BERBitStringParser;
import org.bouncycastle.asn1.BERFactory;
import org.bouncycastle.asn1.BEROctetStringParser;
import org.bouncycastle.asn1.BERSequence;
import org.bouncycastle.asn1.BERTaggedObject;
import org.bouncycastle.asn1.BERTaggedObjectParser;
import org.bouncycastle.asn1.DLBitStringParser;
import org.bouncycastle.asn1.DLSetParser;
import org.bouncycastle.asn1.DLTaggedObjectParser;
import org.bouncycastle.asn1.DefiniteLengthInputStream;
import org.bouncycastle.asn1.InMemoryRepresentable;
import org.bouncycastle.asn1.IndefiniteLengthInputStream;
import org.bouncycastle.crypto.CryptoServiceProperties;
import org.bouncycastle.crypto.CryptoServicePurpose;

import overscroll.bounce.effect.core.OverscrollHost;
import overscroll.bounce.effect.core.OverscrollHost.Adapter;
import overscroll.bounce.effect.core.BounceState;
import overscroll.bounce.effect.core.BounceState.Listener;
import overscroll.bounce.effect.core.BounceState.TouchTracker;

/**
 * The roles R8 merged into StatusLine besides the HTTP status line and the authority string: the
 * ARouter interceptor callback, the datatransport critical section, Bouncy Castle's BER parser
 * (package-private there), the bounce-effect touch tracker, the CryptoService properties, a
 * BigInteger ring, camera characteristics and others. They read members those libraries keep
 * private or package-private, and no code of the app uses them; StatusLine keeps parse and
 * toString.
 */
public final class StatusLine implements InterceptorCallback, SynchronizationGuard$CriticalSection, CryptoServiceProperties, Listener {

    private int classId;
    private int code;
    private Object message;
    private Object protocol;

    public StatusLine(int code, String message, CryptoServicePurpose protocol) {
        this.classId = 10;
        this.code = code;
        this.message = message;
        this.protocol = protocol;
    }

    // Remembers the value and stores it in a ring buffer, overwriting the oldest entry.
    public final synchronized void add(BigInteger address) {
        ((Map) this.protocol).put(address, Boolean.TRUE);
        ((BigInteger[]) this.message)[this.code] = address;
        // The index wraps to 0 after the last slot. With 8 slots, writing at index 7 moves the
        // next write to 0.
        this.code = (this.code + 1) % ((BigInteger[]) this.message).length;
    }

    @Override
    public final Object execute() {
        ((JobInfoScheduler) ((Uploader) this.protocol).workScheduler).schedule((TransportContext) this.message, this.code + 1, false);
        return null;
    }

    @Override
    public final String getServiceName() {
        return (String) this.message;
    }

    @Override
    public final int bitsOfSecurity() {
        return this.code;
    }

    @Override
    public final CryptoServicePurpose getPurpose() {
        return (CryptoServicePurpose) this.protocol;
    }

    // The service properties' constructor takes no parameters object, so there are none.
    @Override
    public final Object getParams() {
        return null;
    }

    @Override
    public final void onContinue(Postcard postcard) {
        ((CancelableCountDownLatch) this.protocol).countDown();
        InterceptorServiceImpl._execute(this.code + 1, (CancelableCountDownLatch) this.protocol, postcard);
    }

    @Override
    public final void onInterrupt(Throwable exception) {
        ((Postcard) this.message).setTag(exception == null ? new HandlerException("No message.") : exception);

        CountDownLatch countDownLatch = (CancelableCountDownLatch) this.protocol;
        // Draining the latch to zero releases any thread waiting on it at once, even if later
        // interceptors never run.
        while (countDownLatch.getCount() > 0) {
            countDownLatch.countDown();
        }
    }

    public final ASN1Encodable implParseObject(int tag) throws IOException {
        // Resets end-of-contents detection on an indefinite-length input before the next tag is
        // read.
        if (this.protocol instanceof IndefiniteLengthInputStream) {
            IndefiniteLengthInputStream indefiniteInput = (IndefiniteLengthInputStream) this.protocol;
            indefiniteInput._eofOn00 = false;
            indefiniteInput.checkForEof();
        }

        int tagNumber = ASN1InputStream.readTagNumber((InputStream) this.protocol, tag);
        // Only these tag numbers are passed to readLength as types that may use constructed
        // encoding.
        boolean constructedType = tagNumber == 3 || tagNumber == 4 || tagNumber == 16 || tagNumber == 17 || tagNumber == 8;
        int length = ASN1InputStream.readLength((InputStream) this.protocol, this.code, constructedType);
        // A negative length means indefinite length. Under X.690 that is allowed only when the
        // constructed bit (32) of the identifier octet is set.
        if (length < 0) {
            if ((tag & 32) == 0) {
                throw new IOException("indefinite-length primitive encoding encountered");
            } else {
                IndefiniteLengthInputStream indefiniteStream = new IndefiniteLengthInputStream((InputStream) this.protocol, this.code);
                // The nested parser reads from a stream that stops at the end-of-contents marker,
                // so its elements cannot read past this object.
                StatusLine parser = new StatusLine(indefiniteStream, this.code, (byte[][]) this.message, 9);
                // Bits 64 and 128 hold the tag class. Class 0 is universal, and every other class
                // becomes a tagged-object parser.
                int tagClass = tag & 192;
                switch (tagClass) {
                    case 0:
                        ASN1Encodable encodable;
                        switch (tagNumber) {
                            case 3:
                                encodable = new BERBitStringParser(parser);
                                return encodable;
                            case 4:
                                encodable = new BEROctetStringParser(parser, 0);
                                return encodable;
                            case 8:
                                encodable = new DLSetParser(parser, 3);
                                return encodable;
                            case 16:
                                encodable = new DLSetParser(parser, 1);
                                return encodable;
                            case 17:
                                encodable = new DLSetParser(parser, 2);
                                return encodable;
                            default:
                                throw new ASN1Exception(HexMessageBuilder.appendHex(tagNumber, new StringBuilder("unknown BER object encountered: 0x")));
                        }
                    default:
                        return new BERTaggedObjectParser(tagClass, tagNumber, parser);
                }
            }
        } else {
            DefiniteLengthInputStream definiteStream = new DefiniteLengthInputStream((InputStream) this.protocol, length, this.code);
            // A zero result under mask 224 means universal class and primitive form. Only then are
            // the primitive-only checks below applied.
            if ((tag & 224) == 0) {
                ASN1Encodable primitive;
                switch (tagNumber) {
                    case 3:
                        primitive = new DLBitStringParser(definiteStream);
                        return primitive;
                    case 4:
                        primitive = new BEROctetStringParser(definiteStream, 1);
                        return primitive;
                    case 8:
                        throw new ASN1Exception("externals must use constructed encoding (see X.690 8.18)");
                    case 16:
                        throw new ASN1Exception("sets must use constructed encoding (see X.690 8.11.1/8.12.1)");
                    case 17:
                        throw new ASN1Exception("sequences must use constructed encoding (see X.690 8.9.1/8.10.1)");
                    default:
                        try {
                            // An IllegalArgumentException from building a primitive object is
                            // reported as a corrupted stream.
                            primitive = ASN1InputStream.createPrimitiveDERObject(tagNumber, definiteStream, (byte[][]) this.message);
                            return primitive;
                        } catch (IllegalArgumentException e) {
                            throw new ASN1Exception("corrupted stream detected", e);
                        }
                }
            } else {
                // The nested parser is bounded by this object's declared length.
                StatusLine parser = new StatusLine(definiteStream, definiteStream._limit, (byte[][]) this.message, 9);
                int tagClass = tag & 192;
                switch (tagClass) {
                    case 0:
                        ASN1Encodable encodable;
                        switch (tagNumber) {
                            case 3:
                                encodable = new BERBitStringParser(parser);
                                return encodable;
                            case 4:
                                encodable = new BEROctetStringParser(parser, 0);
                                return encodable;
                            case 8:
                                encodable = new DLSetParser(parser, 3);
                                return encodable;
                            case 16:
                                encodable = new DLSetParser(parser, 4);
                                return encodable;
                            case 17:
                                encodable = new DLSetParser(parser, 0);
                                return encodable;
                            default:
                                throw new ASN1Exception(HexMessageBuilder.appendHex(tagNumber, new StringBuilder("unknown DL object encountered: 0x")));
                        }
                    default:
                        return new DLTaggedObjectParser(tagClass, tagNumber, (tag & 32) != 0, parser);
                }
            }
        }
    }

    /**
     * A single element is tagged directly. Zero or several elements are wrapped in a sequence, and
     * zero reuses the shared empty sequence.
     */
    public final BERTaggedObject loadTaggedIL(int tagClass, int tagNumber) throws IOException {
        ASN1EncodableVector vector = this.readVector();
        BERTaggedObject tagged;
        if (vector.elementCount == 1) {
            tagged = new BERTaggedObject(3, tagClass, tagNumber, vector.get(0));
        } else {
            BERSequence emptySequence = BERFactory.EMPTY_SEQUENCE;
            BERSequence sequence = vector.elementCount < 1 ? emptySequence : new BERSequence(vector);
            tagged = new BERTaggedObject(4, tagClass, tagNumber, sequence);
        }

        return tagged;
    }

    public final ASN1EncodableVector readVector() throws IOException {
        // A negative read means end of stream, which yields an empty vector rather than an error.
        int tag = ((InputStream) this.protocol).read();
        if (tag < 0) {
            return new ASN1EncodableVector(0);
        } else {
            ASN1EncodableVector vector = new ASN1EncodableVector();

            while (true) {
                ASN1Encodable encodable = this.implParseObject(tag);
                // Each element is fully loaded before the next tag is read. Otherwise the next
                // read on the shared stream would start inside this element's content.
                vector.add(encodable instanceof InMemoryRepresentable ? ((InMemoryRepresentable) encodable).getLoadedObject() : encodable.toASN1Primitive());
                tag = ((InputStream) this.protocol).read();
                if (tag < 0) {
                    return vector;
                }
            }
        }
    }

    @Override
    public final boolean onTouchDown(MotionEvent event) {
        View view = ((BounceState) this.message).viewProvider.getView();
        int[] location = new int[2];
        // Adding the view's screen position gives screen coordinates, so moving the view during
        // the bounce does not shift the tracked touch. Adding 0.5 before the int cast rounds
        // non-negative values to the nearest pixel.
        view.getLocationOnScreen(location);
        ((BounceState) this.message).touchDownX = ((BounceState) this.message).lastX = (int) ((float) location[0] + event.getX(0) + 0.5F);
        ((BounceState) this.message).touchDownY = ((BounceState) this.message).lastY = (int) ((float) location[1] + event.getY(0) + 0.5F);
        Log.d("BounceEffect", "touch down overscroll");
        // An existing tracker is cleared and reused instead of obtaining a new one.
        if (((BounceState) this.message).velocityTracker == null) {
            ((BounceState) this.message).velocityTracker = VelocityTracker.obtain();
        } else {
            ((BounceState) this.message).velocityTracker.clear();
        }

        ((BounceState) this.message).velocityTracker.addMovement(event);
        // Returning true claims the gesture.
        return true;
    }

    @Override
    public final boolean onTouchMove(MotionEvent event) {
        // A pointer that differs from the one this state tracks cancels the overscroll and returns
        // to idle.
        if (((BounceState) this.message).direction.$r8$classId != event.getPointerId(0)) {
            ((BounceState) this.message).cancel();
            ((BounceState) this.message).setState(((BounceState) this.message).idleState);
            return true;
        } else {
            if (((BounceState) this.message).velocityTracker == null) {
                ((BounceState) this.message).velocityTracker = VelocityTracker.obtain();
            }

            ((BounceState) this.message).velocityTracker.addMovement(event);
            boolean blockBounce = ((BounceState) this.message).blockBounce;
            View view = ((BounceState) this.message).viewProvider.getView();
            // While bouncing is blocked, the last position is still updated so a later move does
            // not jump. Returning false leaves the event unhandled.
            if (blockBounce) {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                ((BounceState) this.message).lastX = (int) ((float) location[0] + event.getX(0) + 0.5F);
                ((BounceState) this.message).lastY = (int) ((float) location[1] + event.getY(0) + 0.5F);
                return false;
            } else {
                ((BounceState.TouchTracker) this.protocol).track(view, event, ((BounceState) this.message).touchTracker);
                BounceState state = (BounceState) this.message;
                BounceState.TouchTracker tracker = (BounceState.TouchTracker) this.protocol;
                float position = tracker.position;
                float factor = tracker.factor;
                boolean sameDirection = tracker.movingUp == ((BounceState) this.message).direction.forward;
                boolean positiveVelocity;
                if (tracker.velocity > 0.0F) {
                    positiveVelocity = true;
                } else {
                    positiveVelocity = false;
                }

                // The computed offset is scaled by the tracker factor and added to the current
                // position to give the target.
                float offset = state.computeOffset(position, factor, sameDirection, positiveVelocity);
                TouchTracker currentTracker = (TouchTracker) this.protocol;
                offset *= currentTracker.factor;
                float target = currentTracker.position + offset;
                BounceState currentState = (BounceState) this.message;
                float appliedOffset;
                // crossing back over the rest position ends the overscroll and settles at zero
                resolveOffset:
                {
                    if (currentState.direction.forward) {
                        TouchTracker forwardTracker = (TouchTracker) this.protocol;
                        // Forward overscroll ends when the finger moves back and the target
                        // reaches zero or below. The view is placed at zero and the state starts
                        // settling.
                        if (!forwardTracker.movingUp && target <= 0.0F) {
                            currentState.setState(currentState.settlingState);
                            appliedOffset = 0.0F;
                            break resolveOffset;
                        }
                    }

                    appliedOffset = target;
                    // The mirrored rule for the reverse direction: moving up to zero or above ends
                    // the overscroll.
                    if (!currentState.direction.forward) {
                        currentTracker = (TouchTracker) this.protocol;
                        if (currentTracker.movingUp && target >= 0.0F) {
                            ((BounceState) this.message).setState(((BounceState) this.message).settlingState);
                            appliedOffset = 0.0F;
                        }
                    }
                }

                ((BounceState) this.message).applyOffset(view, appliedOffset);
                return true;
            }
        }
    }

    @Override
    public final boolean onTouchUp(@SuppressWarnings("unused") MotionEvent event) {
        ((BounceState) this.message).setState(((BounceState) this.message).idleState);
        if (((BounceState) this.message).velocityTracker != null) {
            ((BounceState) this.message).velocityTracker.recycle();
            ((BounceState) this.message).velocityTracker = null;
        }

        Log.d("BounceEffect", "touch up overscroll");
        BounceState state = (BounceState) this.message;
        // ViewPager and ViewPager2 get false, leaving the release to the pager. A RecyclerView is
        // stopped so a fling does not continue after the bounce.
        if (!(state.viewProvider.getView() instanceof ViewPager) && !(((BounceState) this.message).viewProvider.getView() instanceof ViewPager2)) {
            if (((BounceState) this.message).viewProvider.getView() instanceof RecyclerView) {
                ((RecyclerView) ((BounceState) this.message).viewProvider.getView()).stopScroll();
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onOverscrollStateChanged(Listener listener) {
        // Stores 1 for a forward direction and 2 otherwise.
        this.code = ((BounceState) this.message).direction.forward ? 1 : 2;
    }

    /**
     * Format 0 produces JSON, and any other value uses the non-JSON encoder. The first flag below
     * is true only when format is 0.
     */
    public final byte[] encodeToUtf8Bytes(int format) {
        ((Transformer) this.message).valuePointsForGenerateTransformedValuesLine = (1 == (format ^ 1)) ? Boolean.TRUE : Boolean.FALSE;
        ((Transformer) this.message).valuePointsForGenerateTransformedValuesScatter = Boolean.FALSE;
        ((AccountSecurityController) this.protocol).dialog = new zzsl((Transformer) this.message);

        try {
            ResultNotifier.ensureInitialized();
            zznj configurator = zznj.zza;
            if (format != 0) {
                zzpn payload = new zzpn((AccountSecurityController) this.protocol);
                zzfk builder = new zzfk();
                configurator.configure(builder);
                return new zzaw(new HashMap(builder.zzc), new HashMap(builder.zzd), builder.zze).zza(payload);
            } else {
                zzpn payload = new zzpn((AccountSecurityController) this.protocol);
                JsonDataEncoderBuilder builder = new JsonDataEncoderBuilder();
                configurator.configure(builder);
                // Null fields are left out of the JSON.
                builder.ignoreNullValues = true;
                StringWriter writer = new StringWriter();

                try {
                    JsonValueObjectEncoderContext context = new JsonValueObjectEncoderContext(writer, builder.objectEncoders, builder.valueEncoders, builder.fallbackEncoder, builder.ignoreNullValues);
                    context.add(payload);
                    context.maybeUnNest();
                    // An IOException while writing is ignored, and whatever reached the writer is
                    // returned.
                    context.jsonWriter.flush();
                } catch (IOException e) {
                }

                String json = writer.toString();
                // UTF-8 is a charset every Java platform must support, so the catch below is not
                // expected to run.
                return json.getBytes("utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            throw new UnsupportedOperationException("Failed to covert logging to UTF-8 byte array", e);
        }
    }

    public StatusLine(Uploader uploader, TransportContext transportContext, int code) {
        this.classId = 4;
        this.protocol = uploader;
        this.message = transportContext;
        this.code = code;
    }

    public StatusLine(HttpComponent component) {
        this.classId = 3;
        MultiTypeHolder factory = new MultiTypeHolder(this, 15);
        // The pool keeps at most 150 instances.
        Pools$SynchronizedPool pool = new Pools$SynchronizedPool(150);
        Metadata$2 resetter = FactoryPools.EMPTY_RESETTER;
        this.message = new ResettingPool(pool, factory, resetter, 11);
        this.protocol = component;
    }

    public StatusLine(byte[] data, int code, LinkedList list) {
        this.classId = 6;
        this.protocol = data;
        this.code = code;
        this.message = list;
    }

    public StatusLine(AccountSecurityController controller, int code) {
        this.classId = 5;
        this.message = new Transformer();
        this.protocol = controller;
        ResultNotifier.ensureInitialized();
        this.code = code;
    }

    public StatusLine(CameraCharacteristicsCompat characteristics) {
        this.classId = 1;
        this.protocol = new Object();
        this.message = characteristics;
        this.code = 0;
    }

    public StatusLine(OverscrollHost host) {
        this.classId = 12;
        this.message = host;
        Adapter adapter;
        OverscrollHost currentHost;
        // Adapter mode 0 is chosen only for a host whose own id is 0. All other hosts get mode 1.
        switch (host.classId) {
            case 0:
                currentHost = (OverscrollHost) this.message;
                adapter = new Adapter(currentHost, 0);
                break;
            default:
                currentHost = (OverscrollHost) this.message;
                adapter = new Adapter(currentHost, 1);
        }

        this.protocol = adapter;
    }

    public StatusLine() {
        this.classId = 7;
        this.protocol = new Object[10];
        this.message = new Object();
    }

    @Override
    public final int getCode() {
        return this.code;
    }
}
