/*
 * iotcardBean builds a message from a new builder, while copy starts from the existing message's
 * toBuilder, so fields the block leaves alone keep the receiver's values; both run the block on a
 * Dsl and build.
 */
package com.transsion.iotservice.iotcard.proto

@kotlin.jvm.JvmName("-initializeiotcardBean")
public inline fun iotcardBean(block: com.transsion.iotservice.iotcard.proto.IotcardBeanKt.Dsl.() -> kotlin.Unit): com.transsion.iotservice.iotcard.proto.IotcardBean =
  com.transsion.iotservice.iotcard.proto.IotcardBeanKt.Dsl._create(com.transsion.iotservice.iotcard.proto.IotcardBean.newBuilder()).apply { block() }._build()

@kotlin.jvm.JvmSynthetic
public inline fun IotcardBean.copy(block: com.transsion.iotservice.iotcard.proto.IotcardBeanKt.Dsl.() -> kotlin.Unit): com.transsion.iotservice.iotcard.proto.IotcardBean =
  com.transsion.iotservice.iotcard.proto.IotcardBeanKt.Dsl._create(this.toBuilder()).apply { block() }._build()
