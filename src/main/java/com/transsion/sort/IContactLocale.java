/*
 * Maps a locale string to a display label string.
 */
package com.transsion.sort;

public interface IContactLocale {
    String getLabel(String locale);
}
