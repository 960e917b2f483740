/*
 * Backs the Android device controls system service: it lists controls for paired devices, streams
 * stateful controls with later updates, and routes user actions. Each control id is resolved to a
 * provider by taking its leading pid, finding the registered device's config and reading its
 * deviceControlProvide. Ids with no provider produce no controls, or a failed response for
 * actions. Results are built as RxJava Flowables and handed to the system as Flow publishers
 * through FlowAdapters. The LifecycleRegistry follows onCreate and onDestroy so the service can
 * serve as a LifecycleOwner.
 */
package com.syretro.nebula.devicemanager.data.service

import android.service.controls.Control
import android.service.controls.ControlsProviderService
import android.service.controls.actions.ControlAction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.syretro.nebula.device.AbstractDeviceControlProvide
import com.syretro.nebula.devicemanager.data.DeviceManager
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import java.util.concurrent.Flow
import java.util.function.Consumer
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.android.inject
import org.reactivestreams.FlowAdapters

/**
 * The system's device controls panel: each paired device whose registered type has a control
 * provider offers its controls, and actions go to that provider.
 */
class DeviceControlsProviderService: ControlsProviderService(), LifecycleOwner {
    /**
     * Resolved lazily from Koin on first access, so the module providing DeviceManager must be
     * loaded before any publisher or action method runs.
     */
    private val deviceManager: DeviceManager by inject()

    private val lifecycleRegistry = LifecycleRegistry(this)
    override val lifecycle: Lifecycle get() = lifecycleRegistry

    override fun onCreate() {
        super.onCreate()
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    override fun onDestroy() {
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        super.onDestroy()
    }

    /**
     * Gives null when the pid is null, no device is registered under it, or the device config has
     * no provider.
     */
    private fun controlProvide(pid: String?): AbstractDeviceControlProvide? =
        pid?.let { deviceManager.getRegisterDevice(it)?.getDeviceConfig()?.deviceControlProvide }

    /** One stateless control set per paired device with a control provider. */
    override fun createPublisherForAllAvailable(): Flow.Publisher<Control> {
        // runBlocking holds the calling thread until the paired list arrives, because the
        // publisher is built synchronously.
        val paired = runBlocking { deviceManager.mBusinessCore.getPairedDeviceList() }
        // Devices without a provider, and null entries in a provider's list, add nothing.
        val controls = paired.flatMap { device ->
            controlProvide(device.pid)?.createStatelessControl(this, device.pid, device.mDid)?.filterNotNull() ?: emptyList()
        }
        return FlowAdapters.toFlowPublisher(Flowable.fromIterable(controls))
    }

    /** The stateful controls of the chosen ids, then each update their providers publish. */
    override fun createPublisherFor(controlIds: List<String>): Flow.Publisher<Control> {
        // Grouping lets each provider get one callback and one createStatefulControl call for all
        // its ids; for example "a#m#f1" and "a#m#f2" share provider a, while "x" has no second
        // segment and lands under the null key, which is skipped.
        val byProvide = controlIds.groupBy { controlProvide(getPid(it)) }
        return FlowAdapters.toFlowPublisher(Flowable.create({ emitter ->
            val provides = byProvide.keys.filterNotNull()
            // On cancel each provider gets an empty update callback, so nothing more is pushed to
            // the finished emitter.
            emitter.setCancellable { provides.forEach { p -> p.setControlUpdateCallback { } } }
            byProvide.forEach { (provide, ids) ->
                provide ?: return@forEach
                // Set before the initial controls are created, so updates raised during creation
                // also reach the emitter; BUFFER queues them without bound.
                provide.setControlUpdateCallback { emitter.onNext(it) }
                provide.createStatefulControl(this, ids).filterNotNull().forEach { emitter.onNext(it) }
            }
        }, BackpressureStrategy.BUFFER))
    }

    override fun performControlAction(controlId: String, action: ControlAction, consumer: Consumer<Int>) {
        val provide = controlProvide(getPid(controlId))
        if (provide == null) {
            // Ids without a pid or provider are answered at once with failure.
            consumer.accept(ControlAction.RESPONSE_FAIL)
            return
        }
        // A null result from the provider is reported as RESPONSE_FAIL.
        provide.performControlAction(this, controlId, action) { consumer.accept(it ?: ControlAction.RESPONSE_FAIL) }
    }

    // Control ids have the form "pid#mac#function" (AbstractDeviceControlProvide.createControlId).
    private fun getPid(controlId: String): String? = controlId.split("#").takeIf { it.size >= 2 }?.get(0)
}
