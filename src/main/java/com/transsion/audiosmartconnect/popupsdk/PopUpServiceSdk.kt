/*
 * Sends settings requests from an app to a service in another package over Binder and reports each
 * result through a caller-supplied callback. A public request first moves off the main thread. It
 * then binds, or reuses a live binding, under a mutex, waiting up to 5 seconds for the connection.
 * Last, it sends a transaction that carries a fresh SettingCallback binder, which the service
 * calls back on. Unanswered callbacks sit in a list shared by all requests: the binding is
 * released when the last one is answered, and a disconnect fails them all. initClient must run
 * before any request, because the context is lateinit.
 */
package com.transsion.audiosmartconnect.popupsdk

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.os.IInterface
import android.os.Looper
import android.os.Parcel
import android.os.ParcelFileDescriptor
import android.os.Process
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex

/**
 * A single process-wide instance, so the binding, the service reference and the pending list are
 * shared by every caller and every thread.
 */
object PopUpServiceSdk {

    /**
     * SDK-side errors arrive with errCode 1. On a code 2 reply from the service, the code and
     * message are the ones the service wrote.
     */
    interface IServiceCallback {
        fun onSettingSuccess()
        fun onSettingFail(errCode: Int, errMsg: String)
    }

    /**
     * Reading this before initClient throws UninitializedPropertyAccessException inside whatever
     * thread or coroutine runs the request.
     */
    private lateinit var mContext: Application
    /**
     * Used both to rerun main-thread requests on IO threads and to host the connect timeout. The
     * scope is never cancelled.
     */
    private val mCoroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * initSettingService waits by joining this job. Cancelling it from onServiceConnected ends the
     * wait before the 5 seconds are up.
     */
    private var mConnectTimeOutJob: Job? = null
    /**
     * Set with the binder in onServiceConnected and cleared by unbind. When either is null or the
     * binder is dead, the next request binds again.
     */
    private var mSettingService: ITwsDialogSetting? = null
    private var mSettingServiceBinder: IBinder? = null
    private val mCallbackList = arrayListOf<SettingCallback>()
    /**
     * One shared instance, because unbindService has to receive the same connection object that
     * was passed to bindService.
     */
    private val mServiceConnection by lazy {
        AidlServiceConnection()
    }
    /**
     * Serializes connecting so that concurrent requests don't each bind. A request that waits here
     * finds the service the first one connected and skips binding.
     */
    private val lock = Mutex()

    fun initClient(application: Application) {
        Log.d("PopUpServiceSdk", "initClient")
        mContext = application
    }

    /**
     * Writes the effect list and a fresh callback into a hand-built parcel and sends it as
     * transaction code 1 on the proxy's remote binder. The outcome comes later through the
     * callback, not as a return value.
     */
    fun addTwsConfig(
        iServiceCallback: IServiceCallback,
        effect: List<String>,
    ) {
        Log.d("PopUpServiceSdk", "addTwsConfig thread:${Thread.currentThread().name}")
        if (movedOffMainThread { addTwsConfig(iServiceCallback, effect) }) return
        // Blocks the calling (worker) thread for up to 5 seconds while the service connects.
        runBlocking {
            initSettingService(mContext)
        }
        // Reached when binding was refused or no connection arrived within the 5-second wait.
        if (mSettingService == null) {
            iServiceCallback.onSettingFail(1, "mSettingService is null")
            return
        }
        // Added before transact, so a reply that arrives while transact is still running finds its
        // entry in the list.
        val settingCallback = addCallback(iServiceCallback)
        try {
            val service = mSettingService
            if (service != null) {
                // The cast holds when onServiceConnected built a Proxy. A locally found
                // implementation of another class would throw ClassCastException here, which the
                // catch below reports as a failure.
                val proxy = service as ITwsDialogSetting.Stub.Proxy
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    // Parcel layout is interface token, then arguments, then the callback binder.
                    // The token must match the descriptor the receiving side checks.
                    data.writeInterfaceToken("com.transsion.audiosmartconnect.popupsdk.ITwsDialogSetting")
                    data.writeStringList(effect)
                    data.writeStrongInterface(settingCallback)
                    // Flags 0 make this a blocking two-way call. readException rethrows an
                    // exception the service wrote into the reply, sending control to the catch.
                    proxy.mRemote.transact(1, data, reply, 0)
                    reply.readException()
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            }
        } catch (e: Exception) {
            Log.e("PopUpServiceSdk", "addTwsConfig error:$e")
            iServiceCallback.onSettingFail(1, e.toString())
            // Only drops this request's entry and does not unbind, so the binding stays until a
            // later request finishes or the service disconnects.
            removeCallback(settingCallback)
        }
    }

    /**
     * Same flow as addTwsConfig, but it writes didList and uses transaction code 2.
     */
    fun removeTwsConfig(
        iServiceCallback: IServiceCallback,
        didList: List<String>,
    ) {
        Log.d("PopUpServiceSdk", "removeTwsConfig thread:${Thread.currentThread().name}")
        if (movedOffMainThread { removeTwsConfig(iServiceCallback, didList) }) return
        runBlocking {
            initSettingService(mContext)
        }
        if (mSettingService == null) {
            iServiceCallback.onSettingFail(1, "mSettingService is null")
            return
        }
        val settingCallback = addCallback(iServiceCallback)
        try {
            val service = mSettingService
            if (service != null) {
                val proxy = service as ITwsDialogSetting.Stub.Proxy
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    data.writeInterfaceToken("com.transsion.audiosmartconnect.popupsdk.ITwsDialogSetting")
                    data.writeStringList(didList)
                    data.writeStrongInterface(settingCallback)
                    proxy.mRemote.transact(2, data, reply, 0)
                    reply.readException()
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            }
        } catch (e: Exception) {
            Log.e("PopUpServiceSdk", "removeTwsConfig error:$e")
            iServiceCallback.onSettingFail(1, e.toString())
            removeCallback(settingCallback)
        }
    }

    /**
     * Unlike the other requests, this one calls the interface's setDialogBg method instead of
     * building the parcel by hand, and it passes pfd through unchanged.
     */
    fun setDialogBg(
        iServiceCallback: IServiceCallback,
        address: String,
        fileName: String,
        pfd: ParcelFileDescriptor,
    ) {
        Log.d("PopUpServiceSdk", "setDialogBg thread:${Thread.currentThread().name}")
        if (movedOffMainThread { setDialogBg(iServiceCallback, address, fileName, pfd) }) return
        runBlocking {
            initSettingService(mContext)
        }
        if (mSettingService == null) {
            iServiceCallback.onSettingFail(1, "mSettingService is null")
            return
        }
        val settingCallback = addCallback(iServiceCallback)
        try {
            mSettingService?.setDialogBg(address, fileName, pfd, settingCallback)
        } catch (e: Exception) {
            Log.e("PopUpServiceSdk", "setDialogBg error:$e")
            iServiceCallback.onSettingFail(1, e.toString())
            removeCallback(settingCallback)
        }
    }

    /**
     * Same flow with a single address string, sent as transaction code 4.
     */
    fun removeDialogBg(
        iServiceCallback: IServiceCallback,
        address: String,
    ) {
        Log.d("PopUpServiceSdk", "removeDialogBg thread:${Thread.currentThread().name}")
        if (movedOffMainThread { removeDialogBg(iServiceCallback, address) }) return
        runBlocking {
            initSettingService(mContext)
        }
        if (mSettingService == null) {
            iServiceCallback.onSettingFail(1, "mSettingService is null")
            return
        }
        val settingCallback = addCallback(iServiceCallback)
        try {
            val service = mSettingService
            if (service != null) {
                val proxy = service as ITwsDialogSetting.Stub.Proxy
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    data.writeInterfaceToken("com.transsion.audiosmartconnect.popupsdk.ITwsDialogSetting")
                    data.writeString(address)
                    data.writeStrongInterface(settingCallback)
                    proxy.mRemote.transact(4, data, reply, 0)
                    reply.readException()
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            }
        } catch (e: Exception) {
            Log.e("PopUpServiceSdk", "removeDialogBg error:$e")
            iServiceCallback.onSettingFail(1, e.toString())
            removeCallback(settingCallback)
        }
    }

    /**
     * Sends only the interface token and the callback, as transaction code 5.
     */
    fun clearSettings(
        iServiceCallback: IServiceCallback,
    ) {
        Log.d("PopUpServiceSdk", "clearSettings thread:${Thread.currentThread().name}")
        if (movedOffMainThread { clearSettings(iServiceCallback) }) return
        runBlocking {
            initSettingService(mContext)
        }
        if (mSettingService == null) {
            iServiceCallback.onSettingFail(1, "mSettingService is null")
            return
        }
        val settingCallback = addCallback(iServiceCallback)
        try {
            val service = mSettingService
            if (service != null) {
                val proxy = service as ITwsDialogSetting.Stub.Proxy
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    data.writeInterfaceToken("com.transsion.audiosmartconnect.popupsdk.ITwsDialogSetting")
                    data.writeStrongInterface(settingCallback)
                    proxy.mRemote.transact(5, data, reply, 0)
                    reply.readException()
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            }
        } catch (e: Exception) {
            Log.e("PopUpServiceSdk", "clearSettings error:$e")
            iServiceCallback.onSettingFail(1, e.toString())
            removeCallback(settingCallback)
        }
    }

    /**
     * On the main thread, runs call on a worker instead and answers true: waiting there for the
     * connection would block onServiceConnected, which is delivered on the main thread.
     */
    private fun movedOffMainThread(call: () -> Unit): Boolean {
        if (Looper.myLooper() != Looper.getMainLooper()) return false
        mCoroutineScope.launch { call() }
        return true
    }

    @Synchronized
    private fun addCallback(callback: IServiceCallback): SettingCallback {
        // A new wrapper per request, even for a repeated IServiceCallback. Removal from the list
        // then matches by identity and drops only this request.
        val settingCallback = SettingCallback(callback)
        mCallbackList.add(settingCallback)
        return settingCallback
    }

    @Synchronized
    private fun removeCallback(callback: SettingCallback) {
        mCallbackList.remove(callback)
    }

    /** Removes an answered request and releases the binding once no request is waiting. */
    @Synchronized
    private fun finishCallback(callback: SettingCallback) {
        mCallbackList.remove(callback)
        if (mCallbackList.isEmpty()) unbind()
    }

    @Synchronized
    private fun clearCallback() {
        Log.e("PopUpServiceSdk", "clearCallback")
        mCallbackList.forEach {
            it.iServiceCallback.onSettingFail(1, "service disconnect")
        }
        mCallbackList.clear()
    }

    /**
     * Binds when the service or binder is missing or the binder is dead, and otherwise returns at
     * once. For example, the first call finds both null, binds and waits; a later call with a live
     * binder skips straight to the return.
     */
    private suspend fun initSettingService(
        application: Application,
    ): ITwsDialogSetting? {
        lock.lock()
        try {
            Log.w("PopUpServiceSdk", "initSettingService in lock")
            if (mSettingService == null || mSettingServiceBinder == null || mSettingServiceBinder?.isBinderAlive != true) {
                Log.d(
                    "PopUpServiceSdk",
                    "initSettingService start bind service,isBinderAlive:${mSettingServiceBinder?.isBinderAlive},mSettingService:$mSettingService"
                )
                val intent = Intent()
                intent.setPackage("com.transsion.audiosmartconnect")
                intent.action = "com.transsion.audiosmartconnect.popup.controller"

                // From Android R onward it binds as the current process's user. Earlier versions
                // use plain bindService.
                val bind = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    application.bindServiceAsUser(
                        intent,
                        mServiceConnection,
                        Context.BIND_AUTO_CREATE,
                        Process.myUserHandle()
                    )
                } else {
                    application.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE)
                }
                Log.w("PopUpServiceSdk", "initSettingService canBindService:$bind")
                // true only means the bind request was accepted. onServiceConnected arrives later
                // on the main thread, which is why requests leave the main thread first.
                if (bind) {
                    // Wait for onServiceConnected, which cancels this job, or give up after 5 seconds
                    mConnectTimeOutJob?.cancel()
                    mConnectTimeOutJob = mCoroutineScope.launch {
                        delay(5000)
                        Log.w("PopUpServiceSdk", "initSettingService connectAidl time out")
                    }
                    // Returns normally either after 5000 ms or as soon as the job is cancelled.
                    // Both cases then read whatever mSettingService holds.
                    mConnectTimeOutJob?.join()
                } else {
                    Log.e("PopUpServiceSdk", "initSettingService can not bind service")
                }
            } else {
                Log.d("PopUpServiceSdk", "initSettingService mSettingService is connected")
            }
            Log.w("PopUpServiceSdk", "initSettingService out lock")
            // Callers ignore this return value and read mSettingService themselves. After a
            // timeout or a refused bind the field is still null.
            return mSettingService
        } finally {
            lock.unlock()
        }
    }


    /**
     * Called when the last pending request is answered and on disconnect. The catch absorbs the
     * exception unbindService throws for a connection that is no longer registered, such as a
     * second unbind.
     */
    private fun unbind() {
        try {
            mContext.unbindService(mServiceConnection)
            Log.e("PopUpServiceSdk", "unbindService success")
        } catch (e: Exception) {
            Log.e("PopUpServiceSdk", "unbindService error:$e")
        }
        // Cleared even if unbinding failed, so the next request always starts a fresh bind.
        mSettingService = null
        mSettingServiceBinder = null
    }

    /**
     * Framework callbacks for the binding, delivered on the main thread.
     */
    class AidlServiceConnection : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName?, iBinder: IBinder?) {
            if (iBinder != null) {
                Log.d("PopUpServiceSdk", "onServiceConnected")
                // Uses the local implementation when the service runs in this process. Otherwise
                // it wraps the binder in a Proxy whose mRemote carries the transactions.
                var serviceIpc: ITwsDialogSetting = iBinder.queryLocalInterface(
                    "com.transsion.audiosmartconnect.popupsdk.ITwsDialogSetting"
                ) as? ITwsDialogSetting ?: ITwsDialogSetting.Stub.Proxy().also { it.mRemote = iBinder }
                mSettingService = serviceIpc
                mSettingServiceBinder = iBinder
                // Cancelled only once the service is set, as the waiting caller reads it next.
                mConnectTimeOutJob?.cancel()
            } else {
                Log.w("PopUpServiceSdk", "onServiceConnected fail iBinder is null")
            }
        }

        override fun onServiceDisconnected(componentName: ComponentName?) {
            Log.e("PopUpServiceSdk", "onServiceDisconnected componentName:$componentName")
            // Drops the binding before failing the pending requests, so a request those callbacks
            // issue rebinds.
            unbind()
            clearCallback()
        }

        override fun onBindingDied(name: ComponentName?) {
            super.onBindingDied(name)
            Log.e("PopUpServiceSdk", "onBindingDied componentName:$name")
            unbind()
            clearCallback()
        }
    }

    /**
     * The binder handed to the service with each request. Transaction 1 reports success, and
     * transaction 2 reports failure with an int code and a string.
     */
    class SettingCallback(val iServiceCallback: IServiceCallback) : Binder(), IInterface {
        init {
            attachInterface(this, "com.transsion.audiosmartconnect.popupsdk.ISettingCallback")
        }

        override fun asBinder(): IBinder {
            return this
        }

        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            // Every user transaction code must carry the callback's interface token
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface("com.transsion.audiosmartconnect.popupsdk.ISettingCallback")
            }
            return when (code) {
                IBinder.INTERFACE_TRANSACTION -> {
                    reply?.writeString("com.transsion.audiosmartconnect.popupsdk.ISettingCallback")
                    true
                }

                // Success. The binding is released once no request is waiting, so the next
                // request binds anew.
                1 -> {
                    iServiceCallback.onSettingSuccess()
                    finishCallback(this)
                    reply?.writeNoException()
                    true
                }

                2 -> {
                    // Reads the int before the string, in the order the service writes them. A
                    // null message becomes an empty string.
                    iServiceCallback.onSettingFail(data.readInt(), data.readString() ?: "")
                    finishCallback(this)
                    reply?.writeNoException()
                    true
                }

                else -> {
                    // Other codes fall through to the Binder base class, which answers false for
                    // codes it does not recognise.
                    super.onTransact(code, data, reply, flags)
                }
            }
        }
    }
}
