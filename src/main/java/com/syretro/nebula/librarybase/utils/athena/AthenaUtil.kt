/*
 * Forwards analytics events to AthenaAnalytics. init starts the library with the app's package
 * name and 1468, then sets the enabled flag to false through setAthenaEnabled(false).
 * sendAthenaData sends each named event under the same 1468, adding the logged-in user's id first.
 */
package com.syretro.nebula.librarybase.utils.athena

import android.content.Context
import android.os.Bundle
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.user.IUserInfoSpi
import com.syretro.nebula.librarybase.utils.LogUtil
import com.transsion.athena.config.data.model.ehanat
import com.transsion.athena.taaneh.aethna
import com.transsion.ga.AthenaAnalytics

object AthenaUtil {
    /**
     * This is looked up once, when the object is first used; if it is null, no account_id is ever
     * added.
     */
    private val mUserInfoSpi: IUserInfoSpi? = ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)

    fun setAthenaEnabled(enable: Boolean) {
        //设置内存中的状态
        ehanat.a
        aethna.c("setEnable isEnable = $enable")
        ehanat.u = enable
        if (AthenaAnalytics.c == null) {
            aethna.a("Init method not called.")
        } else if (AthenaAnalytics.f == 0) {
            val id = AthenaAnalytics.c.e()
            if (id != null && !enable) {
                id.a()
            }
        }
    }
    fun init(context: Context) {
        AthenaAnalytics.init(context, context.packageName, 1468, true)
        setAthenaEnabled(false)
        ehanat.q = "online"
    }

    fun sendAthenaData(bundle: Bundle?, eventName: String?) {
        if ( mUserInfoSpi?.isUserLogin() == true) {//当前是否已登录账号，如果是，则需要写入talent账号id存埋点数据中。
            // A null id is stored as the text "null". A null bundle gets nothing added but is
            // still sent.
            bundle?.putString("account_id", mUserInfoSpi?.getUserId().toString())
        }
        LogUtil.i(message = "sendAthenaData:$eventName, bundle: ${bundle?.toString()}")

        AthenaAnalytics.onEvent(eventName, 1468, bundle)
    }
}
