// The rest of TypedDispatcher (app/support/TypedDispatcher.kt): the roles R8 merged in from libraries' internal
// classes (androidx.window ConsumerAdapter, Glide asset/URL loader factories, play-services measurement zz*,
// ML Kit zz*, Compose pointer producer, ToolbarActionBar menu callback, SoftwareKeyboardControllerCompat,
// JieLi OTA callbacks, pickerview WheelOptions, Athena EncryptFile) that cannot compile outside their libraries.
package app.support

import android.app.Activity
import android.app.ActivityManager
import android.bluetooth.BluetoothDevice
import android.content.res.AssetManager
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.Window
import androidx.appcompat.app.ToolbarActionBar
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.ActionMenuView
import androidx.camera.core.impl.Quirk
import androidx.collection.LongSparseArray
import androidx.compose.runtime.PrioritySet
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.InternalPointerEvent
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputChangeEventProducer
import androidx.compose.ui.input.pointer.PointerInputEvent
import androidx.compose.ui.input.pointer.PositionCalculator
import androidx.compose.ui.platform.AndroidComposeView
import androidx.core.view.SoftwareKeyboardControllerCompat
import androidx.window.core.ConsumerAdapter
import androidx.window.core.`ConsumerAdapter$createSubscription$1`
import broadcast.AccountBroadcaster
import com.bigkoo.pickerview.view.WheelOptions
import com.bumptech.glide.load.data.StreamAssetPathFetcher
import com.bumptech.glide.load.model.AssetUriLoader
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader
import com.contrarywind.listener.OnItemSelectedListener
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse
import com.google.android.gms.internal.measurement.zzos
import com.google.android.gms.internal.measurement.zzot
import com.google.android.gms.internal.measurement.zzqu
import com.google.android.gms.internal.mlkit_vision_barcode.zzpi
import com.google.android.gms.internal.mlkit_vision_barcode.zzpj
import com.google.android.gms.internal.mlkit_vision_barcode.zzqc
import com.google.android.gms.internal.mlkit_vision_barcode.zztw
import com.google.android.gms.measurement.internal.zzeg
import com.google.android.gms.measurement.internal.zzgd
import com.google.android.gms.measurement.internal.zzkp
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.internal.zzb
import com.jieli.jl_bt_ota.impl.`BluetoothOTAManager$4`
import com.jieli.jl_bt_ota.interfaces.IActionCallback
import com.jieli.jl_bt_ota.interfaces.rcsp.IHandleResult
import com.jieli.jl_bt_ota.model.DeviceStatus
import com.jieli.jl_bt_ota.model.base.CommandBase
import com.jieli.jl_bt_ota.model.command.InquireUpdateCmd
import com.jieli.jl_bt_ota.model.response.InquireUpdateResponse
import com.jieli.jl_bt_ota.util.CHexConver
import com.jieli.jl_bt_ota.util.JL_Log
import com.jieli.ota.wrapper.bt.spp.SppManager
import com.jieli.ota.wrapper.bt.spp.tool.`SppEventCallbackManager$5`
import com.transsion.athena.core.AthenaTracker
import com.transsion.athena.taaneh.AthenaLog
import com.transsion.effectengine.bounceeffect.IOverScrollListener
import com.transsion.sdk.oneid.OneID
import com.transsion.widgetslib.view.damping.DampingLayout
import com.transsion.xuanniao.account.bind.contact.view.BindingEmergencyContactActivity
import com.transsion.xuanniao.account.center.view.EditAddressActivity
import com.transsion.xuanniao.account.comm.widget.CaptchaCodeInput
import com.transsion.xuanniao.account.comm.widget.ContactInput
import com.transsion.xuanniao.account.comm.widget.EmailInput
import com.transsion.xuanniao.account.comm.widget.NoWifiPage
import com.transsion.xuanniao.account.help.view.WebViewActivity
import com.transsion.xuanniao.account.login.view.LoginActivity
import com.transsion.xuanniao.account.pwd.view.VerifyPwdActivity
import com.transsion.xuanniao.account.verify.view.VerifyAccountActivity
import common.AccountUtils
import app.support.ActionDispatcher
import events.ResultDispatcher
import io.grpc.okhttp.internal.StatusLine
import kotlin.jvm.internal.ClassReference
import logging.LogEventBuilder
import mifi.log.LogFormatter
import mifi.util.CollectionUtil
import mifi.util.DisplayUtil
import oneid.TaskUtil
import org.json.JSONObject
import org.beldetec.android.ota.BaseError
import verify.VerifyPwdPresenter
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference

class TypedDispatcher : ModelLoaderFactory<Any, InputStream>, AssetUriLoader.AssetFetcherFactory<InputStream>,
    MenuBuilder.Callback, ActionMenuView.OnMenuItemClickListener, OnItemSelectedListener,
    SuccessContinuation<Void?, ModuleInstallResponse>, zztw, IActionCallback<Any?>, IHandleResult<Int, CommandBase> {

    /**
     * Builds a store file at the given path with classId 27, creating the file if it is absent. A
     * missing or short file gets a fresh header written under an exclusive file lock. Failures are
     * logged and never thrown, except non-Exception throwables, which are rethrown after cleanup.
     */
    constructor(str: String) {
        classId = 27
        this.target = File(str)
        if (!(this.target as File).exists()) {
            try {
                if ((this.target as File).createNewFile()) {
                    AthenaLog.info("EncryptFile created")
                }
            } catch (e: Exception) {
                AthenaLog.error(Log.getStackTraceString(e))
            }
        }
        // The header buffer is shared by every instance and allocated only here, so readBuffer
        // depends on this constructor having run at least once.
        if (headerBuffer == null) {
            headerBuffer = ByteBuffer.allocate(32808)
        }
        var randomAccessFile: RandomAccessFile? = null
        var channel: FileChannel? = null
        var lock: FileLock? = null
        try {
            // A new header is 32808 bytes, so once it is written the file is longer than 8192
            // bytes and later constructions leave it alone. Only an empty or truncated file gets a
            // new header.
            if ((this.target as File).length() < 8192L) {
                randomAccessFile = RandomAccessFile(this.target as File, "rw")
                channel = randomAccessFile.channel
                lock = channel.lock()
                // Header: entry count at 0, password index at 4, entry offsets from 40 on.
                headerBuffer!!.putInt(0, 0)
                // The password slot comes from the first element of the tracker's current password
                // entry, and readBuffer later uses it to index the password list.
                val intValue = AthenaTracker.getInstance().passwordStore.currentEntry().first as Int
                headerBuffer!!.putInt(4, intValue)
                var i: Int = 0
                // Only every fourth value of i is written, each storing i at byte (i + 10) * 4.
                // For example, i = 0 writes 0 at byte 40, and i = 4 writes 4 at byte 56. The last
                // write, for i = 8188, ends at byte 32796, inside the 32808-byte buffer.
                while (i < 8192) {
                    headerBuffer!!.putInt((i + 10) * 4, i)
                    i += 4
                }
                // The whole buffer is written from offset 0, so the header always spans the full
                // 32808 bytes whatever the loop filled.
                randomAccessFile.seek(0)
                randomAccessFile.write(headerBuffer!!.array())
            }
        } catch (e2: Exception) {
            AthenaLog.error(Log.getStackTraceString(e2))
        } catch (th: Throwable) {
            try {
                lock?.let { it.release() }
                channel?.let { it.close() }
            } catch (e3: IOException) {
                AthenaLog.error(Log.getStackTraceString(e3))
            }
            try {
                randomAccessFile?.let { it.close() }
            } catch (e4: IOException) {
                AthenaLog.error(Log.getStackTraceString(e4))
            }
            throw th
        }
        // Normal and Exception paths share this cleanup, and the lock is released before the
        // channel and file close.
        try {
            lock?.let { it.release() }
            channel?.let { it.close() }
        } catch (e5: IOException) {
            AthenaLog.error(Log.getStackTraceString(e5))
        }
        try {
            randomAccessFile?.let { it.close() }
        } catch (e6: IOException) {
            AthenaLog.error(Log.getStackTraceString(e6))
        }
    }

    /**
     * The ClassLoader role (classId 13) backs unsafeConsumerClass, addConsumer and
     * createSubscription, which all cast target to ClassLoader.
     */
    constructor(loader: ClassLoader) {
        classId = 13
        this.target = loader
    }

    /**
     * Picks the keyboard controller by platform level: API 30 and up gets Impl30 with its view
     * also assigned directly, and older levels get Impl20.
     */
    constructor(view: View) {
        classId = 10
        this.target = if (Build.VERSION.SDK_INT >= 30) {
            SoftwareKeyboardControllerCompat.Impl30(view).apply {
                mView = view
            }
        } else {
            SoftwareKeyboardControllerCompat.Impl20(view)
        }
    }

    /**
     * Id 17 holds a GlideUrlCache for build's URL branch, and id 20 leaves target unset. Every
     * other id, including the pointer producer's, starts with an empty LongSparseArray.
     */
    constructor(i: Int) {
        classId = i
        if (i == 17) {
            this.target = GlideUrlCache()
        } else if (i != 20) {
            this.target = LongSparseArray<Any>()
        }
    }

    /**
     * Decrypts every header entry with the password the header selects and returns the entries
     * that parse as JSON with both "tid" and "event", joined by newlines. It returns an empty
     * string when no passwords exist.
     */
    fun readBuffer(): String {
        val builder = StringBuilder()
        val list = AthenaTracker.getInstance().passwords
        if (CollectionUtil.isEmpty(list)) {
            AthenaLog.warn("readBuffer passwords is empty")
            return ""
        }
        var randomAccessFile: RandomAccessFile? = null
        var channel: FileChannel? = null
        var lock: FileLock? = null
        try {
            // The file is opened read-write only so an exclusive channel lock can be taken while
            // reading.
            randomAccessFile = RandomAccessFile(this.target as File, "rw")
            channel = randomAccessFile.channel
            lock = channel.lock()
            randomAccessFile.seek(0)
            // After the header is read, the file pointer sits at byte 32808, so the entry reads
            // below consume the body in order.
            randomAccessFile.read(headerBuffer!!.array(), 0, 32808)
            // The int at byte 4 indexes the password list. An out-of-range index throws and takes
            // the delete path below.
            val password = list[headerBuffer!!.getInt(4)] as ByteArray?
            if (password != null) {
                val oneId = OneID(password)
                var first = true
                var i = 0
                // The entry count at byte 0 bounds the loop, so a header showing zero entries
                // returns an empty string.
                while (i < headerBuffer!!.getInt(0)) {
                    // Each entry ends at the offset stored in its header slot.
                    val length = if (i == 0) {
                        headerBuffer!!.getInt((i + 10) * 4)
                    } else {
                        headerBuffer!!.getInt((i + 10) * 4) - headerBuffer!!.getInt((i + 9) * 4)
                    }
                    // For example, if slot 10 holds 120 and slot 11 holds 300, entry 0 is 120
                    // bytes and entry 1 is 180 bytes.
                    val bytes = ByteArray(length)
                    randomAccessFile.read(bytes, 0, length)
                    val entry = String(oneId.decrypt(bytes))
                    var isEvent = false
                    // Text that fails to parse is logged and skipped, as is JSON lacking either
                    // key. Neither case stops the loop.
                    try {
                        val json = JSONObject(entry)
                        isEvent = json.has("tid") && json.has("event")
                    } catch (e: Exception) {
                        AthenaLog.error(Log.getStackTraceString(e))
                    }
                    // The first flag keeps the newline only between kept entries, so no separator
                    // appears at the start or after skipped ones.
                    if (isEvent) {
                        if (!first) {
                            builder.append("\n")
                        }
                        builder.append(entry)
                        first = false
                    }
                    i++
                }
            }
        } catch (e2: Exception) {
            AthenaLog.error(Log.getStackTraceString(e2))
            // Any read or decrypt failure deletes the whole file. What was collected before the
            // failure is still returned after cleanup.
            if ((this.target as File).delete()) {
                AthenaLog.info("file deleted")
            }
        } catch (th: Throwable) {
            try {
                lock?.let { it.release() }
                channel?.let { it.close() }
            } catch (e3: IOException) {
                AthenaLog.error(Log.getStackTraceString(e3))
            }
            try {
                randomAccessFile?.let { it.close() }
            } catch (e4: IOException) {
                AthenaLog.error(Log.getStackTraceString(e4))
            }
            throw th
        }
        try {
            lock?.let { it.release() }
            channel?.let { it.close() }
        } catch (e5: IOException) {
            AthenaLog.error(Log.getStackTraceString(e5))
        }
        try {
            randomAccessFile?.let { it.close() }
        } catch (e6: IOException) {
            AthenaLog.error(Log.getStackTraceString(e6))
        }
        return builder.toString()
    }

    /**
     * Finds the object's setSplitInfoCallback method through reflection and passes it a dynamic
     * proxy implementing java.util.function.Consumer. The proxy's handler forwards accepted values
     * to function, checked against reference.
     */
    fun addConsumer(obj: Any, reference: ClassReference, function: (Any) -> Unit) {
        val method = obj.javaClass.getMethod("setSplitInfoCallback", unsafeConsumerClass())
        val handler = ConsumerAdapter.ConsumerHandler(reference, function)
        // The proxy is defined in the target class loader so its interface matches the Consumer
        // class that getMethod was looked up with.
        val proxy = Proxy.newProxyInstance(target as ClassLoader, arrayOf(unsafeConsumerClass()), handler)
        method.invoke(obj, proxy)
    }

    /**
     * Registers a Consumer proxy as a window layout listener for the activity. It returns a
     * subscription that holds the remove method, the object and that same proxy, so disposing it
     * removes exactly this listener.
     */
    fun createSubscription(
        obj: Any,
        reference: ClassReference,
        activity: Activity,
        function: (Any) -> Unit
    ): `ConsumerAdapter$createSubscription$1` {
        val handler = ConsumerAdapter.ConsumerHandler(reference, function)
        val proxy = Proxy.newProxyInstance(target as ClassLoader, arrayOf(unsafeConsumerClass()), handler)
        obj.javaClass.getMethod("addWindowLayoutInfoListener", Activity::class.java, unsafeConsumerClass())
            .invoke(obj, activity, proxy)
        val method = obj.javaClass.getMethod("removeWindowLayoutInfoListener", unsafeConsumerClass())
        // The remove method is resolved before returning, so a missing method fails here rather
        // than at dispose time.
        return `ConsumerAdapter$createSubscription$1`(method, obj, proxy)
    }

    /**
     * classId decides which loader is built: 16 wraps the target AssetManager with this as its
     * fetcher factory, and any other id builds a URL loader over the target cache.
     */
    override fun build(factory: MultiModelLoaderFactory): ModelLoader<Any, InputStream> {
        return if (classId == 16) {
            AssetUriLoader(target as AssetManager, this) as ModelLoader<Any, InputStream>
        } else {
            // Requires target to be a GlideUrlCache, which only the Int constructor with 17
            // provides.
            HttpGlideUrlLoader(target as GlideUrlCache) as ModelLoader<Any, InputStream>
        }
    }

    /**
     * The third argument is passed unchanged to the fetcher.
     */
    override fun buildFetcher(manager: AssetManager, assetPath: String): StreamAssetPathFetcher {
        return StreamAssetPathFetcher(manager, assetPath, 0)
    }

    /**
     * Runs on the measurement component in target. When zzk accepts the current time, it sets the
     * zzg flag and starts a session only if this process reports foreground importance.
     */
    fun checkForeground() {
        (this.target as zzkp).zzg()
        val prefs = ((this.target as zzkp).a_5 as zzgd).zzl
        zzgd.zzP(prefs)
        if (prefs.zzk(System.currentTimeMillis())) {
            val prefs2 = ((this.target as zzkp).a_5 as zzgd).zzl
            zzgd.zzP(prefs2)
            prefs2.zzg.zza(true)
            val runningAppProcessInfo = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(runningAppProcessInfo)
            // Importance 100 is ActivityManager's IMPORTANCE_FOREGROUND, matching the log line
            // below.
            if (runningAppProcessInfo.importance == 100) {
                val logger = ((this.target as zzkp).a_5 as zzgd).zzm
                zzgd.zzR(logger)
                logger.zzl.zza("Detected application was in foreground")
                // The session uses the same wall-clock source as the zzk check and is never
                // flagged through the boolean argument.
                startSession(System.currentTimeMillis(), false)
            }
        }
    }

    /**
     * Only InquireUpdateCmd results carry a flag. Every other command yields 1, and the update
     * response's canUpdateFlag is returned as is.
     */
    override fun handleResult(cmd: CommandBase): Int {
        if (cmd !is InquireUpdateCmd) {
            return 1
        }
        return (cmd.response as InquireUpdateResponse).canUpdateFlag
    }

    /**
     * Failure only logs under the OTA manager's tag and leaves the device status cache unchanged.
     */
    override fun onError(th: BaseError?) {
        JL_Log.i(
            (target as `BluetoothOTAManager$4`).b.TAG,
            "getDevMD5 failed, $th"
        )
    }

    /**
     * Reacts to a first-wheel selection i by reloading the second wheel with that row's items and
     * cascading to the third wheel.
     */
    override fun onItemSelected(i: Int) {
        // Without second-level data there is nothing to cascade, so the wheel keeps its adapter.
        if ((target as WheelOptions).mOptions2Items == null) {
            return
        }
        var currentItem: Int
        // The restore flag resets the second wheel to its first row. Otherwise the current row is
        // kept but clamped to the new list.
        if ((target as WheelOptions).isRestoreItem) {
            currentItem = 0
        } else {
            currentItem = (target as WheelOptions).wv_option2.getCurrentItem()
            // For example, current row 5 with a new list of 3 items gives row 2, while row 1 stays
            // 1.
            if (currentItem >= ((target as WheelOptions).mOptions2Items[i] as List<*>).size - 1) {
                currentItem = ((target as WheelOptions).mOptions2Items[i] as List<*>).size - 1
            }
        }
        (target as WheelOptions).wv_option2.setAdapter(
            PrioritySet((target as WheelOptions).mOptions2Items[i] as MutableList<Int>)
        )
        (target as WheelOptions).wv_option2.setCurrentItem(currentItem)
        // The third wheel is refreshed through its own listener with the chosen second row, but
        // only when third-level data exists.
        if ((target as WheelOptions).mOptions3Items != null) {
            (target as WheelOptions).wheelListener_option2.onItemSelected(currentItem)
        }
    }

    /**
     * Keeps the window callback in step with the toolbar menu: an open overflow reports the panel
     * closed, and otherwise the menu is reported opened only if preparing the options panel
     * succeeds.
     */
    override fun onMenuModeChange(menuBuilder: MenuBuilder) {
        with(target as ToolbarActionBar) {
            if (mDecorToolbar.mToolbar.isOverflowMenuShowing()) {
                mWindowCallback.onPanelClosed(108, menuBuilder)
            } else if (mWindowCallback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menuBuilder)) {
                mWindowCallback.onMenuOpened(108, menuBuilder)
            }
        }
    }

    /**
     * Returning false leaves every menu item selection unconsumed by this callback.
     */
    override fun onMenuItemSelected(menuBuilder: MenuBuilder?, menuItem: MenuItem?): Boolean {
        return false
    }

    /**
     * Logs the received bytes as hex and passes the device, UUID and raw bytes on to the SPP
     * manager's registered callbacks as one event.
     */
    fun onRecvSppData(bluetoothDevice: BluetoothDevice?, uuid: UUID?, bArr: ByteArray?) {
        val byte2HexStr = CHexConver.byte2HexStr(bArr)
        JL_Log.d(
            "SppManager",
            LogFormatter.formatLogContent(
                "onSppDataReceive",
                "device : $bluetoothDevice, uuid : $uuid,\n data : [$byte2HexStr]"
            )
        )
        (target as SppManager).mSppEventCallbackManager.callbackSppEvent(
            `SppEventCallbackManager$5`(
                bluetoothDevice,
                uuid,
                bArr
            )
        )
    }

    /**
     * Stores the reported MD5 on the device's cached status, creating a new status when the cache
     * has none, and writes it back to the cache.
     */
    override fun onSuccess(obj: Any?) {
        val str = obj as String?
        JL_Log.i(
            (target as `BluetoothOTAManager$4`).b.TAG,
            "getDevMD5 ok, MD5 : $str"
        )
        (target as `BluetoothOTAManager$4`).run {
            val deviceStatusCache = b.mDeviceStatusCache
            val bluetoothDevice = a
            var deviceStatus = deviceStatusCache.getDeviceStatus(bluetoothDevice)
            if (deviceStatus == null) {
                deviceStatus = DeviceStatus()
            }
            deviceStatus.mDevMD5 = str
            deviceStatusCache.updateDeviceStatus(bluetoothDevice, deviceStatus)
        }
    }

    /**
     * Turns a raw pointer event into per-pointer changes by pairing each pointer with what target
     * remembered from the previous event, keyed by pointer id.
     */
    fun produce(event: PointerInputEvent, calculator: PositionCalculator): InternalPointerEvent {
        val pointers = event.pointers
        val array = LongSparseArray<PointerInputChange>(pointers.size)
        for (i in 0 until pointers.size) {
            val data = pointers[i]
            val previous =
                (target as LongSparseArray<PointerInputChangeEventProducer.PointerInputData>).get(data.id.value)
            val previousUptime: Long
            val previousPosition: Offset
            val previousDown: Boolean
            // A pointer with no stored history reports its own uptime and position as previous and
            // previousDown false, so it reads as newly pressed.
            if (previous == null) {
                previousUptime = data.uptime
                previousPosition = data.position
                previousDown = false
            } else {
                // Stored positions are screen coordinates and are mapped back to local ones
                // through the calculator, which must be an AndroidComposeView.
                previousPosition = (calculator as AndroidComposeView).screenToLocal(previous.positionOnScreen)
                previousUptime = previous.uptime
                previousDown = previous.down
            }
            array.put(
                data.id.value,
                PointerInputChange(
                    data.id, data.uptime, data.position, data.down, data.pressure,
                    previousUptime, previousPosition, previousDown, data.type,
                    data.historical, data.scrollDelta, data.originalEventPosition
                )
            )
            // Only pressed pointers are remembered. A release deletes the id, so the next press
            // with the same id starts fresh, as in the null branch above.
            if (data.down) {
                (target as LongSparseArray<PointerInputChangeEventProducer.PointerInputData>).put(
                    data.id.value,
                    PointerInputChangeEventProducer.PointerInputData(data.uptime, data.positionOnScreen, data.down)
                )
            } else {
                (target as LongSparseArray<PointerInputChangeEventProducer.PointerInputData>).remove(data.id.value)
            }
        }
        // The result carries one change per pointer in the event, keyed by pointer id, plus the
        // original event.
        return InternalPointerEvent(array, event)
    }

    /**
     * Succeeds with the response stored in the target reference, or fails with an internal-error
     * ApiException when nothing was stored.
     */
    override fun then(result: Void?): Task<ModuleInstallResponse> {
        return if ((target as AtomicReference<*>).get() != null) {
            TaskUtil.forResult((this.target as AtomicReference<*>).get() as ModuleInstallResponse)
        } else TaskUtil.forException(ApiException(Status.RESULT_INTERNAL_ERROR))
    }

    /**
     * Loading Consumer through the target loader lets the reflective lookups and proxies above
     * name a type that is not referenced at compile time.
     */
    fun unsafeConsumerClass(): Class<*> {
        return (target as ClassLoader).loadClass("java.util.function.Consumer")
    }

    /**
     * Builds a log event whose client type depends on zzb.zzf(), wraps the target in a holder as
     * the event's options, and returns it in a StatusLine.
     */
    override fun zza(): StatusLine {
        val barcodeSource = target as zzpj
        val eventBuilder = LogEventBuilder(0)
        // zzb.zzf() alone selects the thick or thin type.
        eventBuilder.clientType = if (zzb.zzf()) zzpi.TYPE_THICK else zzpi.TYPE_THIN
        val holder = DeferredValue(19, 0)
        holder.value = barcodeSource
        eventBuilder.options = zzqc(holder)
        return StatusLine(eventBuilder, 0)
    }

    /**
     * After the zzg and zzp calls, a time accepted by zzk sets the zzg flag and may call
     * zzh().zzo(). The time is always stored, and a session starts whenever the flag is set.
     */
    fun updateSession(j: Long, z: Boolean) {
        (target as zzkp).zzg()
        (target as zzkp).zzp()
        val prefs = ((target as zzkp).a_5 as zzgd).zzl
        zzgd.zzP(prefs)
        // When zzk rejects j, the flag keeps the value it already had, so a flag left set earlier
        // still starts a session below.
        if (prefs.zzk(j)) {
            val prefs2 = ((target as zzkp).a_5 as zzgd).zzl
            zzgd.zzP(prefs2)
            prefs2.zzg.zza(true)
            zzqu.zzc()
            if (((target as zzkp).a_5 as zzgd).zzk.zzs(
                    null as String?,
                    zzeg.zzan
                )
            ) {
                ((target as zzkp).a_5 as zzgd).zzh().zzo()
            }
        }
        val prefs3 = ((target as zzkp).a_5 as zzgd).zzl
        zzgd.zzP(prefs3)
        // j is stored in zzj before the flag check, whether or not a session follows.
        prefs3.zzj.zzb(j)
        val prefs4 = ((target as zzkp).a_5 as zzgd).zzl
        zzgd.zzP(prefs4)
        // startSession clears this flag, so one flag set leads to at most one session, unless zzJ
        // makes startSession return early.
        if (prefs4.zzg.zzb()) {
            startSession(j, z)
        }
    }

    /**
     * Records a session start at wall time j in milliseconds and logs a "_s" event. When z is true
     * and the zzab check passes, the event is marked with "_aib".
     */
    fun startSession(j: Long, z: Boolean) {
        (target as zzkp).zzg()
        // If zzJ reports false, nothing is recorded and the zzg flag stays set for a later
        // attempt.
        if (!((target as zzkp).a_5 as zzgd).zzJ()) {
            return
        }
        val prefs = ((target as zzkp).a_5 as zzgd).zzl
        zzgd.zzP(prefs)
        prefs.zzj.zzb(j)
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val logger = ((target as zzkp).a_5 as zzgd).zzm
        zzgd.zzR(logger)
        logger.zzl.zzb(elapsedRealtime, "Session started, time")
        // The session id is j in whole seconds, so j = 123456 gives 123, and it is used both as
        // the "_sid" property and in the event bundle.
        val j2 = j / 1000
        val events = ((target as zzkp).a_5 as zzgd).zzt
        zzgd.zzQ(events)
        events.zzY("auto", j, j2, "_sid")
        val prefs2 = ((target as zzkp).a_5 as zzgd).zzl
        zzgd.zzP(prefs2)
        prefs2.zzk.zzb(j2)
        val prefs3 = ((target as zzkp).a_5 as zzgd).zzl
        zzgd.zzP(prefs3)
        // The flag is cleared before the event is logged, so a later updateSession starts a
        // session only if something sets the flag again.
        prefs3.zzg.zza(false)
        val bundle = Bundle()
        bundle.putLong("_sid", j2)
        // The boolean argument only matters when the zzab check passes. checkForeground always
        // passes false.
        if (((target as zzkp).a_5 as zzgd).zzk.zzs(
                null as String?,
                zzeg.zzab
            ) && z
        ) {
            bundle.putLong("_aib", 1L)
        }
        val events2 = ((target as zzkp).a_5 as zzgd).zzt
        zzgd.zzQ(events2)
        // The "_s" event carries the same "_sid" seconds value stored in zzk.
        events2.zzH(j, bundle, "auto", "_s")
        zzos.zza.zzb.zza() as zzot
        // The extra "_ssr" event is logged only when the zzae_2 check passes and zzp holds a
        // non-empty value, which it carries as "_ffr".
        if (((target as zzkp).a_5 as zzgd).zzk.zzs(
                null as String?,
                zzeg.zzae_2
            )
        ) {
            val prefs4 = ((target as zzkp).a_5 as zzgd).zzl
            zzgd.zzP(prefs4)
            val zza = prefs4.zzp.zza()
            if (!TextUtils.isEmpty(zza)) {
                val bundle2 = Bundle()
                bundle2.putString("_ffr", zza)
                val events3 = ((target as zzkp).a_5 as zzgd).zzt
                zzgd.zzQ(events3)
                events3.zzH(j, bundle2, "auto", "_ssr")
            }
        }
    }


    /**
     * Header storage shared by all instances, created by the String constructor and reused by
     * readBuffer.
     */
    companion object {
        @JvmField
        var headerBuffer: ByteBuffer? = null
    }

}
