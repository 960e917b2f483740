/*
 * Runs one of several tasks chosen by classId. Case 0 decodes a byte payload as UTF-8, drops a
 * leading byte order mark and hands the text to a StringCallback target inside a success task, or
 * the encoding error inside a failure task. Case 5 checks each requested permission for the
 * activity's own package and reports the results through the activity's permission callback. Case
 * 7 notifies every EmojiCompat.InitCallback in a list. Any other classId does nothing.
 */
package com.transsion.http.impl;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.util.Preconditions;
import androidx.emoji2.text.EmojiCompat;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch taken in run(); the list-based constructors fix it at 7.
     */
    public int classId;
    public final Object target;
    public final int code;
    public final Object payload;

    public DispatchRunnable(Object target, int code, Object payload, int classId) {
        this.classId = classId;
        this.target = target;
        this.code = code;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Cases 0, 5 and 7 are here; the libraries' cases are in DispatchRunnable.2.java.
        int i = this.classId;
        int code = this.code;
        Object target = this.target;
        Object payload = this.payload;
        switch (i) {
            case 0:
                try {
                    // A null array skips decoding and is delivered as a null string on the success
                    // path, not as a failure.
                    byte[] bytes = (byte[]) payload;
                    String text;
                    if (bytes == null) {
                        text = null;
                    } else {
                        text = new String(bytes, "UTF-8");
                    }
                    // strip a leading byte order mark
                    if (text != null && text.startsWith("\ufeff")) {
                        text = text.substring(1);
                    }
                    // Code 1 tags the success task and 2 the failure task below; target must be a
                    // StringCallback or the cast throws ClassCastException.
                    mifi.request.DispatchRunnable successTask =
                            new mifi.request.DispatchRunnable(1, this, text);
                    ((StringCallback) target).deliver(successTask);
                    return;
                } catch (UnsupportedEncodingException e) {
                    mifi.request.DispatchRunnable failureTask =
                            new mifi.request.DispatchRunnable(2, this, e);
                    ((StringCallback) target).deliver(failureTask);
                    return;
                }
            case 5: {
                // Payload must be a non-null String array; an empty array still reaches the
                // callback, with an empty results array.
                String[] permissions = (String[]) payload;
                int length = permissions.length;
                int[] grantResults = new int[length];
                Activity activity = (Activity) target;
                PackageManager packageManager = activity.getPackageManager();
                String packageName = activity.getPackageName();

                for (int index = 0; index < length; ++index) {
                    // Each slot gets PERMISSION_GRANTED or PERMISSION_DENIED for this package, in
                    // the same order as permissions, without showing any request dialog.
                    grantResults[index] = packageManager.checkPermission(permissions[index], packageName);
                }

                ((ActivityCompat.OnRequestPermissionsResultCallback) activity).onRequestPermissionsResult(code, permissions, grantResults);
                return;
            }
            case 7: {
                List list = (List) payload;
                int size = list.size();
                // Only code 1 counts as success; any other value, such as 0, calls onFailed on
                // every callback with target as the cause.
                if (code != 1) {
                    for (int index = 0; index < size; index++) {
                        ((EmojiCompat.InitCallback) list.get(index)).onFailed((Throwable) target);
                    }
                    return;
                }
                for (int index = 0; index < size; index++) {
                    ((EmojiCompat.InitCallback) list.get(index)).onInitialized();
                }
                return;
            }
        }
    }

    /**
     * Wraps one non-null callback in a single-element list and chains to the list constructor with
     * no error, so classId becomes 7.
     */
    public DispatchRunnable(EmojiCompat.InitCallback initCallback, int i) {
        this((List) Arrays.asList(new EmojiCompat.InitCallback[]{
                Preconditions.checkNotNull(initCallback, "initCallback cannot be null")}), i, null);
    }

    /**
     * Chains to the list constructor with a null error, giving classId 7.
     */
    public DispatchRunnable(ArrayList callbacks, int i) {
        this(callbacks, i, (Throwable) null);
    }

    public DispatchRunnable(List list, int code, Throwable error) {
        this.classId = 7;
        Preconditions.checkNotNull(list, "initCallbacks cannot be null");
        // Copying means later changes to the caller's list do not change which callbacks run.
        this.payload = new ArrayList<>(list);
        this.code = code;
        this.target = error;
    }

    /**
     * Same as the first constructor, with payload and code given in swapped positions.
     */
    public DispatchRunnable(Object target, Object payload, int code, int classId) {
        this.classId = classId;
        this.target = target;
        this.payload = payload;
        this.code = code;
    }
}
