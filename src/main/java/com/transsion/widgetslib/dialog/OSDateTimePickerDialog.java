/*
 * Date-and-time picker dialog that wraps a PromptDialog built from an inflated OSDateTimePicker
 * layout. The constructor stores the requested hour and minute in mCalendar. create() initialises
 * the picker from mCalendar and mFormat, hooks picker changes and dismissal, and forces a
 * single-line title. Picker changes write into mCalendar, notify mOnChangeListener and refresh the
 * title, but only while the dialog is showing. Window insets drive a main-looper handler: when the
 * keyboard hides after having been visible, the picker's editing is finished after a delay.
 * Callers must call create() before updateTitle or setDimAmount have any effect.
 */
package com.transsion.widgetslib.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.syretro.nebula.R;
import com.transsion.widgetslib.util.Utils;
import com.transsion.widgetslib.widget.timepicker.OSDateTimePicker;

import java.util.Calendar;


public final class OSDateTimePickerDialog {
    public OSDateTimePicker mDateTimePicker;
    public PromptDialog.Builder mBuilder;
    public PromptDialog mDialog;
    public Context mContext;
    /**
     * Replaces mCalendar with the picker's calendar, so the title and later reads use the picker's
     * value; changes arriving while the dialog is not showing only update mCalendar.
     */
    public OSDateTimePicker.OnDateTimeChangeListener dateOnchangeListener;
    public Calendar mCalendar;
    public String mFormat;
    /**
     * mStartYear and mEndYear are passed to the picker only when at least one is non-zero; with
     * both at zero the picker keeps its own year range.
     */
    public int mEndYear;
    public int mStartYear;
    public OSDateTimePickerOnChangeListener mOnChangeListener;
    public Handler mHandler;
    public boolean mKeyboardWasVisible;

    /**
     * Starts from the current date and time, then overrides only the hour and minute, so the date
     * part is today's.
     */
    public OSDateTimePickerDialog(final Context context, final int hourOfDay, final int minuteOfHour) {
        mFormat = "yyyy-MM-dd HH:mm";
        mKeyboardWasVisible = false;
        dateOnchangeListener = new OSDateTimePicker.OnDateTimeChangeListener() {
            @Override
            public final void onChange(OSDateTimePicker view, Calendar mCalendar) {
                OSDateTimePickerDialog.this.mCalendar = mCalendar;
                if (mDialog != null && mDialog.isShowing()) {
                    if (OSDateTimePickerDialog.this.mOnChangeListener != null) {
                    OSDateTimePickerDialog.this.mCalendar.get(Calendar.AM_PM);
                    OSDateTimePickerDialog.this.mOnChangeListener.onChange(
                            OSDateTimePickerDialog.this.mCalendar.get(Calendar.YEAR),
                            OSDateTimePickerDialog.this.mCalendar.get(Calendar.MONTH),
                            OSDateTimePickerDialog.this.mCalendar.get(Calendar.DAY_OF_MONTH),
                            OSDateTimePickerDialog.this.mCalendar.get(Calendar.HOUR_OF_DAY),
                            OSDateTimePickerDialog.this.mCalendar.get(Calendar.MINUTE));
                    }
                    updateTitle();
                }
            }
        };
        mContext = context;
        mBuilder = new PromptDialog.Builder(context);
        mCalendar = Calendar.getInstance();
        mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        mCalendar.set(Calendar.MINUTE, minuteOfHour);
    }

    public final PromptDialog create() {
        if (mCalendar == null) {
            // Covers instances made with the no-argument constructor, whose calendar starts null.
            mCalendar = Calendar.getInstance();
        }
        final View view = View.inflate(mContext, R.layout.os_picker_date_time_layout, null);
        mDateTimePicker = (OSDateTimePicker) view.findViewById(R.id.datePicker);
        if (mStartYear != 0 || mEndYear != 0) {
            mDateTimePicker.setYearDuration(mStartYear, mEndYear);
        }
        // init runs after the year range is set, so the initial value is placed within the chosen
        // range.
        mDateTimePicker.init(mCalendar, mFormat);
        mDateTimePicker.setOnDateChangeListener(dateOnchangeListener);
        // A wheel that is done asks the dialog to close.
        mDateTimePicker.setOnDialogDismissListener(() -> mDialog.dismiss());
        mBuilder.setView(view);
        mDialog = mBuilder.create();
        // The title view may not exist yet; in that case it is inflated into the controller so the
        // ellipsizing below applies either way.
        PromptController alertController = mDialog.mController;
        if (alertController.mTitleView != null) {
            TextView titleTv = (TextView) alertController.mTitleView.findViewById(R.id.text_title);
            titleTv.setSingleLine();
            titleTv.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            alertController.mTitleView = (LinearLayout) alertController.mInflater.inflate(R.layout.os_prompt_dialog_title, alertController.mContainer, false);
            TextView titleTv = (TextView) alertController.mTitleView.findViewById(R.id.text_title);
            titleTv.setSingleLine();
            titleTv.setEllipsize(TextUtils.TruncateAt.END);
        }
        // Runs after mDialog is assigned, because updateTitle does nothing while mDialog is null.
        updateTitle();
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            // 1001: the keyboard went away, so the wheels being typed into take their values.
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1001 && mDateTimePicker != null) {
                        mDateTimePicker.finishEditing();
                    }
                }
            };
            View decorView = window.getDecorView();
            ViewCompat.setOnApplyWindowInsetsListener(decorView,
                    new OnApplyWindowInsetsListener() {
                        @Override
                        public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
                            // While the keyboard is visible, any pending finish is cancelled, so a
                            // quick hide-then-show does not commit a half-typed wheel value.
                            if (windowInsets.isVisible(WindowInsetsCompat.Type.ime())) {
                                OSDateTimePickerDialog.this.mKeyboardWasVisible = true;
                                Handler handler = OSDateTimePickerDialog.this.mHandler;
                                if (handler != null) {
                                    handler.removeMessages(1001);
                                }
                            } else if (OSDateTimePickerDialog.this.mKeyboardWasVisible) {
                                Handler handler = OSDateTimePickerDialog.this.mHandler;
                                if (handler != null) {
                                    // Waits 300 ms before finishing editing; a show within that
                                    // window removes the message.
                                    handler.sendEmptyMessageDelayed(1001, 300L);
                                }
                            }
                            return windowInsets;
                        }
                    });
        }

        return mDialog;
    }

    public OSDateTimePicker getDateTimePicker() {
        return mDateTimePicker;
    }

    public void setFormat(String format) {
        mFormat = format;
    }

    public void setDimAmount(float dimAmount){
        if (mDialog != null) {
            mDialog.getWindow().setDimAmount(dimAmount);
        }
    }

    public final void updateTitle() {
        if (mDialog != null) {
            // These are DateUtils flag bits: 1 is FORMAT_SHOW_TIME, and 22 combines
            // FORMAT_SHOW_DATE, FORMAT_SHOW_YEAR and FORMAT_SHOW_WEEKDAY. Any format other than
            // "yyyy-MM-dd" or "HH:mm" uses 23, which adds the time bit.
            int flags = "yyyy-MM-dd".equals(mFormat) ? 22 : "HH:mm".equals(mFormat) ? 1 : 23;
            String format = DateUtils.formatDateTime(mContext, mCalendar.getTimeInMillis(), flags);
            // Trailing punctuation that the localized format may produce is stripped before the
            // text becomes the title.
            CharSequence result = Utils.removeEndPunctuation(format);
            mDialog.setTitle(result);
        }
    }

    public OSDateTimePickerDialog() {}
}
