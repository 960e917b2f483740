/*
 * Declares a one-element int array of attribute ids named MaxHeightScrollView.
 */
package com.cloud.tupdate;

public abstract class R$styleable {
    public static final int[] MaxHeightScrollView = {2130969459};
}
