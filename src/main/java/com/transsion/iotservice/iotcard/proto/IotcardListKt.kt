/*
 * Gives a Kotlin DSL over an IotcardList builder whose shown field is a repeated list of
 * IotcardBean messages. Reading iotcardBean wraps the builder's current list in a DslList, and the
 * extension functions on that DslList type pass each add, addAll, set and clear straight to the
 * builder, so the list value serves only as a receiver. A Dsl exists only after _create wraps a
 * builder, and _build ends the sequence by building the message.
 */
package com.transsion.iotservice.iotcard.proto

@kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
public object IotcardListKt {
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: com.transsion.iotservice.iotcard.proto.IotcardList.Builder
  ) {
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: com.transsion.iotservice.iotcard.proto.IotcardList.Builder): Dsl = Dsl(builder)
    }

    /**
     * Calls build on the same builder every extension function below changes, so each earlier add,
     * set or clear is in the result.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): com.transsion.iotservice.iotcard.proto.IotcardList = _builder.build()

    /**
     * An uninstantiable, behaviorless type to represent the field in
     * generics.
     */
    @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
    public class IotcardBeanProxy private constructor() : com.google.protobuf.kotlin.DslProxy()
    /**
     * The proxy type parameter ties this list type to the extension functions below, so they
     * cannot be called on a DslList of another field.
     */
    public val iotcardBean: com.google.protobuf.kotlin.DslList<com.transsion.iotservice.iotcard.proto.IotcardBean, IotcardBeanProxy>
      @kotlin.jvm.JvmSynthetic
      get() = com.google.protobuf.kotlin.DslList(
        _builder.getIotcardBeanList()
      )
    /**
     * @param value The iotcardBean to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addIotcardBean")
    public fun com.google.protobuf.kotlin.DslList<com.transsion.iotservice.iotcard.proto.IotcardBean, IotcardBeanProxy>.add(value: com.transsion.iotservice.iotcard.proto.IotcardBean) {
      // Appends one message at the end of the builder's list, growing it by one.
      _builder.addIotcardBean(value)
    }
    /**
     * @param value The iotcardBean to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignIotcardBean")
    @Suppress("NOTHING_TO_INLINE")
    public inline operator fun com.google.protobuf.kotlin.DslList<com.transsion.iotservice.iotcard.proto.IotcardBean, IotcardBeanProxy>.plusAssign(value: com.transsion.iotservice.iotcard.proto.IotcardBean) {
      // A += with a single IotcardBean picks this overload by parameter type and appends it via
      // add.
      add(value)
    }
    /**
     * @param values The iotcardBean to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addAllIotcardBean")
    public fun com.google.protobuf.kotlin.DslList<com.transsion.iotservice.iotcard.proto.IotcardBean, IotcardBeanProxy>.addAll(values: kotlin.collections.Iterable<com.transsion.iotservice.iotcard.proto.IotcardBean>) {
      // Appends every element of values in iteration order; an empty Iterable leaves the list as
      // it was.
      _builder.addAllIotcardBean(values)
    }
    /**
     * @param values The iotcardBean to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignAllIotcardBean")
    @Suppress("NOTHING_TO_INLINE")
    public inline operator fun com.google.protobuf.kotlin.DslList<com.transsion.iotservice.iotcard.proto.IotcardBean, IotcardBeanProxy>.plusAssign(values: kotlin.collections.Iterable<com.transsion.iotservice.iotcard.proto.IotcardBean>) {
      // A += with an Iterable picks this overload and forwards to addAll, so the whole collection
      // is appended.
      addAll(values)
    }
    /**
     * @param index The index to set the value at.
     * @param value The iotcardBean to set.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("setIotcardBean")
    public operator fun com.google.protobuf.kotlin.DslList<com.transsion.iotservice.iotcard.proto.IotcardBean, IotcardBeanProxy>.set(index: kotlin.Int, value: com.transsion.iotservice.iotcard.proto.IotcardBean) {
      // Replaces the element at index in place; the list size does not change, so index must
      // already exist in the list.
      _builder.setIotcardBean(index, value)
    }
    /**
     * Empties only the iotcardBean list held by the builder; after this, add and addAll start
     * again from index 0.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("clearIotcardBean")
    public fun com.google.protobuf.kotlin.DslList<com.transsion.iotservice.iotcard.proto.IotcardBean, IotcardBeanProxy>.clear() {
      _builder.clearIotcardBean()
    }

  }
}
