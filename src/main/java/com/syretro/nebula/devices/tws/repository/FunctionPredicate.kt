/*
 * Wraps a Kotlin function on a nullable value as a java.util.function.Predicate, forwarding each
 * test call.
 */
package com.syretro.nebula.devices.tws.repository

import java.util.function.Predicate

class FunctionPredicate(private val function: (Any?) -> Boolean) : Predicate<Any?> {
    override fun test(t: Any?): Boolean {
        return function(t)
    }
}
