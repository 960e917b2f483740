/*
 * Reads a system property through TranSystemProperties and returns defaultValue when the result is
 * null.
 */
package com.syretro.nebula.librarybase.utils

import com.transsion.hubsdk.api.os.TranSystemProperties

object SysUtil {

    fun getProperty(key: String?, defaultValue:String?):String?{
        return TranSystemProperties.get(key) ?: defaultValue
    }

}
