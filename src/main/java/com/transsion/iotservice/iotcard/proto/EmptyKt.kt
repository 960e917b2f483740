/*
 * Wraps an Empty builder in a Kotlin DSL receiver: _create takes the builder and _build turns it
 * into the message, with nothing settable in between.
 */
package com.transsion.iotservice.iotcard.proto

@kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
public object EmptyKt {
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: com.transsion.iotservice.iotcard.proto.Empty.Builder
  ) {
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: com.transsion.iotservice.iotcard.proto.Empty.Builder): Dsl = Dsl(builder)
    }

    /**
     * Builds from the same builder passed to _create, so the result reflects that builder's state
     * at the time of the call.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): com.transsion.iotservice.iotcard.proto.Empty = _builder.build()
  }
}
