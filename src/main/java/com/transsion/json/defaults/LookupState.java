/*
 * Mutable flag passed through one recursive handler lookup, starting false.
 */
package com.transsion.json.defaults;

/**
 * 查找过程中记录的状态，决定结果是否按原始类型登记
 */
public final class LookupState
{
  public  boolean cacheable;
}
