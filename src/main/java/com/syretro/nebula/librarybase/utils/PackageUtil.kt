/*
 * Reads installed-package version data through PackageManager and device details from system
 * properties, logging each value. getVersion turns the version name into dotted text.
 * currentSupport splits that text and compares it part by part against a required version.
 * getVersionCode returns the raw code. Package lookups that fail are logged and turned into an
 * empty string or null instead of being thrown.
 */
package com.syretro.nebula.librarybase.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import com.transsion.hubsdk.api.os.TranSystemProperties

object PackageUtil {
    val TAG = PackageUtil::class.java.simpleName
   val WE_LINK = "com.transsion.iotservice"
    val AUDIO_LINK =  "com.transsion.audiosmartconnect"
    val IR_REMOTE = "com.transsion.irremote";

    /**
     *获取指定包名的版本信息
     */
    @SuppressLint("ObsoleteSdkInt")
    fun getVersion(context: Context, packageName: String): String {
        var version: String = ""
        try {
            val versionCode: Long
            // API 33 and later use the PackageInfoFlags overload, since the int-flag form is
            // deprecated there.
            val packageInfo: PackageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.getPackageManager().getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0L))
            } else {
                context.getPackageManager().getPackageInfo(packageName, 0)
            }

            val versionName: String? = packageInfo.versionName
            // longVersionCode exists from API 28 on; older releases only provide the int code,
            // widened here for logging.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            versionCode = packageInfo.longVersionCode
            } else {
            versionCode = packageInfo.versionCode.toLong()
            }
            LogUtil.i("$TAG# $packageName version: $versionName")
            LogUtil.i("$TAG# $packageName version Code: $versionCode")
            // Removes every v or V anywhere in the name and trims, so "V2.1.0 " becomes "2.1.0"; a
            // null or empty name gives "1.0.0". If an exception is caught, the result stays empty.
            version= versionName?.takeIf { it.isNotEmpty() }?.replace("v", "", true)?.trim() ?: "1.0.0"
        } catch (e: PackageManager.NameNotFoundException) {
            LogUtil.e("$TAG# Package not found: $packageName---$e")
        } catch (e: SecurityException) {
            LogUtil.e("$TAG# Security exception for package: $packageName---$e")
        } catch (e: Exception) {
            LogUtil.e("$TAG# Error getting version for package: $packageName---$e")
            e.printStackTrace()
        }
        return version
    }

    @SuppressLint("ObsoleteSdkInt")
    fun getVersionCode(context: Context, packageName: String): Int? {
        try {
            var versionCode: Int?
            val packageInfo: PackageInfo =
                context.getPackageManager().getPackageInfo(packageName, 0)
            LogUtil.i("$TAG# version:" + packageInfo.versionName)
            LogUtil.i("$TAG# version Code:" + packageInfo.versionCode)
            // Uses the int versionCode on every API level and returns null when any exception
            // occurs, such as a missing package.
            versionCode = packageInfo.versionCode
            return versionCode
        } catch (e: Exception) {
             return null
        }

    }


    /**
     * 通过系统属性 ro.tranos.type 判断机型
     */
    fun isTranssionPhone(): Boolean {
        val res = TranSystemProperties.get("ro.tranos.type")
        LogUtil.i("$TAG# osType:$res")
        // A missing or blank property counts as false.
        return  !res.isNullOrBlank()
    }

    fun getPlatformLevel(): String {
        val res = TranSystemProperties.get("ro.tr_animation.platform_level")
        LogUtil.i("$TAG# platformLevel:$res")
        return  res!!
    }

    fun getBrand(): String {
        val res = Build.BRAND
        LogUtil.i("$TAG# brand:$res")
        return  res!!
    }
    /**
     * 比较版本号
     *  @param context 用于读取当前应用的版本
     *  @param supportVersion 目标版本
     *  @return 当前版本是否支持目标版本
     */
    fun currentSupport(context: Context,supportVersion:String): Boolean {
        // The dot-separated parts are compared from left to right; the first differing part
        // decides. "2.3.1" vs "1.0.12" gives 2 > 1, so true. A missing
        // or non-numeric part counts as 0.
        val current = getVersion(context,context.packageName).split(".").map { it.toIntOrNull() ?: 0 }
        // If getVersion failed, its empty result splits into a single 0. Then any target with a
        // non-zero part returns false, and "0" returns true.
        val target = supportVersion.split(".").map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(current.size, target.size)) {
            val c = current.getOrElse(i) { 0 }
            val t = target.getOrElse(i) { 0 }
            if (c != t) return c > t
        }
        // All parts are equal, counting missing parts as zeros, so "1.2" against "1.2.0" is
        // supported.
        return true
    }



}
