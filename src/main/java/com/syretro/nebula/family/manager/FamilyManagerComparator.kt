/*
 * Wraps a two-argument lambda as a Comparator; the when always reaches else.
 */
package com.syretro.nebula.family.manager

class FamilyManagerComparator<T>(val comparator: (T, T) -> Int) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
       when(this){
           else -> {
               return comparator(o1, o2)
           }
       }
    }
}
