/*
 * Holds the attribute id array for the InputView styleable, in a fixed order.
 */
package com.transsion.xuanniao.account;

public abstract class R$styleable {
   public static final int[] InputView = new int[]{
      2130968752, 2130969166, 2130969167, 2130969460, 2130969958
   };
}
