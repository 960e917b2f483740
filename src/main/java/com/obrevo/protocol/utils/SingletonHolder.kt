/*
 * Creates one instance lazily with double-checked locking: the volatile read skips the lock once
 * the instance is set.
 */
package com.obrevo.protocol.utils

open class SingletonHolder<out T : Any, in A : Any>(creator: (A) -> T) {
  private var creator: ((arg: A) -> T)? = creator

  @Volatile
  private var instance: T? = null

  fun getInstanceInternal(arg : A): T {
    val i = instance
    if (i != null) {
      return i
    }

    return synchronized(this) {
      val i2 = instance
      if (i2 != null) {
        i2
      } else {
        val created = creator!!(arg)
        instance = created
        // Once an instance exists, arguments from later calls are ignored.
        creator = null
        created
      }
    }
  }
}
