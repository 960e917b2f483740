/*
 * Holds one static mutable flag, isWidgetslibExist, which starts as false.
 */
package com.cloud.tupdate.utils;

public abstract class DialogHelperUtil {

    public static boolean isWidgetslibExist = false;

}
