/*
 * An Android input filter that rejects a whole edit when the inserted text contains one configured
 * character, and otherwise lets the edit through unchanged.
 */
package mifi.callback;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.Objects;

public final class CharFilter implements InputFilter {

    /**
     * The character to block. The value 0 switches the filter off in both branches, so every edit
     * is accepted.
     */
    public final char character;

    /**
     * Selects the branch in filter. 0 scans the whole source sequence; any other value scans only
     * the inserted range.
     */
    public final int classId;

    @Override // android.text.InputFilter
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Returning the empty string tells the framework to insert nothing in place of source, and
        // returning null keeps the edit as typed. For example, with '#' blocked, pasting "a#b" is
        // dropped entirely rather than trimmed to "ab".
        switch (classId) {
            default:
                String empty = "";
                if (this.character == 0) {
                    return null;
                }
                int length = source.length();
                for (int i = 0; i < length; i++) {
                    // Only indexes from start up to, but not including, end are checked here;
                    // case 0 checks the whole source.
                    if (start <= i && i < end && this.character == source.charAt(i)) {
                        return empty;
                    }
                }
                return null;
            case 0:
                Objects.toString(source);
                String blocked = "";
                if (this.character == 0) {
                    return null;
                }
                int length2 = source.length();
                for (int i2 = 0; i2 < length2; i2++) {
                    if (this.character == source.charAt(i2)) {
                        return blocked;
                    }
                }
                return null;
        }
    }

    public CharFilter(char character, int classId) {
        this.classId = classId;
        this.character = character;
    }
}
