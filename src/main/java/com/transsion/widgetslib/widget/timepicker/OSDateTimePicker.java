/*
 * A wheel-based date and time picker built on LinearLayout. Callers construct it, then call init
 * with a format string; init inflates the wheel layout, and only the wheels that format needs are
 * set up, from one shared Calendar. Each wheel listener writes its change into that Calendar, may
 * fix up related fields (day length, leap day, AM/PM, year wrap), then calls change() to pass the
 * same Calendar object to the registered OnDateTimeChangeListener, and queues a throttled haptic
 * tick. Public setters fan styling, sound and margins out to whichever wheels exist. The update
 * methods rebuild every wheel through release followed by refreshUI.
 */
package com.transsion.widgetslib.widget.timepicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.icu.text.SimpleDateFormat;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.RawRes;
import androidx.core.content.ContextCompat;

import com.syretro.nebula.R;
import com.transsion.widgetslib.util.Utils;
import com.transsion.widgetslib.util.VibrateUtils;
import com.transsion.widgetslib.widget.timepicker.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class OSDateTimePicker extends LinearLayout
        implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * The five accepted format strings. initAndSetMargins and updateMargins switch on the same
     * literal values, so any other string builds no wheels.
     */
    public static final String FORMAT_H_M = "HH:mm";
    public static final String FORMAT_M_D = "MM-dd";
    public static final String FORMAT_M_D_H_M = "MM-dd HH:mm";
    public static final String FORMAT_Y_M_D = "yyyy-MM-dd";
    public static final String FORMAT_Y_M_D_H_M = "yyyy-MM-dd HH:mm";
    /**
     * Reference width in dp. reCalculateRatio divides the picker's measured width by it to scale
     * the wheel widths.
     */
    private static final int OS_DIALOG_STANDARD_WIDTH_DP = 328;
    /**
     * Effect id passed to VibrationEffect.createPredefined in init when the 4D vibrate option is
     * supported.
     */
    private static final int VIBRATOR_VIB_TI = 2023913039;
    /**
     * Static, so every picker instance shares this year range; setYearDuration overwrites both
     * bounds for all instances.
     */
    public static int END_YEAR = 2100;
    public static int START_YEAR = 1900;
    private WheelView mDayWheel;
    /**
     * Format string given to init; it chooses which wheels are built and how they are weighted.
     */
    private String mFormat;
    private WheelView mFormatWheel;
    private WheelView mHourWheel;
    /**
     * Read from the system 12/24-hour setting each time initHourWheel runs, not fixed at
     * construction.
     */
    private boolean mIs24Format;
    private WheelView mMinuteWheel;
    private WheelView mMonthDayWheel;
    private WheelView.OnWheelChangedListener mOnDayChangedListener;
    private WheelView.OnWheelChangedListener mOnFormatChangedListener;
    private WheelView.OnWheelChangedListener mOnHourChangedListener;
    private WheelView.OnWheelChangedListener mOnMinuteChangedListener;
    private WheelView.OnWheelChangedListener mOnMonthChangedListener;
    private WheelView.OnWheelChangedListener mOnMonthDayChangedLister;
    private WheelView mMonthWheel;
    private OnDateTimeChangeListener mOnDateTimeChangeListener;
    private WheelView.OnWheelChangedListener mOnYearChangedListener;
    private boolean mSoundEffect;
    private VibrationEffect mVibrationEffect;
    private Vibrator mVibrator;
    private WheelView mYearWheel;

    private Context mContext;
    /**
     * The single source of truth for the selected value. init(Calendar, String) replaces it with
     * the caller's object, and listeners receive this same instance rather than a copy.
     */
    private Calendar mCalendar = Calendar.getInstance();
    /**
     * Twelve localized month names, shared by the month wheel and the month-day wheel;
     * initMonthList refills it and releaseMonthWheel empties it.
     */
    public ArrayList<String> mMonthList = new ArrayList<>();
    /**
     * Holds the AM label at index 0 and the PM label at index 1. This order matches Calendar.AM
     * and Calendar.PM, so a wheel position can be stored directly as AM_PM.
     */
    private ArrayList<String> mAmPmList = new ArrayList<>();
    private final int DEFAULT_VISIBLE_ITEMS = 5;
    private String TAG = getClass().getSimpleName();

    /**
     * In 12-hour mode, the last hour label seen (1..12), used to spot the 11/12 crossing; -1 means
     * not yet recorded.
     */
    private int mLastHourValue = -1;
    /**
     * When true, the first global layout applies the per-format weights in updateMargins.
     */
    private boolean mRequireRelayout = true;
    /**
     * Posted by onVibrate and run by the handler to call maybeVibrate; created in each
     * constructor.
     */
    private Runnable mVibrateRunnable;

    /**
     * Notifies the listener with the live Calendar; does nothing when no listener is registered.
     */
    private void change() {
        if (mOnDateTimeChangeListener != null) {
            mOnDateTimeChangeListener.onChange(this, mCalendar);
        }
    }

    /**
     * In 12-hour mode, flips the AM/PM wheel and Calendar.AM_PM when the hour wheel passes between
     * 11 and 12 in either direction, like a clock hand crossing noon or midnight.
     */
    private void checkAndToggleAmPmOnHourBoundary() {
        if (mHourWheel == null || mFormatWheel == null || mIs24Format) {
            return;
        }

        // Calendar.HOUR runs 0..11, so 0 is remapped to the 12 label shown on the wheel.
        int currentHour = mCalendar.get(Calendar.HOUR);

        if (currentHour == 0) {
            currentHour = 12;
        }

        // The first call after construction only records the hour, because there is no previous
        // value to compare against.
        if (mLastHourValue == -1) {
            mLastHourValue = currentHour;
            return;
        }

        // Example: scrolling from label 11 (index 10) to label 12 (index 11) sets HOUR to 0; that
        // reads back as 12 with a last value of 11, so the AM/PM wheel flips. Scrolling 12 back to
        // 11 flips it back.
        if ((currentHour == 12 && mLastHourValue == 11) || (currentHour == 11 && mLastHourValue == 12)) {
            // Toggles between position 0 (AM) and position 1 (PM); the same number then goes
            // straight into AM_PM.
            int newPosition = mFormatWheel.getSelectedItemPosition() == 0 ? 1 : 0;
            mFormatWheel.setSelectedItemPosition(newPosition);
            mCalendar.set(Calendar.AM_PM, newPosition);
            change();
        }

        // Updated on every call, including calls that toggled, so the next step is compared with
        // the hour just shown.
        mLastHourValue = currentHour;
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    /**
     * Returns the locale's AM or PM marker by formatting a sample time with pattern "aa": 10:00
     * for AM, 14:00 for PM.
     */
    private String getAmPmString(boolean am) {
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.HOUR_OF_DAY, am ? 10 : 14);
        return new SimpleDateFormat("aa").format(instance.getTime());
    }

    /**
     * Scales a pixel size by the width ratio and rounds half up. With a ratio of 1.1, a value of
     * 100 gives (int)(110 + 0.5) = 110.
     */
    private int getRatioValue(int value) {
        return (int) ((value * reCalculateRatio()) + 0.5f);
    }

    /**
     * Builds only the wheels the current format needs, in left-to-right order. An unknown format
     * builds none. Because a switch on a String throws on null, init must receive a non-null
     * format.
     */
    private void initAndSetMargins() {
        String format = mFormat;
        switch (format) {
            case "yyyy-MM-dd HH:mm":
                initYearWheel();
                initMonthWheel();
                initDayWheel();
                initHourWheel();
                initMinuteWheel();
                return;
            case "yyyy-MM-dd":
                initYearWheel();
                initMonthWheel();
                initDayWheel();
                return;
            case "MM-dd HH:mm":
                initMonthDayWheel();
                initHourWheel();
                initMinuteWheel();
                return;
            case "HH:mm":
                initHourWheel();
                initMinuteWheel();
                return;
            case "MM-dd":
                initMonthWheel();
                initDayWheel();
                return;
            default:
                return;
        }
    }

    /**
     * Fills the day wheel with 1..length of the Calendar's current month and selects the
     * Calendar's day. It looks up the view only when the field is null, which release arranges
     * before a rebuild.
     */
    private void initDayWheel() {
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        if (mDayWheel == null) {
            mDayWheel = (WheelView) findViewById(R.id.dayWheel);
        }
        mDayWheel.setVisibility(VISIBLE);
        ArrayList<Integer> arrayList = new ArrayList<>();
        // The upper bound uses getActualMaximum, so February in a leap year gives 29 entries and
        // in other years 28.
        for (int i = 1; i < mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH) + 1; i++) {
            arrayList.add(i);
        }
        mDayWheel.setData(arrayList);
        mDayWheel.setVisibleItems(DEFAULT_VISIBLE_ITEMS);
        mDayWheel.setCyclic(true);
        // Days are 1-based and positions are 0-based, so day 15 is position 14; the listener adds
        // 1 back.
        mDayWheel.setSelectedItemPosition(day - 1);
        // Typed editing of the day is allowed only in the date-only format.
        if (FORMAT_Y_M_D.equals(mFormat)) {
            mDayWheel.setEditingEnabled(true);
            mDayWheel.setDayWheel(true);
        } else {
            mDayWheel.setEditingEnabled(false);
        }
        mOnDayChangedListener = new WheelView.OnWheelChangedListener() {
            @Override
            public void onWheelItemChanged(int oldIndex, int newIndex) {
                OSDateTimePicker.this.onDaysChange(newIndex + 1);
                OSDateTimePicker.this.onVibrate();
            }

            @Override
            public void onWheelScroll(int i) {
            }

            @Override
            public void onWheelScrollStateChanged(int i) {
            }

            @Override
            public void onWheelSelected(int i) {
            }
        };
        mDayWheel.setOnWheelChangedListener(mOnDayChangedListener);
    }

    /**
     * Sets up the hour wheel with 0..23 or 1..12 depending on the system clock setting, and in
     * 12-hour mode also the AM/PM wheel. Both wheels get equal weights here; updateMargins may
     * replace them after layout.
     */
    private void initHourWheel() {
        int hour;
        mHourWheel = (WheelView) findViewById(R.id.hourWheel);
        mHourWheel.setVisibility(VISIBLE);
        LayoutParams layoutParams = (LayoutParams) mHourWheel.getLayoutParams();
        layoutParams.width = 0;
        layoutParams.weight = 0.333f;
        mHourWheel.setLayoutParams(layoutParams);
        // The AM/PM wheel is looked up even in 24-hour mode, so getFormatWheel is non-null there
        // too, but the wheel is hidden.
        mFormatWheel = (WheelView) findViewById(R.id.formatWheel);
        mFormatWheel.setEditingEnabled(false);

        mIs24Format = DateFormat.is24HourFormat(mContext);
        mHourWheel.setHourWheel(true);
        mHourWheel.set24HoursFormat(mIs24Format);
        if (mIs24Format) {
            hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        } else {
            hour = mCalendar.get(Calendar.HOUR);
        }
        if (mIs24Format) {
            mFormatWheel.setVisibility(GONE);
            ArrayList<Integer> arrayList = new ArrayList<>();
            for (int i = 0; i < 24; i++) {
                arrayList.add(i);
            }
            mHourWheel.setData(arrayList);
            // In 24-hour mode this holds 0..23, but checkAndToggleAmPmOnHourBoundary returns early
            // in that mode, so the value is never compared.
            mLastHourValue = hour;
            mHourWheel.setSelectedItemPosition(hour);
        } else {
            mFormatWheel.setVisibility(VISIBLE);
            LayoutParams layoutParams2 = (LayoutParams) mFormatWheel.getLayoutParams();
            layoutParams2.width = 0;
            layoutParams2.weight = 0.333f;
            mFormatWheel.setLayoutParams(layoutParams2);
            mAmPmList.clear();
            mAmPmList.add(getAmPmString(true));
            mAmPmList.add(getAmPmString(false));
            ArrayList<Integer> arrayList2 = new ArrayList<>();
            for (int i = 1; i < 13; i++) {
                arrayList2.add(i);
            }
            mHourWheel.setData(arrayList2);
            // Converts Calendar.HOUR (0..11) to a position in the 1..12 list. Hour 0 gives (0 +
            // 11) % 12 = 11, the label 12; hour 3 gives position 2, the label 3.
            int hourPosition = (hour + 11) % 12;
            mLastHourValue = hourPosition + 1;
            mHourWheel.setSelectedItemPosition(hourPosition);
            int amPmPosition = mCalendar.get(Calendar.AM_PM);
            mFormatWheel.setData(mAmPmList);
            // Only two entries exist, so this wheel shows 3 rows and does not wrap.
            mFormatWheel.setVisibleItems(3);
            mFormatWheel.setCyclic(false);
            mFormatWheel.setSelectedItemPosition(amPmPosition);
            mFormatWheel.setAmPmWheel(true);
            mOnFormatChangedListener = new WheelView.OnWheelChangedListener() {
                @Override
                public void onWheelItemChanged(int oldIndex, int newIndex) {
                    // newIndex is 0 or 1, matching Calendar.AM and Calendar.PM because of the list
                    // order built above.
                    OSDateTimePicker.this.mCalendar.set(Calendar.AM_PM, newIndex);
                    OSDateTimePicker.this.change();
                    OSDateTimePicker.this.onVibrate();
                }

                @Override
                public void onWheelScroll(int i) {
                }

                @Override
                public void onWheelScrollStateChanged(int i) {
                }

                @Override
                public void onWheelSelected(int i) {
                }
            };
            mFormatWheel.setOnWheelChangedListener(mOnFormatChangedListener);
        }
        mHourWheel.setVisibleItems(DEFAULT_VISIBLE_ITEMS);
        mHourWheel.setCyclic(true);
        mOnHourChangedListener = new WheelView.OnWheelChangedListener() {
            @Override
            public void onWheelItemChanged(int oldIndex, int newIndex) {
                int newHour;
                OSDateTimePicker picker = OSDateTimePicker.this;
                if (picker.mIs24Format) {
                    newHour = newIndex;
                } else {
                    // The inverse of the position mapping: index 11 (label 12) gives 0 and index 0
                    // (label 1) gives 1, both valid for Calendar.HOUR.
                    newHour = (newIndex + 1) % 12;
                }
                // Setting HOUR keeps the current AM_PM, which is why the boundary check must flip
                // AM_PM separately when 11 and 12 are crossed.
                picker.mCalendar.set(picker.mIs24Format ? Calendar.HOUR_OF_DAY : Calendar.HOUR, newHour);
                if (!OSDateTimePicker.this.mIs24Format && OSDateTimePicker.this.mFormatWheel != null) {
                    OSDateTimePicker.this.checkAndToggleAmPmOnHourBoundary();
                }
                OSDateTimePicker.this.change();
                OSDateTimePicker.this.onVibrate();
            }

            @Override
            public void onWheelScroll(int i) {
            }

            @Override
            public void onWheelScrollStateChanged(int i) {
            }

            @Override
            public void onWheelSelected(int i) {
            }
        };
        mHourWheel.setOnWheelChangedListener(mOnHourChangedListener);
    }

    /**
     * Sets up a cyclic 0..59 minute wheel. Because positions equal minute values, the listener
     * writes newIndex straight into Calendar.MINUTE.
     */
    private void initMinuteWheel() {
        int minute = mCalendar.get(Calendar.MINUTE);
        mMinuteWheel = (WheelView) findViewById(R.id.minWheel);
        mMinuteWheel.setVisibility(VISIBLE);
        LayoutParams layoutParams = (LayoutParams) mMinuteWheel.getLayoutParams();
        layoutParams.width = 0;
        layoutParams.weight = 0.333f;
        mMinuteWheel.setLayoutParams(layoutParams);
        ArrayList<Integer> arrayList = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            arrayList.add(i);
        }
        mMinuteWheel.setMinuteWheel(true);
        mMinuteWheel.setData(arrayList);
        mMinuteWheel.setSelectedItemPosition(minute);
        mMinuteWheel.setVisibleItems(DEFAULT_VISIBLE_ITEMS);
        mMinuteWheel.setCyclic(true);
        mOnMinuteChangedListener = new WheelView.OnWheelChangedListener() {
            @Override
            public void onWheelItemChanged(int oldIndex, int newIndex) {
                OSDateTimePicker.this.mCalendar.set(Calendar.MINUTE, newIndex);
                OSDateTimePicker.this.change();
                OSDateTimePicker.this.onVibrate();
            }

            @Override
            public void onWheelScroll(int i) {
            }

            @Override
            public void onWheelScrollStateChanged(int i) {
            }

            @Override
            public void onWheelSelected(int i) {
            }
        };
        mMinuteWheel.setOnWheelChangedListener(mOnMinuteChangedListener);
    }

    /**
     * Sets up a single cyclic wheel over every day of the current year. Position n stands for
     * day-of-year n + 1, and setYearDays and setMonthList give the wheel the calendar and month
     * names it needs.
     */
    private void initMonthDayWheel() {
        initMonthList();
        int dayOfYear = mCalendar.get(Calendar.DAY_OF_YEAR);
        mMonthDayWheel = (WheelView) findViewById(R.id.monthDayWheel);
        mMonthDayWheel.setVisibility(VISIBLE);
        mMonthDayWheel.setYearDays(mCalendar, true);
        mMonthDayWheel.setMonthList(mMonthList);
        ArrayList<Integer> arrayList = new ArrayList<>();
        // Gives 365 or 366 entries, depending on whether the Calendar's year is a leap year.
        for (int i = 1; i < mCalendar.getActualMaximum(Calendar.DAY_OF_YEAR) + 1; i++) {
            arrayList.add(i);
        }
        mMonthDayWheel.setData(arrayList);
        mMonthDayWheel.setVisibleItems(DEFAULT_VISIBLE_ITEMS);
        mMonthDayWheel.setCyclic(true);
        mMonthDayWheel.setSelectedItemPosition(dayOfYear - 1);
        mMonthDayWheel.setEditingEnabled(false);
        mOnMonthDayChangedLister = new WheelView.OnWheelChangedListener() {
            @Override
            public void onWheelItemChanged(int oldIndex, int newIndex) {
                // A jump of more than 10 days means the wheel wrapped across the year boundary
                if (newIndex > oldIndex) {
                    // A large upward jump means the wheel wrapped backwards past January 1. For
                    // example, index 0 to 364 moves to the previous year, clamped at START_YEAR,
                    // and toEnd=true lands on that year's last day.
                    if (newIndex - oldIndex > 10) {
                        OSDateTimePicker picker = OSDateTimePicker.this;
                        picker.updateMonthDayData(Math.max(picker.mCalendar.get(Calendar.YEAR) - 1, START_YEAR), true);
                    } else {
                        // A normal step of up to 10 days stays in the same year and writes the
                        // day-of-year directly.
                        OSDateTimePicker.this.mCalendar.set(Calendar.DAY_OF_YEAR, newIndex + 1);
                    }
                } else if (newIndex < oldIndex) {
                    // A large downward jump means the wheel wrapped forward past December 31. For
                    // example, index 364 to 0 moves to the next year, clamped at END_YEAR,
                    // starting on January 1.
                    if (oldIndex - newIndex > 10) {
                        OSDateTimePicker picker = OSDateTimePicker.this;
                        picker.updateMonthDayData(Math.min(picker.mCalendar.get(Calendar.YEAR) + 1, END_YEAR), false);
                    } else {
                        OSDateTimePicker.this.mCalendar.set(Calendar.DAY_OF_YEAR, newIndex + 1);
                    }
                }
                OSDateTimePicker.this.change();
                OSDateTimePicker.this.onVibrate();
            }

            @Override
            public void onWheelScroll(int i) {
            }

            @Override
            public void onWheelScrollStateChanged(int i) {
            }

            @Override
            public void onWheelSelected(int i) {
            }
        };
        mMonthDayWheel.setOnWheelChangedListener(mOnMonthDayChangedLister);
    }

    /**
     * Clears mMonthList and fills it with the twelve month names.
     * releaseMonthWheel also clears it.
     */
    private void initMonthList() {
        Resources resources = mContext.getResources();
        mMonthList.clear();
        mMonthList.add(resources.getString(R.string.jan));
        mMonthList.add(resources.getString(R.string.feb));
        mMonthList.add(resources.getString(R.string.mar));
        mMonthList.add(resources.getString(R.string.apr));
        mMonthList.add(resources.getString(R.string.may));
        mMonthList.add(resources.getString(R.string.jun));
        mMonthList.add(resources.getString(R.string.jul));
        mMonthList.add(resources.getString(R.string.aug));
        mMonthList.add(resources.getString(R.string.sep));
        mMonthList.add(resources.getString(R.string.oct));
        mMonthList.add(resources.getString(R.string.nov));
        mMonthList.add(resources.getString(R.string.dec));
    }

    /**
     * Sets up a cyclic wheel of month names. Position equals the 0-based Calendar.MONTH, and month
     * changes go through onMonthChange so the day stays valid.
     */
    private void initMonthWheel() {
        int month = mCalendar.get(Calendar.MONTH);
        mMonthWheel = (WheelView) findViewById(R.id.monthWheel);
        mMonthWheel.setVisibility(VISIBLE);
        initMonthList();
        mMonthWheel.setData(mMonthList);
        mMonthWheel.setVisibleItems(DEFAULT_VISIBLE_ITEMS);
        mMonthWheel.setCyclic(true);
        mMonthWheel.setSelectedItemPosition(month);
        mMonthWheel.setEditingEnabled(false);
        mOnMonthChangedListener = new WheelView.OnWheelChangedListener() {
            @Override
            public void onWheelItemChanged(int oldIndex, int newIndex) {
                OSDateTimePicker.this.onMonthChange(newIndex);
                OSDateTimePicker.this.onVibrate();
            }

            @Override
            public void onWheelScroll(int i) {
            }

            @Override
            public void onWheelScrollStateChanged(int i) {
            }

            @Override
            public void onWheelSelected(int i) {
            }
        };
        mMonthWheel.setOnWheelChangedListener(mOnMonthChangedListener);
    }

    /**
     * Sets up a non-wrapping year wheel from START_YEAR up. Position n stands for START_YEAR + n.
     */
    private void initYearWheel() {
        int year = mCalendar.get(Calendar.YEAR);
        mYearWheel = (WheelView) findViewById(R.id.yearWheel);
        mYearWheel.setVisibility(VISIBLE);
        ArrayList<Integer> arrayList = new ArrayList<>();
        // The list always reaches at least END_YEAR, and extends further when the Calendar's year
        // is later. For example, START 1900, END 2100 and year 2150 gives 251 entries.
        for (int i = START_YEAR; i < Math.max(year, END_YEAR) + 1; i++) {
            arrayList.add(i);
        }
        mYearWheel.setData(arrayList);
        mYearWheel.setVisibleItems(DEFAULT_VISIBLE_ITEMS);
        mYearWheel.setCyclic(false);
        mYearWheel.setNeedMaxPullLimit(true);
        WheelView wheelView = mYearWheel;
        // For example, year 2024 with START_YEAR 1900 gives position 124. Years at or before
        // START_YEAR select position 0.
        wheelView.setSelectedItemPosition(year > START_YEAR ? year - START_YEAR : 0);
        mYearWheel.setEditingEnabled(true);
        mYearWheel.setYearWheel(true);
        mOnYearChangedListener = new WheelView.OnWheelChangedListener() {
            @Override
            public void onWheelItemChanged(int oldIndex, int newIndex) {
                // Reads START_YEAR when the callback runs, so this mapping matches the list only
                // while the static range stays as it was when the wheel was built.
                OSDateTimePicker.this.onYearChange(START_YEAR + newIndex);
                OSDateTimePicker.this.onVibrate();
            }

            @Override
            public void onWheelScroll(int i) {
            }

            @Override
            public void onWheelScrollStateChanged(int i) {
            }

            @Override
            public void onWheelSelected(int i) {
            }
        };
        mYearWheel.setOnWheelChangedListener(mOnYearChangedListener);
    }

    /**
     * Redraws the wheel container if it exists; init posts this 60 ms after inflating.
     */
    private void invalidateWheels() {
        View wheelsParent = findViewById(com.transsion.widgetslib.R.id.os_wheels_parent);
        if (wheelsParent != null) {
            wheelsParent.invalidate();
        }
    }

    public boolean isRequireRelayout() {
        return mRequireRelayout;
    }

    /**
     * Vibrates only when the system haptic feedback setting is on, a vibrator exists and this
     * window has focus. It cancels any running vibration first so ticks do not pile up.
     */
    private void maybeVibrate() {
        // A missing setting reads as 0, meaning off.
        if (Settings.System.getInt(getContext().getContentResolver(), "haptic_feedback_enabled", 0) != 0) {
            if (mVibrator != null && mVibrator.hasVibrator() && hasWindowFocus()) {
                mVibrator.cancel();
                // The device flags in Utils choose among a named haptic asset, the predefined
                // effect built in init, or a plain pattern. If the option is supported but neither
                // inner branch applies, nothing vibrates.
                if (Utils.IS_4D_VIBRATE_OPT_SUPPORT) {
                    if (Utils.IS_AFTER_1501 && Utils.IS_4D_VIBRATE_OPT_0012_IR) {
                        VibrateUtils.vibrateV2(mContext, "Time_roller.he");
                    } else if (Utils.ATLEAT_O && mVibrationEffect != null) {
                        mVibrator.vibrate(mVibrationEffect);
                    }
                } else {
                    // Pattern {0, 40} means no initial delay, then 40 ms on; repeat index -1 plays
                    // it once.
                    mVibrator.vibrate(new long[]{0L, 40L}, -1);
                }
            }
        }
    }

    private void onDaysChange(int day) {
        mCalendar.set(Calendar.DAY_OF_MONTH, day);
        change();
    }

    /**
     * Moves the Calendar to a new 0-based month without letting the day overflow. The day is
     * clamped first, then the day wheel's list is rebuilt to the new month's length.
     */
    private void onMonthChange(int month) {
        // A scratch calendar set to day 1 of the same year measures the target month's length
        // without the current day pushing it into the next month.
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.DAY_OF_MONTH, 1);
        instance.set(Calendar.YEAR, mCalendar.get(Calendar.YEAR));
        instance.set(Calendar.MONTH, month);
        int actualMaximum = instance.getActualMaximum(Calendar.DAY_OF_MONTH);
        // For example, January 31 moved to February 2023: the maximum is 28, which is less than
        // 31, so the day becomes 28 before the month is set and does not roll over into March.
        if (actualMaximum < mCalendar.get(Calendar.DAY_OF_MONTH)) {
            mCalendar.set(Calendar.DAY_OF_MONTH, actualMaximum);
        }
        mCalendar.set(Calendar.MONTH, month);
        updateDaysWheel();
        change();
        if (mDayWheel == null) {
            initDayWheel();
        }
        mCalendar.set(Calendar.DAY_OF_MONTH, mDayWheel.getSelectedItemPosition() + 1);
    }

    /**
     * Throttles haptics to at most one pending tick: while a run is queued, further wheel steps
     * add nothing. Without a handler (view not attached) or 4D support, it does nothing.
     */
    private void onVibrate() {
        Handler handler = getHandler();
        if (!Utils.IS_4D_VIBRATE_SUPPORT || handler == null || handler.hasCallbacks(mVibrateRunnable)) {
            return;
        }
        handler.postDelayed(mVibrateRunnable, 50L);
    }

    /**
     * Changes the year and keeps February 29 valid. In a non-leap year the date becomes February
     * 28 instead of rolling into March.
     */
    private void onYearChange(int year) {
        int month = mCalendar.get(Calendar.MONTH);
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        mCalendar.set(Calendar.YEAR, year);
        // MONTH is 0-based, so month + 1 == 2 tests for February.
        if (month + 1 == 2 && day == 29 && !new GregorianCalendar().isLeapYear(year)) {
            mCalendar.set(Calendar.MONTH, month);
            mCalendar.set(Calendar.DAY_OF_MONTH, 28);
        }
        updateDaysWheel();
        change();
    }

    /**
     * Measured width in dp, rounded, divided by 328. A picker measured at 1080 px with density 3
     * is 360 dp, giving about 1.097. Before measurement the width is 0, so the ratio is 0.
     */
    private float reCalculateRatio() {
        Context context = getContext();
        int measuredWidth = getMeasuredWidth();
        return ((int) ((measuredWidth / context.getResources().getDisplayMetrics().density) + 0.5f)) / (float) OS_DIALOG_STANDARD_WIDTH_DP;
    }

    /**
     * Re-runs the per-format wheel setup from the current Calendar, then reports the value.
     */
    private void refreshUI() {
        initAndSetMargins();
        if (mOnDateTimeChangeListener != null) {
            change();
        }
    }

    /**
     * Each release method drops its wheel and listener references so the next setup looks the
     * views up again.
     */
    private void releaseDayWheel() {
        if (mDayWheel != null) {
            mDayWheel.setOnWheelChangedListener(mOnDayChangedListener);
            mOnDayChangedListener = null;
            mDayWheel = null;
        }
    }

    private void releaseFormatWheel() {
        if (mFormatWheel != null) {
            mAmPmList.clear();
            mFormatWheel.setOnWheelChangedListener(mOnFormatChangedListener);
            mOnFormatChangedListener = null;
            mFormatWheel = null;
        }
    }

    private void releaseHourWheel() {
        if (mHourWheel != null) {
            mHourWheel.setOnWheelChangedListener(mOnHourChangedListener);
            mOnHourChangedListener = null;
            mHourWheel = null;
        }
    }

    private void releaseMinuteWheel() {
        if (mMinuteWheel != null) {
            mMinuteWheel.setOnWheelChangedListener(mOnMinuteChangedListener);
            mOnMinuteChangedListener = null;
            mMinuteWheel = null;
        }
    }

    private void releaseMonthDayWheel() {
        if (mMonthDayWheel != null) {
            mMonthDayWheel.setOnWheelChangedListener(mOnMonthDayChangedLister);
            mOnMonthDayChangedLister = null;
            mMonthDayWheel = null;
        }
    }

    private void releaseMonthWheel() {
        if (mMonthWheel != null) {
            mMonthWheel.setOnWheelChangedListener(mOnMonthChangedListener);
            mOnMonthChangedListener = null;
            mMonthList.clear();
            mMonthWheel = null;
        }
    }

    private void releaseYearWheel() {
        if (mYearWheel != null) {
            mYearWheel.setOnWheelChangedListener(mOnYearChangedListener);
            mOnYearChangedListener = null;
            mYearWheel = null;
        }
    }

    private void setWheelBackground(WheelView wheelView, int color) {
        if (wheelView != null) {
            wheelView.setWheelBackgroundColor(color);
        }
    }

    /**
     * Rebuilds the day list to match the Calendar's current month and year. It does nothing when
     * no day wheel exists, as in formats without one.
     */
    private void updateDaysWheel() {
        if (mDayWheel != null) {
            int actualMaximum = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            ArrayList<Integer> arrayList = new ArrayList<>();
            for (int i = 1; i < actualMaximum + 1; i++) {
                arrayList.add(i);
            }
            mDayWheel.setData(arrayList);
        }
    }

    /**
     * Moves the month-day wheel to another year and selects either its last day (toEnd) or its
     * first day, then rebuilds the list for that year's length.
     */
    private void updateMonthDayData(int year, boolean toEnd) {
        // Resetting to day 1 before changing the year keeps a day-of-year such as 366 from
        // spilling into a following year when the target year has only 365 days.
        mCalendar.set(Calendar.DAY_OF_YEAR, mCalendar.getMinimum(Calendar.DAY_OF_YEAR));
        mCalendar.set(Calendar.YEAR, year);
        Calendar calendar = mCalendar;
        calendar.set(Calendar.DAY_OF_YEAR, toEnd ? calendar.getActualMaximum(Calendar.DAY_OF_YEAR) : calendar.getMinimum(Calendar.DAY_OF_YEAR));
        ArrayList<Integer> arrayList = new ArrayList<>();
        for (int i = 1; i < mCalendar.getActualMaximum(Calendar.DAY_OF_YEAR) + 1; i++) {
            arrayList.add(i);
        }
        mMonthDayWheel.setData(arrayList);
        // Calendar.get makes the calendar recompute its fields after the set calls above.
        mCalendar.get(Calendar.DAY_OF_YEAR);
        // The listener is detached while the scroll offset resets to the top, so the reset does
        // not re-enter onWheelItemChanged, and is then attached again.
        mMonthDayWheel.setOnWheelChangedListener(null);
        mMonthDayWheel.safeResetScrollOffsetY(0);
        mMonthDayWheel.setOnWheelChangedListener(mOnMonthDayChangedLister);
    }

    /**
     * Forwards to every wheel that currently exists; wheels absent for the current format are
     * skipped.
     */
    public void abortFinishScroll() {
        if (mMinuteWheel != null) {
            mMinuteWheel.abortFinishScroll();
        }
        if (mHourWheel != null) {
            mHourWheel.abortFinishScroll();
        }
        if (mDayWheel != null) {
            mDayWheel.abortFinishScroll();
        }
        if (mMonthWheel != null) {
            mMonthWheel.abortFinishScroll();
        }
        if (mYearWheel != null) {
            mYearWheel.abortFinishScroll();
        }
        if (mMonthDayWheel != null) {
            mMonthDayWheel.abortFinishScroll();
        }
        if (mFormatWheel != null) {
            mFormatWheel.abortFinishScroll();
        }
    }

    /**
     * Covers the hour, minute, year and day wheels. The month, month-day and AM/PM wheels are set
     * non-editable by this class.
     */
    public void finishEditing() {
        if (mHourWheel != null) {
            mHourWheel.finishEditing();
        }
        if (mMinuteWheel != null) {
            mMinuteWheel.finishEditing();
        }
        if (mYearWheel != null) {
            mYearWheel.finishEditing();
        }
        if (mDayWheel != null) {
            mDayWheel.finishEditing();
        }
    }

    /**
     * These getters return null for wheels the current format did not build, and for all wheels
     * after release.
     */
    public WheelView getDayWheel() {
        return mDayWheel;
    }

    public int getEndYear() {
        return END_YEAR;
    }

    public WheelView getFormatWheel() {
        return mFormatWheel;
    }

    public WheelView getHourWheel() {
        return mHourWheel;
    }

    public WheelView getMinuteWheel() {
        return mMinuteWheel;
    }

    public WheelView getMonthDayWheel() {
        return mMonthDayWheel;
    }

    public WheelView getMonthWheel() {
        return mMonthWheel;
    }

    public int getStartYear() {
        return START_YEAR;
    }

    public WheelView getYearWheelView() {
        return mYearWheel;
    }

    /**
     * Adopts the caller's Calendar as the live value, so later wheel changes modify that same
     * object, then runs the normal setup.
     */
    public void init(Calendar calendar, String format) {
        mCalendar = calendar;
        init(format);
    }

    public boolean is24Format() {
        return mIs24Format;
    }

    public boolean isSoundEffect() {
        return mSoundEffect;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the layout listener in case the view is detached before its first global layout
        // ran.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // Unregisters at once, so the per-format weights are applied only on the first layout
        // after init.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (isRequireRelayout()) {
            updateMargins();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Releases every wheel. The update methods call this before refreshUI so all wheels are
     * rebuilt from the Calendar.
     */
    public void release() {
        releaseYearWheel();
        releaseMonthWheel();
        releaseDayWheel();
        releaseMonthDayWheel();
        releaseHourWheel();
        releaseMinuteWheel();
        releaseFormatWheel();
    }

    public void setBlackMode() {
        if (mMinuteWheel != null) {
            mMinuteWheel.setBlackMode();
        }
        if (mHourWheel != null) {
            mHourWheel.setBlackMode();
        }
        if (mDayWheel != null) {
            mDayWheel.setBlackMode();
        }
        if (mMonthWheel != null) {
            mMonthWheel.setBlackMode();
        }
        if (mYearWheel != null) {
            mYearWheel.setBlackMode();
        }
        if (mMonthDayWheel != null) {
            mMonthDayWheel.setBlackMode();
        }
        if (mFormatWheel != null) {
            mFormatWheel.setBlackMode();
        }
    }

    /**
     * Applies a start margin to each existing wheel. A value of 0 leaves that wheel unchanged, and
     * layout params are reset only when the margin actually differs, which avoids needless
     * relayouts.
     */
    public void setMarginStart(int yearMargin, int monthMargin, int dayMargin, int monthDayMargin, int hourMargin, int minuteMargin, int formatMargin) {
        if (mMonthWheel != null && monthMargin != 0 && ((LayoutParams) mMonthWheel.getLayoutParams()).getMarginStart() != monthMargin) {
            LayoutParams layoutParams = (LayoutParams) mMonthWheel.getLayoutParams();
            layoutParams.setMarginStart(monthMargin);
            mMonthWheel.setLayoutParams(layoutParams);
        }
        if (mDayWheel != null && dayMargin != 0 && ((LayoutParams) mDayWheel.getLayoutParams()).getMarginStart() != dayMargin) {
            LayoutParams layoutParams2 = (LayoutParams) mDayWheel.getLayoutParams();
            layoutParams2.setMarginStart(dayMargin);
            mDayWheel.setLayoutParams(layoutParams2);
        }
        if (mMonthDayWheel != null && monthDayMargin != 0 && ((LayoutParams) mMonthDayWheel.getLayoutParams()).getMarginStart() != monthDayMargin) {
            LayoutParams layoutParams3 = (LayoutParams) mMonthDayWheel.getLayoutParams();
            layoutParams3.setMarginStart(monthDayMargin);
            mMonthDayWheel.setLayoutParams(layoutParams3);
        }
        if (mYearWheel != null && yearMargin != 0 && ((LayoutParams) mYearWheel.getLayoutParams()).getMarginStart() != yearMargin) {
            LayoutParams layoutParams4 = (LayoutParams) mYearWheel.getLayoutParams();
            layoutParams4.setMarginStart(yearMargin);
            mYearWheel.setLayoutParams(layoutParams4);
        }
        if (mHourWheel != null && hourMargin != 0 && ((LayoutParams) mHourWheel.getLayoutParams()).getMarginStart() != hourMargin) {
            LayoutParams layoutParams5 = (LayoutParams) mHourWheel.getLayoutParams();
            layoutParams5.setMarginStart(hourMargin);
            mHourWheel.setLayoutParams(layoutParams5);
        }
        if (mMinuteWheel != null && minuteMargin != 0 && ((LayoutParams) mMinuteWheel.getLayoutParams()).getMarginStart() != minuteMargin) {
            LayoutParams layoutParams6 = (LayoutParams) mMinuteWheel.getLayoutParams();
            layoutParams6.setMarginStart(minuteMargin);
            mMinuteWheel.setLayoutParams(layoutParams6);
        }
        if (mFormatWheel != null && formatMargin != 0 && ((LayoutParams) mFormatWheel.getLayoutParams()).getMarginStart() != formatMargin) {
            LayoutParams layoutParams7 = (LayoutParams) mFormatWheel.getLayoutParams();
            layoutParams7.setMarginStart(formatMargin);
            mFormatWheel.setLayoutParams(layoutParams7);
        }
    }

    /**
     * Invokes the new listener at once, so it receives the current value without waiting for a
     * scroll.
     */
    public void setOnDateChangeListener(OnDateTimeChangeListener onDateTimeChangeListener) {
        mOnDateTimeChangeListener = onDateTimeChangeListener;
        change();
    }

    /**
     * Only the year, day, hour and minute wheels receive this listener.
     */
    public void setOnDialogDismissListener(WheelView.OnDialogDismissListener onDialogDismissListener) {
        if (mYearWheel != null) {
            mYearWheel.setOnDialogDismissListener(onDialogDismissListener);
        }
        if (mDayWheel != null) {
            mDayWheel.setOnDialogDismissListener(onDialogDismissListener);
        }
        if (mHourWheel != null) {
            mHourWheel.setOnDialogDismissListener(onDialogDismissListener);
        }
        if (mMinuteWheel != null) {
            mMinuteWheel.setOnDialogDismissListener(onDialogDismissListener);
        }
    }

    public void setRequireRelayout(boolean requireRelayout) {
        mRequireRelayout = requireRelayout;
    }

    /**
     * Stores the flag and forwards it to every existing wheel; wheels built later do not receive
     * it from here.
     */
    public void setSoundEffect(boolean soundEffect) {
        mSoundEffect = soundEffect;
        if (mMinuteWheel != null) {
            mMinuteWheel.setSoundEffect(soundEffect);
        }
        if (mHourWheel != null) {
            mHourWheel.setSoundEffect(soundEffect);
        }
        if (mDayWheel != null) {
            mDayWheel.setSoundEffect(soundEffect);
        }
        if (mMonthWheel != null) {
            mMonthWheel.setSoundEffect(soundEffect);
        }
        if (mYearWheel != null) {
            mYearWheel.setSoundEffect(soundEffect);
        }
        if (mMonthDayWheel != null) {
            mMonthDayWheel.setSoundEffect(soundEffect);
        }
        if (mFormatWheel != null) {
            mFormatWheel.setSoundEffect(soundEffect);
        }
    }

    @SuppressLint("ResourceType")
    public void setSoundEffectResource(@RawRes int soundEffectResource) {
        if (mMinuteWheel != null) {
            mMinuteWheel.setSoundEffectResource(soundEffectResource);
        }
        if (mHourWheel != null) {
            mHourWheel.setSoundEffectResource(soundEffectResource);
        }
        if (mDayWheel != null) {
            mDayWheel.setSoundEffectResource(soundEffectResource);
        }
        if (mMonthWheel != null) {
            mMonthWheel.setSoundEffectResource(soundEffectResource);
        }
        if (mYearWheel != null) {
            mYearWheel.setSoundEffectResource(soundEffectResource);
        }
        if (mMonthDayWheel != null) {
            mMonthDayWheel.setSoundEffectResource(soundEffectResource);
        }
        if (mFormatWheel != null) {
            mFormatWheel.setSoundEffectResource(soundEffectResource);
        }
    }

    public void setWheelBackgroundColor(int color) {
        setWheelBackground(mYearWheel, color);
        setWheelBackground(mMonthWheel, color);
        setWheelBackground(mDayWheel, color);
        setWheelBackground(mMonthDayWheel, color);
        setWheelBackground(mFormatWheel, color);
        setWheelBackground(mHourWheel, color);
        setWheelBackground(mMinuteWheel, color);
    }

    public void setWheelBackgroundColorRes(int colorId) {
        final Context ctx = mContext;
        if (ctx != null) {
            setWheelBackgroundColor(ContextCompat.getColor(ctx, colorId));
        }
    }

    public void setWheelTextColor(int secondColor, int selectColor) {
        setWheelTextColor(mYearWheel, secondColor, selectColor);
        setWheelTextColor(mMonthWheel, secondColor, selectColor);
        setWheelTextColor(mDayWheel, secondColor, selectColor);
        setWheelTextColor(mMonthDayWheel, secondColor, selectColor);
        setWheelTextColor(mFormatWheel, secondColor, selectColor);
        setWheelTextColor(mHourWheel, secondColor, selectColor);
        setWheelTextColor(mMinuteWheel, secondColor, selectColor);
    }

    /**
     * Scales each wheel's dimension resource by the width ratio and sets it as that wheel's width
     * when it differs from the measured width. This needs a measured picker, because the ratio is
     * 0 before measurement.
     */
    public void setWheelWidth() {
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.picker_wheel_width_month);
        if (mMonthWheel != null && getRatioValue(dimensionPixelSize) != mMonthWheel.getMeasuredWidth()) {
            LayoutParams layoutParams = (LayoutParams) mMonthWheel.getLayoutParams();
            layoutParams.width = getRatioValue(getResources().getDimensionPixelSize(R.dimen.picker_wheel_width_month));
            mMonthWheel.setLayoutParams(layoutParams);
        }
        int dimensionPixelSize2 = getResources().getDimensionPixelSize(R.dimen.picker_wheel_width_day);
        if (mDayWheel != null && getRatioValue(dimensionPixelSize2) != mDayWheel.getMeasuredWidth()) {
            LayoutParams layoutParams2 = (LayoutParams) mDayWheel.getLayoutParams();
            layoutParams2.width = getRatioValue(getResources().getDimensionPixelSize(R.dimen.picker_wheel_width_day));
            mDayWheel.setLayoutParams(layoutParams2);
        }
        int dimensionPixelSize3 = getResources().getDimensionPixelSize(R.dimen.picker_wheel_width_month_day);
        if (mMonthDayWheel != null && getRatioValue(dimensionPixelSize3) != mMonthDayWheel.getMeasuredWidth()) {
            LayoutParams layoutParams3 = (LayoutParams) mMonthDayWheel.getLayoutParams();
            layoutParams3.width = getRatioValue(getResources().getDimensionPixelSize(R.dimen.picker_wheel_width_month_day));
            mMonthDayWheel.setLayoutParams(layoutParams3);
        }
        int dimensionPixelSize4 = getResources().getDimensionPixelSize(R.dimen.picker_wheel_width_year);
        if (mYearWheel != null && getRatioValue(dimensionPixelSize4) != mYearWheel.getMeasuredWidth()) {
            LayoutParams layoutParams4 = (LayoutParams) mYearWheel.getLayoutParams();
            layoutParams4.width = getRatioValue(getResources().getDimensionPixelSize(R.dimen.picker_wheel_width_year));
            mYearWheel.setLayoutParams(layoutParams4);
        }
        int dimensionPixelSize5 = getResources().getDimensionPixelSize(R.dimen.picker_wheel_width_hour);
        if (mHourWheel != null && getRatioValue(dimensionPixelSize5) != mHourWheel.getMeasuredWidth()) {
            LayoutParams layoutParams5 = (LayoutParams) mHourWheel.getLayoutParams();
            layoutParams5.width = getRatioValue(getResources().getDimensionPixelSize(R.dimen.picker_wheel_width_hour));
            mHourWheel.setLayoutParams(layoutParams5);
        }
        int dimensionPixelSize6 = getResources().getDimensionPixelSize(R.dimen.picker_wheel_width_minute);
        if (mMinuteWheel != null && getRatioValue(dimensionPixelSize6) != mMinuteWheel.getMeasuredWidth()) {
            LayoutParams layoutParams6 = (LayoutParams) mMinuteWheel.getLayoutParams();
            layoutParams6.width = getRatioValue(getResources().getDimensionPixelSize(R.dimen.picker_wheel_width_minute));
            mMinuteWheel.setLayoutParams(layoutParams6);
        }
        int dimensionPixelSize7 = getResources().getDimensionPixelSize(R.dimen.picker_wheel_width_format);
        if (mFormatWheel != null && getRatioValue(dimensionPixelSize7) != mFormatWheel.getMeasuredWidth()) {
            LayoutParams layoutParams7 = (LayoutParams) mFormatWheel.getLayoutParams();
            layoutParams7.width = getRatioValue(getResources().getDimensionPixelSize(R.dimen.picker_wheel_width_format));
            mFormatWheel.setLayoutParams(layoutParams7);
        }
    }

    /**
     * An inverted range is ignored; equal bounds are accepted. The new range applies to year and
     * month-day wheels built or wrapped afterwards, in every picker, because the fields are
     * static.
     */
    public void setYearDuration(int startYear, int endYear) {
        if (endYear < startYear) {
            return;
        }
        START_YEAR = startYear;
        END_YEAR = endYear;
    }

    /**
     * month is 0-based, as Calendar.MONTH expects. The wheels are rebuilt to show the new date.
     */
    public void updateDate(int year, int month, int day) {
        if (mCalendar != null) {
            mCalendar.set(Calendar.YEAR, year);
            mCalendar.set(Calendar.MONTH, month);
            mCalendar.set(Calendar.DAY_OF_MONTH, day);
            release();
            refreshUI();
        }
    }

    /**
     * hour is 0..23, written to HOUR_OF_DAY, which also fixes AM/PM for the 12-hour wheels.
     */
    public void updateDateTime(int year, int month, int day, int hour, int minute) {
        if (mCalendar != null) {
            mCalendar.set(Calendar.YEAR, year);
            mCalendar.set(Calendar.MONTH, month);
            mCalendar.set(Calendar.DAY_OF_MONTH, day);
            mCalendar.set(Calendar.HOUR_OF_DAY, hour);
            mCalendar.set(Calendar.MINUTE, minute);
            release();
            refreshUI();
        }
    }

    /**
     * Replaces the init-time weights with per-format proportions after the first layout. Only the
     * date-only, month-day-with-time and time-only formats are handled; the others keep their
     * setup weights.
     */
    public void updateMargins() {
        String format = mFormat;
        switch (format) {
            // Year and month each get 0.33 and day gets 0.2, all with width 0 so LinearLayout
            // shares the space by weight.
            case "yyyy-MM-dd":
                if (mMonthWheel != null) {
                    LayoutParams layoutParams12 = (LayoutParams) mMonthWheel.getLayoutParams();
                    layoutParams12.width = 0;
                    layoutParams12.weight = 0.33f;
                    mMonthWheel.setLayoutParams(layoutParams12);
                }
                if (mYearWheel != null) {
                    LayoutParams layoutParams13 = (LayoutParams) mYearWheel.getLayoutParams();
                    layoutParams13.width = 0;
                    layoutParams13.weight = 0.33f;
                    mYearWheel.setLayoutParams(layoutParams13);
                }
                if (mDayWheel != null) {
                    LayoutParams layoutParams14 = (LayoutParams) mDayWheel.getLayoutParams();
                    layoutParams14.width = 0;
                    layoutParams14.weight = 0.2f;
                    mDayWheel.setLayoutParams(layoutParams14);
                    return;
                }
                return;
            case "MM-dd HH:mm":
                // In 24-hour mode the AM/PM wheel stays hidden, and the space is split 0.4 / 0.2 /
                // 0.26 among month-day, hour and minute.
                if (mIs24Format) {
                    mFormatWheel.setVisibility(GONE);
                    if (mMonthDayWheel != null) {
                        LayoutParams layoutParams15 = (LayoutParams) mMonthDayWheel.getLayoutParams();
                        layoutParams15.width = 0;
                        layoutParams15.weight = 0.4f;
                        mMonthDayWheel.setLayoutParams(layoutParams15);
                    }
                    if (mHourWheel != null) {
                        LayoutParams layoutParams16 = (LayoutParams) mHourWheel.getLayoutParams();
                        layoutParams16.width = 0;
                        layoutParams16.weight = 0.2f;
                        mHourWheel.setLayoutParams(layoutParams16);
                    }
                    if (mMinuteWheel != null) {
                        LayoutParams layoutParams17 = (LayoutParams) mMinuteWheel.getLayoutParams();
                        layoutParams17.width = 0;
                        layoutParams17.weight = 0.26f;
                        mMinuteWheel.setLayoutParams(layoutParams17);
                        return;
                    }
                    return;
                }
                mFormatWheel.setVisibility(VISIBLE);
                if (mMonthDayWheel != null) {
                    LayoutParams layoutParams18 = (LayoutParams) mMonthDayWheel.getLayoutParams();
                    layoutParams18.width = 0;
                    layoutParams18.weight = 0.37f;
                    mMonthDayWheel.setLayoutParams(layoutParams18);
                }
                if (mHourWheel != null) {
                    LayoutParams layoutParams19 = (LayoutParams) mHourWheel.getLayoutParams();
                    layoutParams19.width = 0;
                    layoutParams19.weight = 0.15f;
                    mHourWheel.setLayoutParams(layoutParams19);
                }
                if (mMinuteWheel != null) {
                    LayoutParams layoutParams20 = (LayoutParams) mMinuteWheel.getLayoutParams();
                    layoutParams20.width = 0;
                    layoutParams20.weight = 0.15f;
                    mMinuteWheel.setLayoutParams(layoutParams20);
                }
                if (mFormatWheel != null) {
                    LayoutParams layoutParams21 = (LayoutParams) mFormatWheel.getLayoutParams();
                    layoutParams21.width = 0;
                    layoutParams21.weight = 0.27f;
                    mFormatWheel.setLayoutParams(layoutParams21);
                    return;
                }
                return;
            case "HH:mm":
                // In 24-hour mode the hour and minute wheels take equal weights of 0.43; otherwise
                // they take 0.29 each beside a 0.27 AM/PM wheel.
                if (mIs24Format) {
                    mFormatWheel.setVisibility(GONE);
                    if (mHourWheel != null) {
                        LayoutParams layoutParams22 = (LayoutParams) mHourWheel.getLayoutParams();
                        layoutParams22.width = 0;
                        layoutParams22.weight = 0.43f;
                        mHourWheel.setLayoutParams(layoutParams22);
                    }
                    if (mMinuteWheel != null) {
                        LayoutParams layoutParams23 = (LayoutParams) mMinuteWheel.getLayoutParams();
                        layoutParams23.width = 0;
                        layoutParams23.weight = 0.43f;
                        mMinuteWheel.setLayoutParams(layoutParams23);
                        return;
                    }
                    return;
                }
                mFormatWheel.setVisibility(VISIBLE);
                if (mHourWheel != null) {
                    LayoutParams layoutParams24 = (LayoutParams) mHourWheel.getLayoutParams();
                    layoutParams24.width = 0;
                    layoutParams24.weight = 0.29f;
                    mHourWheel.setLayoutParams(layoutParams24);
                }
                if (mMinuteWheel != null) {
                    LayoutParams layoutParams25 = (LayoutParams) mMinuteWheel.getLayoutParams();
                    layoutParams25.width = 0;
                    layoutParams25.weight = 0.29f;
                    mMinuteWheel.setLayoutParams(layoutParams25);
                }
                if (mFormatWheel != null) {
                    LayoutParams layoutParams26 = (LayoutParams) mFormatWheel.getLayoutParams();
                    layoutParams26.width = 0;
                    layoutParams26.weight = 0.27f;
                    mFormatWheel.setLayoutParams(layoutParams26);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * hour is 0..23 in HOUR_OF_DAY. The wheels are rebuilt afterwards.
     */
    public void updateTime(int hour, int minute) {
        if (mCalendar != null) {
            mCalendar.set(Calendar.HOUR_OF_DAY, hour);
            mCalendar.set(Calendar.MINUTE, minute);
            release();
            refreshUI();
        }
    }

    /**
     * Called with the picker and its live Calendar after each change, after
     * setOnDateChangeListener, and after a refresh when a listener is set.
     */
    public interface OnDateTimeChangeListener {
        void onChange(OSDateTimePicker picker, Calendar calendar);
    }

    /**
     * Builds no wheels; init must be called afterwards to inflate the layout and set them up.
     */
    public OSDateTimePicker(Context context) {
        super(context);
        mVibrateRunnable = new Runnable() {
            @Override
            public void run() {
                OSDateTimePicker.this.maybeVibrate();
            }
        };
        mContext = context;
    }

    public OSDateTimePicker(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mVibrateRunnable = new Runnable() {
            @Override
            public void run() {
                OSDateTimePicker.this.maybeVibrate();
            }
        };
        mContext = context;
    }

    private void setWheelTextColor(WheelView wheelView, int secondColor, int selectColor) {
        if (wheelView != null) {
            wheelView.setTextSecondColor(secondColor);
            wheelView.setTextSelectColor(selectColor);
        }
    }

    /**
     * Required setup after construction: stores the format, inflates the wheel layout into this
     * view and builds the wheels. It then gets the vibrator, schedules a redraw and registers for
     * the first global layout. Calling it again inflates the layout a second time.
     */
    public void init(String format) {
        mFormat = format;
        LayoutInflater.from(mContext).inflate(R.layout.os_picker_date_layout, this, true);
        initAndSetMargins();
        mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (Utils.IS_4D_VIBRATE_OPT_SUPPORT) {
            if (Utils.ATLEAT_O) {
                // Built only on supported devices at API level O or later; maybeVibrate skips this
                // effect when it is null.
                mVibrationEffect = VibrationEffect.createPredefined(VIBRATOR_VIB_TI);
            }
        }
        postDelayed(this::invalidateWheels, 60L);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }
}
