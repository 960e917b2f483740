package com.transsion.dorrezo.home.view;

import android.text.Editable;

import mifi.dialog.TextValidator;

/**
 * Allows confirming the hotspot name (minLength 1) or password (minLength 8, the WPA minimum) once
 * the text has at least minLength characters; the dialog's filters cap the length.
 */
public final class WifiInputValidator implements TextValidator {
    public final int minLength;

    public WifiInputValidator(int minLength) {
        this.minLength = minLength;
    }

    @Override
    public boolean validate(Editable editable) {
        return editable != null && editable.toString().trim().length() >= minLength;
    }
}
