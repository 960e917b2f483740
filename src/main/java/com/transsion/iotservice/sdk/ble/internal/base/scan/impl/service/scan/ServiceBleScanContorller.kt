/*
 * Runs BLE scans for service clients and watches each client package's binder so that its
 * registration can be cleaned up when the client process dies. startScan creates the scan use case
 * lazily, turns each raw result into a TwsProtocolScanResult and hands it to dispatchResult.
 * Registration accepts only BleScanServiceAidlCallback. For each package it links a
 * ScanDeathRecipient to the callback's binder and keeps one recipient and one callback, both
 * guarded by the use case lock. Unregistration and release undo those links, and release also
 * drops the use case that holds the maps.
 */
package com.transsion.iotservice.sdk.ble.internal.base.scan.impl.service.scan

import android.bluetooth.le.ScanSettings
import android.content.Context
import android.util.Log

import com.transsion.iotservice.sdk.ble.internal.ability.scan.KolunBleBleScanUseCase
import com.transsion.iotservice.sdk.ble.internal.base.scan.BaseBleScanController
import com.transsion.iotservice.sdk.ble.internal.base.scan.IBleScanCallback
import com.transsion.iotservice.sdk.ble.internal.base.scan.impl.service.death.ScanDeathRecipient
import com.transsion.iotservice.sdk.ble.internal.base.scan.impl.service.death.usecase.DeathRecipientUseCase
import com.transsion.iotservice.sdk.ble.internal.base.scan.impl.system.TwsProtocolScanResult

class ServiceBleScanContorller(context: Context) : BaseBleScanController(context) {
    private var mScanUseCase: KolunBleBleScanUseCase? = null
    private var mDispatchScanResultUseCase: DeathRecipientUseCase? = null
    override fun release() {
        super.release()
        mScanUseCase?.release()
        mDispatchScanResultUseCase?.let { useCase ->
            synchronized(useCase.mLock) {
                // Snapshot the recipients before clearing so they can still be unlinked
                val recipients = ArrayList<ScanDeathRecipient>()
                @Suppress("UNCHECKED_CAST")
                recipients.addAll(useCase.mDeathRecipientMap.values as Collection<ScanDeathRecipient>)
                useCase.mDeathRecipientMap.clear()
                for (recipient in recipients) {
                    recipient.unlinkToDeath()
                }
            }
        }
        // Setting this to null makes the next registerScanCallback build a fresh use case whose
        // maps start empty.
        mDispatchScanResultUseCase = null
    }

    override fun startScan(filters: List<*>?, settings: ScanSettings?) {
        Log.d(TAG,"startScan Thread:${Thread.currentThread().name}|${Thread.currentThread().id} ")
        if (mScanUseCase == null){
            // Created on the first scan and reused by every later startScan and stopScan call.
            mScanUseCase = KolunBleBleScanUseCase(mContext, 0)
        }
        mScanUseCase?.startScan(filters, settings) { result, twsScanResult ->
            Log.w(TAG,"scanresult:${result.device.address} Thread:${Thread.currentThread().name}|${Thread.currentThread().id} ")
            // When buildTwsScanResult returns record data, the result is wrapped with callback
            // type 0. When it returns null, the result is only logged and is never dispatched.
            val protocolScanResult = buildTwsScanResult(result, twsScanResult)?.let { recordData->
                return@let TwsProtocolScanResult(0,result, recordData)
            } ?: run {
                Log.w(TAG,"buildTwsScanResult is null Thread:${Thread.currentThread().name}|${Thread.currentThread().id} ")
                return@run null
            }
            protocolScanResult?.apply {
                dispatchResult(this)
            }
        }
    }

    override fun stopScan() {
        // Does nothing if no scan has been started, because the use case is still null then.
        mScanUseCase?.stopScan()
    }

    override fun registerScanCallback(iBleScanCallback: IBleScanCallback) {
        // Locking on the controller makes concurrent first registrations create only one use case.
        synchronized(this) {
            if (mDispatchScanResultUseCase == null){
                mDispatchScanResultUseCase = DeathRecipientUseCase(this)
            }
        }
        // Other callback types are told of the failure through onScanFail and are not passed to
        // the base class.
        if (iBleScanCallback is BleScanServiceAidlCallback){
            mDispatchScanResultUseCase?.let { useCase ->
                val callingPackage = iBleScanCallback.mPackageName
                val scanCallback = iBleScanCallback.mScanCallback
                synchronized(useCase.mLock) {
                    Log.d("DeathRecipientUseCase", "registerScanCallback callingPackage:$callingPackage")
                    // Watch the caller's latest binder so its scan is cleaned up when it dies
                    val recipient = ScanDeathRecipient(useCase.mBleScanController, callingPackage, scanCallback)
                    // The new recipient is linked before the old one is removed. If linkToDeath
                    // throws because the binder is already dead, the maps keep their previous
                    // entries for this package.
                    scanCallback.asBinder().linkToDeath(recipient, 0)
                    (useCase.mDeathRecipientMap.remove(callingPackage) as? ScanDeathRecipient)?.unlinkToDeath()
                    useCase.mDeathRecipientMap[callingPackage] = recipient
                    // Overwritten on every call, so the map holds the latest callback per package
                    // together with the death recipient linked to it.
                    useCase.mScanCallbackMap[callingPackage] = scanCallback
                }
            }
            // Base class registration runs outside the use case lock, after both maps have been
            // updated.
            super.registerScanCallback(iBleScanCallback)
        } else{
            iBleScanCallback.onScanFail("iBleScanCallback is not BleScanServiceAidlCallback")
            Log.w(TAG,"registerScanCallback iBleScanCallback is not BleScanServiceAidlCallback Thread:${Thread.currentThread().name}|${Thread.currentThread().id} ")
        }
    }

    override fun unregisterScanCallback(iBleScanCallback: IBleScanCallback) {
        if (iBleScanCallback is BleScanServiceAidlCallback){
            mDispatchScanResultUseCase?.let { useCase ->
                val callingPackage = iBleScanCallback.mPackageName
                synchronized(useCase.mLock) {
                    Log.w("DeathRecipientUseCase", "unregisterScanCallback callingPackage:$callingPackage")
                    @Suppress("UNCHECKED_CAST")
                    val iterator = (useCase.mScanCallbackMap as MutableMap<String, Any?>).entries.iterator()
                    while (iterator.hasNext()) {
                        val entry = iterator.next()
                        if (entry.key == callingPackage) {
                            // The same package's death recipient is also removed and unlinked, so
                            // a later death of that binder no longer triggers cleanup.
                            iterator.remove()
                            (useCase.mDeathRecipientMap.remove(entry.key) as? ScanDeathRecipient)?.unlinkToDeath()
                            Log.w("DeathRecipientUseCase", "remove ScanCallback callingPackage:$callingPackage")
                        }
                    }
                }
            }
            // The base class is unregistered even when no use case has been created yet.
            super.unregisterScanCallback(iBleScanCallback)
        } else{
            // Unlike registration, a non-matching callback here is only logged and receives no
            // onScanFail call.
            Log.w(TAG,"unregisterScanCallback iBleScanCallback is not BleScanServiceAidlCallback Thread:${Thread.currentThread().name}|${Thread.currentThread().id} ")
        }
    }
}
