/*
 * Holds the attribute id arrays of two styleables: ItemView has two entries and twoButton has
 * eleven. An attribute's index within its array is its styleable index.
 */
package com.syretro.nebula.main.devicesmanager;

public abstract class R$styleable {
  public static final int[] ItemView = new int[] {
    2130969328,
    2130969892
  };

  public static final int[] twoButton = new int[] {
    2130968715,
    2130968716,
    2130968721,
    2130968722,
    2130968723,
    2130969942,
    2130970234,
    2130970235,
    2130970237,
    2130970238,
    2130970239
  };
}
