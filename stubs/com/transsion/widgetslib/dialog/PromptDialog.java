package com.transsion.widgetslib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

/**
 * The OS prompt dialog: an optional title and message, a custom view or a list of items and up to three buttons,
 * shown at the bottom of the screen. Built with PromptDialog.Builder.
 */
public class PromptDialog extends Dialog {

    /** Told when the dialog is shown or dismissed. */
    public interface CallBack {
        default void onPromptDialogStatusChanged(boolean showing) {
        }
    }

    public final PromptController mController;
    private CallBack mStatusChangedListener;

    public PromptDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The prompt draws its own title on its card; the window's title bar stays off.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mController = new PromptController(getContext(), this, getWindow());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mController.installContent();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        mController.setTitle(title);
    }

    public void setMessage(CharSequence message) {
        mController.setMessage(message);
    }

    /** Lays the window out again for the new screen size. */
    public void onConfigurationChanged(Configuration newConfig) {
        mController.updateWindowSize();
    }

    /** The button for DialogInterface.BUTTON_POSITIVE (-1), BUTTON_NEGATIVE or BUTTON_NEUTRAL, or null. */
    public Button getButton(int whichButton) {
        return mController.getButton(whichButton);
    }

    public void setOnPromptDialogStatusChangedListener(CallBack listener) {
        mStatusChangedListener = listener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mStatusChangedListener != null) {
            mStatusChangedListener.onPromptDialogStatusChanged(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mStatusChangedListener != null) {
            mStatusChangedListener.onPromptDialogStatusChanged(false);
        }
    }

    /** Collects the dialog's settings in a PromptParams and builds the dialog from them. */
    public static class Builder {
        /** The settings create() builds from; callers may set its fields directly. */
        public final PromptParams P;
        private final int mTheme;
        private PromptDialog mDialog;

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int themeResId) {
            // Without a theme an activity's own theme is kept.
            P = new PromptParams(themeResId == 0 && context instanceof ContextThemeWrapper
                    ? (ContextThemeWrapper) context : new ContextThemeWrapper(context, themeResId));
            mTheme = themeResId;
        }

        public Context getContext() {
            return P.mContext;
        }

        public Builder setTitle(CharSequence title) {
            P.mTitle = title;
            return this;
        }

        public Builder setTitle(int titleId) {
            P.mTitle = P.mContext.getText(titleId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            P.mMessage = message;
            return this;
        }

        public Builder setMessage(int messageId) {
            P.mMessage = P.mContext.getText(messageId);
            return this;
        }

        public Builder setView(View view) {
            P.mView = view;
            P.mViewLayoutResId = 0;
            return this;
        }

        public Builder setView(int layoutResId) {
            P.mView = null;
            P.mViewLayoutResId = layoutResId;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            P.mPositiveButtonText = text;
            P.mPositiveButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(P.mContext.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            P.mNegativeButtonText = text;
            P.mNegativeButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(P.mContext.getText(textId), listener);
        }

        public Builder setCancelable(boolean cancelable) {
            P.mCancelable = cancelable;
            return this;
        }

        /** Whether a touch outside the dialog cancels it. */
        public Builder setCancelOutSide(boolean cancelOutSide) {
            P.mCancelOutSide = cancelOutSide;
            return this;
        }

        /** Same as setCancelOutSide. */
        public Builder setCancelOutside(boolean cancelOutside) {
            return setCancelOutSide(cancelOutside);
        }

        /** Same as setCancelable. */
        public Builder setisCancelable(boolean cancelable) {
            return setCancelable(cancelable);
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            P.mOnCancelListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            P.mOnDismissListener = listener;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
            P.mOnKeyListener = listener;
            return this;
        }

        /** Whether a button tap dismisses the dialog after its listener ran; true by default. */
        public Builder setAutoDismiss(boolean autoDismiss) {
            P.mAutoDismiss = autoDismiss;
            return this;
        }

        public Builder setInputDialog(boolean inputDialog) {
            P.mIsInputDialog = inputDialog;
            return this;
        }

        /** The dialog this builder made last, made now if there is none yet (queues look at it before showing). */
        public PromptDialog getDialog() {
            return mDialog != null ? mDialog : create();
        }

        public PromptDialog create() {
            PromptDialog dialog = new PromptDialog(P.mContext, mTheme);
            mDialog = dialog;
            PromptController controller = dialog.mController;
            if (P.mTitle != null) {
                controller.setTitle(P.mTitle);
            }
            if (P.mMessage != null) {
                controller.setMessage(P.mMessage);
            }
            controller.mTopTitle = P.mTopTitle;
            if (P.mView != null) {
                controller.setView(P.mView);
            } else if (P.mViewLayoutResId != 0) {
                controller.setView(LayoutInflater.from(P.mContext).inflate(P.mViewLayoutResId, null, false));
            } else if (P.mItems != null) {
                controller.setView(itemList(dialog, controller));
            }
            if (P.mPositiveButtonText != null) {
                controller.setButton(DialogInterface.BUTTON_POSITIVE, P.mPositiveButtonText, P.mPositiveButtonListener);
            }
            if (P.mNegativeButtonText != null) {
                controller.setButton(DialogInterface.BUTTON_NEGATIVE, P.mNegativeButtonText, P.mNegativeButtonListener);
            }
            if (P.mNeutralButtonText != null) {
                controller.setButton(DialogInterface.BUTTON_NEUTRAL, P.mNeutralButtonText, null);
            }
            controller.mAutoDismiss = P.mAutoDismiss;
            controller.mIsInputDialog = P.mIsInputDialog;
            dialog.setCancelable(P.mCancelable);
            dialog.setCanceledOnTouchOutside(P.mCancelable && P.mCancelOutSide);
            dialog.setOnCancelListener(P.mOnCancelListener);
            dialog.setOnDismissListener(P.mOnDismissListener);
            if (P.mOnKeyListener != null) {
                dialog.setOnKeyListener(P.mOnKeyListener);
            }
            return dialog;
        }

        /**
         * The items as a list: a tap tells P.mOnClickListener the row's index; a single-choice list
         * marks the row and leaves closing to the listener, a plain list closes after it.
         */
        private RecyclerView itemList(final PromptDialog dialog, final PromptController controller) {
            controller.mCheckedItem = P.mIsSingleChoice ? P.mCheckedItem : -1;
            final PromptController$ContentAdapter adapter = new PromptController$ContentAdapter(controller,
                    Arrays.asList(P.mItems), P.mIsSingleChoice ? 1 : 6);
            final DialogInterface.OnClickListener listener = P.mOnClickListener;
            final boolean singleChoice = P.mIsSingleChoice;
            adapter.setOnItemClickListener((parent, view, position, id) -> {
                if (singleChoice) {
                    controller.mCheckedItem = position;
                    adapter.notifyDataSetChanged();
                }
                if (listener != null) {
                    listener.onClick(dialog, position);
                }
                if (!singleChoice) {
                    dialog.dismiss();
                }
            });
            RecyclerView list = new RecyclerView(P.mContext);
            list.setLayoutManager(new LinearLayoutManager(P.mContext));
            list.setAdapter(adapter);
            return list;
        }

        /** Creates the dialog and shows it. */
        public PromptDialog show() {
            PromptDialog dialog = getDialog();
            dialog.show();
            return dialog;
        }
    }
}
