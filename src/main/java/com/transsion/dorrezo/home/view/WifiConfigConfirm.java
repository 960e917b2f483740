package com.transsion.dorrezo.home.view;

import mifi.dialog.ActionListener;
import mifi.dialog.EditTextDialog;

/**
 * Confirm of the hotspot name or password dialog: sends the entered value with the other one
 * unchanged.
 */
public final class WifiConfigConfirm implements ActionListener {
    public final WifiSettingView view;
    public final EditTextDialog dialog;
    public final boolean password;

    public WifiConfigConfirm(WifiSettingView view, EditTextDialog dialog, boolean password) {
        this.view = view;
        this.dialog = dialog;
        this.password = password;
    }

    @Override
    public void onConfirm() {
        if (password) {
            view.sendWifiConfig(view.wifiName, dialog.getContent());
        } else {
            view.sendWifiConfig(dialog.getContent(), view.wifiPassword);
        }
    }

    @Override
    public void onCancel() {
    }
}
