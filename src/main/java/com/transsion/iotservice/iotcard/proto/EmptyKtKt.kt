/*
 * Entry points for the Empty DSL: empty starts from a new builder and copy from this message's
 * toBuilder, then each runs the block and builds.
 */
package com.transsion.iotservice.iotcard.proto

@kotlin.jvm.JvmName("-initializeempty")
public inline fun empty(block: com.transsion.iotservice.iotcard.proto.EmptyKt.Dsl.() -> kotlin.Unit): com.transsion.iotservice.iotcard.proto.Empty =
  com.transsion.iotservice.iotcard.proto.EmptyKt.Dsl._create(com.transsion.iotservice.iotcard.proto.Empty.newBuilder()).apply { block() }._build()

/**
 * Because copy works on toBuilder, the receiver itself is left unchanged and a separate message is
 * returned.
 */
@kotlin.jvm.JvmSynthetic
public inline fun Empty.copy(block: com.transsion.iotservice.iotcard.proto.EmptyKt.Dsl.() -> kotlin.Unit): com.transsion.iotservice.iotcard.proto.Empty =
  com.transsion.iotservice.iotcard.proto.EmptyKt.Dsl._create(this.toBuilder()).apply { block() }._build()
