/*
 * Adapts a Kotlin lambda to java.util.function.Predicate; test returns whatever the lambda
 * returns.
 */
package com.syretro.nebula.family.repository

import java.util.function.Predicate

class FamilyRepositoryPredicate(private val function: Function1<Any?, Boolean>) :
    Predicate<Any?> {
    override fun test(value: Any?): Boolean {
        return function.invoke(value)
    }
}
