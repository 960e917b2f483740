/*
 * Holds two constant int arrays of attribute resource ids, one per styleable name, with the
 * entries in a fixed order.
 */
package com.transsion.tslrouter;

public abstract class R$styleable {
    /**
     * The final modifier fixes only the reference; the array elements can still be written at
     * runtime.
     */
    public static final int[] ClearEditText = {
      2130968822,
      2130968983,
      2130968985,
      2130968986,
      2130968987,
      2130969161,
      2130969200,
      2130969454,
      2130969455,
      2130969944,
      2130969949,
      2130970120,
      2130970164,
      2130970166,
      2130970184,
    };
    public static final int[] CommonSettingItemView = {
      2130968665,
      2130968783,
      2130969212,
      2130969219,
      2130969220,
      2130969241,
      2130969940,
      2130969947,
      2130969954,
    };
}
