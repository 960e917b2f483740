package com.transsion.athena.hatnea;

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
}
