// Stand-in for the RxBus library (com.eightbitlab:rxbus, not served): one process-wide RxJava 1
// subject that events are sent to and observed from, plus the per-owner subscription registry.
package com.eightbitlab.rxbus

import rx.subjects.PublishSubject
import rx.subjects.SerializedSubject
import rx.subscriptions.CompositeSubscription

object Bus {
    const val TAG = "RxBus"

    @JvmStatic
    val bus: SerializedSubject<Any, Any> = PublishSubject.create<Any>().toSerialized()

    /** Subscriptions by the object that owns them, released when the owner unregisters. */
    @JvmStatic
    val subscriptionsMap = HashMap<Any, CompositeSubscription>()

    @JvmStatic
    fun send(event: Any) {
        bus.onNext(event)
    }
}
