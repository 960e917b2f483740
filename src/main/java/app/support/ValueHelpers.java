/*
 * Static helpers that build one- and two-entry Bundles and maps, join strings and StringBuilders
 * in argument order, log through DisplayUtils and send Athena tracking events. Methods that start
 * with new StringBuilder(first) throw NullPointerException for a null first string, while those
 * starting from an empty builder append "null" instead. Two helpers exist only to throw
 * ClassCastException.
 */
package app.support;

import android.os.Bundle;

import androidx.compose.runtime.ComposerImpl;

import com.transsion.athenacust.AthenaCust;

import java.util.ArrayList;
import java.util.HashMap;

import mifi.logging.DisplayUtils;

import tech.belraria.lib.athena.AthenaImpl;

public abstract class ValueHelpers {

    /**
     * Passes silently only for null; checkIsNull(null) returns, checkIsNull("x") throws.
     */
    public static void checkIsNull(Object o) {
        if (o != null) {
            throw new ClassCastException();
        }
    }

    public static Bundle intBundle(String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, value);
        return bundle;
    }

    public static Bundle bundleOf(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /**
     * Appends the five parts with no separators, e.g. 3, "/", 5, "s" add "3/5s".
     */
    public static void append(StringBuilder sb, int b, String str, int remainNumberh,
                              String due) {
        sb.append(b);
        sb.append(str);
        sb.append(remainNumberh);
        sb.append(due);
    }

    /**
     * Maps value linearly: value 15, from 10, scale 2, offset 1 gives (15-10)*2+1 = 11.
     */
    public static float scaleAndOffset(float value, float from, float scale,
                                       float offset) {
        return (value - from) * scale + offset;
    }

    /**
     * Throws for every argument, null included.
     */
    public static void throwClassCast(Object o) {
        throw new ClassCastException();
    }

    /**
     * Inverse-style map: 15, 10, 2, 1 gives (15-10)/2+1 = 3.5; a zero divisor gives Infinity, or
     * NaN when value equals from, by float rules.
     */
    public static float divideAndOffset(float value, float from, float divisor,
                                        float offset) {
        return (value - from) / divisor + offset;
    }

    /**
     * Both groups are left open, so the caller must end two replaceable groups afterwards to keep
     * the composer's start/end calls balanced.
     */
    public static Object rememberedValue(ComposerImpl composerImpl, int i, int i8) {
        composerImpl.startReplaceableGroup(i);
        composerImpl.startReplaceableGroup(i8);
        return composerImpl.rememberedValue();
    }

    public static String concat(String UNICODE_REPLACEMENT_CHAR, String hexChars) {
        return new StringBuilder(UNICODE_REPLACEMENT_CHAR).append(hexChars).toString();
    }

    /**
     * Same result as bundleOf; only the parameter names differ.
     */
    public static Bundle stringBundle(String connectionEventParam, String name) {
        Bundle bundle = new Bundle();
        bundle.putString(connectionEventParam, name);
        return bundle;
    }

    /**
     * The first two strings are joined into DisplayUtils' first argument, error goes second.
     */
    public static void logWithPrefix(String userType, String concat, String error) {
        DisplayUtils.i(new StringBuilder(userType).append(concat).toString(), error);
    }

    /**
     * Mutates sb before logging, so the caller's builder keeps the appended number.
     */
    public static void appendAndLog(StringBuilder sb, int remainNumber, String countdownCallback) {
        sb.append(remainNumber);
        DisplayUtils.i(sb.toString(), countdownCallback);
    }

    /**
     * The bundle is attached through trackCommon before submit sends the event.
     */
    public static void trackEvent(String name, int buttonCountdown, Bundle accountForm) {
        AthenaCust athenaCust = new AthenaCust(name, buttonCountdown);
        athenaCust.trackCommon(accountForm);
        athenaCust.submit();
    }

    /**
     * Wraps the single key/value pair in a new bundle and tracks it under eventCd.
     */
    public static void track(AthenaImpl athena, String verifyCode, String buttonCountdown,
                                    String eventCd) {
        Bundle bundle = new Bundle();
        bundle.putString(verifyCode, buttonCountdown);
        athena.trackAccountEvent(bundle, eventCd);
    }

    /** A map holding the one entry key=value. */
    public static HashMap hashMapOf(String key, Object value) {
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }

    /** A builder holding url followed by separator. */
    public static StringBuilder appendQuery(String url, String separator) {
        return new StringBuilder(url).append(separator);
    }

    /**
     * Two string entries; if both keys are equal the second value overwrites the first.
     */
    public static Bundle wrap(String clz, String connectionEventParam,
                                         String connectionEventParam1,
                                         String haveReceivedVerifyCodeKey) {
        Bundle bundle = new Bundle();
        bundle.putString(clz, connectionEventParam);
        bundle.putString(connectionEventParam1, haveReceivedVerifyCodeKey);
        return bundle;
    }

    /**
     * Order is expand, max, b, str, with nothing between, e.g. "a", "b", 1, "c" adds "ab1c".
     */
    public static void append(StringBuilder sb, String expand, String max, int b, String str) {
        sb.append(expand);
        sb.append(max);
        sb.append(b);
        sb.append(str);
    }

    /**
     * concat("v", 2) returns "v2".
     */
    public static String concat(String weakArg0, int i) {
        return new StringBuilder(weakArg0).append(i).toString();
    }

    public static String concat(String buttonCountdown, int b, String str, int remainNumberh,
                                String due) {
        return new StringBuilder(buttonCountdown).append(b).append(str).append(remainNumberh).append(due).toString();
    }

    /**
     * Uses + so a null on either side becomes "null" instead of throwing.
     */
    public static String concatPlain(String before, String buttonCountdown) {
        return before + buttonCountdown;
    }

    public static String concat3(String haveReceivedVerifyCodeKey, String buttonCountdown,
                                 String count) {
        return new StringBuilder(haveReceivedVerifyCodeKey).append(buttonCountdown).append(count).toString();
    }

    public static String concat4(String haveReceivedVerifyCodeKey, String buttonCountdown,
                                 String count, String second) {
        return new StringBuilder(haveReceivedVerifyCodeKey).append(buttonCountdown).append(count).append(second).toString();
    }

    /**
     * Starts from an empty builder, so a null argument appends "null" rather than throwing.
     */
    public static StringBuilder newBuilder(String buttonCountdown) {
        return new StringBuilder().append(buttonCountdown);
    }

    public static StringBuilder newBuilder(String buttonCountdown, int thisvar,
                                           String smsVerifyCode) {
        return new StringBuilder(buttonCountdown).append(thisvar).append(smsVerifyCode);
    }

    /**
     * Like the five-part concat but returns the builder so more can be appended.
     */
    public static StringBuilder newBuilder(String buttonCountdown, int b, String str, int d,
                                           String e) {
        return new StringBuilder(buttonCountdown).append(b).append(str).append(d).append(e);
    }

    /**
     * Both parts go through append, so either may be null and shows as "null".
     */
    public static StringBuilder newBuilder(String str, String str2) {
        return new StringBuilder().append(str).append(str2);
    }

    public static StringBuilder newBuilder(String smsVerifyCode, String buttonCountdown,
                                           String countdownCallback) {
        return new StringBuilder(smsVerifyCode).append(buttonCountdown).append(countdownCallback);
    }

    public static StringBuilder newBuilder(String str, String str2, String str3, int d,
                                           String e) {
        return new StringBuilder(str).append(str2).append(str3).append(d).append(e);
    }

    public static StringBuilder newBuilder(String str, String str2, String str3, String str4,
                                           String str5) {
        return new StringBuilder(str).append(str2).append(str3).append(str4).append(str5);
    }

    /**
     * Same as hashMapOf but with a String value.
     */
    public static HashMap singletonMap(String s, String formatPrefixStr) {
        HashMap hashMap = new HashMap<>();
        hashMap.put(s, formatPrefixStr);
        return hashMap;
    }
}
