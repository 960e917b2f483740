/*
 * Holds process-wide cached device, locale and app-version values, and opens update links from the
 * update dialog. The public fields double as caches: an empty string or zero means "not yet
 * computed". Each getter fills its field on first call and returns the stored value after that, so
 * writing a field directly overrides what the getter would find. getLanguage builds on
 * getSystemLanguage, getCountry and getLocale. handleUpdateUrl chooses between openBrowser and a
 * deep-link intent, calling dismissDialog first and falling back to openPalmStoreHome when the
 * intent cannot be started.
 */
package com.cloud.tupdate.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.LocaleList
import android.text.TextUtils
import android.util.Log
import com.cloud.tupdate.UpdateManager
import com.cloud.tupdate.bean.UpdateContent
import com.cloud.tupdate.net.utils.LogUtil
import java.util.Locale

object CommonUtils {

    //get device model name
    @JvmField
    var model = ""

    //get os type
    @JvmField
    var osType = ""

    //get os version
    @JvmField
    var osVersion = ""

    //get device brand
    @JvmField
    var brand = ""

    //get device mcc
    @JvmField
    var mcc = ""

    //get app version code
    @JvmField
    var versionCode = 0

    //get app version name
    @JvmField
    var versionName = ""

    //get app version name
    @JvmField
    var appVersionName = ""

    //get cloud sdk version
    @JvmField
    var sdkVersion: String? = null

    //language before conversion
    @JvmField
    var language = ""

    //country before conversion
    @JvmField
    var country = ""

    //requested language
    @JvmField
    var requestLanguage = ""

    /**
     * Filled by getLocale; it stays null until that method runs, and once set it is not
     * recomputed.
     */
    @JvmField
    var locale: Locale? = null

    /**
     * Takes the first entry of the default LocaleList; if that throws, it falls back to
     * Locale.getDefault() and logs the stack trace.
     */
    fun getLocale(): Locale? {
        if (locale == null) {
            try {
                locale = LocaleList.getDefault().get(0)
            } catch (e: Exception) {
                locale = Locale.getDefault()
                AdLogUtil.Log().e(Log.getStackTraceString(e))
            }
        }
        return locale
    }

    /**
     * Returns requestLanguage if already set; otherwise it computes and stores it. If a language
     * and a country are both available and the language differs from the locale's country, the
     * result is language_country: "en" with locale country "US" gives "en_US", and an empty locale
     * country is replaced by getCountry(). Otherwise the result is the bare language, such as
     * "en".
     */
    fun getLanguage(): String {
        if (requestLanguage.isNotEmpty()) {
            return requestLanguage
        } else {
            requestLanguage = if (getSystemLanguage().isNotEmpty() && getCountry().isNotEmpty() &&
                !TextUtils.equals(getSystemLanguage(), getLocale()?.country.toString())
            ) {
                "${getSystemLanguage()}_${getLocale()?.country.orEmpty().ifEmpty { getCountry() }}"
            } else {
                getSystemLanguage()
            }
            return requestLanguage
        }
    }

    fun getSystemLanguage(): String {
        if (language.isEmpty()) {
            // A missing locale leaves language empty, so the next call tries again.
            language = getLocale()?.language ?: ""
        }
        return language
    }

    /**
     * Reads the system property persist.sys.oobe_country through reflection on
     * android.os.SystemProperties, with "unknown" as the default; a reflection failure is logged
     * and leaves country unchanged.
     */
    fun getCountry(): String {
        if (country.isEmpty()) {
            try {
                val c = Class.forName("android.os.SystemProperties")
                val get = c.getMethod(
                    "get", *arrayOf<Class<*>>(
                        String::class.java, String::class.java
                    )
                )
                country =
                    get.invoke(c, *arrayOf<Any>("persist.sys.oobe_country", "unknown")) as String
            } catch (e: Exception) {
                AdLogUtil.Log().e(Log.getStackTraceString(e))
            }
            try {
                // A blank or "unknown" property value falls back to the locale's country.
                if (country.isBlank() || "unknown" == country) {
                    country = getLocale()?.country.toString()
                }
            } catch (e: Exception) {
                AdLogUtil.Log().e(Log.getStackTraceString(e))
                country = ""
            }
        }
        return country
    }

    /**
     * Queries the package manager only while versionCode is 0. A missing package stores -1, which
     * is non-zero, so later calls return -1 without asking again.
     */
    fun getVersionCode(context: Context): Int {
        try {
            if (versionCode == 0) {
                val packageInfo = try {
                    context.packageManager.getPackageInfo(context.packageName, 0)
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    null
                }
                versionCode = packageInfo?.versionCode ?: -1
            }
        } catch (e: Exception) {
            AdLogUtil.Log().e(Log.getStackTraceString(e))
        }


        return versionCode
    }

    /**
     * Caches versionName the same way, but a failed lookup stores an empty string, so the next
     * call queries again.
     */
    fun getVersionName(context: Context): String {
        if (versionName.isEmpty()) {
            val packageInfo = try {
                context.packageManager.getPackageInfo(context.packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                null
            }
            versionName = packageInfo?.versionName ?: ""
        }
        return versionName
    }

    /**
     * open UpdateUrl
     * @param content its updateUrl is opened in the browser when it is http(s), otherwise as a Deeplink in an App
     * @param updatePrompter supplies the context used to open the url
     * @param dialog dismissed before opening unless the update is forced
     */
    fun handleUpdateUrl(
        content: UpdateContent?,
        updatePrompter: UpdateManager,
        dialog: Dialog
    ) {
        var updateUrl = if (content !== null) content.updateUrl else null

        // A null content, or a null or blank updateUrl, makes the method do nothing.
        if (updateUrl.isNullOrBlank()) {
            return
        }
        // Returns quietly when the prompter supplies no context.
        val context = updatePrompter.getContext() ?: return

        if (updateUrl.startsWith("http://") || updateUrl.startsWith("https://")) {
            //update update_url type is http
            dismissDialog(dialog, content)
            openBrowser(context,updateUrl)
        } else if (content !== null && content.updateUrl?.isNotBlank() == true) {
            //update update_url type is DeepLink
            try {
                val appIntent = Intent(Intent.ACTION_VIEW, Uri.parse(content.updateUrl))
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (context !is Activity) {
                    appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // The dialog is dismissed before startActivity, so if the start throws and the
                // store fallback runs, a non-forced dialog is already gone.
                dismissDialog(dialog, content)
                context.startActivity(appIntent)
            } catch (e: Exception) {
                // fall back to the store home page
                openPalmStoreHome(context, true)
            }
        }
    }


    /**
     * Opens any non-blank URL with an ACTION_VIEW intent; a failure such as no matching activity
     * is only logged.
     */
    @JvmStatic
    fun openBrowser(context: Context, url: String) {
        if (url.isBlank()) return
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    /**
     * Records an open_palmstore_home event whose page, action and button_type values say upgrade
     * when isUpdate is true and score otherwise, then opens the fixed store page through
     * openBrowser.
     */
    @JvmStatic
    fun openPalmStoreHome(
        context: Context,
        isUpdate: Boolean
    ) {
        val param = Bundle()
        param.putString(
            "page", if (isUpdate) {
                "upgrade"
            } else {
                "score"
            }
        )
        param.putString(
            "action", if (isUpdate) {
                "upgrade_click"
            } else {
                "score_click"
            }
        )
        param.putString(
            "button_type",
            if (isUpdate) {
                "upgrade"
            } else {
                "score"
            }
        )
        param.putString(
            "action_url",
            "http://www.apphub.example/"
        )
        AthenaUtil.trackInNewThread { AthenaUtils.trackEvent("open_palmstore_home", param) }
        openBrowser(context, "http://www.apphub.example/")
    }

    /**
     * Dismisses only when content is non-null and its force flag equals false, so a forced update
     * keeps the dialog on screen; errors from dismiss are logged.
     */
    fun dismissDialog(dialog: Dialog?, content: UpdateContent?) {
        if (content == null) {
            return
        }
        try {
            if (content.force == false && dialog != null) {
                dialog.dismiss()
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }
}
