/*
 * Sends messages to android.util.Log under one shared tag, printing each only when
 * CommonConstant.DEBUG is at least the level tied to that method.
 */
package com.obrevo.protocol.utils

import android.util.Log
import com.obrevo.protocol.CommonConstant

object LogUtil {

  /**
   * With DEBUG at LEVEL_NONE (0) no method logs; at LEVEL_WARNING (2) only e and w print.
   */
  val LEVEL_NONE = 0
  val LEVEL_ERROR = 1
  val LEVEL_WARNING = 2
  val LEVEL_INFO = 3
  val LEVEL_VERBOSE = 4
  val LEVEL_DEBUG = 5
  val LEVEL_ALL = 6

  var TAG = "obrevoBLE"

  fun d(mes: String) {
    if (CommonConstant.DEBUG >= LEVEL_DEBUG) {
      Log.d(TAG, mes)
    }
  }

  fun e(mes: String) {
    if (CommonConstant.DEBUG >= LEVEL_ERROR) {
      Log.e(TAG, mes)
    }
  }

  fun i(mes: String) {
    if (CommonConstant.DEBUG >= LEVEL_INFO) {
      Log.i(TAG, mes)
    }
  }

  fun v(mes: String) {
    if (CommonConstant.DEBUG >= LEVEL_VERBOSE) {
      Log.v(TAG, mes)
    }
  }

  fun w(mes: String) {
    if (CommonConstant.DEBUG >= LEVEL_WARNING) {
      Log.w(TAG, mes)
    }
  }

  /**
   * Prints only at LEVEL_ALL, one level above debug.
   */
  fun wtf(mes: String) {
    if (CommonConstant.DEBUG >= LEVEL_ALL) {
      Log.wtf(TAG, mes)
    }
  }

}
