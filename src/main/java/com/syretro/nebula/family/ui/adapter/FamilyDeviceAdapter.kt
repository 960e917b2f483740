/*
 * Binds family-device rows and keeps each row in step with its paired device's live UI state. The
 * row's device id picks which data it tracks: battery levels, a connected count or status, or a
 * switch state read through a service-loaded Matter interface. Observers are added through
 * observeFor, which records a removal closure per view holder; onBindItem runs and drops those
 * closures before adding new ones, so a recycled row listens only for the item it now shows.
 * Switch checks run as coroutines on a main-thread scope owned by the adapter.
 */
package com.syretro.nebula.family.ui.adapter

import android.content.Context
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.syretro.nebula.R
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.device.SybenexDevice.CardDataType
import com.syretro.nebula.family.bean.FamilyDeviceBean
import com.syretro.nebula.family.databinding.AdapterItemFamilyDeviceBinding
import com.syretro.nebula.family.ui.fragment.FamilyDeviceAdapterRef
import com.syretro.nebula.family.ui.fragment.FamilyDeviceSwitchClickHandler
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.extension.getDeviceSubType
import com.syretro.nebula.librarybase.extension.getDeviceType
import com.syretro.nebula.librarybase.interfaces.matter.IMatterInfoSpi
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.librarybase.utils.PhoneUtils
import com.transsion.iot.commons.adapter.BaseDataBindingAdapter
import com.transsion.iot.commons.adapter.SampleDataBindingAdapter
import java.util.WeakHashMap
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Single-layout adapter whose rows use adapter_item_family_device and are diffed with the
 * family-device callback; the three listeners are passed into every row's binding.
 */
class FamilyDeviceAdapter(
    context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val onItemClickListener: BaseDataBindingAdapter.OnItemClickListener,
    private val onItemLongClickListener: FamilyDeviceAdapterRef,
    private val onItemSwitchClickListener: FamilyDeviceSwitchClickHandler
) : SampleDataBindingAdapter(
    context,
    R.layout.adapter_item_family_device,
    DiffConfig.getFamilyDeviceCallback()
) {

    /**
     * May be null when no implementation is found, which is why the Matter branch checks it first.
     */
    private val mIMatterInfoSpi = ServiceLoaderExt.loadFirstClass(
        IMatterInfoSpi::class.java
    )

    /**
     * Main-dispatcher scope, so the coroutines launched here can read the switch view's checked
     * state.
     */
    private val mScope = MainScope()

    /**
     * Removes the observers each holder's last bind added; run when the holder is bound again, so
     * rebinding a row does not pile up observers.
     */
    private val mHolderObserverRemovals = WeakHashMap<RecyclerView.ViewHolder, ArrayList<() -> Unit>>()

    /**
     * Observes with the adapter's lifecycle owner, not the row's, so the closure stored under the
     * holder is the only way to detach the observer when the row is rebound.
     */
    private fun <T> LiveData<T>.observeFor(holder: RecyclerView.ViewHolder, onChanged: (T) -> Unit) {
        val observer = Observer<T> { onChanged(it) }
        observe(lifecycleOwner, observer)
        mHolderObserverRemovals.getOrPut(holder) { ArrayList() }.add { removeObserver(observer) }
    }

    override fun onBindItem(
        viewBinding: ViewDataBinding?,
        data: Any?,
        holder: RecyclerView.ViewHolder
    ) {
        // The base adapter is untyped; every row of this one is a family device card.
        val binding = viewBinding as AdapterItemFamilyDeviceBinding?
        val item = data as FamilyDeviceBean?
        binding?.setDevice(item)
        binding?.setClickListener(onItemClickListener)
        binding?.setLongClickListener(onItemLongClickListener)
        binding?.setSwitchClickListener(onItemSwitchClickListener)
        binding?.lifecycleOwner = lifecycleOwner
        // Must run before any observeFor in this bind and before the early returns below;
        // otherwise an observer from the previous item would keep writing into the new item's row.
        mHolderObserverRemovals.remove(holder)?.forEach { it() }
        item?.pid?.let {
            // A pid of this type always returns at the end of this block, whatever its subtype, so
            // the MiFi, router and Matter checks below never see it.
            if (it.getDeviceType() == 0) {
                if (it.getDeviceSubType() == IDeviceManger.DEVICE_SUB_TYPE_TWS) { // TWS earbuds
                    item.pairedDevice?.uiState?.observeFor(holder) { dataMap ->
                        if (dataMap.containsKey(CardDataType.CARD_DATA_TYPE_LEFT_BATTERY_VALUE.ordinal) // 设备分左右耳电量
                            || dataMap.containsKey(CardDataType.CARD_DATA_TYPE_RIGHT_BATTERY_VALUE.ordinal)
                        ) {
                            // Left and right are checked separately, so a map holding only the
                            // left value, say 80, updates the left value and icon and leaves the
                            // right side as it was.
                            if (dataMap.containsKey(CardDataType.CARD_DATA_TYPE_LEFT_BATTERY_VALUE.ordinal)) {
                                val batteryValue =
                                    dataMap[CardDataType.CARD_DATA_TYPE_LEFT_BATTERY_VALUE.ordinal]
                                item.leftBatteryValue.set(batteryValue as Int)
                                item.leftBatteryIcon.set(
                                    PhoneUtils.getBatteryIconResId(batteryValue)
                                )
                            }
                            if (dataMap.containsKey(CardDataType.CARD_DATA_TYPE_RIGHT_BATTERY_VALUE.ordinal)) {
                                val batteryValue =
                                    dataMap[CardDataType.CARD_DATA_TYPE_RIGHT_BATTERY_VALUE.ordinal]
                                item.rightBatteryValue.set(batteryValue as Int)
                                item.rightBatteryIcon.set(
                                    PhoneUtils.getBatteryIconResId(batteryValue)
                                )
                            }
                        } else if (dataMap.containsKey(CardDataType.CARD_DATA_TYPE_BATTERY_VALUE.ordinal)) { // 设备不分左右耳电量，使用整体电量
                            val batteryValue =
                                dataMap[CardDataType.CARD_DATA_TYPE_BATTERY_VALUE.ordinal]
                            item.batteryValue.set(batteryValue as Int)
                            item.batteryIcon.set(
                                PhoneUtils.getBatteryIconResId(batteryValue)
                            )
                        }
                    }
                } else {
                    item.pairedDevice?.uiState?.observeFor(holder) { dataMap ->
                        if (dataMap.containsKey(CardDataType.CARD_DATA_TYPE_BATTERY_VALUE.ordinal)) {
                            val batteryValue =
                                dataMap[CardDataType.CARD_DATA_TYPE_BATTERY_VALUE.ordinal]
                            item.batteryValue.set(batteryValue as Int)
                            item.batteryIcon.set(
                                PhoneUtils.getBatteryIconResId(batteryValue)
                            )
                        }
                    }
                }
                // Stops here even when pairedDevice is null and nothing was observed.
                return
            }
        }

        item?.pid?.let{
            if (it.getDeviceSubType() == IDeviceManger.DEVICE_SUB_TYPE_MIFI){ // MiFi
                // The first expanded-text entry is read as the number of connected clients.
                item.pairedDevice?.uiState?.observeFor(holder){dataMap->
                    if(dataMap.containsKey(CardDataType.CARD_TYPE_EXPENDED_TEXT_FIRST.ordinal)){
                        val count = dataMap[CardDataType.CARD_TYPE_EXPENDED_TEXT_FIRST.ordinal]
                        item.connectedCount.set(count as Int)
                    }
                }
                return
            }
        }

        item?.pid?.let{
            if(it.getDeviceSubType() == IDeviceManger.DEVICE_SUB_TYPE_ROUTER){ // router
                // When an update holds both the count and the status, only the count is applied,
                // because the status is the else branch.
                item.pairedDevice?.uiState?.observeFor(holder){dataMap->
                    if(dataMap.containsKey(CardDataType.CARD_TYPE_EXPENDED_TEXT_FIRST.ordinal)){
                        val count = dataMap[CardDataType.CARD_TYPE_EXPENDED_TEXT_FIRST.ordinal]
                        LogUtil.d("FamilyDeviceAdapter connectedCount=$count")
                        item.connectedCount.set(count as Int)
                    }else if(dataMap.containsKey(CardDataType.CARD_DATA_TYPE_STATUS.ordinal)){
                        var connectState = dataMap[CardDataType.CARD_DATA_TYPE_STATUS.ordinal]
                        LogUtil.d("FamilyDeviceAdapter connectedState=$connectState")
                        // Status 1 or 3 is posted as connect state 3; any other status is posted
                        // as 4.
                        if(connectState == 1 || connectState == 3){
                            item.pairedDevice?.connectState?.postValue(3)
                        }else{
                            item.pairedDevice?.connectState?.postValue(4)
                        }
                    }
                }
                // Translates a state that was already set before this bind in the same way: 1
                // becomes 3 and 2 becomes 4. Other values are left as they are.
                if(item.pairedDevice?.connectState?.value == 1){
                    item.pairedDevice?.connectState?.postValue(3)
                }else if(item.pairedDevice?.connectState?.value == 2){
                    item.pairedDevice?.connectState?.postValue(4)
                }
                return
            }
        }
        if(mIMatterInfoSpi != null && mIMatterInfoSpi.isMatterDevice(item?.pid)){
            // Inside this listener, it is the switch View, not the item, so switchClick gets the
            // view and the device. Returning false leaves the long click unconsumed.
            binding?.deviceStateSwitch?.setOnLongClickListener {
                item?.let { device ->
                    onItemSwitchClickListener.switchClick(it, device)
                }
                return@setOnLongClickListener false
            }

            item?.pairedDevice?.connectState?.observeFor(holder){
                // INVISIBLE rather than GONE, so the row keeps its layout when the switch is
                // hidden.
                item.showSwitch.set(if(it == 1) View.VISIBLE else View.INVISIBLE)
                if(it == 1){
                    // The device's switch state is only read while the connect state is 1. Each
                    // such change launches a separate read.
                    mScope.launch {
                        val did =  DidUtil.parseDid(item.did , item.pid)
                        val currentState = mIMatterInfoSpi.getMatterDeviceSwitchState(did)
                        val viewChecked = binding?.deviceStateSwitch?.isChecked
                        LogUtil.d(
                            "currentState :" + item.switchState.get() +
                                    " , 设备当前状态: " + currentState +
                                    " , viewChecked: " + viewChecked
                        )
                        // The item is written only when the device state differs from what the
                        // view already shows. If the binding is null, viewChecked is null and
                        // never equals the result, so the state is always written.
                        if (viewChecked != currentState) {
                            item.switchState.set(currentState)
                        }
                        // Here cancel applies to this launched coroutine's own job, not to mScope.
                        cancel()
                    }
                }
            }
        }
    }
}
