/*
 * Serves as a GSLB init listener, an Rx one- and two-argument function and a future callback in
 * one class, with classId choosing the behaviour and deciding what type target is cast to. For
 * GSLB init, id 0 records an analytics event and other ids store the params text on target. For
 * future failure, id 0 closes a CaptureSession, and other ids release surfaces and drop a session
 * from its repository. Matching uses equality for id 1 and a class-instance check otherwise.
 */
package com.cloud.tupdate

import android.os.Bundle
import android.util.Log
import androidx.camera.camera2.internal.CaptureSession
import androidx.camera.camera2.internal.SynchronizedCaptureSessionBaseImpl
import androidx.camera.camera2.internal.SynchronizedCaptureSessionOpener.OpenerImpl
import androidx.camera.core.Logger
import androidx.camera.core.impl.utils.futures.FutureCallback
import androidx.lifecycle.`DispatchQueue$$ExternalSyntheticLambda0`
import com.cloud.tupdate.net.utils.LogUtil
import com.cloud.tupdate.utils.AthenaUtil
import com.transsion.athena.enatha.enatha
import com.transsion.gslb.GslbSdk
import java.util.concurrent.CancellationException
import oneid.TUpdateUtils
import router.RouterDialog
import rx.functions.Func1
import rx.functions.Func2

/**
 * Shared callback; [classId] selects which behaviour applies to [target].
 */
class TUpdateGslbCallback(
    @JvmField val target: Any?,
    @JvmField val classId: Int
) : GslbSdk.InitListener,
    Func2<Any?, Any?, Any?>,
    Func1<Any?, Any?>,
    FutureCallback<Void?> {

    /**
     * For classId 0, target must be a String handed to TUpdateUtils.getDomain; any other id
     * expects an enatha instance. A mismatched target throws ClassCastException.
     */
    override fun onInitSuccess(params: Map<*, *>) {
        when (classId) {
            0 -> {
                //gslb init统计
                val bundle = Bundle()
                bundle.putString("gslb_init_url", TUpdateUtils.getDomain(target as String, true))
                AthenaUtil.trackInNewThread(`DispatchQueue$$ExternalSyntheticLambda0`(14, bundle, "gslb_init"))
            }
            else -> {
                (target as enatha).l = params.toString()
            }
        }
    }

    /**
     * Only classId 0 reacts, and only when LogUtil.isLoggable is set; every other id ignores the
     * failure.
     */
    override fun onInitFail() {
        when (classId) {
            0 -> {
                if (LogUtil.isLoggable) {
                    // The stack trace goes to getMethodNames before createLog builds the message;
                    // the !! throws if createLog returns null.
                    LogUtil.getMethodNames(Throwable().stackTrace)
                    Log.e(LogUtil.className, LogUtil.createLog("gslb is fail")!!)
                }
            }
        }
    }

    /**
     * A successful future needs no action for any classId.
     */
    override fun onSuccess(registration: Void?) {
    }

    /**
     * classId 0 casts target to CaptureSession, and every other id casts it to
     * SynchronizedCaptureSessionBaseImpl.
     */
    override fun onFailure(running: Throwable) {
        when (classId) {
            0 -> {
                val captureSession = target as CaptureSession
                // Stopping the opener and reading mState under mSessionLock means no other holder
                // of that lock can change the state between the check and finishClose.
                synchronized(captureSession.mSessionLock) {
                    (captureSession.mSynchronizedCaptureSessionOpener.target as OpenerImpl).stop()
                    when (captureSession.mState) {
                        CaptureSession.State.OPENING,
                        CaptureSession.State.CLOSED,
                        CaptureSession.State.RELEASING -> {
                            // In OPENING, CLOSED or RELEASING, a CancellationException is dropped
                            // silently, while other errors are logged with the state before the
                            // session finishes closing. Other states do nothing beyond stopping
                            // the opener.
                            if (running !is CancellationException) {
                                Logger.w(
                                    "CaptureSession",
                                    "Opening session with fail " + captureSession.mState, running
                                )
                                captureSession.finishClose()
                            }
                        }
                        else -> {
                        }
                    }
                }
            }
            else -> {
                val impl = target as SynchronizedCaptureSessionBaseImpl

                // Releasing this session's own surfaces comes first, before any earlier sessions.
                impl.releaseDeferrableSurfaces()
                val captureSessionRepository: RouterDialog = impl.mCaptureSessionRepository
                // release the sessions ordered before this one
                for (session in captureSessionRepository.getSessionsInOrder()) {
                    // If impl is absent from the ordered list, the loop never breaks and every
                    // listed session is released.
                    if (session === impl) {
                        break
                    }
                    session.releaseDeferrableSurfaces()
                }

                //remove self mCaptureSessionRepository
                synchronized(captureSessionRepository.dialogBuilder) {
                    // Removal is synchronized on dialogBuilder, which this code uses as the lock
                    // for items.
                    captureSessionRepository.items.remove(impl)
                }
            }
        }
    }

    override fun call(o: Any?): Any? {
        // Entry point for the single-argument function; it returns the Boolean from matches.
        return matches(o)
    }

    fun matches(value: Any?): Boolean {
        // For id 1, target "a" matches "a" by equals. Any other id casts target to Class, so
        // String::class.java matches "a" but not 1, and null never matches.
        return when (classId) {
            1 -> {
                value == target
            }
            else -> {
                (target as Class<*>).isInstance(value)
            }
        }
    }
}
