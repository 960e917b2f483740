/*
 * Static helpers that combine Android text and resource utilities with fixed-width unsigned
 * arithmetic on 128-bit numbers. Each number is stored as four ints, with index 0 the least
 * significant word. The arithmetic methods share that layout: mul and square write an eight-int
 * product, addBothTo and sub return the carry or borrow out of the top word, and gte, isZero and
 * isOne inspect values. getOsVersion caches its reflective lookup in the static osVersion field.
 * isTextFullyVisibleOffset delegates to isTextFullyVisible to measure a single line.
 */
package mifi.logging;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.transsion.athena.taaneh.aethna;

import io.reactivex.rxjava3.exceptions.ProtocolViolationException;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;

import kotlin.time.DurationUnit;

import mifi.coroutines.ErrorHandler;

import oneid.Int64Math;
import oneid.Intrinsics;

import org.bouncycastle.util.Encodable;

public abstract class AndroidUtils implements Encodable {
	

	/**
	 * Reads hidden system properties by calling SystemProperties.get(key, default) through
	 * reflection, and tries a second key when the first is empty. The result is kept in osVersion,
	 * so the lookup runs again on every call until a non-empty value is found.
	 */
	public static String getOsVersion() {
		if (TextUtils.isEmpty(AndroidUtils.osVersion)) {
			try {
				Class<?> classType = Class.forName("android.os.SystemProperties");
				Method getMethod = classType.getMethod("get", String.class, String.class);
				AndroidUtils.osVersion = (String) getMethod.invoke(null, "ro.tranos.version", "");
				if (TextUtils.isEmpty(AndroidUtils.osVersion)) {
					AndroidUtils.osVersion = (String) getMethod.invoke(null, "ro.os_product.version", "");
				}
			} catch (Exception exception) {
				// Any reflection failure is caught here and leaves osVersion as it was.
				aethna.b(exception.getMessage());
			}
		}
		return AndroidUtils.osVersion;
	}


	public static String osVersion = "";

	public static String cachedValue = "";


	// z = x + y + z（128 位，4 个 int），返回进位
	public static int addBothTo(int[] x, int[] y, int[] z) {
		// Each word is masked to its unsigned value, and three words plus the carry fit in a long,
		// so the carry out can be 0, 1 or 2. For example, three low words of 0xffffffff give a sum
		// of 0x2fffffffd, which stores 0xfffffffd and carries 2.
		long sum = (0xffffffffL & x[0]) + (0xffffffffL & y[0]) + (0xffffffffL & z[0]);
		z[0] = (int)sum;
		sum = (0xffffffffL & x[1]) + (0xffffffffL & y[1]) + (0xffffffffL & z[1]) + (sum >>> 32);
		z[1] = (int)sum;
		sum = (0xffffffffL & x[2]) + (0xffffffffL & y[2]) + (0xffffffffL & z[2]) + (sum >>> 32);
		z[2] = (int)sum;
		sum = (0xffffffffL & x[3]) + (0xffffffffL & y[3]) + (0xffffffffL & z[3]) + (sum >>> 32);
		z[3] = (int)sum;
		return (int)(sum >>> 32);
	}

	
	public static final long convertDurationUnit(long value, DurationUnit sourceUnit, DurationUnit targetUnit) {
		Intrinsics.checkNotNullParameter(sourceUnit, "sourceUnit");
		Intrinsics.checkNotNullParameter(targetUnit, "targetUnit");
		// Uses TimeUnit.convert, so converting to a coarser unit truncates (1500 ms to seconds
		// gives 1) and overflow saturates at Long.MAX_VALUE or Long.MIN_VALUE.
		return targetUnit.getTimeUnit$kotlin_stdlib().convert(value, sourceUnit.getTimeUnit$kotlin_stdlib());
	}
	
	/**
	 * Writes the four words to z[zOff..zOff+3], so z must have room for zOff+4 ints.
	 */
	public static void copy(int zOff, int[] x, int[] z) {
		z[zOff] = x[0];
		z[(zOff + 1)] = x[1];
		z[(zOff + 2)] = x[2];
		z[(zOff + 3)] = x[3];
	}

	public static void copy64(long[] x, long[] z, int zOff) {
		z[zOff] = x[0];
		z[(zOff + 1)] = x[1];
	}
	
	/**
	 * Returns the text after the last dot, lowercased with Locale.US so the result does not depend
	 * on the device locale; for example, "Photo.JPG" gives "jpg". Empty names, names ending in a
	 * dot and names with no dot give null.
	 */
	public static String getSuffix(String name) {
		String suffix = null;
		if(!TextUtils.isEmpty(name) && !name.endsWith(".")) {
			int index = name.lastIndexOf(".");
			if(index!=-1) {
				suffix = name.substring(index+1).toLowerCase(Locale.US);
			}
		}
		return suffix;
	}
	
	// 按无符号比较 x >= y
	public static boolean gte(int[] x, int[] y) {
		for (int i = 3; i >= 0; i--) {
			// Flipping the sign bit maps unsigned order onto signed order, so 0xffffffff compares
			// above 0x00000001. Words are compared from the most significant index down, and equal
			// values return true.
			int xi = x[i] ^ 0x80000000;
			int yi = 0x80000000 ^ y[i];
			if (xi < yi)
				return false;
			if (xi > yi)
				return true;
		}
		return true;
	}
	
	/**
	 * True only for the value 1, where the low word is 1 and all three higher words are 0.
	 */
	public static boolean isOne(int[] x) {
		if (x[0] != 1) {
			return false;
		} else {
			for (int i = 1; i < 4; i++)
				if (x[i] != 0)
					return false;
		}
		return true;
	}

	public static boolean isTextFullyVisible(Context context, CharSequence text, float textSize, float letterSpacing, int maxLines, int width) {
		int lineCount;
		// A non-positive width or a null context counts as not visible.
		if (width <= 0 || context == null) {
			return false;
		}

		TextPaint textPaint = new TextPaint();
		textPaint.setTextSize(textSize);
		textPaint.setLetterSpacing(letterSpacing);
		// An extra "a" is laid out after the text, so the check passes only if the text plus one
		// more character still fits within maxLines at this width.
		StaticLayout staticLayout = new StaticLayout(text==null ? null : text + "a", textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		lineCount = staticLayout.getLineCount();
		if (lineCount <= maxLines) {
			return true;
		}
		return false;
	}

	/**
	 * Appends two "a" characters to the text and asks isTextFullyVisible whether the result fits
	 * on a single line at the given width.
	 */
	public static boolean isTextFullyVisibleOffset(Context context, CharSequence text, float textSize, float letterSpacing, int width) {
		StringBuilder emptyValue2  = new StringBuilder();
		int i;
		for (i = 2; i > 0; i--) {
			emptyValue2.append('a');
		}

		int offset = i;
		if (offset < 0) {
			int trimCount = -i;
			String textString = text.toString();
			int length;
			if (text.length() > trimCount) {
				length = text.length() - trimCount;
			}else {
				length = 1;
			}
			text = textString.substring(0, length);
		}
		if (emptyValue2.length() > 0) {
			text = text + emptyValue2.toString();
		}
		return isTextFullyVisible(context, text, textSize, letterSpacing, 1, width);
	}

	/**
	 * Falls back to an empty string when no context is available, instead of resolving the
	 * resource id.
	 */
	public static String getStringOrEmpty(int i, Context context) {
		if (context == null) {
			return "";
		}
		return context.getString(i);
	}

	public static boolean isZero(int[] x) {
		for (int i = 0; i < 4; i++)
			if (x[i] != 0)
				return false;
		return true;
	}

	// zz = x * y（128 位乘 128 位，结果 8 个 int）
	public static void mul(int[] x, int[] y, int[] zz) {
		// Schoolbook multiplication: the first row x[0]*y writes zz[0..4], and each later row i
		// adds x[i]*y into zz[i..i+4]. Each step is at most (2^32-1)^2 + 2(2^32-1) = 2^64-1, so
		// the long never overflows. zz needs eight ints and must not share storage with x, because
		// x[1..3] are read after zz is written.
		long y0 = 0xffffffffL & y[0];
		long y1 = 0xffffffffL & y[1];
		long y2 = 0xffffffffL & y[2];
		long y3 = 0xffffffffL & y[3];
		long xi = 0xffffffffL & x[0];
		long acc = xi * y0;
		zz[0] = (int)acc;
		acc = xi * y1 + (acc >>> 32);
		zz[1] = (int)acc;
		acc = xi * y2 + (acc >>> 32);
		zz[2] = (int)acc;
		acc = xi * y3 + (acc >>> 32);
		zz[3] = (int)acc;
		zz[4] = (int)(acc >>> 32);
		for (int i = 1;; i++) {
			if (i < 4) {
				xi = x[i] & 0xffffffffL;
				acc = xi * y0 + (0xffffffffL & zz[i]);
				zz[i] = (int)acc;
				acc = xi * y1 + (0xffffffffL & zz[(i + 1)]) + (acc >>> 32);
				zz[(i + 1)] = (int)acc;
				acc = xi * y2 + (0xffffffffL & zz[(i + 2)]) + (acc >>> 32);
				zz[(i + 2)] = (int)acc;
				acc = xi * y3 + (0xffffffffL & zz[(i + 3)]) + (acc >>> 32);
				zz[(i + 3)] = (int)acc;
				zz[(i + 4)] = (int)(acc >>> 32);
			} else {
				return;
			}
		}
	}

	public static void reportDoubleSubscription(Class cls) {
		String name = cls.getName();
		// The violation is reported through ErrorHandler.onError rather than thrown, and the class
		// name appears twice in the message.
		ErrorHandler.onError(new ProtocolViolationException("It is not allowed to subscribe with a(n) " + name + " multiple times. Please create a fresh instance of " + name + " and subscribe that to the target source instead."));
	}

	// zz = x * x（128 位平方，结果 8 个 int）
	public static void square(int[] x, int[] zz) {
		// First stores half of each diagonal square x[k]^2 for k=3..1, shifted right one bit
		// across word boundaries, then adds each cross product x[i]*x[j] once. Finally it shifts
		// the whole sum left by one bit, so cross products count twice. x[0]^2 is kept whole, and
		// its bit 32 is restored in zz[1].
		long x0 = x[0] & 0xffffffffL;
		int j = 8;
		int carry = 0;
		int k = 3;
		// 先写入 x[3]..x[1] 各自平方的一半（右移一位）
		while (true)
		{
			int next = k - 1;
			long xVal = x[k] & 0xffffffffL;
			long p = xVal * xVal;
			// carry holds the low word of the previous, higher square, and its lowest bit becomes
			// the top bit of this word when that square is halved.
			zz[j - 1] = carry << 31 | (int)(p >>> 33);
			j -= 2;
			zz[j] = (int)(p >>> 1);
			carry = (int)p;
			if (next <= 0)
				break;
			k = next;
		}
		long p0 = x0 * x0;
		zz[0] = (int)p0;
		long x1 = x[1] & 0xffffffffL;
		long zz2 = zz[2] & 0xffffffffL;
		long zz1 = ((p0 >>> 33) | (carry << 31 & 0xffffffffL)) + x1 * x0;
		int w1 = (int)zz1;
		// Doubling step: each word is shifted left one bit and takes in the top bit of the word
		// below it.
		zz[1] = w1 << 1 | (int)(p0 >>> 32) & 1;
		long x2 = x[2] & 0xffffffffL;
		int zz3 = zz[3];
		long zz4 = zz[4] & 0xffffffffL;
		long sum2 = zz2 + (zz1 >>> 32) + x2 * x0;
		int w2 = (int)sum2;
		zz[2] = w2 << 1 | w1 >>> 31;
		long sum3 = Int64Math.mulAdd(x2, x1, sum2 >>> 32, zz3 & 0xffffffffL);
		long sum4 = zz4 + (sum3 >>> 32);
		long x3 = x[3] & 0xffffffffL;
		long sum5 = (zz[5] & 0xffffffffL) + (sum4 >>> 32);
		long sum6 = (zz[6] & 0xffffffffL) + (sum5 >>> 32);
		long cross3 = x0 * x3 + (sum3 & 0xffffffffL);
		int w3 = (int)cross3;
		zz[3] = w3 << 1 | w2 >>> 31;
		long cross4 = Int64Math.mulAdd(x3, x1, cross3 >>> 32, sum4 & 0xffffffffL);
		long cross5 = Int64Math.mulAdd(x3, x2, cross4 >>> 32, sum5 & 0xffffffffL);
		long cross6 = sum6 + (cross5 >>> 32);
		int w4 = (int)cross4;
		zz[4] = w4 << 1 | w3 >>> 31;
		int w5 = (int)(0xffffffffL & cross5);
		zz[5] = w4 >>> 31 | w5 << 1;
		int w6 = (int)cross6;
		zz[6] = w5 >>> 31 | w6 << 1;
		zz[7] = zz[7] + (int)(cross6 >>> 32) << 1 | w6 >>> 31;
	}

	// z = x - y（128 位），返回借位
	public static int sub(int[] x, int[] y,
				   int[] z) {
		// The signed shift >> 32 turns a negative difference into a borrow of -1 for the next
		// word, so the result is 0 or -1. For example, 0 - 1 leaves all four words at 0xffffffff
		// and returns -1.
		long diff = (0xffffffffL & x[0]) - (0xffffffffL & y[0]);
		z[0] = (int)diff;
		diff = (0xffffffffL & x[1]) - (0xffffffffL & y[1]) + (diff >> 32);
		z[1] = (int)diff;
		diff = (0xffffffffL & x[2]) - (0xffffffffL & y[2]) + (diff >> 32);
		z[2] = (int)diff;
		diff = (x[3] & 0xffffffffL) - (y[3] & 0xffffffffL) + (diff >> 32);
		z[3] = (int)diff;
		return (int)(diff >> 32);
	}
}
