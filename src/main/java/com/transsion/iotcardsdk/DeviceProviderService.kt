/*
 * Relays device-card events from an in-process RxBus to a remote subscriber over Binder. A client
 * binds with a callback token, then calls load to hand over its IControlsSubscriber. Register,
 * update and unregister events from the bus each become a one-item Flowable, which SubscriberProxy
 * streams to that subscriber, passing the token on each call. The remote side pulls items through
 * a SubscriptionAdapter stub, so nothing arrives until it requests. Control actions from the
 * client are queued to a main-looper handler as ActionMessage objects.
 */
package com.transsion.iotcardsdk

import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.os.Looper
import android.os.RemoteException
import android.util.Log
import app.handler.DispatchHandler
import com.eightbitlab.rxbus.Bus
import com.transsion.iotcardsdk.bean.ControlAction
import com.transsion.iotcardsdk.bean.ControlActionWrapper
import com.transsion.iotcardsdk.bean.IotCardTemplateActionWrapper
import com.transsion.iotcardsdk.bean.IotCardTemplateBean
import com.transsion.iotcardsdk.bean.IotCardTemplatePublisherWrapper
import com.transsion.iotcardsdk.event.EventBean
import io.reactivex.Flowable
import java.util.concurrent.ConcurrentHashMap
import java.util.function.Consumer
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription
import rx.subscriptions.CompositeSubscription

/**
 * Subclasses supply the device list and carry out control actions. Because onCreate is final, the
 * bus subscription is made on every creation, before super.onCreate runs.
 */
abstract class DeviceProviderService : Service() {
    var mHandler: DispatchHandler? = null
    /**
     * Keyed by controlId, so registering the same id again replaces the earlier bean. load empties
     * it.
     */
    var mRegisterDeviceList = ConcurrentHashMap<String, IotCardTemplateBean>()
    /**
     * Read from the bind intent and passed unchanged with every call to the remote subscriber.
     */
    var mToken: IBinder? = null
    /**
     * Set by load. While it is null, or its binder is dead, wrapDeviceCardInfoBean drops every
     * event.
     */
    var mSubscriber: IControlsSubscriber? = null

    override fun onBind(intent: Intent): IBinder {
        // Binder calls to load and action arrive on binder threads, so the work is posted to this
        // main-looper handler.
        mHandler = DispatchHandler(this, Looper.getMainLooper())
        val bundle = intent.getBundleExtra("CALLBACK_BUNDLE")
        // Binding with an intent that lacks the CALLBACK_BUNDLE extra throws here.
        mToken = bundle!!.getBinder("CALLBACK_TOKEN")

        return object : IControlsProvider.Stub() {
            override fun load(s: IControlsSubscriber?) {
                mRegisterDeviceList.clear()
                mSubscriber = s
                // Message 1 carries the new subscriber to the handler.
                mHandler!!.obtainMessage(1, s).sendToTarget()
            }

            override fun action(controlId: String, action: ControlActionWrapper, cb: IControlsActionCallback) {
                // The parcelled action is unwrapped here, then queued as message 3 with its id and
                // callback, so the handler side can answer through the callback.
                mHandler!!.obtainMessage(
                    3,
                    ActionMessage(controlId, action.getWrappedAction(), cb)
                ).sendToTarget()
            }
        }
    }

    final override fun onCreate() {
        val subscription = Bus.bus
            .ofType(EventBean::class.java)
            .subscribe { eventBean ->
                when (eventBean.eventTypeId) {
                    // Event ids other than 0, 1 and 2 are ignored.
                    0 -> {
                        Log.d("DeviceProviderService", "registerDevice")
                        registerDevice(eventBean.deviceBean)
                    }
                    2 -> {
                        Log.d("DeviceProviderService", "updateDevice")
                        updateDevice(eventBean.deviceBean)
                    }
                    1 -> {
                        Log.d("DeviceProviderService", "unregisterDevice")
                        unregisterDevice(eventBean.deviceBean)
                    }
                }
            }
        // Keep the subscription in the bus registry so onDestroy can release it
        val subscriptions = Bus.subscriptionsMap[this] ?: CompositeSubscription()
        subscriptions.add(subscription)
        Bus.subscriptionsMap[this] = subscriptions
        super.onCreate()
    }

    override fun onDestroy() {
        val subscriptions = Bus.subscriptionsMap[this]
        if (subscriptions == null) {
            Log.w(Bus.TAG, "Trying to unregister subscriber that wasn't registered")
        } else {
            // Clearing unsubscribes from the bus. Removing the entry stops a stale composite from
            // being reused.
            subscriptions.clear()
            Bus.subscriptionsMap.remove(this)
        }
        super.onDestroy()
    }

    /**
     * Synchronized on the service, so map changes and emissions from the bus and from subclasses
     * do not interleave. Example: registering "lamp" twice keeps only the second bean but sends
     * two register items.
     */
    @Synchronized
    fun registerDevice(iotCardTemplateBean: IotCardTemplateBean) {
        Log.e("DeviceProviderService", "registerDevice:iotCardTemplateBean :${iotCardTemplateBean.dataBundle}")
        mRegisterDeviceList[iotCardTemplateBean.controlId] = iotCardTemplateBean
        wrapDeviceCardInfoBean(
            Flowable.just(
                IotCardTemplatePublisherWrapper(
                    IotCardTemplateActionWrapper(
                        "register",
                        iotCardTemplateBean
                    )
                )
            )
        )
    }

    @Synchronized
    private fun updateDevice(iotCardTemplateBean: IotCardTemplateBean) {
        Log.e("DeviceProviderService", "updateDevice:iotCardTemplateBean :${iotCardTemplateBean.dataBundle}")
        wrapDeviceCardInfoBean(
            Flowable.just(
                IotCardTemplatePublisherWrapper(
                    IotCardTemplateActionWrapper(
                        "update",
                        iotCardTemplateBean
                    )
                )
            )
        )
    }

    @Synchronized
    private fun unregisterDevice(iotCardTemplateBean: IotCardTemplateBean) {
        Log.e("DeviceProviderService", "unregisterDevice:iotCardTemplateBean :${iotCardTemplateBean.dataBundle}")
        // Removing an unknown controlId leaves the map unchanged, but an unRegister item is still
        // sent.
        mRegisterDeviceList.remove(iotCardTemplateBean.controlId)
        wrapDeviceCardInfoBean(
            Flowable.just(
                IotCardTemplatePublisherWrapper(
                    IotCardTemplateActionWrapper(
                        "unRegister",
                        iotCardTemplateBean
                    )
                )
            )
        )
    }

    @Synchronized
    fun wrapDeviceCardInfoBean(publisher: Flowable<IotCardTemplatePublisherWrapper>) {
        // Items dropped here are not kept or retried later.
        mSubscriber?.apply {
            if (asBinder()?.isBinderAlive == true) {
                // A fresh proxy is made per item. Flowable.just emits its item only after the
                // remote side requests it.
                publisher.subscribe(SubscriberProxy(mToken, mSubscriber!!))
            }
        }

    }

    /**
     * Bundles a client action so it can travel through the handler as a single message object.
     */
    class ActionMessage(
        val mControlId: String,
        val mAction: ControlAction,
        val mCb: IControlsActionCallback
    )

    abstract fun getRegisterDevices(): List<IotCardTemplateBean>

    /**
     * Subclasses report the action's outcome through consumer as an Int.
     */
    abstract fun performControlAction(
        controlId: String,
        action: ControlAction,
        consumer: Consumer<Int>
    )

    /**
     * Adapts a reactive-streams Subscriber to the remote IControlsSubscriber, adding mToken to
     * each call.
     */
    class SubscriberProxy constructor(
        val mToken: IBinder?, val mCs: IControlsSubscriber
    ) : Subscriber<IotCardTemplatePublisherWrapper> {
        override fun onSubscribe(s: Subscription?) {
            if (s == null) {
                return
            }

            try {
                checkBindAlive {
                    // The Subscription is wrapped in a Binder stub so the remote side can call
                    // request and cancel across processes.
                    mCs.onSubscribe(mToken, SubscriptionAdapter(s))
                }
            } catch (ex: RemoteException) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    ex.rethrowAsRuntimeException()
                } else {
                    ex.printStackTrace()
                }
            }
        }

        override fun onNext(t: IotCardTemplatePublisherWrapper?) {
            checkBindAlive {
                // A null item is forwarded as is.
                mCs.onNext(mToken, t)
            }
        }

        override fun onError(t: Throwable) {
            try {
                checkBindAlive {
                    // Only the throwable's string form crosses to the remote side.
                    mCs.onError(mToken, t.toString())
                }
            } catch (ex: RemoteException) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    ex.rethrowAsRuntimeException()
                } else {
                    ex.printStackTrace()
                }
            }
        }

        override fun onComplete() {
            try {
                checkBindAlive {
                    mCs.onComplete(mToken)
                }
            } catch (ex: RemoteException) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    ex.rethrowAsRuntimeException()
                } else {
                    ex.printStackTrace()
                }
            }
        }

        /**
         * Every forward first checks that the remote binder is alive. If it is not, the call is
         * skipped and logged. Exceptions thrown by the call are logged and not rethrown.
         */
        fun checkBindAlive(method: () -> Unit) {
            try {
                if (mCs.asBinder()?.isBinderAlive == true) {
                    Log.i("DeviceProviderService", "tdk:DeviceProviderService isBinderAlive:true")
                    method.invoke()
                } else {
                    Log.e("DeviceProviderService", "tdk:DeviceProviderService checkBindAlive isBinderAlive: false")
                }
            } catch (ex: Exception) {
                Log.e("DeviceProviderService", "tdk:DeviceProviderService checkBindAlive error: $ex")
            }
        }
    }

    class SubscriptionAdapter constructor(val mSubscription: Subscription) : IControlsSubscription.Stub() {
        override fun request(n: Long) {
            // Example: request(1) releases the single item from Flowable.just, and onComplete
            // follows.
            mSubscription.request(n)
        }

        override fun cancel() {
            mSubscription.cancel()
        }
    }
}
