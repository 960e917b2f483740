package mifi.logging;

import java.util.Calendar;

/**
 * Start of the current data-usage period, which a MiFi device's settings give as the weekday
 * (Calendar numbering, 1 Sunday .. 7 Saturday) or the day of the month on which a period begins.
 */
public final class AppContext {
    private AppContext() {
    }

    /** Midnight of the latest day, today included, that falls on dayOfWeek. */
    public static Calendar getWeekStart(int dayOfWeek) {
        Calendar calendar = today();
        int back = (calendar.get(Calendar.DAY_OF_WEEK) - dayOfWeek + 7) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -back);
        return calendar;
    }

    /**
     * Midnight of the latest day, today included, that is dayOfMonth of its month; in a month too
     * short for it, its last day stands in (a period from the 31st starts on Feb 28).
     */
    public static Calendar getMonthStart(int dayOfMonth) {
        Calendar calendar = today();
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        int day = Math.min(dayOfMonth, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        if (day > today) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.add(Calendar.MONTH, -1);
            day = Math.min(dayOfMonth, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return calendar;
    }

    private static Calendar today() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
