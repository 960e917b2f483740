/*
 * Stateless static helpers, each collapsing a short fixed sequence into one call: integer
 * arithmetic combinations, StringBuilder append chains, string slicing, map puts that hand back a
 * fresh empty collection, and puts keyed by a new OneIdStore built from name, tag and version.
 * None of them keeps state between calls, so callers own the builders and maps they pass in and
 * see every mutation directly.
 */
package app.ota.update;

import account.address.AddressEntry;

import android.content.Context;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.datastore.preferences.protobuf.CodedOutputStream;
import androidx.fragment.app.Fragment;
import androidx.room.util.TableInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;

import oneid.Intrinsics;
import oneid.OneIdStore;

/**
 * OTA模块的工具方法集合
 */
public abstract class OtaHelpers {

    /**
     * Resolves resId through the context and passes the text and message to
     * Intrinsics.checkNotNullExpressionValue, then stores the text under index, replacing any
     * earlier entry for that key.
     */
    public static void putStringResource(Context context, int resId, String message, HashMap updateMap, Integer index) {
        String getString = context.getString(resId);
        Intrinsics.checkNotNullExpressionValue(getString, message);
        updateMap.put(index, getString);
    }

    /**
     * Counts offset from the end, so charFromEnd("abc", 1) is 'c'; an offset of 0 or one larger
     * than the length makes charAt throw StringIndexOutOfBoundsException.
     */
    public static char charFromEnd(String s, int offset) {
        return s.charAt(s.length() - offset);
    }

    /**
     * Multiplies before dividing, and the division truncates: scaleDivideAdd(3, 5, 2, 1) is 15 / 2
     * = 7, plus 1 gives 8. A zero divisor throws ArithmeticException.
     */
    public static int scaleDivideAdd(int expand, int multiplier, int divisor, int addend) {
        return expand * multiplier / divisor + addend;
    }

    /**
     * Adds three ints to the varint byte length of startIndex read as unsigned, which is 1 to 5:
     * 300 needs 2 bytes, so uint32SizePlus(300, 1, 2, 3) is 8, and any negative startIndex counts
     * as 5.
     */
    public static int uint32SizePlus(int startIndex, int val, int initial, int first) {
        return CodedOutputStream.computeUInt32SizeNoTag(startIndex) + val + initial + first;
    }

    /**
     * Example: multiplyAddThenMultiply(2, 3, 1, 4) is (2*3 + 1) * 4 = 28.
     */
    public static int multiplyAddThenMultiply(int multiplier, int base, int offset, int scale) {
        return (multiplier * base + offset) * scale;
    }

    /**
     * Example: diffScaleAdd(5, 2, 4, 1) is (5 - 2) * 4 + 1 = 13.
     */
    public static int diffScaleAdd(int lineNum, int connOffset, int stride, int rawValue) {
        return (lineNum - connOffset) * stride + rawValue;
    }

    /**
     * Returns the whole builder contents, not just the message; a null message is appended as
     * "null".
     */
    public static String appendExceptionMessage(IOException e, StringBuilder builder) {
        builder.append(e.getMessage());
        return builder.toString();
    }

    public static String appendClassNameAndGet(Class cls, StringBuilder builder, String separator) {
        builder.append(cls.getName());
        builder.append(separator);
        return builder.toString();
    }

    /**
     * Starts at toIndex and stops fromIndex characters before the end: substringFromTo("abcdef",
     * 1, 2) is substring(2, 5) = "cde".
     */
    public static String substringFromTo(String rawLine, int fromIndex, int toIndex) {
        return rawLine.substring(toIndex, rawLine.length() - fromIndex);
    }

    /**
     * Returns normally only for null; any widget makes it throw ClassCastException.
     */
    public static void rejectNonNull(ConstraintWidget tempResolvedChildWidget) {
        if (tempResolvedChildWidget != null) {
            throw new ClassCastException();
        }
    }

    public static void appendClassName(Class cls, StringBuilder builder, String separator) {
        builder.append(cls.getName());
        builder.append(separator);
    }

    public static void appendThree(StringBuilder builder, String separator, String appendValues, String appendIndex) {
        builder.append(separator);
        builder.append(appendValues);
        builder.append(appendIndex);
    }

    public static void appendBytesAndString(byte[] buff, StringBuilder dstBytes, String appendIndex) {
        dstBytes.append(Arrays.toString(buff));
        dstBytes.append(appendIndex);
    }

    public static String concatFragment(String tag, Fragment fragment, String appendIndex) {
        return new StringBuilder(tag).append(fragment).append(appendIndex).toString();
    }

    public static String concatTableInfos(String tag, TableInfo connMeta1, String appendDual, TableInfo connMeta2) {
        return new StringBuilder(tag).append(connMeta1).append(appendDual).append(connMeta2).toString();
    }

    public static String concatClass(String tag, Class cls) {
        return new StringBuilder(tag).append(cls).toString();
    }

    public static String concatFour(String indexedValue, String characters, String lineStartChar, String suffix) {
        return indexedValue + characters + lineStartChar + suffix;
    }

    public static String appendFourAndGet(StringBuilder builder, String argLists, String index, String characters, String i) {
        builder.append(argLists);
        builder.append(index);
        builder.append(characters);
        builder.append(i);
        return builder.toString();
    }

    public static String appendListAndGet(StringBuilder builder, ArrayList argLists, String index) {
        builder.append(argLists);
        builder.append(index);
        return builder.toString();
    }

    public static String appendStringAndInt(StringBuilder builder, String index, int i) {
        builder.append(index);
        builder.append(i);
        return builder.toString();
    }

    public static String appendIntegerAndGet(StringBuilder builder, Integer lineNum, String index) {
        builder.append(lineNum);
        builder.append(index);
        return builder.toString();
    }

    public static HashSet putColumnAndNewSet(HashMap map, String key, TableInfo.Column column, int capacity) {
        map.put(key, column);
        return new HashSet(capacity);
    }

    public static LinkedHashMap putMapAndNew(HashMap map, String key, LinkedHashMap foreignColumns) {
        map.put(key, foreignColumns);
        return new LinkedHashMap();
    }

    /**
     * If key1 or key2 equals key, the later put replaces the caller's map with an empty one.
     */
    public static LinkedHashMap putMapAndNewTwo(HashMap map, String key, LinkedHashMap columnNameToIndex, String key1, String key2) {
        map.put(key, columnNameToIndex);
        map.put(key1, new LinkedHashMap());
        map.put(key2, new LinkedHashMap());
        return new LinkedHashMap();
    }

    public static LinkedHashMap putEntryAndNew(LinkedHashMap map, String key, AddressEntry value) {
        map.put(key, value);
        return new LinkedHashMap();
    }

    /**
     * Each call keys the value by a new OneIdStore; whether a repeated name, tag and version
     * replace an earlier value rests on OneIdStore's equality.
     */
    public static void putFloatKey(String name, String tag, int version, LinkedHashMap map, Float value) {
        map.put(new OneIdStore(name, tag, version), value);
    }

    public static void putIntegerKey(String name, String tag, int version, LinkedHashMap map, Integer value) {
        map.put(new OneIdStore(name, tag, version), value);
    }

    public static void putLongKey(String name, String tag, int version, LinkedHashMap map, Long value) {
        map.put(new OneIdStore(name, tag, version), value);
    }

    public static void putListKey(String name, String tag, int version, LinkedHashMap map, List value) {
        map.put(new OneIdStore(name, tag, version), value);
    }

    public static void putOptionalKey(String name, String tag, int version, LinkedHashMap settings, Optional value) {
        settings.put(new OneIdStore(name, tag, version), value);
    }
}
