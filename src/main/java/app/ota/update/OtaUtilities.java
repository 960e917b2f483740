/*
 * Bundles unrelated static utilities with callback implementations: a check that a string equals a
 * default once a single enclosing pair of parentheses is stripped, a reflective write of a view's
 * visibility bits, per-device OTA state lookup in UpgradeOTAState.h, and version-string parsing
 * into Version. Each instance method serves one of the implemented library interfaces on its own;
 * open and close form a pair that hands out and releases a FileInputStream, and transcode turns a
 * GIF's decoder data into a FileResource. The two sViewFlags statics are shared across every call
 * and instance.
 */
package app.ota.update;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import androidx.databinding.CreateWeakListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.WeakListener;
import androidx.datastore.preferences.protobuf.ByteString;
import androidx.window.core.Version;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.file.FileResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.ByteBufferUtil;
import com.google.android.datatransport.runtime.scheduling.persistence.SchemaManager;
import com.jieli.ota.wrapper.update.model.Progress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.ReferenceQueue;
import java.lang.reflect.Field;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.StringsKt__StringsJVMKt;
import kotlin.text.StringsKt__StringsKt;

import oneid.Intrinsics;

import org.beldetec.android.ota.internal.UpgradeOTAState;

/**
 * OTA 公用工具类
 */
public class OtaUtilities implements CreateWeakListener, ByteString.ByteArrayCopier,
        com.bumptech.glide.load.engine.executor.GlideExecutor.UncaughtThrowableStrategy, com.bumptech.glide.load.model.FileLoader.FileOpener,
        com.bumptech.glide.load.resource.bitmap.Downsampler.DecodeCallbacks, com.bumptech.glide.load.resource.transcode.ResourceTranscoder,
        com.google.android.datatransport.runtime.dagger.internal.Factory, com.google.android.gms.dynamite.DynamiteModule.VersionPolicy,
        com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeg, com.google.protobuf.Internal.EnumLiteMap {

    public static OtaUtilities singleton;

    /** 判断默认值是否等于给定值（允许整体被一对括号包裹） */
    public static boolean defaultValueEquals(String current, String defaultValue) {
        Intrinsics.checkNotNullParameter(current, "current");

        if (Intrinsics.areEqual(current, defaultValue)) {
            return true;
        }
        // An empty string cannot be wrapped in parentheses, so it fails unless it already matched
        // exactly.
        if (current.length() == 0) {
            return false;
        }
        // depth counts open parentheses; the loop rejects input whose first character is not '('
        // or whose depth drops to zero before the last character, so "(a)(b)" fails at index 2.
        int depth = 0;
        int index = 0;
        boolean firstCharChecked = false;

        // 简单校验结构 (括号)
        while (index < current.length()) {
            char c = current.charAt(index);
            boolean notFirst = firstCharChecked;
            firstCharChecked = true;

            if (!notFirst && c != '(') {
                return false;
            }
            if (c == '(') {
                depth++;
            } else if (c == ')') {
                depth--;
                if (depth == 0 && index != current.length() - 1) {
                    return false; // 不是单一完整括号
                }
            }
            index++;
        }

        // Only the outer pair is stripped and the rest trimmed: "( x )" compares "x", "((x))"
        // compares "(x)", "()" compares an empty string, and "((x)" ends at depth 1 and fails.
        if (depth == 0) {
            String current3 = current.substring(1, current.length() - 1);
            Intrinsics.checkNotNullExpressionValue(current3, "this as java.lang.String\u2026ing(startIndex, endIndex)");
            current = StringsKt__StringsKt.trim(current3).toString();
            return Intrinsics.areEqual(current, defaultValue);

        }
        return false;
    }

    /**
     * Cached reflective handle to View's mViewFlags; stays null when the lookup failed.
     */
    public static Field sViewFlagsField;

    /**
     * Set after the first lookup attempt whether it succeeded or not, so a missing field is
     * searched for only once.
     */
    public static boolean sViewFlagsFieldFetched;

    public void setTransitionVisibility(View view, int visibility) {
        if (!sViewFlagsFieldFetched) {
            try {
                sViewFlagsField = View.class.getDeclaredField("mViewFlags");
                sViewFlagsField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                Log.i("ViewUtilsBase", "fetchViewFlagsField: ");
            }
            sViewFlagsFieldFetched = true;
        }
        // Without the field, or on IllegalAccessException, the view is left unchanged. Otherwise
        // the masked bits are cleared and visibility ORed in: flags 0x1C with visibility 0x8
        // become 0x10 | 0x8 = 0x18.
        if (sViewFlagsField != null) {
            try {
                int flags = sViewFlagsField.getInt(view);
                // 0xc 为可见性标志位掩码
                sViewFlagsField.setInt(view, (flags & ~0xc) | visibility);
            } catch (IllegalAccessException ignored) {
            }
        }
    }

    /**
     * Returns the state kept for an address in the shared UpgradeOTAState.h map, creating it on
     * first request; a null address uses the "Global" key. If the key maps to a null value, a new
     * Global entry is put under "Global" and returned, so the result is never null.
     */
    public static UpgradeOTAState.c getTempData(String deviceAddr) {
        String addr = deviceAddr == null ? "Global" : deviceAddr;
        HashMap tempDataMap = UpgradeOTAState.h;
        if (!tempDataMap.containsKey(addr)) {
            if (deviceAddr != null) {
                addr = deviceAddr;
            }
            if (!tempDataMap.containsKey(addr)) {
                tempDataMap.put(addr, new UpgradeOTAState.c(addr));
            }
        }
        UpgradeOTAState.c data = (UpgradeOTAState.c) tempDataMap.get(addr);
        if (data == null) {
            data = new UpgradeOTAState.c("Global");
            tempDataMap.put("Global", data);
        }
        return data;
    }

    /**
     * 解析版本字符串
     */
    public static Version parse(String str) {
        // Null or blank input yields null without running the pattern.
        boolean blank = (str == null || StringsKt__StringsJVMKt.isBlank(str)) ;
        if (blank) {
            return null;
        }
        // Needs major.minor.patch in digits with an optional "-suffix": "1.2.3-beta" gives
        // Version(1, 2, 3, "beta"), "1.2.3" an empty description, and "1.2" or "v1.2.3" null. A
        // number too large for int makes parseInt throw NumberFormatException.
        Matcher matcher = Pattern.compile("(\\d+)(?:\\.(\\d+))(?:\\.(\\d+))(?:-(.+))?").matcher(str);
        if (!matcher.matches()) {
            return null;
        }

        String group = matcher.group(1);
        if(group == null) {
            return null;
        }
        int major = Integer.parseInt(group);

        String group2 = matcher.group(2);
        if(group2 == null) {
            return null;
        }
        int minor = Integer.parseInt(group2);

        String group3 = matcher.group(3);
        if(group3 == null) {
            return null;
        }
        int patch = Integer.parseInt(group3);

        String description = matcher.group(4) != null ? matcher.group(4) : "";
        // 触发 Version 类加载
        Object versionInit = Version.VERSION_0_1;
        return new Version(major, minor, patch, description);
    }

    /**
     * Receives the stream open returned; any other object fails with ClassCastException.
     */
    @Override
    public void close(Object inputStream) throws IOException {
        ((InputStream) inputStream).close();
    }

    @Override
    public WeakListener create(ViewDataBinding viewDataBinding, int fieldId, ReferenceQueue referenceQueue) {
        // Returns the new WeakPropertyListener's mListener, not the wrapper itself.
        return new ViewDataBinding.WeakPropertyListener(viewDataBinding, fieldId, referenceQueue).mListener;
    }

    @Override
    public com.google.protobuf.Internal.EnumLite findValueByNumber(int number) {
        return com.google.api.ChangeType.forNumber(number);
    }

    @Override
    public Object get() {
        // 触发 SchemaManager 类加载
        List migrations = SchemaManager.INCREMENTAL_MIGRATIONS;
        return 4;
    }

    @Override
    public byte[] copyFrom(int offset, byte[] bytes, int size) {
        // Copies size bytes starting at offset into a new array: copyFrom(2, {9, 8, 7, 6}, 2)
        // gives {7, 6}. A range past the end of bytes or a negative size throws.
        byte[] copy = new byte[size];
        System.arraycopy(bytes, offset, copy, 0, size);
        return copy;
    }

    @Override
    public Class getDataClass() {
        // Matches the type open produces, so the opened file is handled as an InputStream.
        return InputStream.class;
    }

    @Override
    public Object open(File fileLocation) throws FileNotFoundException {
        return new FileInputStream(fileLocation);
    }

    @Override
    public Progress selectModule(Context context, String dynamiteModuleName, com.google.android.gms.dynamite.DynamiteModule.VersionPolicy.IVersions availableVersions) {
        Progress progress = new Progress();

        // type takes zza and totalSize takes zzb with its flag true; completedSize then becomes 0
        // when both are zero, 1 when totalSize is at least type, otherwise -1. With type 3 and
        // totalSize 5 it is 1; with type 5 and totalSize 3 it is -1.
        progress.type = availableVersions.zza(context, dynamiteModuleName);
        progress.totalSize = availableVersions.zzb(context, dynamiteModuleName, true);

        int targetL = progress.totalSize;
        int targetT = progress.type;
        if (targetT == 0 && targetL == 0) {
            progress.completedSize = 0;
        } else if (targetL >= targetT) {
            progress.completedSize = 1;
        } else {
            progress.completedSize = -1;
        }
        return progress;
    }


    @Override
    public void handle(Throwable throwable) {
        // When the GlideExecutor tag is not loggable at ERROR the throwable is dropped silently;
        // otherwise it is only logged, never rethrown.
        boolean loggable = Log.isLoggable("GlideExecutor", Log.ERROR);

        if (!loggable) {
            return;
        }
        Log.e("GlideExecutor", "Request threw uncaught throwable", throwable);
    }

    @Override
    public com.bumptech.glide.load.engine.Resource transcode(com.bumptech.glide.load.engine.Resource inputStream, com.bumptech.glide.load.Options options) {
        // Any resource whose content is not a GifDrawable throws ClassCastException here.
        GifDrawable gifDrawable = (GifDrawable) inputStream.get();
        ByteBuffer obtainByteBuffer = gifDrawable.state.frameLoader.gifDecoder.getData().asReadOnlyBuffer();
        // 触发 ByteBufferUtil 类加载
        AtomicReference bufferRef = ByteBufferUtil.BUFFER_REF;
        com.transsion.http.util.ByteBufferUtil.b safeArray;
        if (!obtainByteBuffer.isReadOnly() && obtainByteBuffer.hasArray()) {
            safeArray = new com.transsion.http.util.ByteBufferUtil.b(obtainByteBuffer.array(), obtainByteBuffer.arrayOffset(), obtainByteBuffer.limit());
        } else {
            safeArray = null;
        }
        byte[] bytes;
        if (safeArray != null && safeArray.a == 0 && safeArray.b == safeArray.c.length) {
            // 底层数组可直接使用
            bytes = obtainByteBuffer.array();
        } else {
            // Copying through a separate read-only view rewound to 0 reads the whole buffer up to
            // limit without moving obtainByteBuffer's own position.
            ByteBuffer readOnly = obtainByteBuffer.asReadOnlyBuffer();
            bytes = new byte[readOnly.limit()];
            ((Buffer) readOnly).position(0);
            readOnly.get(bytes);
        }
        return new FileResource(bytes);
    }

    /**
     * Both decode callbacks do nothing, so Downsampler gets no bitmap or bounds handling from this
     * class.
     */
    @Override
    public void onDecodeComplete(Bitmap bitmap, BitmapPool pool) {
    }

    @Override
    public void onObtainBounds() {
    }
}
