/*
 * Turns a typed Matter manual pairing code into onboarding data and moves the screen state toward
 * Wi-Fi setup. One coroutine drains the intent channel, so OpenBle and OperateCode are handled one
 * at a time, in the order they arrive. A parsed code fills in or creates the shared
 * MatterUtil.mExtraEntity. If that entity already has a mac, Wi-Fi setup starts at once; otherwise
 * a BLE scan searches by discriminator. When Bluetooth is off, the discriminator waits in
 * mDiscriminatorBuff until an OpenBle intent turns Bluetooth on and scans with it.
 */
package com.syretro.nebula.devices.matter.viewModel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import chip.onboardingpayload.OnboardingPayloadParser
import com.syretro.nebula.R
import com.syretro.nebula.compose_base.utils.GlobalValue
import com.syretro.nebula.devices.matter.utils.BleUtil
import com.syretro.nebula.devices.matter.utils.LogUtil
import com.syretro.nebula.devices.matter.utils.MatterUtil
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.interfaces.matter.MatterEntity
import com.syretro.nebula.librarybase.interfaces.matter.MatterExtraEntity
import com.syretro.nebula.librarybase.utils.ToastUtil
import com.syretro.nebula.librarybase.utils.permission.BlePermissionUtil
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

class InputCodeViewModel: ViewModel() {
    /**
     * With unlimited capacity, sending an intent never suspends and never drops it.
     */
    val mChannel=Channel<InputCodeIntent>(Channel.UNLIMITED)
    /**
     * Each update copies the state and changes only the named flags, so the other flags keep their
     * values.
     */
    var mState by mutableStateOf(InputCodeState(launchWifi = false, loading = false, openBle = false, finishAndResult = false))
        private set
    /**
     * Holds the discriminator from operateCode until openBle runs. It is 0 when the parsed code
     * had no discriminator.
     */
    private var mDiscriminatorBuff=0

    init {
        viewModelScope.launch(GlobalValue.mDispatcher) {
            mChannel.consumeAsFlow().collect {
                when (it) {
                    is InputCodeIntent.OpenBle -> openBle()
                    is InputCodeIntent.OperateCode -> operateCode(it.content)
                }
            }
        }
    }

    private suspend fun openBle(){
        BlePermissionUtil.openBle()
        // The scan starts one second after the request to switch Bluetooth on.
        delay(1000)
        bleScan(mDiscriminatorBuff)
    }

    /**
     * 解析数字码
     */
    private fun operateCode(content:String){
        var matterExtraEntity:MatterExtraEntity?=null
        try {
            // A parse failure is logged and gives null. The let block is then skipped,
            // matterExtraEntity stays null, and the error toast below is shown.
            OnboardingPayloadParser().parseManualPairingCode(content)
        } catch (e: Exception) {
            LogUtil.e("content:$content unrecognized  error:$e")
            null
        }?.let {setupPayload->
            LogUtil.i("pair# setupPayload:${setupPayload.productId}")
            // An existing shared entity is updated in place, so fields such as mac are kept. A new
            // one is built and stored only when none exists.
            matterExtraEntity= MatterUtil.mExtraEntity?.apply {
                matterEntity.apply {
                    vendorId=setupPayload.vendorId
                    productId=setupPayload.productId
                    discriminator=setupPayload.discriminator
                    setupPinCode=setupPayload.setupPinCode
                }
            }?:run {
                MatterEntity(
                    vendorId=setupPayload.vendorId,
                    productId=setupPayload.productId,
                    discriminator=setupPayload.discriminator,
                    setupPinCode=setupPayload.setupPinCode,
                ).apply { productDeviceId() }.let { MatterExtraEntity(matterEntity = it) }.also { MatterUtil.mExtraEntity=it }
            }
        }
        matterExtraEntity?.also { matterExtraEntity->
            LogUtil.i("pair# matterExtraEntity:$matterExtraEntity")
            viewModelScope.launch(GlobalValue.mDispatcher) {
                if (matterExtraEntity.mac!=null){
                    mState=mState.copy(launchWifi = true)
                }else{
                    if (!BlePermissionUtil.checkBleSwitchIsOpen()){
                        // This let runs even when the discriminator is null, so openBle is still
                        // requested and the buffer falls back to 0.
                        matterExtraEntity.matterEntity.discriminator.let {
                            mState=mState.copy(openBle = true)
                            mDiscriminatorBuff=it?:0
                        }
                    }else{
                        // A null discriminator here means no scan starts and the state does not
                        // change.
                        matterExtraEntity.matterEntity.discriminator?.let { bleScan(it) }
                    }
                }
            }
        }?:run { //错误提示
            ToastUtil.showForce(CommonApplication.application,R.string.matter_input_error)
        }
    }


    /**
     * 蓝牙扫描
     */
    private suspend fun bleScan(discriminator:Int){
        mState=mState.copy(loading = true)
        // The callback resumes the suspended call with the matching entity. After 60 seconds with
        // no match, the block yields null instead.
        withTimeoutOrNull(60000L){
            suspendCancellableCoroutine<MatterExtraEntity>{ continuation->
                BleUtil.startBleScan(CommonApplication.application,discriminator, true){
                    continuation.resume(it)
                }
            }
        }.apply {
            if (this!=null){//找到了匹配的配置
                // The pin code parsed from the typed code is copied into the scan result before
                // that result replaces the shared entity.
                matterEntity.setupPinCode = MatterUtil.mExtraEntity?.matterEntity?.setupPinCode
                MatterUtil.mExtraEntity=this
                BleUtil.stopBleScan(CommonApplication.application)
                mState=mState.copy(launchWifi = true, loading = false)
            }else{//超时，未搜寻到
                BleUtil.stopBleScan(CommonApplication.application)
                // After a timeout, finishAndResult tells the screen to close, and the loading flag
                // is cleared.
                mState=mState.copy(loading = false, finishAndResult = true)
            }
        }
    }


    override fun onCleared() {
        // Stops any scan still running once the view model is no longer used.
        BleUtil.stopBleScan(CommonApplication.application)
    }
}
