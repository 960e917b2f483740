/*
 * Converts between size strings such as "1.5MB" and numbers, using 1024 as the step between units,
 * and formats sizes back into MB or GB text. parseMegabytes and parseBytes share the same backward
 * scan that splits the numeric prefix from its unit. formatSize feeds parseMegabytes into
 * NumberFormatUtils, while formatBytes works from a raw byte count.
 */
package mifi.logging;

import android.text.TextUtils;

import java.math.BigDecimal;

public abstract class FileSizeUtils {

	public static String formatSize(String fileSize) {

		// Zero, negative or unparsable input shows "0MB". At 1024 MB or more the value switches to
		// GB, with the quotient rounded to the scale of the megabyte value. Anything below 0.01 MB
		// shows the 0.01MB floor.
		BigDecimal mFileSize = parseMegabytes(fileSize);
		if (mFileSize.compareTo(BigDecimal.ZERO) <= 0) {
			return "0MB";
		} else if (mFileSize.compareTo(UNIT_BASE) >= 0) {
			return NumberFormatUtils.formatNumber(mFileSize.divide(UNIT_BASE, 4).toString()) + "GB";
		} else if (mFileSize.compareTo(new BigDecimal(0.01d)) < 0) {
			return NumberFormatUtils.formatFloat(0.01f, 2) + "MB";
		}
		return NumberFormatUtils.formatNumber(mFileSize.toString()) + "MB";
	}

	public static long parseBytes(String fileSize) {

		if (!TextUtils.isEmpty(fileSize)) {
			char[] charArr = fileSize.toCharArray();
			int length = charArr.length;
			// 从末尾向前查找数字与单位的分界，单位不识别时继续向前查找
			for (int i = length - 1; i >= 0; i--) {
				if (charArr[i] < '0' || charArr[i] > '9') {
					if (charArr[i] != '.') {
						continue;
					}
				}
				String mVal = fileSize.substring(0, i + 1);
				String mUnit = fileSize.substring(i + 1, fileSize.length());
				BigDecimal mTrueVal = new BigDecimal(mVal);
				if (mUnit.equalsIgnoreCase("MB")) {
					// longValue truncates fractions, so "1.5KB" gives 1536 and "0.5B" gives 0.
					return mTrueVal.multiply(UNIT_BASE).multiply(UNIT_BASE).longValue();
				} else if (mUnit.equalsIgnoreCase("KB")) {
					return mTrueVal.multiply(UNIT_BASE).longValue();
				} else if (mUnit.equalsIgnoreCase("GB")) {
					return mTrueVal.multiply(UNIT_BASE).multiply(UNIT_BASE).multiply(UNIT_BASE).longValue();
				} else if (mUnit.equalsIgnoreCase("B")) {
					return mTrueVal.longValue();
				}
			}
		}
		return BigDecimal.ZERO.longValue();
	}

	/**
	 * Unlike parseBytes, this method does not recognize a plain "B" unit, so byte values give
	 * zero.
	 */
	public static BigDecimal parseMegabytes(String fileSize) {

		if (!TextUtils.isEmpty(fileSize)) {
			char[] charArr = fileSize.toCharArray();
			int length = charArr.length;
			// 从末尾向前查找数字与单位的分界，单位不识别时继续向前查找
			for (int i = length - 1; i >= 0; i--) {
				if (charArr[i] < '0' || charArr[i] > '9') {
					if (charArr[i] != '.') {
						continue;
					}
				}
				String mVal = fileSize.substring(0, i + 1);
				String mUnit = fileSize.substring(i + 1, fileSize.length());
				BigDecimal mTrueVal = new BigDecimal(mVal);
				if (mUnit.equalsIgnoreCase("MB")) {
					return mTrueVal;
				} else if (mUnit.equalsIgnoreCase("KB")) {
					// Dividing by 1024 always terminates, so the exact quotient is returned; for
					// example, "512KB" gives 0.5.
					return mTrueVal.divide(UNIT_BASE);
				} else if (mUnit.equalsIgnoreCase("GB")) {
					return mTrueVal.multiply(UNIT_BASE);
				}
			}
		}
		return BigDecimal.ZERO;
	}

	public static final BigDecimal UNIT_BASE = new BigDecimal(1024);

	public static String formatBytes(long fileSize) {

		// Only counts above 1 GiB or above 1 MiB get a computed value. Exactly 1048576 bytes,
		// smaller counts and negative counts all fall to the 0.01MB floor. The divisions are exact
		// because the divisors are powers of two.
		if (fileSize == 0) {
			return "0MB";
		}
		BigDecimal mFileSize = new BigDecimal(fileSize);
		if (fileSize > (1024 * 1024 * 1024)) {// GB
			return NumberFormatUtils.formatNumber(mFileSize.divide(new BigDecimal((1024 * 1024 * 1024))).toString()) + "GB";
		} else if (fileSize > (1024 * 1024)) {// MB
			return NumberFormatUtils.formatNumber(mFileSize.divide(new BigDecimal((1024 * 1024))).toString()) + "MB";
		} else {
			return NumberFormatUtils.formatFloat(0.01f, 2) + "MB";
		}
	}

}
