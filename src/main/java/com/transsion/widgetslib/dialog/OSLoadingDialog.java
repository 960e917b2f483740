package com.transsion.widgetslib.dialog;

import android.app.Dialog;
import android.content.Context;

import com.transsion.widgetslib.view.OSLoadingView;

public final class OSLoadingDialog extends Dialog {
    public OSLoadingView mOsLoading;

    public OSLoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        OSLoadingView oSLoadingView = mOsLoading;
        if (oSLoadingView != null) {
            oSLoadingView.release();
            mOsLoading = null;
        }
    }
}
