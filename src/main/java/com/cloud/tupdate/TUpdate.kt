package com.cloud.tupdate

import android.app.Application

/**
 * One shared instance per process, obtained through get.
 */
class TUpdate private constructor() {

    var mApplication: Application? = null

    companion object {
        @JvmStatic
        val get: TUpdate by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            TUpdate()
        }
    }
}
