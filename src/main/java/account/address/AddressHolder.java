package account.address;

import java.util.Locale;

/**
 * Holder of a profile dialog's state: the page it belongs to (activity), its listener holder, and
 * for the birthday picker the dialog and the date picked ("yyyy-MM-dd"). The login page's
 * birthday dialog helper (ClickDispatcher's BirthdayDialogHelper) is this class.
 */
public class AddressHolder {
    public final int classId;
    public Object activity;
    public Object listener;
    public Object pickerDialog;
    public String birthday;

    public AddressHolder(int classId, Object activity) {
        this.classId = classId;
        this.activity = activity;
    }

    /** Keeps the picked date; month is one-based. */
    public final void setDate(int year, int month, int day) {
        this.birthday = String.format(Locale.ROOT, "%04d-%02d-%02d", year, month, day);
    }
}
