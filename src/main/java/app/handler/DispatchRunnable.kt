/*
 * Runs one of many small tasks chosen by classId, each reading its inputs from the untyped arg0
 * and arg1, so one Runnable type carries Bluetooth error handling, a cached country-list load and
 * save, and many camera, surface and LiveData callbacks. Each branch first casts both arguments to
 * the types it needs, so a caller must pair a classId with arguments of exactly those types or the
 * cast throws. Branches 1 and 2 share a cache file under the context's cacheDir named after a
 * language plus ".txt": 2 writes it as Gson JSON and 1 reads it back. Branch 24 keeps its running
 * future chain in observer.preCountry and the flag mIsUserExperienceOn, which its closing path
 * uses to cancel that chain. Any classId without its own branch falls to the last one.
 */
package app.handler

import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.camera2.TotalCaptureResult
import android.text.TextUtils
import android.util.Log
import android.view.Surface
import androidx.camera.camera2.internal.Camera2CameraControlImpl
import androidx.camera.camera2.internal.`Camera2CameraControlImpl$$ExternalSyntheticLambda1`
import androidx.camera.camera2.internal.Camera2CameraControlImpl.CaptureResultListener
import androidx.camera.camera2.internal.Camera2CameraImpl
import androidx.camera.camera2.internal.CameraBurstCaptureCallback
import androidx.camera.core.AutoValue_SurfaceOutput_Event
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Logger
import androidx.camera.core.MetadataImageReader
import androidx.camera.core.Preview
import androidx.camera.core.SafeCloseImageReaderProxy
import androidx.camera.core.SurfaceOutput
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.imagecapture.`CaptureNode$$ExternalSyntheticLambda1`
import androidx.camera.core.imagecapture.RequestWithCallback
import androidx.camera.core.imagecapture.TakePictureManager
import androidx.camera.core.impl.CameraCaptureCallback
import androidx.camera.core.impl.CameraCaptureFailure
import androidx.camera.core.impl.CameraCaptureResult
import androidx.camera.core.impl.CameraInfoInternal
import androidx.camera.core.impl.CameraInternal
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.LiveDataObservable
import androidx.camera.core.impl.SessionConfig
import androidx.camera.core.impl.utils.futures.FutureChain
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.core.impl.utils.futures.`Futures$1`
import androidx.camera.core.processing.AutoValue_DefaultSurfaceProcessor_PendingSnapshot
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.camera.core.processing.`DefaultSurfaceProcessor$$ExternalSyntheticLambda0`
import androidx.camera.core.processing.OpenGlRenderer
import androidx.camera.core.processing.SurfaceOutputImpl
import androidx.camera.view.`PreviewStreamStateObserver$$ExternalSyntheticLambda0`
import androidx.camera.view.PreviewView
import androidx.camera.view.`PreviewView$1`
import androidx.camera.view.`PreviewView$1$$ExternalSyntheticLambda0`
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.util.Consumer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.common.util.concurrent.ListenableFuture
import com.google.gson.Gson
import com.google.mlkit.common.sdkinternal.zzm
import com.syretro.nebula.R
import com.transsion.xuanniao.account.model.data.CountryData
import com.transsion.xuanniao.account.model.data.CountryListReq
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.RandomAccessFile
import java.util.concurrent.atomic.AtomicReference
import okhttp3.internal.`Util$$ExternalSyntheticLambda0`
import org.beldetec.android.ota.utils.WuQiLog
import callback.DispatchFutureCallback
import account.network.ApiCallback
import account.webview.ScopeFunction
import app.auth.result.SdkConstants
import ElraLio.ColorEvaluator
import futures.FutureAdapter
import mifi.callback.ProxyHolder

/**
 * Holds no state besides the three constructor values, so each run repeats the same work on the
 * same arguments; arg0 and arg1 may be null only where a branch casts to a nullable type (2, 14,
 * 22) or ignores the value (arg1 in 12).
 */
class DispatchRunnable(private val classId:Int,private val arg0:Any?,private val arg1:Any?):Runnable {


    override fun run() {
        when(classId){
            0->{
                // The manager is reached through the socket's listener; when the manager has no
                // device, the safe call yields null, so the branch goes on only if the socket
                // address is null too.
                arg0 as ClassicBluetoothSocket
                arg1 as Exception
                val mBluetoothDevice = arg0.listener.manager.bluetoothDevice
                val mAddress: String? = arg0.address
                if (mAddress == mBluetoothDevice?.address) {
                    WuQiLog.logI(
                        arg0.listener.manager.TAG, "--蓝牙连接IO错误--",
                        arg0.address,
                        arg1
                    )
                    // Status 0 is reported for the manager's own device only when the failing
                    // socket belongs to that device, so errors on other sockets do not touch it
                    // here.
                    arg0.listener.manager.onBtDeviceConnection(arg0.listener.manager.bluetoothDevice, 0)
                }
            }
            1->{
                arg0 as Context
                arg1 as ApiCallback
                val countryListReq = CountryListReq()
                countryListReq.appId = SdkConstants.DEFAULT_CONFIG.appId
                // This resource string sets both the request language and the cache file name, so
                // it must equal the language branch 2 takes from the first country when saving, or
                // the saved file is never found.
                countryListReq.language = arg0.resources.getString(R.string.xn_language)

                var countryData: CountryData? = null
                val filePath =
                    arg0.cacheDir.absolutePath + "/" + countryListReq.language + ".txt"
                val stringBuilder = StringBuilder()
                val file = File(filePath)
                if (file.isDirectory()) {
                    Log.d("com.palm.id.log", filePath + ",The File doesn't not exist.")
                } else {
                    try {
                        // A missing file makes FileInputStream throw FileNotFoundException, which
                        // is logged, leaving the builder empty so the default data below is used.
                        val inputStream: InputStream = FileInputStream(file)
                        val inputStreamReader = InputStreamReader(inputStream)
                        val bufferedReader = BufferedReader(inputStreamReader)
                        var line: String? = ""
                        // readLine drops line endings, so lines are joined without separators;
                        // JSON saved by branch 2 comes from Gson.toJson as a single line and reads
                        // back unchanged.
                        while (bufferedReader.readLine().also({ line = it }) != null) {
                            stringBuilder.append(line)
                        }
                        inputStream.close()
                    } catch (e: FileNotFoundException) {
                        Log.d("com.palm.id.log", filePath + ",The File doesn't not exist.")
                    } catch (e: IOException) {
                        Log.d("com.palm.id.log", e.message)
                    }
                }
                val content = stringBuilder.toString()
                // Empty content, from a missing or empty file, falls back to
                // CountryData.makeCountryData and returns at once without parsing.
                if (TextUtils.isEmpty(content)) {
                    countryData = CountryData.makeCountryData(arg0)

                    arg1.onResult(countryData)
                    return
                }
                try {
                    // Malformed JSON throws inside this try and ends in onFailure with two nulls
                    // instead of onResult.
                    countryData = Gson().fromJson(content, CountryData::class.java)
                    for (country in countryData.countries) {
                        // Every selection flag is cleared, so the list is returned with no entry
                        // selected whatever was saved.
                        country.isSelected = false
                    }
                    arg1.onResult(countryData)
                    return
                } catch (e: Exception) {
                    arg1.onFailure(null, null)
                }
            }

            2->{
                arg0 as CountryData?
                arg1 as Context
                // Nothing is saved when the data is null or has no countries, since the file name
                // needs the first country's language; e.g. a list whose first country has language
                // "en" is written to cacheDir/en.txt.
                if(arg0 != null&&!arg0.countries.isNullOrEmpty()){
                    val gson = Gson()
                    val filePath = arg1.cacheDir.absolutePath
                    val jsonString = gson.toJson(arg0)
                    val fileName = arg0.countries[0].language + ".txt"
                    // 创建文件夹
                    try {
                        val file = File(filePath)
                        if (!file.exists()) {
                            file.mkdir()
                        }
                    } catch (e: Exception) {
                        Log.d("com.palm.id.log", "" + e)
                    }

                    // 创建文件
                    try {
                        val fileNameTemp = filePath + "/" + fileName
                        val fileTemp = File(fileNameTemp)
                        if (!fileTemp.exists()) {
                            fileTemp.createNewFile()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // 写入文件
                    val fileWriteName = "$filePath/$fileName"
                    val rf: RandomAccessFile?
                    try {
                        val file = File(fileWriteName)
                        if (!file.exists()) {
                            // The parent is the cacheDir path, so mkdirs recreates it here as well
                            // if the folder step above failed.
                            file.getParentFile().mkdirs()
                            file.createNewFile()
                        }
                        // Mode "rwd" makes each update to the file content go to storage
                        // synchronously.
                        rf = RandomAccessFile(file, "rwd")
                        // Truncating first keeps no stale bytes: writing a 300-byte string over a
                        // 500-byte file without it would leave bytes 300 to 499 behind and break
                        // parsing in branch 1.
                        rf.setLength(0)
                        rf.write(jsonString.toByteArray())
                        rf.close()
                    } catch (e: Exception) {
                        Log.d("com.palm.id.log", "Error on write File:$e")
                    }
                }
            }
            3->{
                arg0 as zzm
                arg1 as Runnable
                arg0.run {
                    try {
                        // scheduleNext sits in finally, so it is called whether arg1 returns
                        // normally or throws, and any exception still propagates after it.
                        arg1.run()
                    }finally {
                        arg0.scheduleNext()
                    }
                }
            }
            4->{
                arg0 as Camera2CameraControlImpl
                arg1 as CallbackToFutureAdapter.Completer<Boolean>
                // The session config is updated synchronously first; the id it returns goes to the
                // lambda that builds the future passed, together with completer arg1, to
                // Futures.propagateTransform.
                val sessionUpdateId = arg0.updateSessionConfigSynchronous()
                Futures.propagateTransform(
                    true,
                    FutureAdapter.getFuture(
                        `Camera2CameraControlImpl$$ExternalSyntheticLambda1`(arg0, sessionUpdateId)
                    ), arg1, ColorEvaluator.directExecutor()
                )
            }
            5->{
                arg0 as Camera2CameraControlImpl
                arg1 as CameraCaptureCallback
                // The callback is removed from both the set and the map held by this object, so
                // the two keep the same members; removing an absent callback changes neither.
                val set = arg0.mCameraCaptureCallbackSet
                (set.`val$completer` as MutableSet<Any?>).remove(arg1)
                (set.`this$0` as MutableMap<Any?, Any?>).remove(arg1)
            }
            6->{
                arg0 as CameraCaptureCallback
                arg1 as CameraCaptureResult
                // The result is forwarded on whatever thread runs this task.
                arg0.onCaptureCompleted(arg1)
            }

            7->{
                arg0 as CameraCaptureCallback
                arg1 as CameraCaptureFailure
                // The failure is forwarded on whatever thread runs this task.
                arg0.onCaptureFailed(arg1)
            }
            8->{
                arg0 as CameraBurstCaptureCallback
                arg1 as TotalCaptureResult
                val expiredSet: MutableSet<CaptureResultListener> =
                    HashSet<CaptureResultListener>()
                val callbacks = arg0.mCallbackMap as MutableSet<CaptureResultListener>
                // Listeners returning true are collected and removed only after the loop, because
                // removing from the set while iterating could throw
                // ConcurrentModificationException; e.g. with three listeners where only the second
                // returns true, the first and third stay for the next result.
                for (listener in callbacks) {
                    if (listener.onCaptureResult(arg1)) {
                        expiredSet.add(listener)
                    }
                }
                if (!expiredSet.isEmpty()) {
                    callbacks.removeAll(expiredSet)
                }
            }
            9->{
                arg0 as Camera2CameraImpl
                arg1 as CallbackToFutureAdapter.Completer<Boolean>
                val session = arg0.mMeteringRepeatingSession
                // With no metering repeating session the answer is false; otherwise it is whether
                // that session's use case id is attached.
                if (session == null) {
                    arg1.set(false)
                } else {
                    val id = Camera2CameraImpl.getMeteringRepeatingId(session)
                    arg1.set(
                        arg0.mUseCaseAttachState.isUseCaseAttached(id)
                    )
                }
            }
            10->{
                arg0 as Surface
                arg1 as SurfaceTexture
                // Both objects are released here and must not be used afterwards.
                arg0.release()
                arg1.release()
            }
            11->{
                arg0 as Camera2CameraImpl
                arg1 as String
                arg0.debugLog("Use case $arg1 INACTIVE", null)
                // The use case is marked inactive before the capture session config is updated, so
                // the update already sees the new state.
                arg0.mUseCaseAttachState.setUseCaseInactive(arg1)
                arg0.updateCaptureSessionConfig()
            }
            12->{
                arg0 as SessionConfig.ErrorListener
                val error = SessionConfig.SessionError.SESSION_ERROR_SURFACE_NEEDS_RESET
                // The listener's onError is called with no arguments.
                arg0.onError()
            }
            13->{
                arg0 as ProxyHolder
                arg1 as ImageReaderProxy.OnImageAvailableListener
                // The listener is called with arg0 as the reader whose image is available.
                arg1.onImageAvailable(arg0)
            }
            14->{
                arg0 as SafeCloseImageReaderProxy
                arg1 as SafeCloseImageReaderProxy?
                val config =ImageAnalysis.DEFAULT_CONFIG
                // arg0 is always closed; arg1 is closed only when non-null.
                arg0.safeClose()
                arg1?.safeClose()
            }
            15->{
                arg0 as MetadataImageReader
                arg1 as ImageReaderProxy.OnImageAvailableListener
                // The listener is called with the metadata reader arg0 as its reader.
                arg1.onImageAvailable(arg0)
            }
            16->{
                arg0 as Preview.SurfaceProvider
                arg1 as SurfaceRequest
                val config =Preview.DEFAULT_CONFIG
                // The surface request goes straight to the provider on the thread running this
                // task.
                arg0.onSurfaceRequested(arg1)
            }
            20->{
                null!!
            }
            21->{
                arg0 as TakePictureManager
                arg1 as RequestWithCallback
                arg0.mIncompleteRequests.apply {
                    // The request is dropped from the manager's incomplete requests.
                    remove(arg1)
                }
            }
            22->{
                arg0 as DeferrableSurface
                arg1 as String?
                val fromThrowable = DeferrableSurface.SIZE_UNDEFINED
                try {
                    // get() blocks this thread until the termination future finishes; TOTAL_COUNT
                    // is decremented and the counts printed only when it succeeds.
                    arg0.mTerminationFuture.get()
                    arg0.printGlobalDebugCounts(
                        DeferrableSurface.TOTAL_COUNT.decrementAndGet(), DeferrableSurface.USED_COUNT.get(), "Surface terminated"
                    )
                } catch (tne: Exception) {
                    // Any failure of get, including interruption or a failed future, logs arg1 as
                    // the stack trace text and then throws an IllegalArgumentException wrapping
                    // the cause.
                    Logger.e("DeferrableSurface", "Unexpected surface termination for $arg0\nStack Trace:\n$arg1")
                    // mLock is held while mClosed and mUseCount are read for the message, so both
                    // values are read under the same lock.
                    synchronized(arg0
                        .mLock
                    ) {
                        throw(
                            java.lang.IllegalArgumentException(
                                String.format(
                                    "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                                    arg0,arg0
                                        .mClosed, arg0
                                        .mUseCount
                                ), tne
                            )
                        )
                    }
                }
            }
            23->{
                arg0 as ScopeFunction
                // The adapter arg1 is detached from arg0's LiveData after that is cast to
                // MutableLiveData.
                arg1 as LiveDataObservable.LiveDataObserverAdapter<*>
                (arg0.liveData as MutableLiveData<*>).removeObserver(arg1)
            }

            24->{
                arg0 as LiveDataObservable.LiveDataObserverAdapter<*>
                arg1 as LiveDataObservable.Result<*>
                // An adapter no longer active drops the update, so results arriving after it was
                // turned off change nothing.
                if (!arg0.mActive.get()) {
                    return
                }
                val observer = arg0.mObserver
                // A null value matches neither state group below and leaves everything unchanged.
                val context = arg1.mValue as CameraInternal.State?
                if (context == CameraInternal.State.CLOSING ||
                    context == CameraInternal.State.CLOSED ||
                    context == CameraInternal.State.RELEASING ||
                    context == CameraInternal.State.RELEASED) {
                    // Closing or released states reset the stream to IDLE and, if a start chain is
                    // running, cancel it without interrupting and forget it, so the next open
                    // state starts a fresh chain.
                    observer.updatePreviewStreamState(PreviewView.StreamState.IDLE)
                    if (observer.mIsUserExperienceOn) {
                        observer.mIsUserExperienceOn = false
                        // Cancel the pending future if any.
                        val preamble: ListenableFuture<*>? = observer.preCountry as ListenableFuture<*>?
                        if (preamble != null) {
                            preamble.cancel(false)
                            observer.preCountry = null
                        }
                    }
                    return
                }

                // Open states start the chain only while the flag is off; e.g. OPENING then OPEN
                // starts one chain on OPENING and ignores OPEN, and a later CLOSED cancels it so
                // the next OPENING starts again.
                if ((context == CameraInternal.State.OPENING ||
                    context == CameraInternal.State.OPEN ||
                    context == CameraInternal.State.PENDING_OPEN) &&
                    !observer.mIsUserExperienceOn) {
                    val cameraInfo = observer.mContext as CameraInfoInternal
                    observer.updatePreviewStreamState(PreviewView.StreamState.IDLE)
                    // This list is shared by the first lambda and by DispatchFutureCallback, so
                    // both work on the same observers.
                    val observers = ArrayList<Observer<in CameraInternal.State?>>()
                    val chain = FutureChain.from(
                        FutureAdapter.getFuture(
                            `PreviewView$1$$ExternalSyntheticLambda0`(observer, 2, cameraInfo, observers)
                        )
                    )
                    val future = Futures.transformAsync(
                        chain,
                        `PreviewStreamStateObserver$$ExternalSyntheticLambda0`(observer),
                        ColorEvaluator.directExecutor()
                    )
                    val future1 = Futures.transformAsync(
                        future,
                        `Futures$1`(`Util$$ExternalSyntheticLambda0`(observer)),
                        ColorEvaluator.directExecutor()
                    )
                    // Keeping the last future of the chain lets the closing branch above cancel
                    // it.
                    observer.preCountry = future1
                    Futures.addCallback(
                        future1,
                        DispatchFutureCallback(observer, 5, observers, cameraInfo),
                        ColorEvaluator.directExecutor()
                    )

                    // The flag is set only after the chain and its callback are in place.
                    observer.mIsUserExperienceOn = true
                }
            }


            25->{
                arg0 as DefaultSurfaceProcessor
                arg1 as SurfaceOutput
                val executor = arg0.mGlExecutor
                val eventListener = `CaptureNode$$ExternalSyntheticLambda1`(2, arg0, arg1)
                val surfaceOutput = arg1 as SurfaceOutputImpl
                val hasPendingCloseRequest: Boolean
                // Executor and listener are set and the pending-close flag read under the output's
                // lock, so a close request recorded before the listener existed is seen here and
                // repeated by requestClose after the lock is released.
                synchronized(surfaceOutput.mLock) {
                    surfaceOutput.mExecutor = executor
                    surfaceOutput.mEventListener = eventListener
                    hasPendingCloseRequest = surfaceOutput.mHasPendingCloseRequest
                }
                if (hasPendingCloseRequest) {
                    surfaceOutput.requestClose()
                }
                val surface: Surface = surfaceOutput.mSurface
                val glRenderer = arg0.mGlRenderer
                // Both checks throw unless the renderer is initialized and this runs on its GL
                // thread, so this branch must be run on that thread.
                glRenderer.checkInitializedOrThrow(true)
                glRenderer.checkGlThreadOrThrow()
                val outputSurfaceMap = glRenderer.mOutputSurfaceMap
                // A surface already in the map keeps its entry; a new one gets the
                // NO_OUTPUT_SURFACE placeholder.
                if (!outputSurfaceMap.containsKey(surface)) {
                    outputSurfaceMap[surface] = OpenGlRenderer.NO_OUTPUT_SURFACE
                }
                // The processor maps the output to its Surface, replacing any earlier Surface for
                // the same output.
                arg0.mOutputSurfaces[arg1] = surface
            }
            26->{
                arg0 as DefaultSurfaceProcessor
                arg1 as SurfaceRequest
                // The input count goes up before the GL checks, so it is incremented even when a
                // check throws.
                ++arg0.mInputSurfaceCount
                val glRenderer = arg0.mGlRenderer
                glRenderer.checkInitializedOrThrow(true)
                glRenderer.checkGlThreadOrThrow()
                val textureId = glRenderer.mExternalTextureId
                val inputSurfaceTexture =
                    SurfaceTexture(textureId)
                // Buffers are sized to the requested resolution, e.g. 1920 by 1080 for a 1920x1080
                // request.
                inputSurfaceTexture.setDefaultBufferSize(
                    arg1.mResolution.getWidth(),
                    arg1.mResolution.getHeight()
                )
                val inputSurface = Surface(inputSurfaceTexture)
                // The surface is handed over with the GL executor and a lambda holding the
                // processor, texture and surface, which receives the outcome of the request.
                arg1.provideSurface(
                    inputSurface, arg0.mGlExecutor,
                    `DefaultSurfaceProcessor$$ExternalSyntheticLambda0`(arg0, inputSurfaceTexture, inputSurface)
                )
                // Frame callbacks go to the processor on mGlHandler's thread.
                inputSurfaceTexture.setOnFrameAvailableListener(arg0,arg0.mGlHandler)
            }
            27->{
                arg0 as DefaultSurfaceProcessor
                arg1 as AutoValue_DefaultSurfaceProcessor_PendingSnapshot
                // The snapshot is queued in the processor's pending list.
                arg0.mPendingSnapshots.add(arg1)
            }
            28->{
                arg0 as SurfaceOutputImpl
                arg1 as AtomicReference<*>
                // The consumer is read from the reference when the task runs, not when it was
                // created, so the latest value set is the one notified.
                val consumer = arg1.get()
                (consumer as Consumer<SurfaceOutput.Event>).accept(AutoValue_SurfaceOutput_Event(arg0))

            }
            else->{

                // Any classId without a branch above, such as 17 to 19, negative values or values
                // above 28, lands here and forwards the request to the mSurfaceProvider reached
                // through arg0.`this$0`.
                arg0 as `PreviewView$1`
                arg1 as SurfaceRequest
                arg0.`this$0`.mSurfaceProvider.onSurfaceRequested(arg1)


            }
        }
    }
}
