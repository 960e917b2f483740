/*
 * Marker annotation with no elements and source-only retention, so compilers discard it.
 */
package com.transsion.widgetslib.view.indicator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface OSWatchPageIndicator$Direction {
}
