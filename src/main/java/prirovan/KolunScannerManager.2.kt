package prirovan

import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.SurfaceTexture
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Parcel
import android.os.ParcelFileDescriptor
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.view.Surface
import android.widget.AutoCompleteTextView
import androidx.camera.core.impl.CameraCaptureCallback
import androidx.camera.core.impl.CameraInfoInternal
import androidx.camera.core.impl.utils.executor.HandlerScheduledExecutorService.HandlerScheduledFuture
import androidx.camera.core.impl.utils.executor.SequentialExecutor.QueueWorker
import androidx.camera.core.impl.utils.futures.FutureCallback
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
import androidx.constraintlayout.core.widgets.ConstraintWidget
import androidx.constraintlayout.core.widgets.ConstraintWidget.DimensionBehaviour
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer
import androidx.constraintlayout.core.widgets.analyzer.BasicMeasure.Measure
import androidx.constraintlayout.core.widgets.analyzer.BasicMeasure.Measurer
import androidx.fragment.app.BackStackRecord
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.transition.`Transition$1`
import androidx.work.impl.model.SystemIdInfo
import androidx.work.impl.model.`SystemIdInfoDao_Impl$2`
import androidx.work.impl.model.`WorkTagDao_Impl$1`
import authrequest.AuthCallback
import authrequest.TokenRequestTask
import authrequest.TokenRequester
import avatar.AvatarLoader
import com.airbnb.lottie.animation.keyframe.ShapeKeyframeAnimation
import com.airbnb.lottie.model.animatable.AnimatableTextFrame
import com.airbnb.lottie.model.content.Mask
import com.airbnb.lottie.model.content.ShapeData
import com.airbnb.lottie.value.Keyframe
import com.bumptech.glide.Glide
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.bumptech.glide.load.data.InputStreamRewinder
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool
import com.bumptech.glide.load.resource.bitmap.ImageReader
import com.bumptech.glide.request.RequestOptions
import com.google.android.datatransport.Encoding
import com.google.android.datatransport.Transformer
import com.google.android.datatransport.cct.CCTDestination
import com.google.android.datatransport.runtime.AutoValue_EventInternal
import com.google.android.datatransport.runtime.EncodedPayload
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.TransportImpl
import com.google.android.datatransport.runtime.TransportInternal
import com.google.android.datatransport.runtime.TransportRuntime
import com.google.android.datatransport.runtime.scheduling.persistence.AutoValue_PersistedEvent
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.gms.internal.mlkit_common.zzpm
import com.google.android.gms.internal.mlkit_common.zzqe
import com.google.android.gms.internal.mlkit_vision_barcode.zzpb
import com.google.android.gms.signin.zaa
import com.google.android.gms.tasks.zzt
import com.google.common.base.Ascii
import com.google.firebase.components.Lazy
import com.syretro.nebula.R
import com.tbruyelle.rxpermissions3.RxPermissions
import com.tbruyelle.rxpermissions3.RxPermissionsFragment
import com.transsion.http.log.HttpLog
import com.transsion.kolun.IKolunCore
import com.transsion.kolun.kolunscanner.IKolunScanner
import com.transsion.kolun.util.KolunLog
import com.transsion.palmsdk.PalmAuthParam
import com.transsion.palmsdk.data.PalmAuthRequest
import com.transsion.xuanniao.account.center.view.PersonInfoActivity
import com.transsion.xuanniao.account.comm.widget.RoundImageView
import com.transsion.xuanniao.account.model.data.AccountRes
import com.obrevo.protocol.CommonConstant
import com.obrevo.protocol.ble.BleScanTool
import com.obrevo.protocol.event.OnStatusChangeListener
import com.obrevo.protocol.model.BloodOxygen
import com.obrevo.protocol.model.BloodPressure
import com.obrevo.protocol.model.PhoneCloneInfo
import com.obrevo.protocol.model.Support5GAndMac
import com.obrevo.protocol.model.WifiInfo
import com.obrevo.protocol.utils.LogUtil
import com.obrevo.protocol.wifi.KolunPhoneUtil
import com.obrevo.protocol.wifi.WifiConstant
import commonutil.Checks
import commonutil.PalmLog
import commonutil.ThreadPool
import grpcsupport.ServiceDescriptorBuilder
import helpers.DirectExecutors
import helpers.ImageTypeReader
import io.grpc.Attributes
import io.grpc.MethodDescriptor
import io.grpc.ServerMethodDefinition
import io.grpc.ServerServiceDefinition
import io.grpc.ServiceDescriptor
import io.grpc.internal.`InternalSubchannel$7`
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.Arrays
import java.util.Timer
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import kotlin.jvm.internal.Ref
import oneid.OrientationReader
import oneid.TokenResultCallback
import org.eclipse.jetty.server.ResourceService
import org.json.JSONObject
import org.jsoup.nodes.Element
import org.jsoup.select.Evaluator
import org.jsoup.select.NodeFilter
import router.LogHelper
import tech.belraria.lib.athena.AthenaImpl
import obrevo_wifi.ApWaitDoneAction
import obrevo_wifi.ApWaitDoneCallback
import obrevo_wifi.ApWaitTimeoutAction
import obrevo_wifi.ApWaitTimeoutCallback
import obrevo_wifi.ApWaitTimerTask
import obrevo_wifi.SupportedWifiInfoSender
import obrevo_wifi.WifiAutoConnector
import obrevo_wifi.WifiInfoSender

/*
 * Piece of KolunScannerManager (the Kolun scanner, Obrevo, avatar and Palm auth roles are in
 * KolunScannerManager.kt). Not compiled: these roles were merged in from libraries' internals and
 * cannot compile outside them: datatransport (private Encoding constructor, package-private
 * SQLiteEventStore.Function, TransportImpl, AutoValue_EventInternal), gms zaa/zzqe, lottie masks,
 * WorkManager's SystemIdInfoDao, lifecycle's ServiceLifecycleDispatcher, RxPermissions
 * (package-private BackStackRecord), constraintlayout's BasicMeasure (protected fields), jsoup,
 * grpc (private ServerMethodDefinition/ServerServiceDefinition constructors, ResolvedAddresses),
 * glide's package-private ImageReader, CameraX's FutureCallback/Resolver roles and a library's
 * stopGrowingBuffers.
 */
class KolunScannerManager: FutureCallback<Any?>, Resolver<Any?>, ImageReader, SQLiteEventStore.Function<Any?, Any?>, NodeFilter {
    var kind = 0
    var primary: Any? = null
    var secondary: Any? = null
    var tertiary: Any? = null

    /**
     * TransportRuntime must be initialized before getInstance is called. primary stays null when
     * JSON is not a supported encoding, whereas secondary is always set.
     */
    constructor(context: Context, client: zzpm) {
        kind = 14
        tertiary = client
        val destination = CCTDestination.INSTANCE
        TransportRuntime.initialize(context)
        val transportFactory = TransportRuntime.getInstance().newFactory(destination)
        if (CCTDestination.SUPPORTED_ENCODINGS.contains(Encoding("json"))) {
            primary = Lazy(zzqe(0, transportFactory))
        }
        secondary = Lazy(zzqe(1, transportFactory))
    }

    constructor(name: String, options: zaa, helper: `Transition$1`) {
        kind = 13
        tertiary = name
        primary = options
        secondary = helper
    }
    /**
     * The two lists are parallel to masks: index i of primary and of secondary both belong to
     * masks[i]. Every element must be a Mask, and an empty list gives two empty lists.
     */
    constructor(masks: List<*>) {
        kind = 9
        tertiary = masks
        primary = ArrayList<Any?>(masks.size)
        secondary = ArrayList<Any?>(masks.size)
        for (i in 0 until masks.size) {
            val maskAnimations = primary as MutableList<Any?>
            val maskPath = (masks[i] as Mask).maskPath
            maskAnimations.add(ShapeKeyframeAnimation(maskPath.keyframes as List<Keyframe<ShapeData>>))
            val opacity: AnimatableTextFrame = (masks[i] as Mask).opacity
            (secondary as MutableList<Any?>).add(opacity.createAnimation())
        }
    }

    constructor(database: RoomDatabase) {
        kind = 8
        primary = database
        secondary = `WorkTagDao_Impl$1`(this, database, 3)
        tertiary = `SystemIdInfoDao_Impl$2`(this, database, 0)
    }

    /**
     * Handler() binds to the calling thread's Looper, so this must run on a thread that has one.
     */
    constructor(owner: LifecycleOwner) {
        kind = 7
        primary = LifecycleRegistry(owner)
        secondary = Handler()
    }

    constructor(rxPermissions: RxPermissions, fragmentManager: FragmentManager) {
        kind = 17
        tertiary = rxPermissions
        secondary = fragmentManager
    }

    constructor(container: ConstraintWidgetContainer) {
        kind = 6
        primary = ArrayList<ConstraintWidget>()
        secondary = Measure()
        tertiary = container
    }

    constructor(element: Element, evaluator: Evaluator) {
        kind = 26
        secondary = null
        primary = element
        tertiary = evaluator
    }

    /**
     * The int argument is ignored.
     */
    constructor(descriptor: ServiceDescriptor?, i: Int) : this(descriptor) {
        kind = 22
    }

    /**
     * The service name is copied into primary so that addMethod can compare it. Bindings are keyed
     * by full method name.
     */
    constructor(serviceDescriptor: ServiceDescriptor?) {
        kind = 22
        tertiary = HashMap<String, ServerMethodDefinition<*, *>>()
        Ascii.checkNotNull(serviceDescriptor, "serviceDescriptor")
        secondary = serviceDescriptor
        primary = serviceDescriptor!!.name
    }

    /**
     * A null pool or a null list is rejected before any slot is assigned.
     */
    constructor(descriptor: ParcelFileDescriptor, list: List<*>?, arrayPool: LruArrayPool?) {
        kind = 10
        Checks.checkNotNull(arrayPool, "Argument must not be null")
        primary = arrayPool
        Checks.checkNotNull(list, "Argument must not be null")
        secondary = list
        tertiary = InputStreamRewinder(descriptor)
    }

    /**
     * The int argument is ignored.
     */
    constructor(list: List<*>?, attributes: Attributes?, options: Array<Array<Any?>>?, i: Int) : this(list, attributes, options) {
        kind = 21
    }

    /**
     * Checks run in argument order, so the first missing value names the error.
     */
    constructor(list: List<*>?, attributes: Attributes?, options: Array<Array<Any?>>?) {
        kind = 21
        Ascii.checkNotNull(list, "addresses are not set")
        primary = list
        Ascii.checkNotNull(attributes, "attrs")
        secondary = attributes
        Ascii.checkNotNull(options, "customOptions")
        tertiary = options
    }
    /**
     * Kind 3 treats any failure as a bug and rethrows it wrapped. Every other kind needs an
     * AthenaImpl in tertiary, a list of capture callbacks in primary and a CameraInfoInternal in
     * secondary. Each callback is removed from the camera, and then the list is cleared, so a
     * repeated failure finds it empty and does nothing.
     */
    override fun onFailure(throwable: Throwable) {
            when (this.kind) {
                3 -> {
                    throw IllegalStateException("Future should never fail. Did it get completed by GC?", throwable)
                }
                else -> {
                    (tertiary as AthenaImpl).preCountry = null
                    if ((primary as MutableList<*>).isNotEmpty()) {
                        val list = primary as MutableList<CameraCaptureCallback>
                        val concurrentIterator: Iterator<CameraCaptureCallback> = list.iterator()
                        while (concurrentIterator.hasNext()) {
                            (secondary as CameraInfoInternal).removeSessionCaptureCallback(concurrentIterator.next())
                        }
                        (primary as MutableList<*>).clear()
                    }
                }
            }
    }

    /**
     * The bitmap is decoded from the descriptor held by the rewinder, with no padding rectangle.
     */
    override fun decodeBitmap(options: BitmapFactory.Options): Bitmap? {
        return BitmapFactory.decodeFileDescriptor((tertiary as InputStreamRewinder).rewindAndGet_2().fileDescriptor, null, options)
    }

    /**
     * Parsers are tried in list order, and the first answer other than -1 wins. An empty list or
     * no answer gives -1.
     */
    @Throws(IOException::class)
    override fun getImageOrientation(): Int {
        val iterator = (secondary as List<ImageHeaderParser>).iterator()
        val orientationReader = OrientationReader(tertiary as InputStreamRewinder, primary as LruArrayPool, 5)
        while (iterator.hasNext()) {
            val orientationAndRewind = orientationReader.getOrientationAndRewind(iterator.next())
            if (orientationAndRewind != -1) {
                return orientationAndRewind
            }
        }
        return -1
    }

    /**
     * Same order rule as orientation: the first type other than UNKNOWN wins.
     */
    @Throws(IOException::class)
    override fun getImageType(): ImageType {
        val iterator = (secondary as List<ImageHeaderParser>).iterator()
        val typeReader = ImageTypeReader(4, tertiary as InputStreamRewinder, primary as LruArrayPool)
        while (iterator.hasNext()) {
            val typeAndRewind = typeReader.getTypeAndRewind(iterator.next())
            if (typeAndRewind != ImageType.UNKNOWN) {
                return typeAndRewind
            }
        }
        return ImageType.UNKNOWN
    }

    /**
     * The completer is handed to the scheduled future, and a cancellation listener is attached
     * when a cancellation future exists. The returned text is only a label, for example
     * "HandlerScheduledFuture-" followed by the callable's toString.
     */
    override fun attachCompleter(completer: Completer<Any?>): String {
        val completerRunnable = QueueWorker(this, 1)
        val executor: zzt = DirectExecutors.directExecutor()
        val cancellationFuture = completer.cancellationFuture
        cancellationFuture?.addListener(completerRunnable, executor)
        (tertiary as HandlerScheduledFuture<Any?>).mCompleter.set(completer)
        return "HandlerScheduledFuture-" + (secondary as Callable<*>).toString()
    }

    /**
     * This reads event rows from the cursor. Column 0 is the id, 1 the transport name, 2 and 3 the
     * two timestamps, 4 the encoding name, 5 the inline bytes, 6 the optional code and 7 the
     * inline flag. Results are appended to the list in secondary, and the return value is always
     * null. The cursor is not closed here.
     */
    override fun apply(o: Any?): Any? {
        val eventStore: SQLiteEventStore = primary as SQLiteEventStore
        val list: MutableList<Any> = (secondary as MutableList<Any>)
        val transportContext: TransportContext = (tertiary as TransportContext)
        val cursor: Cursor = (o as Cursor)
        while (cursor.moveToNext()) {
            val eventId: Long = cursor.getLong(0)
            // A non-zero flag means the payload is stored in column 5 of this row itself.
            val inlinePayload: Boolean = cursor.getInt(7) != 0
            val builder = AutoValue_EventInternal.Builder()
            builder.autoMetadata = HashMap()
            // A null transport name aborts the read with an exception; rows already appended stay
            // in the list.
            val transportName: String = cursor.getString(1) ?: throw NullPointerException("Null transportName")
            builder.transportName = transportName
            builder.eventMillis = cursor.getLong(2)
            builder.uptimeMillis = cursor.getLong(3)
            if (inlinePayload) {
                val string: String? = cursor.getString(4)
                // A NULL encoding column means the payload is treated as protobuf.
                val encoding: Encoding = if (string == null) SQLiteEventStore.PROTOBUF_ENCODING else Encoding(string)
                builder.encodedPayload = EncodedPayload(encoding, cursor.getBlob(5))
            } else {
                val string: String? = cursor.getString(4)
                val encoding: Encoding =
                    if (string == null) SQLiteEventStore.PROTOBUF_ENCODING else Encoding(string)
                // Payloads stored out of line are spread over several rows and joined in order
                val query: Cursor = eventStore.getDb()
                    .query(
                        "event_payloads",
                        arrayOf("bytes"),
                        "event_id = ?",
                        arrayOf(eventId.toString()),
                        null,
                        null,
                        "sequence_num")
                // Chunks are concatenated in sequence_num order. For example, chunks of 3 and 2
                // bytes give a 5-byte payload with the second chunk at offset 3. An event with no
                // payload rows gets an empty array.
                val payload: ByteArray
                try {
                    val chunks: MutableList<ByteArray> = ArrayList()
                    var totalSize = 0
                    while (query.moveToNext()) {
                        val blob: ByteArray = query.getBlob(0)
                        chunks.add(blob)
                        totalSize += blob.size
                    }
                    payload = ByteArray(totalSize)
                    var offset = 0
                    for (index in 0 until chunks.size) {
                        val chunk = chunks[index]
                        System.arraycopy(chunk, 0, payload, offset, chunk.size)
                        offset += chunk.size
                    }
                } finally {
                    // The payload cursor is closed even when reading a blob throws.
                    query.close()
                }
                builder.encodedPayload = EncodedPayload(encoding, payload)
            }
            // When column 6 is NULL, the builder's code is left unset rather than set to 0.
            if (!cursor.isNull(6)) {
                builder.code = cursor.getInt(6)
            }
            list.add(AutoValue_PersistedEvent(eventId, transportContext, builder.build()))
        }
        return null
    }

    /**
     * The descriptor is checked first, then wrapped together with httpLog into a method
     * definition.
     */
    fun addMethod(
        methodDescriptor: MethodDescriptor<*, *>,
        httpLog: HttpLog
    ) {
        com.google.common.base.Ascii.checkNotNull(methodDescriptor, "method must not be null")
        addMethod(ServerMethodDefinition(methodDescriptor, httpLog))
    }

    /**
     * The method's service name must equal the name stored in primary, and each full method name
     * may be registered only once; violations are rejected before the map changes.
     */
    fun addMethod(serverMethodDefinition: ServerMethodDefinition<*, *>) {
            val serviceName: String = primary as String
            val method: MethodDescriptor<*, *> = serverMethodDefinition.method
            val instance = serviceName == method.serviceName
          com.google.common.base.Ascii.checkArgument(instance, "Method name should be prefixed with service name and separated with \'/\'. Expected service name: \'%s\'. Actual fully qualifed method name: \'%s\'.", primary as String, method.fullMethodName)
            val fullMethodName = method.fullMethodName
            com.google.common.base.Ascii.checkState(fullMethodName, "Method by same name already registered: %s", (tertiary as Map<String, ServerMethodDefinition<*, *>>).containsKey(fullMethodName).not())
            (tertiary as MutableMap<String, ServerMethodDefinition<*, *>>)[fullMethodName] = serverMethodDefinition
    }

    /**
     * When no descriptor was given, one is built from the registered methods in the map's
     * iteration order, which is unspecified. Either way, the descriptor and the registry must
     * match exactly. Every descriptor entry needs a binding holding the very same MethodDescriptor
     * instance, and no binding may be left over. The check works on a copy, so the registry in
     * tertiary is untouched.
     */
    fun build(): ServerServiceDefinition {
            var serviceDescriptor: ServiceDescriptor? = secondary as ServiceDescriptor?
            if (serviceDescriptor == null) {
                val arrayList: MutableList<MethodDescriptor<*, *>> = ArrayList((tertiary as Map<String, ServerMethodDefinition<*, *>>).size)
                val it = (tertiary as Map<String, ServerMethodDefinition<*, *>>).values.iterator()
                while (it.hasNext()) {
                    arrayList.add(it.next().method)
                }
                val serviceName = primary as String
                val descriptorBuilder = ServiceDescriptorBuilder(serviceName)
                (descriptorBuilder.methods as MutableList<MethodDescriptor<*, *>>).addAll(arrayList)
                serviceDescriptor = ServiceDescriptor(descriptorBuilder)
            }
            val hashMap = HashMap(tertiary as Map<String, ServerMethodDefinition<*, *>>)
            val it2 = (serviceDescriptor.methods as List<MethodDescriptor<*, *>>).iterator()
            while (it2.hasNext()) {
                val next = it2.next()
                val remove = hashMap.remove(next.fullMethodName)
                val fullMethodName = next.fullMethodName
                if (remove == null) {
                    throw IllegalStateException(
                        "No method bound for descriptor entry "
                                + fullMethodName
                    )
                } else if (remove.method !== next) {
                    throw IllegalStateException(
                        "Bound method for "
                                + fullMethodName
                                + " not same instance as method in service descriptor"
                    )
                }
            }
            // Only the first leftover binding is named; others may remain.
            if (hashMap.size > 0) {
                throw IllegalStateException(
                    "No entry in descriptor matching bound method "
                            + ((hashMap.values.iterator()
                        .next() as ServerMethodDefinition<*, *>).method.fullMethodName)
                )
            } else {
                return ServerServiceDefinition(
                    serviceDescriptor,
                    tertiary as Map<String, ServerMethodDefinition<*, *>>
                )
            }
    }

    /**
     * Synchronized so two callers cannot both add a fragment. An existing fragment tagged
     * "RxPermissions" is reused, and commitNow attaches a new one before this returns. The result
     * is cached in primary for later calls.
     */
    @Synchronized
    fun get(): Any? {
        if (primary as RxPermissionsFragment? == null) {
            val fragmentManager = secondary as FragmentManager
            var fragment = fragmentManager.findFragmentByTag("RxPermissions") as RxPermissionsFragment?
            if (fragment == null) {
                fragment = RxPermissionsFragment()
                val backStackRecord = BackStackRecord(fragmentManager)
                backStackRecord.doAddOp(0, fragment, "RxPermissions", 1)
                backStackRecord.commitNow()
            }
            primary = fragment
        }
        return primary as RxPermissionsFragment?
    }

    /**
     * A null workSpecId binds SQL NULL, and `work_spec_id = NULL` is never true, so a null id
     * always returns null. Only the first matching row is read; the cursor and the acquired query
     * are released in the finally block even when reading a column throws.
     */
    fun getSystemIdInfo(workSpecId: String?): SystemIdInfo? {
            val acquire: RoomSQLiteQuery = `Transition$1`.acquire(
                1,
                "SELECT `SystemIdInfo`.`work_spec_id` AS `work_spec_id`, `SystemIdInfo`.`system_id` AS `system_id` FROM SystemIdInfo WHERE work_spec_id=?"
            )
            if (workSpecId == null) {
                acquire.bindNull(1)
            } else {
                acquire.bindString(1, workSpecId)
            }
            (primary as RoomDatabase).assertNotSuspendingTransaction()
            val query: Cursor =
                DBUtil.query(primary as RoomDatabase, acquire)
            val systemIdInfo: SystemIdInfo?
            try {
                val columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "work_spec_id")
                val columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "system_id")
                systemIdInfo = if (query.moveToFirst()) {
                    SystemIdInfo(
                        query.getString(columnIndexOrThrow),
                        query.getInt(columnIndexOrThrow2)
                    )
                } else {
                    null
                }
            } finally {
                query.close()
                acquire.release()
            }
            return systemIdInfo
    }

    /**
     * An encoding outside the supported set is rejected with the supported set listed.
     */
    fun <T> getTransport(encoding: Encoding, transformer: Transformer<T, ByteArray>): TransportImpl<T> {
            if ((primary as Set<*>).contains(encoding)) {
                return TransportImpl(
                    secondary as TransportContext,
                    encoding,
                    transformer,
                    tertiary as TransportInternal
                )
            }
            throw IllegalArgumentException(String.format(
                "%s is not supported byt this factory. Supported encodings are: %s.",
                encoding,
                primary as Set<*>
            ))
        }

    /**
     * setTransactionSuccessful is reached only when insert returns, so a failed insert is rolled
     * back.
     */
    fun insertSystemIdInfo(systemIdInfo: SystemIdInfo) {
            (primary as RoomDatabase).assertNotSuspendingTransaction()
            (primary as RoomDatabase).beginTransaction()
            try {
                (secondary as EntityInsertionAdapter<SystemIdInfo?>).insert(
                    systemIdInfo
                )
                (primary as RoomDatabase).setTransactionSuccessful()
            } finally {
                (primary as RoomDatabase).endTransaction()
            }
        }

    /**
     * The Measure object in secondary is reused for every call, so concurrent or nested calls on
     * one instance overwrite each other's fields. An axis that is MATCH_CONSTRAINT with a positive
     * dimension ratio and a resolved default of 4 is measured as FIXED. The return value says
     * whether another solver pass is needed.
     */
    fun measure(
        measureStrategy: Int,
        constraintWidget: ConstraintWidget?,
        measurer: Measurer?
    ): Boolean {
            val measure = secondary as Measure
            val mListDimensionBehaviors = constraintWidget!!.mListDimensionBehaviors
            measure.horizontalBehavior = mListDimensionBehaviors[0]
            measure.verticalBehavior = mListDimensionBehaviors[1]
            measure.horizontalDimension = constraintWidget.width
            measure.verticalDimension = constraintWidget.height
            measure.measuredNeedsSolverPass = false
            measure.measureStrategy = measureStrategy
            val horizontalMatchConstraint: Boolean = measure.horizontalBehavior === DimensionBehaviour.MATCH_CONSTRAINT
            val verticalMatchConstraint: Boolean = measure.verticalBehavior  === DimensionBehaviour.MATCH_CONSTRAINT
            val horizontalUsesRatio: Boolean = horizontalMatchConstraint && constraintWidget.mDimensionRatio > 0.0f
            val verticalUsesRatio: Boolean = verticalMatchConstraint && constraintWidget.mDimensionRatio > 0.0f
            val mResolvedMatchConstraintDefault = constraintWidget.mResolvedMatchConstraintDefault
            if (horizontalUsesRatio && mResolvedMatchConstraintDefault[0] == 4) {
                measure.horizontalBehavior = DimensionBehaviour.FIXED
            }
            if (verticalUsesRatio && mResolvedMatchConstraintDefault[1] == 4) {
                measure.verticalBehavior = DimensionBehaviour.FIXED
            }
            measurer!!.measure(constraintWidget, measure)
            constraintWidget.setWidth(measure.measuredWidth)
            constraintWidget.setHeight(measure.measuredHeight)
            constraintWidget.hasBaseline = measure.measuredHasBaseline
            constraintWidget.mBaselineDistance = measure.measuredBaseline
            constraintWidget.hasBaseline = constraintWidget.mBaselineDistance > 0
            // The strategy is reset so the next caller never sees a stale value.
            measure.measureStrategy = 0
            return measure.measuredNeedsSolverPass
    }

    /**
     * Only the latest pending runnable is kept in tertiary. The previous one is run synchronously
     * before the new one is created, so an earlier lifecycle event is dispatched before a later
     * one. The new runnable goes to the front of the handler's queue, ahead of any messages
     * already waiting.
     */
    fun postDispatchRunnable(event: Lifecycle.Event) {
            val lastDispatchRunnable: `InternalSubchannel$7`? = tertiary as `InternalSubchannel$7`?
            lastDispatchRunnable?.run()
            val dispatchRunnable = `InternalSubchannel$7`(
                primary as LifecycleRegistry,
                event
            )
            tertiary = dispatchRunnable
            (secondary as Handler).postAtFrontOfQueue(dispatchRunnable)
    }

    /**
     * The shared statement is released in finally. A null id binds NULL, which matches no rows.
     */
    fun removeSystemIdInfo(workSpecId: String?) {
        (primary as RoomDatabase).assertNotSuspendingTransaction()
            val acquire = (tertiary as SharedSQLiteStatement).acquire()
            if (workSpecId == null) {
                acquire.bindNull(1)
            } else {
                acquire.bindString(1, workSpecId)
            }
            (primary as RoomDatabase).beginTransaction()
            try {
                acquire.executeUpdateDelete()
                (primary as RoomDatabase).setTransactionSuccessful()
            } finally {
                (primary as RoomDatabase).endTransaction()
                (tertiary as SharedSQLiteStatement).release(acquire)
            }
    }

    /**
     * Both minimum sizes are zeroed while width and height are set, because setWidth/setHeight
     * raise a size below the minimum up to it. They are restored afterwards with negatives
     * clamped: a stored minimum of -5 comes back as 0, and 120 stays 120. The layout then runs on
     * the container held in tertiary, not on the argument.
     */
    fun solveLinearSystem(
        constraintWidgetContainer: ConstraintWidgetContainer?,
        pass: Int,
        width: Int,
        height: Int
    ) {
            val mMinWidth: Int = constraintWidgetContainer!!.mMinWidth
            val mMinHeight: Int = constraintWidgetContainer.mMinHeight
            constraintWidgetContainer.mMinWidth = 0
            constraintWidgetContainer.mMinHeight = 0
            constraintWidgetContainer.setWidth(width)
            constraintWidgetContainer.setHeight(height)
            constraintWidgetContainer.mMinWidth = if (mMinWidth < 0) 0 else mMinWidth
            constraintWidgetContainer.mMinHeight = if (mMinHeight < 0) 0 else mMinHeight
            (tertiary as ConstraintWidgetContainer).pass = pass
            (tertiary as ConstraintWidgetContainer).layout()
    }

    /**
     * The list is rebuilt from scratch with the children that are MATCH_CONSTRAINT on either axis,
     * and the dependency graph is flagged for a rebuild.
     */
    fun updateHierarchy(constraintWidgetContainer: ConstraintWidgetContainer?) {
            (primary as ArrayList<ConstraintWidget>).clear()
            val size: Int = constraintWidgetContainer!!.mChildren.size
            for (i in 0 until size) {
                val constraintWidget: ConstraintWidget = constraintWidgetContainer.mChildren[i]
                val arrayList = primary as ArrayList<ConstraintWidget>?
                val mListDimensionBehaviors = constraintWidget.mListDimensionBehaviors
                if (mListDimensionBehaviors[0] === DimensionBehaviour.MATCH_CONSTRAINT || mListDimensionBehaviors[1]
                    === DimensionBehaviour.MATCH_CONSTRAINT
                ) {
                    arrayList!!.add(constraintWidget)
                }
            }
            constraintWidgetContainer.mDependencyGraph.mNeedBuildGraph = true
    }

    /**
     * Kind 3 releases the Surface before its SurfaceTexture. Kind 5 only clears preCountry. All
     * other kinds treat the result as the JSON auth-code response.
     */
    override fun onSuccess(result: Any?) {
        when (this.kind) {
            3 -> {
                (primary as Surface).release()
                (secondary as SurfaceTexture).release()
            }
            5 -> {
                (tertiary as AthenaImpl).preCountry = null
            }
            else -> {
                val response: String? = result as String?
                PalmLog.logger.d("getAuthCode response received")
                try {
                    val jsonObject = JSONObject(response)
                    // getString throws when "code" is absent, so a missing code reaches the catch
                    // below; an empty code takes the explicit branch. Both report error 40104.
                    val code = jsonObject.getString("code")
                    if (TextUtils.isEmpty(code)) {
                        (primary as PalmAuthRequest).setException(40104, "authCode data error")
                    } else if ((secondary as PalmAuthParam).isReqToken) {
                        (tertiary as MutableMap<String, String>)["code"] = code
                        (tertiary as MutableMap<String, String>)["grant_type"] = "authorization_code"
                        val tokenRequester = TokenRequester.getInstance()
                        val tokenCallback = TokenResultCallback(this)
                        val threadPool = ThreadPool.getInstance()
                        val tokenTask = TokenRequestTask(tokenRequester, tertiary as Map<*, *>, tokenCallback, 1)
                        (threadPool.executor as ExecutorService).execute(tokenTask)
                    } else {
                        // Without a token request, the caller gets a JSON string under
                        // "token_info". optString gives an empty open_id when the response lacks
                        // one.
                        val bundle = Bundle()
                        bundle.putString("token_info", JSONObject().put("auth_code", code).put("open_id", jsonObject.optString("open_id")).toString())
                        (primary as PalmAuthRequest).setResult(bundle)
                    }
                } catch (e: Exception) {
                    // Any parse failure, including a malformed response, ends here and is reported
                    // as 40104 with the exception message, which may be null.
                    PalmLog.logger.d(Log.getStackTraceString(e))
                    (primary as PalmAuthRequest).setException(40104, e.message)
                }
            }
        }
    }


    override fun toString(): String {
        when (this.kind) {
            21 -> {
                val helper = Ascii.toStringHelper(this)
                helper.add(primary as List<*>, "addrs")
                helper.add(secondary as Attributes, "attrs")
                // deepToString prints nested arrays by content instead of by identity.
                helper.add(Arrays.deepToString(tertiary as Array<Array<Any?>>), "customOptions")
                return helper.toString()
            }
            else -> return super.toString()
        }
    }


    override fun stopGrowingBuffers() {
    }
}
