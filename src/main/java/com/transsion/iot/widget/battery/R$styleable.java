/*
 * Holds the three attribute resource IDs for IOTBatteryView's styled attributes.
 */
package com.transsion.iot.widget.battery;

public abstract class R$styleable {
  public static final int[] IOTBatteryView = new int[] {
    2130968775, 2130969409, 2130969519
  };
}
