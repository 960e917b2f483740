/*
 * Serves two roles chosen by the constructor. In the first, it confirms a text dialog by sending
 * the dialog's content and a settings view's stored Wi-Fi password to that view. In the second,
 * with classId 6, it checks that a log tag fits the platform's 23-character limit, asks whether a
 * level is loggable, and adds an optional prefix to messages. The generic target and delegate
 * fields hold the dialog and view in the first role, and the tag and prefix in the second.
 */
package com.transsion.athena.hatnea;

import android.util.Log;

import com.transsion.dorrezo.home.view.WifiSettingView;

import mifi.dialog.ActionListener;
import mifi.dialog.EditTextDialog;

public class athena implements ActionListener {

    public Object target;
    public Object delegate;
    public int classId;

    public athena(int classId, Object delegate, Object target) {
        this.classId = classId;
        this.delegate = delegate;
        this.target = target;
    }

    @Override
    public final void onConfirm() {
        EditTextDialog editTextDialog = (EditTextDialog) this.target;
        // Nothing is sent when the dialog reference is null.
        if (editTextDialog != null) {
            editTextDialog.getContent();
            Object obj = this.delegate;
            String password = ((WifiSettingView) obj).wifiPassword;
            ((WifiSettingView) this.delegate)
                    .sendWifiConfig(((EditTextDialog) this.target).getContent(),
                            ((WifiSettingView) this.delegate).wifiPassword);
        }
    }

    @Override
    public final void onCancel() {
        // Only the task-queue role (0, in athena.2.java) reacts; the dialog role ignores the call.
    }

    public athena(String tag) {
        this(tag, null);
        this.classId = 6;
    }

    public athena(String tag, String prefix) {
        this.classId = 6;
        // The tag is checked at construction, so a 24-character tag throws
        // IllegalArgumentException.
        if (tag.length() > 23) {
            throw new IllegalArgumentException(
                    String.format("tag \"%s\" is longer than the %d character maximum", tag, 23));
        }
        this.target = tag;
        // An empty prefix is stored as null, so prefixWith then returns the message unchanged.
        if (prefix != null && prefix.length() > 0) {
            this.delegate = prefix;
        } else {
            this.delegate = null;
        }
    }

    public final boolean canLog(int level) {
        return Log.isLoggable((String) this.target, level);
    }

    public final String prefixWith(String message) {
        String prefix = (String) this.delegate;
        return prefix == null ? message : prefix.concat(message);
    }
}
