/*
 * A final Dialog subclass that only passes its context and theme resource id to Dialog.
 */
package com.cloud.tupdate.dialog;

import android.app.Dialog;
import android.content.Context;

public final class CustomUpdateDialog extends Dialog {

    public CustomUpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
