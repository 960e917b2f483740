/*
 * Reads the first locale of the application's current configuration and formats it for logging or
 * upload.
 */
package com.syretro.nebula.librarybase.utils

import com.syretro.nebula.librarybase.app.CommonApplication
import java.util.Locale

/**
 * 获取手机语言及区域
 */
object LanguageUtil {

    /**
     *  获取语言及区域
     */
    fun getPhoneLanguage(): String {
        val systemLocale: Locale = CommonApplication.getApplication().getResources().getConfiguration().getLocales().get(0)
        // Locale.toString gives forms like en_US and can include script or variant parts, unlike
        // getLocalLanguage2Remote.
        val language = systemLocale.toString()
        LogUtil.i(" 获取系统语言 :$language")
        return language
    }



    /**
     *  获取国家码
     */
    val countryCode: String
        get() = CommonApplication.getApplication().getResources().configuration.locales[0].country

    /**
     * 本地语言及区域，格式 language_country
     */
    fun getLocalLanguage2Remote(): String {
        val systemLocale: Locale = CommonApplication.getApplication().getResources().getConfiguration().getLocales().get(0)
        val language = systemLocale.language
        val country = systemLocale.country
        LogUtil.d("向后台上传本地语言language: $language ,  country: $country")
        // A locale without a country still yields a trailing underscore, e.g. "en_".
        return "$language" + "_" + country
    }
}
