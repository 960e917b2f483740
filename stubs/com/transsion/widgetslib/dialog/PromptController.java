package com.transsion.widgetslib.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syretro.nebula.R;

import java.lang.ref.WeakReference;

/**
 * Builds and runs the content of a PromptDialog: title, message, custom view and up to three
 * buttons. A button tap sends its listener's message, then dismisses the dialog when
 * mAutoDismiss is set.
 */
public class PromptController {
    /** Handler message that dismisses the DialogInterface in obj. */
    private static final int MSG_DISMISS_DIALOG = 1;

    public final Context mContext;
    public final DialogInterface mDialogInterface;
    public final Window mWindow;
    public final LayoutInflater mInflater;
    public final Handler mHandler;

    /** The whole content; the custom view goes into mContainer. */
    public LinearLayout mContentView;
    public LinearLayout mTitleView;
    public TextView mMessageView;
    public FrameLayout mContainer;
    public View mView;
    public CheckedTextView mCheckedView;
    public int mCheckedItem = -1;

    public Button mButtonPositive;
    public Button mButtonNegative;
    public Button mButtonNeutral;
    public Message mButtonPositiveMessage;
    public Message mButtonNegativeMessage;
    public Message mButtonNeutralMessage;
    public boolean mAutoDismiss = true;
    public boolean mIsInputDialog;

    private CharSequence mTitle;
    private CharSequence mMessage;
    /** A small title above the title (a picker's subject above its value), shown when set. */
    public CharSequence mTopTitle;

    private final View.OnClickListener mButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Message m = null;
            if (view == mButtonPositive && mButtonPositiveMessage != null) {
                m = Message.obtain(mButtonPositiveMessage);
            } else if (view == mButtonNegative && mButtonNegativeMessage != null) {
                m = Message.obtain(mButtonNegativeMessage);
            } else if (view == mButtonNeutral && mButtonNeutralMessage != null) {
                m = Message.obtain(mButtonNeutralMessage);
            }
            if (m != null) {
                m.sendToTarget();
            }
            // Dismissed after the listener's message has been handled.
            if (mAutoDismiss) {
                mHandler.obtainMessage(MSG_DISMISS_DIALOG, mDialogInterface).sendToTarget();
            }
        }
    };

    public PromptController(Context context, DialogInterface dialogInterface, Window window) {
        mContext = context;
        mDialogInterface = dialogInterface;
        mWindow = window;
        mInflater = LayoutInflater.from(context);
        mHandler = new ButtonHandler(dialogInterface);
    }

    /** Runs each button's listener with the dialog and the button's id. */
    private static final class ButtonHandler extends Handler {
        private final WeakReference<DialogInterface> mDialog;

        ButtonHandler(DialogInterface dialog) {
            super(Looper.getMainLooper());
            mDialog = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DialogInterface.BUTTON_POSITIVE:
                case DialogInterface.BUTTON_NEGATIVE:
                case DialogInterface.BUTTON_NEUTRAL:
                    DialogInterface dialog = mDialog.get();
                    if (dialog != null) {
                        ((DialogInterface.OnClickListener) msg.obj).onClick(dialog, msg.what);
                    }
                    break;
                case MSG_DISMISS_DIALOG:
                    ((DialogInterface) msg.obj).dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    public void setTitle(CharSequence title) {
        mTitle = title;
        if (mTitleView != null) {
            TextView titleText = mTitleView.findViewById(R.id.text_title);
            if (titleText != null) {
                titleText.setText(title);
            }
            mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
    }

    public void setMessage(CharSequence message) {
        mMessage = message;
        if (mMessageView != null) {
            mMessageView.setText(message);
            mMessageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }
    }

    public void setView(View view) {
        mView = view;
    }

    /**
     * Sets a button's text and listener; a null text removes the button. whichButton is one of
     * DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL.
     */
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        Message msg = listener == null ? null : mHandler.obtainMessage(whichButton, listener);
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                mButtonPositiveMessage = msg;
                mButtonPositive = makeButton(mButtonPositive, text);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                mButtonNegativeMessage = msg;
                mButtonNegative = makeButton(mButtonNegative, text);
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                mButtonNeutralMessage = msg;
                mButtonNeutral = makeButton(mButtonNeutral, text);
                break;
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    private Button makeButton(Button button, CharSequence text) {
        if (text == null) {
            return null;
        }
        if (button == null) {
            button = new Button(mContext, null, android.R.attr.borderlessButtonStyle);
            button.setAllCaps(false);
            button.setOnClickListener(mButtonClickListener);
        }
        button.setText(text);
        return button;
    }

    public Button getButton(int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                return mButtonPositive;
            case DialogInterface.BUTTON_NEGATIVE:
                return mButtonNegative;
            case DialogInterface.BUTTON_NEUTRAL:
                return mButtonNeutral;
            default:
                return null;
        }
    }

    /** Whether the custom view holds an edit field, i.e. the dialog takes keyboard input. */
    public boolean haveInputAbility() {
        return mIsInputDialog || hasEditText(mView);
    }

    private static boolean hasEditText(View view) {
        if (view instanceof EditText) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasEditText(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    /** A colour of the theme the dialog was given: its card and texts follow it. */
    private int themeColor(int attr) {
        TypedArray values = mContext.obtainStyledAttributes(new int[]{attr});
        try {
            return values.getColor(0, Color.GRAY);
        } finally {
            values.recycle();
        }
    }

    /** Builds the content views and puts them into the window. */
    public void installContent() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(24f);
        root.setPadding(pad, pad, pad, dp(12f));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(themeColor(android.R.attr.colorBackground));
        bg.setCornerRadius(dp(20f));
        root.setBackground(bg);

        if (!TextUtils.isEmpty(mTopTitle)) {
            TextView topTitle = new TextView(mContext);
            topTitle.setText(mTopTitle);
            topTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            root.addView(topTitle);
        }
        if (mTitleView == null) {
            mTitleView = new LinearLayout(mContext);
            TextView titleText = new TextView(mContext);
            titleText.setId(R.id.text_title);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            titleText.setTextColor(themeColor(android.R.attr.textColorPrimary));
            mTitleView.addView(titleText);
        }
        if (mTitleView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mTitleView.getParent()).removeView(mTitleView);
        }
        root.addView(mTitleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mMessageView = new TextView(mContext);
        mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        mMessageView.setPadding(0, dp(12f), 0, 0);
        root.addView(mMessageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mContainer = new FrameLayout(mContext);
        if (mView != null) {
            if (mView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mView.getParent()).removeView(mView);
            }
            mContainer.addView(mView);
        } else {
            mContainer.setVisibility(View.GONE);
        }
        root.addView(mContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        buttons.setPadding(0, dp(12f), 0, 0);
        for (Button button : new Button[]{mButtonNegative, mButtonNeutral, mButtonPositive}) {
            if (button != null) {
                buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        buttons.setVisibility(buttons.getChildCount() == 0 ? View.GONE : View.VISIBLE);
        root.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mContentView = root;
        setTitle(mTitle);
        setMessage(mMessage);
        mWindow.setContentView(root);
        mWindow.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        mWindow.setGravity(Gravity.BOTTOM);
        updateWindowSize();
    }

    /** Sizes the window to the screen width less a 16dp margin each side. */
    public void updateWindowSize() {
        mWindow.setLayout(mContext.getResources().getDisplayMetrics().widthPixels - 2 * dp(16f),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
