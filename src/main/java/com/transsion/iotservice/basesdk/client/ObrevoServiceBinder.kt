/*
 * Binds to a remote AIDL service by fixed package and action on an IO coroutine, then hands the
 * result to the complete callback along with a release lambda. A 5000 ms timeout job reports null
 * if no connection arrives first. onServiceConnected cancels that job and delivers the stub
 * interface. serviceConnection tracks the current attempt, so callbacks from replaced connections
 * are ignored. Callers must invoke the release lambda to unbind.
 */
package com.transsion.iotservice.basesdk.client

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import com.transsion.iotservice.basesdk.aidl.service.IObrevoBaseService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ObrevoServiceBinder(
    private val context: Context,
    private val complete: (service: IObrevoBaseService?, complete: () -> Unit) -> Unit,
) {
    private val TAG = "ObrevoServiceBinder"

    /**
     * Callbacks compare against this by identity; release paths set it to null so a later release
     * finds nothing to unbind.
     */
    private var serviceConnection: AidlServiceConnection? = null
    /**
     * Still active while a bind attempt waits for its connection or its timeout.
     */
    private var mConnectTimeOutJob: Job? = null

    fun binderService() {
        // An active job means the earlier attempt is still pending, so its connection is unbound
        // before it is replaced.
        if (mConnectTimeOutJob?.isActive == true) {
            val previous = serviceConnection
            if (previous != null) {
                try {
                    context.unbindService(previous)
                } catch (e: Exception) {
                }
            }
        }
        // Prevents the old timeout from reporting null during the new attempt; this is a no-op if
        // the job already finished.
        mConnectTimeOutJob?.cancel()
        val connection = AidlServiceConnection()
        // Stored before binding so that the identity check in onServiceConnected accepts this
        // connection.
        serviceConnection = connection
        mConnectTimeOutJob = CoroutineScope(Dispatchers.IO).launch {
            Log.d(TAG, "binderService start ")

            val intent = Intent()
            intent.setPackage("com.transsion.iotservice")
            intent.action = "com.transsion.iotservice.baseservice"

            // bindService can throw, for example a SecurityException; a throw is handled the same
            // as a false result.
            val bindResult = try {
                context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
            } catch (ex: Exception) {
                Log.w(TAG, "binderService fail :$ex")
                false
            }

            Log.w(TAG, "binderService canBindService:$bindResult")
            if (!bindResult) {
                Log.e(TAG, "binderService can not bind service")
                // Nothing was bound, but the connection must still be released.
                try {
                    context.unbindService(connection)
                } catch (e: Exception) {
                }
                // Reports failure with a no-op release, since nothing stays bound.
                complete(null){}
                return@launch
            }

            // onServiceConnected cancels this delay; if 5000 ms pass first, the caller gets null.
            delay(5000)
            Log.w(TAG, "binderService connectAidl time out")
            // The release lambda reads serviceConnection when it is invoked, not when it is
            // created.
            complete(null) {
                Log.d(TAG, "invoke time out")
                val conn = serviceConnection
                if (conn != null) {
                    Log.w(TAG, "unBindService ")
                    try {
                        context.unbindService(conn)
                    } catch (e: Exception) {
                    }
                }
                serviceConnection = null
            }
        }
    }

    /**
     * Inner class so the callbacks can read and clear the binder's serviceConnection.
     */
    private inner class AidlServiceConnection : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder?) {
            // Ignores callbacks from a connection that a later binderService call replaced.
            if (this !== serviceConnection) return
            if(iBinder != null) {
                Log.d(TAG, "onServiceConnected")
                // Cancelling the timeout stops a null result from following a successful
                // connection.
                mConnectTimeOutJob?.cancel()
                CoroutineScope(Dispatchers.IO).launch {
                    // asInterface returns a local implementation or a proxy wrapping the remote
                    // binder.
                    val binderImpl = IObrevoBaseService.Stub.asInterface(iBinder)

                    complete(binderImpl) {
                        Log.d(TAG, "invoke complete")
                        val conn = serviceConnection
                        if (conn != null) {
                            Log.w(TAG, "unBindService ")
                            try {
                                context.unbindService(conn)
                            } catch (e: Exception) {
                            }
                        }
                        serviceConnection = null
                    }
                }
            }else {
                // The timeout keeps running here, so the caller eventually receives null.
                Log.w(TAG, "onServiceConnected fail iBinder is null")
            }
        }

        /**
         * Only logs; the binding stays registered, so Android can reconnect it when the service
         * restarts.
         */
        override fun onServiceDisconnected(componentName: ComponentName) {
            Log.e(TAG, "onServiceDisconnected componentName:$componentName")
        }

        /**
         * The binding cannot recover, so whichever connection is current gets unbound and cleared.
         */
        override fun onBindingDied(componentName: ComponentName) {
            super.onBindingDied(componentName)
            Log.e(TAG, "onBindingDied componentName:$componentName")
            val conn = serviceConnection
            if (conn != null) {
                Log.w(TAG, "unBindService ")
                try {
                    context.unbindService(conn)
                } catch (e: Exception) {
                }
            }
            serviceConnection = null
        }
    }
}
