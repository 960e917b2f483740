/*
 * Empty marker annotation kept only in source, absent at run time.
 */
package com.transsion.widgetsliquid.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface OSLiquidSearchAnimManager$Policy {}
