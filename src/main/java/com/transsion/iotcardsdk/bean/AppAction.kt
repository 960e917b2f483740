/*
 * Declares a source-retained marker annotation with no members, usable only on value parameters.
 */
package com.transsion.iotcardsdk.bean

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
@MustBeDocumented
annotation class AppAction()
