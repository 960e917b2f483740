package mifi.logging;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * Number texts of the data-usage views.
 */
public final class NumberFormatUtils {
    private NumberFormatUtils() {
    }

    /**
     * A decimal number text rounded half up to two decimals, without trailing zeros: "1.5000"
     * gives "1.5", "2.006" gives "2.01", "3" stays "3".
     */
    public static String formatNumber(String number) {
        return new BigDecimal(number).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** value with the given number of decimals, e.g. formatFloat(0.01f, 2) gives "0.01". */
    public static String formatFloat(float value, int decimals) {
        return String.format(Locale.US, "%." + decimals + "f", value);
    }
}
