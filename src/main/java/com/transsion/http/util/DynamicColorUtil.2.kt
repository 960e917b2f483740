package com.transsion.http.util

import com.google.firebase.components.Component
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.components.ComponentRegistrarProcessor
import com.google.protobuf.ByteString
import io.grpc.internal.CompositeReadableBuffer
import io.grpc.internal.ReadableBuffer
import java.util.ArrayList
import java.util.Arrays

/**
 * The members R8 merged into DynamicColorUtil from library internals (protobuf's private
 * ByteString.ByteArrayCopier, grpc's private CompositeReadableBuffer.NoThrowReadOperation and
 * firebase-components' ComponentMonitor, which calls Component's private constructor): they
 * cannot compile outside their libraries and no code of the app uses them. DynamicColorUtil keeps
 * the rest.
 */
class DynamicColorUtil : ComponentRegistrarProcessor,
    ByteString.ByteArrayCopier,
    CompositeReadableBuffer.NoThrowReadOperation<Void?> {

    override fun copyFrom(offset: Int, bytes: ByteArray, size: Int): ByteArray {
        // Throws if offset is negative or past the array end. If offset + size runs past the end,
        // the result is padded with zeros. For example, offset 2 and size 3 copy indices 2, 3 and
        // 4.
        return Arrays.copyOfRange(bytes, offset, offset + size)
    }

    @Suppress("DEPRECATION")
    override fun processRegistrar(registrar: ComponentRegistrar): MutableList<Component<*>> {
        val updatedComponents: MutableList<Component<*>> = ArrayList()
        // Output order matches the registrar's order. Components with a null name pass through
        // untouched.
        for (component in registrar.components) {
            var shouldBeEager = component
            val componentName = shouldBeEager.name
            if (componentName != null) {
                // Delegates to the original component's factory.
                val monitoringComponentFactory: ComponentFactory<*> =
                    ComponentFactory<Any?> { container -> component.factory.create(container) }
                // The monitorComponentFactory is only the top of the stack of factories.
                // We want to preserve all previous settings.
                shouldBeEager = Component(
                    componentName,
                    shouldBeEager.providedInterfaces,
                    shouldBeEager.dependencies,
                    shouldBeEager.instantiation,
                    shouldBeEager.type,
                    monitoringComponentFactory,
                    shouldBeEager.publishedEvents
                ) as Component<*>
            }

            updatedComponents.add(shouldBeEager)
        }
        return updatedComponents
    }

    override fun read(buffer: ReadableBuffer, length: Int, value: Void?, offset: Int): Int {
        // Reads exactly one byte and ignores length and offset. The result is 0..255.
        return buffer.readUnsignedByte()
    }
}
