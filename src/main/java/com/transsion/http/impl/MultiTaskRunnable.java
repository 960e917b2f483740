/*
 * Runs one of two tasks chosen by classId. Case 0 decodes a UTF-8 byte payload, drops a leading
 * byte order mark and delivers the text to a StringCallback target in a success task, or the
 * encoding error in a failure task. Case 1 applies a Typeface to a TextView. Other classId values
 * do nothing.
 */
package com.transsion.http.impl;

import android.graphics.Typeface;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

public final class MultiTaskRunnable implements Runnable {
    public final Object target;
    public final Object payload;
    public final Object extra;
    public final int code;
    public final int classId;

    public MultiTaskRunnable(int code, int classId, Object target, Object payload, Object extra) {
        this.classId = classId;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
        this.code = code;
    }

    @Override
    public final void run() {
        int i = this.classId;
        int code = this.code;
        Object extra = this.extra;
        Object target = this.target;
        Object payload = this.payload;
        switch (i) {
            case 0:
                try {
                    byte[] bytes = (byte[]) payload;
                    String text;
                    // A null array is passed on as a null string through the success task.
                    if (bytes == null) {
                        text = null;
                    } else {
                        text = new String(bytes, "UTF-8");
                    }
                    // strip a leading byte order mark
                    if (text != null && text.startsWith("\ufeff")) {
                        text = text.substring(1);
                    }
                    // Codes 3 and 4 tag success and failure here, unlike the 1 and 2 used by
                    // DispatchRunnable for the same decoding.
                    mifi.request.DispatchRunnable successTask =
                            new mifi.request.DispatchRunnable(3, this, text);
                    ((StringCallback) target).deliver(successTask);
                    return;
                } catch (UnsupportedEncodingException e) {
                    mifi.request.DispatchRunnable failureTask =
                            new mifi.request.DispatchRunnable(4, this, e);
                    ((StringCallback) target).deliver(failureTask);
                    return;
                }
            case 1:
                ((TextView) payload).setTypeface((Typeface) extra, code);
                return;

        }
    }

    /**
     * Builds a decoding task, with classId fixed at 0 and the throwable kept in extra.
     */
    public MultiTaskRunnable(StringCallback target, byte[] data, int code, Throwable throwable) {
        this.classId = 0;
        this.target = target;
        this.payload = data;
        this.code = code;
        this.extra = throwable;
    }
}
