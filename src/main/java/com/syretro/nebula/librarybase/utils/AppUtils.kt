/*
 * Stateless helpers around the app's own package and the system's package, activity and process
 * services. Opening the store listing builds an https URL from the application's package name. It
 * starts that URL directly when an activity resolves it, and otherwise hands it to
 * openUrlInBrowser, which acts only on URLs that URLUtil accepts. Version comparison works on
 * strings alone. The other helpers take a Context, except the store path, which reads
 * CommonApplication.application, so that must be set before it runs.
 */
package com.syretro.nebula.librarybase.utils

import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.URLUtil
import com.syretro.nebula.R
import com.syretro.nebula.librarybase.app.CommonApplication
import kotlin.system.exitProcess

object AppUtils {
    /**
     * Compares two version numbers component by component, split on ".".
     *
     * @param version1 Version 1.
     * @param version2 Version 2.
     * @return 0 indicates equal, 1 indicates `version1` > `version2`, -1 otherwise.
     */
    fun compareVersion(version1: String, version2: String): Int {
        // The empty check runs before the equality check, so an empty version1 counts as older
        // even when version2 is also empty.
        if (version1.isEmpty()) {
            return -1
        }
        if (version1 == version2) {
            return 0
        }
        // Example: "1.10" vs "1.9" splits to [1,10] and [1,9]; the second component gives 10-9=1,
        // so the result is 1.
        val versions1 = version1.trim().split(".")
        val versions2 = version2.trim().split(".")
        val min = Math.min(versions1.size, versions2.size)
        var diff = 0
        var i = 0
        while (i < min) {
            try {
                diff = versions1[i].toInt() - versions2[i].toInt()
            } catch (e: NumberFormatException) {
                // A non-numeric component such as "2a" falls back to lexicographic String
                // comparison, whose result can be any magnitude.
                diff = versions1[i].compareTo(versions2[i])
            }

            if (diff != 0) break // Stop at the first differing component.
            ++i
        }
        // Here i equals min, so only the extra components are checked: "1.0.0" vs "1.0" returns 0,
        // "1.0.1" vs "1.0" returns 1, and a blank part from a trailing dot is ignored.
        if (diff == 0) {
            if (versions1.size > min) {
                for (j in i until versions1.size) {
                    try {
                        if (!versions1[j].isBlank() && versions1[j].toInt() > 0) return 1
                    } catch (e: NumberFormatException) {
                        return 1
                    }

                }
            }
            if (versions2.size > min) {
                for (j in i until versions2.size) {
                    try {
                        if (!versions2[j].isBlank() && versions2[j].toInt() > 0) return -1
                    } catch (e: NumberFormatException) {
                        return -1
                    }

                }
            }
            return 0
        }

        // Only the sign of diff matters, since integer subtraction or compareTo can give values
        // beyond ±1.
        return if (diff > 0) 1 else -1
    }

    /**
     * 获取版本名称变量
     */
    fun getAppVersionName(context: Context): String {
        // versionName on PackageInfo may be null, so "unknown" stands in to keep the return type
        // non-null.
        var versionName: String? = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        if (versionName == null) {
            versionName = "unknown"
        }
        return versionName
    }

    //跳转到谷歌商店
    fun gotoGpSybeNex() {
        // The !! throws if CommonApplication.application has not been set yet.
        val application = CommonApplication.application!!
        val sybeNexGpUrl = "https://play.google.com/store/apps/details?id=" + application.packageName
        LogUtil.i("gotoGpSybeNex sybeNexGpUrl : $sybeNexGpUrl")
        try {
            val intentGp = Intent(Intent.ACTION_VIEW, Uri.parse(sybeNexGpUrl))
            // NEW_TASK is required because the activity is started from the application context,
            // not from an activity.
            intentGp.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // MATCH_DEFAULT_ONLY limits resolution to activities that startActivity could launch
            // with this implicit intent.
            val resInfo = application.packageManager.resolveActivity(intentGp, PackageManager.MATCH_DEFAULT_ONLY)
            if (resInfo == null) {
                openUrlInBrowser(application, sybeNexGpUrl)
            } else {
                application.startActivity(intentGp)
            }
        } catch (e: Exception) {
            // Any failure, including from the browser fallback, is logged and a forced toast is
            // shown.
            LogUtil.i("gotoGpSybeNex gotoGp exception: " + e.message)
            ToastUtil.showForce(application, R.string.module_mine_install_pg_tip)
        }

    }

    fun exitApp(context: Context) {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Each of this app's tasks is finished and removed from recents before the process is
        // killed.
        val appTaskList = manager.appTasks
        if (appTaskList != null && !appTaskList.isEmpty()) {
            for (appTask in appTaskList) {
                appTask.finishAndRemoveTask()
            }
        }
        // exitProcess(0) runs only if the kill has not already ended the process.
        android.os.Process.killProcess(android.os.Process.myPid())
        exitProcess(0)
    }

    /**
     * 通过pid获取出进程对应的应用包名
     */
    fun getAppName(context: Context, pID: Int): String? {
        var processName: String? = null
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningApps = am.runningAppProcesses
        // An empty or null process list returns "", while a non-empty list with no matching pid
        // returns null.
        if (runningApps == null || runningApps.isEmpty()) {
            return ""
        }
        val procInfos = am.runningAppProcesses
        if (null != procInfos && !procInfos.isEmpty()) {
            for (procInfo in procInfos) {
                try {
                    if (procInfo.pid == pID) {
                        processName = procInfo.processName
                        break
                    }
                } catch (e: Exception) {
                    LogUtil.e("error:" + e.message)
                }

            }
        }
        return processName
    }

    /**
     * app是否已安装
     */
    fun isAppInstalled(context: Context, packageName: String?): Boolean {
        var packageInfo: PackageInfo? = null
        try {
            val packageManager = context.packageManager
            // A missing package throws NameNotFoundException, which leaves packageInfo null and
            // yields false; a null packageName throws from the !!, which this catch does not
            // handle.
            packageInfo = packageManager.getPackageInfo(packageName!!, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            LogUtil.e("isAppInstalled exception: " + e.message)
        }

        return packageInfo != null
    }

    /**
     * 浏览器打开url
     */
    fun openUrlInBrowser(context: Context, url: String?) {
        // Invalid or null URLs do nothing, and a missing browser is only logged, so callers get no
        // signal of failure.
        if (URLUtil.isValidUrl(url)) {
            try {
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                LogUtil.e("error:" + e.message)
            }

        }
    }
}
