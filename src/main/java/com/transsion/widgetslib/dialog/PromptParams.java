/*
 * Plain holder of prompt dialog settings: texts, listeners, list items, custom view and flags. It
 * defaults to cancelable, cancelable by outside touch and auto-dismissing.
 */
package com.transsion.widgetslib.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.View;

public final class PromptParams {
    public final Context mContext;
    public CharSequence mTitle;
    public CharSequence mTopTitle;
    public CharSequence mMessage;
    public CharSequence mPositiveButtonText;
    public CharSequence mNegativeButtonText;
    public String mNeutralButtonText;
    public boolean mCancelable;
    public boolean mCancelOutSide;
    public DialogInterface.OnCancelListener mOnCancelListener;
    public DialogInterface.OnDismissListener mOnDismissListener;
    public DialogInterface.OnKeyListener mOnKeyListener;
    public CharSequence[] mItems;
    public DialogInterface.OnClickListener mOnClickListener;
    public View mView;
    public int mViewLayoutResId;
    public boolean mIsSingleChoice;
    /**
     * -1 means no list item is checked initially.
     */
    public int mCheckedItem = -1;
    public DialogInterface.OnClickListener mPositiveButtonListener;
    public DialogInterface.OnClickListener mNegativeButtonListener;
    public String mSingleCheckedText;
    /**
     * Defaults to true, so the dialog closes after a button press unless this is turned off.
     */
    public boolean mAutoDismiss = true;
    /**
     * Set true by InputDialog through the builder's setInputDialog.
     */
    public boolean mIsInputDialog;

    public PromptParams(ContextThemeWrapper context) {
        mContext = context;
        mCancelable = true;
        mCancelOutSide = true;
    }
}
