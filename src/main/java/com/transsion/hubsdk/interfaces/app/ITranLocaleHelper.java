package com.transsion.hubsdk.interfaces.app;

import java.util.Locale;

/**
 * The one-argument overload names the locale in the system's current locale; the two-argument
 * overload takes that display locale explicitly.
 */
public interface ITranLocaleHelper {

    /**
     * Return the full name of given locale in the locale that currently set in system,
    *  also the argument locale's compartment.
    *  @hide
     */
    String getDisplayName(Locale locale, boolean sentenceCase);

    /**
     * Return the full name of given locale in the given locale,
     * also the
     * argument locale's compartment.

     *  @hide
     */
    String getDisplayName(Locale locale, Locale displayLocale, boolean sentenceCase);
}
