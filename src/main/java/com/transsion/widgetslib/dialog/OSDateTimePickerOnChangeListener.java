/*
 * Callback for the picker dialog's value, where monthIndex comes from Calendar.MONTH and is
 * therefore zero-based (January is 0).
 */
package com.transsion.widgetslib.dialog;

public interface OSDateTimePickerOnChangeListener {
    void onChange(int year, int monthIndex, int dayOfMonth, int hourOfDay, int minuteOfHour);
}
