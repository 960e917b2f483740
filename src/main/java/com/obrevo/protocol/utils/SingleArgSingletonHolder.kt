/*
 * Exposes the holder's lazy instance through getInstance, which takes the creation argument.
 */
package com.obrevo.protocol.utils

open class SingleArgSingletonHolder<out T : Any, in A : Any>(creator: (A) -> T) : SingletonHolder<T, A>(creator) {
  fun getInstance(arg: A): T = getInstanceInternal(arg)
}
