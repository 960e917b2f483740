/*
 * Builds Bundles of string parameters for TWS analytics events and sends them through AthenaUtil;
 * the external-launch and popup-result events also go to Firebase. Login state comes from the
 * first IUserInfoSpi the service loader finds. The mutable mEntry field is shared state that
 * callers set before the popup events are sent. A persisted list of dids flags first external
 * launches, and a separate helper registers activity-result launchers for fragments.
 */
package com.syretro.nebula.devices.tws.util

import android.content.Context
import android.os.Bundle

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.user.IUserInfoSpi
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.athena.FireBaseBuryPointUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Athena/Firebase events of the TWS module, and the result launcher registration they use.
 */
object TwsAthenUtil {
    /**
     * Read by turnOnPopUpSwitch and popUpSwitchResult; while it is unset, the entry parameter is
     * put as a null String.
     */
    var mEntry: String? = null

    fun bindDeviceChoose(isScan:Boolean,pid: String, macAddress: String, isNeedPressPair: Boolean?) {
        // If no IUserInfoSpi implementation loads, the user counts as logged out, so is_need_login
        // becomes "true".
        val isUserLogin = ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)?.isUserLogin() ?: false
        val bundle = Bundle().apply {
            if (isScan) {
                putString("wl_device_bind_find_way", "scan")
            } else {
                putString("wl_device_bind_find_way", "choosebyhand")
            }
            putString("pid", pid)
            putString("is_need_login", (!isUserLogin).toString())
            putString("did", DidUtil.creatDid(pid,macAddress))
            val needPwd: String
            // The nullable flag yields three string values, and null is reported as the string
            // "null".
            if (isNeedPressPair == null) {
                needPwd = "null"
            } else if(isNeedPressPair) {
                needPwd = "false"
            } else{
                needPwd = "true"
            }
            putString("is_need_press_pair", needPwd)
        }
        AthenaUtil.sendAthenaData(bundle,"wl_bind_device_choose")
    }

    fun externalLaunchSybeNex(context: Context,pid: String, did:String,isDeviceBound:Boolean) {
        val bundle = Bundle().apply {
            val isUserLogin =ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)?.isUserLogin() ?: false
            putString("is_need_login", (!isUserLogin).toString())
            putString("pid", pid)
            putString("did", did)
            putString("is_device_bound", isDeviceBound.toString())
            //记录已由welink拉起过的设备did，判断是否首次拉起
            val isFirstlyLaunchKey = "is_firstly_launched_by_obrevo"
            var isFirstlyLaunched = true
            var firstList = ArrayList<String>()
            // The key holds a JSON array of dids; a blank value means no device has been recorded
            // yet.
            val oldStr = DataStoreUtil.output(context,isFirstlyLaunchKey,"")
            if (oldStr.isBlank()) {
                firstList.add(did)
                DataStoreUtil.input(context,isFirstlyLaunchKey,Gson().toJson(firstList))
            } else {
                // Example: with ["a"] stored and did "b", the list saved becomes ["a","b"] and the
                // event reports true. A later call with "b" finds it, writes nothing and reports
                // false.
                firstList= Gson().fromJson(oldStr, object : TypeToken<ArrayList<String>>(){}.type)
                if (!firstList.contains(did)) {
                    firstList.add(did)
                    DataStoreUtil.input(context,isFirstlyLaunchKey,Gson().toJson(firstList))
                } else {
                    isFirstlyLaunched = false
                }
            }
            putString(isFirstlyLaunchKey, isFirstlyLaunched.toString())
        }

        // The same bundle, including the first-launch flag, goes to both Athena and Firebase under
        // one event name.
        AthenaUtil.sendAthenaData(bundle,"wl_external_launch_sybenex")
        FireBaseBuryPointUtil.sendFireBaseBuryPoint(bundle,"wl_external_launch_sybenex")
    }

    fun turnOnPopUpSwitch(pid: String,did: String,whetherNeedEnablePermit:String) {
        val bundle = Bundle().apply {
            putString("pid", pid)
            putString("did", did)
            putString("entry", mEntry)
            putString("whether_need_enable_permit", whetherNeedEnablePermit)
        }
        AthenaUtil.sendAthenaData(bundle,"wl_earphone_popup_try_enable")
    }


    fun popUpSwitchResult(pid: String,did: String,whetherNeedEnablePermit:String) {
        val bundle: Bundle = Bundle().apply {
            putString("pid", pid)
            putString("did", did)
            putString("entry", mEntry)
            // The result parameter is fixed, so this event only ever reports success.
            putString("result","success")
            putString("whether_need_enable_permit",whetherNeedEnablePermit)
        }
        AthenaUtil.sendAthenaData(bundle,"wl_earphone_popup_enable_result")
        FireBaseBuryPointUtil.sendFireBaseBuryPoint(bundle,"wl_earphone_popup_enable_result")

    }

    fun <I, O> register(fragment: Fragment, key: String, contract: ActivityResultContract<I, O>,callback: ActivityResultCallback<O>): ActivityResultLauncher<I> {
        // Registering on the activity's registry without a LifecycleOwner leaves the launcher
        // registered until it is unregistered explicitly.
        return fragment.requireActivity().activityResultRegistry.register(key, contract, callback).also {
            // fragment.register(it) runs later, in a main-thread coroutine on the fragment's
            // lifecycleScope. It therefore happens after this function returns, and does not run
            // at all once that scope is cancelled.
            fragment.lifecycleScope.launch(Dispatchers.Main) {
                fragment.register(it)
            }
        }
    }
}
