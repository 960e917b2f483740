/*
 * Android and gRPC/protobuf helpers share one class. Its static part reads system settings and a
 * JSON string to decide whether the global theme colour or dynamic colour applies and which preset
 * index is in use. It also offers a fixed-scale float division and builds two fragments with their
 * argument bundles. Its instance part creates and shuts down a single-thread scheduled executor
 * for a `SharedResourceHolder`, maps numbers to protobuf `Syntax` values and compares two objects
 * for equality. `classId` is set once at construction and affects only `toString`.
 */
package com.transsion.http.util

import android.content.Context
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import com.google.protobuf.Internal.EnumLite
import com.google.protobuf.Internal.EnumLiteMap
import com.google.protobuf.Syntax
import com.syretro.nebula.R
import com.syretro.nebula.devicemanager.ui.view.fragment.search.SearchManualDevicesFragment
import com.syretro.nebula.devices.tws.ui.fragment.TwsLongPressFragment
import com.transsion.widgetslib.util.DynamicColorTool
import io.grpc.internal.GrpcUtil
import io.grpc.internal.SharedResourceHolder
import io.reactivex.functions.BiPredicate
import mifi.logging.CoroutineScopeFactory
import java.math.BigDecimal
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import org.json.JSONException
import org.json.JSONObject

/**
 * `classId` is fixed at construction and is read only by `toString`.
 */
class DynamicColorUtil(
    val classId: Int
) : EnumLiteMap<EnumLite>,
    SharedResourceHolder.Resource<ScheduledExecutorService>,
    BiPredicate<Any?, Any?> {

    /**
     * Normalises `id` and ignores `variant`: 29 stays 29, 6 to 21 pass through, anything else
     * becomes 5, so `(3, x)` and `(22, x)` both give `classId` 5.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(id: Int, variant: Int) : this(
        when (id) {
            29 -> 29
            in 6..21 -> id
            else -> 5
        }
    )

    constructor() : this(2)

    companion object {
        // Public and mutable, so callers may replace or clear it, and `getInstance` returns
        // whatever is stored here.
        @JvmField
        var sInstance: DynamicColorUtil? = null

        @JvmStatic
        fun applyGlobalThemeColor(context: Context): Boolean {
            val osCustomTheme = context.resources.getBoolean(R.bool.os_custom_theme)
            val transCurrentColor =
                Settings.System.getInt(context.contentResolver, "os_common_control_current_color", 1)
            val osCustomPlatformColor =
                context.resources.getBoolean(R.bool.os_custom_platform_color)
            CoroutineScopeFactory.debug(
                "DynamicColorTool",
                "osCustomTheme = $osCustomTheme osCustomPlatformColor = $osCustomPlatformColor transCurrentColor = $transCurrentColor packageName = ${context.packageName}"
            )
            // Returns true only when both resource flags are true and the setting equals 1. A
            // missing setting counts as 1, so on such a device the resource flags alone decide.
            return osCustomTheme && osCustomPlatformColor && transCurrentColor == 1
        }

        @JvmStatic
        fun divide(v1: Float, v2: Float): Float {
            // A zero divisor returns 0 instead of throwing.
            if (v2 == 0f) {
                return 0f
            }
            // Builds from the float's decimal string, so 2f becomes "2.0" rather than its exact
            // binary expansion. For example, 2f / 3f gives 0.666667 at scale 6 with half-up
            // rounding.
            val b1 = BigDecimal(v1.toString())
            val b2 = BigDecimal(v2.toString())
            return b1.divide(b2, 6, BigDecimal.ROUND_HALF_UP).toFloat()
        }

        @JvmStatic
        fun getBrandColorIndexFromJson(context: Context): Int {
            val transDynamicAppliedJsonStr: String? =
                Settings.System.getString(context.contentResolver, "trans_dynamic_applied_json")
            CoroutineScopeFactory.verbose(
                "DynamicColorTool",
                "adaptDyColor transDynamicAppliedJsonStr: $transDynamicAppliedJsonStr"
            )
            // Every path that does not find a mapped preset ends at -1. This covers a missing
            // setting, bad JSON, a missing or non-preset colour type and an unknown preset name.
            if (!TextUtils.isEmpty(transDynamicAppliedJsonStr)) {
                try {
                    val jsonObject = JSONObject(transDynamicAppliedJsonStr!!)
                    if (jsonObject.has("android.theme.customization.trans_color_type")) {
                        val type = jsonObject.optString("android.theme.customization.trans_color_type")
                        if (!TextUtils.isEmpty(type)) {
                            // A substring match, so any type value containing `PRESET_COLOR`
                            // qualifies.
                            if (type.contains("PRESET_COLOR")) {
                                if (jsonObject.has("android.theme.customization.preset_name")) {
                                    val colorName =
                                        jsonObject.optString("android.theme.customization.preset_name")
                                    if (!TextUtils.isEmpty(colorName) && DynamicColorTool.DY_DEFAULT_STYLE_MAP.containsKey(
                                            colorName
                                        )
                                    ) {
                                        // If the map holds the key with a null value, `apply` is
                                        // skipped and the method falls through to -1.
                                        DynamicColorTool.DY_DEFAULT_STYLE_MAP[colorName]?.apply {
                                            val index = this
                                            CoroutineScopeFactory.verbose(
                                                "DynamicColorTool",
                                                "adaptDyColor: dyType = $index"
                                            )
                                            return index
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (e: JSONException) {
                    System.out.print(e.stackTrace)
                }
            }
            return -1
        }

        @JvmStatic
        fun getInstance(): DynamicColorUtil {
            // Created on first call with `classId` 23 and reused afterwards.
            if (this.sInstance == null) this.sInstance = DynamicColorUtil(23)
            return this.sInstance!!
        }

        @Suppress("ReplaceJavaStaticMethodWithKotlinAnalog")
        @JvmStatic
        fun isDyOpen(context: Context): Boolean {
            val state = Settings.System.getInt(
                context.contentResolver, "dynamic_color_state", 1
            )
            CoroutineScopeFactory.verbose("DynamicColorTool", "isDyOpen: $state")
            // A missing setting defaults to 1, so dynamic colour counts as open unless the setting
            // is explicitly 0.
            return state != 0
        }

        // TwsLongPressFragment
        @JvmStatic
        fun newInstance(showLongPressPageSwitch: Boolean): TwsLongPressFragment {
            // Passes its value only through the `ShowLongPressPageSwitchTag` argument key.
            val fragment = TwsLongPressFragment()
            val bundle = Bundle()
            bundle.putBoolean("ShowLongPressPageSwitchTag", showLongPressPageSwitch)
            fragment.arguments = bundle
            return fragment
        }

        // SearchManualDevicesFragment
        @JvmStatic
        fun newInstance(
            destinationType: Int,
            scanChannel: Int = 255,
            manualAddDeviceInfo: String?,
            deviceDid: String? = null,
            manualAddDeviceExternal: Int = 0,
            beforeBindHasLogin: String? = null,
            bleFirmwareVersion: String? = null,
            toAudioConnectManager: Boolean = false
        ): SearchManualDevicesFragment {
            // Every parameter goes into the bundle, nulls included, under the keys below.
            // `manualAddDeviceInfo` has no default, so callers that skip the defaulted parameters
            // before it must use named arguments.
            val fragment = SearchManualDevicesFragment()
            val bundle = Bundle()
            bundle.putInt("destinationType", destinationType)
            bundle.putInt("scanChannel", scanChannel)
            bundle.putString("manualAddDeviceInfo", manualAddDeviceInfo)
            bundle.putString("device_did", deviceDid)
            bundle.putInt("manual_add_device_external", manualAddDeviceExternal)
            bundle.putString("before_bind_has_login", beforeBindHasLogin)
            bundle.putString("bleFirmwareVersion", bleFirmwareVersion)
            bundle.putBoolean("to_audio_connect_manager", toAudioConnectManager)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun close(instance: ScheduledExecutorService) {
        // Stops new submissions without interrupting a task that is already running.
        instance.shutdown()
    }

    override fun create(): ScheduledExecutorService {
        // One daemon thread, named from the `grpc-timer-%d` pattern.
        val service = Executors.newScheduledThreadPool(
            1, GrpcUtil.getThreadFactory("grpc-timer-%d", true)
        )
        // Enable remove-on-cancel reflectively; skipped where the method does not exist.
        try {
            service.javaClass.getMethod(
                "setRemoveOnCancelPolicy", java.lang.Boolean.TYPE
            ).invoke(service, java.lang.Boolean.TRUE)
        } catch (ignored: NoSuchMethodException) {
            // no-op
        } catch (e: RuntimeException) {
            // Runtime exceptions from the reflective call propagate unchanged, while checked ones
            // such as `IllegalAccessException` are wrapped.
            throw e
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
        // The wrapper keeps callers from casting back to the pool and changing its configuration.
        return Executors.unconfigurableScheduledExecutorService(service)
    }

    override fun findValueByNumber(number: Int): EnumLite? {
        // Generated protobuf `forNumber` returns null for a number with no matching constant.
        return Syntax.forNumber(number)
    }

    override fun test(t1: Any, t2: Any): Boolean {
        // Uses equals.
        return t1 == t2
    }

    override fun toString(): String {
        // The two-argument constructor never yields 24, so only the primary constructor given 24
        // reaches this text. Every other id falls back to Object's class-and-hash form.
        return when (classId) {
            24 -> {
                "service config is unused"
            }
            else -> {
                super.toString()
            }
        }
    }
}
