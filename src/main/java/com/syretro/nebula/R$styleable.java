/*
 * Holds the attribute resource IDs for IOTHeadView's styled attributes as one array.
 */
package com.syretro.nebula;

public abstract class R$styleable {
  public static final int[] IOTHeadView = new int[] {
    2130968776, 2130968777, 2130969327, 2130969329, 2130969888, 2130969889, 2130969890, 2130969891, 2130969893, 2130970210, 2130970222,
    2130970223
  };
}
