/*
 * Turns a function that returns a Number into a Comparator; toInt truncates, so a result of 0.7
 * counts as equal.
 */
package com.syretro.nebula.family.ui.fragment

public class OnViewCreatedComparator<T>(
  private val function: (T, T) -> Number,
) : Comparator<T> {
  override fun compare(a: T, b: T): Int = function(a, b).toInt()
}
