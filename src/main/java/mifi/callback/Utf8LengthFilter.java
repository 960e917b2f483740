/*
 * Limits an input field to maxBytes bytes of estimated UTF-8. Chars below 128 cost 1 byte, chars
 * below 2048 cost 2, and all others cost 3, so a surrogate pair counts as 6. filter sums the
 * inserted range plus the part of dest that survives the edit, then accepts, rejects or truncates
 * the insertion to fit. Both classId branches run the same computation.
 */
package mifi.callback;

import android.text.InputFilter;
import android.text.Spanned;

public final class Utf8LengthFilter implements InputFilter {

    /**
     * Byte budget for the whole field after the edit. A budget of 0 or less rejects every
     * insertion.
     */
    public final int maxBytes;

    /**
     * Selects a switch branch; both branches produce the same result.
     */
    public final int classId;

    @Override // android.text.InputFilter
    public final CharSequence filter(CharSequence source, int sourceStart, int sourceEnd, Spanned dest, int destStart,
            int destEnd) {
        switch (classId) {
            default:
                int i = this.maxBytes;
                int n = 0;
                // n is the size of the inserted text: 'a' costs 1, 'é' 2 and '中' 3.
                for (int index = sourceStart; index < sourceEnd; index++) {
                    char c = source.charAt(index);
                    n += c < 128 ? 1 : c < 2048 ? 2 : 3;
                }
                int n2 = dest.length();
                int n3 = 0;
                for (int j = 0; j < n2; j++) {
                    // Chars between destStart and destEnd are being replaced, so only the kept
                    // part of dest is counted.
                    if (j < destStart || j >= destEnd) {
                        char c2 = dest.charAt(j);
                        n3 += c2 < 128 ? 1 : c2 < 2048 ? 2 : 3;
                    }
                }
                // Remaining room; for example, maxBytes 10 with 8 bytes kept leaves 2.
                int n4 = i - n3;
                if (n4 <= 0) {
                    return "";
                }
                if (n4 >= n) {
                    return null;
                }
                // Cuts before the first char that overflows. With 2 bytes of room and input "a中",
                // 'a' leaves 1 and '中' takes it to -2, so only "a" is kept.
                for (int k = sourceStart; k < sourceEnd; k++) {
                    char c3 = source.charAt(k);
                    n4 -= (c3 < 128 ? 1 : (c3 < 2048 ? 2 : 3));
                    if (n4 < 0) {
                        // Stepping back one place when the previous char is a high surrogate
                        // avoids keeping half of a surrogate pair.
                        return source.subSequence(sourceStart,
                                k > sourceStart && Character.isHighSurrogate(source.charAt(k - 1)) ? k - 1 : k);
                    }
                }
                return null;
            case 0:
                int i3 = this.maxBytes;
                int n5 = 0;
                for (int l = sourceStart; l < sourceEnd; l++) {
                    char c4 = source.charAt(l);
                    n5 += c4 < 128 ? 1 : c4 < 2048 ? 2 : 3;
                }
                int n6 = dest.length();
                int n7 = 0;
                for (int n8 = 0; n8 < n6; n8++) {
                    if (n8 < destStart || n8 >= destEnd) {
                        char c5 = dest.charAt(n8);
                        n7 += c5 < 128 ? 1 : c5 < 2048 ? 2 : 3;
                    }
                }
                int n9 = i3 - n7;
                if (n9 <= 0) {
                    return "";
                }
                if (n9 >= n5) {
                    return null;
                }
                for (int length = sourceStart; length < sourceEnd; length++) {
                    char c6 = source.charAt(length);
                    n9 -= (c6 < 128 ? 1 : (c6 < 2048 ? 2 : 3));
                    if (n9 < 0) {
                        return source.subSequence(sourceStart,
                                length > sourceStart && Character.isHighSurrogate(source.charAt(length - 1)) ? length - 1 : length);
                    }
                }
                return null;
        }
    }

    public Utf8LengthFilter(int maxBytes, int classId) {
        this.classId = classId;
        this.maxBytes = maxBytes;
    }
}
