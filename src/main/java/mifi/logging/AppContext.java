package mifi.logging;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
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

    /**
     * Whether the connected watch reports the feature bit mask in its first function list. The
     * watch SDK stores the lists it reads from the watch in its preferences; a watch that never
     * reported one supports nothing.
     */
    public static boolean isSupportFunction(int mask, Context context) {
        return supports("function_support", mask, context);
    }

    /** The same for the watch's second function list. */
    public static boolean isSupportFunction_Second(int mask, Context context) {
        return supports("function_support_second", mask, context);
    }

    /** The same for the watch's third function list. */
    public static boolean isSupportFunction_Third(int mask, Context context) {
        return supports("function_support_third", mask, context);
    }

    /** The same for the watch's fourth function list. */
    public static boolean isSupportFunction_Fourth(int mask, Context context) {
        return supports("function_support_fourth", mask, context);
    }

    /** The same for the watch's seventh function list. */
    public static boolean isSupportFunction_Seven(int mask, Context context) {
        return supports("function_support_seven", mask, context);
    }

    private static boolean supports(String key, int mask, Context context) {
        return (context.getSharedPreferences("SettingSP", Context.MODE_PRIVATE).getInt(key, 0) & mask) == mask;
    }

    private static Calendar today() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /** The whole content of a file (the protocol library's file sends). */
    public static byte[] readBytes(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }
}
