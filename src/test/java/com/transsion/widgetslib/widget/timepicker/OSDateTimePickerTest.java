/*
 * Builds an OSDateTimePicker on a calendar and checks how it changes that calendar. A one-item
 * drag on the year wheel moves Feb 29 2024 to Feb 28 2023. A time update must leave exactly twelve
 * month names.
 */
package com.transsion.widgetslib.widget.timepicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.transsion.widgetslib.widget.timepicker.wheel.WheelView;

import java.time.Duration;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A date picked on Feb 29 stays in February when the year wheel moves to a year without one. */
@RunWith(RobolectricTestRunner.class)
public class OSDateTimePickerTest {

    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void leapDayBecomesFeb28InAYearWithoutOne() {
        OSDateTimePicker picker = new OSDateTimePicker(RuntimeEnvironment.getApplication());
        Calendar calendar = Calendar.getInstance();
        // 2024 is a leap year, so Feb 29 is a valid start date.
        calendar.set(2024, Calendar.FEBRUARY, 29);
        // The picker writes its choices back into this calendar object, which the asserts below
        // read.
        picker.init(calendar, OSDateTimePicker.FORMAT_Y_M_D);
        // Measure and layout give the wheels sizes, so touch positions fall on them; width is
        // exactly 720 px, height at most 1280 px.
        picker.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        picker.layout(0, 0, picker.getMeasuredWidth(), picker.getMeasuredHeight());

        // One item's drag down brings the year before into the centre.
        WheelView years = picker.getYearWheelView();
        // One wheel item is 48 dp in pixels, e.g. 48 px at density 1.0.
        float item = 48 * years.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        years.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        // Event times a second apart make the drag slow, so the wheel moves the one item dragged.
        years.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 100 + item, 0));
        years.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 100 + item, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Robolectric does not draw, so computeScroll, which a draw pass would call, is run by
        // hand to apply the scroll's end position.
        years.computeScroll();

        assertEquals(2023, calendar.get(Calendar.YEAR));
        assertEquals(Calendar.FEBRUARY, calendar.get(Calendar.MONTH));
        // 2023 has no Feb 29, so the day is clamped to the month's last day, 28.
        assertEquals(28, calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void monthNamesStayTwelveWhenTheTimeIsUpdated() {
        OSDateTimePicker picker = new OSDateTimePicker(RuntimeEnvironment.getApplication());
        picker.init(Calendar.getInstance(), OSDateTimePicker.FORMAT_M_D_H_M);
        picker.updateTime(10, 30);

        // The month-day wheel rebuilds its month names on each update; none are added twice.
        assertEquals(12, picker.mMonthList.size());
    }
}
