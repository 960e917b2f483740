// Stand-in for the system IoT card SDK's entry point SdkInit: keeps the app's published cards and
// hands each register / update / unregister to the app's DeviceProviderService as an EventBean on
// the bus (0 register, 2 update, 1 unregister), from where it goes to the card host.
package com.transsion.iotcardsdk

import android.content.Context
import com.eightbitlab.rxbus.Bus
import com.transsion.iotcardsdk.bean.IotCardTemplateBean
import com.transsion.iotcardsdk.event.EventBean
import java.util.concurrent.ConcurrentHashMap

object SdkInit {
    /** Published cards by package name, then by controlId. */
    private val devices = ConcurrentHashMap<String, ConcurrentHashMap<String, IotCardTemplateBean>>()

    /** Card-click listeners by package name. */
    private val clickListeners = ConcurrentHashMap<String, (String) -> Unit>()

    /** Publishes the cards the provider returns for this app's package. */
    @JvmStatic
    fun initAppDevices(context: Context, provider: () -> Map<String, List<IotCardTemplateBean>>) {
        provider()[context.packageName]?.forEach { registerDevice(context, it) }
    }

    @JvmStatic
    fun registerDevice(context: Context, bean: IotCardTemplateBean) {
        devices.getOrPut(context.packageName) { ConcurrentHashMap() }[bean.controlId] = bean
        Bus.send(EventBean(0, bean))
    }

    @JvmStatic
    fun updateDevice(context: Context, bean: IotCardTemplateBean) {
        devices.getOrPut(context.packageName) { ConcurrentHashMap() }[bean.controlId] = bean
        Bus.send(EventBean(2, bean))
    }

    @JvmStatic
    fun unregisterDevice(context: Context, bean: IotCardTemplateBean) {
        devices[context.packageName]?.remove(bean.controlId)
        Bus.send(EventBean(1, bean))
    }

    /** Unregisters the cards of the list; a device with no card (a null template) has none to unregister. */
    @JvmStatic
    fun unregisterDeviceList(context: Context, beans: List<IotCardTemplateBean?>) {
        beans.filterNotNull().forEach { unregisterDevice(context, it) }
    }

    /** Sets the listener told the controlId of a card of this package that the user taps. */
    @JvmStatic
    fun clickCardSwitch(packageName: String, listener: (String) -> Unit) {
        clickListeners[packageName] = listener
    }
}
