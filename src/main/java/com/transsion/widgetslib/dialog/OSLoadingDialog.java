/*
 * Non-cancelable, centred loading dialog assembled by its Builder. setMessage inflates the loading
 * layout, hands its loading view to the dialog and styles the window, and show() displays it.
 * dismiss() releases that loading view once, then drops the reference.
 */
package com.transsion.widgetslib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syretro.nebula.R;
import com.transsion.widgetslib.util.Utils;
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
        // The view is null when setMessage was never called or after a previous dismiss, so
        // release happens at most once per view.
        if (oSLoadingView != null) {
            oSLoadingView.release();
            mOsLoading = null;
        }
    }

    public static final class Builder {
        public final Context mContext;
        public final OSLoadingDialog mDialog;
        public OSLoadingView mOsLoading;

        public Builder(Context context) {
            mContext = context;
            mDialog = new OSLoadingDialog(mContext, R.style.OS_Dialog_Loading);
            // Neither back nor outside touches close it, so only dismiss() removes the dialog.
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.getWindow().setGravity(Gravity.CENTER);
            // On fold-screen builds the dialog gets a title string even though the content has no
            // title view.
            if (Utils.OS_FOLD_SCREEN_SUPPORT) {
                mDialog.setTitle(mContext.getString(R.string.os_string_fold_dialog_title_verify));
            }
        }

        public View mContainer;

        public final OSLoadingDialog show() {
            if (mDialog != null) {
                mDialog.show();
            }
            return mDialog;
        }

        /**
         * Each call re-inflates the whole content and replaces the dialog's loading view
         * reference, so it should be called before show().
         */
        public final Builder setMessage(String msg) {
            mContainer = LayoutInflater.from(mContext).inflate(R.layout.os_dialog_loading_mask, null, true);
            mOsLoading = mContainer.findViewById(R.id.osLoading);
            mDialog.mOsLoading = mOsLoading;
            TextView messageTv = mContainer.findViewById(R.id.messageTv);
            messageTv.setText(msg);

            if (mOsLoading != null) {
                mOsLoading.setDotColor(R.color.os_color_white100);
            }
            mDialog.setContentView(mContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mDialog.getWindow().setBackgroundDrawableResource(R.drawable.os_loading_dialog_ims_bg);
            mDialog.getWindow().setWindowAnimations(R.style.OsInputDialogAnimStyle);
            return this;
        }
    }
}
