package com.cloud.tupdate

import account.helper.OnlineDialUtil
import account.helper.ResultNotifier
import android.app.Application
import android.content.Context
import com.transsion.core.CoreUtil
import so.AddressRepository

/**
 * One shared instance per process, obtained through get.
 */
class TUpdate private constructor() {

    // The SDK's preferences (com.transsion.core) work with the application it is given.
    var mApplication: Application? = null
        set(value) {
            field = value
            CoreUtil.context = value
            CoreUtil.isInit = value != null
        }

    /** A builder with the SDK's checker (AddressRepository), parser and prompter for this context. */
    fun newBuild(context: Context): UpdateManager.Builder {
        val builder = UpdateManager.Builder()
        builder.context = context
        builder.updateChecker = AddressRepository()
        builder.updateParser = OnlineDialUtil()
        builder.updatePrompter = ResultNotifier()
        return builder
    }

    companion object {
        @JvmStatic
        val get: TUpdate by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            TUpdate()
        }
    }
}
