package com.transsion.athena.hatnea;

import android.util.Log;

import com.transsion.dorrezo.home.view.WifiSettingView;

import mifi.dialog.ActionListener;
import mifi.dialog.EditTextDialog;

/**
 * One class plays several roles, chosen by classId and the constructor used. Each role stores its
 * own objects in target and delegate, and each method casts them to what its role expects. Calling
 * a method that belongs to another role throws ClassCastException.
 */
public class athena implements ActionListener {

    public Object target;
    public Object delegate;
    public int classId;

    /**
     * Stores the role id and both objects exactly as given, with no checks.
     */
    public athena(int i, Object obj, Object obj2) {
        this.classId = i;
        this.delegate = obj;
        this.target = obj2;
    }

    @Override
    public final void onConfirm() {
        EditTextDialog editTextDialog = (EditTextDialog) this.target;
        // With no dialog nothing is sent. Otherwise the dialog's content goes out together with
        // the view's current wifiPassword.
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

    /**
     * A null prefix leaves delegate null, so prefixWith returns its argument unchanged.
     */
    public athena(String str) {
        this(str, null);
        this.classId = 6;
    }

    /**
     * The 23-character limit is checked here, so an overlong tag fails at construction rather than
     * later inside Log.isLoggable. An empty prefix is stored as null, just like a missing one.
     */
    public athena(String str, String str2) {
        this.classId = 6;
        if (str.length() > 23) {
            throw new IllegalArgumentException(
                    String.format("tag \"%s\" is longer than the %d character maximum", str, 23));
        }
        this.target = str;
        if (str2 != null && str2.length() > 0) {
            this.delegate = str2;
        } else {
            this.delegate = null;
        }
    }

    public final boolean canLog(int i) {
        return Log.isLoggable((String) this.target, i);
    }

    /**
     * Prepends the stored prefix, e.g. prefix "Cam:" and "open" give "Cam:open".
     */
    public final String prefixWith(String str) {
        String str2 = (String) this.delegate;
        return str2 == null ? str : str2.concat(str);
    }
}
