package com.transsion.sort24;

import android.icu.util.ULocale;
import android.os.LocaleList;

import java.util.Locale;

/**
 * Wraps a {@link android.os.LocaleList} together with an optional default locale override for tests.
 */
public final class LocaleSet {
    public final LocaleList mLocaleList;
    public final Locale mDefaultLocaleOverrideForTest;

    public LocaleSet(final LocaleList locales,
            final Locale defaultLocaleOverrideForTest) {
        mLocaleList = locales;
        mDefaultLocaleOverrideForTest = defaultLocaleOverrideForTest;
    }

    /**
     * Return the script name of a Chinese locale, adding the likely script when the locale has
     * none; return null for a null or non-Chinese locale.
     */
    public static String getScriptIfChinese(final Locale locale) {
        if (locale == null || !"zh".equals(locale.getLanguage())) {
            return null;
        }
        final String tag = locale.getScript();
        return tag.isEmpty() ? ULocale.addLikelySubtags(ULocale.forLocale(locale)).getScript()
                : tag;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LocaleSet)) {
            return false;
        }
        LocaleSet iset = (LocaleSet) o;
        return mLocaleList.equals(iset.mLocaleList);
    }

    @Override
    public String toString() {
        return mLocaleList.toString();
    }
}
