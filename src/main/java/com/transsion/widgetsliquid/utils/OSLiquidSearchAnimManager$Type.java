/*
 * Empty annotation with source retention, so it is unreadable at run time.
 */
package com.transsion.widgetsliquid.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface OSLiquidSearchAnimManager$Type {}
