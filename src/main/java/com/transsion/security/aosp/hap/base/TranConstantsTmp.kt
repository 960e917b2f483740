/*
 * Shared charset constants and a helper that maps a file name to a datastore path under the app's
 * private files directory.
 */
package com.transsion.security.aosp.hap.base

import android.content.Context

import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

abstract class TranConstantsTmp {
    companion object {
        /** 8位 utf-8 */
        @JvmField val UTF8: Charset = StandardCharsets.UTF_8
        @JvmField val ISO88591: Charset = StandardCharsets.ISO_8859_1
        /**
         * Goes through applicationContext, so any Context gives the same path; for example "a.pb"
         * becomes <filesDir>/datastore/a.pb.
         */
        val getStorePath : (Context,String) -> String = {context, fileName ->
            context.applicationContext.filesDir.path+"/datastore/"+fileName
        }

    }
}
